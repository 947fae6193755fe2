package pritavan.uz.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.inputmethod.InputMethodManager

object Util {
    /**
     * Hides the keyboard from the view that has focus, if any.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}

object PermissionUtil {
    const val REQUEST_FILIAL = 1

    /**
     * True when the location permission is granted; otherwise it is asked for through the fragment
     * when request is true, and the result is false.
     */
    fun checkPerrimisionInFilial(fragment: Fragment, requestCode: Int, request: Boolean = true): Boolean {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if (ContextCompat.checkSelfPermission(fragment.context!!, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        if (request) {
            fragment.requestPermissions(arrayOf(permission), requestCode)
        }
        return false
    }
}
