/*
 * Lists the dealer regions for the branch passed in as a JSON argument, keeping the list in
 * HomeActivity.cacheRegionList, so a later start shows it without a request.
 */
package pritavan.uz.ui.dealers

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.AvtoApp
import pritavan.uz.common.parcelableArgument
import pritavan.uz.common.parcelableArgumentNewInstance
import pritavan.uz.datasource.Api
import pritavan.uz.ui.Filial
import pritavan.uz.ui.HomeActivity
import pritavan.uz.ui.Region
import pritavan.uz.ui.SectionFragment

/**
 * The regions with dealers of the branch given to newInstance, titled by its name.
 */
class DealerRegionsFragment : SectionFragment<Region>(R.string.dealers) {

    /**
     * Lazy, because the arguments are only read after the fragment has been created; when no
     * branch was given this is null, and Retrofit then leaves the filial parameter out.
     */
    private val filial by lazy { parcelableArgument<Filial>(Filial::class.java) }

    override var cache: List<Region>?
        get() = HomeActivity.cacheRegionList
        set(value) {
            HomeActivity.cacheRegionList = value
        }

    override fun call() = AvtoApp.api!!.regions(filial?.id, Api.getLanguageCode())

    companion object {
        fun newInstance(filial: Filial?): DealerRegionsFragment =
                parcelableArgumentNewInstance(DealerRegionsFragment::class.java, filial, Filial::class.java, filial?.name ?: "")
    }
}
