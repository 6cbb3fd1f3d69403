/*
 * Robolectric tests that launch MainActivity at 400×900 dp and drive each screen through the
 * Compose test rule. Nodes are found by string-resource text or by content description. Tabs are
 * seeded directly into the application's tabRepository, and results are checked both on screen and
 * back in the repository. Tones are observed through ShadowAudioTrack: toneListener decodes each
 * written buffer and runs MicrophonePitchDetector on it. The practice test feeds a synthetic sine
 * wave in through ShadowAudioRecord.
 */
package com.teldevel.chromaticharptabs

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioTrack
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.teldevel.chromaticharptabs.data.model.Tab
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.data.notation.parseContent
import com.teldevel.chromaticharptabs.data.notation.writeContent
import com.teldevel.chromaticharptabs.data.util.parseTags
import com.teldevel.chromaticharptabs.ui.audio.MicrophonePitchDetector
import java.nio.ByteBuffer
import java.time.Duration
import java.nio.ByteOrder
import kotlin.math.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack

// Each job as a user drives it, from MainActivity.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class AppJobsTest {
    /**
     * The empty rule launches no activity. ActivityScenario starts MainActivity, and the rule
     * finds its Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<ChromaticHarpTabsApplication>()
    /**
     * Stays null until launch, and tearDown closes whatever was launched.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    // The last tone written to an AudioTrack, as the track and its frequency.
    private var lastTrack: AudioTrack? = null
    /**
     * Stays 0.0 when the detector finds no pitch in a buffer.
     */
    private var lastTone = 0.0
    private val toneListener = ShadowAudioTrack.OnAudioDataWrittenListener { track, data, format ->
        val samples = ShortArray(data.size / 2)
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
        // copyOf pads shorter buffers with zeros, or cuts longer ones, to the length the detector
        // is given.
        lastTone = MicrophonePitchDetector.detectPitch(samples.copyOf(4096), format.sampleRate) ?: 0.0
        // The track is kept so assertSilent can read its state.
        lastTrack = track
    }

    @After
    fun tearDown() {
        // Removing the listener also runs in tests that never added it. The scenario is closed so
        // each test starts a fresh activity.
        ShadowAudioTrack.removeAudioDataListener(toneListener)
        scenario?.close()
    }

    @Volatile
    private var micTone = 0.0

    private fun text(id: Int, vararg args: Any) = app.getString(id, *args)

    /**
     * Tabs are inserted in order, and their ids are returned in the same order.
     */
    private fun seed(vararg tabs: Tab): List<Int> = runBlocking { tabs.map { app.tabRepository.insert(it) } }

    /**
     * By default, onboarding is marked as seen so the app opens straight on the library.
     */
    private fun launch(onboardingSeen: Boolean = true) {
        if (onboardingSeen) app.settingsRepository.setOnboardingSeen(true)
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Polls for up to 5 s until the presence of the text matches shown, and fails on timeout.
     */
    private fun waitFor(text: String, shown: Boolean = true) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == shown }

    private fun waitGone(text: String) = waitFor(text, shown = false)

    /**
     * onNodeWithText fails if the text matches no node or more than one.
     */
    private fun click(id: Int) = compose.onNodeWithText(text(id)).performClick()

    private fun clickIcon(description: String) = compose.onNodeWithContentDescription(description).performClick()

    private fun SemanticsNodeInteraction.center(): Offset = fetchSemanticsNode().boundsInRoot.center

    /**
     * The root-space top edge, used to compare the order of rows in the list.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun choose(menu: Int, option: String) {
        // The menu is opened by its label. The option text can also match an already visible node,
        // so the last match is taken as the menu item.
        compose.onNodeWithText(text(menu)).performScrollTo().performClick()
        compose.onAllNodesWithText(option).onLast().performClick()
    }

    // waitUntil stops driving frames while a finger is held, so the clock is moved by hand.
    private fun settleUntil(what: String, condition: () -> Boolean) {
        // Fifty rounds of 100 ms allow up to 5 s of virtual time. The error then reports the last
        // tone heard.
        repeat(50) {
            if (condition()) return
            compose.mainClock.advanceTimeBy(100)
            // The main looper is idled for the same span so that posted audio work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        throw AssertionError("$what, last tone $lastTone")
    }

    /**
     * Passes once the last tone is within 2 Hz of the expected value.
     */
    private fun assertTone(expected: Double) = settleUntil("tone $expected") { abs(lastTone - expected) < 2.0 }

    /**
     * Passes only once the last track written reports STATE_UNINITIALIZED. If no track was
     * written, it never passes.
     */
    private fun assertSilent() = settleUntil("silence") { lastTrack?.state == AudioTrack.STATE_UNINITIALIZED }

    @Test
    fun libraryListsSearchesFiltersSortsAndFavourites() {
        // The second tab has no artist, and one title starts in lower case. This exercises the
        // unknown-artist label and case-insensitive sorting.
        seed(
            Tab(title = "Moon River", artist = "Mancini", key = "C", difficulty = "Easy", tags = """["ballad"]"""),
            Tab(title = "Blue Bossa", key = "G", difficulty = "Hard", tags = """["jazz","latin"]"""),
            Tab(title = "autumn Leaves", artist = "Kosma", key = "G", difficulty = "Medium", tags = """["jazz"]""")
        )
        launch()
        waitFor("Moon River")
        compose.onNodeWithText(text(R.string.unknown_artist)).assertExists()
        compose.onNodeWithText("ballad").assertExists()
        // The default title sort is case-insensitive. A case-sensitive sort would put the
        // lower-case title last.
        assertTrue(top("autumn Leaves") < top("Blue Bossa") && top("Blue Bossa") < top("Moon River"))

        // The upper-case query still matches, which shows the search ignores case.
        compose.onNodeWithText(text(R.string.search_label)).performTextInput("MOON")
        waitGone("Blue Bossa")
        compose.onNodeWithText(text(R.string.search_label)).performTextReplacement("zzz")
        waitFor(text(R.string.empty_search))
        clickIcon(text(R.string.clear_search))
        // Each filter narrows the list; clear all restores it.
        listOf(R.string.key_filter_label to "G", R.string.difficulty_label to "Hard", R.string.tags_label to "latin").forEach {
            choose(it.first, it.second)
            // Back closes the tag menu.
            if (it.second == "latin") Espresso.pressBack() // the tag menu stays open for more tags
            waitGone(if (it.second == "G") "Moon River" else "autumn Leaves")
            compose.onNodeWithText(text(R.string.clear_filters)).performScrollTo().performClick()
            waitFor("autumn Leaves")
        }
        // Newest is the highest id, so the last seeded tab comes first. Oldest reverses this.
        choose(R.string.sort_label, text(R.string.sort_option_newest))
        compose.waitUntil(5_000) { top("autumn Leaves") < top("Blue Bossa") }
        choose(R.string.sort_label, text(R.string.sort_option_oldest))
        compose.waitUntil(5_000) { top("Moon River") < top("Blue Bossa") }
        choose(R.string.sort_label, text(R.string.sort_option_artist))
        // The tab with no artist sorts first because its artist string is empty. The other two
        // follow in artist order.
        compose.waitUntil(5_000) { top("Blue Bossa") < top("autumn Leaves") && top("autumn Leaves") < top("Moon River") }

        // Under the artist sort, the third toggle belongs to the first seeded tab. Favourites-only
        // then hides the other two.
        compose.onAllNodesWithContentDescription(text(R.string.favorite_toggle))[2].performClick()
        compose.onNodeWithContentDescription(text(R.string.favorites_only)).performScrollTo().performClick()
        waitGone("Blue Bossa")
        // The favourite and the filter must survive recreating the activity.
        scenario!!.recreate()
        waitFor("Moon River")
        compose.onNodeWithContentDescription(text(R.string.favorite_toggle)).assertIsOn()

        clickIcon(text(R.string.add_new_tab))
        waitFor(text(R.string.editor_title))
    }

    @Test
    fun detailShowsPlaysAndDeletesATab() {
        // Only this test adds the listener, so only its tones are recorded.
        ShadowAudioTrack.addAudioDataListener(toneListener)
        // One line holding blow 4 and then draw 4 with the slide.
        val content = writeContent(listOf(listOf(TabNote(4, true, false), TabNote(4, false, true))))
        seed(Tab(title = "Moon River", artist = "Mancini", key = "C", difficulty = "Easy", tags = """["ballad"]""", content = content))
        launch()
        waitFor("Moon River")
        compose.onNodeWithText("Moon River").performClick()
        waitFor("Mancini")
        listOf("C", "Easy", "ballad").forEach { compose.onNodeWithText(it).assertExists() }

        clickIcon(text(R.string.notation_info_button))
        waitFor(text(R.string.notation_info_title))
        click(R.string.close_button)
        waitGone(text(R.string.notation_info_title))

        // Index 1 is the second note. down is sent without up, so the finger stays held and
        // settleUntil drives the clock.
        compose.onAllNodesWithContentDescription(text(R.string.play_note))[1].performTouchInput { down(center) }
        assertTone(523.25) // draw 4 with the slide
        compose.onAllNodesWithContentDescription(text(R.string.play_note))[1].performTouchInput { up() }
        assertSilent()

        clickIcon(text(R.string.favorite_toggle))
        // The first tab inserted into the empty database is read back as id 1.
        compose.waitUntil(5_000) { runBlocking { app.tabRepository.getTab(1)!!.isFavorite } }

        click(R.string.practice_button)
        waitFor(text(R.string.practice_line_counter, 1, 1))
        clickIcon(text(R.string.back_to_tab))
        clickIcon(text(R.string.edit_button))
        waitFor(text(R.string.editor_title))
        clickIcon(text(R.string.back_button))
        waitFor("Mancini")

        clickIcon(text(R.string.delete_button))
        // Cancel in the confirm dialog leaves the tab in place.
        click(R.string.cancel_button)
        compose.onNodeWithText("Mancini").assertExists()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the icon buttons' debounce
        clickIcon(text(R.string.delete_button))
        // The dialog's confirm button carries the delete text, while the toolbar icon carries it
        // only as a content description.
        click(R.string.delete_button)
        waitFor(text(R.string.empty_library))
        compose.onNodeWithText("Moon River").assertDoesNotExist()
    }

    private fun pickNote(addNote: SemanticsNodeInteraction, hole: Int, draw: Boolean = false, slide: Boolean = false) {
        // The picker's save also matches the save text, so the last match is clicked.
        addNote.performScrollTo().performClick()
        waitFor(text(R.string.hole_picker_title))
        compose.onNodeWithText("$hole").performClick()
        if (draw) click(R.string.draw_label)
        if (slide) click(R.string.slide_on_label)
        compose.onAllNodesWithText(text(R.string.save_button)).onLast().performClick()
        waitGone(text(R.string.hole_picker_title))
    }

    @Test
    fun editorCreatesAndEditsATab() {
        launch()
        clickIcon(text(R.string.add_new_tab))
        waitFor(text(R.string.editor_title))
        // Saving with no title shows the error and writes nothing.
        click(R.string.save_button)
        waitFor(text(R.string.error_required_fields))
        assertTrue(runBlocking { app.tabRepository.getTab(1) } == null)

        compose.onNodeWithText(text(R.string.title_label)).performTextInput("Night Train")
        compose.onNodeWithText(text(R.string.artist_label)).performTextInput("Oscar")
        compose.onNodeWithText(text(R.string.key_label)).performClick()
        compose.onNodeWithText(text(R.string.key_g)).performClick()
        compose.onNodeWithText(text(R.string.difficulty_label)).performClick()
        compose.onNodeWithText(text(R.string.difficulty_medium)).performClick()
        compose.onNodeWithText(text(R.string.tags_label)).performTextInput("blues, slow")
        click(R.string.add_new_line)
        pickNote(compose.onNodeWithText(text(R.string.add_note)), 4)
        pickNote(compose.onNodeWithText(text(R.string.add_note)), 5, draw = true, slide = true)
        compose.onNodeWithText(text(R.string.add_new_line)).performScrollTo().performClick()
        pickNote(compose.onAllNodesWithText(text(R.string.add_note))[1], 6, draw = true)
        click(R.string.save_button)

        waitFor("Oscar")
        waitFor("slow")
        val tab = runBlocking { app.tabRepository.getTab(1)!! }
        // Checks the stored key and difficulty, and the tags parsed back from the comma-separated
        // input.
        assertEquals(listOf("G", "Medium", listOf("blues", "slow")), listOf(tab.key, tab.difficulty, parseTags(tab.tags)))
        assertEquals(
            listOf(listOf(TabNote(4, true, false), TabNote(5, false, true)), listOf(TabNote(6, false, false))),
            parseContent(tab.content)
        )
        clickIcon(text(R.string.back_button))
        waitFor("Night Train")
        compose.onNodeWithText(text(R.string.library_title)).assertExists()

        compose.onNodeWithText("Night Train").performClick()
        clickIcon(text(R.string.edit_button))
        waitFor(text(R.string.editor_title))
        compose.onNodeWithText("Night Train").performTextReplacement("Night Bus")
        // Tapping the note labelled 5 selects it for delete_note.
        compose.onNodeWithText("5").performScrollTo().performClick()
        click(R.string.delete_note)
        // Back with pending edits opens a dialog. Cancel keeps the editor open with the edits
        // intact.
        clickIcon(text(R.string.back_button))
        click(R.string.cancel_button)
        compose.onNodeWithText("Night Bus").assertExists()
        click(R.string.save_button)
        compose.waitUntil { runBlocking { app.tabRepository.getTab(1)!!.title == "Night Bus" } }
        assertEquals(listOf(TabNote(4, true, false)), parseContent(runBlocking { app.tabRepository.getTab(1)!! }.content)[0])
    }

    @Test
    fun practiceFollowsTheMicrophoneLineByLine() {
        // The phase carries over between reads, so the sine wave runs on without a break across
        // buffers.
        var phase = 0.0
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(data: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                    // Each read takes at least 20 ms of real time.
                    Thread.sleep(20)
                    for (i in 0 until size) {
                        // Each sample advances the phase by 2π·f / sample rate. A micTone of 0
                        // writes silence.
                        phase += 2 * PI * micTone / MicrophonePitchDetector.SAMPLE_RATE
                        data[offset + i] = if (micTone == 0.0) 0 else (8000 * sin(phase)).toInt().toShort()
                    }
                    return size
                }
            }
        }
        val lines = listOf(listOf(TabNote(4, true, false), TabNote(4, false, false)), listOf(TabNote(5, true, false)))
        seed(Tab(title = "Scale", content = writeContent(lines)))
        launch()
        compose.onNodeWithText("Scale").performClick()
        click(R.string.practice_button)
        waitFor(text(R.string.practice_line_counter, 1, 2))
        // Previous is disabled on the first line, and next is disabled on the last line.
        compose.onNodeWithContentDescription(text(R.string.previous_line)).assertIsNotEnabled()
        clickIcon(text(R.string.next_line))
        waitFor(text(R.string.practice_line_counter, 2, 2))
        compose.onNodeWithContentDescription(text(R.string.next_line)).assertIsNotEnabled()
        clickIcon(text(R.string.previous_line))
        waitFor(text(R.string.practice_line_counter, 1, 2))

        clickIcon(text(R.string.practice_mic_on))
        // Before the permission is granted, turning the mic on reports it as unavailable.
        waitFor(text(R.string.practice_mic_unavailable))

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        clickIcon(text(R.string.practice_mic_on))
        compose.waitUntil { compose.onAllNodesWithContentDescription(text(R.string.practice_mic_off)).fetchSemanticsNodes().isNotEmpty() }
        listOf(523.25, 440.0).forEach { // blow 4, then a wrong note that keeps the line
            micTone = it
            // The real-time sleep lets the audio source deliver the tone before the next one
            // replaces it.
            Thread.sleep(300)
            compose.waitForIdle()
        }
        waitFor(text(R.string.practice_line_counter, 1, 2))
        micTone = 493.88 // draw 4 ends the line
        waitFor(text(R.string.practice_line_counter, 2, 2))
    }

    @Test
    fun virtualHarmonicaPlaysTheKeyUnderTheFinger() {
        ShadowAudioTrack.addAudioDataListener(toneListener)
        launch()
        // The icon is found by a literal content description, not by a string resource.
        clickIcon("Abrir harmônica")
        waitFor(text(R.string.virtual_harmonica))
        (1..12).forEach { assertEquals(2, compose.onAllNodesWithText("$it").fetchSemanticsNodes().size) }
        // Index 0 is the blow row, because that row is composed first.
        val blow4 = compose.onAllNodesWithText("4")[0].center()
        val draw4 = compose.onAllNodesWithText("4")[1].center()
        val slide = compose.onNodeWithText(text(R.string.slide_hold)).center()

        // Pointer 0 goes down and stays down.
        compose.onRoot().performTouchInput { down(0, blow4) }
        assertTone(523.25)
        // The same pointer slides onto draw 4, and the tone changes without a lift.
        compose.onRoot().performTouchInput { moveTo(0, draw4) }
        assertTone(493.88)
        // A second pointer holds the slide button while pointer 0 stays on draw 4.
        compose.onRoot().performTouchInput { down(1, slide) }
        assertTone(523.25)
        // Lifting both pointers must clear the key and release the track.
        compose.onRoot().performTouchInput { up(1); up(0) }
        assertSilent()

        clickIcon(text(R.string.back_button))
        waitFor(text(R.string.library_title))
    }

    private fun backgroundLuminance(): Float {
        var luminance = 0f
        scenario!!.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Samples the pixel 40 px above the bottom centre of the drawn decor view.
            // @GraphicsMode NATIVE makes the drawing real, and luminance above 0.5 counts as a
            // light background.
            luminance = android.graphics.Color.valueOf(bitmap.getPixel(view.width / 2, view.height - 40)).luminance()
        }
        return luminance
    }

    private fun lastHaptic(): Int {
        var haptic = -1
        scenario!!.onActivity {
            val content = it.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
            // Reads the last haptic constant recorded on the first child of the content root, or
            // -1 if none was recorded.
            haptic = shadowOf(content.getChildAt(0)).lastHapticFeedbackPerformed()
        }
        return haptic
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun settingsThemeAndHapticsApplyAndStay() {
        launch()
        clickIcon(text(R.string.favorites_only))
        // The favourites toggle must trigger haptic feedback while haptics are at their default.
        assertTrue(lastHaptic() >= 0)
        assertTrue(backgroundLuminance() > 0.5f)
        clickIcon("Abrir configurações")
        click(R.string.theme_dark)
        compose.waitForIdle()
        assertTrue(backgroundLuminance() < 0.5f)
        // Tapping the haptics detail text switches haptics off.
        click(R.string.settings_haptics_detail)
        // After recreation, the activity must stay on settings with the dark theme and with
        // haptics off.
        scenario!!.recreate()
        waitFor(text(R.string.settings_title))
        assertTrue(backgroundLuminance() < 0.5f)
        assertFalse(app.settingsRepository.hapticsEnabled.value)
        clickIcon(text(R.string.back_button))
        waitFor(text(R.string.library_title))
        assertTrue(backgroundLuminance() < 0.5f)
        clickIcon(text(R.string.favorites_only))
        // On the recreated view, with haptics off, the toggle records no feedback.
        assertEquals(-1, lastHaptic())

        clickIcon("Abrir configurações")
        click(R.string.theme_light)
        compose.waitForIdle()
        assertTrue(backgroundLuminance() > 0.5f)
    }

    @Test
    fun onboardingShowsOnFirstLaunchAndFromSettings() {
        launch(onboardingSeen = false)
        val steps = listOf(R.string.onboarding_title_library, R.string.onboarding_title_create, R.string.onboarding_title_practice)
        waitFor(text(R.string.onboarding_title_app))
        steps.forEach {
            // The last clickable node advances to the next onboarding step.
            compose.onAllNodes(hasClickAction()).onLast().performClick()
            waitFor(text(it))
        }
        click(R.string.onboarding_finish)
        waitFor(text(R.string.library_title))
        // Back from the library finishes the activity, so onboarding is not left below it.
        Espresso.pressBackUnconditionally()
        scenario!!.onActivity { assertTrue(it.isFinishing) }
        scenario!!.close()

        // launch(false) does not reset the flag. Finishing onboarding in the first run stored it,
        // so the library opens.
        launch(onboardingSeen = false)
        waitFor(text(R.string.library_title))
        clickIcon("Abrir configurações")
        // Reopening onboarding from settings and skipping it returns to the library.
        click(R.string.settings_view_onboarding)
        click(R.string.onboarding_skip)
        waitFor(text(R.string.library_title))
        compose.onNodeWithText(text(R.string.onboarding_title_app)).assertDoesNotExist()
        Espresso.pressBackUnconditionally() // one library, no settings below it
        scenario!!.onActivity { assertTrue(it.isFinishing) }
    }
}
