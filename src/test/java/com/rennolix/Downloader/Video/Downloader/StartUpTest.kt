/*
 * Robolectric tests of the launch path: splash with config fetch, policy, boarding, permissions,
 * start screen and info pages, plus the ad rules these screens rely on. setUp starts the local
 * server, calls pointApp on it, and zeroes AdManager's counters and both SDK init markers. That
 * way pacing and URL rotation start from zero in every test. waitFor polls while advancing the
 * main looper's clock, because the config arrives on a network thread and screens open from posted
 * work. Started screens are read from the application's queue, so intents from any activity are
 * seen.
 */
package com.rennolix.Downloader.Video.Downloader

import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.startup.InitializationProvider
import app.ads.AdManager
import app.ads.AppOpenManager
import app.download.callbacks.FullScreenCallback
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAdView
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
import push.PushProvider
import push.PushService
import standin.StandInServer

/** The start-up jobs and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", 0)
    private val pkg = "com.rennolix.Downloader.Video.Downloader"
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start(0).apply { pointApp() }
        // These are fields on shared objects, so they are reset here rather than left from the
        // previous test.
        AdManager.adCounter = 0
        AdManager.urlIndex = 0
        MobileAds.initialized = null
        AudienceNetworkAds.initialized = null
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits (bounded) for the network thread and the main looper until [get] gives a value. */
    private fun <T> waitFor(get: () -> T?): T {
        repeat(300) {
            get()?.let { return it }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        throw AssertionError("timed out")
    }

    private fun next() = waitFor { shadowOf(app).nextStartedActivity }

    /**
     * Gives the started activity's simple class name, for example "PolicyActivity".
     */
    private fun Intent.opens() = component!!.className.substringAfterLast('.')

    /**
     * Reads the ad-config JSON file relative to the working directory, takes the object under the
     * package key, and applies edit to the first element of its data array. The whole package
     * object is returned as a JSON string for setAdConfig.
     */
    private fun config(edit: JSONObject.() -> Unit) = JSONObject(File("stubs/standin/adconfig.json").readText())
        .getJSONObject(pkg).apply { getJSONArray("data").getJSONObject(0).edit() }.toString()

    /**
     * The nullable cast waits while no dialog exists, but a latest dialog of another type makes
     * the cast throw instead of waiting.
     */
    private fun alert() = waitFor { ShadowDialog.getLatestDialog() as AlertDialog? }

    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun click(a: android.app.Activity, id: Int) = a.findViewById<View>(id).performClick()

    @Test
    fun offlineLaunchShowsTheRetryDialog() {
        // A null active network makes the splash treat the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnround).performClick()
        assertFalse(dialog.isShowing)
        // Still offline, the retry closes the dialog and opens a new one that is showing.
        assertTrue(ShadowDialog.getLatestDialog().let { it !== dialog && it.isShowing })
    }

    @Test
    fun onlineLaunchStoresTheConfigThenOpensThePolicy() {
        // The policy is not yet accepted here, so the splash goes on to PolicyActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("PolicyActivity", next().opens())
        assertTrue(MobileAds.initialized != null && AudienceNetworkAds.initialized != null)
        // The fetched config is stored in preferences, including ads_count 2 and an empty string
        // for hide_icon.
        assertEquals(2, prefs.getInt("ads_count", 0))
        assertEquals("standin-banner", prefs.getString("gl_banner", null))
        assertEquals("standin-splash-interstitial", prefs.getString("gl_interstitial_splash", null))
        assertEquals("standin-rewarded" to "standin-rewarded-1", prefs.getString("gl_rewarded", null) to prefs.getString("gl_rewarded_extra", null))
        assertEquals("standin-api-key", prefs.getString("api_key", null))
        assertEquals("", prefs.getString("hide_icon", null))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun sharedLinkReachesTheLinkScreen() {
        // With policy and infoScreen already set, the shared text passes through StartActivity and
        // MainActivity as isShareLink and reaches LinkActivity as pastedLink. Each screen is built
        // from the intent the previous one started.
        prefs.edit().putBoolean("policy", true).putBoolean("infoScreen", true).commit()
        val link = "https://www.instagram.com/reel/abc"
        Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)).setup()
        var intent = next()
        assertEquals("StartActivity" to link, intent.opens() to intent.getStringExtra("isShareLink"))
        Robolectric.buildActivity(StartActivity::class.java, intent).setup()
        intent = next()
        assertEquals("MainActivity" to link, intent.opens() to intent.getStringExtra("isShareLink"))
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        intent = next()
        assertEquals("LinkActivity" to link, intent.opens() to intent.getStringExtra("pastedLink"))
    }

    @Test
    fun policyIsAcceptedOnlyWithTheBoxChecked() {
        val a = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Privacy Policy"))
        click(a, R.id.cardPolicy)
        assertEquals("Please accepting the policy!", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.getBoolean("policy", false) || a.isFinishing)
        a.findViewById<CheckBox>(R.id.policyCheck).isChecked = true
        click(a, R.id.cardPolicy)
        assertTrue(prefs.getBoolean("policy", false) && a.isFinishing)
        assertEquals("BoardingActivity", next().opens())
    }

    @Test
    fun boardingPagesFollowTheAdThenPermissions() {
        // ads_count 1 with an interstitial id set. On each cardNext the page stays put until the
        // main looper idles, then advances. The third click opens PermissionActivity.
        prefs.edit().putInt("ads_count", 1).putString("gl_interstitial", "x").commit()
        val a = Robolectric.buildActivity(BoardingActivity::class.java).setup().get()
        idle()
        // The dots indicator's first child holds one dot per page, three in all.
        assertEquals(3, (a.binding.dotsIndicator.getChildAt(0) as ViewGroup).childCount)
        for (page in 1..2) {
            click(a, R.id.cardNext)
            assertEquals(page - 1, a.binding.viewPager.currentItem)
            idle()
            assertEquals(page, a.binding.viewPager.currentItem)
        }
        click(a, R.id.cardNext)
        assertEquals("PermissionActivity", next().opens())
        assertTrue(a.isFinishing)
    }

    @Test
    fun permissionCardAsksForTheMissingOnes() {
        // With video already granted, the card asks only for audio. Once both are granted, a new
        // PermissionActivity goes straight to StartActivity.
        shadowOf(app).grantPermissions(READ_MEDIA_VIDEO)
        val a = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        click(a, R.id.cardGrant)
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(READ_MEDIA_AUDIO), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(READ_MEDIA_AUDIO)
        // 0 is PERMISSION_GRANTED, so this result reports the audio request as granted.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertEquals("StartActivity", next().opens())
        assertTrue(a.isFinishing)
        Robolectric.buildActivity(PermissionActivity::class.java).setup()
        assertEquals("StartActivity", next().opens())
    }

    @Test
    fun deniedPermissionsToastOrOfferTheSettings() {
        val a = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val perms = arrayOf(READ_MEDIA_VIDEO, READ_MEDIA_AUDIO)
        // Only audio shows a rationale. In the first result video is granted and audio denied,
        // which toasts. In the second both are denied, and the Permissions Required dialog
        // appears.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_MEDIA_AUDIO, true)
        a.onRequestPermissionsResult(a.permissionRequestCode, perms, intArrayOf(0, -1))
        assertEquals("Permissions denied", ShadowToast.getTextOfLatestToast())
        a.onRequestPermissionsResult(a.permissionRequestCode, perms, intArrayOf(-1, -1))
        assertEquals("Permissions Required", alert().title())
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val settings = next()
        // The positive button opens the app's details settings page, and the permission screen
        // stays open.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:$pkg", settings.action to settings.dataString)
        assertFalse(a.isFinishing)
    }

    @Test
    fun startCardsOpenHomeDownloadsShareAndRate() {
        val a = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Starting StartActivity fills PushProvider.service with a PushService built from the
        // application and the app id.
        val push = PushProvider.service.value as PushService
        assertEquals(app to "YOUR_PUSH_APP_ID", push.context to push.appId)
        click(a, R.id.cardStart1)
        assertEquals("MainActivity", next().opens())
        click(a, R.id.cardStart2)
        assertEquals("DownloadedActivity", next().opens())
        click(a, R.id.cardStart3)
        // The share card starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the Play
        // Store page link.
        val share = next().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=$pkg", share.getStringExtra(Intent.EXTRA_TEXT))
        click(a, R.id.cardStart4)
        assertEquals("market://details?id=$pkg", next().dataString)
    }

    @Test
    fun infoPagesThenRemembersTheyWereSeen() {
        // Two cardNext clicks move through pages 1 and 2 without writing infoScreen. Only the
        // third writes it and finishes.
        val a = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        for (page in 1..2) {
            click(a, R.id.cardNext)
            assertEquals(page, a.binding.viewPager.currentItem)
        }
        assertFalse(prefs.getBoolean("infoScreen", false))
        click(a, R.id.cardNext)
        assertTrue(prefs.getBoolean("infoScreen", false) && a.isFinishing)
    }

    @Test
    fun adSlotsFallBackFromGoogleToFacebookToHidden() {
        // Each start idles the main looper so the ad loads finish before the slots are checked.
        fun start() = Robolectric.buildActivity(StartActivity::class.java).setup().get().also { idle() }.binding
        var b = start()
        // With no ids stored, both ad slots are hidden.
        assertTrue(b.bannerAdView.visibility == View.GONE && b.btnlotside.visibility == View.GONE)
        prefs.edit().putString("fb_native", "f").putString("fb_native_banner", "f").commit()
        b = start()
        // With only Facebook ids, the slots hold Facebook native and native banner views. Once
        // Google ids are added, the Google views are used instead.
        assertTrue((b.bannerAdView as ViewGroup).getChildAt(0) is com.facebook.ads.NativeAdView)
        assertTrue((b.btnlotside as ViewGroup).getChildAt(0) is com.facebook.ads.NativeBannerAdView)
        prefs.edit().putString("gl_native", "g").putString("gl_banner", "g").commit()
        b = start()
        assertTrue((b.bannerAdView as ViewGroup).getChildAt(0) is NativeAdView)
        assertTrue((b.btnlotside as ViewGroup).getChildAt(0) is AdView)
        val boarding = Robolectric.buildActivity(BoardingActivity::class.java).setup().get().also { idle() }
        assertTrue(boarding.binding.adContainer.getChildAt(0) is NativeAdView)
    }

    @Test
    fun appOpenAdShowsWhenTheAppReturnsToTheForeground() {
        // as the start does, and a device when the process starts: androidx.startup attaches ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$pkg.androidx-startup")
        // Offline, so the splash stays put while only the app-open ad is tested.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        prefs.edit().putString("gl_app_open_extra", "a").commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val manager = AppOpenManager(splash.get())
        idle()
        val ad = manager.appOpenAd!!
        // After the first load the ad has no callback until the app goes to the background and
        // returns.
        assertNull(ad.fullScreenContentCallback)
        splash.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Returning after a second in the background shows the ad with a FullScreenCallback and
        // starts loading a new one, so appOpenAd changes.
        splash.restart().start().resume()
        idle()
        assertTrue(ad.fullScreenContentCallback is FullScreenCallback)
        assertNotSame(ad, manager.appOpenAd)
    }

    @Test
    fun interstitialsArePacedByAdsCount() {
        val a = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
        var done = 0
        // every second call waits for the ad (Google, then Facebook), the others go on at once
        fun paced() = listOf(false, true, false, true).forEach { ad ->
            val before = done
            AdManager.showInterstitial(a) { done++ }
            assertEquals(if (ad) before else before + 1, done)
            idle()
            assertEquals(before + 1, done)
        }
        // With ads_count 2 and a Google id, calls 1 and 3 run the callback at once, and calls 2
        // and 4 only after idling. The same holds with only a Facebook id.
        prefs.edit().putInt("ads_count", 2).putString("gl_interstitial", "g").commit()
        paced()
        prefs.edit().putString("gl_interstitial", "").putString("fb_interstitial", "f").commit()
        paced()
        // With two comma-separated URLs, every second call opens the next URL in turn: a, then b,
        // then back to a. All six calls count at once without idling. The total is 4 + 4 + 6 = 14.
        prefs.edit().putString("url", "http://127.0.0.1/a, http://127.0.0.1/b").commit()
        for (url in listOf(null, "a", null, "b", null, "a")) {
            AdManager.showInterstitial(a) { done++ }
            assertEquals(url, shadowOf(app).nextStartedActivity?.dataString?.substringAfterLast('/'))
        }
        assertEquals(14, done)
    }

    @Test
    fun configErrorsGoOnWithoutConfig() {
        // A failed answer, broken JSON and a wrong config path all still lead to PolicyActivity,
        // and ads_count is never written.
        server.setAdConfig(pkg, "{\"isSuccess\":false}")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals("PolicyActivity", next().opens())
        server.setAdConfig(pkg, "{not json")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals("PolicyActivity", next().opens())
        System.setProperty("downloader.adsUrl", "http://127.0.0.1:${server.port()}/ads/other/")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals("PolicyActivity", next().opens())
        assertFalse(prefs.contains("ads_count"))
    }

    @Test
    fun updateAndInstallDialogs() {
        // With force_update set, the positive button opens the market page but the dialog stays,
        // and the negative button finishes the splash.
        server.setAdConfig(pkg, config { put("force_update", true) })
        var splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("New Version Available", alert().title())
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("market://details?id=$pkg", next().dataString)
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(splash.isFinishing)
        // Clears the latest dialog, so the null check below sees only the next launch.
        ShadowDialog.reset()
        // With app_version 2 and force_update set, no dialog shows and the flow goes on.
        server.setAdConfig(pkg, config { put("app_version", 2); put("force_update", true) })
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals("PolicyActivity", next().opens())
        assertNull(ShadowDialog.getLatestDialog())
        // With status false, a New Application dialog opens the URL from the config. Its negative
        // button finishes the splash.
        server.setAdConfig(pkg, config { put("status", false) })
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("New Application Available", alert().title())
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("http://127.0.0.1/new-app", next().dataString)
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(splash.isFinishing)
    }
}
