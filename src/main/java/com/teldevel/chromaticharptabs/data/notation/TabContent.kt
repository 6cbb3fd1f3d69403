/*
 * Converts tab content between its JSON form and nested TabNote lists. The JSON is an array of
 * lines, each holding note objects with hole, blow and slide keys.
 */
package com.teldevel.chromaticharptabs.data.notation

import com.teldevel.chromaticharptabs.data.model.TabNote
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun parseContent(content: String): List<List<TabNote>> = try {
    val lines = JSONArray(content)
    List(lines.length()) { lineIndex ->
        val notes = lines.getJSONArray(lineIndex)
        List(notes.length()) { noteIndex ->
            val note = notes.getJSONObject(noteIndex)
            TabNote(note.getInt("hole"), note.getBoolean("blow"), note.getBoolean("slide"))
        }
    }
} catch (e: JSONException) {
    // Any malformed line or missing key discards the whole content, not only that note.
    emptyList()
}

fun writeContent(lines: List<List<TabNote>>): String =
    JSONArray(lines.map { line -> JSONArray(line.map(::noteToJson)) }).toString()

private fun noteToJson(note: TabNote): JSONObject =
    JSONObject().put("hole", note.hole).put("blow", note.isBlow).put("slide", note.isSlide)
