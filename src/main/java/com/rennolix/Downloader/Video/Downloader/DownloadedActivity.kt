/*
 * Lists media files stored under a VideoDownloader folder and shows them in a two-column grid.
 * onCreate checks and binds the layout's views and loads a native ad and a banner. It then calls
 * queryMedia once per MediaStore collection (video, audio, image), merges the three lists, sorts
 * them with DownloadedFileComparator and keeps the result in downloadedFiles, which is the list
 * the adapter receives. When nothing is found, the grid gets no adapter and radioLayout is shown
 * instead.
 */
package com.rennolix.Downloader.Video.Downloader

import views.DownloadedBinding

import sorting.DownloadedFileComparator

import android.content.ContentUris
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.ads.AdManager
import download.DownloadedFile
import app.ui.click.ClickRouter

import media.DownloadedAdapter

class DownloadedActivity : AppCompatActivity() {

    lateinit var binding: DownloadedBinding
    /**
     * onCreate replaces this with the sorted merge of all three queries, and that same list object
     * is what DownloadedAdapter receives.
     */
    var downloadedFiles: List<DownloadedFile> = mutableListOf()

    companion object {
        const val initialFilter = 0
    }

    /**
     * Reads one MediaStore collection into a new list. Only rows that pass the path filter are
     * added, and an empty list comes back when the query gives no cursor or no rows.
     */
    public fun queryMedia(filter: String): ArrayList<DownloadedFile> {
        val files = ArrayList<DownloadedFile>()
        // Only the exact strings "isAudio" and "isImage" pick their own collections; any other
        // value, "isVideo" included, falls through to the video collection.
        val collection = when {
            filter.equals("isAudio") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            filter.equals("isImage") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_ADDED
        )
        // Matches rows whose file path contains a /VideoDownloader/ directory at any depth, such
        // as a path ending in /Movies/VideoDownloader/clip.mp4. The % wildcards live in the bound
        // argument, not in the SQL text.
        val selection = "${MediaStore.MediaColumns.DATA} LIKE ?"
        val selectionArgs = arrayOf("%/VideoDownloader/%")
        // use closes the cursor even if a column lookup throws. getColumnIndexOrThrow throws
        // IllegalArgumentException for a projected column the cursor lacks, and a null cursor
        // skips the whole block.
        contentResolver.query(collection, projection, selection, selectionArgs, null)?.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val nameCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val dateCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)

            while (cursor.moveToNext()) {
                val id   = cursor.getLong(idCol)
                val name = cursor.getString(nameCol)
                val size = cursor.getLong(sizeCol)
                val date = cursor.getLong(dateCol)
                // The content URI is built from the same collection the row was read from, plus
                // its row id.
                val uri = ContentUris.withAppendedId(collection, id)
                // Size is stored in mebibytes as a Double: 5,242,880 bytes becomes 5.0 and
                // 1,572,864 bytes becomes 1.5. dateAdded keeps the raw DATE_ADDED value, which
                // MediaStore gives in seconds.
                files.add(
                    DownloadedFile(
                        uri = uri,
                        name = name,
                        size = size / (1024.0 * 1024.0),
                        dateAdded = date
                    )
                )
            }
        }
        return files
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view: View = layoutInflater.inflate(2131558429, null, false)
        // id of the view that is looked up next; reported if it is missing
        var missingId = 2131361865
        // There are six nested lookups, and missingId is set before each one so the exception
        // names the first that returns null. The last TextView is checked for presence but never
        // kept.
        val adView = ViewBindings.findChildViewById<RelativeLayout>(view, 2131361865)
        if (adView != null) {
            missingId = 2131361866
            val adContainer = ViewBindings.findChildViewById<RelativeLayout>(view, 2131361866)
            if (adContainer != null) {
                missingId = 2131361992
                val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131361992)
                if (backButton != null) {
                    missingId = 2131362100
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362100)
                    if (recyclerView != null) {
                        missingId = 2131362256
                        val radioLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362256)
                        if (radioLayout != null) {
                            val root = view as RelativeLayout
                            missingId = 2131362560
                            if (ViewBindings.findChildViewById<TextView>(view, 2131362560) != null) {
                                binding = DownloadedBinding(root, adView, adContainer, backButton, recyclerView, radioLayout, 4)
                                setContentView(binding.root as RelativeLayout)

                                AdManager.loadNativeAdToLayout(this, binding.adContainer as RelativeLayout)
                                AdManager.loadBannerAd(this, binding.adView as RelativeLayout)

                                // A file is listed only if it appears in one of these three
                                // collections and passes the path filter.
                                val videoFiles = queryMedia("isVideo")
                                val audioFiles = queryMedia("isAudio")
                                val imageFiles = queryMedia("isImage")

                                // Images, then audio, then video is only the input order. The
                                // final order comes from DownloadedFileComparator(3), and because
                                // sortedWith is stable, ties keep this merge order.
                                val finalFiles = (imageFiles + (audioFiles + videoFiles)).sortedWith(DownloadedFileComparator(3)).toMutableList()
                                downloadedFiles = finalFiles

                                // An empty result shows radioLayout and never gives the
                                // RecyclerView a layout manager or adapter.
                                if (downloadedFiles.isEmpty()) {
                                    (binding.radioLayout as LinearLayout).visibility = View.VISIBLE
                                } else {
                                    (binding.radioLayout as LinearLayout).visibility = View.GONE
                                    (binding.recyclerView as RecyclerView).layoutManager = GridLayoutManager(this, 2)
                                    (binding.recyclerView as RecyclerView).adapter = DownloadedAdapter(this, downloadedFiles)
                                }
                                (binding.backButton as ImageView).setOnClickListener(ClickRouter(this, 10))
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested checks returned null; missingId names that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) window.decorView.systemUiVisibility = 4610
    }
}
