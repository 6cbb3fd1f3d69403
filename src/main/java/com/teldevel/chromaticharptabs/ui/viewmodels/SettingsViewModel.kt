/*
 * Passes the repository's theme-mode and haptics StateFlows through unchanged and forwards both
 * setters. All settings state lives in SettingsRepository.
 */
package com.teldevel.chromaticharptabs.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.teldevel.chromaticharptabs.data.SettingsRepository
import com.teldevel.chromaticharptabs.data.model.ThemeMode
import kotlinx.coroutines.flow.StateFlow

class SettingsViewModel(private val settingsRepository: SettingsRepository) : ViewModel() {
    val themeMode: StateFlow<ThemeMode> = settingsRepository.themeMode
    val hapticsEnabled: StateFlow<Boolean> = settingsRepository.hapticsEnabled

    fun setThemeMode(mode: ThemeMode) = settingsRepository.setThemeMode(mode)

    fun setHapticsEnabled(enabled: Boolean) = settingsRepository.setHapticsEnabled(enabled)
}
