/*
 * Saves an HTTP response body into shared storage through MediaStore, choosing the audio, image or
 * video collection by the type given at construction. OkHttp calls onFailure or onResponse on a
 * background thread, so every user-visible report (a toast code, a progress value or the finished
 * Uri) is posted to the activity with runOnUiThread. Each pipeline inserts a pending row, streams
 * the body into it, then clears the pending flag and hands the Uri on, or deletes the row if
 * anything throws. The file name comes from the activity intent's fileName extra, with a default
 * for each type.
 */
package app.download.callbacks

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.rennolix.Downloader.Video.Downloader.ProcessActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Handles background file downloads and physical disk writes.
 * 🧠 CS Concept: MediaStore API - Uses ContentResolver to write binary OutputStreams
 * into shared storage.
 *
 * The type selects the pipeline: 0 for audio, 1 for images, anything else for video.
 */
@Suppress("DEPRECATION")
class DownloadCallback(val activity: ProcessActivity, val type: Int) : Callback {

    /** ⚖️ DSA Concept (Time Complexity): O(1) - Reports the failure on the UI thread. */
    override fun onFailure(call: Call, e: IOException) {
        // Connection-level failures such as a timeout or a refused connection arrive here before
        // any MediaStore row exists, so only a toast code is posted, and the code differs per type
        // (0, 4 or 11).
        when (type) {
            0 -> activity.runOnUiThread(ToastRunnable(activity, 0))
            1 -> activity.runOnUiThread(ToastRunnable(activity, 4))
            else -> activity.runOnUiThread(ToastRunnable(activity, 11))
        }
    }

