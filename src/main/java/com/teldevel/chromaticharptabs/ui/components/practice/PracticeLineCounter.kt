/*
 * Shows a "current of total" counter for practice lines, turning a zero-based index into a
 * one-based position and scaling the text by a factor the caller supplies.
 */
package com.teldevel.chromaticharptabs.ui.components.practice

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.teldevel.chromaticharptabs.R

@Composable
fun PracticeLineCounter(
    currentIndex: Int,
    total: Int,
    lineColor: Color,
    lineScale: Float,
    modifier: Modifier = Modifier
) {
    // With currentIndex 0 and total 5, the format string gets 1 and 5. graphicsLayer scaling
    // changes only drawing, not the measured size, so neighbours don't shift as lineScale
    // animates.
    Text(
        text = stringResource(R.string.practice_line_counter, currentIndex + 1, total),
        modifier = modifier.graphicsLayer(scaleX = lineScale, scaleY = lineScale),
        color = lineColor,
        fontWeight = FontWeight.Medium
    )
}
