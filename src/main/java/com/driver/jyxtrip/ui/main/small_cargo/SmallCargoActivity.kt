/*
 * Runs a driver's screen for one small-parcel order: it loads the order, draws map markers and
 * route lines, and moves the order through its states with a swipe button. callOrder fills
 * orderBean, and showUi and showStatueMapUI then choose the markers, texts and timer from
 * orderState: 2 and 3 head to the pickup point, 4, 8 and 12 wait for the goods, and 5 and 6
 * deliver them. Each swipe posts the next state through callStatue, and only its success callback
 * changes orderState locally and redraws. checkOrderStatue polls on handler every three seconds
 * and closes the screen on any code but "0000". Location fixes move carMarker and redraw the
 * active route.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sinata.xldutils.utils.clickDelay
import cn.sinata.xldutils.utils.doubleTwo
import cn.sinata.xldutils.utils.gone
import cn.sinata.xldutils.utils.setColorBuild
import cn.sinata.xldutils.utils.setDrawableNull
import cn.sinata.xldutils.utils.setDrawableRight
import cn.sinata.xldutils.utils.visible
import cn.sinata.xldutils.utils.Utils

import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Polyline
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.gaode.AMapKit
import com.driver.jyxtrip.base.gaode.gpsnav.GPSNaviActivity
import com.driver.jyxtrip.base.local.BasePhotoActivity
import com.driver.jyxtrip.bean.AgreeBean
import com.driver.jyxtrip.bean.BaseBean
import com.driver.jyxtrip.bean.OrderBean
import com.driver.jyxtrip.netUtls.Api
import com.driver.jyxtrip.netUtls.callNet
import com.driver.jyxtrip.netUtls.createView
import com.driver.jyxtrip.netUtls.getMapByAny
import com.driver.jyxtrip.ui.DialogUtil
import com.driver.jyxtrip.ui.adapter.SmallUserImgAdapter
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.utils.HtmlUtils
import com.driver.jyxtrip.utils.MyUtils
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_trip_cargo.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

import pub.devrel.easypermissions.EasyPermissions

/**
 * Photo results arrive through getPhoneUrl, which the base class calls once the delivery photo has
 * been uploaded.
 */
class SmallCargoActivity : BasePhotoActivity() {


    override fun setContentView() {
        setContentView(R.layout.activity_trip_cargo)
    }

    override fun setOnclick() {

    }

    /**
     * callOrder is asynchronous, so the adapter and map set up here are ready before showUi runs
     * with the order data.
     */
    override fun initView() {
        setTitleText("准备出发-去接客户-等待客户-服务中")
        tv_Right.text = "申请改派"
        callOrder()
        initMineLocation()
        onclick()
        addSockectCancel()
        MyApplication.getInstance()!!.initUpPoint()
        recycler_view_user_img.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_view_user_img.adapter = smallUserImgAdapter
        showHintDialog()
        // Asks for every permission in Const.PERMISSIONS_LIST under request code 1006, with an
        // empty rationale text.
        EasyPermissions.requestPermissions(this, "", 1006, *Const.PERMISSIONS_LIST)

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsDenied(requestCode, perms)
    }

    /**
     * The cache key "small_first" is written only inside the success callback, so the agreement
     * dialog keeps appearing on later visits until one request succeeds.
     */
    private fun showHintDialog() {
        if (CacheKey.getKeyStr("small_first").isEmpty()) {
            val map = getMapByAny()
            map.put("type", 17)
            callNet(this, Api.queryByType, map, {
                CacheKey.putKeyStr("small_first", "small_first")
                val agreeBean = gson.fromJson(it, AgreeBean::class.java)
                val textFromHtmlAll = HtmlUtils.getTextFromHtmlAll(agreeBean.data.content)
                DialogUtil.getOnlySureDialog(this, "小件物流超时扣款协议", textFromHtmlAll, HintDialogNoOp)
            })
        }
    }

