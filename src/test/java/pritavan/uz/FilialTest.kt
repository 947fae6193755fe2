/*
 * Drives FilialActivity under Robolectric. branches() starts the activity, takes the
 * MainFilialFragment from the container and waits until its list has rows. The tests then check
 * the language of the loaded names, the permission request and the state check on taps, the alert
 * for a server error, and leaving by pressing back twice.
 */
package pritavan.uz

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.widget.TextView
import com.gin.rummy.like.plus.nmg34fe.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import pritavan.uz.datasource.Api
import pritavan.uz.ui.*
import pritavan.uz.ui.filial.*

class FilialTest : HostTest() {
    private fun branches(): Pair<FilialActivity, MainFilialFragment> {
        val activity = start(FilialActivity::class.java)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as MainFilialFragment
        waitFor { items(fragment.mRecyclerView).isNotEmpty() }
        return activity to fragment
    }

    @Test
    fun listLoadsInTheChosenLanguageAndTheSignedInUserToo() {
        Api.language = "ru_RU"
        signIn()
        // Only the stored user is cleared, so the last wait passes only if the screen fetches the
        // user again.
        Api.setUser(null)
        val (_, fragment) = branches()
        // The names come in Russian because Api.language was set to ru_RU before the screen
        // started.
        assertEquals(listOf("Ташкент", "Самарканд", "Андижан"), items(fragment.mRecyclerView).map { (it as Filial).name })
        waitFor { Api.user?.name == "Ali Valiyev" }
    }

    @Test
    fun tapAsksForThePermissionAndOnceGrantedOnlyABranchInStateAOpensHome() {
        val (activity, fragment) = branches()
        click(fragment.mRecyclerView, 0)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Until the permission is granted, the tap starts no screen.
        assertNull(next(activity))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        assertEquals(HomeActivity::class.java.name, next(activity))
        // No language was stored in this test, so Api.language reads uz_UZ and the saved branch
        // carries its Uzbek name.
        assertEquals("Toshkent", Api.filial!!.name)
        click(fragment.mRecyclerView, 1)
        // The second branch is not in state A, so tapping it opens nothing.
        assertNull(next(activity))
    }

    @Test
    fun serverErrorShowsAnAlertWithTheServersMessage() {
        // en_US is neither of the two language codes the app offers; the server answers with an
        // error, and launchUI passes its text on inside a UserError for the alert.
        Api.language = "en_US"
        start(FilialActivity::class.java)
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals("No language en", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun backOnceShowsAToastAndTwiceLeaves() {
        val activity = start(FilialActivity::class.java)
        // The first back press only warns with a toast and keeps the activity open.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
