/*
 * Hosts the filial list screen by setting the toolbar, hiding the soft keyboard and placing a
 * MainFilialFragment in the container. The companion open marks a first launch in Api, then starts
 * this activity as a new task. Leaving by back needs two presses within two seconds.
 */
package pritavan.uz.ui.filial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.Toast

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.datasource.Api
import pritavan.uz.util.Util

class FilialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filial)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        Util.hideSoftKeyboard(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, MainFilialFragment())
        transaction.commit()
    }

    companion object {
        fun open(activity: Activity) {
            Api.setFirstLaunch(true)
            val intent = Intent(activity, FilialActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so
            // this screen is the only one left.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }
    }

    private var lastBackClickTime: Long = 0

    override fun onBackPressed() {
        // lastBackClickTime starts at 0, so the first press only shows the toast. For example,
        // with a press at t=0, a second press at 1500 ms exits, while one at 2500 ms stores the
        // new time and shows the toast again.
        if (System.currentTimeMillis() - lastBackClickTime <= 2000) {
            super.onBackPressed()
        } else {
            lastBackClickTime = System.currentTimeMillis()
            Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_LONG).show()
        }
    }
}
