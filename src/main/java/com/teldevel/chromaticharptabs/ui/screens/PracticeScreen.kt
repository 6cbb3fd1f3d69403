/*
 * Runs a practice session for one tab: it shows the current line's notes colored by correctness,
 * lets the user step between lines, and turns microphone listening on and off. The view model's
 * listening flag drives the flow. The mic button requests the record permission, a grant sets
 * listening, and an effect keyed on that flag starts the pitch detector, which feeds pitches to
 * the view model's onPitch. If the detector fails to start, listening is reset and a
 * mic-unavailable flag shows an error next to the button.
 */
package com.teldevel.chromaticharptabs.ui.screens

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.AppViewModelProvider
import com.teldevel.chromaticharptabs.ui.audio.MicrophonePitchDetector
import com.teldevel.chromaticharptabs.ui.components.common.DebouncedIconButton
import com.teldevel.chromaticharptabs.ui.components.common.HapticFloatingActionButton
import com.teldevel.chromaticharptabs.ui.components.notation.NoteGlyph
import com.teldevel.chromaticharptabs.ui.components.practice.PracticeLineCounter
import com.teldevel.chromaticharptabs.ui.components.practice.PracticeNavigationRow
import com.teldevel.chromaticharptabs.ui.theme.difficultyEasy
import com.teldevel.chromaticharptabs.ui.viewmodels.PracticeViewModel

@Composable
fun PracticeScreen(
    modifier: Modifier = Modifier,
    practiceViewModel: PracticeViewModel = viewModel(factory = AppViewModelProvider.Factory),
    onBack: () -> Unit
) {
    val uiState by practiceViewModel.uiState.collectAsStateWithLifecycle()
    val spacingMedium = dimensionResource(R.dimen.spacing_medium)
    val colors = MaterialTheme.colorScheme
    val context = LocalContext.current
    // The detector is created once while this screen stays in composition and is reused by every
    // listening cycle.
    val detector = remember { MicrophonePitchDetector(context) }
    // A denial leaves listening off. Listening is switched on only from this callback.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) practiceViewModel.setListening(true)
    }
    // This reruns each time listening flips. The result from MicDetectorDisposable is disposed
    // before each rerun and again when the screen leaves composition, and a new one is made even
    // when listening is false.
    DisposableEffect(uiState.listening) {
        // start reports failure by returning false. Listening is cleared so the effect reruns with
        // false instead of retrying.
        if (uiState.listening && !detector.start(practiceViewModel::onPitch)) {
            practiceViewModel.setListening(false)
            practiceViewModel.setMicUnavailable(true)
        }
        MicDetectorDisposable(detector)
    }

    Column(modifier.fillMaxSize().padding(spacingMedium), Arrangement.spacedBy(spacingMedium)) {
        BackTitleRow(uiState.title, stringResource(R.string.back_to_tab), onBack)
        // The counter is hidden when the tab has no lines.
        if (uiState.lines.isNotEmpty()) PracticeLineCounter(uiState.currentLine, uiState.lines.size, colors.primary, 1f)
        FlowRow(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
            // An out-of-range currentLine shows an empty row rather than failing.
            uiState.lines.getOrNull(uiState.currentLine).orEmpty().forEachIndexed { index, note ->
                val state = uiState.noteStates.getOrNull(index)
                NoteGlyph(
                    note.hole, note.isBlow, note.isSlide,
                    when {
                        // Correct wins over wrong when both are set.
                        state?.isCorrect == true -> difficultyEasy
                        state?.isWrong == true -> colors.error
                        else -> colors.onSurface
                    },
                    48.dp, index == uiState.noteIndex
                )
            }
        }
        PracticeNavigationRow(
            spacingMedium, practiceViewModel::previousLine, practiceViewModel::nextLine,
            uiState.currentLine > 0, uiState.currentLine < uiState.lines.lastIndex
        )
        Row(Modifier.fillMaxWidth(), Arrangement.End, Alignment.CenterVertically) {
            // Read on each composition, so a grant clears the message.
            if (uiState.micUnavailable || !detector.hasPermission) {
                Text(stringResource(R.string.practice_mic_unavailable), Modifier.weight(1f), colors.error)
            }
            // While listening, a tap stops it directly. Otherwise the tap always goes through the
            // permission request.
            HapticFloatingActionButton(
                onClick = {
                    if (uiState.listening) practiceViewModel.setListening(false)
                    else permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                },
                containerColor = colors.primary, contentColor = colors.onPrimary
            ) {
                // The description switches between two strings depending on the listening state.
                Icon(
                    Icons.Filled.Mic,
                    stringResource(if (uiState.listening) R.string.practice_mic_off else R.string.practice_mic_on)
                )
            }
        }
    }
}

@Composable
internal fun BackTitleRow(title: String, backDescription: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        DebouncedIconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, backDescription)
        }
        Text(title, style = MaterialTheme.typography.titleLarge)
    }
}
