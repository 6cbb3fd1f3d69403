package com.teldevel.chromaticharptabs.ui.components.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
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
        Switch(checked = hapticsEnabled, onCheckedChange = null)
    }
}
