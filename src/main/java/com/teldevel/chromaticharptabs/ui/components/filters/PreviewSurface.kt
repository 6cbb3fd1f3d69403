/*
 * Wraps composable content in a Material Surface filled with the theme's background color.
 */
package com.teldevel.chromaticharptabs.ui.components.filters

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Composable
fun PreviewSurface(content: @Composable () -> Unit) {
    Surface(color = MaterialTheme.colorScheme.background, content = content)
}
