package app.download.callbacks

import functions.ProviderFactory
import java.net.HttpURLConnection
import java.net.URL

/** A HEAD request for [url]: hands its Content-Length to [callback], or null when unknown or failed. */
class ContentLengthRequest(kind: Int, private val url: String, private val callback: ProviderFactory) : Runnable {
    override fun run() {
        val size = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            try {
                connection.contentLengthLong.takeIf { connection.responseCode == HttpURLConnection.HTTP_OK && it >= 0 }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
        callback.invoke(size)
    }
}
