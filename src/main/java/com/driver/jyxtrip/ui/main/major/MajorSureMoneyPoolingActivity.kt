/*
 * Confirms the fees of one order, identified by the orderId and orderType intent extras. initView
 * sends three requests, each with orderId and orderType, and each reply fills its own part of the
 * screen: order details set beanData and the seat label, money info sets the total, and the fee
 * items fill the adapter. The confirm tap needs beanData, since it sends its orderMoney as
 * travelFee along with the adapter's items as JSON. When the confirmation succeeds, the screen
 * posts an event, checks every pooled order's state, closes itself and may open the completion
 * screen.
 */
package com.driver.jyxtrip.ui.main.major

import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.utils.clickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.bean.MajorListMoneyBean
import com.driver.jyxtrip.bean.MajorMoneyBean
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.bean.OrderPoolingBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.adapter.MajorSureMoneyPoolingAdapter
import com.driver.jyxtrip.ui.main.OrderOverPoolingActivity
import com.driver.jyxtrip.utils.AndroidBug5497Workaround
import kotlinx.android.synthetic.main.activity_sure_money_pooling.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 *Describe:确认费用
 */
class MajorSureMoneyPoolingActivity : MyBaseActivity() {

    /**
     * Read lazily from the intent on first use; both values are sent with every request in this
     * screen.
     */
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }//订单id
    /**
     * Its data list is shown in recycler_view_money and is the same list sureMoneyCall serializes
     * as additionalFee.
     */
    val majorSureMoneyAdapter: MajorSureMoneyPoolingAdapter by lazy { MajorSureMoneyPoolingAdapter() }
    /**
     * Set only in the callorderMoney reply; sureMoneyCall refuses to confirm until it holds an
     * orderMoney.
     */
    var beanData: OrderBean? = null

    override fun setContentView() {
        setContentView(R.layout.activity_sure_money_pooling)
    }

    override fun initView() {
        AndroidBug5497Workaround.assistActivity(this)
        setTitleText("确认费用")
        callorderMoney()
        callorderMoneyTwo()
        recycler_view_money.setHasFixedSize(true)
        recycler_view_money.isNestedScrollingEnabled = false
        recycler_view_money.layoutManager = LinearLayoutManager(this)
        recycler_view_money.adapter = majorSureMoneyAdapter

        // Items are appended, not replaced, so a second call would list every fee twice.
        callorderType {
            majorSureMoneyAdapter.data.addAll(it)
            majorSureMoneyAdapter.notifyDataSetChanged()
        }
    }

    //查询费用项
    private fun callorderType(function: (List<MajorListMoneyBean.MajorListMoneyDataBean>) -> Unit) {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        callNet<String>(this, Api.queryAdditionalFee, map) {
            val bean = gson.fromJson(it, MajorListMoneyBean::class.java)
            function(bean.data)
        }
    }


    //查询订单详情
    private fun callorderMoney() {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        callNet<String>(this, false, Api.queryOrderInfo, map) {
            val bean = gson.fromJson(it, OrderBean::class.java)
            beanData = bean
            showUi(bean!!)
        }
    }

    private fun showUi(bean: OrderBean?) {
        bean?.apply {
            // The label starts from spellSuccess and is overridden once peopleNumber reaches 4;
            // for example, spellSuccess 0 with peopleNumber "3" shows "未拼成（3人价）", while
            // peopleNumber "4" shows "独享（4人价）".
            var statusName = if (this.data!!.spellSuccess == 1) "拼成" else "未拼成"
            if (this.data!!.peopleNumber.toInt() >= 4) {
                statusName = "独享"
            }
            tv_all_people_num.text = statusName + "（" + bean!!.data!!.peopleNumber + "人价）"
        }
    }

    //查询订单金额
    private fun callorderMoneyTwo() {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        callNet<String>(this, false, Api.queryMoneyInfo, map) {
            val bean = gson.fromJson(it, MajorMoneyBean::class.java)
            tv_all_money.text = "￥" + bean.data!!.orderMoney.toString()
        }
    }


    override fun setOnclick() {
        tv_sure.clickDelay {
            sureMoneyCall()
        }
    }

    //确认收费
    private fun sureMoneyCall() {
        // travelFee comes from beanData, which only callorderMoney sets; until that reply has
        // arrived the tap is refused.
        if (beanData?.data?.orderMoney == null) {
            showToast("加载中请稍等...")
            return
        }
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        map["type"] = 1
        map["travelFee"] = beanData?.data?.orderMoney.toString()
        // With an empty list the additionalFee key is left out of the request entirely, not sent
        // as an empty array.
        if (majorSureMoneyAdapter.data.isNotEmpty()) {
            map["additionalFee"] = gson.toJson(majorSureMoneyAdapter.data)

        }

        callNet<String>(this, false, Api.confirmFees1, map) {
            // The event is posted before the pooled-order check, so it goes out whether or not
            // every order is done.
            EventBus.getDefault().post(BaseEvent(11021))
            //查询大家是否已经点击完成服务
            callAllOver {
                // finish comes first, so this screen closes in both cases and is not left under
                // the completion screen.
                finish()
                if (it) {
                    //去订单完成界面
                    startActivity<OrderOverPoolingActivity>("orderId" to orderId, "orderType" to orderType)
                }
            }
        }
    }


    private fun callAllOver(function: (Boolean) -> Unit) {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        callNet<String>(this, Api.queryOrderInfo1, map) {
            val data = gson.fromJson(it, OrderPoolingBean::class.java)
            // Starts true and any order with state below 6 turns it false; states 6 and 7 give
            // true, 5 and 6 give false, and an empty list gives true.
            var isAllOver = true
            data.data.orders!!.forEach {
                if (it.orderState!! < 6) {
                    isAllOver = false
                }
            }
            function(isAllOver)
        }
    }
}
