/*
 * Supplies the endpoint, request parameters and parsing for an order list shown through
 * BaseRecyclerFragment with a MainAdapter.
 */
package com.driver.jyxtrip.ui.main

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.OrderListBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MainAdapter

class MainFragment : BaseRecyclerFragment<OrderListBean.DataBean>(MainAdapter()) {
    /**
     * Written into the request by mapObject, so a change takes effect on the next load.
     */
    var state = 1
    override fun initView() {

    }

    override fun pathUrl(): String = Api.queryOrderList

    override fun mapString(): HashMap<String, String>? = null

    /**
     * Builds the parameters from getMapByAny plus the current state; mapString returns null here.
     */
    override fun mapObject(): HashMap<String, Any> {
        val hashMap = getMapByAny()
        hashMap["state"] = state
        return hashMap
    }

    override fun getDatas(t: String): List<OrderListBean.DataBean> {
        val gson = gson.fromJson(t, OrderListBean::class.java)
        return gson.data
    }

    override fun onItemClick(view: View, position: Int) {

    }
}
