/*
 * Draws hole numbers as round glyphs and lays out lines of them. Each glyph derives its stroke,
 * draw circle, slide bar and text from a single size value, so a note keeps its proportions at any
 * size. The inline display wraps each line into a flowing row of 28 dp glyphs in the current
 * content color.
 */
package com.teldevel.chromaticharptabs.ui.components.notation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.teldevel.chromaticharptabs.data.model.TabNote

// Blow is the plain number, draw circles it, the slide adds a bar under it; the font scales with size.
@Composable
fun NoteGlyph(
    hole: Int,
    isBlow: Boolean,
    isSlide: Boolean,
    color: Color,
    size: Dp,
    pressed: Boolean = false,
    forceRegular: Boolean = false,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(size)
            .background(if (pressed) color.copy(alpha = 0.15f) else Color.Transparent, CircleShape)
            .drawBehind {
                // All drawing is measured in pixels from the box's smaller side. At 48 pixels the
                // stroke is 3 and the draw circle's radius is 21, so with the stroke centered on
                // the path its outer edge sits at 22.5, inside the 24 pixel half-width.
                val stroke = this.size.minDimension / 16f
                if (!isBlow) drawCircle(color, radius = this.size.minDimension / 2f - stroke, style = Stroke(stroke))
                if (isSlide) {
                    // At 48 pixels square, the slide bar runs at y 37.44 from x 17.28 to 30.72.
                    val y = this.size.height * 0.78f
                    drawLine(color, Offset(this.size.width * 0.36f, y), Offset(this.size.width * 0.64f, y), stroke)
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = hole.toString(),
            color = color,
            fontSize = with(LocalDensity.current) { (size * 0.4f).toSp() },
            fontWeight = if (forceRegular) FontWeight.Normal else FontWeight.Bold
        )
    }
}

@Composable
fun TabNotationInlineDisplay(lines: List<List<TabNote>>, modifier: Modifier = Modifier) {
    val color = LocalContentColor.current
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        lines.forEach { line ->
            FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                line.forEach { note -> NoteGlyph(note.hole, note.isBlow, note.isSlide, color, 28.dp) }
            }
        }
    }
}
