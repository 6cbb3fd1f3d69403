package com.teldevel.chromaticharptabs.ui.components.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticClick

@Composable
fun HapticButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Button(onClick = rememberHapticClick(onClick), content = content)
}
