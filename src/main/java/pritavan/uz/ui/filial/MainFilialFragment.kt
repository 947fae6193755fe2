/*
 * Lists filials using the MoldListFragment base. Each refresh loads them through the filials call
 * and, for a signed-in user, also refreshes the stored user. A tap remembers the item and checks
 * permissions. Only an item with state "A" is saved through Api.setFilial before HomeActivity
 * opens. When the check fails, the permission callback later replays the tap for the remembered
 * item.
 */
package pritavan.uz.ui.filial

import android.support.v7.widget.RecyclerView
import android.view.View

import com.gin.rummy.like.plus.nmg34fe.R

import retrofit2.Call
import retrofit2.http.Headers
import retrofit2.http.POST

import pritavan.uz.AvtoApp
import pritavan.uz.alertError
import pritavan.uz.common.TestApi
import pritavan.uz.common.fragment.MoldListFragment
import pritavan.uz.common.imageView
import pritavan.uz.common.launchUI
import pritavan.uz.common.parcelableArgument
import pritavan.uz.common.picasso
import pritavan.uz.common.uzavtoApi
import pritavan.uz.datasource.Api
import pritavan.uz.ui.Filial
import pritavan.uz.ui.HomeActivity
import pritavan.uz.util.PermissionUtil

class MainFilialFragment : MoldListFragment<Filial>(R.layout.fragment_list, R.string.filials, R.layout.item_filial) {

    /**
     * Read only on first access. The !! throws if the fragment was created without this argument.
     */
    val type: String by lazy { parcelableArgument<String>(String::class.java)!! }
    /**
     * Kept so that onRequestPermissionsResult can repeat the last tap after the user answers.
     */
    private var selectFilial: Filial? = null

    override fun reloadContent() = onRefresh()

    override fun onItemClick(index: Int, item: Filial) {
        selectFilial = item
        // If the check fails, the tap stops here and is completed in onRequestPermissionsResult.
        if (PermissionUtil.checkPerrimisionInFilial(this, PermissionUtil.REQUEST_FILIAL)) {
            // Items in any other state are ignored without a message.
            if ("A" == item.state) {
                Api.setFilial(item)
                HomeActivity.open(activity!!)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PermissionUtil.REQUEST_FILIAL && selectFilial != null
                && PermissionUtil.checkPerrimisionInFilial(this, PermissionUtil.REQUEST_FILIAL, false)) {
            // The index -1 is passed because onItemClick uses only the item.
            onItemClick(-1, selectFilial!!)
        }
    }

    override fun onRefresh() {
        super.onRefresh()

        // Only a signed-in session refreshes the user. This call has no error or finally block.
        if (Api.isAuth()) {
            launchUI(call = AvtoApp.testApi!!.getUser(), onSuccess = { response ->

                        Api.setUser(response)

            })
        }


        // finallyBlock stops the refresh indicator after both success and failure. Errors are
        // shown as an alert on the activity.
        launchUI(call = filials(uzavtoApi()),
                onSuccess = { setItems(it) },
                finallyBlock = { stopRefresh() },
                errorBlock = { activity!!.alertError(it) })

     }




    override fun onBindView(holder: RecyclerView.ViewHolder, view: View, item: Filial) {
        // The size parameters are added with "&", which assumes that image() already returns a URL
        // with a query string.
        view.imageView(R.id.image).picasso("${item.image()}&width=400&height=400")
    }


    companion object {
        @JvmStatic
        @Headers("Content-Type: application/json")
        @POST("b/ap/stream/ph&filials")
        fun filials(api: TestApi, lang: String = Api.getLanguageCode()): Call<List<Filial>> {

            return api.filials(lang)
        }


    }



}
