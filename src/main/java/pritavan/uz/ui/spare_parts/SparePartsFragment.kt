/*
 * Serves the articles section at the server path spare_parts, titled by R.string.spare_parts.
 */
package pritavan.uz.ui.spare_parts

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.ui.ArticlesFragment

class SparePartsFragment : ArticlesFragment("spare_parts", R.string.spare_parts) {
    companion object {
        fun newInstance() = SparePartsFragment()
    }
}
