/*
 * Sends a JSON POST about a media link. On success it fills LinkActivity's preview with source,
 * title and thumbnail, then starts one background ContentLengthRequest per media entry, each
 * reporting to a SizeCallback. Volley builds the request from getHeaders, getBody and
 * getBodyContentType, runs parseNetworkResponse off the main thread, then passes the parsed object
 * to deliverResponse. Any failure while reading the reply hides the shimmer and shows the error
 * view instead of the content.
 */
package app.download.callbacks

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.rennolix.Downloader.Video.Downloader.LinkActivity
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import java.io.UnsupportedEncodingException
import java.nio.charset.UnsupportedCharsetException
import java.util.HashMap
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser

/**
 * The JSON in stringBuilder becomes the body of a POST to url; errorListener gets the failures.
 * A non-JSONObject element fails the cast at construction.
 */
class MediaInfoRequest constructor(
    stringBuilder: Ref.ObjectRef<*>,
    private val activity: LinkActivity,
    url: String,
    listener: LinkCallback?,
    errorListener: LinkCallback
) : Request<JSONObject?>(Method.POST, url, errorListener) {

    /**
     * Serialised once at construction, so later changes to the JSONObject are not sent; a null
     * element leaves the body null.
     */
    private val requestBody: String? = (stringBuilder.element as JSONObject?)?.toString()
    private val listener: LinkCallback? = listener

    /**
     * Guards the read of listener; the value is copied out so the callback work runs outside the
     * lock.
     */
    private val lock: Object = Object()

    override fun deliverResponse(response: JSONObject?) {
        val localListener: LinkCallback?
        synchronized(lock) {
            localListener = listener
        }
        if (localListener != null) {
            // The screen updated is the listener's activity, not the activity passed to the
            // constructor.
            val linkActivity = localListener.activity
            try {
                // A null response throws here and lands in the catch, as does any missing key read
                // by getString below.
                val result = JSONObject(response!!.toString())
                val source = result.getString("source")
                val title = result.getString("title")
                val thumbnail = result.getString("thumbnail")
                (linkActivity.binding.sourceText as TextView).text = "By $source"
                (linkActivity.binding.titleText as TextView).text = title
                (linkActivity.binding.shimmerLayout as ShimmerFrameLayout).visibility = View.GONE
                (linkActivity.binding.contentLayout as LinearLayout).visibility = View.VISIBLE
                // pastedLink now holds the thumbnail URL, and Glide loads the image from that
                // field into thumbnailImage.
                linkActivity.pastedLink = thumbnail
                Glide.with(linkActivity).load(linkActivity.pastedLink)
                    .into(linkActivity.binding.thumbnailImage)
                val medias = result.getJSONArray("medias")
                // A single media item is handled in mode 0, every item of a list in mode 1
                if (result.getString("type") == "single") {
                    // For "single" only index 0 is used, even if more entries exist; an empty
                    // medias array throws and shows the error view.
                    val media = medias.getJSONObject(0)
                    val mediaUrl = media.getString("url")
                    val mediaType = media.getString("type")
                    val callback = SizeCallback(mediaType, linkActivity, mediaUrl, 0)
                    // Each size lookup runs on its own new Thread, so exceptions inside it are not
                    // caught by this try block.
                    Thread(ContentLengthRequest(24, mediaUrl, callback)).start()
                } else {
                    // For example, a list of three entries starts three threads, each with its own
                    // mode-1 SizeCallback.
                    for (index in 0 until medias.length()) {
                        val media = medias.getJSONObject(index)
                        val mediaUrl = media.getString("url")
                        val mediaType = media.getString("type")
                        val callback = SizeCallback(mediaType, linkActivity, mediaUrl, 1)
                        Thread(ContentLengthRequest(24, mediaUrl, callback)).start()
                    }
                }
            } catch (e: Exception) {
                (linkActivity.binding.shimmerLayout as ShimmerFrameLayout).visibility = View.GONE
                linkActivity.binding.errorView.visibility = View.VISIBLE
                Toast.makeText(linkActivity, "Fetching error, Try again!", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getBody(): ByteArray? {
        val body = requestBody ?: return null
        return try {
            // Uses the same charset that getBodyContentType declares; a null return sends the POST
            // with no body.
            body.toByteArray(charset("utf-8"))
        } catch (e: UnsupportedCharsetException) {
            Log.wtf(
                "Volley",
                String.format(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    body,
                    "utf-8"
                )
            )
            null
        }
    }

    override fun getBodyContentType(): String {
        return "application/json; charset=utf-8"
    }

    /**
     * Builds three header pairs whose names come from the activity's apiKey, apiHost and apiType
     * methods; if two of those names are equal, the later put replaces the earlier one.
     */
    override fun getHeaders(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        val apiKey = activity.apiKey()
        val sharedPreferences: SharedPreferences =
            activity.getSharedPreferences(
                "com.rennolix.Downloader.Video.DownloaderAppData",
                Context.MODE_PRIVATE
            )
        sharedPreferences.edit()
        // The key value comes from stored preferences; when none is saved, the header is still
        // sent with the default.
        val apiKeyValue = sharedPreferences.getString("api_key", "")
        params[apiKey] = apiKeyValue.toString()

        val key = activity.apiHost()
        val value = activity.apiHostValue()
        params[key] = value
        params[activity.apiType()] = activity.apiTypeValue()
        return params
    }

    /**
     * Bytes are decoded with the charset HttpHeaderParser finds in the headers, falling back to
     * utf-8. Bad encoding or invalid JSON becomes an error result rather than an exception; other
     * exceptions still propagate.
     */
    override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<JSONObject?> {
        return try {
            val data = networkResponse.data
            // The java.lang.String(bytes, charsetName) constructor is what can throw
            // UnsupportedEncodingException; parseCacheHeaders builds the cache entry Volley keeps
            // with the result.
            val network = Response.success<JSONObject?>(
                JSONObject(
                    java.lang.String(
                        data,
                        HttpHeaderParser.parseCharset(
                            networkResponse.headers,
                            "utf-8"
                        )
                    ).toString()
                ),
                HttpHeaderParser.parseCacheHeaders(networkResponse)
            )
            network
        } catch (e: UnsupportedEncodingException) {
            Response.error(ParseError(e))
        } catch (je: JSONException) {
            Response.error(ParseError(je))
        }
    }

}
