/*
 * Shows a completed small-cargo delivery order. On creation it resets the app-wide current order
 * id and type, then requests the order details using the id and type from the launching intent.
 * Every label, button and image list is filled from the parsed response in showUi.
 * checkOrderStatue can run showUi again when polling reports state 8, and it reschedules itself
 * every three seconds through handler. onDestroy clears that handler's queue, and pressing back
 * posts two events over EventBus.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.driver.jyxtrip.ui.adapter.SmallUserImgtargeAdapter
import com.driver.jyxtrip.ui.main.major.MajorMoneyDetailActivity
import com.driver.jyxtrip.ui.pub.ImageActivity
import com.driver.jyxtrip.utils.MyUtils
import com.driver.jyxtrip.utils.glide.GlideUtil
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class SmallOverActivity : MyBaseActivity() {
    override fun setOnclick() {
    }

    /**
     * Assigned in the callOrder response before showUi runs. Code that reads it first, including
     * checkOrderStatue's callback, throws because it is lateinit.
     */
    lateinit var orderBean: OrderBean
    /**
     * Read from the intent on first use; sent alongside orderId in both the detail and the state
     * requests.
     */
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }
    /**
     * Created once per screen. showUi adds the split image paths to its existing data on each call
     * rather than replacing it.
     */
    val smallUserImgAdapter: SmallUserImgtargeAdapter by lazy { SmallUserImgtargeAdapter() }

    override fun setContentView() {
        setContentView(R.layout.activity_order_over_small)
    }

    override fun initView() {
        setTitleText("已送达")
        findViewById<LinearLayout>(R.id.ll_order_cancel).gone()

        // Resets the app-wide current order to empty strings before the details load.
        MyApplication.currentOrderType = ""
        MyApplication.currentOrderId = ""

        findViewById<TextView>(R.id.tv_show_pay_over).gone()

        // The network response drives everything else on screen; until it arrives the layout keeps
        // its defaults.
        callOrder()

    }

    private fun callOrder() {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        // The callback receives the response body as a string. It is stored in the field so click
        // handlers and later polling can reach it.
        callNet(this, Api.queryOrderInfo, map) {
            orderBean = gson.fromJson(it, OrderBean::class.java)
            showUi(orderBean)

        }
    }

    private fun showUi(orderBean: OrderBean?) {
        if (orderBean == null) return

        // Temporary title; the state-based title set further down replaces it in the same pass.
        setTitleText("已完成")
        findViewById<TextView>(R.id.tv_name).text = orderBean.data.userName
        // historyNum is truncated to a whole number, so 3.0 shows as "3次寄物".
        findViewById<TextView>(R.id.tv_car_num).text = orderBean.data.historyNum.toInt().toString() + "次寄物"
        findViewById<ImageView>(R.id.iv_phone).visible()
        findViewById<ImageView>(R.id.iv_phone).clickDelay {
            MyUtils.getInstans().CallPhone(
                this@SmallOverActivity,
                orderBean.data.userPhone.toString()
            )
        }
        // This label dials data.phone, while iv_phone above dials data.userPhone.
        findViewById<TextView>(R.id.tv_people_cargo).clickDelay {
            MyUtils.getInstans().CallPhone(this, orderBean.data.phone.toString())
        }
        findViewById<TextView>(R.id.tv_recome_money).text =
            "乘客答谢" + orderBean.data.thankYouFee + "元"
        // The thank-you fee line appears only for order states 9 and above.
        findViewById<TextView>(R.id.tv_recome_money).visibility =
            if (orderBean.data.orderState.toInt() >= 9) View.VISIBLE else View.GONE


        findViewById<TextView>(R.id.tv_time).text =
            orderBean.data.travelTime


        findViewById<TextView>(R.id.tv_start_address).text = orderBean.data.startAddress


        findViewById<TextView>(R.id.tv_end_address).text = orderBean.data.endAddress


        findViewById<TextView>(R.id.tv_money_cargo).text =
            orderBean.data.tipMoney.toDouble().toString() + "元加急费"
        // When the tip is zero or negative, both tip labels are hidden.
        // tv_pay_result_small_money's visibility is decided again further down.
        if (orderBean.data.tipMoney == null || orderBean.data.tipMoney <= 0) {
            findViewById<TextView>(R.id.tv_money_cargo).gone()
            findViewById<TextView>(R.id.tv_pay_result_small_money).gone()
        }


        GlideUtil.load(this, orderBean.data.driverImg, findViewById(R.id.iv_image_mine), 2)
        findViewById<ImageView>(R.id.iv_image_mine).clickDelay {
            startActivity<ImageActivity>("url" to orderBean.data.driverImg)
        }


        findViewById<RecyclerView>(R.id.recycler_view_user_img2).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view_user_img2).adapter = smallUserImgAdapter
        // Image paths arrive as one comma-separated string; "a.jpg,b.jpg" becomes two entries.
        smallUserImgAdapter.data.addAll(orderBean.data.userImg.split(","))
        smallUserImgAdapter.notifyDataSetChanged()



        findViewById<LinearLayout>(R.id.ll_img_user).visibility =
            if (orderBean.data.userImg.isNullOrEmpty()) View.GONE else View.VISIBLE

        // cargoType "1" means ordinary items; every other value, including null, is labelled as
        // valuables.
        val text = when (orderBean.data.cargoType) {
            "1" -> "普通小件X"

            else -> "贵重物品X"
        }
        // The quantity follows the "X", e.g. cargoType "1" with peopleNumber 2 gives "普通小件X2".
        findViewById<TextView>(R.id.tv_tv_num_cargo).text = text + orderBean.data.peopleNumber
        findViewById<TextView>(R.id.tv_people_cargo).text =
            orderBean.data.nickName + "-" + orderBean.data.phone

        findViewById<TextView>(R.id.tv_pay_result_money).text =
            "￥" + orderBean.data.orderMoney.toDouble().toString()
        // This text is replaced by the order note a few lines below.
        findViewById<TextView>(R.id.tv_pay_result_small_money).text =
            "其中含加急费用：¥" + orderBean.data.tipMoney.toDouble().toString()


        setTitleText(getSmallStatue(orderBean.data.orderState.toInt()))
        // Shown only when there is a note and a positive overtime charge; this overrides the
        // earlier hide based on the tip.
        findViewById<TextView>(R.id.tv_pay_result_small_money).visibility =
            if (!orderBean.data.note.isNullOrEmpty() && orderBean.data.timeOutMoney > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_pay_result_small_money).text = orderBean.data.note

        findViewById<LinearLayout>(R.id.ll_time_out).visibility =
            if (orderBean.data.timeOutMoney > 0) View.VISIBLE else View.GONE

        // The refund row and the overtime row are shown independently, each when its amount is
        // above zero.
        findViewById<LinearLayout>(R.id.ll_return_money).visibility =
            if (orderBean.data.returnMoney > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_time_out).text =
            "¥" + doubleTwo(orderBean.data.timeOutMoney)
        findViewById<TextView>(R.id.tv_return_money).text =
            "¥" + doubleTwo(orderBean.data.returnMoney)

        findViewById<TextView>(R.id.tv_pay_result_title).text = "乘客已支付"


        // Same tip test as the labels above, but using the amount as a double.
        findViewById<LinearLayout>(R.id.ll_fast).visibility =
            if (orderBean.data.tipMoney.toDouble() > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_fast).text = "¥" + doubleTwo(orderBean.data.tipMoney.toDouble())


        // Passes the order id as a whole-number string, the planned travel time, the actual end
        // time and the overtime amount. It then closes this screen, so going back from the appeal
        // does not return here.
        findViewById<TextView>(R.id.tv_appeal).clickDelay {
            this@SmallOverActivity.startActivity<AppealActivity>(
                "id" to orderBean.data.orderId.toInt().toString(),
                "predictTime" to orderBean.data.travelTime,
                "actual_time" to orderBean.data.endServiceTime,
                "money" to orderBean.data.timeOutMoney
            )
            this@SmallOverActivity.finish()
        }
        // Appeal is offered only when the overtime charge exceeds the refunded amount
        if (orderBean.data.timeOutMoney > 0 && orderBean.data.timeOutMoney > orderBean.data.returnMoney) {
            // For example, overtime 5 and refund 2 shows the button and hint; overtime 5 and
            // refund 5 hides both.
            findViewById<TextView>(R.id.tv_appeal).visible()
            findViewById<View>(R.id.tv_appeal_hint).visible()
        } else {
            findViewById<TextView>(R.id.tv_appeal).gone()
            findViewById<View>(R.id.tv_appeal_hint).gone()
        }
    }

    /**
     * Nullable; the safe call in checkOrderStatue skips rescheduling while it is null.
     */
    var handler: Handler? = null
    /**
     * The next run is posted right after the request is sent, without waiting for the reply, so
     * requests go out every three seconds whatever their outcome. A reply with status 8 sets the
     * state and rebinds the screen, which changes the title to "需补差价".
     */
    fun checkOrderStatue() {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        callNet(this, false, Api.orderStateSocket, map) {
            val data = Gson().fromJson<OrderSimpleData>(it, OrderSimpleData::class.java)
            data?.let {
                if (data.status == 8) {
                    orderBean.data.orderState = 8
                    showUi(orderBean)
                }
            }
        }
        handler?.postDelayed({ checkOrderStatue() }, 3000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending callback so no poll runs after the screen is gone.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * States 6 and 7 show "awaiting passenger payment"; any other state, e.g. 8, shows "passenger
     * has paid" and the completed title.
     */
    fun showPayResultText(it: OrderBean, statue: Int) {
        findViewById<LinearLayout>(R.id.ll_pay_result).visible()
        if (statue !in 6..7) {
            findViewById<TextView>(R.id.tv_pay_result_title).text = "乘客已支付"
            this.setTitleText("已完成")
        } else {
            findViewById<TextView>(R.id.tv_pay_result_title).text = "待乘客支付"
            this.setTitleText("待支付")
        }
        findViewById<TextView>(R.id.tv_pay_result_money).text = "￥" + it.data.orderMoney.toDouble()
            .toString()
        // Type "1" turns the small line into a link to the fee breakdown. Type "2" shows the tip
        // as a red-packet amount. Any other type leaves the line unchanged.
        when (orderType) {
            "1" -> {
                findViewById<TextView>(R.id.tv_pay_result_small_money).text = "查看收费明细"
                findViewById<TextView>(R.id.tv_pay_result_small_money).clickDelay {
                    startActivity<MajorMoneyDetailActivity>("orderId" to orderId, "orderType" to orderType)
                }

            }
            "2" -> {
                findViewById<TextView>(R.id.tv_pay_result_small_money).text = "其中含红包费用：¥" + it.data.tipMoney.toDouble().toString()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posted after the default back handling, 11022 first and then 11021.
        EventBus.getDefault().post(BaseEvent(11022))
        EventBus.getDefault().post(BaseEvent(11021))
    }

    /**
     * Maps orderState to the page title; codes outside 1 to 12 give an empty title.
     */
    private fun getSmallStatue(state: Int) = when (state) {

        1 -> "待接单"
        2 -> "待出发"
        3 -> "待到达预约地点"
        4 -> "待取货"
        5 -> "送货中"
        6 -> "已送达"
        7 -> "待支付"
        8 -> "需补差价"
        9 -> "已取货"
        10 -> "已取消"
        11 -> "改派中"
        12 -> "已支付差价"

        else -> ""

    }
}
