package com.driver.jyxtrip.ui.main

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import cn.sinata.rxnetty.NettyClient
import cn.sinata.xldutils.utils.ViewClickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.awaitMain
import com.driver.jyxtrip.ui.mine.MineStandInTest
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.utils.view.SlidingButton
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.Driver
import stubserver.Order

/** A test of order screens: a driver of these service types logged in at the stand-in; the screens opened are closed after. */
abstract class OrderStandInTest(private val types: String) : MineStandInTest() {
    val app = RuntimeEnvironment.getApplication()
    val client: NettyClient = NettyClient.getInstance()
    val screens = ArrayList<ActivityController<*>>()
    lateinit var driver: Driver

    @Before
    fun logIn() {
        driver = server.loggedInDriver { info.addProperty("type", types) }
    }

    @After
    fun closeScreens() {
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        client.stopService()
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    /** The screen of order, opened with the extras the order list passes. */
    fun <T : Activity> open(type: Class<T>, order: Order): T = open(type, Intent(app, type)
            .putExtra("orderId", order.id.toString()).putExtra("orderType", order.type.toString()))

    /** A passenger's order (8 km from start to end: a fare of 20.0) given to the driver, at state 2. */
    fun order(type: Int, details: JsonObject.() -> Unit): Order {
        val order = server.orders.placeOrder(type, JsonObject().apply {
            addProperty("startAddress", "火车北站")
            addProperty("startLat", 30.0)
            addProperty("startLon", 104.0)
            addProperty("endAddress", "双流机场")
            addProperty("endLat", 30.07195)
            addProperty("endLon", 104.0)
            addProperty("phone", "13900000009")
            details()
        })
        server.orders.assignOrder(order.id, driver.id)
        return order
    }

    fun stateOf(order: Order) = synchronized(server.store) { order.state }

    /** The screen the app started last, opened as the system would. */
    fun <T : Activity> next(type: Class<T>): T {
        var intent: Intent? = null
        // Taking the intent consumes it, so the first one seen is kept.
        assertTrue(awaitMain { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null })
        assertEquals(type.name, intent!!.component!!.className)
        return open(type, intent!!)
    }

    fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tv_title).text.toString()

    fun Activity.click(id: Int) {
        ViewClickDelay.hash = 0
        findViewById<View>(id).performClick()
    }

    /** Drags the slider's knob from its left end to its right end. */
    fun swipe(trip: Activity) {
        val slider = trip.findViewById<SlidingButton>(R.id.slide_btn)
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        slider.layout(0, 0, 1000, 100)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 990f, MotionEvent.ACTION_UP to 990f)) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50f, 0))
        }
    }
}
