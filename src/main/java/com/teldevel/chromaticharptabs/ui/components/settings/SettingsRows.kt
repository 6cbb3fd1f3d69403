/*
 * Builds rows for a settings screen: a header with back navigation and a description, a haptics
 * switch row, a theme chip row, and a button that reports a tap. Each row only displays what it is
 * given and reports user actions through callbacks. Padding sizes are passed in rather than read
 * from resources, so the caller controls the spacing.
 */
package com.teldevel.chromaticharptabs.ui.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.ThemeMode
import com.teldevel.chromaticharptabs.ui.components.common.DebouncedIconButton
import com.teldevel.chromaticharptabs.ui.components.common.HapticButton
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticFeedback

// The whole row toggles, so the text labels the switch.
@Composable
fun HapticsRow(hapticsEnabled: Boolean, smallPadding: Dp, onHapticsChanged: (Boolean) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .toggleable(hapticsEnabled, role = Role.Switch, onValueChange = onHapticsChanged),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(R.string.settings_haptics_detail),
            Modifier.weight(1f).padding(end = smallPadding),
            style = MaterialTheme.typography.bodyLarge
        )
        // A null onCheckedChange makes the switch display-only, so a tap on it falls through to
        // the row and the change is delivered once.
        Switch(checked = hapticsEnabled, onCheckedChange = null)
    }
}

@Composable
fun SettingsHeader(onBack: () -> Unit, smallPadding: Dp, mediumPadding: Dp) {
    // The bottom padding uses mediumPadding, while the gaps inside the header use smallPadding.
    Column(Modifier.padding(bottom = mediumPadding)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            DebouncedIconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back_button))
            }
            Spacer(Modifier.width(smallPadding))
            Text(
                stringResource(R.string.settings_title),
                style = MaterialTheme.typography.headlineSmall
            )
        }
        Spacer(Modifier.height(smallPadding))
        Text(
            stringResource(R.string.settings_description),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
fun ThemeRow(
    selectedThemeLabel: String,
    themeOptions: List<Pair<ThemeMode, String>>,
    filterChipHeight: Dp,
    smallPadding: Dp,
    onThemeSelected: (String) -> Unit
) {
    // One feedback lambda is shared by all the chips and fires before the selection is reported.
    val haptic = rememberHapticFeedback()
    Column {
        Text(stringResource(R.string.settings_theme), style = MaterialTheme.typography.titleMedium)
        Text(
            stringResource(R.string.settings_theme_detail),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(smallPadding))
        Row(horizontalArrangement = Arrangement.spacedBy(smallPadding)) {
            // Only labels matter here. The ThemeMode half of each pair is ignored, a chip is
            // selected when its label equals selectedThemeLabel, and the callback receives the
            // label, so mapping it back to a mode is left to the caller. Two options that share a
            // label would both show as selected.
            themeOptions.forEach { (_, label) ->
                FilterChip(
                    selected = label == selectedThemeLabel,
                    onClick = {
                        haptic()
                        onThemeSelected(label)
                    },
                    label = { Text(label) },
                    modifier = Modifier.height(filterChipHeight)
                )
            }
        }
    }
}

@Composable
fun ViewOnboardingButton(onClick: () -> Unit) {
    HapticButton(onClick = onClick) {
        Text(stringResource(R.string.settings_view_onboarding))
    }
}
