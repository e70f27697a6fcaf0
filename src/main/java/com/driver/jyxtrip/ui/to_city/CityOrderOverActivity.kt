/*
 * Shows a finished intercity order: it sends the intent's orderId and the device location to
 * queryOrderInfo, parses the JSON reply into orderBean and fills the views through showUi.
 */
package com.driver.jyxtrip.ui.to_city

import android.annotation.SuppressLint
import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import kotlinx.android.synthetic.main.activity_order_over_city.*

class CityOrderOverActivity : MyBaseActivity() {

    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId")}
    val seatNumber by lazy { intent.getStringExtra("seatNumber")}
    val money by lazy { intent.getStringExtra("money")}

    override fun setContentView() { setContentView(R.layout.activity_order_over_city) }

    override fun initView() {
        setTitleText("已完成")

        val map = getMapByAny()
        @Suppress("UNCHECKED_CAST")
        val params = map as MutableMap<String, Any?>
        params["orderId"] = orderId
        params["orderType"] = 3
        params["lat"] = MyApplication.location.latitude
        params["lon"] = MyApplication.location.longitude

        callNet(this@CityOrderOverActivity, Api.queryOrderInfo, map) {
            orderBean = gson.fromJson(it, OrderBean::class.java)
            showUi(orderBean)
        }
    }

    // This is set only inside the network callback, so reading it before the reply arrives throws.
    lateinit var orderBean: OrderBean

    @SuppressLint("SetTextI18n")
    private fun showUi(bean: OrderBean?) {
        bean?.let {
            tv_time.text = it.data.travelTime_
            tv_recome_money.text = "乘客答谢"+it.data.thankYouFee+"元"
            // The thank-you fee line is shown only when the order state is 9 or higher.
            tv_recome_money.visibility = if(it.data.orderState.toInt() >= 9) View.VISIBLE else View.GONE
            tv_start_address.text = it.data.startAddress
            tv_end_address.text = it.data.endAddress

            val str = it.data.seatNumber
            // The seats are stored comma-separated, so "3,5" becomes ["3","5"].
            val dataList = str.split(",")
            // 获取号数
            tv_red_money.text = it.data.people.toString() + "人，座位："+fetSeatStr(dataList)

            // 实际支付金额
            val payMoney = it.data.payMoney
            tv_pay_result_money.text = "￥" + payMoney
        }
    }

    private fun fetSeatStr(dataList: List<String>) : String{
        var str = ""
        for (item in dataList){
            // Items are compared by value with the first one, so ["3","5"] gives "3号,5号", but a
            // later copy of the first seat restarts the string.
            str = if(dataList.first() == item){
                "$item"+"号"
            }else{
                "$str,$item"+"号"
            }
        }
        return str
    }

    override fun setOnclick() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
