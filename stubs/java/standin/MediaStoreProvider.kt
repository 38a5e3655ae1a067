// Stands in for the host's MediaStore (authority "media"), which Robolectric lacks: rows in memory, bytes in cache files.
package standin

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.MediaColumns
import java.io.File

class MediaStoreProvider : ContentProvider() {
    private val rows = LinkedHashMap<Long, ContentValues>()
    private var nextId = 1L

    override fun onCreate() = true

    private fun file(id: Long) = File(context!!.cacheDir, "media-$id")

    // The collection of a collection uri (.../video/media) or of an item uri (.../video/media/5)
    private fun collection(uri: Uri) = uri.lastPathSegment?.toLongOrNull()?.let { uri.path!!.substringBeforeLast('/') } ?: uri.path

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        row.put(MediaColumns._ID, nextId)
        row.put("collection", collection(uri))
        row.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        row.put(MediaColumns.DATA, "/storage/emulated/0/${row.getAsString(MediaColumns.RELATIVE_PATH)}/${row.getAsString(MediaColumns.DISPLAY_NAME)}")
        rows[nextId] = row
        return ContentUris.withAppendedId(uri, nextId++)
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val row = rows[ContentUris.parseId(uri)] ?: return 0
        row.putAll(values)
        return 1
    }

    /**
     * Keeps the cache file, whereas MediaStore deletes the item's file too.
     */
    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        if (rows.remove(ContentUris.parseId(uri)) == null) 0 else 1

    @Synchronized
    override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri)]?.getAsString(MediaColumns.MIME_TYPE)

    // Selection: none, or "_data LIKE ?" whose argument may hold % wildcards
    @Synchronized
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): MatrixCursor {
        val id = uri.lastPathSegment?.toLongOrNull()
        // Uses only the first argument and ignores the selection text, with % as the sole
        // wildcard; MediaStore runs the whole SQL selection, where _ also matches.
        val like = selectionArgs?.let { args -> Regex(args[0].split('%').joinToString(".*") { Regex.escape(it) }, RegexOption.IGNORE_CASE) }
        val cursor = MatrixCursor(projection)
        for ((rowId, row) in rows) {
            if (row.getAsString("collection") != collection(uri) || (id ?: rowId) != rowId) continue
            if (like != null && !like.matches(row.getAsString(MediaColumns.DATA))) continue
            cursor.addRow(projection!!.map { if (it == MediaColumns.SIZE) file(rowId).length() else row.get(it) })
        }
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))
}
