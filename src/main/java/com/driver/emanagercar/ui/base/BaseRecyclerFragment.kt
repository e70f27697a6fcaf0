/*
 * Shows a paged list loaded from a network endpoint inside a pull-to-refresh layout. Subclasses
 * supply the URL, the request parameters, the response parsing and the item clicks.
 * onActivityCreated wires the optional top and bottom views, the layout manager, the adapter and
 * the refresh and load-more gestures, then calls init, which starts an automatic refresh when
 * pathUrl is non-null. Refresh resets the shared page counter to 1 and replaces the adapter's
 * data, while load-more increments the counter and appends. Both paths end in noShowNothing, which
 * stops the refresh and load-more animations.
 */
package com.driver.emanagercar.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.BaseViewHolder
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.utils.StatesBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * callRefresh and callLoadMore change the adapter's data list in place and then call
 * notifyDataSetChanged.
 */
abstract class BaseRecyclerFragment<Item>(var adapter: BaseRvAdapter<Item>) : MyBaseFragment() {
    /**
     * Zero means no top view is added; any other layout is inflated into fl_top and handed to
     * onBindTopView.
     */
    protected open val topViewResId = 0 // 顶部 view id
    open val bottomViewResId = 0 // 底部 view id
    open val headLayoutId = 0 //列表 头部view id
    /**
     * One-based page number sent as pageNum. Refresh resets it to 1, load-more increments it, and
     * a failed or empty load-more undoes the increment.
     */
    protected var page = 1
    protected var pageSize = PAGE_SIZE
    /**
     * When false, noShowNothing hides the empty-state layout after every request, and refresh or
     * loadMore without a URL keep it hidden.
     */
    protected var isShowNothingLayout = true
    private var layoutManager: RecyclerView.LayoutManager? = null
    protected var nothingMessage: String = ""
    /**
     * When true, every non-empty refresh ends with no more data, even if a full page arrived;
     * callLoadMore does not read it.
     */
    protected var alwaysShowNoMoreData = false
    /**
     * Returning null turns off network loading: init skips the automatic refresh, and refresh and
     * loadMore only show the empty state.
     */
    protected abstract fun pathUrl(): String? // 要调用接口的url

    abstract fun onItemClick(view: View, position: Int)
    protected abstract fun mapObject(): HashMap<String, Any>?
    protected abstract fun mapString(): HashMap<String, String>?
    protected abstract fun getDatas(t: String): List<Item>?

