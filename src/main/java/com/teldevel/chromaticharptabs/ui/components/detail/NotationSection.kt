package com.teldevel.chromaticharptabs.ui.components.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.data.notation.parseContent
import com.teldevel.chromaticharptabs.ui.components.notation.NoteTile

@Composable
fun NotationSection(
    content: String,
    spacingSmall: Dp,
    spacingMedium: Dp,
    textColor: Color,
    onPlayNote: (TabNote) -> Unit,
    onStopPlayback: () -> Unit
) {
    val lines = remember(content) { parseContent(content) }
    val lineLabel = stringResource(R.string.line_label)
    Column(verticalArrangement = Arrangement.spacedBy(spacingMedium)) {
        Text(text = stringResource(R.string.tab_content_label), style = MaterialTheme.typography.titleMedium)
        lines.forEachIndexed { index, line ->
            Column(verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
                Text(text = "$lineLabel ${index + 1}", style = MaterialTheme.typography.labelLarge, color = textColor)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(spacingSmall), verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
                    line.forEach { note -> NoteTile(note, textColor, 48.dp, onPlayNote, onStopPlayback) }
                }
            }
        }
    }
}
