/*
 * Serves the articles section at the server path analytics, titled by R.string.analytics.
 */
package pritavan.uz.ui.analytics

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.ui.ArticlesFragment

class AnalyticsFragment : ArticlesFragment("analytics", R.string.analytics) {
    companion object {
        fun newInstance() = AnalyticsFragment()
    }
}
