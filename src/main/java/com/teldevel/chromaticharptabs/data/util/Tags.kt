/*
 * Reads, writes and parses tag lists, stored as a JSON string array.
 */
package com.teldevel.chromaticharptabs.data.util

import org.json.JSONArray
import org.json.JSONException

// An array holding anything but strings gives no tags either.
fun parseTags(tags: String): List<String> = try {
    val array = JSONArray(tags)
    List(array.length()) { index -> array.get(index) as? String ?: return emptyList() }
} catch (e: JSONException) {
    emptyList()
}

fun tagsToJson(tags: List<String>): String = JSONArray(tags).toString()

/**
 * Example: " a, b,,a " gives [a, b]; blanks drop out and only first occurrences stay.
 */
fun parseTagInput(text: String): List<String> =
    text.split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
