/*
 * Shows a withdrawal detail list by supplying the hooks BaseRecyclerActivity consumes: the request
 * path, the request parameters, the adapter, a vertical layout manager and a JSON parser. Setting
 * the title is the only other work it does. Item clicks and setOnclick do nothing.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.base.BaseRecyclerActivity
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.CloseRecordBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.CloseRecordAdapter
import android.view.View

/**
 * Description:提现明细
 */
class IncomeCommitDetailActivity : BaseRecyclerActivity<CloseRecordBean.DataBean>() {
    val closeAdapter by lazy { CloseRecordAdapter() }
    override fun pathUrl(): String {
        return Api.queryWithdrawal
    }

    override fun mapObject(): HashMap<String, Any> {
        return getMapByAny().apply {
            // Adds type = 2 to the common parameter map returned by getMapByAny().
            put("type", 2)
        }
    }

    override fun getAdapter(): BaseRvAdapter<CloseRecordBean.DataBean> {
        return closeAdapter
    }

    override fun getlayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun initView() {
        setTitleText("提现明细")
    }

    override fun setOnclick() {
    }

    /**
     * Parses the whole response text as CloseRecordBean and returns its data list directly. A body
     * gson cannot parse makes fromJson throw.
     */
    override fun getDatas(t: String): MutableList<CloseRecordBean.DataBean> {
        val data = gson.fromJson(t, CloseRecordBean::class.java)
        return data.data
    }

    override fun setOnItemClickListener(view: View?, position: Int) {

    }
}
