/*
 * Shows a pushed order offer as a dialog-style screen with a map, order details and a countdown on
 * the confirm button. In onCreate the map is set up, the order detail is requested and the timer
 * is started. The detail response fills mainData and the view: it adds markers, draws routes, sets
 * labels per order type and speaks an announcement. Pressing the button either grabs the order
 * over the network (type 1) or goes straight on (type 2). In both cases the dialog closes and
 * toTrip opens the screen matching orderType. Lifecycle calls are forwarded to the map view, and
 * the timer is cancelled on destroy.
 */
package com.driver.jyxtrip.ui.main

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sinata.xldutils.activitys.DialogActivity
import cn.sinata.xldutils.utils.Toast
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.sysErr
import cn.sinata.xldutils.utils.visible
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.netUtls.timeOver
import com.driver.jyxtrip.ui.UiUtil
import com.driver.jyxtrip.ui.adapter.SmallUserImgAdapter
import com.driver.jyxtrip.ui.main.small_cargo.SmallCargoActivity
import com.driver.jyxtrip.ui.to_city.TripCityActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.item_get_order.*
import kotlinx.android.synthetic.main.item_map_market.view.*
import org.jetbrains.anko.startActivity

class GetOrderFragment : DialogActivity() {
    override fun setContentLayout(): Int {
        return R.layout.item_get_order
    }

    override fun initView() {
    }

    /**
     * Assigned in onCreate and cancelled in onDestroy.
     */
    lateinit var time: CountDownTimer
    val orderId by lazy {
        intent?.getStringExtra("orderId")
    }
    val orderType by lazy {
        intent?.getStringExtra("orderType")
    }
    /**
     * Defaults to -1 when the extra is absent, which would pass -1000 ms to the timer.
     */
    val timeDown by lazy {
        intent?.getIntExtra("time", -1)
    }
    /**
     * Selects what the confirm button does: 1 grabs the order, 2 only proceeds. With the default
     * -1, neither branch of the click handler matches, so the button does nothing.
     */
    val type by lazy {
        intent?.getIntExtra("type", -1)
    }

    val smallUserImgAdapter: SmallUserImgAdapter by lazy {
        SmallUserImgAdapter()
    }

    /**
     * 高德地图对象
     */
    lateinit var aMap: AMap

    /**
     * 订单详情数据
     */
    var mainData: OrderBean.DataBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before callOrderDetail, because that response callback adds markers and lines
        // to aMap.
        aMap = AMapKit.initMap(savedInstanceState, map_view)

        callOrderDetail()

        var strBtn = "抢单"
        if (type == 2) {
            strBtn = "确定"
        }
        // The countdown length is given in seconds and converted to milliseconds, e.g. 30 becomes
        // 30000. When the callback value reaches 0 the dialog closes; any other value is appended
        // to the label, e.g. "抢单12S".
        time = (timeDown!!.toLong() * 1000L).timeOver {
            if (it == 0) {
                finish()
            } else {
                tv_sure.text = strBtn + "${it}S"
            }
        }

        tv_close.clickDelay {
            finish()
        }

