/*
 * Checks the data rules through the real functions and repository: tag and content parsing,
 * harmonica note frequencies, repository changes reaching its flow, pitch detection on synthetic
 * audio, and how practice marks notes. Tests that touch storage share the repository built on the
 * Robolectric application context, and the flow and practice tests drive coroutines and the main
 * looper by hand.
 */
package com.teldevel.chromaticharptabs

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.teldevel.chromaticharptabs.data.TabRepository
import com.teldevel.chromaticharptabs.data.model.Tab
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.data.notation.*
import com.teldevel.chromaticharptabs.data.util.parseTagInput
import com.teldevel.chromaticharptabs.data.util.parseTags
import com.teldevel.chromaticharptabs.ui.audio.MicrophonePitchDetector.Companion.detectPitch
import com.teldevel.chromaticharptabs.ui.components.notation.NoteVisualState
import com.teldevel.chromaticharptabs.ui.viewmodels.PracticeViewModel
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

// The rules the jobs rest on: tags, content, note frequencies, storage, pitch and practice marking.
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {
    /**
     * JUnit makes a new class instance for each test, so each test gets its own repository object.
     */
    private val repository = TabRepository(ApplicationProvider.getApplicationContext())

    @Test
    fun tagsParseOnlyFromAnArrayOfStrings() {
        assertEquals(listOf("blues", "slow"), parseTags("""["blues","slow"]"""))
        assertEquals(emptyList<String>(), parseTags("[]"))
        // Comma-separated text is not a JSON array, so it yields no tags instead of a split list.
        assertEquals(emptyList<String>(), parseTags("blues, slow"))
        // Free input is trimmed, blank entries are dropped and the repeated "blues" is kept once,
        // in first-seen order.
        assertEquals(listOf("blues", "slow"), parseTagInput(" blues, ,slow,blues "))
    }

    @Test
    fun contentReadsBackWhatWasWrittenAndNothingFromBadText() {
        val lines = listOf(listOf(TabNote(4, true, false), TabNote(7, false, true)), listOf(TabNote(12, true, true)))
        assertEquals(lines, parseContent(writeContent(lines)))
        // Text that cannot be parsed gives an empty list rather than an exception.
        assertEquals(emptyList<List<TabNote>>(), parseContent("not json"))
    }

    @Test
    fun frequenciesFollowTheChromaticInC() {
        // The same hole gives C5 (523.25 Hz) in one state and B4 (493.88 Hz) in another, and holes
        // 0 and 13 lie outside the map and give null.
        assertEquals(523.25, HarmonicaNoteMap.frequencyFor(TabNote(4, true, false))!!, 0.01)
        assertEquals(493.88, HarmonicaNoteMap.frequencyFor(TabNote(4, false, false))!!, 0.01)
        assertEquals(277.18, HarmonicaNoteMap.frequencyFor(TabNote(1, true, true))!!, 0.01)
        assertNull(HarmonicaNoteMap.frequencyFor(TabNote(13, true, false)))
        assertNull(HarmonicaNoteMap.frequencyFor(TabNote(0, true, false)))
    }

    @Test
    fun storageChangesReachTheFlow() = runBlocking {
        // An unlimited channel never suspends the collector, so each receive below matches exactly
        // one emission of the flow, in order.
        val seen = Channel<List<Tab>>(Channel.UNLIMITED)
        val collector = launch { repository.tabs.collect { seen.send(it) } }
        // The first emission is expected to be the empty store before anything is written.
        assertEquals(emptyList<Tab>(), seen.receive())
        val id = repository.insert(Tab(title = "Moon River", tags = """["ballad"]"""))
        assertEquals(listOf(Tab(id = id, title = "Moon River", tags = """["ballad"]""")), seen.receive())
        repository.update(Tab(id = id, title = "Moon River", key = "C"))
        assertEquals("C", seen.receive().single().key)
        repository.setFavorite(id, true)
        assertEquals(true, seen.receive().single().isFavorite)
        repository.delete(id)
        assertEquals(emptyList<Tab>(), seen.receive())
        // runBlocking waits for its child coroutines, so without this cancel the endless collect
        // would keep the test from ending.
        collector.cancel()
    }

    @Test
    fun pitchIsFoundInASineAndNotInSilence() {
        // 2048 samples at 16000 Hz with amplitude 8000 is about 0.128 s of a 659.26 Hz tone;
        // detection must land within 1 Hz of it.
        val sine = ShortArray(2048) { (8000 * sin(2 * PI * 659.26 * it / 16000)).toInt().toShort() }
        assertEquals(659.26, detectPitch(sine, 16000)!!, 1.0)
        assertNull(detectPitch(ShortArray(2048), 16000))
    }

    @Test
    fun practiceMarksAWrongNoteAndMovesOnWithTheRightOne() {
        val id = runBlocking {
            repository.insert(Tab(title = "Scale", content = writeContent(listOf(listOf(TabNote(1, true, false), TabNote(1, false, false))))))
        }
        val practice = PracticeViewModel(SavedStateHandle(mapOf("tabId" to id)), repository)
        // The view model loads the tab through posted work, so the main looper is pumped until its
        // lines appear.
        while (practice.uiState.value.lines.isEmpty()) ShadowLooper.idleMainLooper()
        // 300 Hz misses the first note (about 262 Hz): that note is marked wrong and the index
        // stays at 0.
        practice.onPitch(300.0)
        assertEquals(listOf(NoteVisualState(isWrong = true), NoteVisualState()), practice.uiState.value.noteStates)
        // 262 Hz matches the first note, so it turns correct and the index moves to 1.
        practice.onPitch(262.0)
        assertEquals(1, practice.uiState.value.noteIndex)
        assertEquals(NoteVisualState(isCorrect = true), practice.uiState.value.noteStates[0])
    }
}
