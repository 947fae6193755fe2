/*
 * Provides a base RecyclerView adapter for this app's lists. A subclass names the item layout
 * through layout(), each row is inflated from it into a plain ViewHolder, and onBindView fills it.
 * A tap hands the row's position and item to the command set through setCommandClick.
 * MyAdapterHolder reads the layout from a resourceId property, while MyAdapter reads it from
 * getResourceId() and binds without the holder. setItems swaps the whole list and redraws every
 * row, and the top-level helpers look up child views by id.
 */
package pritavan.uz.common

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * A RecyclerView adapter over the item layout that layout() names; a tap gives the command the
 * position and the item.
 */
abstract class MyBaseAdapter<E>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<E> = emptyList()
        private set
    private var command: (Int, E) -> Unit = { _, _ -> }

    protected abstract fun layout(): Int

    abstract fun onBindView(holder: RecyclerView.ViewHolder, view: View, item: E)

    fun setItems(items: List<E>) = apply {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter itself, so a list can be given its adapter and its tap handler in one
     * expression, as MoldListFragment does.
     */
    fun setCommandClick(command: (position: Int, item: E) -> Unit) = apply { this.command = command }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout(), parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindView(holder, holder.itemView, items[position])
        // The position is read when the tap happens, not when the row was bound, so the command
        // gets the row's current place and the item now at that place.
        holder.itemView.setOnClickListener { command(holder.adapterPosition, items[holder.adapterPosition]) }
    }
}

abstract class MyAdapterHolder<E>(context: Context) : MyBaseAdapter<E>(context) {
    abstract val resourceId: Int

    override fun layout() = resourceId
}

abstract class MyAdapter<T>(context: Context) : MyBaseAdapter<T>(context) {
    abstract fun getResourceId(): Int

    abstract fun onBindView(view: View, item: T)

    override fun layout() = getResourceId()

    override fun onBindView(holder: RecyclerView.ViewHolder, view: View, item: T) = onBindView(view, item)
}

interface MyAdapterImpl<E> {
    val resourceId: Int

    fun onBindView(view: View, item: E)
}

val RecyclerView.myAdapter get() = adapter

fun <T : View> view(view: View, id: Int): T = view.id(id)

fun imageView(view: View, id: Int): ImageView = view.imageView(id)

/**
 * Looks up the TextView, sets its text and returns the same view.
 */
fun textView(view: View, id: Int, text: CharSequence): TextView = view.id<TextView>(id).also { it.text = text }
