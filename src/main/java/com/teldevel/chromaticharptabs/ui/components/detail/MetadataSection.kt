package com.teldevel.chromaticharptabs.ui.components.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.util.parseTags
import com.teldevel.chromaticharptabs.ui.components.common.TagChip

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
    val unknown = stringResource(R.string.unknown_value)
    val tagsLabel = stringResource(R.string.detail_metadata_tags)
    val tagList = parseTags(tags)
    Column {
        Column(verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
            Text(text = stringResource(R.string.detail_metadata_title), style = MaterialTheme.typography.titleMedium)
            MetadataLine(stringResource(R.string.detail_metadata_key), key.ifBlank { unknown }, spacingTight)
            MetadataLine(stringResource(R.string.detail_metadata_difficulty), difficulty.ifBlank { unknown }, spacingTight)
        }
        Column(modifier = Modifier.padding(top = spacingMedium), verticalArrangement = Arrangement.spacedBy(spacingTight)) {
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

@Composable
private fun MetadataLine(label: String, value: String, spacingTight: Dp) {
    Row(horizontalArrangement = Arrangement.spacedBy(spacingTight)) {
        Text(text = label, fontWeight = FontWeight.SemiBold)
        Text(text = value)
    }
}
