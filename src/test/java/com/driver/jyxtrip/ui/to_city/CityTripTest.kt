/*
 * Runs the driver app's cross-city order screens under Robolectric against the test server
 * inherited from OrderStandInTest, using order type "3". Orders are placed on the server, then
 * assigned to the logged-in driver in state 2 under the store lock before any screen loads them.
 * The helpers tap views, pick out the latest started activity of a given class, and fill
 * AddCityOrderActivity by posting the EventBus events its pickers would send. Each test then opens
 * screens with open(...) and checks toasts, popups, adapter rows and the server's stored orders.
 * Trip tests advance each passenger by swiping.
 */
package com.driver.jyxtrip.ui.to_city

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.rxnetty.NettyClient
import cn.sinata.xldutils.utils.ViewClickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.awaitMain
import com.driver.jyxtrip.base.BaseEvent
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.shownTexts
import com.driver.jyxtrip.ui.MainTabActivity
import com.driver.jyxtrip.ui.main.OrderStandInTest
import com.driver.jyxtrip.ui.main.add_order.AddCityOrderActivity
import com.driver.jyxtrip.ui.main.add_order.PayQrCodeActivity
import com.driver.jyxtrip.ui.main.add_order.SelectCityStartActivity
import com.driver.jyxtrip.ui.main.add_order.SelectClassActivity
import com.driver.jyxtrip.utils.DateUtil
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import stubserver.Order
import java.time.Duration

/** Cross-city orders: the driver adds one for a passenger (AddCityOrderActivity) and runs a trip (TripCityActivity). */
@RunWith(RobolectricTestRunner::class)
class CityTripTest : OrderStandInTest("3") {

    /**
     * Clears ViewClickDelay.hash before every click, so each tap in these tests starts from the
     * same guard state, even when taps follow each other at once, as seat(0); seat(1) do.
     */
    private fun View.tap() {
        ViewClickDelay.hash = 0
        performClick()
    }

    /**
     * Looks the child up by id and taps it; an id missing from this view fails the test with a
     * null pointer.
     */
    private fun View.click(id: Int) = findViewById<View>(id).tap()

    /** The latest start of a type screen, waited for (other starts are passed over). */
    private fun started(type: Class<*>): Intent {
        // Drains every intent queued on the application shadow and keeps the last one whose
        // component is the given class. Any other starts drained here are gone for later calls.
        // awaitMain repeats the drain until a match turns up.
        var found: Intent? = null
        assertTrue(awaitMain {
            // generateSequence stops at the first null from nextStartedActivity, so one pass
            // empties the queue.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { if (it.component?.className == type.name) found = it }
            found != null
        })
        return found!!
    }

    /**
     * Re-read on each call, so after a new popup opens this returns that popup's content and not
     * the one before.
     */
    private fun popup() = shadowOf(app).latestPopupWindow.contentView

    /** A passenger's cross-city order on shift 11 of line 1 (杭州市-嘉兴市), given to the driver (state 2). */
    private fun order(name: String, seat: String, lat: Double): Order {
        val order = server.orders.placeOrder(3, JsonObject().apply {
            addProperty("startAddress", "$name 上车点"); addProperty("startLat", lat); addProperty("startLon", 120.15)
            addProperty("endAddress", "嘉兴南站"); addProperty("endLat", 30.74); addProperty("endLon", 120.75)
            addProperty("nickName", name); addProperty("phone", "13900000001"); addProperty("peopleNumber", "1")
            addProperty("seatNumber", seat); addProperty("lineId", "1"); addProperty("lineShiftDriverId", "11"); addProperty("payMoney", 30.0)
        })
        // Driver and state are changed under server.store, the lock every other read and write of
        // server data in these tests also takes.
        synchronized(server.store) { order.driverId = driver.id; order.state = 2 }
        return order
    }

