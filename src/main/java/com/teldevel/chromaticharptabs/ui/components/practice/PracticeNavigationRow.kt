/*
 * Lays out a full-width row of two equal-width icon buttons for stepping to the previous or next
 * practice line. The caller owns the navigation state: it supplies both callbacks and whether each
 * direction is available. The row only forwards clicks through DebouncedFilledIconButton and
 * disables a button when its flag is false.
 */
package com.teldevel.chromaticharptabs.ui.components.practice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.components.common.DebouncedFilledIconButton

@Composable
fun PracticeNavigationRow(
    spacingMedium: Dp,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    hasPrev: Boolean,
    hasNext: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacingMedium),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) on both buttons splits the width left after spacing evenly: a 360dp row with
        // 16dp spacing gives each button 172dp. The height reuses the filter chip dimension.
        DebouncedFilledIconButton(
            onClick = onPrev,
            enabled = hasPrev,
            modifier = Modifier.weight(1f).height(dimensionResource(R.dimen.filter_chip_height))
        ) {
            // The button has no text, so this contentDescription is the only label screen readers
            // get.
            Icon(
                Icons.Filled.ChevronLeft,
                contentDescription = stringResource(R.string.previous_line),
                modifier = Modifier.size(dimensionResource(R.dimen.icon_size_small))
            )
        }
        // When hasNext is false, this button stays visible but disabled, so the row keeps its
        // two-slot layout on the last line.
        DebouncedFilledIconButton(
            onClick = onNext,
            enabled = hasNext,
            modifier = Modifier.weight(1f).height(dimensionResource(R.dimen.filter_chip_height))
        ) {
            Icon(
                Icons.Filled.ChevronRight,
                contentDescription = stringResource(R.string.next_line),
                modifier = Modifier.size(dimensionResource(R.dimen.icon_size_small))
            )
        }
    }
}
