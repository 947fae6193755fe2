/*
 * Lets the user pick Uzbek or Russian from a single-column list, or continue to the guide. Tapping
 * a language whose code differs from Api.language stores that code. After a 100 ms delay, it then
 * sets an alarm to start IntroActivity and ends the process. LangAdapter reads the same
 * Api.language value to mark the current language's row with an overlay. Tapping the language
 * already in use changes nothing.
 */
package pritavan.uz.ui.guide

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.IntroActivity
import pritavan.uz.common.MyActivity
import pritavan.uz.common.MyAdapter
import pritavan.uz.common.imageView
import pritavan.uz.common.textView
import pritavan.uz.common.view
import pritavan.uz.datasource.Api
import pritavan.uz.ui.Lang

class SelectLanguage : MyActivity() {

    companion object {
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, SelectLanguage::class.java))
               }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_language)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = getString(R.string.select_language)
        // Each Lang takes a locale-style code, the display name and a flag drawable. The code is
        // what gets compared with Api.language.
        val langs = listOf(
            Lang("uz_UZ", getString(R.string.lang_uz), R.drawable.flag_uz),
            Lang("ru_RU", getString(R.string.lang_ru), R.drawable.flag_ru)
        )
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = LangAdapter(this)
            .setItems(langs)
            .setCommandClick { _, lang ->
                if (Api.language != lang.code) {
                    Api.language = lang.code
                    // Restart the app shortly so the new language is applied everywhere
                    Handler().postDelayed(object : Runnable {
                    override fun run() {
                        val mStartActivity = Intent(this@SelectLanguage, IntroActivity::class.java)
                        val mPendingIntentId = 123456
                        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same
                        // request code before creating this one.
                        val mPendingIntent = PendingIntent.getActivity(this@SelectLanguage,
                            mPendingIntentId, mStartActivity,
                            PendingIntent.FLAG_CANCEL_CURRENT)
                        val mgr = this@SelectLanguage.getSystemService(ALARM_SERVICE) as AlarmManager
                        // The RTC alarm fires about 100 ms later, without waking the device.
                        // System.exit ends the process right away, so this alarm is what launches
                        // IntroActivity again.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent)
                        System.exit(0)
                    }
                }, 100)

                }
            }
        // A span count of 1 lays the languages out as one vertical column.
        recyclerView.layoutManager = GridLayoutManager(this, 1)
        // Continue opens the guide whether or not the language was changed.
        findViewById<View>(R.id.tv_continue).setOnClickListener {
            GuideActivity.open(this)
               }
          }

    /**
     * Binds each Lang to an item_lang row with its flag, name and an overlay marking the active
     * language.
     */
    class LangAdapter(context: Context) : MyAdapter<Lang>(context) {
        override fun getResourceId(): Int {
            return R.layout.item_lang
        }

        override fun onBindView(view: View, item: Lang) {
            imageView(view, R.id.imageViewIcon).setImageResource(item.icon)
            textView(view, R.id.textViewName, item.name)
            // Both branches set the visibility, so the overlay never depends on the view's
            // previous state.
            if (Api.language == item.code) {
                view<View>(view, R.id.viewOverlay).visibility = View.VISIBLE
            } else {
                view<View>(view, R.id.viewOverlay).visibility = View.GONE
            }
        }
    }
}
