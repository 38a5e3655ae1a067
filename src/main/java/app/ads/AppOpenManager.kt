/*
 * Keeps one app open ad ready and shows it each time the app's process comes to the foreground.
 * Construction registers the object for activity lifecycle callbacks, which track the activity to
 * show on, and for process lifecycle events. loadAd and onStart share appOpenAd and loadTime with
 * AppOpenLoadCallback, which fills them, and both apply the same four-hour freshness limit.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.download.callbacks.FullScreenCallback
import com.rennolix.Downloader.Video.Downloader.SplashActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenManager(val splashActivity: SplashActivity) : LifecycleObserver,
    Application.ActivityLifecycleCallbacks {
    var appOpenAd: AppOpenAd? = null
    var loadCallback: AppOpenLoadCallback? = null
    var currentActivity: Activity? = null
    /**
     * Only read in this class; while it is true, onStart loads a new ad instead of showing one.
     */
    var isShowingAd = false
    /**
     * Epoch milliseconds at which appOpenAd arrived, set by AppOpenLoadCallback.
     */
    var loadTime: Long = 0

    init {
        splashActivity.application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun loadAd() {
        // A loaded ad is reused for up to four hours
        if (appOpenAd != null && Date().time - loadTime < 4 * 60 * 60 * 1000) {
            return
        }
        // A fresh callback is made for each request; because its failure handler calls loadAd
        // again, failed loads repeat until one succeeds.
        loadCallback = AppOpenLoadCallback(this)
        val request: AdRequest = AdRequest.Builder().build()
        val prefs = splashActivity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
        AppOpenAd.load(
            splashActivity, prefs.getString("gl_app_open_extra", "").toString(), request,
            loadCallback!!
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Same four-hour limit (14,400,000 ms) as loadAd: a missing or stale ad leads to a load,
        // not a show.
        if (isShowingAd || appOpenAd == null || Date().time - loadTime >= 4 * 60 * 60 * 1000) {
            loadAd()
        } else {
            val callback = FullScreenCallback(this, 1)
            appOpenAd?.fullScreenContentCallback = callback
            // No ad is shown if no activity has started yet, or if the last destroy cleared
            // currentActivity.
            currentActivity?.let { appOpenAd?.show(it) }
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Both started and resumed record the activity, so the show targets the most recently
        // foregrounded one.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared on any destroy, even when a different activity is the current one.
        currentActivity = null
    }

}
