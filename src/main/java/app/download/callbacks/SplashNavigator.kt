package app.download.callbacks

import android.content.Context
import android.content.Intent
import com.rennolix.Downloader.Video.Downloader.PolicyActivity
import com.rennolix.Downloader.Video.Downloader.SplashActivity
import com.rennolix.Downloader.Video.Downloader.StartActivity

/** After the splash: the policy screen until it is accepted, then the start screen with the shared link. */
class SplashNavigator(val activity: SplashActivity, val kind: Int) : Runnable {
    override fun run() {
        if (!activity.getSharedPreferences("com.rennolix.Downloader.Video.DownloaderAppData", Context.MODE_PRIVATE).getBoolean("policy", false)) {
            activity.startActivity(Intent(activity, PolicyActivity::class.java))
        } else {
            activity.startActivity(Intent(activity, StartActivity::class.java).putExtra("isShareLink", activity.sharedText))
        }
        activity.finish()
    }
}
