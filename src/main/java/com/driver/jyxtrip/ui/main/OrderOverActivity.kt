/*
 * Shows the final state of one order to the driver: cancelled, awaiting payment or completed. On
 * creation it clears the app-wide current order id and type and hides the cancel, payment-result
 * and paid panels. initView then fetches the order by orderId and orderType, and showUi reveals
 * panels and sets the title according to orderState. For unpaid states 6–7 it registers a listener
 * with MyApplication that re-renders the page when the pushed status becomes 8; onDestroy
 * unregisters that listener.
 */
package com.driver.jyxtrip.ui.main

import android.os.Handler
import android.os.Looper
import android.view.View

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.visible

import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.bean.OrderSimpleData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.main.major.MajorMoneyDetailActivity
import com.driver.jyxtrip.utils.MyUtils

import kotlinx.android.synthetic.main.activity_order_over.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class OrderOverActivity : MyBaseActivity() {
    /**
     * Assigned only in the initView response callback; the socket listener reads it, and that
     * listener is registered only from showUi after this assignment.
     */
    lateinit var orderBean: OrderBean
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }
    /**
     * Defaults to -1 when the extra is absent; only the value 1 changes anything, by hiding the
     * thank-you fee line.
     */
    val type by lazy { intent.getIntExtra("type", -1) }
    override fun setContentView() {
        setContentView(R.layout.activity_order_over)
        ll_order_cancel.gone()
        MyApplication.currentOrderType = ""
        MyApplication.currentOrderId = ""
        ll_pay_result.gone()
        tv_show_pay_over.gone()
    }

    override fun initView() {
        // The response text is parsed into OrderBean and rendered; nothing is shown until this
        // request returns.
        callNet(this, Api.queryOrderInfo, getMapByAny().apply {
            this["orderId"] = orderId
            this["orderType"] = orderType
        }) { resdata ->
            orderBean = gson.fromJson(resdata, OrderBean::class.java)
            showUi(orderBean)
        }
    }

    /**
     * The type == 1 check at the end runs even when the bean is null.
     */
    fun showUi(it: OrderBean?) {
        if (it != null) {
            tv_name.text = it.data.nickName
            tv_car_num.text = "${it.data.historyNum}次乘车"

            iv_phone.visible()
            iv_phone.clickDelay {
                MyUtils.getInstans()
                        .CallPhone(this, it.data.phone.toString())
            }

            // The thank-you fee shows only for states 9 and above, so state 8 hides it and 10
            // shows it.
            tv_recome_money.visibility = (if (it.data.orderState >= 9) View.VISIBLE else View.GONE)
            tv_recome_money.text = "乘客答谢${it.data.thankYouFee}元"
            tv_time.text = it.data.travelTime
            tv_start_address.text = it.data.startAddress

            tv_end_address.text = it.data.endAddress
            tv_end_address.visibility = (if (it.data.endAddress.isNullOrEmpty()) View.GONE else View.VISIBLE)
            tv_red_money.text = "${it.data.tipMoney}元红包"
            // The red-packet line is hidden for orderType "1", which showPayResultText treats as
            // the fee-detail case.
            if (orderType == "1") {
                tv_red_money.gone()
            }
            // States not listed here leave every panel hidden and keep the default title.
            when (it.data.orderState) {
                10, 11 -> {
                    ll_order_cancel.visible()
                    setTitleText("已取消")
                    iv_phone.gone()
                    tv_cancel_to.text = it.data.cancelUser
                    tv_cancel_money.text = it.data.cancelPayMoney.doubleTwo() + "元"
                    tv_cancel_result.text = it.data.cancelReason
                    tv_cancel_s.text = it.data.cancelRemark
                    if (it.data.cancelRemark.isNullOrEmpty()) tv_cancel_s.text = "无"
                }
                8, 9 -> {
                    // payManner 2 shows the paid notice instead of the payment-result panel,
                    // whatever the state in 6–9.
                    if (it.data.payManner==2){
                        tv_show_pay_over.visible()
                        setTitleText("已完成")
                    }else{
                        showPayResultText(it, it.data.orderState)
                    }
                }
                6, 7 -> {
                    if (it.data.payManner==2){
                        tv_show_pay_over.visible()
                        setTitleText("已完成")
                    }else{
                        // Runs on every render in state 6 or 7; payView keeps only the latest
                        // listener. After a push sets state 8, showUi takes the 8/9 branch, so no
                        // further listener is added.
                        addSocketLisener()
                        showPayResultText(it, it.data.orderState)
                    }
                }
            }
        }
        if (type == 1) {
            tv_recome_money.gone()
        }
    }

    /**
     * Kept so onDestroy can pass the same instance to removeOrderView.
     */
    private var payView: MyApplication.OrderStatueView? = null

    // Refreshes the page when the order state pushed over the socket turns to 8 (paid).
    private fun addSocketLisener() {
        MyApplication.addOrderView(
                object : MyApplication.OrderStatueView {
                    override fun orderInfo(data: OrderSimpleData?) {
                        data?.let {
                            if (it.status == 8) {
                                // Posted to the main looper so the field change and view updates
                                // run on the main thread, whatever thread delivers the callback.
                                Handler(Looper.getMainLooper()).post {
                                    orderBean.data.orderState=8
                                    showUi(orderBean)
                                }
                            }
                        }
                    }

                }.also { payView = it }
        )
    }


    /**
     * Set only through setHandler; onDestroy drops any messages still queued on it.
     */
    private var handler: Handler? = null

    fun getHandler(): Handler? {
        return handler
    }

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        payView?.let { MyApplication.removeOrderView(it) }
    }

    override fun setOnclick() {

    }

    fun showPayResultText(it: OrderBean, statue: Int) {
        ll_pay_result.visible()
        // 6 or 7 means awaiting payment; every other state reaching here (8 or 9) is shown as
        // paid.
        if (statue in 6..7) {
            tv_pay_result_title.text = "待乘客支付"
            setTitleText("待支付")
        } else {
            tv_pay_result_title.text = "乘客已支付"
            setTitleText("已完成")
        }
        tv_pay_result_money.text = "￥${it.data.orderMoney}"
        // "1" turns the small text into a link to the fee-detail page with the same ids, "2" shows
        // the tip amount, and any other type leaves the text unchanged.
        when (orderType) {
            "1" -> {
                tv_pay_result_small_money.text = ("查看收费明细")
                tv_pay_result_small_money.clickDelay {
                    startActivity<MajorMoneyDetailActivity>("orderId" to orderId, "orderType" to orderType)
                }
            }
            "2" -> tv_pay_result_small_money.text = "其中含红包费用：¥${it.data.tipMoney}"
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Both events are posted after the default back handling, 11022 first, then 11021.
        EventBus.getDefault().post(BaseEvent(11022))
        EventBus.getDefault().post(BaseEvent(11021))
    }

}
