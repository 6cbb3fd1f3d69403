/*
 * Points a hole picker at a line and, optionally, a note within it; either index may be null.
 */
package com.teldevel.chromaticharptabs.ui.screens

internal data class HolePickerTarget(
    val lineIndex: Int?,
    val noteIndex: Int? = null,
)
