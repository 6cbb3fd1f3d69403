/*
 * Stores tabs in one SQLite table and exposes them as flows. Reads run on Dispatchers.IO. Every
 * write goes through write(), which increments a version counter that both flows map over, so
 * collectors query again after any change. Tab values become rows through toValues and come back
 * through toTab.
 */
package com.teldevel.chromaticharptabs.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.teldevel.chromaticharptabs.data.model.Tab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

private const val TABLE = "tabs"
private const val WHERE_ID = "id = ?"
// toTab reads the columns in this order.
private val COLUMNS =
    arrayOf("id", "title", "artist", "key", "difficulty", "tags", "content", "is_favorite")

// Every write bumps version, so the flows query again and re-emit.
class TabRepository(context: Context) {
    // Uses the application context, so the database helper keeps no activity alive.
    private val helper = object : SQLiteOpenHelper(context.applicationContext, "tabs.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, " +
                "artist TEXT NOT NULL, key TEXT NOT NULL, difficulty TEXT NOT NULL, " +
                "tags TEXT NOT NULL, content TEXT NOT NULL, is_favorite INTEGER NOT NULL DEFAULT 0)"
        )

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }
    private val version = MutableStateFlow(0)

    // A StateFlow gives its current value to each new collector, so every collection queries once
    // at start; rows come sorted by id.
    val tabs: Flow<List<Tab>> = version.map { query(null, null) }.flowOn(Dispatchers.IO)

    // Emits null while no row has this id, for instance after delete.
    fun tab(id: Int): Flow<Tab?> = version.map { queryTab(id) }.flowOn(Dispatchers.IO)

    suspend fun getTab(id: Int): Tab? = withContext(Dispatchers.IO) { queryTab(id) }

    /** Returns the new row's id; the id of [tab] is ignored. */
    suspend fun insert(tab: Tab): Int =
        write { it.insertOrThrow(TABLE, null, tab.toValues()).toInt() }

    // The row is matched by tab.id; with no match nothing changes, though the version still bumps.
    suspend fun update(tab: Tab) {
        write { it.update(TABLE, tab.toValues(), WHERE_ID, idArgs(tab.id)) }
    }

    suspend fun delete(id: Int) {
        write { it.delete(TABLE, WHERE_ID, idArgs(id)) }
    }

    suspend fun setFavorite(id: Int, favorite: Boolean) {
        // The Boolean is bound as 1 or 0, which toTab reads back with != 0.
        val values = ContentValues().apply { put("is_favorite", favorite) }
        write { it.update(TABLE, values, WHERE_ID, idArgs(id)) }
    }

    // The version bumps only after the block returns; if it throws, for example insertOrThrow on a
    // constraint, no re-query happens.
    private suspend fun <T> write(block: (SQLiteDatabase) -> T): T {
        val result = withContext(Dispatchers.IO) { block(helper.writableDatabase) }
        version.update { it + 1 }
        return result
    }

    // use closes the cursor even if toTab throws.
    private fun query(selection: String?, args: Array<String>?): List<Tab> =
        helper.readableDatabase.query(TABLE, COLUMNS, selection, args, null, null, "id")
            .use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.toTab()) } }

    private fun queryTab(id: Int): Tab? = query(WHERE_ID, idArgs(id)).firstOrNull()
}

private fun idArgs(id: Int): Array<String> = arrayOf(id.toString())

/**
 * The id is left out, so insert lets AUTOINCREMENT assign it and update never rewrites it.
 */
private fun Tab.toValues(): ContentValues = ContentValues().apply {
    put("title", title)
    put("artist", artist)
    put("key", key)
    put("difficulty", difficulty)
    put("tags", tags)
    put("content", content)
    put("is_favorite", isFavorite)
}

private fun Cursor.toTab(): Tab = Tab(
    id = getInt(0),
    title = getString(1),
    artist = getString(2),
    key = getString(3),
    difficulty = getString(4),
    tags = getString(5),
    content = getString(6),
    isFavorite = getInt(7) != 0
)
