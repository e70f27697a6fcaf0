/*
 * Supplies the service-mode list for the selection screen. The base recycler fragment loads
 * Api.queryMyBusiness with an empty object map and hands the response text to getDatas. getDatas
 * parses it and adds two accept-or-not switches with ids 8 and 9, but only when an entry with id 1
 * is present.
 */
package com.driver.jyxtrip.ui.main

import android.view.View

import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.SelectServerModeBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.SelectServerModeAdapter

class SelectServerModeFragment : BaseRecyclerFragment<SelectServerModeBean.DataBean>(SelectServerModeAdapter()) {
    override fun initView() {
    }

    override fun pathUrl(): String ?= Api.queryMyBusiness

    override fun mapObject() = getMapByAny()

    override fun mapString(): HashMap<String, String>? = null

    override fun getDatas(t: String): MutableList<SelectServerModeBean.DataBean> {
        val bean = gson.fromJson(t, SelectServerModeBean::class.java)
        var isHave = false
        var index = 0
        // If several entries have id 1, index ends at the last one.
        bean.data.forEachIndexed { i, data ->
            if(data.id == 1){
                isHave = true
                index = i
            }
        }
        // Insert the two extra options in front of the entry with id 1
        if(isHave){
            bean.data.add(index, SelectServerModeBean.DataBean(8, "是否接受拼车订单"))
            // Both inserts use the same index, so 9 lands in front of 8. Example: ids [2, 1, 3]
            // give index 1 and become [2, 9, 8, 1, 3].
            bean.data.add(index, SelectServerModeBean.DataBean(9, "是否接受一口价订单"))
        }
        return bean.data
    }

    override fun onItemClick(view: View, position: Int) {
    }
}
