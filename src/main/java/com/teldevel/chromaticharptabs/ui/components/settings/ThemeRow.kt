package com.teldevel.chromaticharptabs.ui.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.ThemeMode
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticFeedback

@Composable
fun ThemeRow(
    selectedThemeLabel: String,
    themeOptions: List<Pair<ThemeMode, String>>,
    filterChipHeight: Dp,
    smallPadding: Dp,
    onThemeSelected: (String) -> Unit
) {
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