    private fun addSockectCancel() {
        checkOrderStatue()
        MyApplication.addOrderView(viewOrder)
    }

    /**
     * Every call schedules another call 3000 ms later on handler, whatever the answer. "0000"
     * keeps the screen open and loads the order if it is still missing, "1234" closes the screen
     * silently, and any other code closes it with the server message. onDestroy clears handler's
     * callbacks, which stops the loop.
     */
    fun checkOrderStatue() {
        val map = getMapByAny()
        map.put("orderId", orderId)
        map.put("orderType", orderType)
        callNet(this, false, Api.orderStateSocket, map, {
            val baseBean = gson.fromJson(it, BaseBean::class.java)
            when (baseBean.code) {
                "0000" -> {
                    if (!::orderBean.isInitialized) {
                        callOrder()
                    }
                }
                "1234" -> {
                    finish()
                }
                else -> {
                    finish()
                    showToast(baseBean.msg)
                }
            }
        })
        handler?.postDelayed({
            checkOrderStatue()
        }, 3000)
    }

    /**
     * Event 11020 is posted before the screen closes, so listeners hear about it while this
     * activity still exists.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(BaseEvent(11020))
        super.onBackPressed()
    }

    /**
     * Every close path, including the polling and event handlers, passes through here and posts
     * 11020.
     */
    override fun finish() {
        EventBus.getDefault().post(BaseEvent(11020))
        super.finish()
    }

