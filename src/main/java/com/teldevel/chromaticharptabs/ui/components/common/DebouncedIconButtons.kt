package com.teldevel.chromaticharptabs.ui.components.common

import android.os.SystemClock
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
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
    FilledIconButton(rememberDebouncedClick(onClick), modifier, enabled, content = content)
}

// A quick double tap would otherwise run a navigation action twice, e.g. pop two screens.
@Composable
private fun rememberDebouncedClick(onClick: () -> Unit): () -> Unit {
    val feedback = rememberHapticFeedback()
    var lastAccepted by remember { mutableLongStateOf(-DEBOUNCE_MILLIS) }
    return {
        val now = SystemClock.uptimeMillis()
        if (now - lastAccepted >= DEBOUNCE_MILLIS) {
            lastAccepted = now
            feedback()
            onClick()
        }
    }
}
