/*
 * Lets a driver request reassignment of an order: the driver picks a reason from a list, may type
 * a remark, and submits. Order id, order type and an optional fee arrive as intent extras; when a
 * fee is present a pay-type popup decides how it is paid, otherwise the request is sent at once.
 * showPat builds the request and hands orders of type "3" to callGp, which uses a separate
 * endpoint; the server reply then starts Alipay, WeChat or UnionPay payment, or completes
 * immediately. Every completion path shows a toast, posts a BaseEvent with code 10004 carrying the
 * order id, and finishes; payment outcomes return through aliPaySuccess, onActivityResult or the
 * order query in onRestart.
 */
package com.driver.jyxtrip.ui.main

import android.content.Intent
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.getContent

import com.driver.emanagercar.ui.base.BaseWebActivity
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseAlipayActivity
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.BaseRvAdapter
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.bean.AlipayBean
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.bean.WxBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.ReassignAdapter
import com.driver.jyxtrip.wxapi.WXPayEntryActivity
import com.unionpay.UPPayAssistEx

import kotlinx.android.synthetic.main.activity_reassign.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class ReassignActivity : BaseAlipayActivity() {
    /**
     * Read lazily from the launching intent and may be null; a null or empty money means no fee,
     * so the pay-type popup is skipped and no payType or money is sent.
     */
    val money by lazy { intent.getStringExtra("money") }
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }
    val adapter by lazy { ReassignAdapter() }
    override fun setContentView() {
        setContentView(R.layout.activity_reassign)
    }

    override fun initView() {
        setTitleText("申请改派")
        tv_Right.text="改派说明"
        // For order types "4" and "5" the first reason in the adapter's list is swapped for a
        // different one, so the reason sent for position 0 depends on the order type.
        if (orderType == "4" || orderType == "5") {
            adapter.array.removeAt(0)
            adapter.array.add(0, "客户原因")
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        // The adapter keeps the selected index; -1 means nothing is chosen yet, and the submit
        // handler relies on that value.
        adapter.onItemClickListener = BaseRvAdapter.OnItemClickListener { view, cvPosition ->
            adapter.selectPosition = cvPosition
            adapter.notifyDataSetChanged()
        }
    }

    override fun setOnclick() {
        tv_commit.setOnClickListener {
            if (adapter.selectPosition == -1) {
                toast("请选择改派原因")
                return@setOnClickListener
            }
            if (adapter.selectPosition != -1) {
                // The detail text is required only when the chosen reason is the "其他" entry; any
                // other reason may be sent without a remark.
                if (adapter.array[adapter.selectPosition] == "其他") {
                    val content = et_content.getContent()
                    if (content.isNullOrEmpty()) {
                        toast("请输入详细描述")
                        return@setOnClickListener
                    }
                }
            }
            // With a fee, the popup picks a payType before showPat runs; without one, showPat gets
            // an empty payType, which the reply handler treats as done.
            if (!money.isNullOrEmpty())
                showPatTypeDialog()
            else showPat("")
        }
        tv_Right.clickDelay {
            callHtml {
                BaseWebActivity.to(mContext,it, "改派说明","1")
            }
        }
    }

    /**
     * Fetches text of type 10 from the server, reads the content field of the parsed AgreeBean,
     * and passes it to the callback, which here opens it in a web page.
     */
    fun callHtml(click: (String) -> Unit) {
        val map = getMapByAny()
        map["type"] = 10
        callNet(this, Api.queryByType, map) {
            val bean = gson.fromJson<AgreeBean>(
                it,
                AgreeBean::class.java
            )
            click(bean.data.content)
        }
    }

    private fun showPat(payType: String) {
        // Type "3" orders go through callGp, which sends the id under "orderIds" to its own
        // endpoint and sends no orderType.
        if (orderType == "3") {
            callGp(payType)
            return
        }
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        // Assumes a valid selection; the submit handler has already rejected -1 before any path
        // reaches here.
        map["reason"] = adapter.array[adapter.selectPosition]
        val content = et_content.getContent()
        // The remark is added only when non-empty, so an unfilled field sends no key at all.
        if (!content.isNullOrEmpty())
            map["remark"] = et_content.getContent()
        if (!money.isNullOrEmpty()) {
            map["payType"] = payType
            map["money"] = money
        }
        callNet(this, Api.reassign, map) {
            // Each payType is handled by its own check on the reply; for example payType "2"
            // parses an AlipayBean and starts Alipay, whose success comes back through
            // aliPaySuccess.
            if (payType == "2") {
                val bean = gson.fromJson<AlipayBean>(
                    it,
                    AlipayBean::class.java
                )
                payV2(bean.data)
            }
            // The UnionPay reply is parsed with WxBean only to read its tn; voice playback is
            // turned off here and turned back on in onActivityResult.
            if (payType == "4"){
                val bean = gson.fromJson<WxBean>(
                    it,
                    WxBean::class.java
                )
                MyApplication.setPlayVoice(false)
                UPPayAssistEx.startPay(
                    this,
                    null,
                    null,
                    bean.data.tn,
                    "00"
                )
            }
            if (payType == "1") {
                val bean = gson.fromJson<WxBean>(
                    it,
                    WxBean::class.java
                )
                // WeChat payment runs in another activity; when the driver comes back, onRestart
                // checks the order state to decide whether the request went through.
                WXPayEntryActivity.to(this, 1, bean.data)
            }

            // payType "3" (the btn_money button) and the no-fee case need no third-party payment,
            // so the request counts as submitted as soon as the server replies.
            if (payType == "3" || payType.isEmpty()) {
                toast("改派申请已提交")
                EventBus.getDefault().post(
                    BaseEvent(
                        10004,
                        orderId!!.toString(),
                        orderId!!.toString()
                    )
                )
                finish()
            }
        }
    }

    private fun callGp(payType: String) {
        val map = getMapByAny()
        map["orderIds"] = orderId
        map["reason"] = adapter.array[adapter.selectPosition]
        val content = et_content.getContent()
        if (!content.isNullOrEmpty())
            map["remark"] = et_content.getContent()
        if (!money.isNullOrEmpty()) {
            map["payType"] = payType
            map["money"] = money
        }
        // Handles the reply the same way as showPat, except that the UnionPay branch is checked
        // last.
        callNet(this, Api.reassignOrderCrossCityReassign, map) {
            if (payType == "2") {
                val bean = gson.fromJson<AlipayBean>(
                    it,
                    AlipayBean::class.java
                )
                payV2(bean.data)
            }
            if (payType == "1") {
                val bean = gson.fromJson<WxBean>(
                    it,
                    WxBean::class.java
                )
                WXPayEntryActivity.to(this, 1, bean.data)
            }
            if (payType == "3" || payType.isEmpty()) {
                toast("改派申请已提交")
                EventBus.getDefault().post(
                    BaseEvent(
                        10004,
                        orderId!!.toString(),
                        orderId!!.toString()
                    )
                )
                finish()
            }
            if (payType == "4") {
                val bean = gson.fromJson<WxBean>(it, WxBean::class.java)
                MyApplication.setPlayVoice(false)
                UPPayAssistEx.startPay(
                    this,
                    null,
                    null,
                    bean.data.tn,
                    "00"
                )
            }
        }
    }


    /**
     * Each pay button passes a fixed payType to showPat and then closes the popup; the cancel
     * button only closes it and sends nothing.
     */
    private fun showPatTypeDialog() {
        val pop =
             DialogUtil.getPopupwindow(this, R.layout.pop_pay)
        pop.showDown(window.decorView)
        pop.contentView.findViewById<Button>(R.id.btn_money).clickDelay {
            showPat("3")
            pop.dismiss()
        }
        pop.contentView.findViewById<Button>(R.id.button_cancel).clickDelay {
            pop.dismiss()
        }
        pop.contentView.findViewById<Button>(R.id.btn_album).clickDelay {//微信
            showPat("1")
            pop.dismiss()
        }
        pop.contentView.findViewById<Button>(R.id.btn_alipay).clickDelay {//支付宝
            showPat("2")
            pop.dismiss()
        }
        pop.contentView.findViewById<Button>(R.id.btn_cloud).clickDelay {//云闪付
            showPat("4")
            pop.dismiss()
        }


    }

    /**
     * Also called from onActivityResult for a UnionPay "success" result, so both payment routes
     * end in the same toast, event and finish.
     */
    override fun aliPaySuccess() {
        super.aliPaySuccess()
        toast("改派申请已提交")
        EventBus.getDefault().post(BaseEvent(10004,orderId!!.toString(),orderId!!.toString()))
        finish()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs whenever the activity comes back to the foreground, including after WeChat payment;
     * when the returned orderState equals 11, it takes the same completion path as a direct
     * submission.
     */
    override fun onRestart() {
        super.onRestart()
        val map = getMapByAny()
        map["orderId"] =orderId
        map["orderType"] = orderType
        callNet(this, Api.queryOrderInfo, map) {
            val bean = gson.fromJson<OrderBean>(
                it,
                OrderBean::class.java
            )
            if (bean.data.orderState==11){
                toast("改派申请已提交")
                EventBus.getDefault().post(BaseEvent(10004,orderId!!.toString(),orderId!!.toString()))
                finish()
            }
        }
    }

    class RemarkData(
        var reason: String,
        var remark: String,
        var uid: String
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data) {
            return
        }
        val bundle = data.extras
        /**
         * Reads "pay_result" from the result extras; values other than "success", "fail" and
         * "cancel" produce no message.
         */
        bundle?.getString("pay_result").apply {
            when (this) {
                "success" -> {
                    aliPaySuccess()
                }
                "fail" -> {
                    toast("支付失败")
                }
                "cancel" -> {
                    toast("支付取消")
                }
            }
        }
        MyApplication.setPlayVoice(true)
    }

}
