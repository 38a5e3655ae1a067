// Stand-in for the push SDK's service: keeps what it was started with; shows no permission prompt.
package push

import android.content.Context
import androidx.core.app.NotificationManagerCompat

class PushService {
    var context: Context? = null
    var appId: String? = null

    fun initWithContext(context: Context, appId: String) {
        this.context = context.applicationContext
        this.appId = appId
    }

    /** Whether notifications may be shown; with no prompt to show, [fallback] (to the settings) never applies. */
    fun requestPermission(fallback: Boolean): Boolean = NotificationManagerCompat.from(context!!).areNotificationsEnabled()
}
