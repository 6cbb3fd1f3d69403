/*
 * Wraps Material buttons so presses give haptic feedback. The debounced icon buttons also drop
 * presses within 500 ms of the last accepted one. The debounce time lives in remembered state per
 * call site, so each button keeps its own clock. TagChip is a plain styled label.
 */
package com.teldevel.chromaticharptabs.ui.components.common

import android.os.SystemClock
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticClick
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticFeedback

private const val DEBOUNCE_MILLIS = 500L

@Composable
fun DebouncedIconButton(onClick: () -> Unit, content: @Composable () -> Unit) {
    IconButton(onClick = rememberDebouncedClick(onClick), content = content)
}

@Composable
fun DebouncedFilledIconButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The arguments are positional: onClick, then modifier, then enabled.
    FilledIconButton(rememberDebouncedClick(onClick), modifier, enabled, content = content)
}

// A quick double tap would otherwise run a navigation action twice, e.g. pop two screens.
@Composable
private fun rememberDebouncedClick(onClick: () -> Unit): () -> Unit {
    val feedback = rememberHapticFeedback()
    // Starting at -500 lets the first tap through, since uptime is never negative.
    var lastAccepted by remember { mutableLongStateOf(-DEBOUNCE_MILLIS) }
    return {
        val now = SystemClock.uptimeMillis()
        // With taps at 1000, 1300 and 1600 ms, the second is dropped and the third is accepted,
        // 600 ms after the first; dropped taps give no haptic.
        if (now - lastAccepted >= DEBOUNCE_MILLIS) {
            lastAccepted = now
            feedback()
            onClick()
        }
    }
}

// A toggle to accessibility; the caller flips the favourite in onClick.
@Composable
fun FavoriteToggleButton(isFavorite: Boolean, onClick: () -> Unit, @StringRes contentDescRes: Int) {
    val click = rememberHapticClick(onClick)
    // The new checked value is ignored; the checked state always comes from isFavorite.
    IconToggleButton(checked = isFavorite, onCheckedChange = { click() }) {
        Icon(
            if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
            stringResource(contentDescRes)
        )
    }
}

@Composable
fun HapticButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(onClick = rememberHapticClick(onClick), content = content)
}

@Composable
fun HapticFloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color,
    contentColor: Color,
    content: @Composable () -> Unit
) {
    // Unlike the icon buttons this has no debounce, so each tap of a double tap runs onClick.
    FloatingActionButton(
        rememberHapticClick(onClick),
        modifier,
        containerColor = containerColor,
        contentColor = contentColor,
        content = content
    )
}

@Composable
fun TagChip(label: String) {
    // Colours come from the secondary container roles of the current theme.
    Surface(
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer
    ) {
        Text(
            label,
            Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
