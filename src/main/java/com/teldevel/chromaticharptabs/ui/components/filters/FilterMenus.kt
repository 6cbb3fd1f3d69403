/*
 * Builds labelled dropdown buttons for choosing a sort order, a key and a difficulty, all through
 * one generic FilterDropdown that works on value-label pairs. Sort choices come from every
 * SortOption entry. Key and difficulty choices come from a string array with an "all" sentinel
 * value in front. FilterDropdown shows the label of the selected value on the button and opens a
 * menu on tap. It hands the picked value back through the callback, so the selection itself is
 * owned by the caller.
 */
package com.teldevel.chromaticharptabs.ui.components.filters

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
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
fun SortMenu(selectedSort: SortOption, onSortSelected: (SortOption) -> Unit, modifier: Modifier = Modifier) =
    FilterDropdown(
        R.string.sort_label, SortOption.entries.map { it to stringResource(it.labelRes) }, selectedSort, onSortSelected, modifier
    )

@Composable
fun KeyFilterMenu(keyFilter: String, onKeySelected: (String) -> Unit, modifier: Modifier = Modifier) =
    FilterDropdown(R.string.key_filter_label, labelOptions(KEY_ALL, R.array.key_options), keyFilter, onKeySelected, modifier)

@Composable
fun DifficultyFilterMenu(difficultyFilter: String, onDifficultySelected: (String) -> Unit, modifier: Modifier = Modifier) =
    FilterDropdown(
        R.string.difficulty_label, labelOptions(DIFFICULTY_ALL, R.array.difficulty_options), difficultyFilter,
        onDifficultySelected, modifier
    )

@Composable
private fun labelOptions(all: String, labelsRes: Int): List<Pair<String, String>> =
    listOf(all to stringResource(R.string.filter_all)) + stringArrayResource(labelsRes).map { it to it }

@Composable
private fun <T> FilterDropdown(
    @StringRes labelRes: Int,
    options: List<Pair<T, String>>,
    selected: T,
    onSelected: (T) -> Unit,
    modifier: Modifier
) {
    // Open state is local to each dropdown and the caller never sees it. Only the button opens the
    // menu, and only a dismissal or a pick closes it.
    var expanded by remember { mutableStateOf(false) }
    val spacingSmall = dimensionResource(R.dimen.spacing_small)
    val haptic = rememberHapticFeedback()

    Box(modifier) {
        OutlinedButton(
            { haptic(); expanded = true },
            shape = MaterialTheme.shapes.small,
            contentPadding = PaddingValues(horizontal = spacingSmall)
        ) {
            // The label keeps its natural width while the value text takes the remaining weight
            // and ellipsizes, so the arrow icon stays visible even with a long value.
            Text(stringResource(labelRes), Modifier.padding(end = spacingSmall), maxLines = 1)
            // A value outside the options (say a stale key label) shows as itself.
            Text(
                options.firstOrNull { it.first == selected }?.second ?: selected.toString(),
                Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Icon(Icons.Filled.ArrowDropDown, null)
        }
        DropdownMenu(expanded, { expanded = false }) {
            // Each item triggers haptics, reports its value and then closes the menu. Picking the
            // value that is already selected still calls onSelected.
            options.forEach { (value, text) ->
                DropdownMenuItem({ Text(text) }, { haptic(); onSelected(value); expanded = false })
            }
        }
    }
}
