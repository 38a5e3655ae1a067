/*
 * Main menu screen. onCreate reads stored flags to decide whether to open the info screen,
 * forwards any shared link straight to LinkActivity, loads a native ad and a banner, and wires
 * every button. Links and platforms both pass through an interstitial first: openLink runs its own
 * callback after the ad, while openPlatform hands an ActionRunner to the same call. Fourteen
 * buttons share MainClickListener, keyed by their list position. Immersive mode is set again each
 * time the window regains focus.
 */
package com.rennolix.Downloader.Video.Downloader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.ads.AdManager
import app.download.callbacks.ActionRunner
import app.download.callbacks.MainClickListener

import databinding.MainBinding

class MainActivity : AppCompatActivity() {

    lateinit var binding: MainBinding

    /**
     * The intent is built inside the ad callback, so nothing opens until AdManager invokes it. The
     * url reaches LinkActivity as the "pastedLink" extra, the same key onCreate uses for shared
     * links.
     */
    fun openLink(url: String) {
        AdManager.showInterstitial(
            this@MainActivity
        ) {
            startActivity(Intent(this, LinkActivity::class.java).putExtra("pastedLink", url))

        }
    }

    /** After the ad, LinkActivity in platform mode: no link, "which" = the platform's name. */
    fun openPlatform(name: String) = AdManager.showInterstitial(this, ActionRunner(1, this, name))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sharedSp = getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
        val sharedSP = sharedSp.edit()
        // Show the info screen unless it has already been seen
        val infoScreen = sharedSp.getBoolean("infoScreen", false)
        if (!infoScreen) {
            startActivity(Intent(this@MainActivity, InfoActivity::class.java))
        }

        // A shared link arrives as the "isShareLink" extra. A missing extra (null) and an empty
        // string are both skipped, and only a non-empty value is passed on as "pastedLink".
        if (intent.getStringExtra("isShareLink") != null) {
            if (intent.getStringExtra("isShareLink").toString().isNotEmpty()) {
                startActivity(
                    Intent(this@MainActivity, LinkActivity::class.java).putExtra(
                        "pastedLink", intent.getStringExtra("isShareLink").toString()
                    )
                )
            }
        }


        val sharedSps = getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
        val sharedSPs = sharedSps.edit()
        // Hidden while no hide_icon value is stored
        if (sharedSps.getString("hide_icon","").toString().isEmpty()) { binding.hideIconView.visibility= View.INVISIBLE }

        // Both ad loads fill containers taken from the binding, so they must come after the
        // binding is inflated above.
        AdManager.loadNativeAdToGroup(this,binding.llAds)
        AdManager.loadFacebookBanner(this,binding.bannerContainer)


        binding.downloadButton.setOnClickListener {
            startActivity(Intent(this@MainActivity, DownloadedActivity::class.java))
        }

        binding.rateButton.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }

        binding.shareButton.setOnClickListener {
            SharingCodeClass.Sharingapp(this@MainActivity)
        }

        // The list index is the MainClickListener kind; its platform kinds open LinkActivity in
        // platform mode through openPlatform, as the WhatsApp button does.
        listOf(binding.backButton, binding.twitterButton, binding.tiktokButton, binding.linkedinButton,
            binding.redditButton, binding.pinterestButton, binding.sharechatButton, binding.pasteButton,
            binding.fetchButton, binding.howToButton, binding.privacyButton, binding.termsButton,
            binding.facebookButton, binding.instagramButton
        ).forEachIndexed { kind, view -> view.setOnClickListener(MainClickListener(this, kind)) }

        // WhatsApp is not in the indexed list; it calls openPlatform directly with its display
        // name.
        binding.whatsappButton.setOnClickListener {
            openPlatform("WhatsApp")
        }

        binding.tiktokLinkButton.setOnClickListener {
            openLink("https://www.tiktok.com/")
        }

        binding.youtubeLinkButton.setOnClickListener {
            openLink("https://www.youtube.com/")
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This runs on every focus gain, not only at start-up, so the flags are set again whenever
        // the window comes back to the front.
        val decorView = window.decorView
        if (hasFocus) {
            // Sticky immersive mode with the navigation bar hidden
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
