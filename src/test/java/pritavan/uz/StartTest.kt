/*
 * Robolectric tests of the launch path. IntroActivity is the package's launcher and starts
 * SelectLanguage only after three seconds of main-looper time; with setFirstLaunch(true), its skip
 * label goes straight to FilialActivity.
 */
package pritavan.uz

import android.os.Looper.getMainLooper
import android.view.View
import com.gin.rummy.like.plus.nmg34fe.R
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pritavan.uz.datasource.Api
import pritavan.uz.ui.filial.FilialActivity
import pritavan.uz.ui.guide.SelectLanguage

class StartTest : HostTest() {
    @Test
    fun firstStartGoesToLanguageChoiceAfterThreeSeconds() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(IntroActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        val intro = start(IntroActivity::class.java)
        // At 2900 ms nothing has started yet; the next 100 ms reach exactly 3000 ms, and the next
        // activity is started then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(next(intro))
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(SelectLanguage::class.java.name, next(intro))
    }

    @Test
    fun laterStartSkipsToBranches() {
        Api.setFirstLaunch(true)
        val intro = start(IntroActivity::class.java)
        intro.findViewById<View>(R.id.skipTextView).performClick()
        assertEquals(FilialActivity::class.java.name, next(intro))
    }
}
