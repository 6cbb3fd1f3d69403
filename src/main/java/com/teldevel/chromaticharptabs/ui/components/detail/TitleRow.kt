package com.teldevel.chromaticharptabs.ui.components.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.components.common.FavoriteToggleButton

@Composable
fun TitleRow(
    title: String,
    artist: String,
    isFavorite: Boolean,
    spacingSmall: Dp,
    onToggleFavorite: () -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
            Text(text = title, style = MaterialTheme.typography.headlineMedium)
            Text(
                text = artist.ifBlank { stringResource(R.string.unknown_artist) },
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        FavoriteToggleButton(isFavorite = isFavorite, onClick = onToggleFavorite, contentDescRes = R.string.favorite_toggle)
    }
}
