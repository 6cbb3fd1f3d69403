/*
 * Chooses the first screen, then hosts the Compose tree, with theme and haptics driven by the
 * settings flows. Onboarding is chosen only when no saved state exists and the seen flag is false.
 * The flag is written at once, so a later fresh launch goes straight to the library.
 */
package com.teldevel.chromaticharptabs

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.teldevel.chromaticharptabs.data.model.ThemeMode
import com.teldevel.chromaticharptabs.ui.haptics.LocalHapticsEnabled
import com.teldevel.chromaticharptabs.ui.navigation.ChromaticHarpTabsApp
import com.teldevel.chromaticharptabs.ui.navigation.Routes
import com.teldevel.chromaticharptabs.ui.theme.ChromaticHarpTabsTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val settings = (application as ChromaticHarpTabsApplication).settingsRepository
        // A recreated activity restores its own back stack, so only a fresh first launch onboards.
        val startDestination = if (savedInstanceState == null && !settings.onboardingSeen.value) {
            // Marked before onboarding is shown, so quitting midway still skips it next time.
            settings.setOnboardingSeen(true)
            Routes.Onboarding.route
        } else {
            Routes.Library.route
        }
        setContent {
            // Lifecycle-aware collection stops while the activity is below STARTED, and any
            // settings change recomposes from here.
            val themeMode by settings.themeMode.collectAsStateWithLifecycle()
            val hapticsEnabled by settings.hapticsEnabled.collectAsStateWithLifecycle()
            // SYSTEM follows the device setting on each recomposition; LIGHT and DARK ignore it.
            val darkTheme = when (themeMode) {
                ThemeMode.SYSTEM -> isSystemInDarkTheme()
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
            }
            ChromaticHarpTabsTheme(darkTheme) {
                CompositionLocalProvider(LocalHapticsEnabled provides hapticsEnabled) {
                    Surface(Modifier.fillMaxSize()) {
                        // safeDrawingPadding keeps content clear of the system bars, which
                        // enableEdgeToEdge lets the window draw behind.
                        ChromaticHarpTabsApp(Modifier.safeDrawingPadding(), startDestination)
                    }
                }
            }
        }
    }
}
