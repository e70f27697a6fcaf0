/*
 * Shows the fare confirmation for one order and submits it. initView starts two requests with the
 * same orderId and orderType: one fetches the base fee breakdown, which fills the text views and
 * is kept in beanData; the other fetches the extra fee items that fill the list. Tapping confirm
 * is refused until beanData holds a total. After that, the total and the list items are posted. On
 * success the screen notifies listeners through EventBus, closes and opens OrderOverActivity.
 */
package com.driver.jyxtrip.ui.main.major

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MajorListMoneyBean
import com.driver.jyxtrip.bean.MajorMoneyBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MajorSureMoneyAdapter
import com.driver.jyxtrip.ui.main.OrderOverActivity
import com.driver.jyxtrip.utils.AndroidBug5497Workaround
import kotlinx.android.synthetic.main.activity_sure_money.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/*
* 确认费用
* */
class MajorSureMoneyActivity : MyBaseActivity() {
    /**
     * orderId and orderType are read from the launching intent on first use and are sent unchanged
     * with all three requests and to the next screen.
     */
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }
    override fun setContentView() = setContentView(R.layout.activity_sure_money)
    /**
     * This is null until callorderMoney's response arrives; sureMoneyCall reads orderMoney from
     * it.
     */
    var beanData: MajorMoneyBean? = null

    val majorSureMoneyAdapter by lazy { MajorSureMoneyAdapter() }
    override fun initView() {
        AndroidBug5497Workaround.assistActivity(this)
        setTitleText("确认费用")
        // callorderMoney only writes to text views, so it does not depend on the RecyclerView
        // setup that follows.
        callorderMoney()
        recycler_view_money.setHasFixedSize(true)
        recycler_view_money.isNestedScrollingEnabled = false
        recycler_view_money.layoutManager = LinearLayoutManager(this)
        recycler_view_money.adapter = majorSureMoneyAdapter
        // The returned items are appended to the adapter's own data list. sureMoneyCall later
        // serialises this same list as additionalFee.
        callorderType {
            majorSureMoneyAdapter.data.addAll(it)
            majorSureMoneyAdapter.notifyDataSetChanged()
        }
    }

    /*
    * 请求具体费用类型
    * */
    private fun callorderType(function: (List<MajorListMoneyBean.MajorListMoneyDataBean>) -> Unit) {
        val map = getMapByAny().apply {
            put("orderId", orderId)
            put("orderType", orderType)
        }
        // The response is parsed into MajorListMoneyBean, and only its data list is passed to the
        // caller's callback.
        callNet(this, Api.queryAdditionalFee, map) {
            val bean = gson.fromJson(it, MajorListMoneyBean::class.java)
            function(bean.data)
        }
    }

    /*
* 请求基础费用
* */
    private fun callorderMoney() {
        val map = getMapByAny().apply {
            put("orderId", orderId)
            put("orderType", orderType)
        }

        // The bean is stored before it is rendered, so confirming becomes possible once this
        // response has been handled.
        callNet(this, Api.queryMoneyInfo, isShowDiaLoading = false, params = map) {
            val bean = gson.fromJson(it, MajorMoneyBean::class.java)
            beanData = bean
            showUi(bean)
        }
    }

    private fun showUi(bean: MajorMoneyBean?) {
        bean?.run {
            tv_start_money.text = "${data.startMoney}元"
            // Each name label embeds its quantity, for example a wait of 5 renders as 等待费（5）分钟,
            // and the matching amount label gets a 元 suffix.
            tv_wait_name.text = "等待费（${data.wait}）分钟"
            tv_wait_money.text = "${data.waitMoney}元"
            tv_mileage_name.text = "里程费（${data.mileage}）公里"
            tv_mileage_money.text = "${data.mileageMoney}元"
            tv_time_name.text = "时长费（${data.duration}）分钟"
            tv_time_money.text = "${data.durationMoney}元"
            tv_long_distance_name.text = "远途费（${data.longDistance}）公里"
            tv_long_distance_money.text = "${data.longDistanceMoney}元"
            tv_all_money.text = "￥${data.orderMoney}"
            et_holiday_money.text = "￥${data.holidayFee}元"
            // The holiday row is shown only when holidayFee is not exactly 0.0; for example 0.0
            // hides it and 5.0 shows it.
            rl_holiday_money.visibility = if (data.holidayFee == 0.0) View.GONE else View.VISIBLE

        }
    }

    override fun setOnclick() {


        tv_sure.clickDelay {
            sureMoneyCall()
        }
    }

    private fun sureMoneyCall() {
        // Uses the base fee from callorderMoney. beanData is set only when that request returns,
        // so until then the tap is refused.
        if (beanData?.data?.orderMoney == null) {
            showToast("加载中请稍等...")
            return
        }
        val map = getMapByAny().apply {
            put("orderId", orderId)
            put("orderType", orderType)
            // type is always 1. travelFee is the base total as a string, and additionalFee is
            // added only when the list has at least one item.
            put("type", 1)
            put("travelFee", beanData?.data?.orderMoney.toString())
            if (majorSureMoneyAdapter.data.isNotEmpty()) {
                put("additionalFee", gson.toJson(majorSureMoneyAdapter.data))
            }
        }
        callNet(this, Api.confirmFees1, params = map, isShowDiaLoading = false) {
            // The event is posted first, then this screen finishes and the order-over screen opens
            // with the same id and type.
            EventBus.getDefault().post(BaseEvent(11021))
            finish()
            startActivity<OrderOverActivity>("orderId" to orderId, "orderType" to orderType)
        }
    }

}
