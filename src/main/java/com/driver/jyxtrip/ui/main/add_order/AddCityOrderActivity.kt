/*
 * Collects a city-to-city order step by step and then takes payment for it. Each picker opens
 * another activity, and that activity reports back through events handled in onEventMainThread.
 * Picks depend on one another in a fixed order: start city, end city, line, shift, then people
 * count and seats. The click guards enforce that order. clearByType wipes everything below a
 * changed pick. Payment goes through downOrder, which sends the order to WeChat, Alipay, UnionPay
 * or a QR page; the UnionPay result comes back in onActivityResult.
 */
package com.driver.jyxtrip.ui.main.add_order

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.clickDelay
import com.amap.api.location.AMapLocationListener
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseAlipayActivity
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.AlipayBean
import com.driver.jyxtrip.bean.LineBean
import com.driver.jyxtrip.bean.MajorListMoneyBean
import com.driver.jyxtrip.bean.QueryOrderMoneyBean
import com.driver.jyxtrip.bean.SeatBean
import com.driver.jyxtrip.bean.SelectClassBean
import com.driver.jyxtrip.bean.WxBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.netUtls.getUserId
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.MajorSureMoneyCarAdapter
import com.driver.jyxtrip.ui.adapter.SelectNumberAdapter
import com.driver.jyxtrip.utils.EasePopup.EasyPopup
import com.driver.jyxtrip.wxapi.WXPayEntryActivity
import com.unionpay.UPPayAssistEx
import org.jetbrains.anko.startActivity

class AddCityOrderActivity : BaseAlipayActivity() {

    /**
     * 1 while a boarding point is being picked and 2 for an alighting point; event 10028 uses it
     * to decide which address fields to fill.
     */
    var currentSiteType = 0
    /**
     * 1 for a start-city pick and 2 for an end-city pick; event 10025 reads it to decide which
     * city the result belongs to.
     */
    var selectCityLocation = 0
    /**
     * Created on first use by the factory passed to lazy.
     */
    val selectNumberAdapter by lazy(AddCityOrderSelectNumberAdapterFactory)
    var startCityName = ""
    var startCityId = ""
    var endCityName = ""
    var endCityId = ""
    var lineId = ""
    var lineName = ""
    var orderSource = 5
    /**
     * Set from the chosen shift's laveSeat and reset to -1 whenever the shift is cleared.
     */
    var hasPeopleNum = -1
    var classStartTime = ""
    var lineShiftDriverId = ""
    var carId = ""
    var driverId = ""
    var startAddress = ""
    var startLat = ""
    var startLon = ""
    var endAddress = ""
    var endLat = ""
    var endLon = ""
    /**
     * Filled by the location callback in initView, not by any picker.
     */
    var placementAddress = ""
    var placementLat = ""
    var placementLon = ""
    /**
     * -1 means no people count has been chosen yet; it is sent as-is to queryOrderMoney if still
     * unset.
     */
    var peopleNumber = -1
    var seatNumber = ""
    var laveSeatNumber = ""
    /**
     * -1 until a shift supplies its totalSeat, and -1 again whenever clearByType drops the shift.
     */
    var totalSeat = -1
    var serverCarModelId = ""
    var distance = "5"
    /**
     * Starts at -1 but is set to 1 in initView, together with the "不包车" label, before any fee
     * query can read it.
     */
    var travelMode = -1


    override fun setContentView() {
        setContentView(R.layout.activity_add_city_order)
    }