        tv_sure.clickDelay {
            when {
                type == 1 -> {
                    showGetOrder()
                }
                type== 2 -> {
                    // This dialog is closed first so it is not left under the trip screen, which
                    // is the one the order type calls for, as after a grab.
                    onBackPressed()
                    toTrip()
                }
            }
        }
    }


    // The map view set up in onCreate follows the dialog: paused and resumed with it, destroyed
    // with it.
    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        map_view.onDestroy()
        // Cancelling stops the timer from calling finish or updating the button after the screen
        // is gone.
        time.cancel()
    }

    /**
     * 设置订单初级详情
     */
    private fun callOrderDetail() {
        val param = getMapByAny()
        // Missing ids are sent as empty strings rather than left out.
        param["orderId"] = orderId ?: ""
        param["orderType"] = orderType ?: ""
        // The driver's current position from the application object is sent along with the order
        // ids.
        param["lat"] = MyApplication.location.latitude
        param["lon"] = MyApplication.location.longitude
        callNet(Api.queryPushOrder, param) {
            val data = Gson().fromJson<OrderBean>(it, OrderBean::class.java).data
            mainData = data
            data.sysErr()
            val start = createView(R.layout.item_map_market, this)
            val end = createView(R.layout.item_map_market, this)
            start.iv_img.setImageResource(R.mipmap.starting_point)
            end.iv_img.setImageResource(R.mipmap.end_point)
            //添加标记图
            AMapKit.addMarker(aMap, data.startLat, data.startLon, start, "")
            AMapKit.addMarker(aMap, data.endLat, data.endLon, end, "")
            //时间显示
            tv_time.text = data.travelTime
            //设置订单类型名称

            tv_car_type.text = UiUtil.getNameByType(orderType!!) + "订单"
            // The distance label is hidden along with the end address, since there is no end point
            // to measure to.
            tv_remark.visibility = if (data.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
            tv_end.visibility =
                if (data.endAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
            tv_tance.visibility =
                if (data.endAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!data.remark.isNullOrEmpty()) {
                tv_remark.text = data.remark
            }
            // For orderType "1" the tip label is hidden. A rideType of "3" adds the carpool hint
            // and the passenger count.
            if (orderType == "1") {
                tv_money.gone()
                if (data.rideType == "3") {
                    tv_title_hint.text = "拼车"
                    tv_title_hint.visible()
                    tv_name.text = "乘坐人数共${data.peopleNumber}人"
                    tv_name.visible()
                }
            }

            // Types 4 and 5 are small cargo orders. Remark and tip are hidden, and contact, item
            // kind and count, photos and any urgent fee are shown instead.
            if (orderType == "5" || orderType == "4") {
                if (data.arriveTimeExpect.isNotEmpty() && data.arriveTimeExpect.length > 0) {
                    tv_expect_time.text = "要求送达时间：${data.arriveTimeExpect}"
                    tv_expect_time.visible()
                }
                tv_money.gone()
                tv_remark.gone()
                tv_name.visible()
                ll_cargo_num.visible()
                tv_cargo_money.visible()
                tv_name.text = data.nickName + "-" + data.phone

                // This local type shadows the type property, but only inside this block.
                var type = if (data.cargoType == "1") {
                    "普通小件X"
                } else {
                    "贵重物品X"
                }
                tv_cargo_num.text = type + "${data.peopleNumber}"

                recycler_view_user_img.layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                recycler_view_user_img.adapter = smallUserImgAdapter
                // The image string is comma separated, e.g. "a.jpg,b.jpg" gives two items. An
                // empty string still gives one empty item.
                val imgList = data.userImg.split(",")
                // Appends to whatever the adapter already holds.
                smallUserImgAdapter.data.addAll(imgList)
                smallUserImgAdapter.notifyDataSetChanged()

                // Only a positive fee is shown, formatted with doubleTwo, followed by 元加急费.
                // Otherwise the label is hidden.
                if (data.tipMoney != null && data.tipMoney > 0) {
                    tv_cargo_money.text = "${data.tipMoney.doubleTwo()}元加急费"
                } else {
                    tv_cargo_money.gone()
                }
            }

            tv_start.text = data.startAddress
            tv_end.text = data.endAddress
            // This text is set for every type, even where tv_money was hidden above.
            tv_money.text = data.tipMoney.toDouble().toString() + "元小费"
            tv_reassign.text = data.type

            // Without end coordinates, the camera centres on the start and the spoken notice names
            // only the start address. Otherwise a line is drawn between the two points and a route
            // is requested; its distance fills tv_tance and is included in the notice.
            if (data.endLat == null || data.endLon == null) {
                AMapKit.moveCamera(
                    aMap,
                    LatLng(
                        data.startLat,
                        data.startLon
                    )
                )
                //提示订单来源
                MyApplication.tTsManager.setVideoText("收到新的" + UiUtil.getNameByType(orderType!!) + "订单，从${data.startAddress}出发")
            } else {
                //连线并移动
                AMapKit.drawLineAndMove(
                    this,
                    aMap,
                    LatLng(data.startLat, data.startLon),
                    LatLng(data.endLat, data.endLon),
                    100
                )

                AMapKit.initRouteLine(
                    this,
                    LatLng(data.startLat, data.startLon),
                    LatLng(data.endLat, data.endLon)
                ) { _, lineTance, _ ->
                    tv_tance.text = "全程约" + AMapKit.getTance(lineTance)
                    MyApplication.tTsManager.setVideoText("收到新的" + UiUtil.getNameByType(orderType!!) + "订单，从${data.startAddress}出发，全程约${AMapKit.getTance(
                        lineTance
                    )}"
                    )
                }

            }

            // A second route request, from the driver's current position to the pickup point,
            // gives the "距您约" distance shown in the title.
            AMapKit.initRouteLine(
                this,
                LatLng(MyApplication.location.latitude, MyApplication.location.longitude),
                LatLng(data.startLat, data.startLon)
            ) { _, lineTance, _ ->
                tv_title.text = "距您约" + AMapKit.getTance(lineTance)
            }

        }
    }

    /**
     * The grab request sends the same ids as the detail request. Only on success does it toast,
     * close the dialog and open the trip screen.
     */
    fun showGetOrder() {
        val param = getMapByAny()
        param["orderId"] = orderId ?: ""
        param["orderType"] = orderType ?: ""
        callNet(Api.grabOrder, param) {
            Toast.create(this).show("抢单成功")
            onBackPressed()
            toTrip()
        }
    }

    /**
     * Picks the follow-up screen by orderType and passes the same ids on. Any other value opens
     * nothing.
     */
    private fun toTrip() {
            when (orderType) {
                "1" -> {
                    // For type "1" nothing opens until the detail response has set mainData,
                    // because rideType "3" must pick the carpool screen.
                    if (mainData != null) {
                        if (mainData?.rideType == "3") {
                            startActivity<TripPoolingActivity>(
                                "orderId" to orderId,
                                "orderType" to orderType
                            )
                        } else {
                            startActivity<TripActivity>(
                                "orderId" to orderId,
                                "orderType" to orderType
                            )
                        }
                    }

                }
                "2" -> {
                    startActivity<TripActivity>("orderId" to orderId, "orderType" to orderType)
                }
                "3" -> {
                    startActivity<TripCityActivity>("orderId" to orderId, "orderType" to orderType)
                }
                "5", "4" -> {
                    //小件
                    startActivity<SmallCargoActivity>(
                        "orderId" to orderId,
                        "orderType" to orderType
                    )
                }
            }
    }
}
