/*
 * Shows a driver one order and walks it through its states on a map: 2 "准备出发" (ready to depart), 3
 * "去接客户" (going to pick up), 4 "等待客户" (waiting) and 5/6 "服务中" (in service). callOrder fetches the
 * order, stores it in the lateinit orderBean and calls showStatueMapUI, which uses getAllMark to
 * create the markers once and then shows only those the state needs. Location fixes, a five-second
 * order-state poll and the cancel listener run independently and share orderBean, the markers and
 * the route line. A swipe leads to goStatueTwo, which raises the state, reports it through
 * callStatue and redraws the screen if the server accepts.
 */
package com.driver.jyxtrip.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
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
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.driver_server.CancelActivity
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.MyUtils
import com.driver.jyxtrip.utils.view.SlidingButton
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class TripPoolingDetailActivity : MyBaseActivity() {

    lateinit var orderBean: OrderBean
    /**
     * Read lazily from the launching intent on first use. Each is null if its extra is missing.
     */
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }
    val carpooling by lazy { intent.getStringExtra("carpooling") }

    lateinit var aMap: AMap
    var startMarker: Marker? = null
    var makeMarker: Marker? = null
    var carMarker: Marker? = null
    var endMarker: Marker? = null
    var markerLine: Polyline? = null
    /**
     * Drives the five-second poll in checkOrderStatue. onDestroy clears every pending callback,
     * which is the only thing that stops the loop.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Registered with MyApplication in addSockectCancel and removed in onDestroy. A cancel notice
     * for any other order id is ignored.
     */
    private val cancelView = object : MyApplication.OrderStatueView {
        override fun cancelOrder(orderId: String) {
            if (orderId == this@TripPoolingDetailActivity.orderId)
                finish()
        }
    }

    /**
     * Holds the per-second waiting timer used in state 4. isTimeStart is set by startTimeStart and
     * is not cleared anywhere here, so only the first call in this screen's life starts a timer.
     */
    private var timeDisposable: Disposable? = null
    var isTimeStart = false


    override fun setContentView() {
        setContentView(R.layout.activity_trip_pooling)
    }


    /**
     * callOrder only starts an asynchronous fetch. The location listener, click handlers and
     * polling begin at once, which is why each of them checks orderBean.isInitialized.
     */
    override fun initView() {
        setTitleText("准备出发-去接客户-等待客户-服务中")
        tv_Right.setText("取消订单")

        callOrder()

        initMineLocation()

        onclick()

        addSockectCancel()

        MyApplication.getInstance()!!.initUpPoint()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
        // A denial for request code 1006 leaves the screen through onBackPressed, so event 11020
        // is still posted.
        if (requestCode == 1006)
            onBackPressed()
    }

    private fun addSockectCancel() {
        checkOrderStatue()
        MyApplication.addOrderView(cancelView)
    }

    /**
     * Each call sends one state query and schedules the next. Calling it a second time would start
     * a second, parallel loop on the same handler.
     */
    fun checkOrderStatue() {
        val map = getMapByAny()
        map["orderId"] = orderId
        map.put("orderType", orderType)
        callNet(this, false, Api.orderStateSocket, map, CheckOrderStatueCallback(this))
        // 设置了 handler 时每 5 秒重复一次
        handler?.postDelayed({ checkOrderStatue() }, 5 * 1000)
    }

    /**
     * Posts 11020 before leaving. finish posts the same event, so either way out announces it.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(BaseEvent(11020))
        super.onBackPressed()
    }

    override fun finish() {
        EventBus.getDefault().post(BaseEvent(11020))
        super.finish()
    }

    override fun setOnclick() {
    }

    private fun onclick() {
        tv_Right.clickDelay {
            // orderType is passed as the literal Int 1, not this screen's orderType extra.
            startActivity<CancelActivity>("orderId" to orderId, "orderType" to 1)
        }

        findViewById<ImageView>(R.id.iv_move).setOnClickListener {
            // Needs callOrder's reply: orderBean is lateinit and the markers come from getAllMark,
            // so until then this and the taps and swipe below do nothing.
            // States 2 and 3 frame the pickup point and the car. State 4 frames the car only.
            if (!::orderBean.isInitialized) return@setOnClickListener
            when (orderBean.data.orderState) {
                2, 3 -> {
                    AMapKit.moveCamera(aMap, makeMarker!!.position, carMarker!!.position)
                }
                4 -> {
                    AMapKit.moveCamera(aMap, carMarker!!.position)
                }
                // An order with an end point frames both the car and that end. Without one, only
                // the car is framed.
                5, 6 -> {
                    if (endMarker == null) {
                        AMapKit.moveCamera(aMap, carMarker!!.position)
                    } else {
                        AMapKit.moveCamera(aMap, carMarker!!.position, endMarker!!.position)
                    }
                }

            }
        }
        findViewById<ImageView>(R.id.iv_police).clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            MyUtils.getInstans().CallPhone(this, orderBean.data.emergencyCall)
        }

        findViewById<ImageView>(R.id.iv_to_gd).clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            when (orderBean.data.orderState) {
                2, 3 -> {
                    AMapKit.startNavi(carMarker!!.position.latitude, carMarker!!.position.longitude,
                            makeMarker!!.position.latitude, makeMarker!!.position.longitude, this)
                }
                4 -> {
                    // The waiting state has no destination to navigate to, so it only shows a
                    // toast.
                    showToast("没有终点，无法导航")
                }

                5, 6 -> {
                    if (endMarker == null) {
                        Toast.makeText(this, "暂无终点", Toast.LENGTH_SHORT).show()
                    } else {
                        AMapKit.startNavi(carMarker!!.position.latitude, carMarker!!.position.longitude,
                                endMarker!!.position.latitude, endMarker!!.position.longitude, this)
                    }
                }

            }
        }

        // Swipes before the order has loaded are ignored.
        findViewById<SlidingButton>(R.id.slide_btn).setOnSwipeListener { if (::orderBean.isInitialized) OnClickOrderAction(this).invoke() }
        findViewById<ImageView>(R.id.iv_phone).clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            Utils.callPhone(this, orderBean.data.phone)
        }
    }

    /**
     * The trip time is parsed and the gap in seconds is computed. Example: travelTime 10:00:00 and
     * now 09:20:00 gives temp 2400, which is more than 1800, so the swipe is refused. At 09:35:00
     * temp is 900 and the state advances.
     */
    fun goStatueTwo(it: OrderBean) {
        val long = DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", it.data.travelTime) - System.currentTimeMillis()
        val temp = long / 1000L
        // 预约单只能在预约时间前半小时内出发
        if (it.data.orderState == 2 && it.data.reservation == 1 && temp > 30 * 60) {
            Toast.makeText(this, "只能在预约时间的半小时内出行", Toast.LENGTH_SHORT).show()
            return
        }
        // The bean is changed before the server answers. On success showStatueMapUI redraws from
        // this raised state, and on failure GoStatueTwoAction receives the same bean.
        it.data.orderState++
        callStatue(it.data.orderState, { showStatueMapUI(it) }, GoStatueTwoAction(it))
    }

    /**
     * Only the move into state 4 asks the driver to confirm the passenger count. Every other state
     * runs function at once.
     */
    fun sureUpCar(orderState: Int, function: () -> Unit) {
        if (orderState == 4) {
            val dialog = DialogUtil.getDialog(this, R.layout.dialog_sure_people_num)
            val view = DialogUtil.getView(dialog)
            // orderBean has a non-null type, so this block runs whenever orderBean has been
            // initialized.
            orderBean?.let {
                view.findViewById<EditText>(R.id.et_send_people).setText(it.data.peopleNumber.toString())
                view.findViewById<TextView>(R.id.tv_close_base).clickDelay {
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.tv_sure_base).clickDelay {
                    val content = view.findViewById<EditText>(R.id.et_send_people).text.toString()
                    // An unchanged count advances directly. A changed count is checked and sent to
                    // the server first.
                    if (content == it.data.peopleNumber.toString()) {
                        dialog.dismiss()
                        function.invoke()
                    } else {
                        PeopleNumConfirmAction(it, this, view, dialog, function).invoke()
                    }
                }
            }
        } else {
            function.invoke()
        }
    }

    /**
     * Sends the new count with the order's own id. function runs only from the success callback,
     * so a failed update does not advance the order.
     */
    fun callPeopleNumInfo(content: String, function: () -> Unit) {
        orderBean?.let {
            val map = getMapByAny()
            map.put("peopleNum", content)
            map.put("orderId", it.data.orderId)
            callNet(this, Api.updatePeopleNum, map, { function.invoke() })
        }
    }

    /**
     * i is the target state. goStatueTwo passes the value it has already raised. The driver's last
     * known position from MyApplication.location goes with every state change.
     */
    fun callStatue(i: Int, click: () -> Unit, clickFail: () -> Unit) {
        val map = getMapByAny()
        map.put("orderId", orderId)
        map.put("orderType", orderType)
        map.put("state", i)
        map.put("lat", MyApplication.location.latitude)
        map.put("lon", MyApplication.location.longitude)
        callNet(this, Api.process, map, CallStatueClickFunction(click), CallStatueClickFailFunction(clickFail))
    }

    fun showMoneyTypeDialog() {
        val pop = DialogUtil.getPopupwindow(this, R.layout.dialog_select_pay_type)
        // A single IntRef shared by all four listeners, so a choice made in either select view is
        // what the OK listener sees. It starts at 1, which is the choice if the driver taps OK
        // without selecting.
        val payType = Ref.IntRef().apply { element = 1 }
        pop.showDown(window.decorView)
        pop.contentView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(MoneyTypeDismissListener(pop))
        pop.contentView.findViewById<TextView>(R.id.tv_ok).setOnClickListener(MoneyTypeClickListener(this, pop, payType))
        pop.contentView.findViewById<TextView>(R.id.tv_select_ok).setOnClickListener(SelectPayTypeOneListener(pop, payType))
        pop.contentView.findViewById<TextView>(R.id.tv_select_or).setOnClickListener(SelectPayTypeTwoListener(pop, payType))
    }


    /**
     * Every non-null fix is stored globally and moves the car marker. The route label is then
     * redrawn without moving the camera in states 2, 3, 5 and 6. In state 4 only the marker
     * position changes.
     */
    private fun initMineLocation() {
        AMapKit.initLocation(this, AMapLocationListener { aMapLocation ->
            if (aMapLocation != null) {
                MyApplication.aMapLocation = aMapLocation
                carMarker?.position=LatLng(aMapLocation.latitude,aMapLocation.longitude)
            }
            // A fix may come before the order has loaded: there is nothing to draw yet.
            if (!::orderBean.isInitialized) return@AMapLocationListener

            when (orderBean.data.orderState) {
                2, 3 -> {
                    changeCarThree(false)
                }
                5, 6 -> {
                    changeCarFive(false)
                }
            }
        })
    }


    /**
     * Routes between the pickup marker and the car, labels the car with the distance to the
     * pickup, and replaces the previous line through addline. It returns quietly before the
     * markers exist.
     */
    private fun changeCarThree(isMove: Boolean) {
        if (makeMarker == null || carMarker == null)
            return
        AMapKit.initRouteLine(this, makeMarker!!.position, carMarker!!.position) { allLine, distance, time ->

                var view = creatCarView("距预约点" + AMapKit.getTance(distance))
                carMarker!!.setIcon(AMapKit.getIcon(view))
                addline(allLine)
                if (isMove)
                    AMapKit.moveCamera(aMap, makeMarker!!.position, carMarker!!.position)

        }
    }

    /**
     * Without an end marker the car gets a plain icon and no route is drawn. Otherwise the label
     * reads "剩余" (remaining distance) and "预计还需 N 分钟" (about N minutes still needed). toInt drops
     * any fraction, so 12.8 minutes shows as 12.
     */
    private fun changeCarFive(isMove: Boolean) {
        if (carMarker === null || endMarker === null) {
            val view = creatCarView()
            carMarker?.setIcon(AMapKit.getIcon(view))
            if (isMove)
                AMapKit.moveCamera(aMap, carMarker!!.position)
            return
        }

        AMapKit.initRouteLine(this, carMarker!!.position, endMarker!!.position) { allLine, distance, time ->
                addline(allLine)
                var view = creatCarView("剩余" + AMapKit.getTance(distance) + "\n预计还需" + time.toInt() + "分钟")
                carMarker!!.setIcon(AMapKit.getIcon(view))
                if (isMove)
                    AMapKit.moveCamera(aMap, carMarker!!.position, endMarker!!.position)
            }
     }

    /**
     * The current order id and type are recorded globally before the request. When the reply
     * arrives it is parsed into orderBean, the screen is filled, and only then is the distance
     * announcement triggered. Until this reply, every map action and click guard sees nothing to
     * act on.
     */
    private fun callOrder() {
        MyApplication.currentOrderId = orderId
        MyApplication.currentOrderType = orderType
        val param = getMapByAny()
        param.put("orderId", orderId)
        param.put("orderType", orderType)
        callNet(this, Api.queryOrderInfo, param, { s ->
            orderBean = gson.fromJson(s, OrderBean::class.java)
            showUi(orderBean)
            toastDistance(orderBean)
        })
    }

    private fun toastDistance(it: OrderBean) {
        // Runs only when the carpooling extra is present: the distance to the pickup is spoken.
        if (!carpooling.isNullOrEmpty())
            AMapKit.initRouteLine(this, LatLng(MyApplication.location.latitude, MyApplication.location.longitude),
                    LatLng(it.data.startLat, it.data.startLon), DistanceToastCallback())

    }


    /**
     * The end address is hidden when empty. Unless canOperation equals "1", the slide button is
     * recoloured and disabled, and nothing here enables it again.
     */
    private fun showUi(it: OrderBean?) {
        if (it != null) {
            findViewById<TextView>(R.id.tv_name).text = it.data.nickName
            findViewById<TextView>(R.id.tv_car_num).text = "${it.data.historyNum}次乘车"
            findViewById<TextView>(R.id.tv_time).text = it.data.travelTime_
            findViewById<TextView>(R.id.tv_start_address).text = it.data.startAddress
            findViewById<TextView>(R.id.tv_end_address).text = it.data.endAddress
            findViewById<TextView>(R.id.tv_end_address).visibility = if (it.data.endAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_red_money).text = "${it.data.peopleNumber}人乘车"
            showStatueMapUI(it)
            if (it.data.canOperation != "1") {
                findViewById<SlidingButton>(R.id.slide_btn).changeColor()
                findViewById<SlidingButton>(R.id.slide_btn).isEnabled = false
            }
        }
    }

    /**
     * Each marker is created only on the first call and reused afterwards. Every call hides all of
     * them and the route line, so showStatueMapUI can show just the ones for the current state.
     * makeMarker and startMarker share the start coordinates and differ only in icon.
     */
    private fun getAllMark(it: OrderBean) {
        if (makeMarker == null) {
            val view = createView(R.layout.item_map_market_make, this)
            view.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.trip_yuyue)
            makeMarker = AMapKit.addMarker(aMap, it.data.startLat, it.data.startLon, view, "")
        }
        makeMarker!!.isVisible = false

        if (startMarker == null) {
            val view = createView(R.layout.item_map_market, this)
            view.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.starting_point)
            startMarker = AMapKit.addMarker(aMap, it.data.startLat, it.data.startLon, view, "")
        }
        startMarker!!.isVisible = false

        if (endMarker == null) {
            val view = createView(R.layout.item_map_market, this)
            view.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.end_point)
            // An order without an end point gets none: endLat and endLon are null and addMarker
            // returns null.
            endMarker = AMapKit.addMarker(aMap, it.data.endLat, it.data.endLon, view, "")
        }

        endMarker?.isVisible = false


        if (carMarker == null) {
            var view = creatCarView("")
            // Placed at the last known location. Location fixes move it afterwards.
            carMarker = AMapKit.addMarker(aMap, MyApplication.location.latitude, MyApplication.location.longitude, view, "")
        }
        carMarker!!.isVisible = false

        markerLine?.isVisible = false

    }

    /**
     * Car icon with a visible plain label. The no-argument overload below hides the label.
     */
    fun creatCarView(content: String): View {
        val view = createView(R.layout.item_map_market, this)

        view.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.car_trip)
        view.findViewById<TextView>(R.id.tv_hint).visible()
        view.findViewById<TextView>(R.id.tv_hint).text = content
        return view
    }

    fun creatCarView(): View {
        val view = createView(R.layout.item_map_market, this)
        view.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.car_trip)
        view.findViewById<TextView>(R.id.tv_hint).gone()
        return view
    }

    fun creatCarViewHint(content: String): View {
        val view = createView(R.layout.item_map_market, this)

        view.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.car_trip)
        view.findViewById<TextView>(R.id.tv_hint).visible()
        // Colours the label from index 4 to the end. With the "您已等待" prefix used by
        // startTimeStart, that is everything after those four characters, i.e. the elapsed time.
        view.findViewById<TextView>(R.id.tv_hint).setColorBuild(this, content, R.color.main_yellow, 4, content.length)
        return view
    }


    // 按订单状态切换地图标记、标题和滑动按钮文字
    private fun showStatueMapUI(it: OrderBean) {
        // tv_Right, the cancel action, is shown by default. It is hidden for reassigned orders in
        // states 2 to 4 and always hidden in 5 and 6. Leaving state 4 stops the waiting timer.
        getAllMark(it)
        tv_Right.visible()
        when (it.data.orderState) {
            2, 3 -> {
                if (it.data.reassign == 1)
                    tv_Right.gone()
                findViewById<ImageView>(R.id.iv_to_gd).visible()
                makeMarker?.isVisible = true
                carMarker?.isVisible = true
                changeCarThree(true)
                closeTimeStart()
                if (it.data.orderState == 2) {
                    findViewById<SlidingButton>(R.id.slide_btn).changeButtonText("出发前往预约地点")
                    setTitleText("准备出发")
                } else {
                    findViewById<SlidingButton>(R.id.slide_btn).changeButtonText("到达预约地点")
                    setTitleText("去接客户")
                }

            }
            4 -> {
                findViewById<ImageView>(R.id.iv_to_gd).gone()
                if (it.data.reassign == 1)
                    tv_Right?.gone()
                closeLine()
                carMarker?.isVisible = true
                // Seconds already waited, measured from waitTime. Example: waitTime 10:00:00 and
                // now 10:03:20 gives 200, which seeds the timer so the label continues from there.
                val isWiatting = (System.currentTimeMillis() - DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", it.data.waitTime)) / 1000
                startTimeStart(isWiatting.toInt())
                // The car is the only marker shown while waiting, so the camera frames it alone.
                AMapKit.moveCamera(aMap, carMarker!!.position)
                findViewById<SlidingButton>(R.id.slide_btn).changeButtonText("乘客已上车")
                setTitleText("等待客户")
            }

            5, 6 -> {

                closeTimeStart()
                findViewById<ImageView>(R.id.iv_to_gd).visible()
                tv_Right?.gone()
                startMarker?.isVisible = true
                endMarker?.isVisible = true
                carMarker?.isVisible = true
                changeCarFive(true)
                setTitleText("服务中")
                findViewById<SlidingButton>(R.id.slide_btn).changeButtonText("送达该乘客")
            }
        }
    }

    private fun startTimeStart(waitTime: Int) {
        if (isTimeStart) return
        isTimeStart = true
        // Each tick rebuilds the car icon with the elapsed wait time.
        refreshTime(waitTime, { initTime: Int ->
                var view = creatCarViewHint("您已等待" + AMapKit.getTimeType(initTime))
                carMarker!!.setIcon(AMapKit.getIcon(view))
         })
    }

    /**
     * Any running timer is disposed first, so at most one ticks. Ticks arrive every second on the
     * main thread, stop when the activity is destroyed, and are capped at 100,000,000, about 3.17
     * years. RefreshTimeConsumer receives the starting seconds and the callback.
     */
    private fun refreshTime(waitTime: Int, click: (Int) -> Unit) {
        if (timeDisposable != null && !timeDisposable!!.isDisposed)
            timeDisposable!!.dispose()
        timeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(100000000L)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(RefreshTimeConsumer(waitTime, click))
    }

    /**
     * The reference is kept after disposal. refreshTime checks isDisposed, so it works with a
     * stale one.
     */
    private fun closeTimeStart() {
        if (timeDisposable != null) {
            timeDisposable!!.dispose()
        }
    }

    /**
     * Stops the poll loop, unregisters the cancel listener and stops the waiting timer, so none of
     * them touch this destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        MyApplication.removeOrderView(cancelView)
        closeTimeStart()
    }


    /**
     * Removes the old polyline first so only one route is ever on the map.
     */
    private fun addline(allLine: List<LatLng>) {
        closeLine()
        markerLine = AMapKit.drawLine(this, aMap, allLine)
    }

    /**
     * The polyline is removed from the map but markerLine still refers to it.
     */
    fun closeLine() {
        markerLine?.remove()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // aMap is lateinit and assigned only here, from the MapView in the layout, once
        // super.onCreate has returned.
        aMap = AMapKit.initMap(savedInstanceState, findViewById<MapView>(R.id.map_view))
    }

    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // A null event throws here. 10004 clears the globally recorded current order before
        // closing. 10032 closes only when its msg equals this order's id. 11021 always closes.
        when (event!!.code) {
            10004 -> {
                MyApplication.currentOrderId = ""
                MyApplication.currentOrderType = ""
                finish()
            }
            10032 -> {
                if (orderId == event.msg)
                    finish()
            }
            11021 -> {
                finish()
            }
        }
    }



}