    private fun onclick() {
        tv_Right.clickDelay {
            ReassignMoneyQueryAction(this).invoke()
        }
        tv_gap_money.clickDelay {
            OnClickShowCashDialog(this).invoke()
        }
        iv_move.setOnClickListener {
            // These handlers read orderBean, a lateinit, and the markers with !!: a tap before the
            // order has loaded does nothing, and once it has, getAllMark has made the markers.
            if (!::orderBean.isInitialized) return@setOnClickListener
            // The camera frames whichever two points matter in each state: the pickup point and
            // the car, the car alone while waiting, or the car and the destination.
            when (orderBean.data.orderState) {
                2, 3 -> {
                    AMapKit.moveCamera(aMap, makeMarker!!.position, carMarker!!.position)

                }
                4 -> {
                    AMapKit.moveCamera(aMap, carMarker!!.position)
                }
                5, 6 -> {
                    AMapKit.moveCamera(aMap, carMarker!!.position, endMarker!!.position)
                }
            }
        }
        iv_police.clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            MyUtils.getInstans().CallPhone(this, orderBean.data.emergencyCall)
        }
        iv_to_gd.clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            when (orderBean.data.orderState) {
                2, 3 -> {
                    startActivity<GPSNaviActivity>("start" to carMarker!!.position, "end" to makeMarker!!.position)
                }
                4 -> {
                    showToast("没有终点，无法导航")
                }
                5, 6 -> {
                    startActivity<GPSNaviActivity>("start" to carMarker!!.position, "end" to endMarker!!.position)
                }
            }
        }
        slide_btn.setOnSwipeListener {
            if (!::orderBean.isInitialized) return@setOnSwipeListener
            // Each branch changes orderState only after the server accepts the new state, so a
            // failed request leaves the screen where it was. State 3 to 4 also starts a new status
            // poll.
            when (orderBean.data.orderState) {
                2 -> {
                    callStatue("", 3) {
                        orderBean.data.orderState = 3
                        showStatueMapUI(orderBean)
                    }
                }
                3 -> {
                    callStatue("", 4) {
                        checkOrderStatue()
                        orderBean.data.orderState = 4
                        showStatueMapUI(orderBean)
                    }
                }
                4 -> {
                    // The pickup step runs in a fixed chain: send a verification code, read what
                    // the driver types, submit it as the pickup code, and only then post state 5.
                    sendCode {
                        setInputDialog("请输入验证码", "请输取货证明", "", true, {
                            // Input that is empty or made only of spaces is rejected before any
                            // request is sent.
                            if (it.isEmpty() || it.replace(" ", "").isEmpty()) {
                                showToast("请输取货证明")
                                return@setInputDialog
                            }
                            callNumberCargo(it) {
                                callStatue("", 5) {
                                    orderBean.data.orderState = 5
                                    showStatueMapUI(orderBean)
                                }
                            }
                        })
                    }
                }
                else -> OnClickStatueAction(this).invoke()
            }
        }
        iv_phone.clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            Utils.callPhone(this, orderBean.data.userPhone)
        }
        tv_people_cargo.clickDelay {
            if (!::orderBean.isInitialized) return@clickDelay
            Utils.callPhone(this, orderBean.data.phone)
        }
    }

    /**
     * The uploaded photo URL is kept so that callPrice can send it with state 6.
     */
    override fun getPhoneUrl(url: String, type: Int) {
        super.getPhoneUrl(url, type)
        callPrice(url)
    }

    private fun callPrice(url: String) {
        // orderState becomes 6 locally before the server confirms, so location updates start
        // drawing the delivery route at once.
        orderBean.data.orderState = 6
        val dialog = DialogUtil.getDialog(this, R.layout.dialog_show_cargo_money)
        val view = DialogUtil.getView(dialog)
        view.findViewById<ImageView>(R.id.view_hint_close_car).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_car_num_close).setOnClickListener {
            dialog.dismiss()
        }
        // The dialog closes as soon as the request is sent, not when it is answered. On success,
        // state 6 is posted with the photo URL, polling restarts and the payment-type choice
        // opens.
        view.findViewById<TextView>(R.id.tv_sure_car_num).setOnClickListener {
            val name = view.findViewById<EditText>(R.id.edt_name).text.toString().trim()
            if (name.isEmpty()) {
                showToast("请输入运货码")
                return@setOnClickListener
            }
            callNumberCargo(name) {
                callStatue(url, 6) {
                    checkOrderStatue()
                    showMoneyTypeDialog()
                }
            }
            dialog.dismiss()
        }

    }

    fun sendCode(function: () -> Unit) {
        val map = getMapByAny()
        map.put("orderId", orderId)
        callNet(this, Api.sendVerificationCode, map, SendCodeCallback(function))
    }

    fun callNumberCargo(num: String, click: () -> Unit) {
        val map = getMapByAny()
        map.put("orderId", orderId)
        map.put("pickUpCode", num)
        callNet(this, Api.fillInPickUpCode, map, NumberCargoCallback(click))
    }

    fun callseatmoney(num: String, click: () -> Unit) {
        val map = getMapByAny()
        map.put("orderId", orderId)
        map.put("difference", num.toDouble().doubleTwo())
        callNet(this, Api.makeUpTheDifference, map, CallSeatMoneyCallback(click))
    }

    /**
     * The driver's current position from MyApplication.location goes with every state change.
     * driverImg is added only for a non-empty url, and the callers pass "" for states 3, 4 and 5.
     */
    fun callStatue(url: String, i: Int, click: () -> Unit) {
        val map = getMapByAny()
        map.put("orderId", orderId)
        map.put("orderType", orderType)
        map.put("state", i)
        map.put("lat", MyApplication.location.latitude)
        map.put("lon", MyApplication.location.longitude)
        if (url.isNotEmpty()) {
            map.put("driverImg", url)

        }
        callNet(this, Api.process, map, CallStatueCallback(click))
    }

    private fun showMoneyTypeDialog() {
        val popup = DialogUtil.getPopupwindow(this, R.layout.dialog_select_pay_type)
        // Stays 1 (online) until the other option (2, offline) is tapped.
        val payType = Ref.IntRef().apply { element = 1 }
        popup.showDown(window.decorView)
        popup.contentView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(DismissPopupClick(popup))
        popup.contentView.findViewById<TextView>(R.id.tv_ok).setOnClickListener(MoneyTypeClick(this, popup, payType))
        popup.contentView.findViewById<TextView>(R.id.tv_select_ok).setOnClickListener(PayTypeSelectClick(popup, payType))
        popup.contentView.findViewById<TextView>(R.id.tv_select_or).setOnClickListener(SelectPayTypeClickListener(popup, payType))
    }

    /**
     * Each fix is stored globally and moves carMarker. The route is then redrawn without moving
     * the camera in states 2, 3, 5 and 6, while state 4 gets no route.
     */
    private fun initMineLocation() {
        AMapKit.initLocation(this, AMapLocationListener { location ->
            if (location != null) {
                MyApplication.aMapLocation = location
                carMarker?.position = LatLng(location.latitude, location.longitude)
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

    @SuppressLint("SetTextI18n")
    fun callOrder() {
        val map = getMapByAny()
        map.put("orderId", orderId)
        map.put("orderType", orderType)
        callNet(this, Api.queryOrderInfo, map, {
            orderBean = gson.fromJson<OrderBean>(it, OrderBean::class.java)
            showUi(orderBean)
        })

    }

    /**
     * Set only in callOrder; click and location handlers check isInitialized before they read it.
     */
    lateinit var orderBean: OrderBean

    @SuppressLint("SetTextI18n")
    private fun showUi(it: OrderBean?) {
        if (it != null) {
            tv_name.text = it.data.userName
            tv_car_num.text = "${it.data.historyNum}次寄物"
            tv_time.text = it.data.travelTime_
            tv_start_address.text = it.data.startAddress
            tv_end_address.text = it.data.endAddress
            showStatueMapUI(it)
            // The expected arrival time appears only for order types "4" and "5", and only when it
            // is non-empty.
            if (orderType == "4" || orderType == "5") {
                if (it.data.arriveTimeExpect.isNotEmpty()) {
                    tv_expect_time.visible()
                    tv_expect_time.text = "要求送达时间：${it.data.arriveTimeExpect}"
                }
            }
            // cargoType "1" means an ordinary parcel and any other value a valuable one; with
            // peopleNumber 2 the label reads "普通小件X2".
            var txt = if (it.data.cargoType == "1") "普通小件X" else "贵重物品X"
            tv_tv_num_cargo.text = "$txt${it.data.peopleNumber}"
            tv_people_cargo.text = "${it.data.nickName}-${it.data.phone}"

            // userImg holds comma-separated image addresses, so "a,b" gives the adapter two
            // entries.
            val split = it.data.userImg.split(",")
            smallUserImgAdapter.data.clear()
            smallUserImgAdapter.data.addAll(split)
            smallUserImgAdapter.notifyDataSetChanged()

            if (it.data.tipMoney != null && it.data.tipMoney > 0) {
                tv_money_cargo.text = "${it.data.tipMoney.doubleTwo()}元加急费"

            } else {
                tv_money_cargo.gone()
            }
            // The text is set here, but showStatueMapUI, which already ran above, shows
            // tv_gap_money only in states 4, 8 and 12.
            if (!it.data.differenceMoney.isNullOrEmpty() && it.data.differenceMoney.toDouble() > 0) {

                tv_gap_money.text = "￥${it.data.differenceMoney.toDouble().doubleTwo()} 差价"

                tv_gap_money.setDrawableNull()
                tv_gap_money.setDrawableRight(R.mipmap.fill_cj)
            }
        }
    }

    /**
     * Set in onCreate, before any handler that draws on the map can run.
     */
    lateinit var aMap: AMap
    val smallUserImgAdapter by lazy(SmallUserImgAdapterProvider)
    /**
     * Read from the launching intent the first time it is used; both extras are sent as request
     * parameters.
     */
    val orderType by lazy { intent.getStringExtra("orderType") }
    val orderId by lazy { intent.getStringExtra("orderId") }

    /**
     * Created once by getAllMark and then reused. makeMarker and startMarker both sit at the
     * order's start coordinates but are shown in different states.
     */
    var makeMarker: Marker? = null
    var startMarker: Marker? = null
    var endMarker: Marker? = null
    var carMarker: Marker? = null

    @SuppressLint("SetTextI18n")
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

            endMarker = AMapKit.addMarker(aMap, it.data.endLat, it.data.endLon, view, "")
        }
        endMarker!!.isVisible = false
        if (carMarker == null) {
            val view = creatCarView("")
            // The car starts at the last known location, and the location listener moves it from
            // then on.
            carMarker = AMapKit.addMarker(aMap, MyApplication.location.latitude, MyApplication.location.longitude, view, "")
        }
        carMarker!!.isVisible = false
        markerLine?.isVisible = false
    }

    fun creatCarView(content: String): View {
        val view = createView(R.layout.item_map_market, this)
        view.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.car_trip)
        view.findViewById<TextView>(R.id.tv_hint).visible()
        view.findViewById<TextView>(R.id.tv_hint).text = content
        return view
    }

    /**
     * Everything from character 4 to the end is coloured main_yellow. With "您已等待" as the first
     * four characters, only the elapsed time is highlighted.
     */
    fun creatCarViewHint(content: String): View {
        val view = createView(R.layout.item_map_market, this)
        view.findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.car_trip)
        view.findViewById<TextView>(R.id.tv_hint).visible()
        view.findViewById<TextView>(R.id.tv_hint).setColorBuild(this, content, R.color.main_yellow, 4, content.length)
        return view
    }

    /**
     * Every call starts from a clean slate. tv_gap_money is hidden and tv_Right shown, then the
     * state branch hides tv_Right again when the order was reassigned (reassign == 1) or is in
     * states 5 and 6.
     */
    fun showStatueMapUI(it: OrderBean) {
        getAllMark(it)
        tv_gap_money.gone()
        when (it.data.orderState) {
            4, 8, 12 -> {
                tv_gap_money.visible()
            }
        }
        tv_Right.visible()
        when (it.data.orderState) {
            2, 3 -> {
                if (it.data.reassign == 1) {
                    tv_Right.gone()
                }
                iv_to_gd.visible()
                makeMarker?.isVisible = true
                carMarker?.isVisible = true

                changeCarThree(true)
                closeTimeStart()
                if (it.data.orderState != 2) {
                    slide_btn.changeButtonText("到达预约地点")
                    setTitleText("去领取货物")
                } else {
                    slide_btn.changeButtonText("出发前往预约地点")
                    setTitleText("准备出发")
                }
            }
            4, 8, 12 -> {
                iv_to_gd.gone()
                if (it.data.reassign == 1) {
                    tv_Right.gone()
                }
                closeLine()
                carMarker?.isVisible = true
                // Seconds waited = (now - waitTime) / 1000. If waitTime was 90 seconds ago, the
                // timer starts at 90.
                startTimeStart(((System.currentTimeMillis() - DateUtil.dateToStamp("yyyy-MM-dd HH:mm:ss", it.data.waitTime)) / 1000).toInt())
                // carMarker is never null here, because getAllMark ran at the top of this method.
                AMapKit.moveCamera(aMap, carMarker!!.position)
                setTitleText("等待取货")
                slide_btn.changeButtonText("确认收货")
            }
            5, 6 -> {
                closeTimeStart()
                iv_to_gd.visible()
                tv_Right.gone()
                startMarker?.isVisible = true
                endMarker?.isVisible = true
                carMarker?.isVisible = true
                changeCarFive(true)
                setTitleText("送货中")
                slide_btn.changeButtonText("确认送达")
            }
        }
    }

    /**
     * The route runs from the pickup point to the car. Its callback puts the distance on the car
     * label, replaces the route line, and moves the camera only when isMove is true.
     */
    private fun changeCarThree(isMove: Boolean) {
        if (makeMarker == null || carMarker == null) {
            return
        }
        AMapKit.initRouteLine(this, makeMarker!!.position, carMarker!!.position, { allLine, tance, time ->
            carMarker!!.setIcon(AMapKit.getIcon(creatCarView("距预约点${AMapKit.getTance(tance)}")))
            addline(allLine)
            if (isMove) {
                AMapKit.moveCamera(aMap, makeMarker!!.position, carMarker!!.position)
            }
        })
    }

    /**
     * The label shows the distance left and the minutes from the route result; toInt drops the
     * fraction, so 12.8 shows as 12.
     */
    private fun changeCarFive(isMove: Boolean) {
        if (carMarker == null || endMarker == null) {
            return
        }
        AMapKit.initRouteLine(this, carMarker!!.position, endMarker!!.position, { allLine, tance, time ->
            addline(allLine)
            carMarker!!.setIcon(AMapKit.getIcon(creatCarView("剩余${AMapKit.getTance(tance)}\n预计还需${time.toInt()}分钟")))
            if (isMove) {
                AMapKit.moveCamera(aMap, carMarker!!.position, endMarker!!.position)
            }
        })
    }

    /**
     * Guards against a second waiting timer. Nothing in this class sets it back to false, so the
     * timer starts at most once for each activity instance.
     */
    var isTimeStart = false
    private fun startTimeStart(it: Int) {
        if (!isTimeStart) {
            isTimeStart = true
            refreshTime(it) { time ->
                carMarker!!.setIcon(AMapKit.getIcon(creatCarViewHint("您已等待${AMapKit.getTimeType(time)}")))
            }
        }
    }

    // Ticks once per second, passing the total waited seconds (initial wait plus elapsed ticks)
    private fun refreshTime(waitTime: Int, click: (Int) -> Unit) {
        // Any earlier timer is disposed first, so only one interval drives the label. The binding
        // ends the interval when the activity is destroyed.
        closeTimeStart()
        timeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(100000000L)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                .subscribe(RefreshTimeConsumer(waitTime, click))
    }

    private fun closeTimeStart() {
        timeDisposable?.dispose()
    }

    private var timeDisposable: Disposable? = null
    /**
     * Runs on the main looper, so the polling requests start on the UI thread.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * A cancel or reassign push closes this screen; another push about this order reloads it.
     */
    var viewOrder: MyApplication.OrderStatueView = SmallCargoOrderStatusView(this)

    /**
     * At most one route line is on the map at a time, because addline removes the previous one
     * first.
     */
    var markerLine: Polyline? = null

    private fun addline(allLine: List<LatLng>) {
        closeLine()
        markerLine = AMapKit.drawLine(this@SmallCargoActivity, aMap, allLine)
    }

    fun closeLine() {
        markerLine?.remove()
    }

    /**
     * The map view is set up with the saved state, which gives aMap its value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aMap = AMapKit.initMap(savedInstanceState, map_view)
    }

    /**
     * Stops the status poll, unregisters viewOrder from push updates and stops the waiting timer,
     * so none of them touches the destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        MyApplication.removeOrderView(viewOrder)
        closeTimeStart()
    }

    override fun onEventMainThread(event: BaseEvent?) {
        super.onEventMainThread(event)
        // event is dereferenced with !!, so a null event throws. Codes 11021 and 10004 both close
        // the screen.
        when (event!!.code) {
            11021 -> {
                finish()
            }
            10004 ->
                finish()
        }
    }

    /**
     * Plans a route between two points and passes the result to onclick through GetTanceCallback.
     */
    fun getTance(startLatLng: LatLng, endLatLng: LatLng, onclick: (Float) -> Unit) {
        AMapKit.initRouteLine(this, startLatLng, endLatLng, GetTanceCallback(onclick))
    }

}
