package com.teldevel.chromaticharptabs.ui.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.teldevel.chromaticharptabs.data.TabRepository
import com.teldevel.chromaticharptabs.data.model.Tab
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.data.notation.parseContent
import com.teldevel.chromaticharptabs.data.notation.writeContent
import com.teldevel.chromaticharptabs.data.util.parseTagInput
import com.teldevel.chromaticharptabs.data.util.parseTags
import com.teldevel.chromaticharptabs.data.util.tagsToJson
import com.teldevel.chromaticharptabs.ui.screens.HolePickerTarget

// Tags as comma-separated text, content as lines of notes.
data class TabEditorUiState(
    val title: String = "",
    val artist: String = "",
    val key: String = "",
    val difficulty: String = "",
    val tagsText: String = "",
    val lines: List<List<TabNote>> = emptyList(),
    val isFavorite: Boolean = false
)

class TabEditorViewModel(
    savedStateHandle: SavedStateHandle,
    private val tabRepository: TabRepository
) : ViewModel() {

    // -1 opens an empty editor for a new tab.
    private val tabId: Int = savedStateHandle.get<Int>("tabId") ?: -1

    // Compose state rather than a flow, so text fields update in step with typing.
    var uiState by mutableStateOf(TabEditorUiState())
        private set
    var showError by mutableStateOf(false)
        private set
    private var loaded = TabEditorUiState()
    private var saving = false

    val hasChanges: Boolean get() = uiState != loaded

    init {
        if (tabId != -1) viewModelScope.launch {
            tabRepository.getTab(tabId)?.let { tab ->
                loaded = TabEditorUiState(
                    tab.title, tab.artist, tab.key, tab.difficulty,
                    parseTags(tab.tags).joinToString(", "), parseContent(tab.content), tab.isFavorite
                )
                uiState = loaded
            }
        }
    }

    fun update(transform: (TabEditorUiState) -> TabEditorUiState) {
        uiState = transform(uiState)
        if (uiState.title.isNotBlank()) showError = false
    }

    fun addLine() = setLines(uiState.lines + listOf(emptyList()))

    fun deleteLine(index: Int) = setLines(uiState.lines.filterIndexed { i, _ -> i != index })

    // No line index starts a new line with the note; no note index appends it to the line.
    internal fun applyNote(target: HolePickerTarget, note: TabNote) {
        val lines = uiState.lines.toMutableList()
        val lineIndex = target.lineIndex
        if (lineIndex == null || lineIndex !in lines.indices) {
            lines.add(listOf(note))
        } else {
            val line = lines[lineIndex].toMutableList()
            val noteIndex = target.noteIndex
            if (noteIndex == null || noteIndex !in line.indices) line.add(note) else line[noteIndex] = note
            lines[lineIndex] = line
        }
        setLines(lines)
    }

    fun deleteNote(lineIndex: Int, noteIndex: Int) = setLines(uiState.lines.mapIndexed { i, line ->
        if (i == lineIndex) line.filterIndexed { j, _ -> j != noteIndex } else line
    })

    fun save(onSaved: (Int) -> Unit) {
        val state = uiState
        showError = state.title.isBlank()
        // A second tap while saving would insert the new tab twice.
        if (showError || saving) return
        saving = true
        val tab = Tab(
            id = if (tabId == -1) 0 else tabId,
            title = state.title.trim(),
            artist = state.artist.trim(),
            key = state.key,
            difficulty = state.difficulty,
            tags = tagsToJson(parseTagInput(state.tagsText)),
            content = writeContent(state.lines),
            isFavorite = state.isFavorite
        )
        viewModelScope.launch {
            val id = if (tabId == -1) tabRepository.insert(tab) else tabId.also { tabRepository.update(tab) }
            loaded = state
            saving = false
            onSaved(id)
        }
    }

    private fun setLines(lines: List<List<TabNote>>) {
        uiState = uiState.copy(lines = lines)
    }
}
