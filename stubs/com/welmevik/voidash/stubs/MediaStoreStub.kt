// Stand-in for Android's MediaStore provider (authority "media"), which Robolectric lacks.
// Used only by the tests and the README's start; it is not part of the app. It keeps the
// Downloads collection (MediaStore.Downloads.EXTERNAL_CONTENT_URI) as an in-memory table whose
// rows each have a real file in a temp folder behind them.
package com.welmevik.voidash.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.BaseColumns
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Files

class MediaStoreStub : ContentProvider() {

    private class Row(val id: Long, val values: Map<String, Any?>, val file: File)

    private val collection: Uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
    private val rows = mutableListOf<Row>()
    private var nextId = 1L

    // One folder per provider instance, so separate tests never see each other's files
    private val folder: File by lazy {
        val base = context?.cacheDir ?: File(System.getProperty("java.io.tmpdir"))
        base.mkdirs()
        Files.createTempDirectory(base.toPath(), "mediastore-downloads").toFile()
    }

    override fun onCreate(): Boolean = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? = synchronized(rows) {
        // Only the Downloads collection accepts inserts, while the real MediaStore also takes the
        // images, video, audio and files collections.
        require(uri == collection) { "Unsupported uri for insert: $uri" }
        val id = nextId++
        val file = File(folder, id.toString())
        file.createNewFile()
        val row = Row(
            id = id,
            values = mapOf(
                BaseColumns._ID to id,
                MediaStore.MediaColumns.DISPLAY_NAME to (values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "download_$id"),
                MediaStore.MediaColumns.MIME_TYPE to (values?.getAsString(MediaStore.MediaColumns.MIME_TYPE) ?: "application/octet-stream"),
                MediaStore.MediaColumns.RELATIVE_PATH to values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH),
                MediaStore.MediaColumns.DATE_ADDED to System.currentTimeMillis() / 1000
            ),
            file = file
        )
        rows.add(row)
        // No change notification goes to observers, unlike the real provider.
        Uri.withAppendedPath(collection, id.toString())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val file = synchronized(rows) { findItem(uri)?.file } ?: throw FileNotFoundException("No such item: $uri")
        val flags = ParcelFileDescriptor.parseMode(mode)
        if (flags and ParcelFileDescriptor.MODE_CREATE != 0) file.createNewFile()
        // Truncated here too, in case the descriptor implementation ignores MODE_TRUNCATE
        if (flags and ParcelFileDescriptor.MODE_TRUNCATE != 0) file.writeBytes(ByteArray(0))
        return ParcelFileDescriptor.open(file, flags)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = synchronized(rows) {
        val candidates = when {
            uri == collection -> rows.toList()
            else -> listOfNotNull(findItem(uri))
        }
        val matcher = selectionMatcher(selection, selectionArgs)
        val columns = projection ?: ALL_COLUMNS
        // Only these six columns exist here, so asking for any other real MediaStore column, such
        // as IS_PENDING, throws.
        columns.forEach { require(it in ALL_COLUMNS) { "No such column: $it" } }

        val cursor = MatrixCursor(columns)
        candidates.filter(matcher)
            .sortedWith(sortComparator(sortOrder))
            .forEach { row -> cursor.addRow(columns.map { column -> valueOf(row, column) }) }
        cursor
    }

    override fun getType(uri: Uri): String? = synchronized(rows) {
        findItem(uri)?.values?.get(MediaStore.MediaColumns.MIME_TYPE) as String?
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = synchronized(rows) {
        val matcher = selectionMatcher(selection, selectionArgs)
        val doomed = when {
            uri == collection -> rows.filter(matcher)
            else -> listOfNotNull(findItem(uri))
        }
        doomed.forEach { it.file.delete() }
        rows.removeAll(doomed)
        doomed.size
    }

    /**
     * This changes nothing and reports zero rows, where the real provider writes the values.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    /** The row behind an item uri (collection uri + "/<id>"), or null. */
    private fun findItem(uri: Uri): Row? {
        val segments = uri.pathSegments
        val base = collection.pathSegments
        if (uri.authority != collection.authority || segments.size != base.size + 1) return null
        if (segments.subList(0, base.size) != base) return null
        val id = segments.last().toLongOrNull() ?: return null
        return rows.firstOrNull { it.id == id }
    }

    // SIZE is read from the file so it always reflects what was written
    private fun valueOf(row: Row, column: String): Any? =
        if (column == MediaStore.MediaColumns.SIZE) row.file.length() else row.values[column]

    /** Supports no selection or "<column> LIKE ?" (SQL LIKE: % and _ wildcards, ASCII case ignored). */
    private fun selectionMatcher(selection: String?, selectionArgs: Array<String>?): (Row) -> Boolean {
        if (selection.isNullOrBlank()) return { true }
        // Only a single "<column> LIKE ?" clause is accepted, so any other SQL where clause that
        // the real provider would run throws here.
        val match = LIKE_SELECTION.matchEntire(selection)
            ?: throw IllegalArgumentException("Unsupported selection: $selection")
        val column = match.groupValues[1]
        require(column in ALL_COLUMNS) { "No such column: $column" }
        val pattern = selectionArgs?.firstOrNull()
            ?: throw IllegalArgumentException("Missing argument for: $selection")
        val regex = likeToRegex(pattern)
        return { row -> valueOf(row, column)?.toString()?.let { regex.matches(it) } ?: false }
    }

    private fun likeToRegex(pattern: String): Regex {
        val body = buildString {
            pattern.forEach { c ->
                when (c) {
                    '%' -> append(".*")
                    '_' -> append('.')
                    else -> append(Regex.escape(c.toString()))
                }
            }
        }
        return Regex(body, setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    }

    /** Supports "<column> [ASC|DESC]"; ties go by _ID in the same direction. No order: by _ID. */
    private fun sortComparator(sortOrder: String?): Comparator<Row> {
        if (sortOrder.isNullOrBlank()) return compareBy<Row> { it.id }
        // Only one column with an optional direction is accepted, while the real provider takes
        // any SQL ORDER BY clause.
        val match = SORT_ORDER.matchEntire(sortOrder)
            ?: throw IllegalArgumentException("Unsupported sort order: $sortOrder")
        val column = match.groupValues[1]
        require(column in ALL_COLUMNS) { "No such column: $column" }
        val ascending: Comparator<Row> = Comparator { a, b ->
            @Suppress("UNCHECKED_CAST")
            val byColumn = compareValues(valueOf(a, column) as Comparable<Any>?, valueOf(b, column) as Comparable<Any>?)
            if (byColumn != 0) byColumn else a.id.compareTo(b.id)
        }
        return if (match.groupValues[2].equals("DESC", ignoreCase = true)) ascending.reversed() else ascending
    }

    private companion object {
        val ALL_COLUMNS = arrayOf(
            BaseColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE
        )
        val LIKE_SELECTION = Regex("""\s*(\w+)\s+LIKE\s+\?\s*""", RegexOption.IGNORE_CASE)
        val SORT_ORDER = Regex("""\s*(\w+)(?:\s+(ASC|DESC))?\s*""", RegexOption.IGNORE_CASE)
    }
}
