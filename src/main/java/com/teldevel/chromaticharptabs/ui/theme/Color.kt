/*
 * Fixed colour constants: a dark set and a light set of RosePine values, which Theme.kt maps into
 * Material colour schemes, and three difficulty colours that neither scheme refers to.
 */
package com.teldevel.chromaticharptabs.ui.theme

import androidx.compose.ui.graphics.Color

// Rosé Pine (dark)
val RosePineBase = Color(0xFF191724)
val RosePineOverlay = Color(0xFF26233A)
val RosePineMuted = Color(0xFF6E6A86)
val RosePineSubtle = Color(0xFF908CAA)
val RosePineText = Color(0xFFE0DEF4)
val RosePineLove = Color(0xFFEB6F92)
val RosePineRose = Color(0xFFEBBCBA)
val RosePineFoam = Color(0xFF9CCFD8)
val RosePineIris = Color(0xFFC4A7E7)

// Rosé Pine Dawn (light)
val RosePineDawnBase = Color(0xFFFAF4ED)
val RosePineDawnOverlay = Color(0xFFF2E9E1)
val RosePineDawnMuted = Color(0xFF9893A5)
val RosePineDawnSubtle = Color(0xFF797593)
val RosePineDawnText = Color(0xFF575279)
val RosePineDawnLove = Color(0xFFB4637A)
/**
 * This value has no counterpart in the dark set. The light scheme uses it as its primary colour.
 */
val RosePineDawnPine = Color(0xFF286983)
val RosePineDawnIris = Color(0xFF907AA9)

// Difficulty: mid-tones with about 4:1 contrast on both palettes' backgrounds.
val difficultyEasy = Color(0xFF2F8A50)
val difficultyMedium = Color(0xFFA87512)
val difficultyHard = Color(0xFFD14D5F)
