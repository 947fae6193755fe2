package pritavan.uz.ui

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.gin.rummy.like.plus.nmg34fe.R

import retrofit2.Call

import pritavan.uz.AvtoApp
import pritavan.uz.alertError
import pritavan.uz.common.fragment.MoldListFragment
import pritavan.uz.common.id
import pritavan.uz.common.imageView
import pritavan.uz.common.launchUI
import pritavan.uz.common.picasso
import pritavan.uz.datasource.Api

/**
 * A section of Home: its list from the server, loaded like MainFilialFragment's, each item's text
 * and image in item_text. A section with a cache reuses the list that it holds.
 */
abstract class SectionFragment<T : Shown>(titleId: Int) : MoldListFragment<T>(R.layout.fragment_list, titleId, R.layout.item_text) {

    abstract fun call(): Call<List<T>>

    open var cache: List<T>?
        get() = null
        set(value) {}

    override fun reloadContent() = cache?.let { setItems(it) } ?: onRefresh()

    override fun onRefresh() {
        super.onRefresh()
        launchUI(call = call(),
                onSuccess = {
                    cache = it
                    setItems(it)
                },
                finallyBlock = { stopRefresh() },
                errorBlock = { activity!!.alertError(it) })
    }

    override fun onItemClick(index: Int, item: T) = Unit

    override fun onBindView(holder: RecyclerView.ViewHolder, view: View, item: T) {
        view.id<TextView>(R.id.text).text = item.name
        item.image?.let { view.imageView(R.id.image).picasso(it) }
    }
}

/**
 * A section that lists the server's articles of one kind: news, analytics, spare_parts or maintenance.
 */
abstract class ArticlesFragment(private val section: String, titleId: Int) : SectionFragment<Article>(titleId) {
    override fun call() = AvtoApp.api!!.articles(section, Api.getLanguageCode())
}
