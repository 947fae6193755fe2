/*
 * Shows a splash screen and, after 3000 ms or a tap on skip, opens SelectLanguage on first launch
 * or FilialActivity otherwise, then finishes. The activity is itself the Runnable posted to the
 * handler.
 */
package pritavan.uz

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.gin.rummy.like.plus.nmg34fe.R
import pritavan.uz.common.MyActivity
import pritavan.uz.datasource.Api
import pritavan.uz.ui.filial.FilialActivity
import pritavan.uz.ui.guide.SelectLanguage

class IntroActivity : MyActivity(), Runnable {

    private val handler = Handler()
    override fun run() {
        // Cancelling the pending post keeps a skip tap and the timer from both opening the next
        // screen.
        handler.removeCallbacks(this)
        if (Api.isFirstLaunch()) {
            SelectLanguage.open(this)
        } else {
            FilialActivity.open(this)
        }
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        findViewById<View>(R.id.skipTextView).setOnClickListener { this.run() }
    }

    override fun onResume() {
        super.onResume()
        // The runnable is posted on each resume and cancelled in onStop, so coming back restarts
        // the full delay.
        handler.postDelayed(this, 3000)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(this)
    }
}
