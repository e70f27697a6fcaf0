/*
 * Fragment that shows a NineAdapter list inside smart_refresh_layout, plus an ll_order panel that
 * showOrder swaps in for the list.
 */
package com.driver.jyxtrip.ui.merchant

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseFragment
import com.driver.jyxtrip.ui.adapter.NineAdapter
import kotlinx.android.synthetic.main.activity_nine_five.*
import org.jetbrains.anko.startActivity

class NineFiveFragment : MyBaseFragment() {

    override fun layoutId(): Int = R.layout.activity_nine_five

    val nineAdapter by lazy {
        NineAdapter()
    }

    /**
     * true shows ll_order and hides the list; false does the reverse, so exactly one of the two is
     * visible.
     */
    fun showOrder(show: Boolean) {
        smart_refresh_layout.visibility = if (show) View.GONE else View.VISIBLE
        ll_order.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun initView() {
        smart_refresh_layout.setOnLoadMoreListener {

        }

        smart_refresh_layout.setOnRefreshListener {

        }
        recycler_view.layoutManager = LinearLayoutManager(requireActivity())
        recycler_view.adapter = nineAdapter

        // Opens MerchantDriverListActivity from the host context.
        tv_driver.clickDelay {
            context.startActivity<MerchantDriverListActivity>()
        }
    }


}
