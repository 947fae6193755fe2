/*
 * Serves the articles section at the server path news, titled by R.string.news.
 */
package pritavan.uz.ui.news

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.ui.ArticlesFragment

class NewsFragment : ArticlesFragment("news", R.string.news) {
    companion object {
        fun newInstance() = NewsFragment()
    }
}
