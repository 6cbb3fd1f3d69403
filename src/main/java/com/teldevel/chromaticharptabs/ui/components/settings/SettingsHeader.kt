package com.teldevel.chromaticharptabs.ui.components.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.components.common.DebouncedIconButton

@Composable
fun SettingsHeader(onBack: () -> Unit, smallPadding: Dp, mediumPadding: Dp) {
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