    /** The pickers answer by events: the cities (10025), the sites (10028); shift 11 is picked on its screen; two passengers, a phone. */
    private fun AddCityOrderActivity.fill(startSite: Boolean) {
        // selectCityLocation decides which end a 10025 event fills: 1 for the start city, 2 for
        // the end city. It must be set before each post.
        val bus = EventBus.getDefault()
        selectCityLocation = 1
        bus.post(BaseEvent(10025, "杭州市", "330100"))
        selectCityLocation = 2
        bus.post(BaseEvent(10025, "嘉兴市", "330400"))
        // The only line between the two cities is taken by itself.
        assertTrue(awaitMain { lineId == "1" })
        click(R.id.ll_select_car_num)
        // Opens the shift picker from the intent that the click just started.
        val shifts = open(SelectClassActivity::class.java, started(SelectClassActivity::class.java)).findViewById<RecyclerView>(R.id.recycler_view_content)
        assertTrue(awaitMain { shifts.adapter!!.itemCount == 3 })
        assertEquals("发车时间\n约08:00", shifts.row(0).findViewById<TextView>(R.id.tv_title_time).text.toString())
        shifts.row(0).tap()
        // Picking the shift writes today's date in yyyy-MM-dd, a space and 08:00 back into the add
        // screen.
        assertEquals(DateUtil.getTime("yyyy-MM-dd", System.currentTimeMillis()) + " 08:00", findViewById<TextView>(R.id.tv_select_class).text.toString())
        // Without the start site the form stays incomplete; the refusal test relies on that.
        if (startSite) {
            currentSiteType = 1
            bus.post(BaseEvent(10028, "杭州东站", "30.29", "120.21"))
        }
        // currentSiteType 2 makes the 10028 event fill the end site, just as 1 made it fill the
        // start site.
        currentSiteType = 2
        bus.post(BaseEvent(10028, "嘉兴南站", "30.74", "120.75"))
        placementAddress = "杭州东站"; placementLat = "30.29"; placementLon = "120.21"
        click(R.id.ll_select_car_people_num)
        val people = popup()
        // Row 1 of the people list is the second choice, which the next assertion reads back as
        // two people.
        people.findViewById<RecyclerView>(R.id.recycler_view_people_num).row(1).tap()
        people.click(R.id.tv_pop_sure_people_num)
        assertEquals("2人", findViewById<TextView>(R.id.tv_select_people_num).text.toString())
        findViewById<EditText>(R.id.et_phone_c).setText("13900000002")
        click(R.id.ll_select_number)
        // The seat popup loads its rows asynchronously, so the test waits until the seat list
        // exists before seat() taps it.
        assertTrue(awaitMain { popup().findViewById<View>(R.id.recycler_view_people_number) != null })
    }

    /**
     * Position is zero-based: seat(0) taps seat 1, as the "1号,2号" text after seat(0); seat(1)
     * shows.
     */
    private fun seat(position: Int) = popup().findViewById<RecyclerView>(R.id.recycler_view_people_number).row(position).tap()

    @Test
    fun driverAddsCrossCityOrderFromHomeShowsPaymentQrAndFindsItInTheOrderList() {
        // electronicLedger is set on the driver's info before the home screen loads it.
        synchronized(server.store) { driver.info.addProperty("electronicLedger", "1") }
        // Points the push client at the server's socket port, using the hello line and listener
        // from the base class.
        NettyClient.getInstance().run { init("127.0.0.1", server.socketPort(), hello, listener) }
        // Location permissions are granted before setup so the home tab does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(*Const.PERMISSIONS_LIST_LOCATION)
        val tab = Robolectric.buildActivity(MainTabActivity::class.java).also { screens.add(it) }.setup()
        val home = tab.get().mainFragment
        // The help-order button is pressed only once home data has arrived and
        // MyApplication.isCould() holds.
        assertTrue(awaitMain { home.homeDataBean != null && MyApplication.isCould() })
        home.requireView().click(R.id.tv_help_order)
        val add = started(AddCityOrderActivity::class.java)
        // The tab is paused while the add screen is in front and resumed at the end, matching the
        // lifecycle of a real return.
        tab.pause()
        val screen = open(AddCityOrderActivity::class.java, add)
        // Nothing chosen yet: the start site picker is refused with the screen's message.
        screen.click(R.id.ll_start_point)
        assertEquals("请先选择起点城市", ShadowToast.getTextOfLatestToast())
        screen.fill(startSite = true)
        // Two seats for the two passengers chosen in fill(), so the seat popup accepts them.
        seat(0); seat(1)
        popup().click(R.id.tv_pop_sure_people_number)
        assertEquals("1号,2号", screen.findViewById<TextView>(R.id.rv_select_zw).text.toString())
        screen.click(R.id.tv_sure_dan)
        assertTrue(awaitMain { popup().findViewById<View>(R.id.btn_qr) != null })
        // single() fails unless the server holds exactly one order of type 3, so a double submit
        // would also fail here.
        val stored = synchronized(server.store) { server.orders.orders.single { it.type == 3 } }
        assertEquals("1,2", stored.text("seatNumber"))
        popup().click(R.id.btn_qr)
        val qr = open(PayQrCodeActivity::class.java, started(PayQrCodeActivity::class.java))
        assertNotNull(qr.findViewById<ImageView>(R.id.iv_qr_code).drawable)
        // The money label uses two decimals: a payMoney of 30.0 shows as "¥30.00".
        assertEquals(String.format("¥%.2f", stored.number("payMoney")), qr.findViewById<TextView>(R.id.tv_money).text.toString())
        // Back on the home tab the order is in the driver's list, and a tap opens its trip.
        tab.resume()
        // The order list lives in the home fragment's own nested mainFragment.
        val list = home.mainFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(awaitMain { list.adapter!!.itemCount == 1 })
        assertTrue(shownTexts(list.row(0)).containsAll(listOf("跨城出行订单", "杭州东站", "嘉兴南站", "乘车人数2人")))
        list.row(0).tap()
        // The list passes the order id to TripCityActivity as a string extra.
        assertEquals(stored.id.toString(), started(TripCityActivity::class.java).getStringExtra("orderId"))
    }

