/*
 * Opens every screen once with the extras it reads and checks that the listed view ids exist in
 * its layout. A single MediaStore video row is inserted first, so ResultActivity has a uri to
 * show. ProcessActivity gets empty download URLs, and WatchVideoActivity gets a URL on port 1. An
 * activity that throws during setup or lacks a listed id fails the test, with the activity's
 * simple name as the message.
 */
package com.rennolix.Downloader.Video.Downloader

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.MediaStoreProvider

/** Every screen opens with the extras it needs and finds its layout's views. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Applies the extras lambda to the intent, runs setup through create, start and resume, then
     * asserts that each id is found.
     */
    private fun <T : Activity> open(type: Class<T>, vararg ids: Int, extras: Intent.() -> Unit = {}) {
        val intent = Intent(RuntimeEnvironment.getApplication(), type).apply(extras)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        for (id in ids) assertNotNull(type.simpleName, activity.findViewById(id))
    }

    @Test
    fun everyScreenOpens() {
        // Registers the provider before the insert, so the row exists when ResultActivity queries
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/VideoDownloader")
        })!!
        open(SplashActivity::class.java, R.id.BannerAdView)
        open(PolicyActivity::class.java, R.id.cardPolicy, R.id.policyCheck, R.id.webView)
        open(BoardingActivity::class.java, R.id.bannerNative, R.id.cardNext, R.id.dotsIndicator, R.id.viewPager)
        open(InfoActivity::class.java, R.id.bannerNative, R.id.cardNext, R.id.dotsIndicator, R.id.viewPager)
        open(PermissionActivity::class.java, R.id.cardGrant)
        open(StartActivity::class.java, R.id.btnlotside, R.id.BannerAdView, R.id.cardStart1, R.id.cardStart4)
        open(MainActivity::class.java, R.id.linkInput)
        open(LinkActivity::class.java, R.id.bannerLink, R.id.backImage, R.id.linkInput, R.id.shimmerLayout, R.id.titleText) {
            putExtra("pastedLink", "")
            putExtra("which", "Facebook")
        }
        // No ids are checked here; the screen only has to open with empty URLs.
        open(ProcessActivity::class.java) {
            for (kind in listOf("video", "audio", "image")) putExtra("${kind}DownloadUrl", "")
        }
        open(ResultActivity::class.java) { putExtra("mediaUri", uri.toString()) }
        open(DownloadedActivity::class.java, R.id.btnlotside, R.id.recyclerView, R.id.emptyLayout)
        open(WatchVideoActivity::class.java, R.id.backImage, R.id.exoplayer) { putExtra("onlineVideoUrl", "http://127.0.0.1:1/v.mp4") }
    }
}
