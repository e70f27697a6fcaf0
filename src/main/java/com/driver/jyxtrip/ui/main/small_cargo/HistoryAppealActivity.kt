/*
 * Shows the history of appeals as a vertical list by filling in the hooks of BaseRecyclerActivity.
 * It supplies the appealHistory endpoint, the extra request fields from getMapByAny, a parser for
 * the response and AppealItemAdapter for the rows. Row taps and setOnclick do nothing.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.driver.jyxtrip.base.BaseRecyclerActivity
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.AppealBean
import com.driver.jyxtrip.bean.AppealBeanData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.AppealItemAdapter

import java.util.HashMap

class HistoryAppealActivity : BaseRecyclerActivity<AppealBeanData>() {

    val appealItemAdapter: AppealItemAdapter by lazy { AppealItemAdapter() }

    /**
     * Parses the raw response text as AppealBean and returns its data list as the rows to display.
     */
    override fun getDatas(t: String): MutableList<AppealBeanData> = gson.fromJson(t, AppealBean::class.java).data
    override fun pathUrl(): String = Api.appealHistory
    override fun mapObject(): HashMap<String, Any> = getMapByAny()
    override fun getAdapter(): BaseRvAdapter<AppealBeanData> = appealItemAdapter

    override fun getlayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    /**
     * Tapping an appeal row is ignored on purpose, and no detail screen opens.
     */
    override fun setOnItemClickListener(view: View?, position: Int) {
    }

    override fun initView() {
        setTitleText("历史申诉")
    }

    override fun setOnclick() {
    }
}
