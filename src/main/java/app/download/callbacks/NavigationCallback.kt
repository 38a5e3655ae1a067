/*
 * Runs once an ad completes and moves MainActivity on: type 0 opens InfoActivity, type 1 opens the
 * Facebook platform, and any other type starts LinkActivity with the typed link.
 */
package app.download.callbacks

import android.content.Intent
import com.rennolix.Downloader.Video.Downloader.InfoActivity
import com.rennolix.Downloader.Video.Downloader.LinkActivity
import com.rennolix.Downloader.Video.Downloader.MainActivity
import app.ads.AdCompletionCallback

class NavigationCallback(private val activity: MainActivity, private val type: Int) :
    AdCompletionCallback {
    override fun onComplete() {
        when (type) {
            0 -> {
                activity.startActivity(Intent(activity, InfoActivity::class.java))
            }

            1 -> {
                activity.openPlatform("Facebook")
            }

            else -> {
                val intent = Intent(activity, LinkActivity::class.java)
                // The link text is read when the ad completes, not when it was requested, so this
                // is the field's current content.
                intent.putExtra("pastedLink", activity.binding.linkInput.text.toString())
                activity.startActivity(intent)
            }
        }
    }
}
