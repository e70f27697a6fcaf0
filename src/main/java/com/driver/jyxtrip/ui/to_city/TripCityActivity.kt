/*
 * Runs the driver's screen for a shared city trip that holds several passenger orders. It loads
 * the trip from the server, makes one order current, and draws that order's map state, route, car
 * label and slide-button action. callOrder fills orderBean and the list adapter and picks the
 * first order below state 6; changeCurrentOrder then rebuilds the markers through showStatueMapUI
 * and publishes the order id to MyApplication. Sliding the button posts the next state and
 * reloads, location fixes redraw the route, and a one-second counter labels the car while it
 * waits. Status 10 or 12 for an order arrives from a three-second poll and from a listener
 * registered with MyApplication, and either one removes that order.
 */
package com.driver.jyxtrip.ui.to_city

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setColorBuild
import cn.sinata.xldutils.utils.visible

import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Polyline
import com.amap.api.services.core.LatLonPoint
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.MyBaseActivity
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.bean.OrderCityBean
import com.driver.jyxtrip.bean.OrderSimpleData
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.CityOverMoneyAdapter
import com.driver.jyxtrip.ui.adapter.TripItemAdapter
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.MyUtils
import com.google.gson.Gson
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_trip_city.*
import kotlinx.android.synthetic.main.item_map_market.view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class TripCityActivity : MyBaseActivity() {
    fun getOrderId(): String {
        return orderId
    }

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    //是否处于计时状态
    private var isTimeStart = false


    fun isTimeStart(): Boolean {
        return isTimeStart
    }

    fun setTimeStart(timeStart: Boolean) {
        isTimeStart = timeStart
    }

    fun getMakeMarkerList(): List<Marker> {
        return makeMarkerList
    }

    fun setMakeMarkerList(makeMarkerList: MutableList<Marker>) {
        this.makeMarkerList = makeMarkerList
    }

    fun getStartMarkerList(): List<Marker> {
        return startMarkerList
    }

    fun setStartMarkerList(startMarkerList: MutableList<Marker>) {
        this.startMarkerList = startMarkerList
    }

    fun getEndMarkerList(): List<Marker> {
        return endMarkerList
    }

    fun setEndMarkerList(endMarkerList: MutableList<Marker>) {
        this.endMarkerList = endMarkerList
    }

    fun getCarMarker(): Marker? {
        return carMarker
    }

    fun setCarMarker(carMarker: Marker?) {
        this.carMarker = carMarker
    }

    fun getMarkerLine(): Polyline? {
        return markerLine
    }

    fun setMarkerLine(markerLine: Polyline?) {
        this.markerLine = markerLine
    }

    lateinit var aMap: AMap

    /**
     * Read once from the launching intent and sent unchanged with every request and every
     * SelectPeopleActivity start; unlike orderId it never follows the current order.
     */
    val orderType by lazy { intent.getStringExtra("orderType") }
    /**
     * Starts as the intent's orderId and is overwritten by setCurrentApplication with the current
     * order's id, so later polls, state posts and reloads target the order now on screen.
     */
    internal var orderId = ""
    val tripItemAdapter by lazy { TripItemAdapter() }
    val overAdapter by lazy(OverMoneyAdapterFactory)
    /**
     * Both lateinit fields are set only after the first callOrder response. The click handlers
     * read them without a check; only the location listener and changeCurrentOrder test
     * isInitialized first.
     */
    lateinit var orderBean: OrderCityBean
    lateinit var currentOrderBean: OrderCityBean.CityDataBean
    /**
     * Adapter index of currentOrderBean; showStatueMapUI shows it plus one as the passenger
     * number, so index 0 is labeled 1.
     */
    var currentPositionOrder = 0

    //所有预约点Marker
    private var makeMarkerList: MutableList<Marker> = mutableListOf()

    //所有起点Marker
    private var startMarkerList: MutableList<Marker> = mutableListOf()

    //所有预约类行程终点
    private var endMarkerList: MutableList<Marker> = mutableListOf()

    /**
     * Created once by getAllMark at MyApplication.location and kept across order changes, since
     * clearAllMarker does not touch it; each location fix moves it.
     */
    private var carMarker: Marker? = null
    /**
     * The single route line on the map; addline removes the previous one before drawing a new one.
     */
    private var markerLine: Polyline? = null
    override fun setOnclick() {
    }

    /**
     * Subscription of the one-second waiting counter; refreshTime disposes any earlier one before
     * replacing it.
     */
    private var timeDisposable: Disposable? = null
    override fun setContentView() {
        setContentView(R.layout.activity_trip_city)
    }

    override fun initView() {
        setTitleText("已完成")
        tv_Right.text = "申请改派"
        // Must be set before callOrder and addSockectCancel below, because both send orderId in
        // their first requests.
        orderId = intent.getStringExtra("orderId")
        recycler_view_order_list.layoutManager = LinearLayoutManager(this)
        recycler_view_order_list.adapter = tripItemAdapter
        // The load is asynchronous, so markers, the current order and the map state appear only
        // once its response arrives.
        callOrder()
        initMineLocation()
        onclick()
        addSockectCancel()
        MyApplication.getInstance()!!.initUpPoint()
    }

    /**
     * Starts the three-second poll and registers qeeOrderView with MyApplication; finish,
     * onBackPressed and onDestroy each unregister it.
     */
    private fun addSockectCancel() {
        checkOrderStatue()
        MyApplication.addOrderView(qeeOrderView)
    }

    /**
     * Listener fed by MyApplication. It reacts only to orderType 1, 2 or 3 with status 10 or 12:
     * it removes that order from the list and posts OrderCancelledNotice to the main thread, which
     * is the same handling checkOrderStatue gives polled results.
     */
    private var qeeOrderView: MyApplication.OrderStatueView = object : MyApplication.OrderStatueView {
        override fun orderInfo(data: OrderSimpleData?) {
            if (data != null) {
                if (data.orderType == 1 || data.orderType == 2 || data.orderType == 3) {
                    if (data.status == 10 || data.status == 12) {

                        removeItem(data.orderId.toString())
                        Handler(Looper.getMainLooper()).post(OrderCancelledNotice)
                    }

                }

            }
        }
    }

    fun getQeeOrderView(): MyApplication.OrderStatueView {
        return qeeOrderView
    }

    fun setQeeOrderView(qeeOrderView: MyApplication.OrderStatueView) {
        this.qeeOrderView = qeeOrderView
    }

    fun getHandler(): Handler? {
        return handler
    }

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    private var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Polls the state of orderId. The next run is scheduled at once, whatever the response, so one
     * call starts an endless three-second chain that only handler.removeCallbacksAndMessages in
     * onDestroy stops. A second call would start a second chain.
     */
    fun checkOrderStatue() {
        callNet(false, Api.orderStateSocket, getMapByAny().apply {
            put("orderId", orderId)
            put("orderType", orderType)

        }) {
            // A null parse leaves the list untouched; status 10 or 12 removes the order with the
            // returned id.
            var data = Gson().fromJson(it, OrderSimpleData::class.java)
            if (data != null) {
                if (data.status == 10 || data.status == 12) {
                    removeItem(data.orderId.toString())
                    Handler(Looper.getMainLooper()).post(OrderCancelledNotice)
                }
            }
        }
        handler?.postDelayed({
            checkOrderStatue()
        }, 3000)

    }

    override fun onBackPressed() {
        EventBus.getDefault().post(BaseEvent(11020))
        MyApplication.removeOrderView(qeeOrderView)
        super.onBackPressed()
    }

    /**
     * Posts code 11020 and unregisters the listener on every way out, not only through the back
     * key.
     */
    override fun finish() {
        MyApplication.removeOrderView(qeeOrderView)
        EventBus.getDefault().post(BaseEvent(11020))
        super.finish()
    }

    /**
     * Wires the screen's controls. Most of them read currentOrderBean or orderBean, so they rely
     * on callOrder having answered once.
     */
    private fun onclick() {
        tv_Right.clickDelay {
            startActivity<SelectPeopleActivity>("orderId" to orderId, "orderType" to orderType)
        }
        // Toggles isShowAll on the adapter and flips the arrow to match with rotationX 180; an
        // empty list leaves both unchanged.
        iv_change_list.clickDelay {
            if (tripItemAdapter.data.size > 0) {
                tripItemAdapter.isShowAll = !tripItemAdapter.isShowAll
                tripItemAdapter.notifyDataSetChanged()
                if (tripItemAdapter.isShowAll) {
                    iv_change_list.rotationX = 180f
                } else {
                    iv_change_list.rotationX = 0f

                }
            }
        }

        // Frames the camera for the current state: the booking point and the car in states 2 and
        // 3, the car alone in 4, and the car and the destination in 5 and 6. Markers are matched
        // to the order by its id through getMakeById.
        iv_move.setOnClickListener {
            when (currentOrderBean.orderState) {
                2, 3 -> AMapKit.moveCamera(aMap, getMakeById(getMakeMarkerList(), currentOrderBean.orderId.toString())?.position!!, carMarker?.position!!)
                4 -> AMapKit.moveCamera(aMap, carMarker?.position!!)
                5, 6 -> {
                    AMapKit.moveCamera(aMap, carMarker?.position!!, getMakeById(getEndMarkerList(), currentOrderBean.orderId.toString())?.position!!)
                }
            }


        }
        // Dials the emergencyCall number of the loaded trip.
        iv_police.clickDelay {
            MyUtils.getInstans().CallPhone(this, orderBean.data.emergencyCall)

        }

        // Starts external navigation from the car to the booking point (states 2 and 3) or the
        // destination (5 and 6); state 4 has no target and only shows a toast.
        iv_to_gd.clickDelay {
            when (currentOrderBean.orderState) {
                2, 3 -> {
                    AMapKit.startNavi(carMarker?.position!!.latitude, carMarker?.position!!.longitude, getMakeById(getMakeMarkerList(), currentOrderBean.orderId.toString())?.position!!.latitude, getMakeById(getMakeMarkerList(), currentOrderBean.orderId.toString())?.position!!.longitude, this@TripCityActivity)
                }
                4 -> {
                    showToast("没有终点，无法导航")
                    //没有终点

                }
                5, 6 -> {
                    AMapKit.startNavi(carMarker?.position!!.latitude, carMarker?.position!!.longitude, getMakeById(getEndMarkerList(), currentOrderBean.orderId.toString())?.position!!.latitude, getMakeById(getEndMarkerList(), currentOrderBean.orderId.toString())?.position!!.longitude, this@TripCityActivity)

                }

            }

        }

        // Each swipe posts the next state: 2 to 3, 3 to 4, 4 to 5, 5 to 6, and 6 to 11. On success
        // the whole trip reloads through callOrder, which resets the button text. On failure, and
        // for any other state, the button is re-enabled after 10 ms so the driver can swipe again.
        slide_btn.setOnSwipeListener {
            when (currentOrderBean.orderState) {
                2 -> {
                    callStatue(3,
                            click = {
                                callOrder()
                            },
                            clickFail = {
                                slide_btn.postDelayed(
                                        {
                                            slide_btn.enableMove()

                                        }, 10)
                            })

                }
                3 -> {
                    callStatue(4,
                            click = {
                                callOrder()
                            },
                            clickFail = {
                                slide_btn.postDelayed(
                                        {
                                            slide_btn.enableMove()

                                        }, 10)
                            })
                }
                4 -> {
                    callStatue(5,
                            click = {
                                callOrder()
                            },
                            clickFail = {
                                slide_btn.postDelayed(
                                        {
                                            slide_btn.enableMove()

                                        }, 10)
                            })


                }
                5 -> {
                    callStatue(6,
                            click = {
                                callOrder()
                            },
                            clickFail = {
                                slide_btn.postDelayed(
                                        {
                                            slide_btn.enableMove()

                                        }, 10)
                            })


                }
                // In state 6, while any order in orderBean is still at state 4 or below, the
                // driver is sent to SelectPeopleActivity instead of posting state 11.
                6 -> {
                    //选人
                    if (haveGoing()) {
                        startActivity<SelectPeopleActivity>("orderId" to orderId, "orderType" to orderType)
                        slide_btn.postDelayed(
                                {
                                    slide_btn.enableMove()

                                }, 10)
                    } else {
                        callStatue(11,
                                click = {
                                    callOrder()
                                },
                                clickFail = {
                                    slide_btn.postDelayed(
                                            {
                                                slide_btn.enableMove()

                                            }, 10)
                                })
                    }


                }
                else -> {
                    slide_btn.postDelayed(
                            {
                                slide_btn.enableMove()

                            }, 10)
                }
            }
        }
    }

    /**
     * True when at least one order in orderBean is at state 4 or lower. For example, states [6, 3]
     * give true and [6, 6] give false.
     */
    internal fun haveGoing(): Boolean {
        var isMore = false
        orderBean.data.orders.forEach {
            if (it.orderState <= 4) {
                isMore = true
            }
        }
        return isMore
    }

    /**
     * Reached when every listed order is at state 6 or above. An empty list means every order was
     * removed, so it toasts and leaves. A list of only state-11 orders also leaves. Otherwise the
     * map is replaced by the summary panel.
     */
    internal fun allOver() {
        if (tripItemAdapter.data.size == 0) {

            Toast.makeText(this, "订单已取消", Toast.LENGTH_SHORT).show()
            onBackPressed()

        } else if (isAllChange()) {
            onBackPressed()
        } else {
            tv_Right.gone()
            setTitleText("已完成")
            map_view.gone()
            slide_btn.gone()
            iv_move.gone()
            iv_to_gd.gone()
            cl_over_view.visible()
            // The summary rows come from orderBean.data.orders, while the total below sums
            // payMoney over the adapter's list instead.
            recycler_view_money.layoutManager = LinearLayoutManager(this)
            recycler_view_money.adapter = overAdapter

            tv_money_pint.text = "${orderBean.data.serverMoney}元"
            overAdapter.data.clear()
            overAdapter.data.addAll(orderBean.data.orders)
            overAdapter.notifyDataSetChanged()
            tv_all_money_num.text = getAllByOrder()
        }

    }

    /**
     * True when every order is at state 11. An empty list also gives true, but allOver never
     * reaches that case because it tests for emptiness first.
     */
    private fun isAllChange(): Boolean {
        var isAllChange = true
        tripItemAdapter.data.forEach {
            if (it.orderState != 11) {
                isAllChange = false
            }
        }
        return isAllChange
    }

    //获取总金额
    private fun getAllByOrder(): String {
        // Sums payMoney over the listed orders and formats the result with doubleTwo; an empty
        // list formats 0.0.
        var all = 0.0
        tripItemAdapter.data.forEach {
            all += it.payMoney
        }
        return all.doubleTwo()
    }

    /**
     * Returns the first marker whose tag object prints as id, or null. getAllMark tags both the
     * booking marker and the end marker of an order with its orderId, so the list passed in
     * decides which of the two is found.
     */
    private fun getMakeById(data: List<Marker>, id: String): Marker? {
        data.forEach {
            if (it.`object`.toString() == id) {

                return it
            }
        }
        return null
    }

    /**
     * True when no order is below state 6. An empty list also counts as over, which sends allOver
     * down its empty branch.
     */
    internal fun getIsOver(): Boolean {
        var isOver = true
        tripItemAdapter.data.forEach {
            if (it.orderState < 6) {
                isOver = false
            }
        }
        return isOver
    }

    /**
     * Posts state s for orderId together with the last known location from MyApplication. click is
     * handed to StatueClickCallback and clickFail to StatueClickFailCallback.
     */
    internal fun callStatue(s: Int, click: () -> Unit, clickFail: () -> Unit) {
        callNet(Api.process, getMapByAny().apply {
            put("orderId", orderId)
            put("orderType", orderType)
            put("state", s)

            put("lat", MyApplication.location.latitude)
            put("lon", MyApplication.location.longitude)
        }, StatueClickCallback(click), StatueClickFailCallback(clickFail))
    }

    /**
     * payType starts at 1. The two options set it to 1 or 0 and swap their check icons, and OK
     * copies the choice at that moment into payTypeRef for MoneyTypeDialogHandler.
     */
    private fun showMoneyTypeDialog() {
        val payTypeRef = Ref.IntRef()
        var pop = DialogUtil.getPopupwindow(this, R.layout.dialog_select_pay_type)
        var payType = 1
        pop.showDown(window.decorView)
        pop.contentView!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(PopupDismissListener(pop))

        pop.contentView!!.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            payTypeRef.element = payType
            MoneyTypeDialogHandler(this, pop, payTypeRef).onClick(it)
        }
        pop.contentView!!.findViewById<TextView>(R.id.tv_select_ok).setOnClickListener {

            payType = 1
            pop.contentView!!.findViewById<ImageView>(R.id.iv_select_ok).setImageResource(R.mipmap.select_img_ok)
            pop.contentView!!.findViewById<ImageView>(R.id.iv_select_or).setImageResource(R.mipmap.select_null)

        }


        pop.contentView!!.findViewById<TextView>(R.id.tv_select_or).setOnClickListener {

            payType = 0
            pop.contentView!!.findViewById<ImageView>(R.id.iv_select_or).setImageResource(R.mipmap.select_img_ok)
            pop.contentView!!.findViewById<ImageView>(R.id.iv_select_ok).setImageResource(R.mipmap.select_null)

        }
    }

    /**
     * Orders by orderState descending, so higher states come first. Comparing states 6 and 3
     * returns -1, which puts 6 before 3; a null argument throws at the !!.
     */
    class MyComparator : Comparator<OrderCityBean.CityDataBean> {


        override
        fun compare(o1: OrderCityBean.CityDataBean?, o2: OrderCityBean.CityDataBean?): Int {
            var size1 = 0
            var size2 = 0
            size1 = o1!!.orderState
            size2 = o2!!.orderState
            if (size1 > size2) {
                return -1
            } else if (size1 < size2) {
                return 1
            } else {
                return 0
            }
        }
    }

    /**
     * Each fix updates the shared location and the car marker, then redraws the route for the
     * current state. A fix that comes before the orders have loaded is only stored.
     */
    private fun initMineLocation() {
        AMapKit.initLocation(this, AMapLocationListener { location ->
            if (location != null) {
                MyApplication.aMapLocation = location

                carMarker?.position = LatLng(location.latitude, location.longitude)
            }
            if (!::currentOrderBean.isInitialized) return@AMapLocationListener
            when (currentOrderBean.orderState) {
                2, 3 -> {
                    changeCarThree(false)
                }
                // State 4 draws no route; the fix above has already moved the car marker.
                4 -> {
                }
                5, 6 -> {
                    changeCarFive(false)
                }

            }

        })
    }

    /**
     * Route for states 2 and 3, from the car to the current order's booking marker, passing
     * through the start points of every other listed order. The car label then shows the distance
     * to the booking point, and isMove also frames both points. Nothing happens until the car
     * marker and the booking markers exist.
     */
    private fun changeCarThree(isMove: Boolean) {
        if (makeMarkerList != null && carMarker != null && !makeMarkerList.isEmpty()) {
            AMapKit.initRouteLine(this, carMarker?.position!!, getMakeById(makeMarkerList, currentOrderBean.orderId.toString())?.position!!, getAllMarkPointStartByCurrent()) { lines, km, time ->
                setCarMarkerText("距预约点" + AMapKit.getTance(km))
                addline(lines)
                if (isMove) {
                    AMapKit.moveCamera(aMap, getMakeById(getMakeMarkerList(), currentOrderBean.orderId.toString())?.position!!, carMarker?.position!!)
                }

            }
        }

    }

    /**
     * Start coordinates of every listed order except the current one (compared with !=), in list
     * order, used as stops on the route.
     */
    private fun getAllMarkPointStartByCurrent(): List<LatLonPoint> {
        var list = mutableListOf<LatLonPoint>()
        tripItemAdapter.data.forEach {

            if (it != currentOrderBean) {
                list.add(LatLonPoint(it.startLat, it.startLon))
            }

        }
        return list
    }

    fun setMakeMarkerText(text: String, marker: Marker) {
        marker.setIcon(AMapKit.getIcon(createMarkView(text)))
    }

    fun setCarMarkerText(text: String) {
        carMarker!!.setIcon(AMapKit.getIcon(creatCarView(text)))
    }

    /**
     * Car marker view with a visible label; creatCarViewHint builds the same view with part of the
     * label colored.
     */
    fun creatCarView(content: String): View {
        val carMarkerView = createView(R.layout.item_map_market, this)
        carMarkerView.iv_img.setImageResource(R.mipmap.car_trip)
        carMarkerView.tv_hint.visible()
        carMarkerView.tv_hint.text = content
        return carMarkerView
    }

    fun createMarkView(content: String): View {
        val markView = createView(R.layout.item_map_market_make, this)
        markView.iv_img.setImageResource(R.mipmap.trip_yuyue)
        markView.tv_hint.text = content
        return markView
    }

    /**
     * Route for states 5 and 6, from the car to the current order's end marker. The car label then
     * shows the remaining distance and time.toInt() minutes, so 12.7 shows as 12.
     */
    private fun changeCarFive(isMove: Boolean) {
        if (makeMarkerList != null && carMarker != null && !endMarkerList.isEmpty()) {
            AMapKit.initRouteLine(this, carMarker?.position!!, getMakeById(endMarkerList, currentOrderBean.orderId.toString())?.position!!) { lines, km, time ->
                addline(lines)
                val carMarkerView = creatCarView("剩余${AMapKit.getTance(km)}\n预计还需${time.toInt()}分钟")
                carMarker!!.setIcon(AMapKit.getIcon(carMarkerView))

                if (isMove) {
                    AMapKit.moveCamera(aMap, carMarker?.position!!, getMakeById(getEndMarkerList(), currentOrderBean.orderId.toString())?.position!!)
                }
            }
        }
    }

    fun creatCarViewHint(content: String): View {
        val markView = createView(R.layout.item_map_market, this)
        markView.iv_img.setImageResource(R.mipmap.car_trip)
        markView.tv_hint.visible()
        // Colors the text from index 4 to the end in main_yellow. With the four-character prefix
        // that startTimeStart passes, the colored part is the elapsed time.
        markView.tv_hint.setColorBuild(this, content, R.color.main_yellow, 4, content.length)
        return markView
    }


    /**
     * Reloads the whole trip for orderId and rebuilds the list. Successful state posts, event
     * 10004, removals and upPosition all end here.
     */
    fun callOrder() {

        callNet(Api.queryCityOrderInfo, getMapByAny().apply {
            put("orderId", orderId)

        }) {
            orderBean = gson.fromJson(it, OrderCityBean::class.java)
            tv_line.text = orderBean.data.line
            tv_people_num.text = orderBean.data.peopleNumber.toString() + "人"
            tripItemAdapter.data.clear()
            tripItemAdapter.data.addAll(orderBean.data.orders)
            tripItemAdapter.notifyDataSetChanged()
            var start = getstartPosition(6)
            // -1 only comes from an empty list, so the screen leaves with a toast before
            // changeCurrentOrder could index into it.
            if (start == -1) {
                onBackPressed()
                Toast.makeText(this, "暂无订单", Toast.LENGTH_SHORT).show()
                return@callNet
            }
            changeCurrentOrder(start)
            // When every order is at 6 or above, the map first renders the last order, and then
            // allOver replaces it with the summary.
            if (getIsOver()) {
                allOver()
            }
        }
    }

    /**
     * Returns the index of the first order whose state is below statue, or else the last index.
     * With statue 6, states [6, 6, 3, 2] give 2, [6, 6] give 1, and an empty list gives -1.
     */
    private fun getstartPosition(statue: Int): Int {
        for (i in 0 until tripItemAdapter.data.size) {
            if (tripItemAdapter.data[i].orderState < statue) return i
        }
        return tripItemAdapter.data.size - 1
    }

    private fun showUi(orderBean: OrderCityBean.CityDataBean?) {
        orderBean?.let {
            showStatueMapUI(it)
        }

    }

    /**
     * The first call, when makeMarkerList is empty, adds a booking marker at each order's start
     * point and an end marker at its end point. Both are tagged with the orderId and numbered from
     * 1. Later calls only change visibility. The car marker is created once, and both it and the
     * route line end up hidden here for showStatueMapUI to show again by state.
     */
    private fun getAllMark() {
        if (makeMarkerList.isEmpty()) {
            tripItemAdapter.data.forEachIndexed { index, cityDataBean ->
                val yuyueMarker = createView(R.layout.item_map_market_make, this)
                yuyueMarker.iv_img.setImageResource(R.mipmap.trip_yuyue)
                yuyueMarker.tv_hint.text = "预约点${index + 1}"
                var marker = AMapKit.addMarker(aMap, cityDataBean.startLat, cityDataBean.startLon, yuyueMarker, cityDataBean.orderId.toString())
                marker!!.isVisible = true
                makeMarkerList.add(marker)

                val endMarker = createView(R.layout.item_map_market, this)
                endMarker.iv_img.setImageResource(R.mipmap.end_point)
                endMarker.tv_hint.text = "终点${index + 1}"
                endMarker.tv_hint.visible()
                var endMarkerM = AMapKit.addMarker(aMap, cityDataBean.endLat, cityDataBean.endLon, endMarker, cityDataBean.orderId.toString())
                endMarkerM!!.isVisible = true
                endMarkerList.add(endMarkerM)
            }
            // startMarkerList becomes the same list object as makeMarkerList, so clearAllMarker's
            // clear empties both.
            startMarkerList = makeMarkerList
        } else {
            for (i in 0 until makeMarkerList.size) {
                makeMarkerList.get(i).isVisible = false
            }
            for (i in 0 until startMarkerList.size) {
                startMarkerList.get(i).isVisible = true
            }
            for (i in 0 until endMarkerList.size) {
                endMarkerList.get(i).isVisible = true
            }


        }
        if (carMarker == null) {
            val carM = creatCarView("")
            carMarker = AMapKit.addMarker(aMap, MyApplication.location.latitude, MyApplication.location.longitude, carM, "")
        }
        carMarker!!.isVisible = false
        markerLine?.isVisible = false


    }

    /**
     * Renders the current order's state, with getAllMark run first so the markers exist. States 2
     * and 3 route to the booking point and stop the waiting counter. State 4 removes the route and
     * starts the counter from waitTime. States 5 and 6 route to the destination. Any other state
     * gets no route, label or button text here.
     */
    internal fun showStatueMapUI(orderBean: OrderCityBean.CityDataBean) {
        getAllMark()
        val peopleName = (currentPositionOrder + 1).toString()
        when (orderBean.orderState) {
            2, 3 -> {
                if (orderBean.reassign == 1) {
                    tv_Right.visible()
                }
                iv_to_gd.visible()
                allMarkVisible()
                carMarker?.isVisible = true

                changeCarThree(true)

                closeTimeStart()
                if (orderBean.orderState == 2) {
                    slide_btn.changeButtonText("出发前往预约点$peopleName")
                    setTitleText("准备出发")
                } else {
                    slide_btn.changeButtonText("到达预约地点$peopleName")
                    setTitleText("去接客户")
                }


            }
            4 -> {

                iv_to_gd.gone()


                val reassign = orderBean.reassign
                closeLine()

                carMarker?.isVisible = true
                // Seconds already waited are the time since waitTime divided by 1000, so a gap of
                // 150000 starts the counter at 150.
                val compareDate = (System.currentTimeMillis() - DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", orderBean.waitTime)) / 1000
                startTimeStart(compareDate.toInt())

                AMapKit.moveCamera(aMap, carMarker?.position!!)
                setTitleText("等待客户")

                slide_btn.changeButtonText("乘客$peopleName"+"已上车")
            }
            5, 6 -> {
                iv_to_gd.visible()
                closeTimeStart()
                allStartVisible()
                allEndVisible()
                carMarker?.isVisible = true
                changeCarFive(true)
                setTitleText("服务中")
                slide_btn.changeButtonText("送达乘客$peopleName")


            }
        }
    }

    private fun allMarkVisible() {
        makeMarkerList.forEach {
            it.isVisible = true
        }
    }

    private fun allStartVisible() {
        startMarkerList.forEach {
            it.isVisible = true
        }
    }

    private fun allEndVisible() {
        endMarkerList.forEach {
            it.isVisible = true
        }
    }


    private fun startTimeStart(waitTime: Int) {
        // The isTimeStart guard keeps repeated state-4 renders from restarting the count; closing
        // the timer clears it, so the next waiting passenger gets a count of their own.
        if (!isTimeStart) {
            isTimeStart = true
            refreshTime(waitTime) {
                val carMarkerView = creatCarViewHint("您已等待" + AMapKit.getTimeType(it))
                carMarker!!.setIcon(AMapKit.getIcon(carMarkerView))

            }
        }
    }

    /**
     * Disposes any running counter, then ticks once a second on the main thread until the activity
     * is destroyed, passing waitTime and click to RefreshTimeConsumer.
     */
    private fun refreshTime(waitTime: Int, click: (Int) -> Unit) {
        if (timeDisposable != null) {
            if (!timeDisposable?.isDisposed!!) {
                timeDisposable?.dispose()
            }
        }
        timeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(100000000)//设置循环次数 不设置的话 默认为无限循环
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(RefreshTimeConsumer(waitTime, click))
    }

    /**
     * With no counter ever started, the null-safe call skips dispose and only the flag resets.
     */
    private fun closeTimeStart() {
        timeDisposable?.dispose()
        isTimeStart = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending callback ends the three-second checkOrderStatue chain.
        handler?.removeCallbacksAndMessages(null)
        MyApplication.removeOrderView(qeeOrderView)
        closeTimeStart()

    }

    private fun addline(allLine: List<LatLng>) {
        closeLine()
        markerLine = AMapKit.drawLine(this, aMap, allLine)
    }

    /**
     * Removes the line from the map but keeps the reference; the next addline replaces it.
     */
    fun closeLine() {
        markerLine?.remove()
    }


    /**
     * Route query between two points; RouteDistanceCallback passes its result to onclick as a
     * Float.
     */
    fun getTance(startLatLng: LatLng, endLatLng: LatLng, onclick: (Float) -> Unit) {

        AMapKit.initRouteLine(this, startLatLng, endLatLng, RouteDistanceCallback(onclick))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // aMap is set here, after super.onCreate, and every marker, route and camera call uses it.
        aMap = AMapKit.initMap(savedInstanceState, map_view)
    }


    /**
     * Event 10004 reloads the trip. 11024 makes the order at adapter index event.type current
     * unless it already is. 11021 closes the screen.
     */
    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        when (event!!.code) {
            10004 -> callOrder()
            11024 -> {
                val order = tripItemAdapter.data.get(event.type)
                if (order != currentOrderBean) {
                    changeCurrentOrder(event.type)
                }
            }

            11021 -> {
                finish()
            }
        }

    }

    /**
     * Id and list index of the order found by changeTopOrder; they stay empty and -1 until one is
     * found.
     */
    private var currentOrderTop = ""
    private var currentOrderTopPosition = -1

    fun getCurrentOrderTop(): String {
        return currentOrderTop
    }

    fun setCurrentOrderTop(currentOrderTop: String) {
        this.currentOrderTop = currentOrderTop
    }

    fun getCurrentOrderTopPosition(): Int {
        return currentOrderTopPosition
    }

    fun setCurrentOrderTopPosition(currentOrderTopPosition: Int) {
        this.currentOrderTopPosition = currentOrderTopPosition
    }

    fun getOrder(): OrderCityBean.CityDataBean? {
        return order
    }

    fun setOrder(order: OrderCityBean.CityDataBean?) {
        this.order = order
    }

    private var order: OrderCityBean.CityDataBean? = null
    /**
     * Finds the first order at state 4 or below, passes a text with that passenger's nickName to
     * MyApplication.tTsManager, and starts upPosition. If none is found and no earlier one was
     * stored, nothing further happens.
     */
    fun changeTopOrder() {
        for (i in 0 until orderBean.data.orders.size) {
            if (orderBean.data.orders[i].orderState <= 4) {
                order = orderBean.data.orders[i]
                currentOrderTop = order!!.orderId.toString()
                currentOrderTopPosition = i
                break
            }
        }
        if (currentOrderTop.length > 0) {
            MyApplication.tTsManager.setVideoText("去接下一位乘客${order!!.nickName}")
            upPosition(currentOrderTop)
        }



    }

    /**
     * Sends setOrderCrossCitySort for currentOrderTop once per step and decrements
     * currentOrderTopPosition after each success, then reloads once the position is no longer
     * above 0. Starting from 3, it sends three requests (at 3, 2 and 1) and then calls callOrder;
     * starting from 0 or 1, it sends one.
     */
    fun upPosition(id: String) {

        callChangeLocation(currentOrderTop) {

            currentOrderTopPosition--
            if (currentOrderTopPosition > 0) {
                upPosition(id)
            } else {
                callOrder()
            }
        }
    }

    fun changeCurrentOrder(position: Int) {

        // Another passenger's waiting count is not carried over to this one.
        if (::currentOrderBean.isInitialized && currentOrderBean.orderId != tripItemAdapter.data.get(position).orderId) closeTimeStart()
        currentOrderBean = tripItemAdapter.data.get(position)
        currentPositionOrder = position
        clearAllMarker()
        showStatueMapUI(currentOrderBean)
        setCurrentApplication()
    }

    /**
     * Publishes the current order's id and orderType to MyApplication, and switches orderId so
     * that later polls, state posts and reloads use it.
     */
    private fun setCurrentApplication() {
        MyApplication.currentOrderId =  currentOrderBean.orderId.toString()
                MyApplication.currentOrderType = orderType
        orderId = currentOrderBean.orderId.toString()
    }

    /**
     * Posts to the main thread before touching the adapter. It removes the first order with that
     * id, then shows the summary if the rest are all at 6 or above, and otherwise reloads. An id
     * that is not in the list changes nothing.
     */
    private fun removeItem(remove: String) {
        Handler(Looper.getMainLooper()).post {
            tripItemAdapter.data.forEachIndexed { index, cityDataBean ->
                if (cityDataBean.orderId.toString() == remove) {
                    tripItemAdapter.data.removeAt(index)
                    tripItemAdapter.notifyDataSetChanged()
                    if (getIsOver()) {
                        allOver()
                    } else {
                        callOrder()
                    }
                    // Leaving right after removeAt keeps the loop from going on over the list it
                    // just changed.
                    return@post
                }


            }
        }

    }

    /**
     * Removes the booking and end markers from the map and empties their lists; the car marker and
     * the route line stay.
     */
    private fun clearAllMarker() {
        makeMarkerList.forEach {
            it.remove()
        }
        endMarkerList.forEach {
            it.remove()
        }
        makeMarkerList.clear()
        endMarkerList.clear()
    }

    /**
     * Sends setOrderCrossCitySort for id and hands connection to ChangeLocationCallback.
     */
    private fun callChangeLocation(id: String, connection: () -> Unit) {
        callNet(Api.setOrderCrossCitySort, getMapByAny().apply {
            put("orderId", id)

        }, ChangeLocationCallback(connection))
    }


}
