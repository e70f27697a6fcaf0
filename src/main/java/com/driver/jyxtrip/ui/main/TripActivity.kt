/*
 * Drives the screen for one order, named by the orderId and orderType intent extras, through the
 * states it handles (2 to 6). onCreate builds the map. initView then loads the order through
 * queryOrderInfo, starts location updates, wires the controls and begins a three-second status
 * poll that feeds the shared cancel view. Once orderBean has loaded, showStatueMapUI redraws
 * markers, route line, title and slide text for the current orderState. Swipes post the next state
 * to Api.process and, on success, raise orderState locally and redraw, while location fixes move
 * the car marker and a one-second timer counts the wait in state 4.
 */
package com.driver.jyxtrip.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setColorBuild
import cn.sinata.xldutils.utils.visible
import cn.sinata.xldutils.utils.Utils
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Polyline
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.bean.OrderSimpleData
import com.driver.jyxtrip.bean.RessignBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.MyUtils
import com.driver.jyxtrip.utils.view.SlidingButton
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_trip.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit
import com.driver.jyxtrip.R

class TripActivity : MyBaseActivity() {
    /**
     * Read from the intent on first use and sent with every request; showUi also compares it with
     * "1" to hide the tip label.
     */
    val orderType by lazy {
        intent.getStringExtra("orderType")
    }
    val orderId by lazy {
        intent.getStringExtra("orderId")
    }
    /**
     * Assigned in onCreate from the map_view MapView; because it is lateinit, reading it before
     * that throws.
     */
    lateinit var aMap: AMap
    /**
     * Set by startTimeStart so that repeated redraws in state 4 do not start a second waiting
     * timer.
     */
    var isTimeStart = false
    /**
     * getAllMark creates these markers once and then reuses them. makeMarker and startMarker both
     * sit at the order's start coordinates, endMarker sits at its end coordinates, and carMarker
     * follows location fixes.
     */
    var makeMarker: Marker? = null
    var startMarker: Marker? = null
    var endMarker: Marker? = null
    var carMarker: Marker? = null
    /**
     * The route polyline that is currently drawn; addline removes it before drawing a new one.
     */
    var markerLine: Polyline? = null
    /**
     * Filled only by the queryOrderInfo response. The map, police, navigation, swipe, phone and
     * location handlers check isInitialized before reading it.
     */
    lateinit var orderBean: OrderBean
    override fun setContentView() {
        setContentView(R.layout.activity_trip)
    }

    /**
     * callOrder records the order in MyApplication before any request goes out. addSockectCancel
     * starts a polling loop that keeps running until onDestroy clears the handler.
     */
    override fun initView() {
        setTitleText("准备出发-去接客户-等待客户-服务中")
        tv_Right.text = "申请改派"
        callOrder()
        initMineLocation()
        onclick()
        addSockectCancel()
        MyApplication.getInstance()!!.initUpPoint()
    }

