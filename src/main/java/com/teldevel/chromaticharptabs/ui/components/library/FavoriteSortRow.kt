/*
 * Builds one horizontally scrollable toolbar of library controls: a favorites toggle, menus for
 * sort, key, difficulty and tags, and a clear-all button. It keeps no filter state of its own.
 * Every current value comes in as a parameter, and every user action goes straight back out
 * through a callback, so the caller owns the state and must recompose with new values before any
 * control changes. Only the two buttons play a haptic pulse before calling back; the four menus
 * get their callbacks unchanged. Two previews render it in dark and light themes with fixed sample
 * values.
 */
package com.teldevel.chromaticharptabs.ui.components.library

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.FilterAltOff
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.components.filters.DifficultyFilterMenu
import com.teldevel.chromaticharptabs.ui.components.filters.KeyFilterMenu
import com.teldevel.chromaticharptabs.ui.components.filters.SortMenu
import com.teldevel.chromaticharptabs.ui.components.filters.TagFilterMenu
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticFeedback
import com.teldevel.chromaticharptabs.ui.theme.ChromaticHarpTabsTheme
import com.teldevel.chromaticharptabs.ui.viewmodels.SortOption

/**
 * Stateless row whose controls reflect only the passed values. For example, favoritesOnly stays as
 * given until the caller handles onToggleFavorites and passes the flipped value back in.
 */
@Composable
fun FavoriteSortRow(
    difficultyFilter: String,
    onDifficultySelected: (String) -> Unit,
    tagOptions: List<String>,
    selectedTags: Set<String>,
    onToggleTag: (String) -> Unit,
    onClearTags: () -> Unit,
    onClearAll: () -> Unit,
    favoritesOnly: Boolean,
    onToggleFavorites: () -> Unit,
    sortOption: SortOption,
    onSortSelected: (SortOption) -> Unit,
    keyFilter: String,
    onKeySelected: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Every control shares this one height, so the row lines up no matter which menus render wider
    // or taller content.
    val touchHeight = dimensionResource(id = R.dimen.filter_chip_height)
    val borderWidth = dimensionResource(id = R.dimen.border_stroke_width)
    val spacingSmall = dimensionResource(id = R.dimen.spacing_small)
    // Remembered so the scroll offset survives recomposition when filter values change.
    val scrollState = rememberScrollState()
    val onHaptic = rememberHapticFeedback()
    // The fixed widths add up to 40+180+160+180+180+140 = 880dp, plus five spacingSmall gaps. That
    // is wider than most phone screens, so horizontalScroll lets the controls run past the edge
    // and be scrolled instead of being squeezed.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(spacingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Favorites toggle. It shows its state only through colour and icon: secondaryContainer
        // fill with a secondary border when on, a transparent fill with an outline border when
        // off.
        OutlinedButton(
        onClick = {
            onHaptic()
            onToggleFavorites()
        },
        modifier = Modifier
            .height(touchHeight)
            .width(40.dp),
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (favoritesOnly) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent,
            contentColor = if (favoritesOnly) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSurfaceVariant
        ),
        border = BorderStroke(
            width = borderWidth,
            color = if (favoritesOnly) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.outline
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The filled or outlined heart mirrors favoritesOnly. The content description stays the
        // same in both states.
        Icon(
            if (favoritesOnly) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
            contentDescription = stringResource(R.string.favorites_only)
        )
    }

    // The menus get the caller's callbacks as they are, with no haptic pulse, unlike the two
    // buttons here.
    SortMenu(
        selectedSort = sortOption,
        onSortSelected = onSortSelected,
        modifier = Modifier.height(touchHeight).width(180.dp)
    )

    KeyFilterMenu(
        keyFilter = keyFilter,
        onKeySelected = onKeySelected,
        modifier = Modifier.height(touchHeight).width(160.dp)
    )

    DifficultyFilterMenu(
        difficultyFilter = difficultyFilter,
        onDifficultySelected = onDifficultySelected,
        modifier = Modifier.height(touchHeight).width(180.dp)
    )

    // onClearTags resets only the tag selection, while onClearAll below is a separate callback for
    // every filter.
    TagFilterMenu(
        options = tagOptions,
        selected = selectedTags,
        onToggleTag = onToggleTag,
        onClear = onClearTags,
        modifier = Modifier.height(touchHeight).width(180.dp)
    )

    // Calls onClearAll alone, so the caller must reset favorites, key, difficulty, tags and sort
    // itself. This button never calls the other callbacks.
    OutlinedButton(
        onClick = {
            onHaptic()
            onClearAll()
        },
        modifier = Modifier.height(touchHeight).width(140.dp),
        shape = MaterialTheme.shapes.small,
        contentPadding = PaddingValues(horizontal = spacingSmall),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = MaterialTheme.colorScheme.onSurfaceVariant
        ),
        border = BorderStroke(borderWidth, MaterialTheme.colorScheme.outline)
    ) {
        Icon(
            Icons.Filled.FilterAltOff,
            contentDescription = stringResource(R.string.clear_filters)
        )
        // Keeps the icon and label from touching within the button's horizontal padding.
        Spacer(modifier = Modifier.width(spacingSmall))
        Text(stringResource(R.string.clear_filters))
    }
    }
}

/**
 * Dark-theme preview with one of two tags selected, so the tag menu shows a partial selection.
 */
@Preview
@Composable
private fun FavoriteSortRowPreview() {
    ChromaticHarpTabsTheme(darkTheme = true) {
        FavoriteSortRow(
            difficultyFilter = com.teldevel.chromaticharptabs.ui.viewmodels.DIFFICULTY_ALL,
            onDifficultySelected = {},
            tagOptions = listOf("Ballad", "Blues"),
            selectedTags = setOf("Ballad"),
            onToggleTag = {},
            onClearTags = {},
            onClearAll = {},
            favoritesOnly = false,
            onToggleFavorites = {},
            sortOption = com.teldevel.chromaticharptabs.ui.viewmodels.SortOption.TITLE_ASC,
            onSortSelected = {},
            keyFilter = com.teldevel.chromaticharptabs.ui.viewmodels.KEY_ALL,
            onKeySelected = {}
        )
    }
}

/**
 * Same sample data as the dark preview, so the two themes can be compared side by side.
 */
@Preview
@Composable
private fun FavoriteSortRowLightPreview() {
    ChromaticHarpTabsTheme(darkTheme = false) {
        FavoriteSortRow(
            difficultyFilter = com.teldevel.chromaticharptabs.ui.viewmodels.DIFFICULTY_ALL,
            onDifficultySelected = {},
            tagOptions = listOf("Ballad", "Blues"),
            selectedTags = setOf("Ballad"),
            onToggleTag = {},
            onClearTags = {},
            onClearAll = {},
            favoritesOnly = false,
            onToggleFavorites = {},
            sortOption = com.teldevel.chromaticharptabs.ui.viewmodels.SortOption.TITLE_ASC,
            onSortSelected = {},
            keyFilter = com.teldevel.chromaticharptabs.ui.viewmodels.KEY_ALL,
            onKeySelected = {}
        )
    }
}
