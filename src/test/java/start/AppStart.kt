package start

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.CheckBox
import androidx.startup.InitializationProvider
import com.rennolix.Downloader.Video.Downloader.BoardingActivity
import com.rennolix.Downloader.Video.Downloader.PermissionActivity
import com.rennolix.Downloader.Video.Downloader.PolicyActivity
import com.rennolix.Downloader.Video.Downloader.R
import com.rennolix.Downloader.Video.Downloader.SplashActivity
import com.rennolix.Downloader.Video.Downloader.StartActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.MediaStoreProvider
import standin.StandInServer

/**
 * The app's start here (README): the stand-in server on 127.0.0.1, the MediaStore stand-in, androidx.startup's
 * InitializationProvider (as a device creates it when the process starts), then SplashActivity under
 * Robolectric, following the start-up flow as a user would and printing each screen it reaches.
 * Run: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private val app = RuntimeEnvironment.getApplication()

    /** Lets the network threads and the main looper run until the next screen opens. */
    private fun nextScreen(): Activity? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val intent = shadowOf(app).nextStartedActivity
            if (intent != null) {
                val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                println("screen: ${type.simpleName}")
                return Robolectric.buildActivity(type, intent).setup().get()
            }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun start() {
        val server = StandInServer.start(Integer.getInteger("standin.port", 0))
        server.pointApp()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // a device creates the manifest's providers when the process starts: androidx.startup attaches ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        println("stand-in server: http://127.0.0.1:${server.port()}/")
        println("screen: SplashActivity")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var screen = nextScreen()
        while (screen != null && screen !is StartActivity) {
            when (screen) {
                is PolicyActivity -> {
                    screen.findViewById<CheckBox>(R.id.policyCheck).isChecked = true
                    screen.findViewById<android.view.View>(R.id.cardPolicy).performClick()
                }
                is BoardingActivity -> repeat(3) {
                    screen!!.findViewById<android.view.View>(R.id.cardNext).performClick()
                    shadowOf(Looper.getMainLooper()).idle()
                }
                is PermissionActivity -> {
                    screen.findViewById<android.view.View>(R.id.cardGrant).performClick()
                    val asked = shadowOf(screen).lastRequestedPermission
                    shadowOf(app).grantPermissions(*asked.requestedPermissions)
                    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                }
            }
            screen = nextScreen()
        }
        server.stop()
        check(screen is StartActivity) { "the start-up flow stopped before StartActivity" }
    }
}
