package com.teldevel.chromaticharptabs.ui.components.detail

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticClick

@Composable
fun DeleteConfirmDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    if (!showDialog) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.delete_tab_title)) },
        text = { Text(stringResource(R.string.delete_tab_message)) },
        confirmButton = {
            TextButton(onClick = rememberHapticClick(onConfirm)) { Text(stringResource(R.string.delete_button)) }
        },
        dismissButton = {
            TextButton(onClick = rememberHapticClick(onDismiss)) { Text(stringResource(R.string.cancel_button)) }
        }
    )
}
