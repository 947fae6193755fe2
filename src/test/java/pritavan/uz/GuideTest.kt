/*
 * Walks through the first-run screens in order: the language choice, the guide that turns its own
 * pages, and the terms page. Each test checks which activity the screen starts next. Picking a
 * language is expected to schedule an alarm for IntroActivity and then exit the process, which the
 * test catches with a temporary SecurityManager. The terms test gives the WebView a fixed content
 * height so that scrolledDown has an end to reach.
 */
package pritavan.uz

import android.app.AlarmManager
import android.os.Looper.getMainLooper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebViewProvider
import android.widget.CheckBox
import com.gin.rummy.like.plus.nmg34fe.R
import java.lang.reflect.Proxy
import java.security.Permission
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import pritavan.uz.datasource.Api
import pritavan.uz.ui.filial.FilialActivity
import pritavan.uz.ui.guide.*
import pritavan.uz.widget.MyWebView

class GuideTest : HostTest() {
    @Test
    fun pickingTheOtherLanguageStoresItAndRelaunches() {
        val activity = start(SelectLanguage::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is marked as the current language, matching the uz_UZ default when nothing is
        // stored.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { list.getChildAt(it).findViewById<View>(R.id.viewOverlay).visibility })
        click(list, 1)
        assertEquals("ru_RU", Api.language)
        // The relaunch ends the process through System.exit; this manager turns that into a
        // SecurityException so the test run keeps going, and allows every other check so the
        // manager can be removed afterwards.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException()

            override fun checkPermission(perm: Permission) = Unit
        })
        try {
            // Idling the main looper for 100 ms runs the posted work that tries to exit.
            assertThrows(SecurityException::class.java) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)) }
        } finally {
            System.setSecurityManager(null)
        }
        // Before exiting, the app has scheduled an alarm whose pending intent brings back
        // IntroActivity.
        val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(IntroActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        activity.findViewById<View>(R.id.tv_continue).performClick()
        assertEquals(GuideActivity::class.java.name, next(activity))
    }

    @Test
    fun guideAdvancesEveryFiveSecondsAndWrapsToTheFirstPage() {
        val guide = start(GuideActivity::class.java)
        val pager = guide.findViewById<ViewPager>(R.id.pager)
        val pages = (0..2).map {
            // Each 5-second idle moves the pager on by one page, and after page 2 it goes back to
            // 0.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5))
            pager.currentItem
        }
        assertEquals(listOf(1, 2, 0), pages)
        guide.findViewById<View>(R.id.next).performClick()
        assertEquals(OfferActivity::class.java.name, next(guide))
    }

    @Test
    fun termsLeadOnOnlyWhenScrolledToTheEndAndAccepted() {
        val offer = start(OfferActivity::class.java)
        val page = offer.findViewById<MyWebView>(R.id.wv)
        // Robolectric's WebView has no content: this one reports a page 5000 px long.
        val provider = ReflectionHelpers.createDeepProxy(WebViewProvider::class.java)
        // The deep proxy answers every provider call with defaults; wrapping it changes only
        // getContentHeight, and orEmpty covers the null array a Java proxy receives for methods
        // without arguments.
        ReflectionHelpers.setField(page, "mProvider", Proxy.newProxyInstance(provider.javaClass.classLoader, arrayOf(WebViewProvider::class.java)) { _, method, args ->
            if (method.name == "getContentHeight") 5000 else method.invoke(provider, *args.orEmpty())
        })
        val accept = offer.findViewById<CheckBox>(R.id.cb_accept)
        val next = offer.findViewById<View>(R.id.tv_continue)
        // The scroll listeners are fired by hand, so the screen notices only the scrolls the test
        // chooses to report.
        ReflectionHelpers.callInstanceMethod<Unit>(page.viewTreeObserver, "dispatchOnScrollChanged")
        assertEquals(listOf(false, false), listOf(accept.isEnabled, next.isEnabled))
        // 5000 * 3 passes the end that scrolledDown computes, which is the content height times
        // the density, for densities up to 3.
        page.scrollTo(0, 5000 * 3)
        ReflectionHelpers.callInstanceMethod<Unit>(page.viewTreeObserver, "dispatchOnScrollChanged")
        assertTrue(accept.isEnabled)
        accept.isChecked = true
        // No scroll event follows, so the two taps below differ only in where the page is scrolled
        // at the moment of the tap.
        page.scrollTo(0, 0)
        next.performClick()
        assertNull(next(offer))
        assertFalse(page.scrolledDown())
        page.scrollTo(0, 5000 * 3)
        next.performClick()
        assertEquals(FilialActivity::class.java.name, next(offer))
    }
}
