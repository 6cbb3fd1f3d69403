/*
 * Holds the editable form for a new or existing tab, where a tabId of -1 means new. init copies an
 * existing tab into both loaded and uiState, and hasChanges compares uiState with that snapshot.
 * Every line and note edit goes through editLines. It rebuilds the nested lists before changing
 * them, so the lists in the previous uiState are not mutated. save checks the title, records
 * uiState as loaded, builds a Tab with trimmed title and artist and JSON tags, and then inserts or
 * updates it.
 */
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

    private val tabId: Int = savedStateHandle["tabId"] ?: -1

    // Compose state so text fields keep up with typing.
    var uiState by mutableStateOf(TabEditorUiState())
        private set
    var showError by mutableStateOf(false)
        private set
    /**
     * The snapshot hasChanges compares against. It is the loaded tab, or the state at the last
     * save.
     */
    private var loaded = TabEditorUiState()
    /**
     * Stays true from the start of a save until the repository call returns.
     */
    private var saving = false

    val hasChanges get() = uiState != loaded

    init {
        viewModelScope.launch {
            tabRepository.getTab(tabId)?.run {
                // Tags are shown as one comma-separated string, so stored tags for blues and slow
                // appear as "blues, slow". save turns the text back through parseTagInput and
                // tagsToJson.
                loaded = TabEditorUiState(title, artist, key, difficulty, parseTags(tags).joinToString(", "), parseContent(content), isFavorite)
                uiState = loaded
            }
        }
    }

    fun update(transform: (TabEditorUiState) -> TabEditorUiState) {
        uiState = transform(uiState)
        // Only save sets the error. Typing a title that is not blank clears it at once.
        if (uiState.title.isNotBlank()) showError = false
    }

    fun addLine() = editLines { add(mutableListOf()) }

    /**
     * index must be a valid line index, since removeAt throws otherwise.
     */
    fun deleteLine(index: Int) = editLines { removeAt(index) }

    // A null index adds a new line or note.
    internal fun applyNote(target: HolePickerTarget, note: TabNote) = editLines {
        // A null or out-of-range lineIndex appends a new empty line, and the note is added to it.
        // For example, a null target on two lines creates a third line holding the note.
        val line = getOrNull(target.lineIndex ?: -1) ?: mutableListOf<TabNote>().also { add(it) }
        // A noteIndex within the line replaces that note. Null or out of range appends. The !!
        // only runs after an index matched, so the value is non-null there.
        if (target.noteIndex in line.indices) line[target.noteIndex!!] = note else line += note
    }

    /**
     * Both indices must exist in the current lines.
     */
    fun deleteNote(lineIndex: Int, noteIndex: Int) = editLines { this[lineIndex].removeAt(noteIndex) }

    fun save(onSaved: (Int) -> Unit) {
        showError = uiState.title.isBlank()
        // A second tap mid-save would insert a new tab twice.
        if (showError || saving) return
        saving = true
        // loaded is set before the write runs, so hasChanges turns false at once.
        loaded = uiState
        val tab = with(uiState) {
            Tab(tabId, title.trim(), artist.trim(), key, difficulty, tagsToJson(parseTagInput(tagsText)), writeContent(lines), isFavorite)
        }
        viewModelScope.launch {
            // onSaved receives the new id from insert for a new tab, or the existing tabId after
            // update.
            val id = if (tabId == -1) tabRepository.insert(tab) else tabId.also { tabRepository.update(tab) }
            saving = false
            onSaved(id)
        }
    }

    private fun editLines(edit: MutableList<MutableList<TabNote>>.() -> Unit) {
        uiState = uiState.copy(lines = uiState.lines.mapTo(mutableListOf()) { it.toMutableList() }.apply(edit))
    }
}
