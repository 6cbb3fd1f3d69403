/*
 * Renders the tab library screen. It collects the view model's UI state and lays out a header, a
 * search field, a filter row and a tab list in one column, with a floating add button drawn over
 * it in a Box. Search and filter controls write back through view model methods passed as function
 * references. The updated values then return through uiState, so the screen keeps no state of its
 * own. Navigation actions (opening a tab by an Int, creating, settings, harmonica) go to the
 * caller through lambdas.
 */
package com.teldevel.chromaticharptabs.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.AppViewModelProvider
import com.teldevel.chromaticharptabs.ui.components.common.HapticFloatingActionButton
import com.teldevel.chromaticharptabs.ui.components.library.LibraryFiltersRow
import com.teldevel.chromaticharptabs.ui.components.library.LibraryHeaderRow
import com.teldevel.chromaticharptabs.ui.components.library.SearchField
import com.teldevel.chromaticharptabs.ui.components.library.TabList
import com.teldevel.chromaticharptabs.ui.viewmodels.TabListViewModel

/**
 * The view model defaults to one built by AppViewModelProvider.Factory, so callers normally pass
 * only the four navigation callbacks.
 */
@Composable
fun LibraryScreen(
    modifier: Modifier = Modifier,
    tabListViewModel: TabListViewModel = viewModel(factory = AppViewModelProvider.Factory),
    onTabClick: (Int) -> Unit,
    onCreateNew: () -> Unit,
    onSettings: () -> Unit,
    onHarmonica: () -> Unit
) {
    // The delegated uiState recomposes this screen whenever the view model emits.
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED.
    val uiState by tabListViewModel.uiState.collectAsStateWithLifecycle()
    val spacingSmall = dimensionResource(id = R.dimen.spacing_small)
    val spacingMedium = dimensionResource(id = R.dimen.spacing_medium)
    // The localized label for the "all" option is resolved here and handed down to the filter row.
    val allTags = stringResource(id = R.string.filter_all)
    // True if any one of five conditions holds: a query that is not blank (whitespace alone does
    // not count), favorites-only on, a key or difficulty chosen, or at least one tag selected. It
    // is used only to pick which empty-list message to show.
    val isFiltering = uiState.searchQuery.isNotBlank() ||
        uiState.favoritesOnly ||
        uiState.keyFilter != null ||
        uiState.difficulty != null ||
        uiState.tagFilter.isNotEmpty()
    // A Box is used so the add button can be aligned over the column instead of taking a slot in
    // its vertical flow.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(spacingMedium),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LibraryHeaderRow(
                spacingSmall = spacingSmall,
                onSettings = onSettings,
                onHarmonica = onHarmonica
            )
            Spacer(modifier = Modifier.height(spacingSmall))
            SearchField(
                value = uiState.searchQuery,
                onValueChange = tabListViewModel::updateSearchQuery,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(spacingSmall))
            LibraryFiltersRow(
                allTags = allTags,
                difficulty = uiState.difficulty,
                onDifficultyChange = tabListViewModel::updateDifficulty,
                availableTags = uiState.availableTags,
                tagFilter = uiState.tagFilter,
                onToggleTag = tabListViewModel::toggleTagFilter,
                onClearTags = tabListViewModel::clearTagFilter,
                onClearAll = tabListViewModel::clearAllFilters,
                favoritesOnly = uiState.favoritesOnly,
                onToggleFavoritesOnly = tabListViewModel::toggleFavoritesOnly,
                sortOption = uiState.sortOption,
                onSortChange = tabListViewModel::updateSortOption,
                keyFilter = uiState.keyFilter,
                onKeyFilterChange = tabListViewModel::updateKeyFilter
            )
            Spacer(modifier = Modifier.height(spacingMedium))
            // The 80dp bottom content padding leaves space after the last item, in the corner area
            // where the floating add button sits.
            TabList(
                tabs = uiState.tabs,
                onTabClick = onTabClick,
                onToggleFavorite = tabListViewModel::toggleFavorite,
                spacingSmall = spacingSmall,
                contentPadding = PaddingValues(bottom = 80.dp),
                emptyMessage = stringResource(
                    if (isFiltering) R.string.empty_search else R.string.empty_library
                )
            )
        }
        // This is declared after the Column, so it draws on top of the list, pinned bottom-end
        // with an extra small inset.
        HapticFloatingActionButton(
            onClick = onCreateNew,
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(spacingSmall)
        ) {
            Icon(Icons.Default.Add, contentDescription = stringResource(id = R.string.add_new_tab))
        }
    }
}
