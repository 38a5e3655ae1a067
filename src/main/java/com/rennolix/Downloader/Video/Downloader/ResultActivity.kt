/*
 * Shows a finished download, read back from a content URI, and lets the user open it. onCreate
 * starts an in-app review request whose completion goes to ActionRunner, then loads ads. It then
 * queries the URI passed as "mediaUri" for its display name and size. The file name's extension
 * picks which of three layouts is visible, and the byte count is shown in megabytes. Each layout
 * gets an OpenFileClickListener for the same URI with its own index, and navigation hiding is set
 * again on every focus gain.
 */
package com.rennolix.Downloader.Video.Downloader

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ads.AdManager
import app.download.callbacks.ActionRunner
import app.download.callbacks.OpenFileClickListener
import app.ui.click.ClickRouter
import app.review.ReviewClient
import databinding.ActivityResultBinding
import review.ReviewManager

class ResultActivity : AppCompatActivity() {

    lateinit var binding : ActivityResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Ask for the in-app review flow
        val manager = ReviewManager(getApplicationContext() ?: this)
        val wrapper = ReviewClient(manager)
        val request = wrapper.requestReviewFlow()
        // The review request completes asynchronously, and its listener fires later, whatever
        // happens in the rest of onCreate.
        request.addOnCompleteListener(ActionRunner(4, wrapper, this))

        AdManager.loadNativeAdToGroup(this, binding.nativeAdContainer)
        AdManager.loadBannerAd(this, binding.bannerContainer)

        binding.actionButton.setOnClickListener(ClickRouter(this, 15))

        var size: Double
        val uriString = intent.getStringExtra("mediaUri")
        // Precondition: the intent must carry "mediaUri". Without it, uri is null and the query
        // below throws at uri!!.
        val uri = uriString?.let { Uri.parse(it) }

        var fileName: String? = null
        var fileSize: Long? = null

        // Read the saved file's display name and size
        contentResolver.query(
            uri!!,
            arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Only the first row is read. If the query returns null or the cursor is empty,
                // fileName and fileSize stay null.
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)

                // getColumnIndex gives -1 for a missing column, and that leaves the value null
                // instead of throwing.
                fileName = if (nameIndex != -1) cursor.getString(nameIndex) else null
                fileSize = if (sizeIndex != -1) cursor.getLong(sizeIndex) else null
            }
        }

        // Matching is by suffix and is case-sensitive. "clip.mp4" shows the video layout, while
        // "clip.MP4" or any name without these suffixes falls to the image branch.
        val videoExtension = ".mp4"
        val audioExtension = ".mp3"
        // fileName must be non-null here, so a missing name throws at this !!.
        if (fileName!!.endsWith(videoExtension)){
            binding.videoLayout.show()
            binding.audioLayout.gone()
            binding.imageLayout.gone()
            binding.videoName.text = fileName
            size = if (fileSize != null){
                // Bytes become binary megabytes: 5,242,880 / 1,048,576 = 5.0, shown as "File size:
                // 5.00 MB". An unknown size shows 0.00.
                fileSize!!.toDouble() / (1024.0 * 1024.0)
            } else {
                0.0
            }
            // String.format uses the default locale, so the decimal separator may be a comma.
            binding.videoSize.text = String.format("File size: %.2f MB", size)
        } else if (fileName!!.endsWith(audioExtension)){
            binding.videoLayout.gone()
            binding.audioLayout.show()
            binding.imageLayout.gone()
            binding.audioName.text = fileName
            size = if (fileSize != null){
                fileSize!!.toDouble() / (1024.0 * 1024.0)
            } else {
                0.0
            }
            binding.audioSize.text = String.format("File size: %.2f MB", size)
        } else {
            binding.videoLayout.gone()
            binding.audioLayout.gone()
            binding.imageLayout.show()
            binding.imageName.text = fileName
            size = if (fileSize != null){
                fileSize!!.toDouble() / (1024.0 * 1024.0)
            } else {
                0.0
            }
            binding.imageSize.text = String.format("File size: %.2f MB", size)
        }

        // All three layouts get a listener, but only the visible one can be tapped, because gone
        // views receive no clicks. The indexes here are 0 for video, 1 for audio and 2 for image.
        binding.videoLayout.setOnClickListener(OpenFileClickListener(this, uri, 0))
        binding.audioLayout.setOnClickListener(OpenFileClickListener(this, uri, 1))
        binding.imageLayout.setOnClickListener(OpenFileClickListener(this, uri, 2))

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        if (hasFocus) {
            // As in the progress screen, the navigation bar is hidden again each time focus
            // returns.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
}
