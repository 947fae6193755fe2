package pritavan.uz

import android.app.Activity
import android.os.Looper.getMainLooper
import java.time.Duration
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (mvn test -Dtest=AppMain): the host's part. With the server stand-in running, it
 * launches the manifest's launcher activity, lets the app run on its own timers and prints each screen
 * that the app opens.
 */
class AppMain : HostTest() {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val screen = Robolectric.buildActivity(cls, intent).setup().get()
            println("Screen: ${cls.simpleName} (${screen.title})")
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10))
            intent = shadowOf(screen).nextStartedActivity
        }
    }
}
