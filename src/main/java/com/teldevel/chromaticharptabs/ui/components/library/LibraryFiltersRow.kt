package com.teldevel.chromaticharptabs.ui.components.library

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.teldevel.chromaticharptabs.ui.viewmodels.DIFFICULTY_ALL
import com.teldevel.chromaticharptabs.ui.viewmodels.KEY_ALL
import com.teldevel.chromaticharptabs.ui.viewmodels.SortOption

// Null key or difficulty is the menus' "all" choice, and "all" comes back as null.
@Suppress("UNUSED_PARAMETER")
@Composable
fun LibraryFiltersRow(
    allTags: String,
    difficulty: String?,
    onDifficultyChange: (String?) -> Unit,
    availableTags: List<String>,
    tagFilter: Set<String>,
    onToggleTag: (String) -> Unit,
    onClearTags: () -> Unit,
    onClearAll: () -> Unit,
    favoritesOnly: Boolean,
    onToggleFavoritesOnly: () -> Unit,
    sortOption: SortOption,
    onSortChange: (SortOption) -> Unit,
    keyFilter: String?,
    onKeyFilterChange: (String?) -> Unit,
    modifier: Modifier = Modifier
) {
    FavoriteSortRow(
        difficultyFilter = difficulty ?: DIFFICULTY_ALL,
        onDifficultySelected = { onDifficultyChange(it.takeUnless { d -> d == DIFFICULTY_ALL }) },
        tagOptions = availableTags,
        selectedTags = tagFilter,
        onToggleTag = onToggleTag,
        onClearTags = onClearTags,
        onClearAll = onClearAll,
        favoritesOnly = favoritesOnly,
        onToggleFavorites = onToggleFavoritesOnly,
        sortOption = sortOption,
        onSortSelected = onSortChange,
        keyFilter = keyFilter ?: KEY_ALL,
        onKeySelected = { onKeyFilterChange(it.takeUnless { k -> k == KEY_ALL }) },
        modifier = modifier
    )
}
