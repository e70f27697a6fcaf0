package com.driver.jyxtrip.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import cn.sinata.rxnetty.NettyClient
import com.amap.api.location.AMapLocation
import com.driver.jyxtrip.R
import com.driver.jyxtrip.bean.OrderSimpleData
import com.driver.jyxtrip.netUtls.getToken
import com.driver.jyxtrip.netUtls.getUserId
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The application. It keeps what the screens share (the last location fix, the order being
 * served, the announcer) and receives the order pushes of the socket: a new order is offered on
 * the screen in front and told to the registered order views, state changes and cancellations go
 * to the order views.
 */
class MyApplication : Application() {

    private var userId = -1
    private var token = ""
    private var topScreen: MyBaseActivity? = null
    private val pointHandler = Handler(Looper.getMainLooper())
    private var upPoint = false

    override fun onCreate() {
        super.onCreate()
        app = this
        appContext = applicationContext
        tTsManager = TTsManager(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                if (activity is MyBaseActivity) topScreen = activity
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (activity == topScreen) topScreen = null
            }
        })
        initPersionDate()
        NettyClient.getInstance().init(getString(R.string.socket_host), resources.getInteger(R.integer.socket_port),
            { hello() }, { onPush(it) })
    }

    /**
     * The signed-in driver kept from the last login; the socket logs in with it.
     */
    fun initPersionDate() {
        // The app's cached driver id (a bare getUserId() here is the framework's Context.getUserId()).
        userId = com.driver.jyxtrip.netUtls.getUserId()
        token = getToken()
    }

    /**
     * Called right after a login: the push alias becomes the new driver, so the socket's next
     * login carries this driver's id and token.
     */
    fun setAlisa() {
        initPersionDate()
    }

    /**
     * Starts sending the driver's position every 10 seconds while an order is being served
     * (currentOrderId not empty), so the server can follow the trip. Starting it again keeps the
     * one running timer.
     */
    fun initUpPoint() {
        if (upPoint) return
        upPoint = true
        pointHandler.post(object : Runnable {
            override fun run() {
                if (!currentOrderId.isNullOrEmpty()) {
                    NettyClient.getInstance().send(JsonObject().apply {
                        addProperty("method", "point")
                        addProperty("userId", userId)
                        addProperty("orderId", currentOrderId)
                        addProperty("orderType", currentOrderType)
                        addProperty("lat", location.latitude)
                        addProperty("lon", location.longitude)
                    }.toString())
                }
                pointHandler.postDelayed(this, 10 * 1000L)
            }
        })
    }

    private fun hello() = JsonObject().apply {
        addProperty("method", "login")
        addProperty("userId", userId)
        addProperty("token", token)
    }.toString()

    private fun onPush(line: String) {
        val push = JsonParser.parseString(line).asJsonObject
        val data: OrderSimpleData? = Gson().fromJson(push.get("data"), OrderSimpleData::class.java)
        when (push.get("method")?.asString) {
            "ORDER_NEW" -> if (data != null) newOrder(data)
            "ORDER_STATUS" -> ArrayList(orderViews).forEach { it.orderInfo(data) }
            "ORDER_CANCEL" -> ArrayList(orderViews).forEach {
                if (data != null) it.cancelOrder(data.orderId.toString())
                it.orderInfo(data)
            }
        }
    }

    /**
     * A cross-city order (type 3) opens its own offer screen; a carpool order joins the trip
     * being served; any other order opens the offer screen, state 1 to be grabbed and state 2
     * (already given to this driver) to be confirmed. Nothing opens after logout.
     */
    private fun newOrder(data: OrderSimpleData) {
        val orderId = data.orderId.toString()
        val orderType = data.orderType.toString()
        val event = BaseEvent(data.status, orderId, orderType)
        ArrayList(orderViews).forEach { it.showNewOrder(event) }
        val screen = topScreen
        if (!isLogin() || screen == null) return
        when {
            data.orderType == 3 -> screen.toDorderActCity(orderId, orderType)
            data.carpooling.isNotEmpty() -> screen.toDorderAct(orderId, orderType, data.carpooling)
            else -> screen.showOrder(orderId, orderType, data.time, data.status)
        }
    }

    /**
     * Listener of the order pushes; each implementation takes the kinds it cares about.
     */
    interface OrderStatueView {
        fun orderInfo(data: OrderSimpleData?) {}
        fun cancelOrder(orderId: String) {}
        fun showNewOrder(it: BaseEvent) {}
    }

    companion object {
        private var app: MyApplication? = null
        private val orderViews = ArrayList<OrderStatueView>()
        private var could = false
        private var login = false
        private var voice = true

        lateinit var appContext: Context
        lateinit var tTsManager: TTsManager

        /** The last location fix the screens got. */
        var aMapLocation: AMapLocation = AMapLocation("")
        val location: AMapLocation
            get() = aMapLocation

        /** The order being served, set by the trip screens and cleared when it ends. */
        var currentOrderId: String? = ""
        var currentOrderType: String? = ""

        fun getInstance(): MyApplication? = app

        /** Whether withdrawal and going on duty are open to the driver; set on each main screen resume. */
        fun setCould(could: Boolean) {
            this.could = could
        }

        fun isCould() = could

        fun setLogin(login: Boolean) {
            this.login = login
        }

        fun isLogin() = login

        /** Announcements are muted while a payment screen is open. */
        fun setPlayVoice(voice: Boolean) {
            this.voice = voice
        }

        fun isPlayVoice() = voice

        fun addOrderView(view: OrderStatueView) {
            orderViews.add(view)
        }

        fun removeOrderView(view: OrderStatueView) {
            orderViews.remove(view)
        }
    }
}
