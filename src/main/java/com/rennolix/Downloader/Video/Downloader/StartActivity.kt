/*
 * Builds the start screen by inflating a layout and looking up six required child views one after
 * another, by resource ID. If any view is missing, it throws with that view's resource name. Once
 * every view is found, it builds a NativeAdBinding and starts the push service, which requests
 * permission on a background coroutine. It then passes a non-empty "isShareLink" extra on to
 * MainActivity, loads the native and banner ads, and gives each of the four cards a
 * StartCardClickListener with its own index. It uses the same immersive mode as the splash screen.
 */
package com.rennolix.Downloader.Video.Downloader

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import app.ads.AdManager
import bindings.NativeAdBinding
import callbacks.StartCardClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import push.PushProvider
import push.PushService

class StartActivity : AppCompatActivity() {

    lateinit var binding: NativeAdBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and bind its required views
        val view = layoutInflater.inflate(2131558438, null, false)
        // missingId is set before each lookup, so a failed lookup leaves it naming the first
        // absent view; for example, if bannerAdView is null, the exception reports
        // R.id.BannerAdView.
        var missingId = 2131361865
        val btnlotside = ViewBindings.findChildViewById<RelativeLayout>(view, 2131361865)
        if (btnlotside != null) {
            missingId = R.id.BannerAdView
            val bannerAdView = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.BannerAdView)
            if (bannerAdView != null) {
                missingId = 2131361996
                val firstCard = ViewBindings.findChildViewById<CardView>(view, 2131361996)
                if (firstCard != null) {
                    missingId = 2131362008
                    val secondCard = ViewBindings.findChildViewById<CardView>(view, 2131362008)
                    if (secondCard != null) {
                        missingId = 2131362012
                        val thirdCard = ViewBindings.findChildViewById<CardView>(view, 2131362012)
                        if (thirdCard != null) {
                            missingId = 2131362014
                            val fourthCard = ViewBindings.findChildViewById<CardView>(view, 2131362014)
                            if (fourthCard != null) {
                                // The cast requires the inflated layout's root to be a
                                // RelativeLayout.
                                binding = NativeAdBinding(
                                    view as RelativeLayout,
                                    btnlotside,
                                    bannerAdView,
                                    firstCard,
                                    secondCard,
                                    thirdCard,
                                    fourthCard,
                                    7
                                )
                                setContentView(binding.root as RelativeLayout)
                                (PushProvider.service.value as PushService).initWithContext(this, "YOUR_PUSH_APP_ID")
                                // The permission request runs on the IO dispatcher, and onCreate
                                // continues without waiting for it.
                                CoroutineScope(Dispatchers.IO).launch {
                                    (PushProvider.service.value as PushService).requestPermission(true)
                                }
                                // When the extra is absent, this logs the text "null".
                                Log.e("onCreate: ", (intent.getStringExtra("isShareLink") as String?).toString())
                                // A null or empty extra skips forwarding; otherwise MainActivity
                                // is started with the same value while this activity finishes its
                                // own setup.
                                if (intent.getStringExtra("isShareLink") != null) {
                                    if (intent.getStringExtra("isShareLink").toString().isNotEmpty()) {
                                        startActivity(
                                            Intent(this, MainActivity::class.java)
                                                .putExtra("isShareLink", intent.getStringExtra("isShareLink").toString())
                                        )
                                    }
                                }
                                AdManager.loadNativeAdToGroup(this, binding.bannerAdView as RelativeLayout)
                                AdManager.loadBannerAd(this, binding.btnlotside as RelativeLayout)

                                (binding.firstOption as CardView).setOnClickListener(StartCardClickListener(this, 0))
                                (binding.secondOption as CardView).setOnClickListener(StartCardClickListener(this, 1))
                                (binding.thirdOption as CardView).setOnClickListener(StartCardClickListener(this, 2))
                                (binding.fourthOption as CardView).setOnClickListener(StartCardClickListener(this, 3))
                                // Returning here skips the missing-view exception below.
                                return
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, which makes the message easier
        // to trace than the number alone.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        if (hasFocus) {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
