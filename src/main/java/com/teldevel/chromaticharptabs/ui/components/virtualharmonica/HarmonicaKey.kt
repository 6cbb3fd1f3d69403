/*
 * Draws one harmonica hole as a fixed-size box. While pressed, the box grows by 8% and takes a
 * faint tint of the active color. A rounded outline surrounds a centered NoteGlyph drawn in the
 * same accent color. After each layout the key reports its root-relative bounds through onBounds.
 */
package com.teldevel.chromaticharptabs.ui.components.virtualharmonica

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.components.notation.NoteGlyph

@Composable
fun HarmonicaKey(
    hole: Int,
    pressed: Boolean,
    activeColor: Color,
    cornerRadiusPx: Float,
    isSlide: Boolean,
    isBlow: Boolean,
    keyWidth: Dp,
    keyHeight: Dp,
    onBounds: (Rect) -> Unit
) {
    val borderWidth = dimensionResource(R.dimen.border_stroke_width)
    // The scale is applied through graphicsLayer, so it changes only how the key is drawn. The
    // layout size set by keyWidth and keyHeight stays the same, and neighbouring keys do not
    // shift.
    val scale = if (pressed) 1.08f else 1.0f
    val accent = if (pressed) activeColor else MaterialTheme.colorScheme.onSurface

    // Read here because MaterialTheme can only be read during composition, and the drawBehind
    // lambda runs later in the draw phase.
    val baseOutline = MaterialTheme.colorScheme.outline
    Box(
        modifier = Modifier
            .width(keyWidth)
            .height(keyHeight)
            .graphicsLayer(scaleX = scale, scaleY = scale)
            .onGloballyPositioned { onBounds(it.boundsInRoot()) }
            .background(
                if (pressed) accent.copy(alpha = 0.15f) else Color.Transparent,
                MaterialTheme.shapes.small
            )
            .drawBehind {
                // The outline uses the pixel radius passed in rather than the small shape used for
                // the tint. It keeps the base outline color whether the key is pressed or not.
                drawRoundRect(
                    color = baseOutline,
                    cornerRadius = CornerRadius(cornerRadiusPx),
                    style = Stroke(width = borderWidth.toPx())
                )
            },
        contentAlignment = Alignment.Center
    ) {
        NoteGlyph(
            hole = hole,
            isBlow = isBlow,
            isSlide = isSlide,
            color = accent,
            size = keyHeight,
            pressed = pressed,
            forceRegular = pressed
        )
    }
}
