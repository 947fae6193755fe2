/*
 * Shows three guide pages in a swipeable pager with tab indicators, and turns the pages every five
 * seconds while the activity is started. The activity is itself the Runnable posted to its
 * handler. onStart schedules it, each run moves the pager and schedules the next run, and onStop
 * removes the pending run so nothing advances while the screen is hidden.
 */
package pritavan.uz.ui.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.common.MyActivity
import pritavan.uz.common.MyLayoutInflater
import pritavan.uz.common.MyViewPageAdapter

class GuideActivity : MyActivity(), Runnable {

    companion object {
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, GuideActivity::class.java))
        }
    }

    /**
     * Created when the activity is constructed, so the callbacks it posts run on the main thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        findViewById<View>(R.id.next).setOnClickListener {
            OfferActivity.open(this)
        }
        val views = mutableListOf<View>()
        views.add(MyLayoutInflater.inflate(R.layout.guide_page_1))
        views.add(MyLayoutInflater.inflate(R.layout.guide_page_2))
        views.add(MyLayoutInflater.inflate(R.layout.guide_page_3))
        val pager = findViewById<ViewPager>(R.id.pager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The adapter must be set before setupWithViewPager so the tab layout creates one tab per
        // page.
        pager.adapter = MyViewPageAdapter(views)
        tabLayout.setupWithViewPager(pager)
    }

    override fun onStart() {
        super.onStart()
        handlerDelay()
    }

    private fun handlerDelay() {
        // Removing before posting keeps at most one advance pending, even when onStart runs again.
        handler.removeCallbacks(this)
        handler.postDelayed(this, 5000)
    }

    // Advances to the next page, wrapping back to the first one
    override fun run() {
        // If the pager is missing, both the page move and the rescheduling are skipped, so the
        // cycle ends.
        findViewById<ViewPager>(R.id.pager)?.run {
            // With three pages, index 2 jumps to 0 without animation, while 0 and 1 animate
            // forward by one.
            if (currentItem == adapter!!.count - 1) {
                setCurrentItem(0, false)
            } else {
                setCurrentItem(currentItem + 1, true)
            }
            handlerDelay()
        }
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(this)
    }
}
