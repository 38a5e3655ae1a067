package listeners

import com.android.volley.Response
import com.android.volley.VolleyError
import com.rennolix.Downloader.Video.Downloader.SplashActivity

/** The ad-config request failed: the splash goes on as with no config. */
class ResponseListener(val activity: SplashActivity, val kind: Int) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        activity.showUpdateOrInterstitial(false)
    }
}
