/*
 * One factory builds each screen's ViewModel. It takes repositories from the application object
 * and, where a ViewModel needs screen arguments, a SavedStateHandle from the creation extras.
 */
package com.teldevel.chromaticharptabs.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.teldevel.chromaticharptabs.ChromaticHarpTabsApplication
import com.teldevel.chromaticharptabs.ui.viewmodels.PracticeViewModel
import com.teldevel.chromaticharptabs.ui.viewmodels.SettingsViewModel
import com.teldevel.chromaticharptabs.ui.viewmodels.TabDetailViewModel
import com.teldevel.chromaticharptabs.ui.viewmodels.TabEditorViewModel
import com.teldevel.chromaticharptabs.ui.viewmodels.TabListViewModel

object AppViewModelProvider {
    /**
     * viewModelFactory picks the initializer whose ViewModel class is requested, so each class may
     * appear only once.
     */
    val Factory: ViewModelProvider.Factory = viewModelFactory {
        initializer { TabListViewModel(application().tabRepository) }
        initializer { TabDetailViewModel(createSavedStateHandle(), application().tabRepository) }
        initializer { TabEditorViewModel(createSavedStateHandle(), application().tabRepository) }
        initializer { PracticeViewModel(createSavedStateHandle(), application().tabRepository) }
        initializer { SettingsViewModel(application().settingsRepository) }
    }
}

/**
 * The cast throws ClassCastException if the running application is of any other class.
 */
private fun CreationExtras.application(): ChromaticHarpTabsApplication =
    this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as ChromaticHarpTabsApplication
