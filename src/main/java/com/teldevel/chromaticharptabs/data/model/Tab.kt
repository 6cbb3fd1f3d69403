package com.teldevel.chromaticharptabs.data.model

/** [tags] is a JSON array of strings, [content] a JSON array of lines of notes. */
data class Tab(
    val id: Int = 0,
    val title: String = "",
    val artist: String = "",
    val key: String = "",
    val difficulty: String = "",
    val tags: String = "[]",
    val content: String = "[]",
    val isFavorite: Boolean = false
)
