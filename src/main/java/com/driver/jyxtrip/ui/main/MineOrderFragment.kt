/*
 * Uses the same list setup as MainFragment but queries the user's own orders. Its state is set by
 * HistoryOrderActivity's tabs before each refresh.
 */
package com.driver.jyxtrip.ui.main

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.OrderListBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MainAdapter

class MineOrderFragment : BaseRecyclerFragment<OrderListBean.DataBean>(MainAdapter()) {
    /**
     * Defaults to 1, matching the tab that HistoryOrderActivity highlights first.
     */
    var state = 1
    override fun initView() {
    }

    override fun pathUrl(): String = Api.queryMyAllOrder

    override fun mapString(): HashMap<String, String>? = null

    override fun mapObject(): HashMap<String, Any> {
        val hashMap = getMapByAny()
        hashMap["state"] = state
        return hashMap
    }

    /**
     * Parses the whole response as OrderListBean and returns its data list as the rows to show.
     */
    override fun getDatas(t: String): List<OrderListBean.DataBean> {

        val gson = gson.fromJson(t, OrderListBean::class.java)
        return gson.data
    }

    override fun onItemClick(view: View, position: Int) {
    }
}