    @Test
    fun orderWithATakenSeatTooFewSeatsOrNoStartSiteIsRefused() {
        // Takes seat 1 on shift 11 before the add screen opens, so that seat is already booked.
        order("张先生", "1", 30.27)
        val screen = open(AddCityOrderActivity::class.java, Intent(app, AddCityOrderActivity::class.java))
        screen.fill(startSite = false)
        // Seat 1 is taken on this shift: tapping it picks nothing, so two passengers have one seat.
        seat(0); seat(1)
        popup().click(R.id.tv_pop_sure_people_number)
        assertEquals("请选择2个座位", ShadowToast.getTextOfLatestToast())
        // seat(2) is seat 3, which gives the two passengers seats 2 and 3.
        seat(2)
        popup().click(R.id.tv_pop_sure_people_number)
        assertEquals("2号,3号", screen.findViewById<TextView>(R.id.rv_select_zw).text.toString())
        // The seats are now valid, but no start site was set, so submitting is refused with the
        // incomplete-form message.
        screen.click(R.id.tv_sure_dan)
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast())
        // Only the order placed at the start exists, so the refused submit stored nothing.
        assertEquals(1, synchronized(server.store) { server.orders.orders.size })
    }

    @Test
    fun aLongCityListIsSortedByItsFirstLetters() {
        // 31 more start cities after 杭州市 (each with a line to 嘉兴市), their first letters often alike.
        synchronized(server.store) {
            "ABABBBBABAABAAAABBAABBABAAABABB".forEachIndexed { i, letter ->
                server.store.seed.getAsJsonArray("cities").add(JsonObject().apply { addProperty("code", 900000 + i); addProperty("name", "$letter$i") })
                server.store.seed.getAsJsonArray("lines").add(JsonObject().apply { addProperty("name", "$letter$i-嘉兴市") })
            }
        }
        val picker = open(SelectCityStartActivity::class.java, Intent(app, SelectCityStartActivity::class.java))
        // 32 is the 31 added cities plus 杭州市.
        assertTrue(awaitMain { picker.cityAdapter.data.size == 32 })
        // The joined first characters show every A name, then every B name, then the one Chinese
        // name last. The seeding order, interleaved A and B, is not kept.
        assertEquals("A".repeat(16) + "B".repeat(15) + "杭", picker.cityAdapter.data.joinToString("") { it.name.take(1) })
    }

    /** The trip of order opened as the home list opens it, once its passengers are listed. */
    private fun trip(order: Order, passengers: Int = 2): TripCityActivity {
        val trip = open(TripCityActivity::class.java, Intent(app, TripCityActivity::class.java)
                .putExtra("orderId", order.id.toString()).putExtra("orderType", "3"))
        assertTrue(awaitMain { trip.tripItemAdapter.itemCount == passengers })
        return trip
    }

    @Test
    fun threePassengerTripIsReorderedAndRunToTheEnd() {
        // Three orders on seats 1 to 3 of the same shift, with start latitudes a hundredth of a
        // degree apart.
        val first = order("张先生", "1", 30.27)
        val second = order("李女士", "2", 30.28)
        val third = order("王先生", "3", 30.29)
        val trip = trip(first, 3)
        val list = trip.findViewById<RecyclerView>(R.id.recycler_view_order_list)
        // The driver moves 王先生 up to the front: the stand-in keeps the new order and the screen serves him first.
        list.row(2).click(R.id.tv_wait_up)
        assertTrue(awaitMain { trip.currentOrderBean.orderId == third.id })
        // The moved passenger is first, followed by the other two in their original order.
        val sorted = listOf(third.id, first.id, second.id)
        assertEquals(sorted, trip.tripItemAdapter.data.map { it.orderId })
        for (expected in listOf(third, first, second)) {
            // Each swipe moves the current passenger one state on, from 3 to 6. That is four
            // swipes per passenger and twelve in all, and the passengers are served in the sorted
            // order.
            for (state in 3..6) {
                swipe(trip)
                // The server's state is checked first and the screen's row second, so a wrong row
                // cannot come from a stale server.
                assertTrue(awaitMain { synchronized(server.store) { expected.state } == state })
                assertTrue(awaitMain { trip.tripItemAdapter.data.any { it.orderId == expected.id && it.orderState == state } })
                // Each passenger waiting at the pickup point has the car's label counting the seconds.
                if (state == 4) repeat(2) {
                    // The label icon is captured by identity. The check waits up to 3000 ms for a
                    // different icon object, and it does this twice.
                    val label = trip.getCarMarker()!!.icons.first()
                    assertTrue(awaitMain(3000) { trip.getCarMarker()!!.icons.first() !== label })
                }
                // Each reload keeps the driver's order.
                assertEquals(sorted, trip.tripItemAdapter.data.map { it.orderId })
            }
        }
        // The overview panel is shown only after the last passenger reaches state 6.
        assertTrue(awaitMain { trip.findViewById<View>(R.id.cl_over_view).visibility == View.VISIBLE })
        // 90.00 is the three orders' payMoney of 30.0 added together.
        assertEquals("90.00", trip.findViewById<TextView>(R.id.tv_all_money_num).text.toString())
        assertEquals("90.0元", trip.findViewById<TextView>(R.id.tv_money_pint).text.toString())
        // A delivered passenger's row opens her finished order as the stand-in holds it.
        list.row(0).tap()
        val over = open(CityOrderOverActivity::class.java, started(CityOrderOverActivity::class.java))
        // Row 0 is the order moved to the front, the one on seat 3 with one passenger, as the text
        // below confirms.
        assertEquals("3", over.orderType)
        assertTrue(awaitMain { over.findViewById<TextView>(R.id.tv_pay_result_money).text.toString() == "￥30.0" })
        assertEquals("1人，座位：3号", over.findViewById<TextView>(R.id.tv_red_money).text.toString())
    }

    @Test
    fun passengerCancelledDuringTheTripIsDroppedByTheThreeSecondPollAndAnnounced() {
        // Voice is turned on, and the speech engine is told that it initialised, so spoken text is
        // recorded on the shadow.
        MyApplication.setPlayVoice(true)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        val first = order("张先生", "1", 30.27)
        val second = order("李女士", "2", 30.28)
        val trip = trip(first)
        val list = trip.findViewById<RecyclerView>(R.id.recycler_view_order_list)
        // The first passenger can't be moved further up.
        list.row(0).click(R.id.tv_wait_up)
        assertEquals("无法操作", ShadowToast.getTextOfLatestToast())
        // No push reaches this driver (no socket): only the poll sees the cancellation.
        server.orders.cancelOrder(first.id, 0.0)
        // Advancing the main looper by three seconds lets the trip screen's poll run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // After the poll only the second order is listed, and it has become the current one.
        assertTrue(awaitMain { trip.tripItemAdapter.data.map { it.orderId } == listOf(second.id) && trip.currentOrderBean.orderId == second.id })
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.contains("有用户订单被取消或改派"))
    }
}
