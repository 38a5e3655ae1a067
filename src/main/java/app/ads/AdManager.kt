/*
 * Decides on each call whether to show a full-screen ad or open a configured URL, and loads
 * native, banner and Facebook native-banner ads into views the caller supplies. Every ad unit id,
 * the URL list and the ad frequency are read from one private SharedPreferences file, so they must
 * be written there before these methods do anything useful. adCounter and urlIndex live in this
 * singleton for the life of the process, so ad pacing and URL rotation carry across activities.
 * Loading is asynchronous: results reach the listener objects handed to each SDK, not the caller.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.databinding.AdContainerBinding
import app.databinding.NativeAdBinding
import com.facebook.ads.NativeBannerAd
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlin.jvm.internal.Ref

object AdManager {
    /**
     * Counts showInterstitial calls since the last ad or URL was triggered, and is reset to 0 each
     * time one is.
     */
    var adCounter = 0
    /**
     * Position in the comma-separated url list of the entry openCustomTab launches next; it wraps
     * to 0 after the last entry.
     */
    var urlIndex = 0

    /**
     * On every path that starts no ad load, including the exception path, callback.onComplete runs
     * here; when a load starts, the callback goes to the load listener instead. Example with
     * ads_count 3: calls one and two complete at once, and the third resets the counter and
     * triggers the ad or URL.
     */
    @JvmStatic
    fun showInterstitial(activity: Activity, callback: AdCompletionCallback) {
        try {
            val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
            // A non-empty url list takes the place of interstitials: on the ads_count-th call the
            // next URL opens and no ad is requested.
            if (prefs.getString("url", "").toString().isNotEmpty()) {
                adCounter++
                if (adCounter == prefs.getInt("ads_count", 0)) {
                    adCounter = 0
                    // The caller is released before the tab is launched, not after it closes.
                    callback.onComplete()
                    openCustomTab(activity)
                } else {
                    callback.onComplete()
                }
            } else {
                adCounter++
                if (adCounter == prefs.getInt("ads_count", 0)) {
                    // The Google interstitial unit comes first; the Facebook unit is tried only
                    // when no Google id is set.
                    if (prefs.getString("gl_interstitial", "").toString().isNotEmpty()) {
                        adCounter = 0
                        // Empty mutable holder, passed to the load callback together with the
                        // activity and the caller's callback.
                        val adRef = Ref.ObjectRef<InterstitialAd?>()
                        val adRequest = AdRequest.Builder().build()
                        InterstitialAd.load(activity, prefs.getString("gl_interstitial", "").toString(), adRequest, InterstitialLoadCallback(activity, callback, adRef))
                    } else {
                        if (prefs.getString("fb_interstitial", "").toString().isNotEmpty()) {
                            adCounter = 0
                            val fbAd = com.facebook.ads.InterstitialAd(activity, prefs.getString("fb_interstitial", "").toString())
                            val listener = InterstitialListener(callback, fbAd, 1)
                            fbAd.loadAd(fbAd.buildLoadAdConfig().withAdListener(listener).build())
                        } else {
                            // No ad unit of either kind is configured, so the caller goes on at
                            // once.
                            callback.onComplete()
                        }
                    }
                } else {
                    callback.onComplete()
                }
            }
        } catch (e: Exception) {
            // Any exception in the steps above still releases the caller.
            callback.onComplete()
        }
    }

    /**
     * Splits the url preference on commas, opens the entry at urlIndex in a Custom Tab, then
     * advances urlIndex with wraparound. Example: "a, b" trims to [a, b], and three calls open a,
     * b, a.
     */
    fun openCustomTab(activity: Activity) {
        try {
            val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
            val urls = prefs.getString("url", "").toString().split(",").map { it.trim() }
            val intent = androidx.browser.customtabs.CustomTabsIntent.Builder()
            // The toolbar colour comes from an app colour resource given as a raw integer id.
            intent.setToolbarColor(activity.resources.getColor(2131099812))
            val customTabsIntent = intent.build()

            // Prefer Chrome when it is installed
            val packageManager = activity.packageManager
            // getPackageInfo throws NameNotFoundException when the package is absent; the intent
            // then has no package and the system picks a handler.
            try {
                packageManager.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES)
                customTabsIntent.intent!!.setPackage("com.android.chrome")
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // Assigning flags replaces any flags the builder already set on the intent.
            customTabsIntent.intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The index is read before it advances, so the first call opens the first entry.
            customTabsIntent.launchUrl(activity, Uri.parse(urls[urlIndex]))
            urlIndex++
            if (urlIndex > urls.size - 1) urlIndex = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests a native ad for the gl_native unit and hands the inflated NativeAdBinding and the
     * target layout to the native-ad listener; load events go to AdaptiveBannerLoader. Videos
     * start muted. Exceptions are swallowed, and this method itself never touches the layout.
     */
    fun loadNativeAdToLayout(activity: AppCompatActivity, layout: RelativeLayout) {
        try {
            val adRef = Ref.ObjectRef<com.google.android.gms.ads.nativead.NativeAd?>()
            val binding = NativeAdBinding.inflate(activity.layoutInflater)
            val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
            val adLoader = AdLoader.Builder(activity, prefs.getString("gl_native", "").toString())
            adLoader.forNativeAd(NativeAdLoadedListener(activity, adRef, binding, layout, 4))
            val video = VideoOptions.Builder().setStartMuted(true).build()
            adLoader.withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(video).build())
            val loader = adLoader.withAdListener(AdaptiveBannerLoader(activity, layout)).build()
            loader.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
        }
    }

    /**
     * Same flow as loadNativeAdToLayout, but it inflates AdContainerBinding, accepts any ViewGroup
     * and uses InlineBannerLoader as the ad listener.
     */
    fun loadNativeAdToGroup(activity: AppCompatActivity, layout: ViewGroup) {
        try {
            val adRef = Ref.ObjectRef<com.google.android.gms.ads.nativead.NativeAd?>()
            val binding = AdContainerBinding.inflate(activity.layoutInflater)
            val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
            val adLoader = AdLoader.Builder(activity, prefs.getString("gl_native", "").toString())
            adLoader.forNativeAd(NativeAdLoadedListener(activity, adRef, binding, layout, 3))
            val video = VideoOptions.Builder().setStartMuted(true).build()
            adLoader.withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(video).build())
            val loader = adLoader.withAdListener(InlineBannerLoader(activity, layout)).build()
            loader.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
        }
    }

    /**
     * Has no try block, so unlike the other loaders it lets exceptions reach the caller.
     */
    fun loadBannerAd(activity: AppCompatActivity, view: ViewGroup) {
        val adView = AdView(activity)
        val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
        adView.adUnitId = prefs.getString("gl_banner", "").toString()
        val display = activity.resources.displayMetrics
        var adWidth = display.widthPixels
        // From API 30, the width comes from the current window bounds rather than the display
        // metrics.
        if (Build.VERSION.SDK_INT >= 30) {
            val bounds = activity.windowManager.currentWindowMetrics.bounds
            adWidth = bounds.width()
        }
        // Converts pixels to dp for the adaptive size call; for example, 1080 px at density 2.75
        // is 392.7, which truncates to 392.
        val density = (adWidth / display.density).toInt()
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, density))
        val bundle = Bundle()
        // Network extra asking AdMob for a collapsible banner anchored at the bottom.
        bundle.putString("collapsible", "bottom")
        val request = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, bundle).build()
        // The listener is attached before loadAd so that it receives the outcome of this request.
        adView.setAdListener(BannerLoadFailureListener(activity, view, adView, 0))
        adView.loadAd(request)
    }

    /**
     * Loads the fb_native_banner unit and gives the listener the target view, the activity and the
     * ad; exceptions are swallowed.
     */
    fun loadFacebookBanner(activity: AppCompatActivity, view: ViewGroup) {
        try {
            val prefs = activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
            val nativeAd = NativeBannerAd(activity, prefs.getString("fb_native_banner", ""))
            val listener = NativeBannerSlotListener(view, activity, nativeAd)
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build())
        } catch (e: Exception) {
        }
    }
}
