/*
 * Hosts a DriverJobFragment in search mode and drives its filters from a search box and three
 * drop-down popups: driver type, salary range and welfare extras. The IME search action, or a pick
 * in the type or salary list, or the confirm button in the welfare grid, writes filter fields on
 * the fragment, copies in the current search text and then refreshes it. Every handler works on
 * the one lazily created fragment, so the filters add up across popups. The welfare adapter is
 * kept as a field, so ticked items stay ticked when its popup is opened again.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setDrawableRight
import cn.sinata.xldutils.utils.setTextChange
import cn.sinata.xldutils.utils.textColor
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeMoreAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarTypeAdapter
import com.driver.jyxtrip.ui.driver_server.fragment.DriverJobFragment
import com.driver.jyxtrip.utils.EasePopup.EasyPopup

class DriverJobSearcgActivity : MyBaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_driver_job)
    }

    /**
     * Created on first access in initView. The same instance then receives every filter value set
     * below.
     */
    val jobFragment by lazy { DriverJobFragment() }


    override fun initView() {
        setTitleText("搜索")
        addFragment(jobFragment, R.id.container)
        val topical = findViewById<View>(R.id.view_top)
        topical.gone()

        val llTops = findViewById<LinearLayout>(R.id.ll_tops)
        llTops.gone()
        findViewById<TextView>(R.id.tv_cancel_search).visible()
        // Clears the fragment's isAllSearch flag for this screen.
        jobFragment.isAllSearch = false
    }

    override fun setOnclick() {
        findViewById<TextView>(R.id.tv_cancel_search).clickDelay {
            onBackPressed()
        }

        findViewById<EditText>(R.id.et_search).setTextChange {
        }

        // Reacts only to IME_ACTION_SEARCH. Returning false leaves the event unconsumed, so the
        // default editor handling still runs.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener {
                _: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                jobFragment.apply {
                    serachName = findViewById<EditText>(R.id.et_search).getContent()
                    callRefresh()
                }

            }
            false
        }

        findViewById<RelativeLayout>(R.id.rl_driver_type).clickDelay {
            val tvCarType = findViewById<TextView>(R.id.tv_driver_type)
            // Highlights this tab and resets the other two before the popup opens.
            allFailse(tvCarType)
            val contentView =
                layoutInflater.inflate(R.layout.pop_car_type, null)
            // A new content view and popup are built on each tap, so no list state is kept between
            // openings of this menu.
            val pop = EasyPopup()
                .setContentView(contentView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)// 是否PopupWindow 背景昏暗
                .setOutsideTouchable(true)// 是否PopupWindow 以外触摸dissmiss
            pop.showAsDropDown(findViewById(R.id.ll_tops))
            val adapter = CarTypeAdapter()
            // Preloads the fragment's current type id so the active choice is marked.
            adapter.selectId = jobFragment.driverTypeId
            // The entries that follow pair a label with an id. The ids skip 6, and "不限" uses -1,
            // the same value used for the cleared state.
            contentView.findViewById<RecyclerView>(R.id.recycler_view_car_type).layoutManager =  LinearLayoutManager(this)
            "不限".let { adapter.data.add(AllCarBean.DataBean.create(it, -1)) }
            "商务司机".let { adapter.data.add(AllCarBean.DataBean.create(it, 1)) }
            "出租车司机".let { adapter.data.add(AllCarBean.DataBean.create(it, 2)) }
            "货运司机".let { adapter.data.add(AllCarBean.DataBean.create(it, 3)) }
            "快车司机".let { adapter.data.add(AllCarBean.DataBean.create(it, 4)) }
            "小件物流司机".let { adapter.data.add(AllCarBean.DataBean.create(it, 5)) }
            "专职司机".let { adapter.data.add(AllCarBean.DataBean.create(it, 7)) }
            contentView.findViewById<RecyclerView>(R.id.recycler_view_car_type).adapter = adapter
            adapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // Tapping the already selected entry clears the filter. For example, with
                    // selectId 2, tapping "出租车司机" (id 2) resets the filter to "" and -1, while
                    // tapping "货运司机" sets "货运司机" and 3.
                    if (adapter.selectId == adapter.data[position].id) {
                        jobFragment.driverType = ""
                        jobFragment.driverTypeId = -1
                    } else {
                        // "不限" keeps its id of -1 but sends an empty type name.
                        jobFragment.driverType = adapter.data[position].name.let { if (it == "不限") "" else it }
                        jobFragment.driverTypeId = adapter.data[position].id
                    }
                    // Copies the box text so the refresh uses what is typed, even if search was
                    // never pressed.
                    jobFragment.serachName = findViewById<EditText>(R.id.et_search).getContent()
                    jobFragment.refresh()
                    pop.dismiss()
                }
            })
            contentView.findViewById<View>(R.id.view_dismiss).clickDelay {
                pop.dismiss()
            }
        }

        findViewById<RelativeLayout>(R.id.rl_money).clickDelay {
            val tvCarType = findViewById<TextView>(R.id.tv_money)
            allFailse(tvCarType)
            val contentView =
                layoutInflater.inflate(R.layout.pop_car_type, null)
            val pop = EasyPopup()
                .setContentView(contentView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)// 是否PopupWindow 背景昏暗
                .setOutsideTouchable(true)// 是否PopupWindow 以外触摸dissmiss
            pop.showAsDropDown(findViewById(R.id.ll_tops))
            val adapter = CarTypeAdapter()
            // Marks the active salary band. The ids 1 to 9 sit at positions 0 to 8.
            adapter.selectId = jobFragment.startSalaryId
            contentView.findViewById<RecyclerView>(R.id.recycler_view_car_type).layoutManager =  LinearLayoutManager(this)
            "1000元以下".let { adapter.data.add(AllCarBean.DataBean.create(it, 1)) }
            "1000-2000元".let { adapter.data.add(AllCarBean.DataBean.create(it, 2)) }
            "2000-3000元".let { adapter.data.add(AllCarBean.DataBean.create(it, 3)) }
            "3000-5000元".let { adapter.data.add(AllCarBean.DataBean.create(it, 4)) }
            "5000-8000元".let { adapter.data.add(AllCarBean.DataBean.create(it, 5)) }
            "8000-12000元".let { adapter.data.add(AllCarBean.DataBean.create(it, 6)) }
            "12000-20000元".let { adapter.data.add(AllCarBean.DataBean.create(it, 7)) }
            "20000-25000元".let { adapter.data.add(AllCarBean.DataBean.create(it, 8)) }
            "25000以上".let { adapter.data.add(AllCarBean.DataBean.create(it, 9)) }
            contentView.findViewById<RecyclerView>(R.id.recycler_view_car_type).adapter = adapter
            adapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // setMoney turns the list position into bounds; position 3 gives "3000" and
                    // "5000", and the id stored is 4. For a position outside 0 to 8 the block
                    // never runs, so no filter is set and the popup stays open.
                    setMoney(position) { start, end ->
                        if (adapter.selectId == adapter.data[position].id) {
                            jobFragment.startSalary = ""
                            jobFragment.endSalary = ""
                            jobFragment.startSalaryId = -1
                        } else {
                            jobFragment.startSalary = start
                            jobFragment.endSalary = end
                            jobFragment.startSalaryId = adapter.data[position].id
                        }
                        jobFragment.serachName = findViewById<EditText>(R.id.et_search).getContent()
                        jobFragment.refresh()
                        pop.dismiss()
                    }
                }
            })
            contentView.findViewById<View>(R.id.view_dismiss).clickDelay {
                pop.dismiss()
            }
        }

        findViewById<RelativeLayout>(R.id.rl_more).clickDelay {
            val tvCarType = findViewById<TextView>(R.id.tv_more)
            allFailse(tvCarType)
            // These labels are the grid cells; index 0 is "不限". Selections are stored as positions
            // in this array.
            val arrs = arrayOf("不限", "五险一金", "包吃", "包住", "年底双薪", "周末双休", "交通补助", "加班补助" , "饭补", "话补", "房补")
            val contentView =
                layoutInflater.inflate(R.layout.pop_car_more_driver, null)
            val pop = EasyPopup()
                .setContentView(contentView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)// 是否PopupWindow 背景昏暗
                .setOutsideTouchable(true)// 是否PopupWindow 以外触摸dissmiss
            pop.showAsDropDown(findViewById(R.id.ll_tops))
            // Lays the welfare options out four per row.
            contentView.findViewById<RecyclerView>(R.id.recycler_view_car_speed).layoutManager =  GridLayoutManager(this, 4)
            // Only the labels are replaced. The adapter's mutableList is left as it was, so
            // earlier ticks show again.
            speedAdapter.data.clear()
            speedAdapter.data.addAll(arrs)
            contentView.findViewById<RecyclerView>(R.id.recycler_view_car_speed).adapter = speedAdapter
            speedAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // Toggles the tapped position in the selection list. This alone does not
                    // refresh the fragment.
                    if (speedAdapter.mutableList.contains(position)) {
                        speedAdapter.mutableList.remove(position)
                    } else {
                        speedAdapter.mutableList.add(position)
                    }
                    // Redraws the whole grid so each cell shows its new ticked state.
                    speedAdapter.notifyDataSetChanged()
                }
            })
            contentView.findViewById<View>(R.id.view_dismiss_type).clickDelay {
                pop.dismiss()
            }

            // Only this confirm button sends the welfare choice. getSelectStr turns the ticked
            // positions into the string stored on the fragment.
            contentView.findViewById<TextView>(R.id.tv_sure_driver).clickDelay {
                jobFragment.welfare = speedAdapter.getSelectStr()
                jobFragment.serachName = findViewById<EditText>(R.id.et_search).getContent()
                jobFragment.refresh()
                pop.dismiss()
            }

            // Reset unticks every cell in the popup. The fragment's welfare value stays the same
            // until confirm is tapped.
            contentView.findViewById<TextView>(R.id.tv_resets).clickDelay {
                speedAdapter.mutableList.clear()
                speedAdapter.notifyDataSetChanged()
            }


        }

    }

    /**
     * Runs the callback at once with the start and end bounds for positions 0 to 8. Position 8
     * passes an empty end for the open-ended top band, and position 0 starts at "0".
     */
    internal fun setMoney(position: Int, it: (String, String) -> Unit) {
        when(position) {
            0 -> it("0", "1000")
            1 -> it("1000", "2000")
            2 -> it("2000", "3000")
            3 -> it("3000", "5000")
            4 -> it("5000", "8000")
            5 -> it("8000", "12000")
            6 -> it("12000", "20000")
            7 -> it("20000", "25000")
            8 -> it("25000", "")
            else -> {}
        }
    }


    /**
     * Kept for the life of the activity, so the welfare grid keeps its ticked positions across
     * popup openings.
     */
    var speedAdapter = CarMoneytypeMoreAdapter()

    /**
     * Every tab is first reset to dark text with the open arrow, and then the passed one is
     * coloured blue with the up arrow. The reset has to come first, because tvCarType is one of
     * the three tabs and would otherwise be painted back to dark.
     */
    internal fun allFailse(tvCarType: TextView) {
        findViewById<TextView>(R.id.tv_driver_type).textColor(this, R.color.color_ff333333)
        findViewById<TextView>(R.id.tv_money).textColor(this, R.color.color_ff333333)
        findViewById<TextView>(R.id.tv_more).textColor(this, R.color.color_ff333333)

        findViewById<TextView>(R.id.tv_driver_type).setDrawableRight(R.mipmap.icon_arrow_open_black)
        findViewById<TextView>(R.id.tv_money).setDrawableRight(R.mipmap.icon_arrow_open_black)
        findViewById<TextView>(R.id.tv_more).setDrawableRight(R.mipmap.icon_arrow_open_black)

        tvCarType.textColor(this, R.color.color_3090E9)
        tvCarType.setDrawableRight(R.mipmap.arrow_blue_up)
    }

}
