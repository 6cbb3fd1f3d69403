/*
 * Produces no-argument callbacks that perform a long-press haptic only while LocalHapticsEnabled
 * is true, which is its default when nothing provides it.
 */
package com.teldevel.chromaticharptabs.ui.haptics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

val LocalHapticsEnabled = staticCompositionLocalOf { true }

@Composable
fun rememberHapticFeedback(): () -> Unit {
    val haptic = LocalHapticFeedback.current
    val enabled = LocalHapticsEnabled.current
    return remember(haptic, enabled) {
        { if (enabled) haptic.performHapticFeedback(HapticFeedbackType.LongPress) }
    }
}

@Composable
fun rememberHapticClick(onClick: () -> Unit): () -> Unit {
    val feedback = rememberHapticFeedback()
    // This is keyed on onClick, so a new onClick lambda on each recomposition yields a new
    // wrapper.
    return remember(feedback, onClick) {
        {
            feedback()
            onClick()
        }
    }
}
