/*
 * Follows progress through a tab's notes while the player plays into the microphone. init loads
 * the tab named by the "tabId" argument and splits its content into lines. Every change of line
 * goes through atLine, which clamps the index, sets noteIndex back to 0 and builds a fresh
 * NoteVisualState for each note. onPitch checks each detected frequency against the current note.
 * It then marks the note wrong, moves to the next note, or moves to the next line after the last
 * note of any line but the last.
 */
package com.teldevel.chromaticharptabs.ui.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.log2

import com.teldevel.chromaticharptabs.data.TabRepository
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.data.notation.HarmonicaNoteMap
import com.teldevel.chromaticharptabs.data.notation.parseContent
import com.teldevel.chromaticharptabs.ui.components.notation.NoteVisualState

data class PracticeUiState(
    val title: String = "",
    val lines: List<List<TabNote>> = emptyList(),
    val currentLine: Int = 0,
    val noteIndex: Int = 0,
    val noteStates: List<NoteVisualState> = emptyList(),
    val listening: Boolean = false,
    val micUnavailable: Boolean = false
)

class PracticeViewModel(
    savedStateHandle: SavedStateHandle,
    private val tabRepository: TabRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(PracticeUiState())
    val uiState: StateFlow<PracticeUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // A missing argument becomes -1. If no tab is found, the coroutine ends and the state
            // stays at its defaults, with an empty title and no lines.
            val tab = tabRepository.getTab(savedStateHandle.get<Int>("tabId") ?: -1) ?: return@launch
            _uiState.update { it.copy(title = tab.title, lines = parseContent(tab.content)).atLine(0) }
        }
    }

    fun nextLine() = _uiState.update { it.atLine(it.currentLine + 1) }

    fun previousLine() = _uiState.update { it.atLine(it.currentLine - 1) }

    fun setListening(listening: Boolean) = _uiState.update {
        // Turning listening on clears micUnavailable. Turning it off leaves the flag as it was.
        it.copy(listening = listening, micUnavailable = !listening && it.micUnavailable)
    }

    fun setMicUnavailable(unavailable: Boolean) = _uiState.update { it.copy(micUnavailable = unavailable) }

    fun onPitch(frequency: Double) {
        // Zero or negative values mean no pitch was found, so they are ignored.
        if (frequency <= 0.0) return
        _uiState.update { state ->
            val line = state.lines.getOrNull(state.currentLine) ?: return@update state
            // After the last note of the last line, noteIndex equals the line size. From then on
            // every pitch returns the state unchanged here.
            val note = line.getOrNull(state.noteIndex) ?: return@update state
            // A note with no frequency (hole outside 1-12) cannot be played, so any pitch passes it.
            val expected = HarmonicaNoteMap.frequencyFor(note)
            // The interval is measured in semitones, with half a semitone allowed. For an expected
            // 523.25 Hz, 530 Hz gives 12·log2(1.0129) ≈ 0.22, which is correct, and 540 Hz gives ≈
            // 0.55, which is wrong.
            val correct = expected == null || abs(12 * log2(frequency / expected)) <= 0.5
            val states = state.noteStates.toMutableList()
            states[state.noteIndex] =
                if (correct) NoteVisualState(isCorrect = true) else states[state.noteIndex].copy(isWrong = true)
            when {
                !correct -> state.copy(noteStates = states)
                // Moving to the next line through atLine discards the marks of the line just
                // finished. On the last line, the else branch keeps them.
                state.noteIndex == line.lastIndex && state.currentLine < state.lines.lastIndex ->
                    state.atLine(state.currentLine + 1)
                else -> state.copy(noteIndex = state.noteIndex + 1, noteStates = states)
            }
        }
    }

    private fun PracticeUiState.atLine(index: Int): PracticeUiState {
        val line = index.coerceIn(0, lines.lastIndex.coerceAtLeast(0))
        val size = lines.getOrNull(line)?.size ?: 0
        return copy(currentLine = line, noteIndex = 0, noteStates = List(size) { NoteVisualState() })
    }
}
