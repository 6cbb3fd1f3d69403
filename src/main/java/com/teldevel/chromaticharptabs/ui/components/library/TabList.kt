package com.teldevel.chromaticharptabs.ui.components.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import com.teldevel.chromaticharptabs.data.model.Tab
import com.teldevel.chromaticharptabs.ui.components.cards.TabCard

@Composable
fun TabList(
    tabs: List<Tab>,
    onTabClick: (Int) -> Unit,
    onToggleFavorite: (Tab) -> Unit,
    spacingSmall: Dp,
    contentPadding: PaddingValues,
    emptyMessage: String,
    modifier: Modifier = Modifier
) {
    if (tabs.isEmpty()) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = emptyMessage,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    } else {
        LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(spacingSmall)
        ) {
            items(tabs, key = { it.id }) { tab ->
                TabCard(
                    tab = tab,
                    onOpen = { onTabClick(tab.id) },
                    onToggleFavorite = { onToggleFavorite(tab) }
                )
            }
        }
    }
}
