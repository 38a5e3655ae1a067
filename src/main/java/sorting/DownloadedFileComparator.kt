/*
 * Compares b's dateAdded to a's, so larger dates sort first and equal dates compare as 0.
 */
package sorting

import download.DownloadedFile

/** Newest first by dateAdded. */
class DownloadedFileComparator(val kind: Int) : Comparator<DownloadedFile> {
    override fun compare(a: DownloadedFile, b: DownloadedFile) = b.dateAdded.compareTo(a.dateAdded)
}
