/*
 * Lists the car models through SectionFragment and keeps them in HomeActivity.cacheModelList. A
 * tap adds a GalleryFragment with the model's name and image urls.
 */
package pritavan.uz.ui.lineup

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.AvtoApp
import pritavan.uz.datasource.Api
import pritavan.uz.ui.HomeActivity
import pritavan.uz.ui.Model
import pritavan.uz.ui.SectionFragment
import pritavan.uz.ui.gallery.GalleryFragment

/**
 * The car models; a tap opens the model's gallery.
 */
class LineupFragment : SectionFragment<Model>(R.string.lineup) {

    override var cache: List<Model>?
        get() = HomeActivity.cacheModelList
        set(value) {
            HomeActivity.cacheModelList = value
        }

    override fun call() = AvtoApp.api!!.models(Api.getLanguageCode())

    /**
     * The cast needs the fragment to be hosted by HomeActivity.
     */
    override fun onItemClick(index: Int, item: Model) =
            (activity as HomeActivity).addContent(GalleryFragment.newInstance(item.name, item.images))

    companion object {
        fun newInstance() = LineupFragment()
    }
}
