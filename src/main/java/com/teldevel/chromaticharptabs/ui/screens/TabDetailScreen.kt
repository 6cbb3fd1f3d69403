package com.teldevel.chromaticharptabs.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.notation.HarmonicaNoteMap
import com.teldevel.chromaticharptabs.ui.AppViewModelProvider
import com.teldevel.chromaticharptabs.ui.audio.SineTonePlayer
import com.teldevel.chromaticharptabs.ui.components.common.HapticFloatingActionButton
import com.teldevel.chromaticharptabs.ui.components.detail.DeleteConfirmDialog
import com.teldevel.chromaticharptabs.ui.components.detail.DetailTopBar
import com.teldevel.chromaticharptabs.ui.components.detail.MetadataSection
import com.teldevel.chromaticharptabs.ui.components.detail.NotationInfoDialog
import com.teldevel.chromaticharptabs.ui.components.detail.NotationSection
import com.teldevel.chromaticharptabs.ui.components.detail.TitleRow
import com.teldevel.chromaticharptabs.ui.theme.RosePineDawnText
import com.teldevel.chromaticharptabs.ui.theme.RosePineText
import com.teldevel.chromaticharptabs.ui.viewmodels.TabDetailViewModel

/**
 * =============================================================================
 * COMPOSABLE: TabDetailScreen
 * =============================================================================
 *
 * Displays full details of a selected tab.
 *
 * Features:
 * - Favorite toggle.
 * - Metadata (Key, Difficulty, Tags).
 * - Rich notation rendering via [NotationSection].
 * - Note playback through a sine tone player and a practice FAB.
 * - Delete confirmation dialog.
 *
 * ARCHITECTURE:
 * The screen is decomposed into section composables:
 * - [TitleRow]: Title, artist, and favorite toggle
 * - [MetadataSection]: Key, difficulty, and tag chips
 * - [NotationSection]: Rich notation rendering
 * - [DeleteConfirmDialog]: Destructive action confirmation
 *
 * @param modifier Modifier for the screen container.
 * @param tabDetailViewModel The [TabDetailViewModel] for state management.
 * @param onBack Callback to navigate back; also invoked after the tab is deleted.
 * @param onEdit Callback to navigate to edit screen with tab ID.
 * @param onPractice Callback to open practice with tab ID.
 */
