/*
 * Serves as the base for the list screens. It inflates layoutId, looks in it for a
 * SwipeRefreshLayout with id refresh and a RecyclerView with id list, and builds an anonymous
 * MyAdapterHolder over itemLayoutId that passes binding and taps to the subclass. reloadContent
 * runs on every onStart while vRefreshOnStart is true. A pull calls onRefresh, which here only
 * shows the spinner, so subclasses override it to fetch data and then call setItems and
 * stopRefresh.
 */
package pritavan.uz.common.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.common.MyAdapterHolder
import pritavan.uz.common.id

/**
 * A list under pull to refresh in the layout layoutId, its items in itemLayoutId, titled by the
 * title in its arguments or else by titleId.
 */
abstract class MoldListFragment<T>(private val layoutId: Int, private val titleId: Int = 0, private val itemLayoutId: Int)
    : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * A subclass can set this to false to skip reloading each time the screen starts.
     */
    var vRefreshOnStart = true
    lateinit var mRecyclerView: RecyclerView
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var adapter: MyAdapterHolder<T>

    abstract fun reloadContent()

    abstract fun onItemClick(index: Int, item: T)

    abstract fun onBindView(holder: RecyclerView.ViewHolder, view: View, item: T)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutId, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A title in the arguments wins; without one, getString needs titleId to be a real string
        // id, not the default 0.
        activity!!.title = arguments?.getString("title") ?: getString(titleId)
        // The views and the adapter are set up only here, so setItems and stopRefresh must not run
        // before onActivityCreated, or the lateinit fields throw.
        refresh = view!!.id(R.id.refresh)
        refresh.setOnRefreshListener(this)
        mRecyclerView = view!!.id(R.id.list)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object : MyAdapterHolder<T>(context!!) {
            override val resourceId = itemLayoutId

            override fun onBindView(holder: RecyclerView.ViewHolder, view: View, item: T) =
                    this@MoldListFragment.onBindView(holder, view, item)
        }
        mRecyclerView.adapter = adapter.setCommandClick { index, item -> onItemClick(index, item) }
    }

    /**
     * onStart comes after onActivityCreated, so the adapter exists by the time reloadContent fills
     * it, and coming back to the screen loads it again.
     */
    override fun onStart() {
        super.onStart()
        if (vRefreshOnStart) {
            reloadContent()
        }
    }

    override fun onRefresh() {
        refresh.isRefreshing = true
    }

    fun stopRefresh() {
        refresh.isRefreshing = false
    }

    fun setItems(items: List<T>) {
        adapter.setItems(items)
    }
}
