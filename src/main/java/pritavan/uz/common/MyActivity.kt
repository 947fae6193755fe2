package pritavan.uz.common

import android.content.Context
import android.support.v7.app.AppCompatActivity

/**
 * A screen in the stored language.
 */
open class MyActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase))
    }
}
