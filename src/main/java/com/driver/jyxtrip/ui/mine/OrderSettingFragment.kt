/*
 * Lists order settings from querySetOrders. Each request carries only the map from getMapByAny,
 * with no extra keys. The JSON reply is parsed into SelectServerModeBean and its data list goes to
 * the adapter. Tapping a row does nothing.
 */
package com.driver.jyxtrip.ui.mine

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.SelectServerModeBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.OrderSettingAdapter

class OrderSettingFragment : BaseRecyclerFragment<SelectServerModeBean.DataBean>(OrderSettingAdapter()) {

    override fun initView() {

    }

    override fun pathUrl()=Api.querySetOrders

    override fun mapString(): HashMap<String, String> ?=null

    override fun mapObject()= getMapByAny()

    override fun getDatas(t: String): MutableList<SelectServerModeBean.DataBean> {
        // The parsed data list is returned directly as the rows.
        return gson.fromJson(t,SelectServerModeBean::class.java).data
    }

    override fun onItemClick(view: View, position: Int) {

    }

}
