package pritavan.uz.ui.maintenance

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.ui.ArticlesFragment

class MaintenanceFragment : ArticlesFragment("maintenance", R.string.Base_Widget_AppCompat_ActionButton_CloseMode) {
    companion object {
        fun newInstance() = MaintenanceFragment()
    }
}
