/*
 * Shows the terms from a bundled HTML asset in a web view, and lets the user continue only after
 * reading and accepting them. A WebViewClient shows the loading views while a page loads. A scroll
 * listener enables the accept checkbox from the web view's scrolledDown check. The checkbox in
 * turn enables the continue view, whose click checks scrolledDown again before opening
 * FilialActivity. onStart resets the checkbox and the continue view each time the screen becomes
 * visible, so a user who returns must accept again.
 */
package pritavan.uz.ui.guide

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CompoundButton

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.common.MyActivity
import pritavan.uz.ui.filial.FilialActivity
import pritavan.uz.widget.MyWebView

class OfferActivity : MyActivity() {

    companion object {
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, OfferActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.terms)

        val wv = findViewById<MyWebView>(R.id.wv)
         wv.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Both loading views appear when loading starts and are hidden again in
                // onPageFinished.
                findViewById<View>(R.id.loader).visibility = View.VISIBLE
                findViewById<View>(R.id.cv_load).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<View>(R.id.loader).visibility = View.GONE
                findViewById<View>(R.id.cv_load).visibility = View.GONE
            }
        }

        // The accept checkbox is only usable once the terms are scrolled to the end
        wv.viewTreeObserver.addOnScrollChangedListener {
             findViewById<View>(R.id.cb_accept)?.isEnabled = wv.scrolledDown()
        }

        // Disabled up front, because no scroll event has arrived yet to set the state.
        findViewById<View>(R.id.cb_accept)?.isEnabled = false
        wv.loadUrl("file:///android_asset/term.html")
        findViewById<View>(R.id.tv_continue).setOnClickListener {
            // Opens the next screen only if scrolledDown is true at click time; otherwise the
            // click does nothing.
            if (wv.scrolledDown()) {
                FilialActivity.open(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is detached before unchecking, so the reset does not fire it, and the
        // continue view is then disabled directly.
        findViewById<CompoundButton>(R.id.cb_accept).setOnCheckedChangeListener(null)
        findViewById<CompoundButton>(R.id.cb_accept).isChecked = false
        findViewById<View>(R.id.tv_continue).isEnabled = false
        // From here on, the continue view is enabled exactly when the checkbox is checked.
        findViewById<CompoundButton>(R.id.cb_accept).setOnCheckedChangeListener { _, isChecked ->
            findViewById<View>(R.id.tv_continue).isEnabled = isChecked
        }
    }
}
