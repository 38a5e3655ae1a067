/*
 * Robolectric tests of the screens that save, show and play media. ProcessActivity fetches a URL
 * from the local server into the MediaStoreProvider, ResultActivity shows one saved file,
 * DownloadedActivity lists the app's saved files, and WatchVideoActivity streams a URL. Before
 * each test a fresh server starts and MediaStoreProvider is registered under the "media"
 * authority. The failure test swaps in BrokenMediaStore and then swaps MediaStoreProvider back.
 * Background work is awaited by idling the main looper in a bounded polling loop.
 */
package com.rennolix.Downloader.Video.Downloader

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import java.net.URL
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.MediaStoreProvider
import standin.StandInServer

/** A MediaStore whose insert returns null (refuse) or whose files cannot be opened for writing. */
class BrokenMediaStore : ContentProvider() {
    /**
     * Lives in the companion object, so one value is shared by every instance and every test; the
     * failure test sets it and clears it again.
     */
    companion object { var refuse = false }
    override fun onCreate() = true
    /**
     * When not refusing, the row uri gets id 1, but the provider keeps no file: ContentProvider's
     * default openFile throws FileNotFoundException, so opening that uri for output fails.
     */
    override fun insert(uri: Uri, values: ContentValues?) = if (refuse) null else ContentUris.withAppendedId(uri, 1)
    /**
     * Every other operation answers with nothing: a null cursor, zero rows changed and no MIME
     * type.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun getType(uri: Uri) = null
}

/**
 * Robolectric runs the activities on a simulated main looper, so posted work runs only when a test
 * idles it.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadScreensTest {
    /**
     * Assigned in up before each test and stopped in down after it.
     */
    private lateinit var server: StandInServer
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun up() {
        // Port 0 lets the OS pick a free port; tests build their URLs from server.port().
        server = StandInServer.start(0)
        // MediaStore uris use the "media" authority, so both the app's resolver calls and the
        // saved helper reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    @After fun down() = server.stop()

    /**
     * Each of up to 400 rounds idles the main looper, returns the first non-null value of f, and
     * otherwise sleeps 25 ms. That gives roughly 10 s of sleeping before the AssertionError.
     */
    private fun <T> await(f: () -> T?): T {
        repeat(400) { shadowOf(Looper.getMainLooper()).idle(); f()?.let { return it }; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    /**
     * All three URLs and sizes start empty; the last putExtra on key replaces the empty value, so
     * exactly one pipeline gets a URL. setup runs create, start and resume.
     */
    private fun process(key: String, url: String) = Robolectric.buildActivity(ProcessActivity::class.java, Intent()
        .putExtra("fileName", "Video_clip").putExtra("videoDownloadUrl", "").putExtra("audioDownloadUrl", "")
        .putExtra("imageDownloadUrl", "").putExtra(key, url).putExtra("videoSize", "").putExtra("audioSize", "")
        .putExtra("imageSize", "")).setup().get()

    /**
     * Resetting first means a toast from an earlier run cannot satisfy the wait; the first toast
     * shown after the start is returned.
     */
    private fun toastOf(key: String, url: String): String {
        ShadowToast.reset()
        process(key, url)
        return await { ShadowToast.getTextOfLatestToast() }
    }

    /**
     * Inserts a row with name and relative path, writes size zero bytes, then sets DATE_ADDED in a
     * separate update and returns the row uri. For example, size 1572864 is 1.5 × 1048576 bytes
     * and shows as 1.50 MB.
     */
    private fun saved(collection: Uri, path: String, name: String, size: Int, date: Long = 0): Uri {
        val r = app.contentResolver
        val uri = r.insert(collection, ContentValues().apply { put(MediaColumns.DISPLAY_NAME, name); put(MediaColumns.RELATIVE_PATH, path) })!!
        r.openOutputStream(uri)!!.use { it.write(ByteArray(size)) }
        r.update(uri, ContentValues().apply { put(MediaColumns.DATE_ADDED, date) }, null, null)
        return uri
    }

    /**
     * The file reaches ResultActivity only as the uri string in the mediaUri extra.
     */
    private fun result(uri: Uri) = Robolectric.buildActivity(ResultActivity::class.java, Intent().putExtra("mediaUri", uri.toString())).setup().get()

    @Test fun processDownloadsIntoMediaStoreThenOpensResultAfterTheAd() {
        val url = "http://127.0.0.1:${server.port()}/files/video-1.mp4"
        val a = process("videoDownloadUrl", url)
        // The download runs off the main thread, so the test polls until the next screen is
        // started.
        val next = await { shadowOf(a).nextStartedActivity }
        assertEquals(ResultActivity::class.java.name, next.component!!.className)
        assertTrue(a.isFinishing)
        assertEquals("100/100%", a.binding.thirdProgressText.text.toString())
        assertTrue(a.binding.thirdProgressText.isShown)
        val uri = Uri.parse(next.getStringExtra("mediaUri"))
        // Reads the same URL again and compares it with what the provider stored, so the saved
        // copy must match byte for byte.
        assertArrayEquals(URL(url).readBytes(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
        // The display name is the fileName extra plus .mp4, and the DATA path places it under
        // Movies/VideoDownloader on primary storage.
        app.contentResolver.query(uri, arrayOf(MediaColumns.DISPLAY_NAME, MediaColumns.DATA), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Video_clip.mp4", it.getString(0))
            assertEquals("/storage/emulated/0/Movies/VideoDownloader/Video_clip.mp4", it.getString(1))
        }
    }

    /**
     * Each pipeline is driven through four failures in turn. An unreachable port and a missing
     * path give its download-failed toast. A refused insert gives the create-failed toast, and an
     * unwritable file gives its own saving message. MediaStoreProvider is registered again at the
     * end of each round, so the next pipeline starts from a working store.
     */
    @Test fun eachPipelineToastsItsFailuresAndBackOnlyWarns() {
        val files = "http://127.0.0.1:${server.port()}/files/"
        for ((key, name, messages) in listOf(
            Triple("audioDownloadUrl", "a.mp3", listOf("Audio download failed", "Error saving file")),
            Triple("imageDownloadUrl", "i.jpg", listOf("Image download failed", "Error saving image file")),
            Triple("videoDownloadUrl", "v.mp4", listOf("Video download failed", "Error saving video file")))) {
            // Port 1 on localhost is expected to refuse the connection, so the download itself
            // fails.
            assertEquals(messages[0], toastOf(key, "http://127.0.0.1:1/$name"))
            assertEquals(messages[0], toastOf(key, "http://127.0.0.1:${server.port()}/missing/$name"))
            // Registering another provider under "media" replaces the previous one for the rest of
            // the round.
            Robolectric.setupContentProvider(BrokenMediaStore::class.java, "media")
            BrokenMediaStore.refuse = true
            assertEquals("Failed to create media file", toastOf(key, files + name))
            BrokenMediaStore.refuse = false
            assertEquals(messages[1], toastOf(key, files + name))
            Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        }
        // Starts a download that fails, then presses back after its toast. Back only toasts and
        // the activity stays open.
        val a = process("videoDownloadUrl", "http://127.0.0.1:1/v.mp4")
        await { ShadowToast.getTextOfLatestToast() }
        // The dispatcher calls the callback the activity registered, so the activity's own back
        // rule is what runs here.
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals("Downloading is running...", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
    }

    /**
     * An .mp3 file of 1572864 bytes shows as File size: 1.50 MB (1572864 / 1048576). Idling lets
     * the review request start PlayCoreDialogWrapperActivity with its confirmation intent and
     * result receiver.
     */
    @Test fun resultShowsTheFileOpensItFinishesAfterTheAdAndAsksForAReview() {
        val a = result(saved(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/VideoDownloader", "song.mp3", 1572864))
        shadowOf(Looper.getMainLooper()).idle()
        val review = shadowOf(a).nextStartedActivity
        assertEquals(PlayCoreDialogWrapperActivity::class.java.name, review.component!!.className)
        assertNotNull(review.getParcelableExtra<PendingIntent>("confirmation_intent"))
        assertNotNull(review.getParcelableExtra<android.os.ResultReceiver>("result_receiver"))
        assertEquals("song.mp3", a.binding.audioName.text.toString())
        assertEquals("File size: 1.50 MB", a.binding.audioSize.text.toString())
        // Only the audio layout is visible for an .mp3 name.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(a.binding.videoLayout, a.binding.audioLayout, a.binding.imageLayout).map { it.visibility })
        a.binding.audioLayout.performClick()
        assertEquals("audio/*", shadowOf(a).nextStartedActivity.type)
        // The finish happens only after the main looper is idled, since it comes from posted work.
        a.binding.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)
    }

    @Test fun resultPicksTheLayoutAndMimeTypeByExtension() {
        val video = result(saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/VideoDownloader", "clip.mp4", 0))
        assertEquals(View.VISIBLE, video.binding.videoLayout.visibility)
        assertEquals("File size: 0.00 MB", video.binding.videoSize.text.toString())
        video.binding.videoLayout.performClick()
        assertEquals("video/*", shadowOf(video).nextStartedActivity.type)
        val image = result(saved(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/VideoDownloader", "clip.MP4", 0))
        assertEquals(View.VISIBLE, image.binding.imageLayout.visibility)
        image.binding.imageLayout.performClick()
        val open = shadowOf(image).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("image/*", open.type)
        // The flags must equal the read grant alone, with no other flag set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.flags)
    }

    /**
     * With no files, the empty view shows. Four rows are then saved with DATE_ADDED 400, 300, 200
     * and 100, but elsewhere.mp4 lies outside the app's folders, so only three are listed. The
     * expected order is new (300), mid (200), old (100), in a two-column grid.
     */
    @Test fun downloadedListsNewestFirstInAGridAndOpensAfterTheAd() {
        val empty = Robolectric.buildActivity(DownloadedActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, empty.binding.radioLayout.visibility)
        saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/VideoDownloader", "old.mp4", 10, 100)
        saved(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/VideoDownloader", "new.jpg", 10, 300)
        saved(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/VideoDownloader", "mid.mp3", 1572864, 200)
        saved(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Other", "elsewhere.mp4", 10, 400)
        val a = Robolectric.buildActivity(DownloadedActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = a.binding.recyclerView as RecyclerView
        assertEquals(View.GONE, a.binding.radioLayout.visibility)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(3, grid.childCount)
        // Child 1 is mid.mp3, whose 1572864 bytes show as 1.50 MB.
        assertEquals("1.50 MB", grid.getChildAt(1).findViewById<TextView>(R.id.fileSize).text.toString())
        // Clicking each child must open ACTION_VIEW with the MIME type for its kind and data equal
        // to that file's uri.
        val opened = (0..2).map { i ->
            assertEquals(a.downloadedFiles[i].name, grid.getChildAt(i).findViewById<TextView>(R.id.fileName).text.toString())
            grid.getChildAt(i).performClick()
            shadowOf(a).nextStartedActivity.let { "${it.action} ${it.type} ${it.data == a.downloadedFiles[i].uri}" }
        }
        assertEquals(listOf("new.jpg", "mid.mp3", "old.mp4"), a.downloadedFiles.map { it.name })
        assertEquals(listOf("image/*", "audio/*", "video/*").map { "${Intent.ACTION_VIEW} $it true" }, opened)
        (a.binding.backButton as ImageView).performClick()
        assertTrue(a.isFinishing)
    }

    /**
     * The player's current item must be the online URL, with playWhenReady set. Clicking the back
     * view leaves the player idle and finishes the screen.
     */
    @Test fun watchVideoPlaysTheOnlineUrlAndBackStopsIt() {
        val url = "http://127.0.0.1:${server.port()}/files/video-2.mp4"
        val screen = Robolectric.buildActivity(WatchVideoActivity::class.java, Intent().putExtra("onlineVideoUrl", url)).setup()
        val a = screen.get()
        assertEquals(url, a.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(a.player.playWhenReady)
        a.binding.view.performClick()
        assertEquals(Player.STATE_IDLE, a.player.playbackState)
        assertTrue(a.isFinishing)
        // the destroyed screen releases its player: the playback thread ends
        val playback = a.player.playbackLooper.thread
        // Runs the remaining lifecycle steps in order; join waits at most 5000 ms for the playback
        // thread.
        screen.pause().stop().destroy()
        playback.join(5000)
        assertFalse(playback.isAlive)
    }
}