    /**
     * The location listener changes the placement fields only when errorCode is 0. The address is
     * overwritten only when non-empty, so an empty address keeps the previous one while lat/lon
     * still update. The fee list is appended to the adapter, not replaced, so calling this twice
     * would list the fees twice.
     */
    override fun initView() {
        setTitleText("添加订单")
        travelMode=1

        findViewById<TextView>(R.id.tv_car_type).text = "不包车"

        AMapKit.initLocation(this, AMapLocationListener {
            if (it.errorCode == 0) {
                if (!it.address.isNullOrEmpty()) {
                    placementAddress = it.address
                }
                placementLat = it.latitude.toString()
                placementLon = it.longitude.toString()
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view_money).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view_money).adapter = majorSureMoneyAdapter
        callorderType {
            majorSureMoneyAdapter.data.addAll(it)
            majorSureMoneyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Lazy, so the reference in initView above is safe: the adapter is built on first access
     * whatever the declaration order.
     */
    val majorSureMoneyAdapter: MajorSureMoneyCarAdapter by lazy(AddCityOrderMajorSureMoneyAdapterFactory)

    /**
     * Queries additional fees with orderType 3 and passes the parsed data list straight to
     * function without checking it for null.
     */
    private fun callorderType(function: (List<MajorListMoneyBean.MajorListMoneyDataBean>) -> Unit) {
        val map = getMapByAny()
        map["orderType"] = 3
        callNet(this, Api.queryAdditionalFee, map) { json ->
            val bean = gson.fromJson(json, MajorListMoneyBean::class.java)
            val data = bean.data
            function(data)
        }
    }

    override fun setOnclick() {
        // The rest of this method guards each picker so a later step cannot open before the step
        // it depends on has a value.
        findViewById<TextView>(R.id.tv_sure_dan).clickDelay(SubmitCityOrderAction(this))

        // 切换是否包车
        findViewById<LinearLayout>(R.id.ll_select_type).clickDelay { ShowCarTypePopupAction(this)() }

        // selectCityLocation is set before the start-city check, so it stays 2 even when the toast
        // blocks the picker.
        findViewById<LinearLayout>(R.id.ll_select_city_end).clickDelay {
            selectCityLocation = 2
            if (startCityName.isEmpty()) {
                Toast.makeText(this, "请先选择起点", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            startActivity<SelectCityStartActivity>("startCityId" to startCityId)
        }

        findViewById<LinearLayout>(R.id.ll_select_city_start).clickDelay {
            selectCityLocation = 1
            startActivity<SelectCityStartActivity>()
        }

        // Choosing a shift needs a lineId, which comes from event 10026 or from the single-result
        // case in callLine.
        findViewById<LinearLayout>(R.id.ll_select_car_num).clickDelay {
            if (lineId.isEmpty()) {
                Toast.makeText(this, "请先选择线路", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            startActivity<SelectClassActivity>(
                "lineId" to lineId,
                "startCityName" to startCityName,
                "endCityName" to endCityName
            )
        }
        findViewById<LinearLayout>(R.id.ll_select_car_line).clickDelay {
            if (startCityId.isEmpty() || endCityId.isEmpty()) {
                Toast.makeText(this, "请先选择起点和终点", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            startActivity<SelectLineActivity>(
                "endId" to endCityId,
                "startId" to startCityId
            )
        }

        findViewById<LinearLayout>(R.id.ll_start_point).clickDelay {
            if (startCityId.isEmpty()) {
                Toast.makeText(this, "请先选择起点城市", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            currentSiteType = 1
            startActivity<SelectStartPointActivity>(
                "startCityId" to startCityId,
                "name" to startCityName
            )
        }

        findViewById<LinearLayout>(R.id.ll_end_point).clickDelay {
            if (endCityId.isEmpty()) {
                Toast.makeText(this, "请先选择终点城市", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            currentSiteType = 2
            startActivity<SelectStartPointActivity>(
                "endCityId" to endCityId,
                "name" to endCityName
            )
        }

        // People count and seat pickers both need lineShiftDriverId, which only event 10027 sets.
        findViewById<LinearLayout>(R.id.ll_select_car_people_num).clickDelay {
            if (lineShiftDriverId.isEmpty()) {
                Toast.makeText(this, "请先选择班次", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            ShowPeopleNumPopupAction(this)()
        }

        findViewById<LinearLayout>(R.id.ll_select_number).clickDelay {
            if (lineShiftDriverId.isEmpty()) {
                Toast.makeText(this, "请先选择班次", Toast.LENGTH_SHORT).show()
                return@clickDelay
            }
            ShowSeatPopupAction(this)()
        }
    }

    /**
     * Appends the labels "1" to i, in order, to list; for example i = 3 adds "1", "2", "3", and i
     * <= 0 adds nothing.
     */
    internal fun addSeat(i: Int, list: MutableList<String>) {
        for (index in 0 until i) {
            list.add((index + 1).toString())
        }
    }

    /**
     * Looks up seats for the given shift id; the !! makes a null parse result throw instead of
     * reaching function.
     */
    internal fun callSeat(lineShiftDriverId: String, function: (SeatBean.DataBeanX) -> Unit) {

        val map = getMapByAny()
        map["id"] = lineShiftDriverId
        callNet(this, Api.querySeat, map) { json ->
            val bean = gson.fromJson(json, SeatBean::class.java)
            function(bean!!.data)
        }
    }

    /**
     * Runs the base handling first, then leaves the screen once Alipay reports success.
     */
    override fun aliPaySuccess() {
        super.aliPaySuccess()
        onBackPressed()
    }

    /**
     * Each pay button starts downOrder and dismisses the popup at once, without waiting for the
     * network reply. btn_cloud sends payType "4", btn_album sends "1" and btn_alipay sends "2".
     * btn_money dismisses the popup and closes the activity without calling downOrder. money is
     * used only by the QR action.
     */
    internal fun showPatTypeDialog(orderId: String, money: Double) {
        var pop: EasyPopup = DialogUtil.getPopupwindow(this, R.layout.pop_pay_city)
        pop.showDown(window.decorView)
        pop.contentView.findViewById<Button>(R.id.btn_money).clickDelay {
            pop.dismiss()
            finish()
        }

        pop.contentView.findViewById<Button>(R.id.button_cancel).clickDelay(AddCityOrderDismissPopupCallback(pop))

        pop.contentView.findViewById<Button>(R.id.btn_qr).clickDelay {
            PayQrCodeAction(this, orderId, money, pop)()
        }

        pop.contentView.findViewById<Button>(R.id.btn_cloud).clickDelay {
            downOrder("4", orderId) { NoOpAction() }
            DismissPopupAction(pop)()
        }
        pop.contentView.findViewById<Button>(R.id.btn_album).clickDelay {
            downOrder("1", orderId) { NoOpAction() }
            DismissPopupAction(pop)()
        }
        pop.contentView.findViewById<Button>(R.id.btn_alipay).clickDelay {
            downOrder("2", orderId) { NoOpAction() }
            DismissPopupAction(pop)()
        }
    }

    /**
     * Sends a pay request with orderType "3" and type "2" fixed, then branches on paytype to parse
     * the reply into the matching bean. function runs only on the QR branch, just before finish().
     */
    internal fun downOrder(paytype: String, orderId: String, function: () -> Unit) {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = "3"
        map["payType"] = paytype
        map["type"] = "2"
        callNet(this, Api.payTaxiOrder, map) { json ->
            if (paytype == "1") {
                // Type "1" reads a WxBean and hands its data to WXPayEntryActivity.
                val bean = gson.fromJson(json, WxBean::class.java)
                WXPayEntryActivity.to(
                    this,
                    1,
                    bean.data
                )
            }
            if (paytype == "2") {
                val bean = gson.fromJson(json, AlipayBean::class.java)
                payV2(bean.data)
            }
//        银联
            if (paytype == "4") {
                val bean = gson.fromJson(json, WxBean::class.java)
                // Voice playback is switched off before the UnionPay screen opens;
                // onActivityResult switches it back on.
                MyApplication.setPlayVoice(false)
                UPPayAssistEx.startPay(
                    this,
                    null,
                    null,
                    bean.data.tn,
                    "00"
                )
            }
//        二维码
            if (paytype == "3" || paytype == "") {
                val bean = gson.fromJson(json, AlipayBean::class.java)
                // With no QR URL the method returns after the toast, so the activity stays open
                // and function is not called.
                if (bean.data.isNullOrEmpty()) {
                    Toast.makeText(this, "无法使用二维码支付", Toast.LENGTH_SHORT).show()
                    return@callNet
                }
                startActivity<PayQrCodeActivity>(
                    "url" to bean.data
                )
                function()
                finish()
            }
        }
    }


    /**
     * Coordinates are sent as "lon,lat": for example startLon "113.3" and startLat "23.1" give
     * "113.3,23.1". Unset picks go out as their sentinels, such as -1 for peopleNumber and
     * totalSeat or empty strings.
     */
    internal fun callMoney(funciton: (QueryOrderMoneyBean.DataBean) -> Unit) {

        val map = getMapByAny()
        map["endLonLat"] = "$endLon,$endLat"
        map["lineId"] = lineId
        map["peopleNumber"] = peopleNumber
        map["seatNumber"] = seatNumber
        map["serverCarModelId"] = serverCarModelId
        map["startLonLat"] = "$startLon,$startLat"
        map["totalSeat"] = totalSeat
        map["travelMode"] = travelMode
        callNet(this, Api.queryOrderMoney, map) { json ->
            val bean = gson.fromJson(json, QueryOrderMoneyBean::class.java)
            val data = bean.data
            funciton(data)
        }
    }


    /**
     * The event!! makes a null event throw. Each code stores the picker's result and then calls
     * clearByType with a level that keeps the new value and drops everything that depended on the
     * old one.
     */
    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)

        when (event!!.code) {
            10025 -> {
                // A new start city calls clearByType(1), which also clears the end city and both
                // points, because the end-city picker is given startCityId.
                if (selectCityLocation == 1) {
                    startCityName = event.msg
                    startCityId = event.msgTwo
                    findViewById<TextView>(R.id.tv_start_point).text = startCityName
                    clearByType(1)
                }
                // A new end city keeps the cities but clears the line and everything below it,
                // then callLine tries to pick a line automatically.
                if (selectCityLocation == 2) {
                    endCityName = event.msg
                    endCityId = event.msgTwo
                    findViewById<TextView>(R.id.tv_end_point).text = endCityName
                    clearByType(2)
                    callLine()

                }
            }

            10026 -> {
                lineId = event.msg
                lineName = event.msgTwo
                findViewById<TextView>(R.id.tv_line).text = lineName
                // Level 3 keeps the new line but clears the shift, people count and seats chosen
                // for the previous line.
                clearByType(3)
            }

            10027 -> {
                // The shift arrives as JSON in msg and is parsed into the bean. Level 4 then
                // clears only the people count and seats.
                val bean = gson.fromJson(event.msg, SelectClassBean.DataBean::class.java)
                lineShiftDriverId = bean.lineShiftDriverId.toString()
                classStartTime = bean.startTime
                carId = bean.carId.toString()
                driverId = bean.driverId.toString()
                findViewById<TextView>(R.id.tv_select_class).text = bean.allTime
                laveSeatNumber = bean.laveSeatNumber
                totalSeat = bean.totalSeat
                hasPeopleNum = bean.laveSeat
                serverCarModelId = bean.serverCarModelId.toString()
                findViewById<TextView>(R.id.tv_driver).text = bean.name
                findViewById<TextView>(R.id.tv_car_num).text = bean.carLicensePlate
                clearByType(4)
            }

            10028 -> {
                if (currentSiteType == 1) {
                    startAddress = event.msg
                    startLat = event.msgTwo
                    startLon = event.msgthree
                    findViewById<TextView>(R.id.tv_up_point).text = startAddress
                    // Only the displayed text is shortened; startAddress keeps the full string.
                    // For example, a 20-character address shows its first 15 characters followed
                    // by "...".
                    if (startAddress.length > 15) {
                        findViewById<TextView>(R.id.tv_up_point).text =
                            startAddress.substring(0, 15) + "..."
                    }
                }
                if (currentSiteType == 2) {
                    endAddress = event.msg
                    endLat = event.msgTwo
                    endLon = event.msgthree
                    findViewById<TextView>(R.id.tv_down_point).text = endAddress
                    if (endAddress.length > 15) {
                        findViewById<TextView>(R.id.tv_down_point).text =
                            endAddress.substring(0, 15) + "..."
                    }
                }
            }
        }
    }

    /**
     * Asks for the lines between the chosen cities for this driver.
     */
    private fun callLine() {
        val map = getMapByAny()
        map["driverId"] = com.driver.jyxtrip.netUtls.getUserId()
        map["endId"] = endCityId
        map["startId"] = startCityId
        callNet(this, Api.queryLines_by_line, map) { json ->
            val bean = gson.fromJson(json, LineBean::class.java)
            // The condition holds only when exactly one line comes back; with zero or several
            // lines, lineId stays empty and the user must pick one.
            if (!bean.data.isEmpty() && bean.data.size <= 1) {
                lineId = bean.data[0].id.toString()
                lineName = bean.data[0].name
                findViewById<TextView>(R.id.tv_line).text = lineName
                clearByType(3)
            }
        }
    }

    /**
     * The thresholds cascade, so a lower i clears more levels. i = 4 clears only the people count
     * and seats. i = 3 also clears the shift. i = 2 also clears the line and the alighting point.
     * i = 1 also clears the end city and both points. The start city is not cleared at any level.
     */
    private fun clearByType(i: Int) {
        if (i < 5) {
            findViewById<TextView>(R.id.tv_select_people_num).text = ""
            peopleNumber = -1
            seatNumber = ""
            findViewById<TextView>(R.id.rv_select_zw).text = ""
        }
        if (i < 4) {
            lineShiftDriverId = ""
            classStartTime = ""
            carId = ""
            driverId = ""
            findViewById<TextView>(R.id.tv_select_class).text = ""
            laveSeatNumber = ""
            totalSeat = -1
            hasPeopleNum = -1
            serverCarModelId = ""
            findViewById<TextView>(R.id.tv_driver).text = ""
            findViewById<TextView>(R.id.tv_car_num).text = ""
        }
        if (i < 3) {
            lineId = ""
            lineName = ""
            findViewById<TextView>(R.id.tv_line).text = ""
            endAddress = ""
            endLat = ""
            endLon = ""
            findViewById<TextView>(R.id.tv_down_point).text = ""
        }
        if (i < 2) {
            endCityName = ""
            endCityId = ""
            findViewById<TextView>(R.id.tv_end_point).text = ""
            endAddress = ""
            endLat = ""
            endLon = ""
            findViewById<TextView>(R.id.tv_down_point).text = ""
            startAddress = ""
            startLat = ""
            startLon = ""
            findViewById<TextView>(R.id.tv_up_point).text = ""
        }
    }

    /**
     * Any non-null data, whatever the requestCode, restores voice playback and leaves the screen.
     * A pay_result other than the three listed values shows no toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理银联手机支付控件返回的支付结果
        if (data != null) {
            val str = data.extras?.getString("pay_result")
            str?.let {
                when (it) {
                    "success" -> Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
                    "cancel" -> Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show()
                    "fail" -> Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }
            MyApplication.setPlayVoice(true)
            onBackPressed()
        }
    }

}
