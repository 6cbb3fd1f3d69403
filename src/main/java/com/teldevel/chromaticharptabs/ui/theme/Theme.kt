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

private val DarkColorScheme = darkColorScheme(
    primary = RosePineIris,
    onPrimary = RosePineBase,
    primaryContainer = RosePinePine,
    onPrimaryContainer = RosePineText,
    secondary = RosePineFoam,
    onSecondary = RosePineBase,
    secondaryContainer = RosePineHighlightMed,
    onSecondaryContainer = RosePineText,
    tertiary = RosePineRose,
    onTertiary = RosePineBase,
    background = RosePineBase,
    onBackground = RosePineText,
    surface = RosePineBase,
    onSurface = RosePineText,
    surfaceVariant = RosePineOverlay,
    onSurfaceVariant = RosePineSubtle,
    surfaceContainer = RosePineSurface,
    surfaceContainerHigh = RosePineOverlay,
    surfaceContainerHighest = RosePineHighlightMed,
    outline = RosePineMuted,
    error = RosePineLove,
    onError = RosePineBase
)

private val LightColorScheme = lightColorScheme(
    // Dawn's light accents fade on its background, so pine, iris and love take their roles.
    primary = RosePineDawnPine,
    onPrimary = Color.White,
    primaryContainer = RosePineDawnOverlay,
    onPrimaryContainer = RosePineDawnText,
    secondary = RosePineDawnIris,
    onSecondary = Color.White,
    secondaryContainer = RosePineDawnHighlightMed,
    onSecondaryContainer = RosePineDawnText,
    tertiary = RosePineDawnLove,
    onTertiary = Color.White,
    background = RosePineDawnBase,
    onBackground = RosePineDawnText,
    surface = RosePineDawnBase,
    onSurface = RosePineDawnText,
    surfaceVariant = RosePineDawnOverlay,
    onSurfaceVariant = RosePineDawnSubtle,
    surfaceContainer = RosePineDawnSurface,
    surfaceContainerHigh = RosePineDawnOverlay,
    surfaceContainerHighest = RosePineDawnHighlightMed,
    outline = RosePineDawnMuted,
    error = RosePineDawnLove,
    onError = Color.White
)

@Composable
fun ChromaticHarpTabsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
