/*
 * Builds the settings screen as a scrolling column that reads the theme mode and haptics flag from
 * the view model and sends user choices back to it. Each theme option pairs a ThemeMode with its
 * localized label. The theme row works only with labels, so the screen maps the picked label back
 * to a mode before calling setThemeMode. Haptics changes go straight to setHapticsEnabled, while
 * back and onboarding navigation are left to the caller's callbacks.
 */
package com.teldevel.chromaticharptabs.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.ThemeMode
import com.teldevel.chromaticharptabs.ui.AppViewModelProvider
import com.teldevel.chromaticharptabs.ui.components.settings.HapticsRow
import com.teldevel.chromaticharptabs.ui.components.settings.SettingsHeader
import com.teldevel.chromaticharptabs.ui.components.settings.ThemeRow
import com.teldevel.chromaticharptabs.ui.components.settings.ViewOnboardingButton
import com.teldevel.chromaticharptabs.ui.viewmodels.SettingsViewModel

/**
 * Without an argument, the view model comes from the app factory and is scoped to the nearest
 * ViewModelStoreOwner, so it outlives recomposition.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    settingsViewModel: SettingsViewModel = viewModel(factory = AppViewModelProvider.Factory),
    onBack: () -> Unit,
    onViewOnboarding: () -> Unit
) {
    val smallPadding = dimensionResource(id = R.dimen.spacing_small)
    val mediumPadding = dimensionResource(id = R.dimen.spacing_medium)
    val filterChipHeight = dimensionResource(id = R.dimen.filter_chip_height)
    // These states are collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the screen.
    val themeMode by settingsViewModel.themeMode.collectAsStateWithLifecycle()
    val hapticsEnabled by settingsViewModel.hapticsEnabled.collectAsStateWithLifecycle()

    val themeOptions = listOf(
        ThemeMode.SYSTEM to stringResource(id = R.string.theme_system),
        ThemeMode.LIGHT to stringResource(id = R.string.theme_light),
        ThemeMode.DARK to stringResource(id = R.string.theme_dark)
    )
    // If themeMode matches none of the three pairs, the row shows the system label instead of
    // nothing.
    val selectedThemeLabel = themeOptions.firstOrNull { it.first == themeMode }?.second
        ?: stringResource(id = R.string.theme_system)

    // Padding comes before verticalScroll, so the margin stays fixed around the scrolling content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(mediumPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsHeader(
            onBack = onBack,
            smallPadding = smallPadding,
            mediumPadding = mediumPadding
        )

        // The lambda reverses the label lookup: if two labels are identical the first pair wins,
        // and an unmatched label falls back to ThemeMode.SYSTEM.
        ThemeRow(
            selectedThemeLabel = selectedThemeLabel,
            themeOptions = themeOptions,
            filterChipHeight = filterChipHeight,
            smallPadding = smallPadding,
            onThemeSelected = { label ->
                val selectedMode = themeOptions.firstOrNull { it.second == label }?.first
                    ?: ThemeMode.SYSTEM
                settingsViewModel.setThemeMode(selectedMode)
            }
        )

        Spacer(modifier = Modifier.height(mediumPadding))

        HapticsRow(
            hapticsEnabled = hapticsEnabled,
            smallPadding = smallPadding,
            onHapticsChanged = settingsViewModel::setHapticsEnabled
        )

        Spacer(modifier = Modifier.height(mediumPadding))

        // Navigation for onboarding is left entirely to the caller.
        ViewOnboardingButton(onClick = onViewOnboarding)
    }
}
