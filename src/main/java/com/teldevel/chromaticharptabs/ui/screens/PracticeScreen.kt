package com.teldevel.chromaticharptabs.ui.screens

import android.Manifest
import android.content.pm.PackageManager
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
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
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
    val spacingSmall = dimensionResource(R.dimen.spacing_small)
    val spacingMedium = dimensionResource(R.dimen.spacing_medium)
    val context = LocalContext.current

    val detector = remember { MicrophonePitchDetector(context) }
    // An already granted permission comes back at once, without a dialog.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) practiceViewModel.setListening(true) else practiceViewModel.setMicUnavailable(true)
    }
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) practiceViewModel.setMicUnavailable(true)
    }

    DisposableEffect(uiState.listening) {
        if (uiState.listening && !detector.start(practiceViewModel::onPitch)) {
            practiceViewModel.setListening(false)
            practiceViewModel.setMicUnavailable(true)
        }
        MicDetectorDisposable(detector)
    }

    Column(
        modifier = modifier.fillMaxSize().padding(spacingMedium),
        verticalArrangement = Arrangement.spacedBy(spacingMedium)
    ) {
        BackTitleRow(uiState.title, stringResource(R.string.back_to_tab), onBack)
        if (uiState.lines.isNotEmpty()) {
            PracticeLineCounter(
                currentIndex = uiState.currentLine,
                total = uiState.lines.size,
                lineColor = MaterialTheme.colorScheme.primary,
                lineScale = 1f
            )
        }

        FlowRow(
            modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(spacingSmall),
            verticalArrangement = Arrangement.spacedBy(spacingSmall)
        ) {
            uiState.lines.getOrNull(uiState.currentLine).orEmpty().forEachIndexed { index, note ->
                val state = uiState.noteStates.getOrNull(index)
                NoteGlyph(
                    hole = note.hole,
                    isBlow = note.isBlow,
                    isSlide = note.isSlide,
                    color = when {
                        state?.isCorrect == true -> difficultyEasy
                        state?.isWrong == true -> MaterialTheme.colorScheme.error
                        else -> MaterialTheme.colorScheme.onSurface
                    },
                    size = 48.dp,
                    pressed = index == uiState.noteIndex
                )
            }
        }

        PracticeNavigationRow(
            spacingMedium = spacingMedium,
            onPrev = practiceViewModel::previousLine,
            onNext = practiceViewModel::nextLine,
            hasPrev = uiState.currentLine > 0,
            hasNext = uiState.currentLine < uiState.lines.lastIndex
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacingMedium, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (uiState.micUnavailable) {
                Text(
                    text = stringResource(R.string.practice_mic_unavailable),
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.weight(1f)
                )
            }
            HapticFloatingActionButton(
                onClick = {
                    if (uiState.listening) practiceViewModel.setListening(false)
                    else permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                },
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ) {
                Icon(
                    if (uiState.listening) Icons.Filled.MicOff else Icons.Filled.Mic,
                    contentDescription = stringResource(
                        if (uiState.listening) R.string.practice_mic_off else R.string.practice_mic_on
                    )
                )
            }
        }
    }
}

@Composable
internal fun BackTitleRow(title: String, backDescription: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        DebouncedIconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = backDescription)
        }
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
