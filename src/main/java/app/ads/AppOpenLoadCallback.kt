/*
 * Load callback for app open ads: on success it stores the ad and its load time in the manager,
 * and on failure it asks the manager to load again straight away.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenLoadCallback(val owner: AppOpenManager) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        owner.appOpenAd = ad
        owner.loadTime = Date().time
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        owner.loadAd()
    }
}
