/*
 * Theme choices; SYSTEM follows the device's dark setting, the others force one.
 */
package com.teldevel.chromaticharptabs.data.model

enum class ThemeMode { SYSTEM, LIGHT, DARK }
