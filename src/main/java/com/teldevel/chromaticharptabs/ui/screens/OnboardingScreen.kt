/*
 * Shows a fixed sequence of onboarding steps one at a time, each with a sample visual, a title and
 * a body. A saved index picks the current step. The forward button advances the index until the
 * last step, where the same button finishes instead, and the skip button finishes from any step.
 * Finishing is only reported through onFinished, so leaving the screen is up to the caller.
 */
package com.teldevel.chromaticharptabs.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.ui.components.cards.MockPreviewData
import com.teldevel.chromaticharptabs.ui.components.cards.TabCard
import com.teldevel.chromaticharptabs.ui.components.common.HapticButton
import com.teldevel.chromaticharptabs.ui.components.common.TagChip
import com.teldevel.chromaticharptabs.ui.components.notation.TabNotationInlineDisplay

/**
 * One sample notation line of two notes, shared by the first and the last step.
 */
private val notationVisual: @Composable () -> Unit = {
    TabNotationInlineDisplay(listOf(listOf(TabNote(4, true, false), TabNote(5, false, true))))
}

/**
 * List order is the step order, and the last entry decides when the button turns into finish.
 */
private val onboardingSteps = listOf(
    OnboardingStep(R.string.onboarding_title_app, R.string.onboarding_body_app, notationVisual),
    OnboardingStep(R.string.onboarding_title_library, R.string.onboarding_body_library) {
        TabCard(MockPreviewData.previewTab(), {}, {})
    },
    OnboardingStep(R.string.onboarding_title_create, R.string.onboarding_body_create) { TagChip("ballad") },
    OnboardingStep(R.string.onboarding_title_practice, R.string.onboarding_body_practice, notationVisual)
)

@Composable
fun OnboardingScreen(modifier: Modifier = Modifier, onFinished: () -> Unit) {
    // rememberSaveable keeps the current step across configuration changes and saved-state
    // restoration.
    var index by rememberSaveable { mutableIntStateOf(0) }
    // The index only grows while it is not the last one, so it stays within 0..lastIndex and this
    // lookup cannot go out of range.
    val step = onboardingSteps[index]
    val isLast = index == onboardingSteps.lastIndex
    val spacingMedium = dimensionResource(R.dimen.spacing_medium)

    Column(modifier.fillMaxSize().padding(spacingMedium), Arrangement.spacedBy(spacingMedium), Alignment.CenterHorizontally) {
        // Weighted spacers above and below center the content vertically and push the buttons to
        // the bottom.
        Spacer(Modifier.weight(1f))
        step.visual()
        Text(stringResource(step.titleRes), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(step.bodyRes), textAlign = TextAlign.Center)
        Spacer(Modifier.weight(1f))
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
            // Skip does not move through the remaining steps; it finishes straight away.
            TextButton(onFinished) {
                Text(stringResource(R.string.onboarding_skip))
            }
            HapticButton({ if (isLast) onFinished() else index++ }) {
                if (isLast) Text(stringResource(R.string.onboarding_finish))
                else Icon(Icons.AutoMirrored.Filled.ArrowForward, null)
            }
        }
    }
}
