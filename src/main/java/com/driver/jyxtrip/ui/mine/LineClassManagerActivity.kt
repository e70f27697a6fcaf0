/*
 * Lists lines from the scanCodeQueryLines endpoint in a vertical RecyclerView. Tapping a row opens
 * LineClassManagerDetActivity with that line's id and the current date.
 */
package com.driver.jyxtrip.ui.mine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.base.BaseRecyclerActivity
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.LineBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.LineAdapter
import com.driver.jyxtrip.utils.DateUtil
import org.jetbrains.anko.startActivity

class LineClassManagerActivity() : BaseRecyclerActivity<LineBean.DataBeanX>() {

    /**
     * Lazy single instance: getAdapter() returns it to the base class, and the click handler reads
     * rows from it, so a clicked position maps to the same data.
     */
    val lineAdapter: LineAdapter by lazy { LineAdapter() }

    override fun getDatas(t: String): List<LineBean.DataBeanX> {
        // The response is parsed as LineBean, and only its data list becomes the rows.
        val o = gson.fromJson(t, LineBean::class.java)
        return  o.data
    }

    override fun pathUrl(): String {
        return  Api.scanCodeQueryLines
    }

    override fun mapObject(): HashMap<String, Any> {
        return getMapByAny()
    }

    override fun getAdapter(): BaseRvAdapter<LineBean.DataBeanX> {
        return lineAdapter
    }

    override fun getlayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun setOnItemClickListener(view: View?, position: Int) {
        val o = lineAdapter.data.get(position)
     // Both extras are Strings: the id is converted with toString, and the date is the current
     // time formatted as yyyy-MM-dd.
     startActivity<LineClassManagerDetActivity>("lineId" to o.id.toString(),"time" to DateUtil.getTime("yyyy-MM-dd", System.currentTimeMillis()))
    }

    override fun initView() {
        setTitleText("线路班次管理")
    }

    override fun setOnclick() {

    }
}
