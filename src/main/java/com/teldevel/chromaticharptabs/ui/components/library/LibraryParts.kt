/*
 * Provides pieces of a tab list screen: a title, a search field with a clear button, a filter row,
 * and a tab list that falls back to a message when empty. The filter row adapts nullable key and
 * difficulty filters to menus that use sentinel values. None of these pieces keeps search, filter
 * or list state of its own, and every change is reported through callbacks, so the caller owns the
 * search text, the filters and the tab data.
 */
package com.teldevel.chromaticharptabs.ui.components.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.Tab
import com.teldevel.chromaticharptabs.ui.components.cards.TabCard
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticClick
import com.teldevel.chromaticharptabs.ui.viewmodels.DIFFICULTY_ALL
import com.teldevel.chromaticharptabs.ui.viewmodels.KEY_ALL
import com.teldevel.chromaticharptabs.ui.viewmodels.SortOption

@Composable
fun LibraryHeader(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.library_title),
        style = MaterialTheme.typography.headlineMedium,
        modifier = modifier
    )
}

@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Clearing goes through the same onValueChange as typing, after haptic feedback, so the caller
    // receives an empty string like any other edit.
    val onClear = rememberHapticClick { onValueChange("") }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(stringResource(R.string.search_label)) },
        trailingIcon = if (value.isEmpty()) null else {
            {
                IconButton(onClick = onClear) {
                    Icon(Icons.Filled.Clear, contentDescription = stringResource(R.string.clear_search))
                }
            }
        },
        singleLine = true
    )
}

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
    // takeUnless yields null exactly when the picked value equals the sentinel. Choosing the all
    // entry therefore clears the filter, and any other choice is passed through unchanged.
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

@Composable
fun TabList(
    tabs: List<Tab>,
    onTabClick: (Int) -> Unit,
    onToggleFavorite: (Tab) -> Unit,
    spacingSmall: Dp,
    contentPadding: PaddingValues,
    emptyMessage: String,
    modifier: Modifier = Modifier
) {
    // With no tabs, the centered emptyMessage replaces the list and takes the same full size.
    if (tabs.isEmpty()) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = emptyMessage,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    } else {
        // Padding and spacing both come from the caller, and with contentPadding the items scroll
        // through the padded area instead of being clipped at it.
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(spacingSmall)
        ) {
            // Keying items by tab id keeps each card's item state with its tab when the list is
            // reordered or filtered. Ids must be unique within tabs, since LazyColumn rejects
            // duplicate keys. Opening a card passes only the id, while toggling a favorite passes
            // the whole tab.
            items(tabs, key = { it.id }) { tab ->
                TabCard(
                    tab = tab,
                    onOpen = { onTabClick(tab.id) },
                    onToggleFavorite = { onToggleFavorite(tab) }
                )
            }
        }
    }
}
