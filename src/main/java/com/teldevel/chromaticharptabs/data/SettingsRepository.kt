/*
 * Keeps three settings in private SharedPreferences and mirrors each in a StateFlow seeded from
 * the stored value at construction. Readers observe the flows, and each setter writes the
 * preference and then the flow.
 */
package com.teldevel.chromaticharptabs.data

import android.content.Context
import com.teldevel.chromaticharptabs.data.model.ThemeMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private const val KEY_THEME_MODE = "theme_mode"
private const val KEY_HAPTICS_ENABLED = "haptics_enabled"
private const val KEY_ONBOARDING_SEEN = "onboarding_seen"

// Each setter updates its flow at once, so the UI need not wait for the write.
class SettingsRepository(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * A missing or unrecognised stored name falls back to SYSTEM.
     */
    private val _themeMode = MutableStateFlow(
        ThemeMode.entries.firstOrNull { it.name == prefs.getString(KEY_THEME_MODE, null) }
            ?: ThemeMode.SYSTEM
    )
    val themeMode: StateFlow<ThemeMode> = _themeMode

    /**
     * With no stored value, haptics default to on and onboarding to unseen.
     */
    private val _hapticsEnabled = MutableStateFlow(prefs.getBoolean(KEY_HAPTICS_ENABLED, true))
    val hapticsEnabled: StateFlow<Boolean> = _hapticsEnabled

    private val _onboardingSeen = MutableStateFlow(prefs.getBoolean(KEY_ONBOARDING_SEEN, false))
    val onboardingSeen: StateFlow<Boolean> = _onboardingSeen

    fun setThemeMode(mode: ThemeMode) {
        // apply() commits asynchronously, so the setter returns without disk I/O.
        prefs.edit().putString(KEY_THEME_MODE, mode.name).apply()
        _themeMode.value = mode
    }

    fun setHapticsEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_HAPTICS_ENABLED, enabled).apply()
        _hapticsEnabled.value = enabled
    }

    fun setOnboardingSeen(seen: Boolean) {
        prefs.edit().putBoolean(KEY_ONBOARDING_SEEN, seen).apply()
        _onboardingSeen.value = seen
    }
}
