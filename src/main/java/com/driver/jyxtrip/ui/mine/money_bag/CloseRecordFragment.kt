/*
 * Gives BaseRecyclerFragment the queryWithdrawal endpoint and parses the response string into
 * CloseRecordBean rows; the string map is null and item clicks do nothing.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import android.view.View
import com.driver.emanagercar.ui.base.BaseRecyclerFragment
import com.driver.jyxtrip.bean.CloseRecordBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.CloseRecordAdapter

class CloseRecordFragment : BaseRecyclerFragment<CloseRecordBean.DataBean>(CloseRecordAdapter()) {
    override fun mapString(): HashMap<String, String>? = null

    override fun pathUrl(): String = Api.queryWithdrawal

    override fun initView() {

    }

    override fun mapObject(): HashMap<String, Any>? {
        // Adds type 1 to the getMapByAny parameters, the only request parameter this fragment sets
        // itself.
        val map = getMapByAny()
        map["type"] = 1
        return map
    }

    override fun getDatas(t: String): MutableList<CloseRecordBean.DataBean> {
        return gson.fromJson(t, CloseRecordBean::class.java).data
    }

    override fun onItemClick(view: View, position: Int) {
    }
}
