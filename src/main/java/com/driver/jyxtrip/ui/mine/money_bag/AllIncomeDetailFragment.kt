/*
 * Gives BaseRecyclerFragment the queryTotalRevenue endpoint, a getMapByAny parameter map with
 * nothing added, and a parser that turns the response string into AllIncomeDetailBean rows. The
 * string map is null, and initView and item clicks do nothing.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.AllIncomeDetailBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.AllIncomeDetailAdapter

class AllIncomeDetailFragment : BaseRecyclerFragment<AllIncomeDetailBean.DataBean>(AllIncomeDetailAdapter()) {
    override fun mapString(): HashMap<String, String>? = null

    override fun pathUrl(): String = Api.queryTotalRevenue

    override fun initView() {

    }

    override fun mapObject(): HashMap<String, Any>? = getMapByAny()

    override fun getDatas(t: String): MutableList<AllIncomeDetailBean.DataBean> {
        return gson.fromJson(t, AllIncomeDetailBean::class.java).data
    }

    override fun onItemClick(view: View, position: Int) {

    }
}
