/*
 * Shows the fare breakdown for one order, as a list of fee rows plus a total. The order id and
 * order type come from the launching intent and are sent to the Api.queryMoneyInfo1 request. The
 * response is parsed with gson into MajorMoneyBean and handed to showUi. showUi writes each amount
 * into its row, hides rows whose value is zero, and adds the extra fees to the adapter.
 */
package com.driver.jyxtrip.ui.main.major

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MajorMoneyBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MoneyOverAdapter

class MajorMoneyDetailActivity : MyBaseActivity() {

    /**
     * Read from the intent only on first access, which happens when the request map is built; it
     * is null if the extra is absent.
     */
    val orderType by lazy {
        intent.getStringExtra("orderType")
    }

    /**
     * 增值费用
     */
    val moneyAdapter: MoneyOverAdapter by lazy {
        // Holds only the additionalFee items from the response; the fixed fee rows are separate
        // views.
        MoneyOverAdapter()
    }


    /**
     * Read the same way as orderType.
     */
    val orderId by lazy {
        intent.getStringExtra("orderId")
    }

    override fun setContentView() {
        setContentView(R.layout.activity_major_money_detail)
    }

    /**
     * The request is started before the RecyclerView gets its layout manager and adapter; showUi
     * fills the adapter only from the callback, and the lazy adapter is the same instance in both
     * places.
     */
    override fun initView() {
        setTitleText("费用明细")
        callorderMoney()
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view_money).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view_money).adapter = moneyAdapter
    }

    private fun callorderMoney() {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType

        // The response string is parsed as a whole into MajorMoneyBean.
        callNet(this, false, Api.queryMoneyInfo1, map) {
            val bean = gson.fromJson(it, MajorMoneyBean::class.java)
            showUi(bean)
        }

    }

    /**
     * A null bean skips all UI updates, leaving the layout's default texts and visibilities.
     */
    private fun showUi(bean: MajorMoneyBean?) {
        bean?.run {

            // Amounts are Doubles printed with toString, so 8.0 shows as "8.0元", not "8.00元".
            findViewById<TextView>(R.id.tv_start_money).text =
                bean.data.startMoney.toString() + "元"
            findViewById<TextView>(R.id.tv_wait_name).text =
                "等待费（${bean.data.wait}）分钟"
            findViewById<TextView>(R.id.tv_wait_money).text =
                bean.data.waitMoney.toString() + "元"
            // Name rows embed the quantity, for example mileage 12.5 gives "里程费（12.5）公里".
            findViewById<TextView>(R.id.tv_mileage_name).text =
                "里程费（${bean.data.mileage}）公里"
            findViewById<TextView>(R.id.tv_mileage_money).text =
                bean.data.mileageMoney.toString() + "元"
            findViewById<TextView>(R.id.tv_time_name).text =
                "时长费（${bean.data.duration}）分钟"
            findViewById<TextView>(R.id.tv_time_money).text =
                bean.data.durationMoney.toString() + "元"
            findViewById<TextView>(R.id.tv_long_distance_name).text =
                "远途费（${bean.data.longDistance}）公里"
            findViewById<TextView>(R.id.tv_long_distance_money).text =
                bean.data.longDistanceMoney.toString() + "元"
            findViewById<TextView>(R.id.tv_long_go_money).text =
                bean.data.roadTollMoney.toString() + "元"//高速费
            findViewById<TextView>(R.id.et_stop_car_money).text =
                bean.data.parkMoney.toString() + "元" //停车费
            // The total uses a leading ￥ instead of the trailing 元 used on the other rows.
            findViewById<TextView>(R.id.tv_all_money).text =
                "￥" + bean.data.orderMoney.toString()

            findViewById<TextView>(R.id.et_holiday_money).text =
                bean.data.holidayFee.toString() + "元"

            //判断控件是否显示
            findViewById<RelativeLayout>(R.id.rl_start_num).visibility =
                if (bean.data.startMoney == 0.00) View.GONE else View.VISIBLE
            // This row is hidden by wait, the number of minutes, not by waitMoney. A nonzero wait
            // with zero waitMoney still shows "0.0元".
            findViewById<RelativeLayout>(R.id.rl_wait_name).visibility =
                if (bean.data.wait == 0.00) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            findViewById<RelativeLayout>(R.id.rl_mileage_money).visibility =
                if (bean.data.mileageMoney == 0.00) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            findViewById<RelativeLayout>(R.id.rl_time_money).visibility =
                if (bean.data.durationMoney == 0.00) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            findViewById<RelativeLayout>(R.id.rl_long_distance_money).visibility =
                if (bean.data.longDistanceMoney == 0.00) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            findViewById<RelativeLayout>(R.id.rl_long_go_money).visibility =
                if (bean.data.roadTollMoney == 0.00) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            findViewById<RelativeLayout>(R.id.rl_stop_car_money).visibility =
                if (bean.data.parkMoney == 0.00) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            // Each check is an exact Double comparison with zero, so only a value of exactly 0.0
            // hides a row.
            findViewById<RelativeLayout>(R.id.rl_holiday_money).visibility =
                if (bean.data.holidayFee == 0.00)
                    View.GONE
                else
                    View.VISIBLE


            // Items are appended to whatever the adapter already holds rather than replacing it,
            // then the whole list is redrawn.
            moneyAdapter.data.addAll(bean.data.additionalFee)
            moneyAdapter.notifyDataSetChanged()


        }
    }


    /**
     * No click handlers are registered here.
     */
    override fun setOnclick() {

    }
}
