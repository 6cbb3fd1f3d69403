/*
 * Private data class holding a tab note with a key pair and its bounding rectangle.
 */
package com.teldevel.chromaticharptabs.ui.components.notation

import androidx.compose.ui.geometry.Rect

import com.teldevel.chromaticharptabs.data.model.TabNote

private data class NoteHit(val key: Pair<Int, Int>, val note: TabNote, val bounds: Rect)
