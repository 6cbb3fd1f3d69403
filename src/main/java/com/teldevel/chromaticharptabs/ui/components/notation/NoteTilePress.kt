/*
 * Makes a note glyph a hold-to-play control. NoteTile passes each press on the glyph to notePress.
 * notePress emits interactions to a shared source, gives haptic feedback if enabled and starts the
 * preview. It then waits for release or cancel before stopping the preview.
 */
package com.teldevel.chromaticharptabs.ui.components.notation

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.ui.haptics.LocalHapticsEnabled

// Sounds while held: onPlayNote on press, onStopPlayback on release or cancel.
@Composable
fun NoteTile(
    note: TabNote,
    color: Color,
    size: Dp,
    onPlayNote: (TabNote) -> Unit,
    onStopPlayback: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so one source survives recomposition; the pressed flag below and notePress both
    // use it.
    val interactionSource = remember { MutableInteractionSource() }
    // True from a Press emission until its matching Release or Cancel, giving the glyph its held
    // look.
    val pressed by interactionSource.collectIsPressedAsState()
    val hapticsEnabled = LocalHapticsEnabled.current
    val haptic = LocalHapticFeedback.current
    val description = stringResource(R.string.play_note)
    NoteGlyph(
        hole = note.hole,
        isBlow = note.isBlow,
        isSlide = note.isSlide,
        color = color,
        size = size,
        pressed = pressed,
        modifier = modifier
            .semantics { contentDescription = description }
            .pointerInput(note, hapticsEnabled) {
                // Keyed on note and hapticsEnabled, so the gesture block restarts with the current
                // values when either changes.
                detectTapGestures(onPress = { offset ->
                    notePress(interactionSource, hapticsEnabled, haptic, { onPlayNote(note) }, onStopPlayback, offset)
                })
            }
    )
}

private suspend fun PressGestureScope.notePress(
    interactionSource: MutableInteractionSource,
    hapticsEnabled: Boolean,
    haptic: HapticFeedback,
    onPreviewStart: () -> Unit,
    onPreviewStop: () -> Unit,
    offset: Offset
) {
    // This same Press object is later wrapped by Release or Cancel, which is how the source
    // matches the end to its start.
    val press = PressInteraction.Press(offset)
    interactionSource.emit(press)
    if (hapticsEnabled) {
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
    onPreviewStart()
    // Suspends until the pointer lifts (true) or the gesture is cancelled (false).
    val released = tryAwaitRelease()
    interactionSource.emit(if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press))
    // Runs after either outcome, so the preview stops on release and on cancel alike.
    onPreviewStop()
}
