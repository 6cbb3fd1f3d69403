/*
 * Shows a dialog that explains the tab notation by pairing each of four text labels with a sample
 * note drawn by TabNotationInlineDisplay. The caller owns visibility: nothing is emitted while
 * isVisible is false, and both the close button and a dismiss request only call onDismiss, so the
 * caller must set isVisible to false there for the dialog to close.
 */
package com.teldevel.chromaticharptabs.ui.components.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.ui.components.common.HapticButton
import com.teldevel.chromaticharptabs.ui.components.notation.TabNotationInlineDisplay

@Composable
fun NotationInfoDialog(
    isVisible: Boolean,
    spacingSmall: Dp,
    onDismiss: () -> Unit
) {
    // Returning early keeps AlertDialog out of the composition entirely while hidden.
    if (!isVisible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { HapticButton(onClick = onDismiss) { Text(stringResource(id = R.string.close_button)) } },
        title = { Text(stringResource(id = R.string.notation_info_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(spacingSmall), horizontalAlignment = Alignment.Start) {
                Text(stringResource(id = R.string.notation_info_blow))
                // Each sample is a nested list holding one inner list with one note; all four
                // samples share the first argument 4 and differ only in the two Boolean flags,
                // here true and false for blow.
                TabNotationInlineDisplay(listOf(listOf(TabNote(4, true, false))))
                // This adds spacingSmall on top of the Column's own spacedBy gap, so
                // label-and-sample pairs sit further apart than a label and its sample.
                Spacer(Modifier.height(spacingSmall))
                Text(stringResource(id = R.string.notation_info_draw))
                TabNotationInlineDisplay(listOf(listOf(TabNote(4, false, false))))
                Spacer(Modifier.height(spacingSmall))
                Text(stringResource(id = R.string.notation_info_slide))
                TabNotationInlineDisplay(listOf(listOf(TabNote(4, true, true))))
                Spacer(Modifier.height(spacingSmall))
                Text(stringResource(id = R.string.notation_info_draw_slide))
                // Both flags are flipped from the blow sample, false and true, for a draw slide.
                TabNotationInlineDisplay(listOf(listOf(TabNote(4, false, true))))
            }
        }
    )
}
