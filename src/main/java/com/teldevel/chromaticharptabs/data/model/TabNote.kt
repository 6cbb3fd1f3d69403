/*
 * One tab note: hole number, blow or draw, and slide in or out.
 */
package com.teldevel.chromaticharptabs.data.model

data class TabNote(val hole: Int, val isBlow: Boolean, val isSlide: Boolean)
