/*
 * Plays a video from the "onlineVideoUrl" intent extra in ExoPlayer. It first checks that three
 * required views exist in the inflated layout and throws, naming the first missing one, if they do
 * not. The player is built, attached to the PlayerView and started in onCreate; it is stopped in
 * onStop and released in onDestroy.
 */
package com.rennolix.Downloader.Video.Downloader

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBindings
import app.ui.click.ClickRouter
import databinding.ScreenBinding

class WatchVideoActivity : AppCompatActivity() {

    lateinit var player: ExoPlayer
    private lateinit var playerView: PlayerView
    lateinit var binding: ScreenBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and bind its required views
        val view = layoutInflater.inflate(2131558439, null, false)
        // missingId is changed only after a check fails, and the third view is only checked to
        // exist and is not stored.
        var missingId = 2131361992
        val backButton = ViewBindings.findChildViewById<ImageView>(view, 2131361992)
        if (backButton != null) {
            val root = view as RelativeLayout
            if (ViewBindings.findChildViewById<PlayerView>(view, R.id.exoplayer) != null) {
                if (ViewBindings.findChildViewById<TextView>(view, 2131362560) != null) {
                    binding = ScreenBinding(13, root, backButton)
                    setContentView(root)
                    playerView = findViewById(R.id.exoplayer)
                    player = ExoPlayer.Builder(this).build()
                    playerView.player = player
                    val url = intent.getStringExtra("onlineVideoUrl")
                    // The URI string comes straight from the intent extra.
                    val mediaItem = MediaItem.fromUri(url.toString())
                    player.setMediaItem(mediaItem)
                    // prepare must come before play, and playback begins once the media is ready.
                    player.prepare()
                    player.play()
                    // ClickRouter is given this activity and the code 16.
                    binding.view.setOnClickListener(ClickRouter(this, 16))
                    return
                }
                missingId = 2131362560
            } else {
                missingId = R.id.exoplayer
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStop() {
        super.onStop()
        // Stopping ends playback and drops the loaded media when the activity is no longer
        // visible.
        player.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the player cannot be used again, which is why this happens only when the
        // activity is destroyed.
        player.release()
    }
}
