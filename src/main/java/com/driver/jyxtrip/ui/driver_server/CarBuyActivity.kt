/*
 * Hosts a list fragment of cars for sale under a row of filter headers, each of which opens a
 * drop-down popup under ll_tops. The brand popup is built here: it loads brands from
 * Api.queryAllBrand, then writes the chosen brandId and the search text into carBuyListFragment
 * and triggers that fragment's refresh. The other three headers hand the work to popup action
 * objects that receive this activity and use its helpers. Those helpers map option indexes to
 * range bounds, restyle the headers and wire item clicks. The fragment's fields are the shared
 * filter state, so it must be added in initView before any filter runs.
 */
package com.driver.jyxtrip.ui.driver_server

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent
import cn.sinata.xldutils.utils.setDrawableRight
import cn.sinata.xldutils.utils.textColor
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.AllCarBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.driver_server.adapter.CarMoneytypeAdapter
import com.driver.jyxtrip.ui.driver_server.adapter.CarTypeAdapter
import com.driver.jyxtrip.ui.driver_server.fragment.CarBuyListFragment
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_car_buy.*
import kotlinx.android.synthetic.main.pop_car_type.view.*
import org.jetbrains.anko.startActivity

class CarBuyActivity : MyBaseActivity() {
    /**
     * One lazily created instance is reused, and its brandId and serachName fields carry the
     * current filters that each popup sets before refreshing.
     */
    val carBuyListFragment by lazy {
        CarBuyListFragment()
    }

    override fun setContentView() {
        setContentView(R.layout.activity_car_buy)
    }

    override fun initView() {
        setTitleText("车辆售卖")
        addFragment(carBuyListFragment, R.id.container)
    }

    override fun setOnclick() {
        view_top.clickDelay {
            startActivity<CarBuySearchActivity>()

        }
        tv_car_type.clickDelay {
            // Highlights the brand tab and resets the other tabs while the popup is open.
            allFailse(tv_car_type)
            val view = layoutInflater.inflate(R.layout.pop_car_type, null)
            val pop = EasyPopup()
                .setContentView(view)
                .setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(false)
                .setOutsideTouchable(true) //是否允许点击PopupWindow之外的地方取消
            pop.showAsDropDown(ll_tops)
            val carTypeAdapter = CarTypeAdapter()
            // Pre-marks the current brand so the popup shows the existing choice.
            carTypeAdapter.selectId = carBuyListFragment.brandId
            view.recycler_view_car_type.run {
                layoutManager = LinearLayoutManager(this@CarBuyActivity)
                callNet(Api.queryAllBrand, getMapByAny()) {
                    val carAll = gson.fromJson(it, AllCarBean::class.java)
                    carTypeAdapter.data.addAll(carAll.data)
                    // Runs after the server brands are appended, so the id -1 entry lands at
                    // position 0 ahead of them.
                    carTypeAdapter.data.add(0, AllCarBean.DataBean.create("不限", -1))
                    carTypeAdapter.notifyDataSetChanged()
                }
                adapter = carTypeAdapter
                carTypeAdapter.setOnItemClickListener { _, position ->
                    if (carTypeAdapter.selectId == carTypeAdapter.data[position].id) {
                        carBuyListFragment.brandId = -1
                    } else {
                        carBuyListFragment.brandId = carTypeAdapter.data[position].id
                    }
                    carBuyListFragment.serachName = et_search.getContent()
                    // view!! requires the fragment's view to exist, and autoRefresh reloads the
                    // list with the new filters.
                    carBuyListFragment.view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
                    allFailse(null)
                    pop.dismiss()
                }
            }

            // Closes the popup and restores the headers without changing any filter.
            view.view_dismiss.clickDelay {
                allFailse(null)
                pop.dismiss()
            }

        }
        rl_money.clickDelay(CarMoneyPopupAction(this))
        rl_site.clickDelay(CarSitePopupAction(this))
        rl_more.clickDelay(CarMorePopupAction(this))
    }

    //按排量
    fun setDisplacement(index: Int, setId: (start: String, end: String) -> Unit) {
        // Index 3 calls setId("1.6", "2"). Index 0 passes two empty strings, and index 7 passes an
        // empty end. An index outside 0–7 never calls setId.
        when (index) {
            0 -> setId("", "")
            1 -> setId("0", "1")
            2 -> setId("1", "1.6")
            3 -> setId("1.6", "2")
            4 -> setId("2", "2.5")
            5 -> setId("2.5", "3")
            6 -> setId("3", "4")
            7 -> setId("4", "")
        }
    }

    //按行驶里程
    fun setDistance(index: Int, setId: (start: String, end: String) -> Unit) {
        // Index 2 calls setId("1", "3"), and index 6 leaves the end empty. Indexes outside 0–6
        // call nothing.
        when (index) {
            0 -> setId("", "")
            1 -> setId("0", "1")
            2 -> setId("1", "3")
            3 -> setId("3", "5")
            4 -> setId("5", "8")
            5 -> setId("8", "12")
            6 -> setId("12", "")
        }
    }

    //按行驶时长
    fun setTime(index: Int, setId: (start: String, end: String) -> Unit) {
        // Index 4 calls setId("5", "10"). Only indexes 0–5 call setId.
        when (index) {
            0 -> setId("", "")
            1 -> setId("0", "1")
            2 -> setId("1", "3")
            3 -> setId("3", "5")
            4 -> setId("5", "10")
            5 -> setId("10", "")
        }
    }


    /**
     * Resets all four tabs to dark text with an open arrow, then marks the given tab blue with an
     * up arrow; passing null only resets them.
     */
    fun allFailse(tvCarType: TextView?) {
        tv_car_type.textColor(this, R.color.color_ff333333)
        tv_money.textColor(this, R.color.color_ff333333)
        tv_site.textColor(this, R.color.color_ff333333)
        tv_more.textColor(this, R.color.color_ff333333)
        tv_car_type.setDrawableRight(R.mipmap.icon_arrow_open_black)
        tv_money.setDrawableRight(R.mipmap.icon_arrow_open_black)
        tv_site.setDrawableRight(R.mipmap.icon_arrow_open_black)
        tv_more.setDrawableRight(R.mipmap.icon_arrow_open_black)

        tvCarType?.run {
            this.textColor(this@CarBuyActivity, R.color.color_3090E9)
            this.setDrawableRight(R.mipmap.arrow_blue_up)
        }

    }

    fun setSelect(fromAdapter: CarMoneytypeAdapter, function: (position: Int) -> Unit) {
        // Redraws the adapter first, then forwards each tapped position to function through the
        // listener.
        fromAdapter.notifyDataSetChanged()
        fromAdapter.setOnItemClickListener(CarBuyActivitySetSelectListener(fromAdapter, function))
    }
}
