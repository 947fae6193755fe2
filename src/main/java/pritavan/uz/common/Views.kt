/*
 * Gathers small view and resource helpers: typed findViewById, drawables and strings taken from
 * the AvtoApp instance, and Picasso loading with an optional placeholder. It also passes a
 * fragment its data as Gson JSON under the "items" argument, next to a "title" argument.
 * ImageViewer shows a full-screen Dialog whose ViewPager pages through Fresco SimpleDraweeViews,
 * all built up front from the urls. MyViewPageAdapter serves those same view objects, adding and
 * removing them as the pager asks.
 */
package pritavan.uz.common

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.lang.reflect.Type

import pritavan.uz.AvtoApp

fun <T : View> View.id(id: Int): T = findViewById(id)

fun View.imageView(id: Int): ImageView = findViewById(id)

/**
 * The !! throws if the id resolves to no drawable.
 */
fun getDrawable(id: Int): Drawable = ContextCompat.getDrawable(AvtoApp.instance, id)!!

fun getString(id: Int, vararg args: Any): String = AvtoApp.instance.getString(id, *args)

fun ImageView.picasso(url: String, placeholderResId: Int? = null) {
    val request = Picasso.get().load(url)
    placeholderResId?.let { request.placeholder(it) }
    request.into(this)
}

/**
 * Reads back what parcelableArgumentNewInstance stored, so the type must match the one used there;
 * with no "items" argument, Gson gives null.
 */
fun <T> Fragment.parcelableArgument(type: Type): T? = Gson().fromJson<T>(arguments?.getString("items"), type)

/**
 * The fragment with the items, stored through Gson as the given type, and the title as its arguments.
 */
fun <F : Fragment> parcelableArgumentNewInstance(cls: Class<F>, items: Any?, type: Type, title: String): F =
        cls.newInstance().apply {
            arguments = Bundle().apply {
                putString("items", Gson().toJson(items, type))
                putString("title", title)
            }
        }

fun Fragment.imageViewer(urls: List<String>) = ImageViewer(context!!, urls)

/**
 * A full-screen viewer of the images through the app's Fresco: a pager that opens at the start position.
 */
class ImageViewer(private val context: Context, private val urls: List<String>) {
    private var start = 0

    fun setStartPosition(index: Int) = apply { start = index }

    fun show(): Dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
        setContentView(ViewPager(context).apply {
            adapter = MyViewPageAdapter(urls.map { SimpleDraweeView(context).apply { setImageURI(it) } })
            // This is set after the adapter so that the pager has pages to move to.
            currentItem = start
        })
        show()
    }
}

class MyViewPageAdapter(private val views: List<View>) : PagerAdapter() {
    override fun getCount() = views.size

    /**
     * instantiateItem returns the page view itself as the key, so a page matches only when it is
     * that same view object.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any = views[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}
