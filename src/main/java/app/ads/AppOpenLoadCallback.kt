package app.ads

import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenLoadCallback(val owner: AppOpenManager) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        owner.appOpenAd = ad
        owner.loadTime = Date().time
    }

    // A failed load is not retried at once (that spun the main thread with an empty id): the next
    // foreground start loads again.
}
