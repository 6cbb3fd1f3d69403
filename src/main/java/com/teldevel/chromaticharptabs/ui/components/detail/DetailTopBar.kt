package com.teldevel.chromaticharptabs.ui.components.detail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.components.common.DebouncedIconButton

@Composable
fun DetailTopBar(
    onBack: () -> Unit,
    onOpenHarmonicaInfo: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        DebouncedIconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back_button))
        }
        Spacer(modifier = Modifier.weight(1f))
        DebouncedIconButton(onClick = onOpenHarmonicaInfo) {
            Icon(Icons.Filled.Info, contentDescription = stringResource(R.string.notation_info_button))
        }
        DebouncedIconButton(onClick = onEdit) {
            Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.edit_button))
        }
        DebouncedIconButton(onClick = onDelete) {
            Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete_button))
        }
    }
}
