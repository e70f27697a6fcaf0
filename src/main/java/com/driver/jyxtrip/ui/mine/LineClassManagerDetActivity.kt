/*
 * Shows the shifts of one line for a chosen day, with a horizontal strip of dates above the list.
 * The base recycler activity gets the request path, the lineId and time parameters, the adapter,
 * and a parser that turns the response JSON into LineClassBean.DataBean rows. Tapping a date in
 * the strip moves the highlight, hands that Calendar to the shift adapter, rewrites time and
 * refreshes, so the next request asks for that day.
 */
package com.driver.jyxtrip.ui.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRecyclerActivity
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.bean.LineClassBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.mapByAny
import com.driver.jyxtrip.ui.adapter.LineClassAdapter
import com.driver.jyxtrip.ui.adapter.TimeSelectMineAdapter
import com.driver.jyxtrip.utils.DateUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

//线路班次详情
class LineClassManagerDetActivity : BaseRecyclerActivity<LineClassBean.DataBean>() {
    /**
     * Read lazily from the launching intent on first access and sent as the lineId request
     * parameter.
     */
    val lineId by lazy { intent.getStringExtra("lineId") }
    /**
     * Starts as today in yyyy-MM-dd form, but initView replaces it with the intent's time extra,
     * which is null if the extra is absent.
     */
    var time: String? = DateUtil.getTime("yyyy-MM-dd", Calendar.getInstance().timeInMillis)
    val lineClassAdapter by lazy { LineClassAdapter() }
    var list: List<Calendar> = ArrayList()
    val timeSelectAdapter by lazy { TimeSelectMineAdapter() }

    override fun getDatas(t: String): MutableList<LineClassBean.DataBean> {
        val fromJson = gson.fromJson(t, LineClassBean::class.java)
        return fromJson.data
    }

    override fun pathUrl(): String {
        return Api.queryLineShiftInfo
    }

    override fun mapObject(): HashMap<String, Any>? {
        val any = mapByAny
        any["lineId"] = lineId
        // A null time goes out as an empty string rather than being left out of the map.
        any["time"] = time ?: ""
        return any
    }


    override fun getAdapter(): BaseRvAdapter<LineClassBean.DataBean> {
        return lineClassAdapter
    }

    override fun getlayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun setOnclick() {

    }

    override fun initView() {
        time = intent.getStringExtra("time")
        setTitleText("线路班次管理")
        val createView = createView(R.layout.view_line_class, this)
        addTopView(createView)
        //上方日期
        createView.findViewById<RecyclerView>(R.id.recycler_view_top).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        createView.findViewById<RecyclerView>(R.id.recycler_view_top).adapter = timeSelectAdapter
        // Fills the strip with whatever getAllDate builds from the current moment.
        timeSelectAdapter.data.addAll(timeSelectAdapter.getAllDate(Calendar.getInstance()))
        timeSelectAdapter.setOnItemClickListener { _, position ->
            timeSelectAdapter.selectPosition = position
            // A full redraw also clears the highlight on the date that was selected before.
            timeSelectAdapter.notifyDataSetChanged()
            lineClassAdapter.calendar = timeSelectAdapter.data[position]
            // Uses the same yyyy-MM-dd format as the default, so the server gets one date shape
            // either way.
            time = DateUtil.getTime("yyyy-MM-dd", timeSelectAdapter.data[position].timeInMillis)
            callRefresh()
        }
    }

    override fun setOnItemClickListener(view: View?, position: Int) {

    }

    /**
     * Greys all three day labels, then marks one orange: type 0 for today, 1 for the next day, 2
     * for the later days; any other type leaves all three grey.
     */
    fun allGray(view: View, type: Int) {
        view.findViewById<TextView>(R.id.tv_now_day).textColor(this, R.color.select_gray_line)
        view.findViewById<TextView>(R.id.tv_more_day).textColor(this, R.color.select_gray_line)
        view.findViewById<TextView>(R.id.tv_next_day).textColor(this, R.color.select_gray_line)
        if (type == 0)
            view.findViewById<TextView>(R.id.tv_now_day).textColor(this, R.color.main_item_orange)
        if (type == 1)
            view.findViewById<TextView>(R.id.tv_next_day).textColor(this, R.color.main_item_orange)
        if (type == 2)
            view.findViewById<TextView>(R.id.tv_more_day).textColor(this, R.color.main_item_orange)


    }

}
