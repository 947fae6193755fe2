package pritavan.uz

import com.facebook.soloader.SoLoader
import com.squareup.picasso.Picasso

/**
 * AvtoApp as Robolectric hosts it: SoLoader in its test mode, as the host has no native libraries,
 * and Picasso's singleton from the last test cleared; then AvtoApp's own onCreate.
 */
class TestApp : AvtoApp() {
    override fun onCreate() {
        SoLoader.setInTestMode()
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