    /**
     * Main-looper handler that carries the status poll; onDestroy clears all of its callbacks by
     * passing a null token.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Built with this activity, registered with MyApplication in addSockectCancel, removed in
     * onDestroy, and given each poll result in between.
     */
    private val cancelView = SockectCancelOrderStatueView(this)
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // Only request code 1006 closes the screen; other denied requests are left to the base
        // class.
        if (requestCode == 1006) {
            onBackPressed()
        }
    }

    private fun addSockectCancel() {
        // The first poll runs at once, before cancelView is registered.
        checkOrderStatue()
        MyApplication.addOrderView(cancelView)
    }

    /**
     * Self-rescheduling loop. Each call sends one request and queues the next call 3000 ms later
     * without waiting for the response, so calls are spaced 3000 ms apart no matter how long each
     * request takes.
     */
    fun checkOrderStatue() {
        var map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        callNet(this, false, Api.orderStateSocket, map) {
            // Each response is parsed into OrderSimpleData and passed straight to cancelView.
            cancelView.orderInfo(gson.fromJson(it, OrderSimpleData::class.java))
        }
        handler?.postDelayed({ checkOrderStatue() }, 3000)
    }

    override fun onBackPressed() {
        // Posts event 11020 on this exit path; finish posts the same event as well.
        EventBus.getDefault().post(BaseEvent(11020))
        super.onBackPressed()
    }

    override fun finish() {
        EventBus.getDefault().post(BaseEvent(11020))
        super.finish()
    }

    override fun setOnclick() {
    }

    /**
     * Wires every control. Each handler reads orderBean.data.orderState at tap time, so it follows
     * the local state changes that a successful swipe makes.
     */
    private fun onclick() {
        tv_Right.clickDelay {
            // Asks the server for the reassignment fee first. A null or empty amount opens
            // ReassignActivity directly; otherwise a confirm dialog quotes the amount and passes
            // it on as money.
            callNet(this, Api.queryReassignMoney, getMapByAny().apply {
                put("orderId", orderId)
                put("orderType", orderType)
            }) {
                val amount = gson.fromJson(it, RessignBean::class.java).data.amount
                if (amount.isNullOrEmpty()) {
                    startActivity<ReassignActivity>("orderId" to orderId, "orderType" to orderType)
                } else {
                    DialogUtil.getDelAndSureDialog(this, "现在改派将收取${amount}元改派费，您是否要进行改派？", {}) {
                        startActivity<ReassignActivity>("orderId" to orderId, "orderType" to orderType, "money" to amount)
                    }
                }
            }
        }
        // Until queryOrderInfo has answered there is no order to act on: taps and swipes do
        // nothing.
        iv_move.setOnClickListener {
            if (!::orderBean.isInitialized) return@setOnClickListener
            // Frames the points that matter for each state: states 2 and 3 show the pickup marker
            // and the car, 4 centres on the car alone, and 5 and 6 show the car and the end marker
            // when one exists.
            when (orderBean.data.orderState) {
                2, 3 -> {
                    AMapKit.moveCamera(aMap, makeMarker!!.position, carMarker!!.position)
                }
                4 -> {
                    AMapKit.moveCamera(aMap, carMarker!!.position)
                }
                5, 6 -> {
                    if (endMarker == null) {
                        AMapKit.moveCamera(aMap, carMarker!!.position)
                    } else {
                        AMapKit.moveCamera(aMap, carMarker!!.position, endMarker!!.position)
                    }
                }
            }
        }
        iv_police.clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            // Dials the order's emergencyCall number.
            MyUtils.getInstans().CallPhone(this@TripActivity, orderBean.data.emergencyCall)

        }
        iv_to_gd.clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            // Navigation targets follow the camera logic: the pickup point in states 2 and 3, no
            // target in state 4 (only a toast), and the end point in states 5 and 6 when it
            // exists.
            when (orderBean.data.orderState) {
                2, 3 -> {
                    AMapKit.startNavi(carMarker!!.position.latitude, carMarker!!.position.longitude,
                            makeMarker!!.position.latitude, makeMarker!!.position.longitude, this@TripActivity)
                }
                4 -> {
                    showToast("没有终点，无法导航")
                }
                5, 6 -> {
                    if (endMarker == null) {
                        Toast.makeText(this@TripActivity, "暂无终点", Toast.LENGTH_SHORT).show()
                    } else {
                        AMapKit.startNavi(carMarker!!.position.latitude, carMarker!!.position.longitude,
                                endMarker!!.position.latitude, endMarker!!.position.longitude, this@TripActivity)
                    }
                }
            }
        }

        // Each swipe moves the order one step, 2 to 3, 3 to 4 or 4 to 5. orderState changes only
        // inside the first callback, so a request that never calls it leaves the screen as it was.
        // States 5 and 6 open the payment-type popup instead of posting a state.
        slide_btn.setOnSwipeListener {
            if (!::orderBean.isInitialized) return@setOnSwipeListener
            when (orderBean.data.orderState) {
                2 -> {
                    callStatue(3, {
                        orderBean.data.orderState = 3
                        showStatueMapUI(orderBean)
                    }, {
                    })
                }
                3 -> {
                    callStatue(4, {
                        orderBean.data.orderState = 4
                        showStatueMapUI(orderBean)
                    }, {
                    })
                }
                4 -> {
                    callStatue(5, {
                        orderBean.data.orderState = 5
                        showStatueMapUI(orderBean)
                    }, {
                    })
                }
                5, 6 -> {
                    showMoneyTypeDialog()
                }
            }
        }
        iv_phone.clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            Utils.callPhone(this@TripActivity, orderBean.data.phone)
        }
    }

    /**
     * Posts the requested state together with the last coordinates in MyApplication.location. The
     * two lambdas are wrapped in CallStatueClickFunction and CallStatueClickFailFunction before
     * being handed to callNet.
     */
    internal fun callStatue(state: Int, click: () -> Unit,
                            clickFail: () -> Unit) {
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        map["state"] = state
        map["lat"] = MyApplication.location.latitude
        map["lon"] = MyApplication.location.longitude
        callNet(this, Api.process, map, CallStatueClickFunction(click), CallStatueClickFailFunction(clickFail))
    }

    /**
     * Shows the popup below the window's decor view. payType is one IntRef starting at 1, and the
     * confirm listener and both select listeners receive that same object, so the confirm listener
     * sees any value the select listeners store in it.
     */
    internal fun showMoneyTypeDialog() {
        var pop = DialogUtil.getPopupwindow(this, R.layout.dialog_select_pay_type)
        val payType = Ref.IntRef().apply { element = 1 }
        pop.showDown(window.decorView)
        pop.contentView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            pop.dismiss()
        }
        pop.contentView.findViewById<TextView>(R.id.tv_ok).setOnClickListener(MoneyTypeConfirmListener(this, pop, payType))
        pop.contentView.findViewById<TextView>(R.id.tv_select_ok).setOnClickListener(PayTypeOneSelectListener(pop, payType))
        pop.contentView.findViewById<TextView>(R.id.tv_select_or).setOnClickListener(PayTypeTwoSelectListener(pop, payType))
    }


    private fun initMineLocation() {
        // Each non-null fix replaces MyApplication.aMapLocation and moves the car marker. The
        // route label is then recomputed with isMove false, so fixes never move the camera; state
        // 4 does nothing further.
        AMapKit.initLocation(this, AMapLocationListener {
            if (it != null) {
                MyApplication.aMapLocation = it
                carMarker?.position = LatLng(it.latitude, it.longitude)
            }
            // A fix may come before the order has loaded: there is nothing to draw yet.
            if (!::orderBean.isInitialized) return@AMapLocationListener
            when (orderBean.data.orderState) {
                2, 3 -> {
                    changeCarThree(false)
                }
                4 -> {
                }
                5, 6 -> {
                    changeCarFive(false)
                }
            }
        })
    }

    private fun changeCarThree(isMove: Boolean) {
        // Needs both the pickup marker and the car marker. The route runs from pickup to car, and
        // the car label shows the distance returned for that route.
        if (makeMarker == null || carMarker == null) return
        AMapKit.initRouteLine(this, makeMarker!!.position, carMarker!!.position) { allLine, distance, time ->
            carMarker!!.setIcon(AMapKit.getIcon(creatCarView("距预约点" + AMapKit.getTance(distance))))
            addline(allLine)
            if (isMove) {
                AMapKit.moveCamera(aMap, makeMarker!!.position, carMarker!!.position)
            }
        }
    }

    /**
     * With no end marker, the car gets the plain icon without a label. Otherwise the route runs
     * from car to end, and the label shows the remaining distance and the minutes left with any
     * fraction dropped by toInt.
     */
    private fun changeCarFive(isMove: Boolean) {
        when {
            carMarker == null || endMarker == null -> {
                carMarker?.setIcon(AMapKit.getIcon(creatCarView()))
                if (isMove) {
                    AMapKit.moveCamera(aMap, carMarker!!.position)
                }
            }
            else -> {
                AMapKit.initRouteLine(this, carMarker!!.position, endMarker!!.position) { allLine, distance, time ->
                    addline(allLine)
                    carMarker!!.setIcon(AMapKit.getIcon(creatCarView("剩余${AMapKit.getTance(distance)}\n预计还需${time.toInt()}分钟")))
                    if (isMove) {
                        AMapKit.moveCamera(aMap, carMarker!!.position, endMarker!!.position)
                    }
                }
            }
        }
    }

    /**
     * The order is stored as current in MyApplication before the request, so readers of those
     * fields see it even while it is still loading.
     */
    private fun callOrder() {
        MyApplication.currentOrderId = orderId
        MyApplication.currentOrderType = orderType
        val map = getMapByAny()
        map["orderId"] = orderId
        map["orderType"] = orderType
        callNet(this, Api.queryOrderInfo, map) {
            // This assignment is what enables the handlers guarded by isInitialized.
            orderBean = gson.fromJson(it, OrderBean::class.java)
            showUi(orderBean)
        }
    }

    private fun showUi(orderBean: OrderBean?) {
        if (orderBean != null) {
            tv_name.text = orderBean.data.nickName
            // historyNum is shown as a whole number of rides; for example 3.0 is shown as 3.
            tv_car_num.text = "${orderBean.data.historyNum.toInt()}次乘车"
            tv_time.text = orderBean.data.travelTime_
            tv_start_address.text = orderBean.data.startAddress
            tv_end_address.text = orderBean.data.endAddress
            // The end address is hidden when it is null or empty, matching the no-end-point cases
            // in navigation and framing.
            tv_end_address.visibility = if (orderBean.data.endAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (orderType == "1") {
                tv_red_money.gone()
            }
            tv_red_money.text = "${orderBean.data.tipMoney.toDouble()}元红包"
            showStatueMapUI(orderBean)
        }
    }

    /**
     * Creates any missing marker once and then hides every marker and the line, so that
     * showStatueMapUI can show only the ones the current state needs.
     */
    private fun getAllMark(orderBean: OrderBean) {
        if (makeMarker == null) {
            val markMake = createView(R.layout.item_map_market_make, this)
            markMake.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.trip_yuyue)
            makeMarker = AMapKit.addMarker(aMap, orderBean.data.startLat, orderBean.data.startLon, markMake, "")
        }
        makeMarker!!.isVisible = false
        if (startMarker == null) {
            val mark = createView(R.layout.item_map_market, this)
            mark.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.starting_point)
            startMarker = AMapKit.addMarker(aMap, orderBean.data.startLat, orderBean.data.startLon, mark, "")
        }
        startMarker!!.isVisible = false
        if (endMarker == null) {
            val ends = createView(R.layout.item_map_market, this)
            ends.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.end_point)
            endMarker = AMapKit.addMarker(aMap, orderBean.data.endLat, orderBean.data.endLon, ends, "")
        }
        endMarker?.isVisible = false
        if (carMarker == null) {
            // The car marker starts at MyApplication.location, and later location fixes move it.
            carMarker = AMapKit.addMarker(aMap, MyApplication.location.latitude, MyApplication.location.longitude, creatCarView(""), "")
        }
        carMarker!!.isVisible = false
        markerLine?.isVisible = false
    }

    /**
     * Car marker view with its hint label shown; the overload with no argument hides the label
     * instead.
     */
    fun creatCarView(content: String): View {
        val cars = createView(R.layout.item_map_market, this)
        cars.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.car_trip)
        cars.findViewById<TextView>(R.id.tv_hint).visible()
        cars.findViewById<TextView>(R.id.tv_hint).setText(content)
        return cars
    }

    fun creatCarView(): View {
        val cars = createView(R.layout.item_map_market, this)
        cars.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.car_trip)
        cars.findViewById<TextView>(R.id.tv_hint).gone()
        return cars
    }

    fun creatCarViewHint(content: String): View {
        val cars = createView(R.layout.item_map_market, this)
        cars.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.car_trip)
        cars.findViewById<TextView>(R.id.tv_hint).visible()
        // Colours content from index 4 to its end in main_yellow. With the four-character prefix
        // that startTimeStart uses, exactly the elapsed-time part is highlighted.
        cars.findViewById<TextView>(R.id.tv_hint).setColorBuild(this@TripActivity, content, R.color.main_yellow, 4, content.length)
        return cars
    }

    /**
     * Called after the order loads and after each successful swipe. It hides everything and shows
     * the reassign button again, then each state decides what becomes visible.
     */
    internal fun showStatueMapUI(orderBean: OrderBean) {
        getAllMark(orderBean)
        tv_Right.visible()
        when (orderBean.data.orderState) {
            2, 3 -> {
                if (orderBean.data.reassign == 1) {//改派操作是否开启
                    tv_Right.gone()
                }
                iv_to_gd.visible()
                makeMarker?.isVisible = true
                carMarker?.isVisible = true
                changeCarThree(true)
                // Leaving state 4 for 2 or 3 stops the waiting timer.
                closeTimeStart()
                if (orderBean.data.orderState == 2) {//准备出发
                    slide_btn.changeButtonText("出发前往预约地点")
                    setTitleText("准备出发")
                } else {
                    slide_btn.changeButtonText("到达预约地点")
                    setTitleText("去接客户")
                }
            }
            4 -> {
                if (orderBean.data.reassign == 1) {//改派操作是否开启
                    tv_Right.gone()
                }
                iv_to_gd.gone()
                closeLine()
                carMarker?.isVisible = true
                // Seconds elapsed since waitTime seed the counter. For example, a waitTime 150000
                // ms before now gives 150.
                startTimeStart(((System.currentTimeMillis() - DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", orderBean.data.waitTime)) / 1000).toInt())
                AMapKit.moveCamera(aMap, carMarker!!.position)
                setTitleText("等待客户")
                slide_btn.changeButtonText("乘客已上车")
            }
            5, 6 -> {
                closeTimeStart()
                iv_to_gd.visible()
                // The reassign button stays hidden in states 5 and 6 whatever the reassign flag
                // says.
                tv_Right.gone()
                startMarker?.isVisible = true
                endMarker?.isVisible = true
                carMarker?.isVisible = true
                changeCarFive(true)
                setTitleText("服务中")
                slide_btn.changeButtonText("送达该乘客")
            }
        }
    }

    private fun startTimeStart(waitTime: Int) {
        if (!isTimeStart) {
            isTimeStart = true
            refreshTime(waitTime) {
                // On each tick the car icon is rebuilt with the elapsed time formatted by
                // AMapKit.getTimeType.
                carMarker!!.setIcon(AMapKit.getIcon(creatCarViewHint("您已等待${AMapKit.getTimeType(it)}")))
            }
        }
    }


    private var timeDisposable: Disposable? = null
    /**
     * Replaces any timer that is still running. The new one ticks every second on the main thread
     * and stops on destroy through bindUntilEvent; RefreshTimeConsumer receives the starting
     * waitTime and the callback that redraws the car label.
     */
    private fun refreshTime(waitTime: Int, click: (valueTime: Int) -> Unit) {
        if (timeDisposable != null && !timeDisposable!!.isDisposed)
            timeDisposable!!.dispose()
        timeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(100000000)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(RefreshTimeConsumer(waitTime, click))
    }

    private fun closeTimeStart() {
        // Does nothing when no timer has been started.
        timeDisposable?.dispose()

    }

    /**
     * Clears the handler's status poll, unregisters cancelView and disposes the timer, so neither
     * loop keeps running after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        MyApplication.removeOrderView(cancelView)
        closeTimeStart()
    }

    /**
     * Removing the previous line first means only one route is on the map at a time.
     */
    private fun addline(allLine: List<LatLng>) {
        closeLine()
        markerLine = AMapKit.drawLine(this, aMap, allLine)
    }

    fun closeLine() {
        // Removes the line from the map but keeps the reference, which addline replaces the next
        // time it draws.
        markerLine?.remove()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map is built after super.onCreate, from the map_view in the content view, and
        // savedInstanceState is passed on to AMapKit.initMap.
        aMap = AMapKit.initMap(savedInstanceState, findViewById<MapView>(R.id.map_view))

    }

    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // Event 10004 clears the current order fields in MyApplication and then finishes; 11021
        // only finishes; other codes are ignored.
        when (event!!.code) {
            10004 -> {
                MyApplication.currentOrderId = ""
                MyApplication.currentOrderType = ""
                finish()
            }
            11021 -> {
                finish()
            }
            else -> {
            }
        }
    }
}
