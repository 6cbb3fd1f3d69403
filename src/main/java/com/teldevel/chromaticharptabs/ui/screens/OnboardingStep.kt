/*
 * Holds one onboarding page: string resource IDs for its title and body, plus a composable lambda
 * that draws its visual.
 */
package com.teldevel.chromaticharptabs.ui.screens

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

internal data class OnboardingStep(
    @StringRes val titleRes: Int,
    @StringRes val bodyRes: Int,
    val visual: @Composable () -> Unit,
)
