package com.driver.jyxtrip.ui.to_city

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.ViewClickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.awaitMain
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.pointAt
import com.driver.jyxtrip.ui.main.add_order.AddCityOrderActivity
import com.driver.jyxtrip.ui.main.add_order.PayQrCodeActivity
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.driver.jyxtrip.utils.view.SlidingButton
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.Driver
import stubserver.Order
import stubserver.Sign
import stubserver.StubServer

/** Cross-city orders: the driver adds one for a passenger (AddCityOrderActivity) and runs a trip (TripCityActivity). */
@RunWith(RobolectricTestRunner::class)
class CityTripTest {

    private val server = StubServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()
    private lateinit var driver: Driver

    @Before
    fun start() {
        pointAt(server)
        driver = synchronized(server.store) {
            server.store.addDriver("13700000003", Sign.md5("123456")).apply { state = Driver.SUBMITTED }
        }
        val session = synchronized(server.store) { server.store.login(driver) }
        CacheKey.putKeyStr("appid", session.appid)
        CacheKey.putKeyStr("token", session.token)
        CacheKey.putKeyStr("userId", driver.id.toString())
    }

    @After
    fun stop() {
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        pointAt(null)
        server.stop()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    private fun Activity.click(id: Int) {
        ViewClickDelay.hash = 0
        findViewById<View>(id).performClick()
    }

    private fun View.click(id: Int) {
        ViewClickDelay.hash = 0
        findViewById<View>(id).performClick()
    }

    private fun popup() = shadowOf(app).latestPopupWindow.contentView

    /** A passenger's cross-city order on shift 11 of line 1 (杭州市-嘉兴市), given to the driver (state 2). */
    private fun order(name: String, seat: String, lat: Double): Order {
        val order = server.orders.placeOrder(3, JsonObject().apply {
            addProperty("startAddress", "$name 上车点"); addProperty("startLat", lat); addProperty("startLon", 120.15)
            addProperty("endAddress", "嘉兴南站"); addProperty("endLat", 30.74); addProperty("endLon", 120.75)
            addProperty("nickName", name); addProperty("phone", "13900000001"); addProperty("peopleNumber", "1")
            addProperty("seatNumber", seat); addProperty("lineId", "1"); addProperty("lineShiftDriverId", "11"); addProperty("payMoney", 30.0)
        })
        synchronized(server.store) { order.driverId = driver.id; order.state = 2 }
        return order
    }

    @Test
    fun driverAddsCrossCityOrderAndShowsPaymentQr() {
        val screen = open(AddCityOrderActivity::class.java, Intent(app, AddCityOrderActivity::class.java))
        // Nothing chosen yet: the start site picker is refused with the screen's message.
        screen.click(R.id.ll_start_point)
        assertEquals("请先选择起点城市", ShadowToast.getTextOfLatestToast())
        // The pickers answer by events (SelectCityStartActivity 10025, SelectClassActivity 10027, SelectStartPointActivity 10028).
        screen.selectCityLocation = 1
        EventBus.getDefault().post(BaseEvent(10025, "杭州市", "330100"))
        screen.selectCityLocation = 2
        EventBus.getDefault().post(BaseEvent(10025, "嘉兴市", "330400"))
        // The only line between the two cities is taken by itself.
        assertTrue(awaitMain { screen.lineId == "1" })
        EventBus.getDefault().post(BaseEvent(10027, """{"lineShiftDriverId":11,"carId":${driver.id},"driverId":${driver.id},"serverCarModelId":1,"startTime":"08:00","allTime":"08:00","name":"王师傅","carLicensePlate":"浙A00001","laveSeatNumber":"4","totalSeat":5,"laveSeat":4}"""))
        screen.currentSiteType = 1
        EventBus.getDefault().post(BaseEvent(10028, "杭州东站", "30.29", "120.21"))
        screen.currentSiteType = 2
        EventBus.getDefault().post(BaseEvent(10028, "嘉兴南站", "30.74", "120.75"))
        screen.placementAddress = "杭州东站"; screen.placementLat = "30.29"; screen.placementLon = "120.21"
        // Two passengers, seats 1 and 2.
        screen.click(R.id.ll_select_car_people_num)
        val people = popup()
        people.findViewById<RecyclerView>(R.id.recycler_view_people_num).row(1).performClick()
        people.click(R.id.tv_pop_sure_people_num)
        assertEquals("2人", screen.findViewById<TextView>(R.id.tv_select_people_num).text.toString())
        screen.click(R.id.ll_select_number)
        assertTrue(awaitMain { shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.recycler_view_people_number) != null })
        val seats = popup().findViewById<RecyclerView>(R.id.recycler_view_people_number)
        seats.row(0).performClick(); seats.row(1).performClick()
        popup().click(R.id.tv_pop_sure_people_number)
        assertEquals("1号,2号", screen.findViewById<TextView>(R.id.rv_select_zw).text.toString())
        screen.findViewById<EditText>(R.id.et_phone_c).setText("13900000002")
        screen.click(R.id.tv_sure_dan)
        assertTrue(awaitMain { shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btn_qr) != null })
        val stored = synchronized(server.store) { server.orders.orders.single { it.type == 3 } }
        assertEquals("1,2", stored.text("seatNumber"))
        popup().click(R.id.btn_qr)
        var next: Intent? = null
        assertTrue(awaitMain { next = next ?: shadowOf(app).nextStartedActivity; next?.component?.className == PayQrCodeActivity::class.java.name })
        val qr = open(PayQrCodeActivity::class.java, next!!)
        assertNotNull(qr.findViewById<ImageView>(R.id.iv_qr_code).drawable)
        assertEquals(String.format("¥%.2f", stored.number("payMoney")), qr.findViewById<TextView>(R.id.tv_money).text.toString())
    }

    /** Drags the slider's knob from its left end to its right end. */
    private fun swipe(trip: TripCityActivity) {
        val slider = trip.findViewById<SlidingButton>(R.id.slide_btn)
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        slider.layout(0, 0, 1000, 100)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 990f, MotionEvent.ACTION_UP to 990f)) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50f, 0))
        }
    }

    @Test
    fun twoPassengerTripIsReorderedAndRunToTheEnd() {
        val first = order("张先生", "1", 30.27)
        val second = order("李女士", "2", 30.28)
        val trip = open(TripCityActivity::class.java, Intent(app, TripCityActivity::class.java)
                .putExtra("orderId", first.id.toString()).putExtra("orderType", "3"))
        val list = trip.findViewById<RecyclerView>(R.id.recycler_view_order_list)
        assertTrue(awaitMain { list.adapter!!.itemCount == 2 })
        // The driver moves 李女士 up: the stand-in keeps the new order and the screen serves her first.
        list.row(1).click(R.id.tv_wait_up)
        assertTrue(awaitMain { trip.currentOrderBean.orderId == second.id })
        val sorted = trip.tripItemAdapter.data.map { it.orderId }
        assertEquals(listOf(second.id, first.id), sorted)
        for (expected in listOf(second, first)) {
            for (state in 3..6) {
                swipe(trip)
                assertTrue(awaitMain { synchronized(server.store) { expected.state } == state })
                assertTrue(awaitMain { trip.tripItemAdapter.data.any { it.orderId == expected.id && it.orderState == state } })
            }
        }
        assertTrue(awaitMain { trip.findViewById<View>(R.id.cl_over_view).visibility == View.VISIBLE })
        assertEquals("60.00", trip.findViewById<TextView>(R.id.tv_all_money_num).text.toString())
        assertEquals("60.0元", trip.findViewById<TextView>(R.id.tv_money_pint).text.toString())
    }
}