    /** * ⚖️ DSA Concept (Time Complexity): O(n) - Bounded by file size.
     * Downloads the file stream into the device's storage.
     */
    override fun onResponse(call: Call, response: Response) {
        // use closes the response, and with it the connection, on every path.
        response.use { when (type) {

            // ==========================================
            // 🎵 TYPE 0: AUDIO DOWNLOAD PIPELINE
            // ==========================================
            0 -> {
                // OkHttp delivers HTTP error statuses such as 404 to onResponse, not onFailure, so
                // isSuccessful (a 2xx code) is checked before anything is written.
                if (response.isSuccessful && response.body != null) {
                    // A missing extra gives downloaded_audio, which becomes downloaded_audio.mp3
                    // below; the extension and mime type stay fixed whatever the server sends.
                    val fileName = activity.intent.getStringExtra("fileName") ?: "downloaded_audio"
                    // This is a relative path, so the file lands in a VideoDownloader folder
                    // inside the shared Music directory.
                    val musicSubPath = Environment.DIRECTORY_MUSIC + "/VideoDownloader"
                    val mimeType = "audio/mpeg"

                    val finalResolver = activity.contentResolver
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Audio.Media.DISPLAY_NAME, "$fileName.mp3")
                        put(MediaStore.Audio.Media.MIME_TYPE, mimeType)
                        put(MediaStore.Audio.Media.RELATIVE_PATH, musicSubPath)
                        // IS_PENDING 1 keeps the new row hidden from other apps while its bytes
                        // are still being written; it is cleared only after the copy finishes.
                        put(MediaStore.Audio.Media.IS_PENDING, 1)
                    }

                    // insert returns null when the provider cannot create the row, and in that
                    // case nothing is written and no row needs deleting.
                    val uri = finalResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)

                    if (uri == null) {
                        activity.runOnUiThread(ToastRunnable(activity, 2))
                    } else {
                        try {
                            // use closes the output stream even when the copy throws, before
                            // control reaches the catch block.
                            finalResolver.openOutputStream(uri).use { outputStream ->
                                if (outputStream != null) {
                                    val inputStream = response.body!!.byteStream()
                                    val totalBytes = response.body!!.contentLength()
                                    // Bytes are copied in 8192-byte chunks, so memory use stays
                                    // fixed regardless of file size.
                                    val buffer = ByteArray(8192)
                                    var downloadedBytes: Long = 0
                                    var bytesRead: Int

                                    // read returns -1 only at end of stream, and each pass writes
                                    // exactly bytesRead bytes, because the last chunk is usually
                                    // shorter than the buffer.
                                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                        outputStream.write(buffer, 0, bytesRead)
                                        downloadedBytes += bytesRead
                                        // The multiply comes first to keep integer precision, e.g.
                                        // 512 of 2048 bytes gives 51200 / 2048 = 25. An unknown
                                        // length (-1) shows 0.
                                        val progress = if (totalBytes > 0) ((downloadedBytes * 100) / totalBytes).toInt() else 0
                                        // A progress update is posted for every chunk, so a
                                        // 10,485,760-byte file posts 1280 runnables to the UI
                                        // thread.
                                        activity.runOnUiThread(ProgressUpdater(activity, progress, 0))
                                    }
                                    inputStream.close()
                                    outputStream.flush()
                                }
                            }

                            // The same ContentValues object is reused, but it is cleared first so
                            // that the update sends only IS_PENDING and does not rewrite the name
                            // or path.
                            contentValues.clear()
                            contentValues.put(MediaStore.Audio.Media.IS_PENDING, 0)
                            // Clearing IS_PENDING publishes the finished file to the collection,
                            // and this happens only after use has closed the stream.
                            finalResolver.update(uri, contentValues, null, null)
                            // The Uri is handed to DownloadRunnable only after the row is
                            // published.
                            activity.runOnUiThread(DownloadRunnable(activity, uri, 0))

                        } catch (e: Exception) {
                            // Any exception from the copy or the update lands here; the partial row
                            // is deleted.
                            finalResolver.delete(uri, null, null)
                            activity.runOnUiThread(ToastRunnable(activity, 3))
                        }
                    }
                } else {
                    // This is reached for a non-2xx status or a missing body; no row was inserted,
                    // so there is nothing to clean up.
                    activity.runOnUiThread(ToastRunnable(activity, 1))
                }
            }

            // ==========================================
            // 🚨 TYPE 1: IMAGE DOWNLOAD PIPELINE
            // ==========================================
            1 -> {
                if (response.isSuccessful && response.body != null) {
                    val fileName = activity.intent.getStringExtra("fileName") ?: "downloaded_image"
                    // getFileExtensionFromUrl reads the extension from the image URL's last path
                    // segment, giving png for a URL ending in photo.png, and that extension also
                    // names the saved file.
                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(activity.imageUrl)
                    // The extension maps to a mime type, so png gives image/png; an extension the
                    // map does not know falls back to image/jpeg.
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: "image/jpeg"
                    // Images go under DCIM, in the same VideoDownloader subfolder name that the
                    // other pipelines use.
                    val dcimSubPath = "${Environment.DIRECTORY_DCIM}/VideoDownloader"

                    val finalResolver = activity.contentResolver
                    val contentValues = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.$fileExtension")
                        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                        put(MediaStore.Images.Media.RELATIVE_PATH, dcimSubPath)
                        put(MediaStore.Images.Media.IS_PENDING, 1)
                    }

                    // This is the same pending-row pattern as the audio pipeline, but in the
                    // Images collection.
                    val uri = finalResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                    if (uri == null) {
                        activity.runOnUiThread(ToastRunnable(activity, 6))
                    } else {
                        try {
                            finalResolver.openOutputStream(uri).use { outputStream ->
                                if (outputStream != null) {
                                    val inputStream = response.body!!.byteStream()
                                    val totalBytes = response.body!!.contentLength()
                                    val buffer = ByteArray(8192)
                                    var downloadedBytes: Long = 0
                                    var bytesRead: Int

                                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                        outputStream.write(buffer, 0, bytesRead)
                                        downloadedBytes += bytesRead
                                        val progress = if (totalBytes > 0) ((downloadedBytes * 100) / totalBytes).toInt() else 0
                                        // The third argument 1 marks this progress as coming from
                                        // the image pipeline; audio passes 0 and video passes 2.
                                        activity.runOnUiThread(ProgressUpdater(activity, progress, 1))
                                    }
                                    inputStream.close()
                                    outputStream.flush()
                                }
                            }

                            contentValues.clear()
                            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                            finalResolver.update(uri, contentValues, null, null)
                            activity.runOnUiThread(DownloadRunnable(activity, uri, 1))

                        } catch (e: Exception) {
                            // A failed copy or update removes the pending row, so no half-written
                            // image stays in the collection.
                            finalResolver.delete(uri, null, null)
                            activity.runOnUiThread(ToastRunnable(activity, 7))
                        }
                    }
                } else {
                    activity.runOnUiThread(ToastRunnable(activity, 5))
                }
            }

            // ==========================================
            // 🎥 TYPE 2: MP4 VIDEO DOWNLOAD PIPELINE
            // ==========================================
            else -> {
                if (response.isSuccessful && response.body != null) {
                    // Videos are always saved as fileName.mp4 with mime type video/mp4, regardless
                    // of the response's own content type.
                    val fileName = activity.intent.getStringExtra("fileName") ?: "downloaded_video"
                    val moviesSubPath = Environment.DIRECTORY_MOVIES + "/VideoDownloader"

                    val finalResolver = activity.contentResolver

                    val contentValues = ContentValues().apply {
                        put(MediaStore.Video.Media.DISPLAY_NAME, "$fileName.mp4")
                        put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                        put(MediaStore.Video.Media.RELATIVE_PATH, moviesSubPath)
                        put(MediaStore.Video.Media.IS_PENDING, 1)
                    }

                    // The pending row goes into the Video collection, under the Movies directory
                    // set above.
                    val uri = finalResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)

                    if (uri == null) {
                        activity.runOnUiThread(ToastRunnable(activity, 9))
                    } else {
                        try {
                            finalResolver.openOutputStream(uri).use { outputStream ->
                                if (outputStream != null) {
                                    val inputStream = response.body!!.byteStream()
                                    val totalBytes = response.body!!.contentLength()
                                    val buffer = ByteArray(8192)
                                    var downloadedBytes: Long = 0
                                    var bytesRead: Int

                                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                        outputStream.write(buffer, 0, bytesRead)
                                        downloadedBytes += bytesRead
                                        val progress = if (totalBytes > 0) ((downloadedBytes * 100) / totalBytes).toInt() else 0
                                        activity.runOnUiThread(ProgressUpdater(activity, progress, 2))
                                    }
                                    inputStream.close()
                                    outputStream.flush()
                                }
                            }

                            contentValues.clear()
                            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                            finalResolver.update(uri, contentValues, null, null)
                            // DownloadRunnable receives type code 2 here, which matches the
                            // progress updates above.
                            activity.runOnUiThread(DownloadRunnable(activity, uri, 2))

                        } catch (e: Exception) {
                            // As in the other pipelines, the pending row is deleted so that a
                            // partial video is never published.
                            finalResolver.delete(uri, null, null)
                            activity.runOnUiThread(ToastRunnable(activity, 10))
                        }
                    }
                } else {
                    // A non-2xx status or a missing body ends here without touching MediaStore.
                    activity.runOnUiThread(ToastRunnable(activity, 8))
                }
            }
        } }
    }
}
