package com.teldevel.chromaticharptabs.ui.viewmodels

import androidx.annotation.StringRes

import com.teldevel.chromaticharptabs.R

enum class SortOption(@StringRes val labelRes: Int) {
    TITLE_ASC(R.string.sort_option_title),
    ARTIST_ASC(R.string.sort_option_artist),
    NEWEST(R.string.sort_option_newest),
    OLDEST(R.string.sort_option_oldest)
}

// Menu choices for "no filter"; the state holds null for them.
const val KEY_ALL = "__all__"
/**
 * Both sentinels share a value; each is only compared within its own menu.
 */
const val DIFFICULTY_ALL = "__all__"
