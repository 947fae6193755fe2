/*
 * Handles signing in and out on one profile screen, which redraws itself by calling show again
 * after each change. show checks whether a token is stored, fills in the user's name, shows or
 * hides the login and password fields, and labels the button sign in or sign out. Signing out
 * clears the token and the user. Signing in sends both fields through launchUI and stores the
 * returned token and user before redrawing.
 */
package pritavan.uz.ui.auth

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.AvtoApp
import pritavan.uz.alertError
import pritavan.uz.common.id
import pritavan.uz.common.launchUI
import pritavan.uz.datasource.Api

/**
 * Signed out: a login, a password and sign-in against the server. Signed in: the user's name and
 * sign-out.
 */
class UserProfileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = show(view)

    private fun show(view: View) {
        val login = view.id<EditText>(R.id.et_login)
        val password = view.id<EditText>(R.id.et_password)
        // This is read once per show, so the click handler acts on the state that was drawn; each
        // redraw installs a fresh listener.
        val signedIn = Api.isAuth
        view.id<TextView>(R.id.tv_name).text = Api.user?.name
        login.visibility = if (signedIn) View.GONE else View.VISIBLE
        // The password field always follows the login field's visibility.
        password.visibility = login.visibility
        val button = view.id<Button>(R.id.btn_sign)
        button.setText(if (signedIn) R.string.sign_out else R.string.sign_in)
        button.setOnClickListener {
            if (signedIn) {
                Api.token = null
                Api.setUser(null)
                show(view)
            } else {
                // A failure, including a UserError from the server, goes to alertError and stores
                // nothing, so the form stays open for another try.
                launchUI(call = AvtoApp.api!!.login(login.text.toString(), password.text.toString()),
                        onSuccess = {
                            Api.token = it.token
                            Api.setUser(it.user)
                            show(view)
                        },
                        errorBlock = { activity!!.alertError(it) })
            }
        }
    }

    companion object {
        fun newInstance() = UserProfileFragment()
    }
}
