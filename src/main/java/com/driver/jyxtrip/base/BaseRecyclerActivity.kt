/*
 * Base screen for a pull-to-refresh, paged list fed by a network request. Subclasses supply the
 * url, the query map, the adapter, the layout manager and a parser that turns the reply string
 * into items. onCreate wires these into the RecyclerView and SmartRefreshLayout, then runs the
 * first refresh. Refresh resets page to 1 and replaces the adapter's data, while load-more
 * advances page and appends to it. Both paths end the layout's animations through noShowNothing,
 * and the size of each reply drives the empty-state layout and the no-more-data footer.
 */
package com.driver.jyxtrip.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.netUtls.callNet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xuexiang.xui.utils.DensityUtils
import kotlinx.android.synthetic.main.activity_base_recycler.*

abstract class BaseRecyclerActivity<Item> : MyBaseActivity(){
    var adapters: BaseRvAdapter<Item>? = null
    // When true, each successful refresh marks the list as having no more data, even if a full
    // page came back.
    protected var alwaysShowNoMoreData = false
    protected var nothingMessage = "暂无相关数据"
    // When false, noShowNothing hides the empty-state layout after every request, and loadMore
    // without a url leaves it hidden.
    protected var isShowNothingLayout = true
    override fun setContentView() {
        setContentView(R.layout.activity_base_recycler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**alwaysShowNoMoreData: Always显示没有更多数据
        nothingMessage: 暂无相关数据
        isShowNothingLayout: 是否显示暂无相关数据  */
        recycler_view.layoutManager = getlayoutManager()

        //=========这里使用了模板设计模式====================
        adapters = getAdapter()
        // getAdapter() must return non-null, because the click listener below dereferences
        // adapters with !!.
        recycler_view.adapter = adapters



        smart_refresh_layout.setOnRefreshListener { //刷新
            refreshThis()
        }
        smart_refresh_layout.setOnLoadMoreListener { //加载更多
            loadMore()
        }



        adapters!!.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                this@BaseRecyclerActivity.setOnItemClickListener(view, position)
            }

        })
        // Runs last so that both listeners are in place before the first page request goes out.
        refreshThis()
    }

    private fun refreshThis() {
        callRefresh()
    }

    /**
     * 添加顶布局
     * @param view
     */
    open fun addTopView(view: View) {
        // Index 0 puts each new view above any added earlier.
        ll_top_view.addView(view, 0)
    }

    /**
     * 添加底部的布局
     * @param view
     */
    fun addMainBottomViewSimple(view: View) {
        rl_main_top.addView(view)
        val layoutParams =
            view.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.bottomMargin = DensityUtils.dp2px(14f)
        layoutParams.marginStart = DensityUtils.dp2px(14f)
        layoutParams.marginEnd = DensityUtils.dp2px(14f)
        // Posted so the view has been laid out and its height is known. The list then gets bottom
        // padding of that height plus 30dp, so its last rows can scroll clear of the pinned view.
        view.post( object :Runnable{
            override fun run() {
                recycler_view.setPadding(
                    0,
                    0,
                    0,
                    view.height + DensityUtils.dp2px(30f)
                )
            }

        })

    }

    /**
     * 取得参数
     * @return
     */
    abstract fun mapObject(): HashMap<String, Any>?

    /**
     * 取得请求url
     * @return
     */
    abstract fun pathUrl(): String?

    /**
     * 取得Adapter,一定要重写
     * @return
     */
    abstract fun getAdapter(): BaseRvAdapter<Item>?

    /**
     * 取得LayoutManager,一定要重写
     * @return
     */
    abstract fun getlayoutManager():RecyclerView.LayoutManager?

    /**
     * 将返回的数据解析为列表
     */
    protected abstract fun getDatas(t: String): List<Item>

    open fun loadOver() {
    }

    /**
     * 条目点击事件
     */
    abstract fun setOnItemClickListener(view: View?, position: Int)

    /**
     * 刷新,从第一页重新加载
     */
    fun callRefresh() {
        // Refresh always restarts from page 1. pathUrl() and mapObject() must both be non-null
        // here, since both are dereferenced with !!.
        page = 1
        val map: HashMap<String, Any>? = mapObject()
        // The paging keys go into the subclass's map, so size and pageNum replace any values it
        // put under those names.
        map?.put("size", PAGE_SIZE)
        map?.put("pageNum", page)
        callNet(this, pathUrl()!!, map!!,  { success ->
            if (success != null && success.length > 0) {
                val datas: List<Item> = getDatas(success)
                // Clearing before addAll makes a refresh replace the list rather than grow it.
                adapters!!.data.clear()
                adapters!!.data.addAll(datas)
                findViewById<TextView>(R.id.tv_nothing)?.text = nothingMessage
                if (findViewById<LinearLayout>(R.id.ll_nothing) != null) findViewById<LinearLayout>(R.id.ll_nothing)!!.setVisibility(
                    if (adapters!!.data.size == 0) View.VISIBLE else View.GONE
                )
                if (getlayoutManager() != null) {
                    val viewByPosition =
                        getlayoutManager()!!.findViewByPosition(0)
                    if (viewByPosition != null && viewByPosition.visibility == View.VISIBLE) {
                        // If the first row is showing, the empty-state layout is pushed down by
                        // that row's measured height, so the message sits below the row instead of
                        // covering it.
                        val layoutParams = findViewById<LinearLayout>(R.id.ll_nothing)?.getLayoutParams() as FrameLayout.LayoutParams
                        layoutParams.topMargin = viewByPosition.measuredHeight
                        findViewById<LinearLayout>(R.id.ll_nothing)?.setLayoutParams(layoutParams)
                    }
                }
                // A short page ends load-more. For example, if PAGE_SIZE were 20, a reply of 12
                // items triggers the no-more-data footer.
                if (datas.size < PAGE_SIZE || alwaysShowNoMoreData) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMoreWithNoMoreData()
                }
                adapters!!.notifyDataSetChanged()
                noShowNothing()
            } else noShowNothing()
        },
            { obj->
            noShowNothing()
            dismissDialog()
        }
         )
    }

    protected  fun loadMore() {
        // Without a url, the load-more indicator is stopped and page is not advanced. A failed or
        // empty load-more rolls page back, so the next one asks for the same page again.
        if (pathUrl() == null) {
            findViewById<LinearLayout>(R.id.ll_nothing)?.visibility = if (isShowNothingLayout) View.VISIBLE else View.GONE
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!.finishLoadMore()
            return
        }
        page++
        callLoadMore()
    }

    // Current 1-based page number, sent as pageNum. callRefresh resets it, loadMore raises it and
    // callLoadMore lowers it again on failure.
    var page: Int = 1


    /**
     * 加载更多
     */
    fun callLoadMore() {
        val map: HashMap<String, Any>? = this.mapObject()
        map?.put("size", PAGE_SIZE)
        map?.put("pageNum", page)
        callNet(this, pathUrl()!!, map!!, { success ->
            if (success != null && success.length > 0) {
                val datas: List<Item> = getDatas(success)
                // Subclass hook, called before the new items are appended.
                loadOver()
                adapters!!.data.addAll(datas)
                // The empty layout shows only if the list is still empty after the append.
                findViewById<LinearLayout>(R.id.ll_nothing)!!.visibility = if (adapters!!.data.size != 0) View.GONE else View.VISIBLE
                if (datas.size < PAGE_SIZE) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)!!.finishLoadMoreWithNoMoreData()
                }
                adapters!!.notifyDataSetChanged()
                noShowNothing()
            } else {
                page--
                dismissDialog()
                noShowNothing()
            }
        },  { obj->
            page--
            dismissDialog()
            noShowNothing()
        })
    }

    // Ends both the refresh and the load-more animations whichever request ran, so every success
    // and error path can call it.
    open fun noShowNothing() {
        if(!isShowNothingLayout)findViewById<LinearLayout>(R.id.ll_nothing)?.visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
    }
}
