package com.teldevel.chromaticharptabs.ui.components.library

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.teldevel.chromaticharptabs.R

@Composable
fun LibraryHeader(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.library_title),
        style = MaterialTheme.typography.headlineMedium,
        modifier = modifier
    )
}
