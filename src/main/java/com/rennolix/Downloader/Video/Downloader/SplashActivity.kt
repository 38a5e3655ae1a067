/*
 * Runs the launch screen: it keeps any plain text shared into the app, checks for a network
 * connection and then asks the consent SDK for a consent update, or shows a blocking offline
 * dialog. The consent result goes to ActionRunner or ConsentFailureListener, which receive this
 * activity, so later steps run through its public methods. showUpdateOrInterstitial either shows a
 * blocking update dialog or loads a native ad and then an interstitial or app-open ad. Both ad
 * unit IDs are read from AppData preferences. The companion object loads the "downloader" native
 * library that backs adsUrl.
 */
package com.rennolix.Downloader.Video.Downloader

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import app.ads.AdManager
import app.ads.AppOpenManager
import app.download.callbacks.ActionRunner
import app.download.callbacks.ConsentFailureListener
import app.download.callbacks.DialogDismissListener
import app.download.callbacks.InstallClickListener
import app.download.callbacks.SplashAppOpenLoadCallback
import app.download.callbacks.SplashDialogListener
import app.download.callbacks.SplashInterstitialLoadCallback
import app.download.callbacks.SplashNavigator
import storage.AppData

class SplashActivity : AppCompatActivity() {
    /**
     * Holds the text from an incoming share, or stays empty when the launch was not a text share.
     */
    var sharedText = ""
    var remoteConfig: AppData? = null

    var updateStatus = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        remoteConfig = AppData(this)

        val intent = intent
        val action = intent?.action
        val type = intent?.type
        // Only ACTION_SEND with a MIME type of exactly "text/plain" is captured, so other shared
        // content leaves sharedText empty.
        if (Intent.ACTION_SEND == action && type != null && "text/plain" == type) {
            intent.getStringExtra(Intent.EXTRA_TEXT)?.let {
                sharedText = it
            }
        }
        checkConnectionAndConsent()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        if (hasFocus) {
            // This is reapplied each time the window gains focus, so the navigation bar is hidden
            // again after a dialog or another window has taken focus.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    fun checkConnectionAndConsent() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A null active network counts as offline, so the no-internet dialog is shown instead of
        // the consent request.
        val isConnected = activeNetwork != null && activeNetwork.isConnected

        if (isConnected) {
            // Internet is available - proceed with consent flow
            val params = ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()
            val consentInformation = UserMessagingPlatform.getConsentInformation(this@SplashActivity)
            // This call returns at once; the consent outcome arrives later in ActionRunner on
            // success, which also gets consentInformation, or in ConsentFailureListener on
            // failure.
            consentInformation.requestConsentInfoUpdate(
                this@SplashActivity,
                params,
                ActionRunner(5, this, consentInformation),
                ConsentFailureListener(this)
            )
        } else {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Because the dialog cannot be cancelled, back presses do nothing and only the button
            // handled below can close it.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.internetlayout)
            dialog.show()
            // The button can only be found after setContentView has installed the layout;
            // DialogDismissListener gets both the dialog and this activity.
            dialog.findViewById<View>(R.id.btnround).setOnClickListener(DialogDismissListener(0, dialog, this))
        }
    }

    fun showInstallDialog(url: String?) {

        // The Install button is handled by InstallClickListener with the given url, and Exit by
        // SplashDialogListener.
        AlertDialog.Builder(this@SplashActivity)
            .setTitle("New Application Available")
            .setMessage("Please, Install app to get new features !")
            .setCancelable(false)
            .setPositiveButton("Install", InstallClickListener(3, this, url))
            .setNegativeButton("Exit", SplashDialogListener(this, 2)).show()

    }

    fun navigateAfterDelay() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread; SplashNavigator runs after 1000 ms.
        Handler().postDelayed(SplashNavigator(this, 8), 1000L)
    }

    fun loadAppOpenAd() {
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            this,
            remoteConfig?.let { it.preferences.getString("gl_app_open", "") }.toString(),
            request,
            SplashAppOpenLoadCallback(this)
        )

    }

    // Offers the update when one is available, otherwise loads the splash ads.
    fun showUpdateOrInterstitial(updateAvailable: Boolean) {
        // An updateStatus value of 2 suppresses this dialog even when an update is available.
        if (updateAvailable && 2 != updateStatus) {
            AlertDialog.Builder(this@SplashActivity)
                .setTitle("New Version Available")
                .setMessage("Please, update app to get latest features !")
                .setCancelable(false)
                .setPositiveButton("Update", SplashDialogListener(this, 0))
                .setNegativeButton("Exit", SplashDialogListener(this, 1)).show()
            // Returning here means no ads load while the update dialog is shown.
            return
        }

        val adContainerView =
            findViewById<ViewGroup>(R.id.BannerAdView)
        AdManager.loadNativeAdToGroup(this@SplashActivity, adContainerView)
        AppOpenManager(this@SplashActivity)

        // When the stored interstitial ID equals EMPTY_VALUE, the splash loads an app-open ad
        // instead of an interstitial.
        if (remoteConfig?.let { it.preferences.getString("gl_interstitial_splash", "") }
                .equals(EMPTY_VALUE, false)
        ) {
            loadAppOpenAd()
            return
        }

        val splashinterstitialAdRequest = AdRequest.Builder().build()
        // The load result goes to SplashInterstitialLoadCallback.
        InterstitialAd.load(
            this@SplashActivity,
            remoteConfig?.let { it.preferences.getString("gl_interstitial_splash", "") }.toString(),
            splashinterstitialAdRequest,
            SplashInterstitialLoadCallback(this)
        )
    }

    /**
     * This is implemented in the native library loaded by the companion object.
     */
    external fun adsUrl(): String

    companion object {
        /**
         * This runs when the class is initialised, so the library is loaded before any adsUrl
         * call.
         */
        init {
            System.loadLibrary("downloader") // Load the native interface
        }

        private const val EMPTY_VALUE = ""
    }


}