    fun setFullScreenMode(isLight: Boolean) {
        if (isLight) {
            StatesBarUtil.fullScreenLightMode(activity)
        } else {
            StatesBarUtil.fullScreenDarkMode(activity)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This default is set before init runs, so setNothingMessages takes effect when called
        // from onInit or later, but an earlier call is overwritten here.
        nothingMessage = "暂无相关数据"
        if (topViewResId != 0) onBindTopView(LayoutInflater.from(activity).inflate(topViewResId, requireView().findViewById<FrameLayout>(R.id.fl_top), true))
        if (bottomViewResId != 0) onBindBottomView(LayoutInflater.from(activity).inflate(bottomViewResId, requireView().findViewById<FrameLayout>(R.id.fl_bottom), true))
        // Subclasses change the page size by overriding setPageSize, which receives the default
        // and returns the value used as size.
        pageSize = setPageSize(PAGE_SIZE)
        adapter.context = mContext
        layoutManager = getLayoutManager()

        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = layoutManager
        addItemDecoration(requireView().findViewById(R.id.recycler_view))
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.adapter = adapter
        adapter.setOnItemClickListener { view: View?, i: Int -> onItemClick(view!!, i) }
        adapter.headView = headLayoutId
        adapter.setOnHeaderViewCreator { parent -> onInitHeaderView(parent) }
        adapter.setOnHeadViewBinder { holder, view -> onBindHeadView(holder, view) }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!.setOnRefreshListener {
            refresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!.setOnLoadMoreListener{
            loadMore() }
        // The superclass call and init come after all the wiring, so the first automatic refresh
        // finds the adapter and listeners already attached.
        super.onActivityCreated(savedInstanceState)
        init()
    }

    open fun onInitHeaderView(parent: View?) {}
    protected fun onBindHeadView(holder: BaseViewHolder?, view: View?) {}
    open fun init() {
        if (pathUrl() != null) requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
        onInit()
    }

    open fun onInit() {}

    /**
     * page is reset here, and again by refresh when the animation fires the refresh listener.
     */
    open fun autoRefresh() {
        page = 1
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
    }

    open fun onBindBottomView(view: View?) {}
    open fun onBindTopView(view: View?) {}

    override fun layoutId(): Int {
        return R.layout.fragment_base_recycler
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * A single flag enables or disables both gestures together.
     */
    open fun setPull(b: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setEnableLoadMore(b)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setEnableRefresh(b)
    }


    open fun refresh() {
        if (pathUrl() == null) {
            requireView().findViewById<LinearLayout>(R.id.ll_nothing)?.visibility = if (isShowNothingLayout) View.VISIBLE else View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
            return
        }
        page = 1
        callRefresh()
    }

    fun addItemDecoration(recyclerView: RecyclerView?) {}
    fun callRefresh() {
        // size and pageNum are written into the map from mapObject and replace any entries under
        // the same keys.
        val map = mapObject()
        map?.put("size", pageSize)
        map?.put("pageNum", page)

        callNet(this, pathUrl()!!, map!!, {
            it.apply {
                // A null or empty body leaves the current items in place and only ends the refresh.
                if (!it.isNullOrEmpty()) {
                    val datas = getDatas(it) ?: emptyList()
                    adapter.data.clear()
                    adapter.data.addAll(datas)
                    requireView().findViewById<TextView>(R.id.tv_nothing)?.text = nothingMessage
                    requireView().findViewById<LinearLayout>(R.id.ll_nothing)?.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                    // When a header is present, the empty-state layout is moved below the first
                    // child so the header stays visible. For example, a header measured at 200 px
                    // gives ll_nothing a top margin of 200.
                    if (headLayoutId != 0 && layoutManager != null) {
                        val view = layoutManager!!.findViewByPosition(0)
                        if (view != null && view.visibility == View.VISIBLE) {
                            val params = requireView().findViewById<LinearLayout>(R.id.ll_nothing)!!.layoutParams as FrameLayout.LayoutParams
                            params.topMargin = view.measuredHeight
                            requireView().findViewById<LinearLayout>(R.id.ll_nothing)?.layoutParams = params
                        }
                    }
                    // With pageSize 10, a refresh that returns 7 items turns off load-more, while
                    // exactly 10 items leave it on.
                    if (datas.size < pageSize || alwaysShowNoMoreData) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMoreWithNoMoreData()
                    }

                    adapter.notifyDataSetChanged()
                    noShowNothing()
                } else noShowNothing()
            }
        }, {
            noShowNothing()
            dismissDialog()
        })
    }

    fun callLoadMore() {

        val map = mapObject()
        map?.put("size", pageSize)
        map?.put("pageNum", page)
        callNet(this, pathUrl()!!, map!!, {
            if (!it.isNullOrEmpty()) {
                val datas = getDatas(it) ?: emptyList()
                // loadOver is called before the new items are appended.
                loadOver()
                adapter.data.addAll(datas)
                // The empty state follows the whole list, not this page, so a short final page
                // does not show it.
                requireView().findViewById<LinearLayout>(R.id.ll_nothing)!!.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                // Unlike refresh, this check ignores alwaysShowNoMoreData.
                if (datas.size < pageSize) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!.finishLoadMoreWithNoMoreData()
                }
                adapter.notifyDataSetChanged()
                noShowNothing()
            } else {
                // For example, a failed request for page 3 sets page back to 2, so the next
                // load-more asks for page 3 again.
                page--
                dismissDialog()
                noShowNothing()
            }
        }, {
            page--
            dismissDialog()
            noShowNothing()
        })
    }

    open fun loadOver() {}

    /**
     * The empty state is only hidden here, never shown, and both animations are finished whichever
     * one is running.
     */
    open fun noShowNothing() {
        if (!isShowNothingLayout) requireView().findViewById<LinearLayout>(R.id.ll_nothing)?.visibility = View.GONE
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
    }

    fun setShowNothingLayouts(showNothingLayout: Boolean) {
        isShowNothingLayout = showNothingLayout
    }

    open fun setPageSize(pageSize: Int):Int{
        return pageSize
    }

    fun setNothingMessages(s: String) {
        nothingMessage = s
    }

    protected fun onBackClick(view: View?) {
        if (activity != null) {
            activity?.onBackPressed()
        }
    }
    /**
     * The view goes into fl_h_top, a container separate from the fl_top used by topViewResId.
     */
    open fun addTopView(view: View?) {
        requireView().findViewById<FrameLayout>(R.id.fl_h_top)!!.addView(view)
    }

    fun setAlwayShowNoMoreData(alwaysShowNoMoreData: Boolean) {
        this.alwaysShowNoMoreData = alwaysShowNoMoreData
    }

    /**
     * Without a URL, only the load-more animation is finished and page stays unchanged.
     */
    protected fun loadMore() {
        if (pathUrl() == null) {
            requireView().findViewById<LinearLayout>(R.id.ll_nothing)?.visibility = if (isShowNothingLayout) View.VISIBLE else View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!.finishLoadMore()
            return
        }
        // page advances before the request and is rolled back when the request fails or returns
        // an empty body.
        page++
        callLoadMore()
    }

    companion object {
        protected const val REQUEST_NORMAL = 43214
    }
}
