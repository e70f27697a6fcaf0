/*
 * Shows the driver recruitment screen, which hosts a DriverJobFragment and adds three drop-down
 * filter tabs above it: driver type, salary range and welfare. Each tab opens an EasyPopup
 * anchored under ll_tops and highlights its own tab label. A choice is written into the fragment's
 * public filter fields, together with the current search-box text, and then jobFragment.refresh()
 * reloads the list. The driver type and salary filters apply as soon as an option is tapped.
 * Welfare is multi-select and is applied only when its confirm button is pressed.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.setDrawableRight
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AllCarBean.DataBean
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeMoreAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarTypeAdapter
import com.driver.jyxtrip.ui.driver_server.fragment.DriverJobFragment
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import kotlinx.android.synthetic.main.activity_driver_job.*
import kotlinx.android.synthetic.main.pop_car_more_driver.view.*
import kotlinx.android.synthetic.main.pop_car_type.view.*
import org.jetbrains.anko.startActivity

class DriverJobActivity : MyBaseActivity() {

    /**
     * Created lazily, so the instance added in initView is the same one every filter callback
     * writes to; the fragment therefore holds all current filter state.
     */
    val jobFragment by lazy { DriverJobFragment() }
    /**
     * Kept as a field rather than created per popup, so the welfare selection in mutableList
     * survives closing and reopening the popup.
     */
    var speedAdapter= CarMoneytypeMoreAdapter()
    override fun setContentView() {
       setContentView(R.layout.activity_driver_job)
    }


    override fun initView() {
        setTitleText("司机招募")
        addFragment(jobFragment, cn.sinata.xldutils.R.id.container)
    }

    override fun setOnclick() {
        // Tapping the top bar opens the separate search screen instead of filtering in place.
        view_top.clickDelay {
            startActivity<DriverJobSearcgActivity>()
        }

        rl_driver_type.clickDelay {
            allFailse(tv_driver_type)
            val inflate = layoutInflater.inflate(R.layout.pop_car_type, null)
            val pop = EasyPopup()
                .setContentView(inflate)
                .setWidth(-1 )
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop?.showAsDropDown(ll_tops)
            val adapter = CarTypeAdapter()
            // Preselects the option that matches the fragment's current driverTypeId, so the popup
            // reflects the active filter.
            adapter.selectId=   jobFragment.driverTypeId
            inflate.recycler_view_car_type.layoutManager = LinearLayoutManager(this)
            // The "no limit" row uses id -1, the same value written back when the filter is
            // cleared, so a cleared filter highlights this row.
            adapter.data.add(DataBean.create("不限", -1))
            adapter.data.add(DataBean.create("商务司机", 1))
            adapter.data.add(DataBean.create("出租车司机", 2))
            adapter.data.add(DataBean.create("货运司机", 3))
            adapter.data.add(DataBean.create("快车司机", 4))
            adapter.data.add(DataBean.create("小件物流司机", 5))
            adapter.data.add(DataBean.create("专职司机",7))
            inflate.recycler_view_car_type.adapter = adapter
            adapter.onItemClickListener = object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Tapping the option that is already selected works as a toggle and clears the
                    // filter. For example, with selectId 3, tapping the freight-driver row sets
                    // driverType to "" and driverTypeId to -1.
                    if (adapter.selectId== adapter.data[position].id){
                        jobFragment.driverType = ""
                        jobFragment.driverTypeId = -1
                    }else{
                        // "No limit" sends an empty type name but keeps its id of -1.
                        jobFragment.driverType = if (adapter.data[position].name == "不限") "" else adapter.data[position].name
                        jobFragment.driverTypeId = adapter.data[position].id
                    }
                    // The search text is copied again on every filter change, so refresh always
                    // combines the keyword with the tab filters.
                    jobFragment.serachName=et_search.getContent()
                    jobFragment.refresh()

                    pop?.dismiss()
                }
            }
            // Closing through this view leaves the fragment's filters unchanged.
            inflate.view_dismiss.clickDelay {
                pop?.dismiss()
            }
        }

        rl_money.clickDelay {
            allFailse(tv_money)
            val inflate = layoutInflater.inflate(R.layout.pop_car_type, null)
            val pop = EasyPopup()
                .setContentView(inflate)
                .setWidth(-1)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop?.showAsDropDown(ll_tops)
            val adapter = CarTypeAdapter()
            adapter.selectId= jobFragment.startSalaryId
            inflate.recycler_view_car_type.layoutManager = LinearLayoutManager(this)
            // The ids 1 to 9 follow the row positions, which setMoney relies on when it maps a
            // tapped position to salary bounds.
            adapter.data.add(DataBean.create("不限", -1))
            adapter.data.add(DataBean.create("1000元以下", 1))
            adapter.data.add(DataBean.create("1000-2000元", 2))
            adapter.data.add(DataBean.create("2000-3000元", 3))
            adapter.data.add(DataBean.create("3000-5000元", 4))
            adapter.data.add(DataBean.create("5000-8000元", 5))
            adapter.data.add(DataBean.create("8000-12000元", 6))
            adapter.data.add(DataBean.create("12000-20000元", 7))
            adapter.data.add(DataBean.create("20000-25000元", 8))
            adapter.data.add(DataBean.create("25000以上", 9))
            inflate.recycler_view_car_type.adapter = adapter
            adapter.onItemClickListener = object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // setMoney converts the position into bound strings; position 4 gives "3000"
                    // and "5000". The toggle check then either clears both bounds and resets the
                    // id to -1, or stores the bounds and the row id.
                    setMoney(position){start,end->
                        if (adapter.selectId== adapter.data[position].id){
                            jobFragment.startSalary = ""
                            jobFragment.endSalary = ""
                            jobFragment.startSalaryId=-1
                        }else{
                            jobFragment.startSalary = start
                            jobFragment.endSalary = end
                            jobFragment.startSalaryId=adapter.data[position].id
                        }
                        jobFragment.serachName=et_search.getContent()
                        jobFragment.refresh()
                        pop?.dismiss()
                    }

                }
            }
            inflate.view_dismiss.clickDelay {
                pop?.dismiss()
            }
        }
        rl_more.clickDelay {
            allFailse(tv_more)
            // Position 0 ("no limit") is special in the selection logic below; every other entry
            // is an individual benefit.
            val work: Array<String> = arrayOf("不限", "五险一金", "包吃", "包住", "年底双薪", "周末双休","交通补助","加班补助","饭补","话补","房补")
            val inflate = layoutInflater.inflate(R.layout.pop_car_more_driver, null)
            val pop = EasyPopup()
                .setContentView(inflate)
                .setWidth(-1 )
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true)
            pop?.showAsDropDown(ll_tops)
            inflate.recycler_view_car_speed.layoutManager = GridLayoutManager(this, 4)
            // The labels are refilled on each opening, but the selected positions in mutableList
            // are not touched, so earlier picks stay checked.
            speedAdapter.data.clear()
            speedAdapter.data.addAll(work.toMutableList())
            // Defaults the selection to "no limit" when nothing is chosen, for example on first
            // opening or after the last benefit was deselected.
            if (speedAdapter.mutableList.isEmpty()) {
                speedAdapter.mutableList.add(0)
            }
            inflate.recycler_view_car_speed.adapter = speedAdapter
            speedAdapter.onItemClickListener = object : BaseRvAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Selection rules: tapping a selected benefit deselects it, while tapping "no
                    // limit" when it is already selected does nothing. Tapping "no limit" when it
                    // is not selected clears every benefit and selects only it. Tapping an
                    // unselected benefit drops "no limit" and adds that benefit, so "no limit" and
                    // specific benefits never stay selected together.
                    if (speedAdapter.mutableList.contains(position)) {
                        if (position != 0) {
                            speedAdapter.mutableList.remove(position)
                        }else{
                            return
                        }
                    } else {
                        if (position == 0) {
                            speedAdapter.mutableList.clear()
                        }else{
                            speedAdapter.mutableList.remove(0)
                        }
                        speedAdapter.mutableList.add(position)

                    }
                    // Redraws all cells, because one tap can change several checked states.
                    speedAdapter.notifyDataSetChanged()
                }
            }
            // Dismissing here keeps the adapter's selection but does not write it to the fragment,
            // so the list stays filtered by the last confirmed welfare.
            inflate.view_dismiss_type.clickDelay {
                pop?.dismiss()
            }
            inflate.tv_sure_driver.clickDelay {
                // The welfare filter comes from the adapter's current selection and is applied
                // only at this point.
                jobFragment.welfare=speedAdapter.getSelectStr()
                jobFragment.serachName=et_search.getContent()
                jobFragment.refresh()
                pop?.dismiss()
            }
            inflate.tv_resets.clickDelay {
                // Resets only the popup's selection to "no limit"; the fragment is not refreshed
                // until the user confirms.
                speedAdapter.mutableList.clear()
                speedAdapter.mutableList.add(0)
                speedAdapter.notifyDataSetChanged()
            }
        }

    }
    // Maps the salary option at the given position to its start and end bounds.
    private fun setMoney(position:Int,function:(s:String,e:String)->Unit){
        // Position 0 yields two empty bounds, meaning no limit. Position 9 has an empty upper
        // bound, meaning open-ended. Any position outside 0 to 9 never calls function, so the tap
        // is ignored and the popup stays open.
        when(position){
            0->{
                function("","")

            }
            1->{
                function("0","1000")

            }
            2->{

                function("1000","2000")
            }
            3->{

                function("2000","3000")
            }
            4->{
                function("3000","5000")
            }
            5->{
                function("5000","8000")
            }
            6->{
                function("8000","12000")
            }
            7->{
                function("12000","20000")
            }
            8->{
                function("20000","25000")
            }
            9->{
                function("25000","")
            }

        }

    }
    // Resets all filter tabs to the default look and highlights the given one.
    private fun allFailse(tvCarType: TextView) {
        // First returns all three tabs to the default dark text and down arrow, then marks the
        // given tab with blue text and an up arrow, so exactly one tab appears active.
        tv_driver_type.textColor(this, R.color.color_ff333333)
        tv_money.textColor(this, R.color.color_ff333333)
        tv_more.textColor(this, R.color.color_ff333333)
        tv_driver_type.setDrawableRight( R.mipmap.icon_arrow_open_black)
        tv_money.setDrawableRight( R.mipmap.icon_arrow_open_black)
        tv_more.setDrawableRight( R.mipmap.icon_arrow_open_black)
        tvCarType.textColor(this, R.color.color_3090E9)
        tvCarType.setDrawableRight( R.mipmap.arrow_blue_up)

    }

}
