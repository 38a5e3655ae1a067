package com.rennolix.Downloader.Video.Downloader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import ads.AdsUtils

import databinding.MainBinding

/**
 * Home screen that opens each feature screen, and passes on a shared link to LinkActivity under
 * the "pastedLink" extra.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: MainBinding

    /**
     * LinkActivity is started only inside the ad callback, so the link screen opens once the
     * interstitial step hands control back. The extra key matches the one used for shared links in
     * onCreate.
     */
    fun openLink(url: String) {
        AdsUtils.showInterstitialAd(
            this@MainActivity
        ) {
            startActivity(Intent(this, LinkActivity::class.java).putExtra("pastedLink", url))

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sharedSp = getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE)
        val sharedSP = sharedSp.edit()
        // Show the info screen unless it has already been seen
        val infoScreen = sharedSp.getBoolean("infoScreen", false)
        // The flag defaults to false, so a fresh install or cleared app data always opens
        // InfoActivity. This screen only reads the flag and never writes it.
        if (!infoScreen) {
            startActivity(Intent(this@MainActivity, InfoActivity::class.java))
        }

        // Shared text arrives as the "isShareLink" extra. A null or empty value opens nothing;
        // anything else is forwarded unchanged as "pastedLink".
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

        AdsUtils.showNativeAd(this,binding.llAds)
        AdsUtils.m_nativeBanner(this,binding.bannerContainer)


        binding.downloadButton.setOnClickListener {
            startActivity(Intent(this@MainActivity, DownloadActivity::class.java))
        }

        binding.playlistButton.setOnClickListener {
            startActivity(Intent(this@MainActivity, PlaylistActivity::class.java))
        }

        binding.calculatorButton.setOnClickListener {
            startActivity(Intent(this@MainActivity, CalculatorLayoutActivity::class.java))
        }

        binding.settingButton.setOnClickListener {
            startActivity(Intent(this@MainActivity, SettingActivity::class.java))
        }

        // $packageName is read at runtime, so the store link always points at the listing for the
        // installed package.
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

        // Every site button opens the same MainSupportedSiteActivity. Only the option string in
        // DownloadingModel under "supportedSiteIntent" differs, so a new site needs an option
        // string the receiving screen recognises.
        binding.tiktokButton.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, MainSupportedSiteActivity::class.java).putExtra(
                    "supportedSiteIntent", DownloadingModel("optionTiktok")
                )
            )
        }

        binding.facebookButton.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, MainSupportedSiteActivity::class.java).putExtra(
                    "supportedSiteIntent", DownloadingModel("optionFacebook")
                )
            )

        }

        binding.instagramButton.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, MainSupportedSiteActivity::class.java).putExtra(
                    "supportedSiteIntent", DownloadingModel("optionInstagram")
                )
            )

        }

        binding.twitterButton.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, MainSupportedSiteActivity::class.java).putExtra(
                    "supportedSiteIntent", DownloadingModel("optionTwitter")
                )
            )
        }

        binding.whatsappButton.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, MainSupportedSiteActivity::class.java).putExtra(
                    "supportedSiteIntent", DownloadingModel("optionWhatsapp")
                )
            )
        }

        binding.pinterestButton.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, MainSupportedSiteActivity::class.java).putExtra(
                    "supportedSiteIntent", DownloadingModel("optionPinterest")
                )
            )
        }

        binding.tiktokLinkButton.setOnClickListener {
            openLink("https://www.tiktok.com/")
        }

        binding.youtubeLinkButton.setOnClickListener {
            openLink("https://www.youtube.com/")
        }
    }


    /**
     * Focus is lost whenever a dialog or another window appears, and that can clear immersive
     * mode. The flags are therefore set again each time focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        if (hasFocus) {
            // Sticky immersive mode with the navigation bar hidden
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
