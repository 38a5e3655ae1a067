/*
 * Fetches a JSON ad configuration with a Volley GET request and applies it to the splash activity
 * that the listener holds. Volley first calls parseNetworkResponse off the main thread to decode
 * the body into a string. It then passes that string to deliverResponse, which reads the first
 * entry of the "data" array and copies its fields into the activity's preferences. Control then
 * returns to the activity, which shows an install dialog, or an update prompt or interstitial.
 * Network failures go to the separate error listener and never reach deliverResponse.
 */
package app.ads

import app.download.callbacks.ConsentFailureListener
import com.rennolix.Downloader.Video.Downloader.SplashActivity
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

/**
 * The 0 passed to Request is Volley's GET method, and listener2 receives request errors.
 */
class AdConfigRequest(url: String?, listener: ConsentFailureListener?, listener2: Response.ErrorListener?) : Request<String>(0, url, listener2) {

    /**
     * Monitor held only while deliverResponse reads callback.
     */
    @JvmField
    val lock = Any()
    @JvmField
    val callback: ConsentFailureListener? = listener

    /**
     * Stores the remote ad configuration in the activity's preferences,
     * or offers the new app link when the status is false.
     */
    override fun deliverResponse(response: String?) {
        // When callback is null the response is dropped and the activity is never called.
        synchronized(lock) { callback }?.let { callback ->
            val activity: SplashActivity = callback.activity
            try {
                // A body that is not JSON, or any missing or mistyped key below, throws
                // JSONException, which the catch turns into showUpdateOrInterstitial(false).
                val json = JSONObject(response)
                if (json.getBoolean("isSuccess")) {
                    // Only the first element of "data" is used, and an empty array throws
                    // JSONException.
                    val config = json.getJSONArray("data").getJSONObject(0)
                    if (config.getBoolean("status")) {
                        // Each key is applied on its own. If remoteConfig is null, every put is
                        // skipped and its key is not even read, but app_version and force_update
                        // are still processed.
                        activity.remoteConfig?.let { it.editor.putInt("ads_count", config.getInt("adscount")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("gl_banner", config.getString("ggl_banner")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("gl_native", config.getString("ggl_native")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("gl_interstitial", config.getString("ggl_interstitial")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("gl_interstitial_splash", config.getString("ggl_splash_interstitial")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("gl_app_open", config.getString("ggl_appopen")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("gl_app_open_extra", config.getString("ggl_appopen_1")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("gl_rewarded", config.getString("ggl_rewarded")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("gl_rewarded_extra", config.getString("ggl_rewarded_1")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("fb_native", config.getString("fb_native")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("fb_native_banner", config.getString("fb_native_banner")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("fb_interstitial", config.getString("fb_interstitial")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("fb_interstitial_splash", config.getString("fb_rewarded")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("api_key", config.getString("applovin_mrec")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("hide_icon", config.getString("applovin_native_med")).apply() }
                        activity.remoteConfig?.let { it.editor.putString("url", config.getString("url")).apply() }
                        // This key must hold an int, or the prompt below is never reached and the
                        // catch runs instead.
                        activity.updateStatus = config.getInt("app_version")
                        activity.showUpdateOrInterstitial(config.getBoolean("force_update"))
                    } else {
                        // With status false, no preferences are written and updateStatus is left
                        // unchanged.
                        activity.showInstallDialog(config.getString("new_app_link"))
                    }
                } else {
                    // A false isSuccess takes the same path as a parse failure.
                    activity.showUpdateOrInterstitial(false)
                }
            } catch (e: JSONException) {
                activity.showUpdateOrInterstitial(false)
            }
        }
    }

    /**
     * Decodes the body with the charset named in the Content-Type header, falling back to
     * ISO-8859-1 when the header names none. The cache entry comes from the response headers.
     */
    override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        val jsonString: String = try {
            java.lang.String(
                response?.data as ByteArray,
                HttpHeaderParser.parseCharset(
                    response?.headers as Map<String, String>?,
                    "ISO-8859-1"
                )
            ).toString()
        } catch (e: UnsupportedEncodingException) {
            // Reached when the header names a charset the JVM does not support, and the body is
            // then decoded as UTF-8, which is Kotlin's default for String(ByteArray).
            String(response?.data as ByteArray)
        }
        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response))
    }
}
