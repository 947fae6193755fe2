package pritavan.uz.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class MyWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    /**
     * True once the end of the page is in view.
     */
    fun scrolledDown() = scrollY + height >= (contentHeight * resources.displayMetrics.density).toInt()
}
