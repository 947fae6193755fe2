/*
 * Lists the signed-in user's orders, sending the stored token as a header, and keeps them in
 * HomeActivity.cacheModelStockQueueList; each row reads as the model, a dash and its queue number.
 */
package pritavan.uz.ui.orders

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.AvtoApp
import pritavan.uz.datasource.Api
import pritavan.uz.ui.HomeActivity
import pritavan.uz.ui.ModelStockQuie
import pritavan.uz.ui.SectionFragment

/**
 * The signed-in user's orders and their places in the stock queue.
 */
class MyOrderFragment : SectionFragment<ModelStockQuie>(R.string.my_orders) {

    override var cache: List<ModelStockQuie>?
        get() = HomeActivity.cacheModelStockQueueList
        set(value) {
            HomeActivity.cacheModelStockQueueList = value
        }

    /**
     * Api.token is null when signed out, and Retrofit then sends no token header.
     */
    override fun call() = AvtoApp.api!!.orders(Api.token, Api.getLanguageCode())

    companion object {
        fun newInstance() = MyOrderFragment()
    }
}
