/*
 * Robolectric tests of MainActivity and LinkActivity, and of the format and reward dialogs that
 * LinkActivity opens. Each test starts the local server and calls pointApp on it. It also commits
 * infoScreen and an api_key, so the home screen does not jump to InfoActivity. Network answers
 * arrive through the main looper and worker threads, so results are awaited by idling in a bounded
 * loop. Started screens are read from, and taken off, Robolectric's queue of started activities.
 */
package com.rennolix.Downloader.Video.Downloader

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.download.callbacks.SizeCallback
import app.download.callbacks.ContentLengthRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The home screen, the link screen in URL and platform mode, the format and reward dialogs. */
@RunWith(RobolectricTestRunner::class)
class LinkJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Same file name as the app's preferences; mode 0 is MODE_PRIVATE, so the test reads and
     * writes what the activities see.
     */
    private val prefs = app.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", 0)
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start(0).apply { pointApp() }
        // commit writes synchronously, so activities built right after see these values.
        prefs.edit().putBoolean("infoScreen", true).putString("api_key", "standin-api-key").commit()
    }

    @After
    fun tearDown() = server.stop()

    /** Volley answers on the main looper, the HEAD requests on their own threads. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun clip(text: String) = app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", text))
    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next started screen
     * and null means none is pending.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity
    private fun screen(a: Activity) = started(a).component!!.className
    private fun text(v: View) = (v as TextView).text.toString()
    /** The model of the Glide request that a view shows. */
    private fun glideModel(v: View) = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().substringAfter("[model=").substringBefore(", ")
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A null which leaves the extra null, which puts the screen in URL mode as urlMode uses it.
     */
    private fun link(pasted: String, which: String? = null) = Robolectric.buildActivity(LinkActivity::class.java,
        Intent(app, LinkActivity::class.java).putExtra("pastedLink", pasted).putExtra("which", which)).setup().get()

    /**
     * Without infoScreen, MainActivity opens InfoActivity and the hide-icon view is invisible.
     * With hide_icon set to "1" that view shows, and fetching an Instagram link only toasts and
     * starts nothing. Once hide_icon is removed, the same fetch hands the link to LinkActivity.
     * The platform buttons open LinkActivity with an empty link and the platform's name.
     */
    @Test
    fun homeScreen() {
        prefs.edit().remove("infoScreen").commit()
        val first = main()
        assertEquals(InfoActivity::class.java.name, screen(first))
        assertEquals(View.INVISIBLE, first.binding.hideIconView.visibility)
        prefs.edit().putBoolean("infoScreen", true).putString("hide_icon", "1").commit()
        val main = main()
        val b = main.binding
        assertNull(started(main))
        assertEquals(View.VISIBLE, b.hideIconView.visibility)
        for ((button, name) in listOf(b.tiktokButton to "TikTok", b.whatsappButton to "WhatsApp", b.facebookButton to "Facebook")) {
            button.performClick()
            val intent = started(main)
            assertEquals(LinkActivity::class.java.name, intent.component!!.className)
            assertEquals("" to name, intent.getStringExtra("pastedLink") to intent.getStringExtra("which"))
        }
        b.pasteButton.performClick()
        // Robolectric's clipboard starts empty, so paste toasts instead of filling the input.
        assertEquals("Don't copy any links!", toast())
        clip("https://www.Instagram.com/reel/abc")
        b.pasteButton.performClick()
        assertEquals("https://www.Instagram.com/reel/abc", b.linkInput.text.toString())
        b.fetchButton.performClick()
        assertEquals("Please choose Instagram platform", toast())
        assertNull(started(main))
        prefs.edit().remove("hide_icon").commit()
        b.fetchButton.performClick()
        assertEquals("https://www.Instagram.com/reel/abc", started(main).getStringExtra("pastedLink"))
        b.tiktokLinkButton.performClick()
        assertEquals("https://www.tiktok.com/", started(main).getStringExtra("pastedLink"))
        b.howToButton.performClick()
        assertEquals(InfoActivity::class.java.name, screen(main))
        b.downloadButton.performClick()
        assertEquals(DownloadedActivity::class.java.name, screen(main))
        b.privacyButton.performClick()
        assertEquals("https://legal-pages.example/privacy", started(main).dataString)
        b.rateButton.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", started(main).dataString)
        b.shareButton.performClick()
        // Share goes through a chooser rather than straight to a target.
        assertEquals(Intent.ACTION_CHOOSER, started(main).action)
        b.backButton.performClick()
        assertTrue(main.isFinishing)
    }

    /**
     * In URL mode the screen shows the downloading string and the link. Once all three sizes
     * arrive, the source is the host and the title is the last path segment without its query.
     */
    @Test
    fun urlMode() {
        val l = link("https://www.facebook.com/videos/holiday?all")
        val b = l.binding
        assertEquals(app.getString(R.string.downloading), text(b.whichText))
        assertEquals("https://www.facebook.com/videos/holiday?all", text(b.urlText))
        await { b.contentLayout.visibility == View.VISIBLE && l.videoSize.isNotEmpty() && l.audioSize.isNotEmpty() && l.imageSize.isNotEmpty() }
        assertEquals("By www.facebook.com" to "holiday", text(b.sourceText) to text(b.titleText))
        assertEquals(View.GONE, b.shimmerLayout.visibility)
        // The checks expect pastedTitle, thumbnailUrl and statusText to end in .mp4, .mp3 and
        // .jpg, so those fields carry the video, audio and image URLs.
        assertEquals(listOf(".mp4", ".mp3", ".jpg"), listOf(l.pastedTitle, l.thumbnailUrl, l.statusText).map { it.takeLast(4) })
        // The size is bytes / 1048576 to two places; for example, 1572864 bytes gives Size: 1.50
        // MB.
        assertEquals(String.format("Size: %.2f MB", java.net.URL(l.pastedTitle).readBytes().size / 1048576.0), l.videoSize)
        l.openProcessActivity()
        assertEquals("Download_holiday", started(l).getStringExtra("fileName"))
    }

    @Test
    fun mediaAnswerErrors() {
        // A non-http scheme is refused: the screen toasts and finishes.
        val refused = link("ftp://example.com/v")
        await { refused.isFinishing }
        assertEquals("Url not supported, Try again!", toast())
        // the ad-config path answers JSON without the media fields, then text that is not JSON
        val adsPath = "http://127.0.0.1:${server.port()}/ads/${app.packageName}"
        // A JVM system property stays set for later code in the same process until it is changed.
        System.setProperty("downloader.apiUrl", adsPath)
        val bad = link("https://www.facebook.com/v/1")
        await { bad.binding.errorView.visibility == View.VISIBLE }
        assertEquals("Fetching error, Try again!", toast())
        assertEquals(View.GONE, bad.binding.shimmerLayout.visibility)
        // try again (op 5) from the error view: the answer shows and the error view goes
        server.pointApp()
        bad.binding.cardOption1.performClick()
        // Right after the click the shimmer is back and the error view is gone, before any answer
        // arrives.
        assertEquals(View.VISIBLE to View.GONE, bad.binding.shimmerLayout.visibility to bad.binding.errorView.visibility)
        await { bad.binding.contentLayout.visibility == View.VISIBLE }
        System.setProperty("downloader.apiUrl", adsPath)
        // The ad-config path now answers with text that is not JSON, which the screen treats like
        // an unsupported URL.
        server.setAdConfig(app.packageName, "not json")
        val notJson = link("https://www.facebook.com/v/1")
        await { notJson.isFinishing }
        assertEquals("Url not supported, Try again!", toast())
    }

    /**
     * Empty input, text that is not a link and a restricted host must give the same toast on
     * MainActivity's fetch button and on the link screen's backButton. In TikTok mode a Facebook
     * link is refused and the input stays visible. For TikTok, ShareChat and WhatsApp a matching
     * link hides the input and loads content.
     */
    @Test
    fun linkChecks() {
        val m = main().binding
        val l = link("", "TikTok").binding
        for ((input, message) in listOf("" to "Please enter link!", "not a link" to "Enter valid link!",
                "https://m.youtube.com/watch?v=1" to "Restricted this platform!")) {
            m.linkInput.setText(input)
            m.fetchButton.performClick()
            assertEquals(message, toast())
            l.linkInput.text = input
            l.backButton.performClick()
            assertEquals(message, toast())
        }
        l.linkInput.text = "https://www.facebook.com/v/1"
        l.backButton.performClick()
        assertEquals("Please enter TikTok link", toast())
        assertEquals(View.VISIBLE, l.inputLayout.visibility)
        for ((which, url) in listOf("TikTok" to "https://vt.tiktok.com/a", "ShareChat" to "https://sharechat.com/v/a", "WhatsApp" to "https://wa.me/v/a")) {
            val p = link("", which).binding
            p.linkInput.text = url
            p.backButton.performClick()
            assertEquals(View.GONE, p.inputLayout.visibility)
            await { p.contentLayout.visibility == View.VISIBLE }
        }
    }

    /**
     * In Instagram platform mode the screen waits with the shimmer until a link is pasted from the
     * clipboard with cardOption2 and submitted with backButton. cancelButton then opens the format
     * dialog, which repeats the screen's title, source and sizes. Its three check boxes act as a
     * single choice. watchOnline passes the video URL on. cardDownload swaps the dialog for the
     * reward dialog, whose ad option ends in ProcessActivity.
     */
    @Test
    fun platformModeToDownload() {
        prefs.edit().putString("gl_rewarded", "standin-rewarded").commit()
        val l = link("", "Instagram")
        val b = l.binding
        assertEquals("Instagram", text(b.whichText))
        assertEquals(View.GONE to View.VISIBLE, b.pasteHint.visibility to b.shimmerLayout.visibility)
        b.cardOption2.performClick()
        assertEquals("Don't copy any links!", toast())
        clip("https://www.instagram.com/reel/clip?all")
        b.cardOption2.performClick()
        b.backButton.performClick()
        assertEquals(View.VISIBLE, b.loadingView.visibility)
        await { b.contentLayout.visibility == View.VISIBLE && l.videoSize.isNotEmpty() && l.audioSize.isNotEmpty() && l.imageSize.isNotEmpty() }
        b.cancelButton.performClick()
        val d = ShadowDialog.getLatestDialog()
        // the dialog's image loads the answer's thumbnail, as the link screen does
        val thumb = glideModel(b.thumbnailImage)
        // The thumbnail model must contain "/thumb-", and the dialog's image must load the same
        // model.
        assertTrue(thumb, "/thumb-" in thumb)
        assertEquals(thumb, glideModel(d.findViewById(R.id.thumbnailImage)))
        assertEquals(listOf("clip", "By www.instagram.com", l.videoSize, l.audioSize, l.imageSize),
            listOf(R.id.mediaTitle, R.id.mediaSubtitle, R.id.videoSizeText, R.id.audioSizeText, R.id.imageSizeText).map { text(d.findViewById(it)) })
        val (video, audio, image) = listOf(R.id.checkVideo, R.id.checkAudio, R.id.checkImage).map { d.findViewById<CheckBox>(it) }
        // Each click leaves only the clicked box checked; the last pair re-clicks video after
        // image to show that the choice moves back.
        for ((box, others) in listOf(video to listOf(audio, image), audio to listOf(video, image), image to listOf(video, audio), video to listOf(audio, image))) {
            box.performClick()
            assertEquals(listOf(true, false, false), (listOf(box) + others).map { it.isChecked })
        }
        d.findViewById<View>(R.id.watchOnline).performClick()
        assertEquals(l.pastedTitle, started(l).getStringExtra("onlineVideoUrl"))
        d.findViewById<View>(R.id.cardDownload).performClick()
        assertFalse(d.isShowing)
        assertTrue(l.rewardedDialogView.isShowing)
        l.rewardedDialogView.findViewById<View>(R.id.viewOptionToDownload)!!.performClick()
        await { l.isFinishing }
        val process = started(l)
        assertEquals(ProcessActivity::class.java.name, process.component!!.className)
        // fileName tagram_clip is the platform name without its first three characters, an
        // underscore, and the title clip.
        assertEquals(l.pastedTitle to "tagram_clip", process.getStringExtra("videoDownloadUrl") to process.getStringExtra("fileName"))
    }

    /**
     * With platform X and only a video size, audio shows Not available and its box is hidden.
     * Watching without a video URL and downloading with nothing checked both toast, and the dialog
     * stays open until cardClose. The reward dialog closes on either choice. saveToGallery starts
     * nothing at once, and after the ad option the screen finishes and ProcessActivity is the next
     * screen started.
     */
    @Test
    fun formatAndRewardDialogRules() {
        val l = link("", "X")
        l.videoSize = "Size: 1.00 MB"
        l.binding.cancelButton.performClick()
        var d = ShadowDialog.getLatestDialog()
        assertEquals("Not available", text(d.findViewById(R.id.audioSizeText)))
        assertEquals(View.GONE, d.findViewById<View>(R.id.checkAudio).visibility)
        d.findViewById<View>(R.id.watchOnline).performClick()
        assertEquals("Video url not found!", toast())
        d.findViewById<View>(R.id.cardDownload).performClick()
        assertEquals("Please select download file", toast())
        assertTrue(d.isShowing)
        d.findViewById<View>(R.id.cardClose).performClick()
        assertFalse(d.isShowing)
        l.pastedTitle = "http://127.0.0.1/v.mp4"
        for (watchAd in listOf(false, true)) {
            l.binding.cancelButton.performClick()
            d = ShadowDialog.getLatestDialog()
            d.findViewById<View>(R.id.checkVideo).performClick()
            d.findViewById<View>(R.id.cardDownload).performClick()
            l.rewardedDialogView.findViewById<View>(if (watchAd) R.id.viewOptionToDownload else R.id.saveToGallery)!!.performClick()
            assertFalse(l.rewardedDialogView.isShowing)
            if (!watchAd) assertNull(started(l))
        }
        await { l.isFinishing }
        assertEquals(ProcessActivity::class.java.name, screen(l))
    }

    /**
     * The expected names fit one rule: drop the first three characters of the which text, add an
     * underscore, then the name with spaces removed, cut to 20 characters. So "To Video" with "My
     * long holiday clip title" gives Video_Mylongholidaycliptit, and "X" with "a b" gives _ab.
     */
    @Test
    fun fileNameAndSizeText() {
        val l = link("", "To Video")
        l.binding.nameText.text = "My long holiday clip title"
        l.openProcessActivity()
        assertEquals("Video_Mylongholidaycliptit", started(l).getStringExtra("fileName"))
        l.binding.whichText.text = "X"
        l.binding.nameText.text = "a b"
        l.openProcessActivity()
        assertEquals("_ab", started(l).getStringExtra("fileName"))
        // 5242880 bytes is 5 × 1048576, so the audio size reads Size: 5.00 MB.
        SizeCallback("audio", l, "a", 0).invoke(5242880L)
        SizeCallback("video", l, "v", 1).invoke(1572864L)
        // run executes in the test thread. For the missing path the image size becomes 0.0 MB, in
        // a different format from the other two.
        ContentLengthRequest(24, "http://127.0.0.1:${server.port()}/missing", SizeCallback("image", l, "i", 1)).run()
        assertEquals(listOf("Size: 5.00 MB", "Size: 1.50 MB", "0.0 MB"), listOf(l.audioSize, l.videoSize, l.imageSize))
        // The URL given to each callback lands in thumbnailUrl for audio, pastedTitle for video
        // and statusText for image.
        assertEquals(listOf("a", "v", "i"), listOf(l.thumbnailUrl, l.pastedTitle, l.statusText))
    }
}
