/*
 * Shows one centred TextView with the app name and the installed versionName read from
 * PackageManager, and sets the activity title to About.
 */
package pritavan.uz.ui.about

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gin.rummy.like.plus.nmg34fe.R

/**
 * The app's name and version.
 */
class AboutFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        activity!!.setTitle(R.string.about)
        return TextView(context).apply {
            gravity = Gravity.CENTER
            // The text size is in sp.
            textSize = 24f
            text = "${getString(R.string.app_name)} $version"
        }
    }

    companion object {
        fun newInstance() = AboutFragment()
    }
}
