package com.teldevel.chromaticharptabs.ui.components.filters

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticFeedback
import com.teldevel.chromaticharptabs.ui.viewmodels.DIFFICULTY_ALL
import com.teldevel.chromaticharptabs.ui.viewmodels.KEY_ALL
import com.teldevel.chromaticharptabs.ui.viewmodels.SortOption

@Composable
fun SortMenu(
    selectedSort: SortOption,
    onSortSelected: (SortOption) -> Unit,
    modifier: Modifier = Modifier
) {
    val options = SortOption.entries.map { it to stringResource(it.labelRes) }
    FilterDropdown(R.string.sort_label, options, selectedSort, onSortSelected, modifier)
}

@Composable
fun KeyFilterMenu(
    keyFilter: String,
    onKeySelected: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val options = labelOptions(KEY_ALL, stringArrayResource(R.array.key_options))
    FilterDropdown(R.string.key_filter_label, options, keyFilter, onKeySelected, modifier)
}

@Composable
fun DifficultyFilterMenu(
    difficultyFilter: String,
    onDifficultySelected: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val options = labelOptions(DIFFICULTY_ALL, stringArrayResource(R.array.difficulty_options))
    FilterDropdown(R.string.difficulty_label, options, difficultyFilter, onDifficultySelected, modifier)
}

@Composable
private fun labelOptions(all: String, labels: Array<String>): List<Pair<String, String>> =
    listOf(all to stringResource(R.string.filter_all)) + labels.map { it to it }

// The button shows the label and the current choice; choosing an option closes the menu.
@Composable
private fun <T> FilterDropdown(
    @StringRes labelRes: Int,
    options: List<Pair<T, String>>,
    selected: T,
    onSelected: (T) -> Unit,
    modifier: Modifier
) {
    var expanded by remember { mutableStateOf(false) }
    val borderWidth = dimensionResource(R.dimen.border_stroke_width)
    val spacingSmall = dimensionResource(R.dimen.spacing_small)
    val haptic = rememberHapticFeedback()
    // A value outside the options (say a key label from another locale) shows as itself.
    val selectionText = options.firstOrNull { it.first == selected }?.second ?: selected.toString()

    Box(modifier = modifier) {
        OutlinedButton(
            onClick = {
                haptic()
                expanded = true
            },
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.small,
            border = BorderStroke(borderWidth, MaterialTheme.colorScheme.outline),
            contentPadding = PaddingValues(horizontal = spacingSmall)
        ) {
            Text(stringResource(labelRes), Modifier.padding(end = spacingSmall), maxLines = 1)
            Text(
                selectionText,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.secondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { (value, text) ->
                DropdownMenuItem(text = { Text(text) }, onClick = {
                    haptic()
                    onSelected(value)
                    expanded = false
                })
            }
        }
    }
}
