/*
 * Picks a Material 3 colour scheme and wraps content in MaterialTheme. The two fixed schemes are
 * built once from the Color.kt constants. Any role not set here keeps the default from
 * darkColorScheme or lightColorScheme. ChromaticHarpTabsTheme uses a dynamic scheme from the
 * system only when dynamicColor is true and the device is on API S or later. Otherwise it uses the
 * fixed dark or light scheme, chosen by darkTheme.
 */
package com.teldevel.chromaticharptabs.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * background and surface share the same base colour, so surfaces blend into the background.
 * surfaceVariant uses the overlay colour to stand apart.
 */
private val DarkColorScheme = darkColorScheme(
    primary = RosePineIris,
    onPrimary = RosePineBase,
    secondary = RosePineFoam,
    tertiary = RosePineRose,
    background = RosePineBase,
    onBackground = RosePineText,
    surface = RosePineBase,
    onSurface = RosePineText,
    surfaceVariant = RosePineOverlay,
    onSurfaceVariant = RosePineSubtle,
    outline = RosePineMuted,
    error = RosePineLove
)

private val LightColorScheme = lightColorScheme(
    // Dawn's light accents fade on its background, so pine, iris and love take their roles.
    primary = RosePineDawnPine,
    onPrimary = Color.White,
    secondary = RosePineDawnIris,
    tertiary = RosePineDawnLove,
    background = RosePineDawnBase,
    onBackground = RosePineDawnText,
    surface = RosePineDawnBase,
    onSurface = RosePineDawnText,
    surfaceVariant = RosePineDawnOverlay,
    onSurfaceVariant = RosePineDawnSubtle,
    outline = RosePineDawnMuted,
    error = RosePineDawnLove
)

/**
 * dynamicColor defaults to false, so the RosePine schemes apply unless a caller asks for dynamic
 * colour.
 */
@Composable
fun ChromaticHarpTabsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // The dynamic scheme calls exist only from API S. Below that, a true dynamicColor falls
        // through to the fixed schemes.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        // darkTheme follows the system setting unless the caller passes a value.
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
