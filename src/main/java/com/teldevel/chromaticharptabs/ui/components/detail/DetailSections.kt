/*
 * Composables for the tab detail screen: a title row with favourite toggle, metadata with tag
 * chips, notation lines of note tiles, a top bar of debounced actions and a delete confirmation.
 * Tags and content arrive as stored JSON strings and are parsed here. Every action is a callback,
 * so state and navigation stay with the caller.
 */
package com.teldevel.chromaticharptabs.ui.components.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.data.notation.parseContent
import com.teldevel.chromaticharptabs.data.util.parseTags
import com.teldevel.chromaticharptabs.ui.components.common.DebouncedIconButton
import com.teldevel.chromaticharptabs.ui.components.common.FavoriteToggleButton
import com.teldevel.chromaticharptabs.ui.components.common.TagChip
import com.teldevel.chromaticharptabs.ui.components.notation.NoteTile
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticClick

/**
 * Title above artist on the left, favourite toggle on the right, vertically centred.
 */
@Composable
fun TitleRow(
    title: String,
    artist: String,
    isFavorite: Boolean,
    spacingSmall: Dp,
    onToggleFavorite: () -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all width left after the toggle, so long titles wrap
        // instead of pushing the toggle off.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
            Text(text = title, style = MaterialTheme.typography.headlineMedium)
            Text(
                text = artist.ifBlank { stringResource(R.string.unknown_artist) },
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        FavoriteToggleButton(isFavorite = isFavorite, onClick = onToggleFavorite, contentDescRes = R.string.favorite_toggle)
    }
}

// Blank values and an empty tag list show the unknown-value label.
@Composable
fun MetadataSection(
    key: String,
    difficulty: String,
    tags: String,
    spacingSmall: Dp,
    spacingMedium: Dp,
    spacingTight: Dp
) {
    // Resolved once per composition and reused for every blank value.
    val unknown = stringResource(R.string.unknown_value)
    val tagsLabel = stringResource(R.string.detail_metadata_tags)
    // Tags are parsed on every recomposition; malformed JSON yields an empty list and so the
    // unknown label.
    val tagList = parseTags(tags)
    Column {
        Column(verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
            Text(text = stringResource(R.string.detail_metadata_title), style = MaterialTheme.typography.titleMedium)
            MetadataLine(stringResource(R.string.detail_metadata_key), key.ifBlank { unknown }, spacingTight)
            MetadataLine(stringResource(R.string.detail_metadata_difficulty), difficulty.ifBlank { unknown }, spacingTight)
        }
        Column(modifier = Modifier.padding(top = spacingMedium), verticalArrangement = Arrangement.spacedBy(spacingTight)) {
            // An empty list keeps the label-value layout; otherwise the label sits above a
            // wrapping row of chips.
            if (tagList.isEmpty()) {
                MetadataLine(tagsLabel, unknown, spacingTight)
            } else {
                Text(text = tagsLabel, fontWeight = FontWeight.SemiBold)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(spacingTight), verticalArrangement = Arrangement.spacedBy(spacingTight)) {
                    tagList.forEach { tag -> TagChip(label = tag) }
                }
            }
        }
    }
}

/**
 * Bold label and plain value side by side, spaced by spacingTight.
 */
@Composable
private fun MetadataLine(label: String, value: String, spacingTight: Dp) {
    Row(horizontalArrangement = Arrangement.spacedBy(spacingTight)) {
        Text(text = label, fontWeight = FontWeight.SemiBold)
        Text(text = value)
    }
}

/**
 * onPlayNote and onStopPlayback pass through to every tile; playback itself is the caller's.
 */
@Composable
fun NotationSection(
    content: String,
    spacingSmall: Dp,
    spacingMedium: Dp,
    textColor: Color,
    onPlayNote: (TabNote) -> Unit,
    onStopPlayback: () -> Unit
) {
    // Parsing is remembered per content string, so recompositions reuse the lines until the
    // content changes; malformed content shows no lines.
    val lines = remember(content) { parseContent(content) }
    val lineLabel = stringResource(R.string.line_label)
    Column(verticalArrangement = Arrangement.spacedBy(spacingMedium)) {
        Text(text = stringResource(R.string.tab_content_label), style = MaterialTheme.typography.titleMedium)
        lines.forEachIndexed { index, line ->
            Column(verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
                // Lines are numbered from 1, so the first label reads lineLabel followed by 1.
                Text(text = "$lineLabel ${index + 1}", style = MaterialTheme.typography.labelLarge, color = textColor)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(spacingSmall), verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
                    // Each tile receives 48.dp and both playback callbacks unchanged.
                    line.forEach { note -> NoteTile(note, textColor, 48.dp, onPlayNote, onStopPlayback) }
                }
            }
        }
    }
}

/**
 * Back sits at the start and the Spacer pushes info, edit and delete to the end. All four are
 * debounced, so a double tap on back cannot pop two screens.
 */
@Composable
fun DetailTopBar(
    onBack: () -> Unit,
    onOpenHarmonicaInfo: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        DebouncedIconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back_button))
        }
        Spacer(modifier = Modifier.weight(1f))
        DebouncedIconButton(onClick = onOpenHarmonicaInfo) {
            Icon(Icons.Filled.Info, contentDescription = stringResource(R.string.notation_info_button))
        }
        DebouncedIconButton(onClick = onEdit) {
            Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.edit_button))
        }
        DebouncedIconButton(onClick = onDelete) {
            Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete_button))
        }
    }
}

@Composable
fun DeleteConfirmDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // The dialog stays up while showDialog is true and neither button changes it here, so the
    // callbacks must.
    if (!showDialog) return
    // onDismissRequest covers back presses and taps outside, and the cancel button calls the same
    // onDismiss. Both buttons give haptic feedback but are not debounced.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.delete_tab_title)) },
        text = { Text(stringResource(R.string.delete_tab_message)) },
        confirmButton = {
            TextButton(onClick = rememberHapticClick(onConfirm)) { Text(stringResource(R.string.delete_button)) }
        },
        dismissButton = {
            TextButton(onClick = rememberHapticClick(onDismiss)) { Text(stringResource(R.string.cancel_button)) }
        }
    )
}
