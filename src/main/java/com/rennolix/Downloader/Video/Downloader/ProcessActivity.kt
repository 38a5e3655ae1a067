/*
 * Shows a progress screen for one media download and starts fetching it. onCreate takes one URL
 * from the launching intent, checking the video, audio and image extras in that order, and stores
 * it in at most one of the three URL fields. That field picks the layout to show, fills in the
 * name and size passed in the intent, and enqueues an OkHttp request for the URL with a
 * DownloadCallback that receives this activity. Back presses go to a BackPressBlocker, and
 * navigation-hiding flags are set again each time the window gains focus.
 */
package com.rennolix.Downloader.Video.Downloader

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdManager
import app.download.callbacks.BackPressBlocker
import app.download.callbacks.DownloadCallback
import databinding.ActivityProcessBinding
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class ProcessActivity : AppCompatActivity() {

    lateinit var binding : ActivityProcessBinding
    /**
     * Each URL field starts empty. onCreate sets at most one of them, and that one alone decides
     * which display branch below runs.
     */
    var videoUrl = ""
    var audioUrl = ""
    var imageUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProcessBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AdManager.loadNativeAdToGroup(this, binding.nativeAdContainer)
        AdManager.loadBannerAd(this, binding.bannerContainer)
        // Only the first non-empty extra in the order video, audio, image is kept, so any later
        // URLs in the same intent are ignored.
        if (intent.getStringExtra("videoDownloadUrl").toString().isNotEmpty()){
            videoUrl = intent.getStringExtra("videoDownloadUrl").toString()
        } else if (intent.getStringExtra("audioDownloadUrl").toString().isNotEmpty()){
            audioUrl = intent.getStringExtra("audioDownloadUrl").toString()
        } else if (intent.getStringExtra("imageDownloadUrl").toString().isNotEmpty()){
            imageUrl = intent.getStringExtra("imageDownloadUrl").toString()
        }

        if (videoUrl.isNotEmpty()){
            binding.videoLayout.show()
            binding.audioLayout.gone()
            binding.imageLayout.gone()
            binding.videoName.text = intent.getStringExtra("fileName").toString()
            binding.videoSize.text = intent.getStringExtra("videoSize").toString()
            // Only the connect timeout is set, to 30 seconds, and the other timeouts keep OkHttp
            // defaults. A new client is built for this single request.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder().url(videoUrl).build()
            // enqueue runs the call on OkHttp's worker threads and returns at once, so onCreate
            // finishes before any response arrives. The integer passed to DownloadCallback is 2
            // here, 1 for image and 0 for audio.
            client.newCall(request).enqueue(DownloadCallback(this, 2))
        } else if (imageUrl.isNotEmpty()){
            binding.videoLayout.gone()
            binding.audioLayout.gone()
            binding.imageLayout.show()
            binding.imageName.text = intent.getStringExtra("fileName").toString()
            binding.imageSize.text = intent.getStringExtra("imageSize").toString()
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder().url(imageUrl).build()
            client.newCall(request).enqueue(DownloadCallback(this, 1))
        } else if (audioUrl.isNotEmpty()){
            binding.videoLayout.gone()
            binding.audioLayout.show()
            binding.imageLayout.gone()
            binding.audioName.text = intent.getStringExtra("fileName").toString()
            binding.audioSize.text = intent.getStringExtra("audioSize").toString()
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder().url(audioUrl).build()
            client.newCall(request).enqueue(DownloadCallback(this, 0))
        }
        // Passing the activity as lifecycle owner ties the callback to it, so the callback is
        // removed when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressBlocker(this))
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        if (hasFocus) {
            // These flags are applied only on focus gain, and nothing is reset on focus loss.
            // Sticky mode lets a swipe show the bars for a short time.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
}
