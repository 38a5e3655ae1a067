/*
 * Routes each start-screen card tap by its kind number. Cards 0 and 1 go through AdManager, so an
 * interstitial may appear before StartNavigator runs.
 */
package callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.ads.AdManager
import app.download.callbacks.StartNavigator
import com.rennolix.Downloader.Video.Downloader.SharingCodeClass
import com.rennolix.Downloader.Video.Downloader.StartActivity

/** The start screen's cards: 0 home and 1 downloads (after the ad), 2 share the app, 3 rate it. */
class StartCardClickListener(val activity: StartActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // The navigator's kind numbers differ from the card's: card 0 passes 1 and card 1
            // passes 0.
            0 -> AdManager.showInterstitial(activity, StartNavigator(activity, 1))
            1 -> AdManager.showInterstitial(activity, StartNavigator(activity, 0))
            2 -> SharingCodeClass.Sharingapp(activity)
            else -> try {
                // Rating first tries the store app's own link scheme. When no activity handles it,
                // the ActivityNotFoundException falls back to the store's web page.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rennolix.Downloader.Video.Downloader")))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rennolix.Downloader.Video.Downloader")))
            }
        }
    }
}
