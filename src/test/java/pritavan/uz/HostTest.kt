package pritavan.uz

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import pritavan.uz.common.*
import pritavan.uz.datasource.Api
import stubs.StubServer

/**
 * Starts the server stand-in before Robolectric creates the app, so the app's setting points at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.url
        }
    }

    fun <T : Activity> start(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    fun next(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    fun items(list: RecyclerView) = (list.myAdapter as MyBaseAdapter<*>).items

    fun click(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    fun signIn() {
        val auth = AvtoApp.api!!.login("ali", "secret1").execute().body()!!
        Api.token = auth.token
        Api.setUser(auth.user)
    }

    // Runs the main looper until done() holds, as the server's replies come from other threads.
    fun waitFor(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }
}
