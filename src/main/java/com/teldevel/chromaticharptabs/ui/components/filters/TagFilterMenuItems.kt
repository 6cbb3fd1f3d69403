/*
 * Supplies item contents for a tag list: two fixed texts from string resources, and a row per
 * option whose checkbox icon shows whether that option is in the selected set.
 */
package com.teldevel.chromaticharptabs.ui.components.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.CheckBoxOutlineBlank
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.teldevel.chromaticharptabs.R

@Composable
internal fun ClearItemText() = Text(stringResource(R.string.tag_filter_clear))

@Composable
internal fun NoOptionsItemText() = Text(stringResource(R.string.tag_filter_empty))

@Composable
internal fun TagOptionText(selected: Set<String>, option: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.spacing_small)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Membership is an exact string match against the set. The icon has no content
        // description, so the option text alone describes the row.
        Icon(
            if (option in selected) Icons.Filled.CheckBox else Icons.Filled.CheckBoxOutlineBlank,
            contentDescription = null
        )
        Text(option)
    }
}
