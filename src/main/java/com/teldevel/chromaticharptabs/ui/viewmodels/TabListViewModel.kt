/*
 * Filters and sorts the tab library. filters holds only the user's choices. uiState combines it
 * with the repository's tab list whenever either changes. On each change it rebuilds availableTags
 * from all tabs and filters and sorts the visible tabs. The "all" menu sentinels become null here,
 * which means no filter.
 */
package com.teldevel.chromaticharptabs.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import com.teldevel.chromaticharptabs.data.TabRepository
import com.teldevel.chromaticharptabs.data.model.Tab
import com.teldevel.chromaticharptabs.data.util.parseTags

data class TabListUiState(
    val searchQuery: String = "",
    val favoritesOnly: Boolean = false,
    val keyFilter: String? = null,
    val difficulty: String? = null,
    val tagFilter: Set<String> = emptySet(),
    val availableTags: List<String> = emptyList(),
    val sortOption: SortOption = SortOption.TITLE_ASC,
    val tabs: List<Tab> = emptyList()
)

class TabListViewModel(private val tabRepository: TabRepository) : ViewModel() {

    // Holds the filter fields only; tabs and availableTags are filled in by combine.
    private val filters = MutableStateFlow(TabListUiState())

    /**
     * combine emits only after both flows have produced a value. Until then the eager StateFlow
     * holds the empty default.
     */
    val uiState: StateFlow<TabListUiState> =
        combine(tabRepository.tabs, filters) { allTabs, state ->
            state.copy(
                availableTags = allTabs.flatMap { parseTags(it.tags) }.distinct().sorted(),
                tabs = allTabs.filter(state::matches).sortedWith(state.sortOption.comparator())
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, TabListUiState())

    fun updateSearchQuery(query: String) = filters.update { it.copy(searchQuery = query) }

    fun updateKeyFilter(key: String?) =
        filters.update { it.copy(keyFilter = key?.takeUnless { k -> k == KEY_ALL }) }

    fun updateDifficulty(difficulty: String?) =
        filters.update { it.copy(difficulty = difficulty?.takeUnless { d -> d == DIFFICULTY_ALL }) }

    fun toggleTagFilter(tag: String) = filters.update {
        // Tapping a selected tag removes it, and tapping any other tag adds it.
        it.copy(tagFilter = if (tag in it.tagFilter) it.tagFilter - tag else it.tagFilter + tag)
    }

    fun clearTagFilter() = filters.update { it.copy(tagFilter = emptySet()) }

    // The sort order is not a filter, so it survives.
    fun clearAllFilters() = filters.update { TabListUiState(sortOption = it.sortOption) }

    fun toggleFavoritesOnly() = filters.update { it.copy(favoritesOnly = !it.favoritesOnly) }

    fun updateSortOption(option: SortOption) = filters.update { it.copy(sortOption = option) }

    fun toggleFavorite(tab: Tab) {
        viewModelScope.launch { tabRepository.setFavorite(tab.id, !tab.isFavorite) }
    }
}

/**
 * A blank query matches every tab. Otherwise the query is searched case-insensitively in the title
 * or the artist. Tags combine with AND, and an empty set matches all. For example, {jazz, latin}
 * matches a tab tagged jazz and latin but not one tagged only jazz.
 */
private fun TabListUiState.matches(tab: Tab): Boolean =
    (searchQuery.isBlank() ||
        tab.title.contains(searchQuery, ignoreCase = true) ||
        tab.artist.contains(searchQuery, ignoreCase = true)) &&
        (!favoritesOnly || tab.isFavorite) &&
        (keyFilter == null || tab.key == keyFilter) &&
        (difficulty == null || tab.difficulty == difficulty) &&
        parseTags(tab.tags).containsAll(tagFilter)

private fun SortOption.comparator(): Comparator<Tab> = when (this) {
    // Case-insensitive, so "autumn Leaves" sorts before "Blue Bossa". sortedWith is stable, so
    // equal titles keep the repository's order.
    SortOption.TITLE_ASC -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.title }
    SortOption.ARTIST_ASC -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.artist }
    // Age is taken from the id, so newest means the highest id.
    SortOption.NEWEST -> compareByDescending { it.id }
    SortOption.OLDEST -> compareBy { it.id }
}
