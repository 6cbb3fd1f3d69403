/*
 * Draws two rows of twelve harmonica keys, with the blow row above the draw row, plus a button
 * that is held down for the slide, and sounds a sine tone for the key under the finger. Each
 * HarmonicaKey reports its Rect through onBounds into keyBounds. One gesture loop on the key
 * container turns pointer positions into a key through keyAt and writes pressedKey. A
 * LaunchedEffect keyed on pressedKey and slideHeld turns that pair into a frequency and starts or
 * stops the SineTonePlayer. Moving the finger or holding the slide button therefore retunes the
 * tone without restarting the gesture.
 */
package com.teldevel.chromaticharptabs.ui.screens

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.data.notation.HarmonicaNoteMap
import com.teldevel.chromaticharptabs.ui.audio.SineTonePlayer
import com.teldevel.chromaticharptabs.ui.components.virtualharmonica.HarmonicaKey

@Composable
fun VirtualHarmonicaScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit
) {
    val spacingMedium = dimensionResource(R.dimen.spacing_medium)
    // There are twelve keys per row, so each row has eleven gaps of this size, as used in keyWidth
    // below.
    val keySpacing = 4.dp
    // HarmonicaKey takes its corner radius in pixels, so the dp value is converted once with the
    // current density.
    val cornerRadiusPx = with(LocalDensity.current) { 8.dp.toPx() }

    // remember keeps one player across recompositions. DisposableEffect(Unit) runs once per entry
    // into composition, and its dispose result comes from TonePlayerDisposable.
    val tonePlayer = remember { SineTonePlayer() }
    DisposableEffect(Unit) { TonePlayerDisposable(tonePlayer) }

    // Keyed by the note without the slide.
    val keyBounds = remember { mutableMapOf<TabNote, Rect>() }
    // Null means no key is under the tracked finger. This value drives both the key highlight and
    // the tone effect.
    var pressedKey by remember { mutableStateOf<TabNote?>(null) }
    // This source is shared with the slide button. The button's press state is all this screen
    // uses from it.
    val slideInteraction = remember { MutableInteractionSource() }
    val slideHeld by slideInteraction.collectIsPressedAsState()
    // The root position of the key container. Pointer positions arrive local to the container, so
    // keyAt adds this value to compare them with keyBounds in root space.
    var containerOrigin by remember { mutableStateOf(Offset.Zero) }

    // The effect restarts whenever either key changes. For example, draw 4 held while the slide is
    // down looks up TabNote(4, false, true), and releasing the slide looks up TabNote(4, false,
    // false) on the next run.
    LaunchedEffect(pressedKey, slideHeld) {
        val frequency = pressedKey?.let { HarmonicaNoteMap.frequencyFor(it.copy(isSlide = slideHeld)) }
        // A null frequency comes from no key being pressed or from frequencyFor returning null.
        // Both cases stop the tone.
        if (frequency != null) tonePlayer.start(frequency) else tonePlayer.stop()
    }

    // The pressed key wins while still under the finger: its scaled bounds overlap a neighbour's.
    fun keyAt(pointer: Offset): TabNote? {
        // Converts the container-local pointer into the root coordinates that keyBounds is
        // compared in.
        val rootPosition = pointer + containerOrigin
        // A key whose bounds have not been reported yet counts as a miss.
        fun TabNote.isHit() = keyBounds[this]?.contains(rootPosition) == true
        // If the pointer falls in a gap between keys, no key matches and the result is null, which
        // silences the tone.
        return pressedKey?.takeIf { it.isHit() } ?: keyBounds.keys.firstOrNull { it.isHit() }
    }

    Column(
        modifier = modifier.fillMaxSize().padding(spacingMedium),
        verticalArrangement = Arrangement.spacedBy(spacingMedium)
    ) {
        BackTitleRow(
            stringResource(R.string.virtual_harmonica),
            stringResource(R.string.back_button),
            onBack
        )

        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // maxWidth is measured inside the padded column. For example, 380 dp gives (380 - 44)
            // / 12 = 28 dp per key, and a key height of 44.8 dp.
            val keyWidth = (maxWidth - keySpacing * 11) / 12
            // The gesture is detected on the container, not on each key, so one continuous touch
            // can slide from key to key.
            Column(
                modifier = Modifier
                    .onGloballyPositioned { containerOrigin = it.positionInRoot() }
                    .pointerInput(Unit) {
                        awaitEachGesture {
                            // requireUnconsumed = false lets a down event that a child already
                            // consumed still start the gesture.
                            val down = awaitFirstDown(requireUnconsumed = false)
                            // The finally block also runs when the gesture coroutine is cancelled,
                            // so pressedKey is always cleared and the effect stops the tone.
                            try {
                                pressedKey = keyAt(down.position)
                                do {
                                    // Only the first finger is followed, by its pointer id. If an
                                    // event lacks that pointer, the loop ends.
                                    val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                                    // Moving into a gap or off the keys sets null, which stops the
                                    // tone while the finger is still down. The loop ends on the
                                    // event where this pointer lifts.
                                    pressedKey = keyAt(change.position)
                                    change.consume()
                                } while (change.pressed)
                            } finally {
                                pressedKey = null
                            }
                        }
                    },
                verticalArrangement = Arrangement.spacedBy(spacingMedium)
            ) {
                // The blow row is composed first, so the first node with a hole label belongs to
                // the blow key.
                for (isBlow in listOf(true, false)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(keySpacing)) {
                        for (hole in 1..12) {
                            // Keys are stored with isSlide = false. As a result, pressedKey == key
                            // ignores the slide, and the slide only changes the pitch and how the
                            // key is drawn.
                            val key = TabNote(hole, isBlow, isSlide = false)
                            HarmonicaKey(
                                hole = hole,
                                pressed = pressedKey == key,
                                activeColor = MaterialTheme.colorScheme.primary,
                                cornerRadiusPx = cornerRadiusPx,
                                isSlide = slideHeld,
                                isBlow = isBlow,
                                keyWidth = keyWidth,
                                keyHeight = keyWidth * 1.6f,
                                onBounds = { keyBounds[key] = it }
                            )
                        }
                    }
                }
            }
        }

        // onClick does nothing. Holding the button only changes slideHeld through the shared
        // interactionSource, which shifts the pitch of the key that is held.
        FilledTonalButton(
            onClick = {},
            modifier = Modifier.fillMaxWidth().height(56.dp),
            interactionSource = slideInteraction
        ) {
            Text(stringResource(R.string.slide_hold))
        }
    }
}
