/*
 * Shows one tab as a clickable outlined card with a header row, a key-and-difficulty row and an
 * optional wrap of tag chips. A tap on the card runs the callback built by rememberHapticClick
 * from onOpen. The favorite button calls onToggleFavorite directly. The difficulty color is chosen
 * once before layout and shared by the difficulty icon and its label. Two previews render the
 * card, one with tags and one without.
 */
package com.teldevel.chromaticharptabs.ui.components.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material.icons.outlined.VpnKey
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.Tab
import com.teldevel.chromaticharptabs.data.util.parseTags
import com.teldevel.chromaticharptabs.ui.components.common.FavoriteToggleButton
import com.teldevel.chromaticharptabs.ui.components.common.TagChip
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticClick
import com.teldevel.chromaticharptabs.ui.theme.ChromaticHarpTabsTheme
import com.teldevel.chromaticharptabs.ui.theme.difficultyEasy
import com.teldevel.chromaticharptabs.ui.theme.difficultyHard
import com.teldevel.chromaticharptabs.ui.theme.difficultyMedium

@Composable
fun TabCard(
    tab: Tab,
    onOpen: () -> Unit,
    onToggleFavorite: () -> Unit,
    modifier: Modifier = Modifier
) {
    // These spacing values are read once and reused by every spacer and by the chip row's gaps.
    val spacingSmall = dimensionResource(R.dimen.spacing_small)
    val spacingMedium = dimensionResource(R.dimen.spacing_medium)
    val easy = stringResource(R.string.difficulty_easy)
    val medium = stringResource(R.string.difficulty_medium)
    val hard = stringResource(R.string.difficulty_hard)
    // Difficulty is stored as its localized label, so match against the current labels
    val difficultyColor = when (tab.difficulty) {
        // Matching is exact string equality. Any value that equals none of the three labels, such
        // as a blank value or different letter case, falls to the theme's secondary color.
        easy -> difficultyEasy
        medium -> difficultyMedium
        hard -> difficultyHard
        else -> MaterialTheme.colorScheme.secondary
    }

    // The caller's modifier comes first and fillMaxWidth is appended, so the card always spans the
    // width it is given.
    OutlinedCard(
        onClick = rememberHapticClick(onOpen),
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium
    ) {
        // This padding reads the same spacing_medium dimension as spacingMedium but resolves the
        // resource again.
        Column(modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.spacing_medium))) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the text column all the width the favorite button leaves, so a
                // long title wraps instead of pushing the button out.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = tab.title, fontWeight = FontWeight.SemiBold)
                    // An artist that is empty or only whitespace shows the unknown_artist string
                    // instead.
                    Text(text = tab.artist.ifBlank { stringResource(R.string.unknown_artist) })
                }
                // Unlike the card's click, this callback is passed without the haptic wrapper.
                FavoriteToggleButton(
                    isFavorite = tab.isFavorite,
                    onClick = onToggleFavorite,
                    contentDescRes = R.string.favorite_toggle
                )
            }
            Spacer(modifier = Modifier.height(spacingSmall))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icons are decorative with no content description, because the text beside
                // each one carries the value.
                Icon(
                    imageVector = Icons.Outlined.VpnKey,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.width(spacingSmall))
                Text(text = tab.key)
                Spacer(modifier = Modifier.width(spacingMedium))
                // This icon takes the same tint as the difficulty text, so both follow the label
                // match above.
                Icon(
                    imageVector = Icons.Outlined.Tune,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = difficultyColor
                )
                Spacer(modifier = Modifier.width(spacingSmall))
                Text(text = tab.difficulty, color = difficultyColor)
            }
            // parseTags converts the stored tags string into a list on every recomposition of the
            // card.
            val tags = parseTags(tab.tags)
            // When no tags parse, both the spacer and the FlowRow are skipped, so the card ends
            // right after the difficulty row.
            if (tags.isNotEmpty()) {
                Spacer(modifier = Modifier.height(spacingSmall))
                // FlowRow wraps chips onto new lines and applies spacingSmall both between chips
                // and between lines.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(spacingSmall),
                    verticalArrangement = Arrangement.spacedBy(spacingSmall)
                ) {
                    tags.forEach { tag ->
                        TagChip(label = tag)
                    }
                }
            }
        }
    }
}

@PreviewLightDark
@Composable
private fun TabCardPreview() {
    ChromaticHarpTabsTheme(dynamicColor = true) {
        TabCard(
            tab = MockPreviewData.previewTab(),
            onOpen = {},
            onToggleFavorite = {}
        )
    }
}

@PreviewLightDark
@Composable
private fun TabCardNoTagsPreview() {
    // This preview turns dynamic color off, unlike the first one, and sets tags to "[]" to
    // exercise the empty-tags branch.
    ChromaticHarpTabsTheme(dynamicColor = false) {
        TabCard(
            tab = MockPreviewData.previewTab().copy(tags = "[]"),
            onOpen = {},
            onToggleFavorite = {}
        )
    }
}
