/*
 * Shows a fixed list of image URLs in a two-column staggered grid and opens a full-screen viewer
 * on tap. newInstance stores the URL list as an argument under the shared TypeToken type, and
 * items reads it back lazily with that same type. onActivityCreated turns off refresh-on-start and
 * fills the list once. reloadContent does nothing.
 */
package pritavan.uz.ui.gallery

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import com.gin.rummy.like.plus.nmg34fe.R
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import pritavan.uz.common.imageView
import pritavan.uz.common.imageViewer
import pritavan.uz.common.parcelableArgument
import pritavan.uz.common.parcelableArgumentNewInstance
import pritavan.uz.common.picasso
import pritavan.uz.common.fragment.MoldListFragment

class GalleryFragment : MoldListFragment<String>(R.layout.fragment_list, itemLayoutId = R.layout.item_gallery) {

    private val items by lazy { parcelableArgument<List<String>>(type)!! }
    /**
     * The viewer is built on first tap from 600px versions, while the grid shows 400px versions.
     * map keeps the order, so positions match.
     */
    private val viewer by lazy { imageViewer(items.map { "$it&width=600&height=600" }) }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The content comes only from arguments, so no refresh runs on start.
        vRefreshOnStart = false
        mRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        setItems(items)
    }

    /**
     * The grid index is used directly as the viewer start position. run { Unit } discards the
     * result of show().
     */
    override fun onItemClick(index: Int, item: String) = viewer.setStartPosition(index).show().run { Unit }

    override fun onBindView(holder: RecyclerView.ViewHolder, view: View, item: String) {
        view.imageView(R.id.photo).picasso("$item&width=400&height=400", placeholderResId = R.drawable.placeholder)
    }

    override fun reloadContent() = Unit

    companion object {
        fun newInstance(title: String, items: List<String>): GalleryFragment =
                parcelableArgumentNewInstance(GalleryFragment::class.java, items, type, title)
        /**
         * The same Type must be used for writing and reading. The anonymous TypeToken subclass
         * keeps the List<String> generic type at runtime.
         */
        val type: Type = object : TypeToken<List<String>>() {}.type
    }
}
