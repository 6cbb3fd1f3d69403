/*
 * Creates the tab and settings repositories lazily, one of each per application instance, on first
 * access with this application as context.
 */
package com.teldevel.chromaticharptabs

import android.app.Application
import com.teldevel.chromaticharptabs.data.SettingsRepository
import com.teldevel.chromaticharptabs.data.TabRepository

class ChromaticHarpTabsApplication : Application() {
    val tabRepository: TabRepository by lazy { TabRepository(this) }
    val settingsRepository: SettingsRepository by lazy { SettingsRepository(this) }
}
