/*
 * Two flags, both false by default, marking a note as correct or wrong.
 */
package com.teldevel.chromaticharptabs.ui.components.notation

data class NoteVisualState(val isCorrect: Boolean = false, val isWrong: Boolean = false)
