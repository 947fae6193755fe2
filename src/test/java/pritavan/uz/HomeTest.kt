/*
 * Robolectric tests that drive HomeActivity through its drawer menu, header rows and body fragment
 * against the local HTTP server that HostTest starts. Each test builds the activity through
 * home(), and tests that need the signed-in menu or header call signIn() before it. Lists are read
 * through shown(), which keeps idling the main looper until the body's recycler has items, because
 * server replies arrive on other threads.
 */
package pritavan.uz

import android.app.AlarmManager
import android.os.Looper.getMainLooper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.*
import com.gin.rummy.like.plus.nmg34fe.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pritavan.uz.common.fragment.MoldListFragment
import pritavan.uz.datasource.Api
import pritavan.uz.ui.*
import pritavan.uz.ui.gallery.GalleryFragment
import pritavan.uz.ui.lineup.LineupFragment

class HomeTest : HostTest() {
    private fun home(): HomeActivity {
        Api.setFilial(Filial(1, "Toshkent", "A"))
        // The cache is static and outlives the activity, so clearing it stops a models list left
        // by an earlier test from being shown.
        HomeActivity.cacheModelList = null
        return start(HomeActivity::class.java)
    }

    private fun HomeActivity.body() = supportFragmentManager.findFragmentById(R.id.bodyParent)!!

    private fun HomeActivity.menu() = items(findViewById(R.id.drawer_list)).map { it as HomeIndex }

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun HomeActivity.shown(): List<String> {
        // waitFor fails the test with "timed out" after 250 tries of about 20 ms each if the list
        // stays empty.
        waitFor { items((body() as MoldListFragment<*>).mRecyclerView).isNotEmpty() }
        return items((body() as MoldListFragment<*>).mRecyclerView).map { (it as Shown).name }
    }

    @Test
    fun menuAndHeaderFollowTheSignInAndATapShowsTheSection() {
        val guest = home()
        assertEquals(listOf("Mehmon: kirish", "O‘zbekcha"), listOf(guest.text(R.id.tv_profile), guest.text(R.id.tv_language)))
        // The guest menu has 8 entries, and the signed-in one has 9 with "Chiqish" first, so every
        // later index moves up by one after signing in.
        assertEquals(8, guest.menu().size)
        signIn()
        val home = home()
        assertEquals("Profil: Ali Valiyev", home.text(R.id.tv_profile))
        assertEquals(listOf("Chiqish", "Yangiliklar", "Modellar", "Buyurtmalarim", "Dilerlar", "Tahlil", "Ehtiyot qismlar", "Texnik xizmat", "Ilova haqida"),
                home.menu().map { it.title })
        assertEquals("Sedan S", home.shown()[0])
        // Position 1 is "Yangiliklar", the first section after "Chiqish".
        click(home.findViewById(R.id.drawer_list), 1)
        assertEquals("Yangi Sedan S sotuvda", home.shown()[0])
        home.onBackPressed()
        // Idling lets the back-stack pop finish before the body fragment is checked.
        shadowOf(getMainLooper()).idle()
        assertTrue(home.body() is LineupFragment)
    }

    @Test
    fun eachSectionShowsItsItemsAndTheCachedOnesReuseTheCache() {
        signIn()
        val home = home()
        // In the signed-in menu, indices 3..7 are "Buyurtmalarim", "Dilerlar", "Tahlil", "Ehtiyot
        // qismlar" and "Texnik xizmat". This gives five lists: the first two are compared whole,
        // and the last three only by their first item.
        val shown = (3..7).map {
            home.menu()[it].command()
            home.shown()
        }
        assertEquals(listOf(listOf("Sedan S — №12", "Krossover X — №40"), listOf("Toshkent shahri", "Toshkent viloyati")), shown.take(2))
        assertEquals(listOf("Oylik sotuvlar: 1200 ta", "Moy filtri", "TO-1: 10 000 km"), shown.drop(2).map { it[0] })
        // The cache is replaced with a single renamed copy, so seeing only "Cached" under
        // "Modellar" at index 2 shows that the cache was used instead of the server.
        HomeActivity.cacheModelList = listOf(HomeActivity.cacheModelList!![0].copy(name = "Cached"))
        home.menu()[2].command()
        assertEquals(listOf("Cached"), home.shown())
        // Index 8 is "Ilova haqida", whose body view is a single TextView holding the version.
        home.menu()[8].command()
        shadowOf(getMainLooper()).idle()
        assertEquals("Avto 1.0.13", (home.body().view as TextView).text.toString())
    }

    @Test
    fun signInWithAWrongAndAGoodPairThenSignOut() {
        val home = home()
        home.findViewById<View>(R.id.topRelativeUserProfile).performClick()
        shadowOf(getMainLooper()).idle()
        val profile = home.body().view!!
        // This local signIn hides HostTest.signIn: it signs in through the profile form, then
        // waits until done() holds.
        fun signIn(password: String, done: () -> Boolean) {
            profile.findViewById<EditText>(R.id.et_login).setText("ali")
            profile.findViewById<EditText>(R.id.et_password).setText(password)
            profile.findViewById<View>(R.id.btn_sign).performClick()
            waitFor(done)
        }
        // The dialog text is the body of the server's 401 reply to a login that matches no user.
        signIn("wrong") { ShadowDialog.getLatestDialog() != null }
        assertEquals("Wrong login or password", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        signIn("secret1") { Api.isAuth }
        assertEquals("Ali Valiyev", profile.findViewById<TextView>(R.id.tv_name).text.toString())
        // While signed in, the same button signs out, clearing both the auth flag and the user.
        profile.findViewById<View>(R.id.btn_sign).performClick()
        assertFalse(Api.isAuth)
        assertNull(Api.user)
    }

    @Test
    fun modelOpensItsGalleryAndAnImageTheViewerAtIt() {
        val home = home()
        // Row 1 must already be bound before findViewHolderForAdapterPosition can return its
        // holder.
        home.shown()
        click((home.body() as LineupFragment).mRecyclerView, 1)
        shadowOf(getMainLooper()).idle()
        val gallery = home.body() as GalleryFragment
        // Row 1 is "Krossover X", whose name becomes the activity title.
        assertEquals("Krossover X", home.title)
        click(gallery.mRecyclerView, 1)
        val viewer = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content)
        // The viewer's pager opens at the tapped image, position 1.
        assertEquals(1, ((viewer as android.view.ViewGroup).getChildAt(0) as ViewPager).currentItem)
        home.onBackPressed()
        assertTrue(home.body() is LineupFragment)
    }

    @Test
    fun languageSwitchStoresTheOtherAndSchedulesTheRelaunch() {
        val home = home()
        home.findViewById<View>(R.id.relativeLang).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val rows = ArrayList<View>()
        // The row for the other language is found by its visible text.
        sheet.window!!.decorView.findViewsWithText(rows, "Русский", View.FIND_VIEWS_WITH_TEXT)
        rows[0].performClick()
        assertEquals("ru_RU", Api.language)
        assertFalse(sheet.isShowing)
        // The dialog left after the sheet closes cannot be cancelled.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        // The relaunch is checked through the scheduled alarm's pending intent, which must target
        // IntroActivity.
        val alarm = shadowOf(home.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(IntroActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }
}
