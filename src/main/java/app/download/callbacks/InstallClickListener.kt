package app.download.callbacks

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.rennolix.Downloader.Video.Downloader.SplashActivity

/** The "Install" button of the new-application dialog: opens the new app's link. */
class InstallClickListener(val kind: Int, val activity: SplashActivity, val url: String?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
