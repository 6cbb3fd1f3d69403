package com.teldevel.chromaticharptabs.ui.components.notation

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private suspend fun PressGestureScope.notePress(
    interactionSource: MutableInteractionSource,
    hapticsEnabled: Boolean,
    haptic: HapticFeedback,
    onPreviewStart: () -> Unit,
    onPreviewStop: () -> Unit,
    offset: Offset
) {
    val press = PressInteraction.Press(offset)
    interactionSource.emit(press)
    if (hapticsEnabled) {
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
    onPreviewStart()
    // Suspends until the finger lifts (true) or the gesture is cancelled (false).
    val released = tryAwaitRelease()
    // Each emitted Press must be ended by Release or Cancel, or the press indication stays on.
    interactionSource.emit(if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press))
    // Runs after both release and cancel.
    onPreviewStop()
}
