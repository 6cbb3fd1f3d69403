/*
 * Shows one tab and offers a favourite toggle and deletion. uiState follows the repository's flow
 * for the "tabId" argument, starts from an empty Tab() until the first non-null value, and is
 * shared eagerly in viewModelScope.
 */
package com.teldevel.chromaticharptabs.ui.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import com.teldevel.chromaticharptabs.data.TabRepository
import com.teldevel.chromaticharptabs.data.model.Tab

data class TabDetailUiState(val tab: Tab = Tab())

class TabDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val tabRepository: TabRepository
) : ViewModel() {

    private val tabId: Int = savedStateHandle.get<Int>("tabId") ?: -1

    // A missing tab (just deleted) keeps the last state, so the screen does not blank out as it leaves.
    val uiState: StateFlow<TabDetailUiState> = tabRepository.tab(tabId)
        .filterNotNull()
        .map { TabDetailUiState(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, TabDetailUiState())

    fun toggleFavorite() {
        // The snapshot is read before the launch, so the flip is relative to the state the screen
        // last showed.
        val tab = uiState.value.tab
        viewModelScope.launch { tabRepository.setFavorite(tab.id, !tab.isFavorite) }
    }

    /**
     * onDone runs only after the delete returns. If viewModelScope is cancelled first, onDone
     * never runs.
     */
    fun removeTab(onDone: () -> Unit) {
        viewModelScope.launch {
            tabRepository.delete(tabId)
            onDone()
        }
    }
}
