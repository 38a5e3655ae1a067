package download

import android.net.Uri

/** A file of a VideoDownloader folder; size in MiB, dateAdded in seconds. */
data class DownloadedFile(val uri: Uri, val name: String, val size: Double, val dateAdded: Long)
