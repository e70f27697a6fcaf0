/*
 * Lists the current driver's lines between a start and an end place and returns the chosen one.
 * BaseRecyclerActivity drives the flow: it requests pathUrl with the parameters from mapObject,
 * turns each response into rows with getDatas and shows them through getAdapter and
 * getlayoutManager. A tap posts the selected line over EventBus and closes the screen.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRecyclerActivity
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.LineBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.netUtls.getUserId
import com.driver.jyxtrip.ui.adapter.SelectLineAdapter

import org.greenrobot.eventbus.EventBus

class SelectLineActivity : BaseRecyclerActivity<LineBean.DataBeanX>() {

    val endId by lazy {
        intent.getStringExtra("endId")
    }
    val startId by lazy {
        intent.getStringExtra("startId")
    }

    val selectLineAdapter by lazy{
        SelectLineAdapter()
    }
    override fun getDatas(t: String): MutableList<LineBean.DataBeanX> {
        val bean = gson.fromJson(t, LineBean::class.java)
        return bean.data
    }

    override fun pathUrl() = Api.queryLines_by_line

    /**
     * endId and startId come straight from the intent extras and are put into the map even when
     * null.
     */
    override fun mapObject(): HashMap<String, Any> {
        val map = getMapByAny()
        map["driverId"] = com.driver.jyxtrip.netUtls.getUserId()
        map["endId"] = endId
        map["startId"] =startId
       return map
    }

    override fun getAdapter(): BaseRvAdapter<LineBean.DataBeanX> = selectLineAdapter

    override fun getlayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    override fun setOnclick() {

    }

    override fun setOnItemClickListener(view: View?, position: Int) {
        // Posts code 10026 with the tapped row's id converted to a string and its name, both read
        // from the adapter data at that position, then closes.
        EventBus.getDefault().post(BaseEvent(10026,selectLineAdapter.data[position].id.toString(),selectLineAdapter.data[position].name))
        onBackPressed()
    }
    override fun initView() {
        setTitleText("选择线路")

    }
}
