/*
 * Serves the articles section at the server path maintenance, titled by R.string.maintenance.
 */
package pritavan.uz.ui.maintenance

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.ui.ArticlesFragment

class MaintenanceFragment : ArticlesFragment("maintenance", R.string.maintenance) {
    companion object {
        fun newInstance() = MaintenanceFragment()
    }
}
