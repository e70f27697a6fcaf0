/*
 * Gives BaseRecyclerFragment the queryPenalties endpoint, an unchanged getMapByAny parameter map,
 * and a parser that turns the response string into DelMoneyDetailBean rows. The string map is
 * null, and initView and item clicks are left empty.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.DelMoneyDetailBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.DelMoneyDetailAdapter

class DelMoneyDetailFragment : BaseRecyclerFragment<DelMoneyDetailBean.DataBean>(DelMoneyDetailAdapter()) {
    override fun mapString(): HashMap<String, String>? = null

    override fun pathUrl(): String = Api.queryPenalties

    override fun mapObject(): HashMap<String, Any>? = getMapByAny()

    override fun getDatas(t: String): MutableList<DelMoneyDetailBean.DataBean> {
        return gson.fromJson(t, DelMoneyDetailBean::class.java).data
    }

    override fun initView() {
    }

    override fun onItemClick(view: View, position: Int) {
    }


}
