package com.teldevel.chromaticharptabs.ui.components.common

import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticClick

@Composable
fun HapticFloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color,
    contentColor: Color,
    content: @Composable () -> Unit
) {
    FloatingActionButton(
        rememberHapticClick(onClick),
        modifier,
        containerColor = containerColor,
        contentColor = contentColor,
        content = content
    )
}
