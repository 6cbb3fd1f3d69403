/*
 * Builds the library header: the title sits at the start and a weighted spacer pushes two icon
 * buttons to the far end. The caller owns navigation, passing one callback per button and the
 * title's start padding as a Dp.
 */
package com.teldevel.chromaticharptabs.ui.components.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.teldevel.chromaticharptabs.ui.components.common.DebouncedIconButton

/**
 * Row com o título à esquerda e os atalhos da harmônica e das configurações à direita.
 */
@Composable
fun LibraryHeaderRow(
    spacingSmall: Dp,
    onSettings: () -> Unit,
    onHarmonica: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LibraryHeader(
            modifier = Modifier.padding(start = spacingSmall)
        )

        // Weight 1f makes the spacer take all leftover width, so the buttons stay at the end
        // however long the title is.
        Spacer(modifier = Modifier.weight(1f))

        // Harmonica is placed before settings, so settings is the last icon at the row's end.
        DebouncedIconButton(onHarmonica) {
            Icon(
                imageVector = Icons.Default.MusicNote,
                contentDescription = "Abrir harmônica",
            )
        }
        DebouncedIconButton(onSettings) {
            Icon(
                imageVector = Icons.Default.Settings,
                contentDescription = "Abrir configurações",
            )
        }
    }
}