@Composable
fun TabDetailScreen(
    modifier: Modifier = Modifier,
    tabDetailViewModel: TabDetailViewModel = viewModel(factory = AppViewModelProvider.Factory),
    onBack: () -> Unit,
    onEdit: (Int) -> Unit,
    onPractice: (Int) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates stop reaching the
    // UI while the screen is in the background.
    val uiState by tabDetailViewModel.uiState.collectAsStateWithLifecycle()
    val detailScreenHorizontalPadding = dimensionResource(R.dimen.spacing_medium)
    val detailScreenVerticalPadding = dimensionResource(R.dimen.spacing_small)
    val detailInnerSpacing = 8.dp
    
    // Dialog visibility state.
    var showHarmonicaDialog by remember { mutableStateOf(false) }
    // Confirming the delete hides the dialog before asking the view model to remove the tab. The
    // view model gets onBack to call once removal is done.
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Infers dark mode from the background's luminance rather than the system setting, so the tab
    // text contrast follows whatever color scheme is actually applied.
    val isDarkTheme = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val tabContentColor = if (isDarkTheme) RosePineText else RosePineDawnText

    // Remembered so a single player survives recomposition. Creating a new one each frame would
    // leak players that never get released.
    val tonePlayer = remember { SineTonePlayer() }

    // Edge-to-edge: the content column pads its top by the measured top-bar height, so it
    // starts below the DetailTopBar. [isScrolled] tracks the scroll so the bar can hold a
    // tonal surface once content has scrolled behind it.
    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    // Starts at 0 until the bar is measured, so the first frame lays content out with no top
    // inset. Once onGloballyPositioned reports the height, the content shifts down.
    var topBarHeightPx by remember { mutableIntStateOf(0) }
    // Converts the measured pixel height back to dp for the padding modifier. For example, 168px
    // at density 3 gives 56dp.
    val topBarHeight = with(density) { topBarHeightPx.toDp() }
    // The bar only turns opaque after scrolling past the column's vertical padding, so the first
    // few pixels of scroll keep it transparent. At spacing_small of 8dp and density 3, that
    // threshold is 24px.
    val isScrolled = scrollState.value > with(density) { detailScreenVerticalPadding.toPx() }
    val topBarContainerColor =
        if (isScrolled) MaterialTheme.colorScheme.surface else Color.Transparent

    // Keyed on Unit, so this runs once for the screen's lifetime. The player is released only when
    // the screen leaves composition, not on every recomposition.
    DisposableEffect(Unit) {
        onDispose { tonePlayer.release() }
    }

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // Notation info dialog
        NotationInfoDialog(
            isVisible = showHarmonicaDialog,
            spacingSmall = detailScreenVerticalPadding,
            onDismiss = { showHarmonicaDialog = false }
        )

        // Delete confirmation dialog
        DeleteConfirmDialog(
            showDialog = showDeleteDialog,
            onDismiss = { showDeleteDialog = false },
            onConfirm = {
                showDeleteDialog = false
                tabDetailViewModel.removeTab(onBack)
            }
        )

        // Drawn before the top bar in the Box, so the bar sits above it in z-order and scrolled
        // content passes underneath. The top padding comes after the other padding and before
        // verticalScroll, so the inset stays fixed instead of scrolling away.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    PaddingValues(
                        start = detailScreenHorizontalPadding,
                        end = detailScreenHorizontalPadding,
                        bottom = detailScreenHorizontalPadding
                    )
                )
                .padding(top = topBarHeight)
                .verticalScroll(scrollState)
        ) {
            // Header: Title and Favorite Button
            TitleRow(
                title = uiState.tab.title,
                artist = uiState.tab.artist,
                isFavorite = uiState.tab.isFavorite,
                spacingSmall = detailScreenVerticalPadding,
                onToggleFavorite = tabDetailViewModel::toggleFavorite
            )
            
            // Uses the horizontal padding value as the vertical gap between sections.
            Spacer(modifier = Modifier.height(detailScreenHorizontalPadding))
            
            // Optional Fields: Key, Difficulty, Tags
            MetadataSection(
                key = uiState.tab.key,
                difficulty = uiState.tab.difficulty,
                tags = uiState.tab.tags,
                spacingSmall = detailScreenVerticalPadding,
                spacingMedium = detailScreenHorizontalPadding,
                spacingTight = detailInnerSpacing
            )
            
            // Same gap as above, which keeps the metadata section evenly spaced between the title
            // and the notation.
            Spacer(modifier = Modifier.height(detailScreenHorizontalPadding))
            
            // Tab Notation
            NotationSection(
                content = uiState.tab.content,
                spacingSmall = detailScreenVerticalPadding,
                spacingMedium = detailScreenHorizontalPadding,
                textColor = tabContentColor,
                onPlayNote = { note ->
                    HarmonicaNoteMap.frequencyFor(note)?.let(tonePlayer::start)
                },
                onStopPlayback = { tonePlayer.stop() }
            )

            // Bottom breathing room so content can scroll clear of the practice FAB.
            Spacer(modifier = Modifier.height(88.dp))
        }

        // Transparent app-bar scrim: floats over the content (edge-to-edge) and gains a tonal
        // container once the list scrolls beneath it. Measured so the content column above can
        // pad its top clear of the bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates -> topBarHeightPx = coordinates.size.height }
                .background(topBarContainerColor)
                .padding(horizontal = detailScreenHorizontalPadding, vertical = detailScreenVerticalPadding)
                .align(Alignment.TopCenter)
        ) {
            // The tab id is read when the click fires, not when the lambda is built, so edit
            // always targets the currently loaded tab.
            DetailTopBar(
                onBack = onBack,
                onOpenHarmonicaInfo = { showHarmonicaDialog = true },
                onEdit = { onEdit(uiState.tab.id) },
                onDelete = { showDeleteDialog = true }
            )
        }

        // Practice FAB: opens practice for this tab.
        HapticFloatingActionButton(
            onClick = { onPractice(uiState.tab.id) },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(detailScreenHorizontalPadding + detailScreenVerticalPadding),
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            content = { Text(stringResource(R.string.practice_button)) }
        )
    }
}
