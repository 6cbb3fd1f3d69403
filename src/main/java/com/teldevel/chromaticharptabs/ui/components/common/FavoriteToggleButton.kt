package com.teldevel.chromaticharptabs.ui.components.common

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticClick

// A toggle to accessibility; the caller flips the favourite in onClick.
@Composable
fun FavoriteToggleButton(isFavorite: Boolean, onClick: () -> Unit, @StringRes contentDescRes: Int) {
    val click = rememberHapticClick(onClick)
    IconToggleButton(checked = isFavorite, onCheckedChange = { click() }) {
        Icon(
            if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
            stringResource(contentDescRes)
        )
    }
}
