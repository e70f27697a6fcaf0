/*
 * Fragment listing income detail entries. It passes an ImcomeDetailAdapter to BaseRecyclerFragment
 * and supplies the request path, the parameters and the JSON parser. Requests carry only the
 * common parameters from getMapByAny().
 */
package com.driver.jyxtrip.ui.mine.money_bag

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.InComeDetailBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.ImcomeDetailAdapter

/**
 * Description:收益明细
 */
class InconeDetailFragment : BaseRecyclerFragment<InComeDetailBean.DataBean>(ImcomeDetailAdapter()) {
    override fun pathUrl(): String {
       return Api.queryActivityIncome
    }

    override fun mapObject(): HashMap<String, Any> {
       return getMapByAny()
    }

    /**
     * Returns null, so no string-typed parameter map is supplied.
     */
    override fun mapString(): HashMap<String, String>? {
        return null
    }

    override fun getDatas(t: String): MutableList<InComeDetailBean.DataBean> {
        val bean=gson.fromJson(t,InComeDetailBean::class.java)
        return bean.data
    }

    override fun initView() {

    }

    override fun onItemClick(view: View, position: Int) {
    }

}
