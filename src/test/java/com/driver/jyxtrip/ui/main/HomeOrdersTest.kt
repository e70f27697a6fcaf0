/*
 * Runs the driver app's home tab, order offer and trip launch, order history, event and appeal
 * screens under Robolectric against a StubServer, checking both what the screens show and what the
 * server recorded. Each test logs a driver in through loggedIn, which also connects the
 * NettyClient socket to the server, then builds activities and uses awaitMain to wait until
 * asynchronous results reach the main thread. Screens launched by the app are caught from the
 * application shadow's started-activity queue, so clearStarted must drain that queue before any
 * action whose launch started() is meant to catch. The server, the client and every
 * MainTabActivity controller built in a test are torn down in stop.
 */
package com.driver.jyxtrip.ui.main

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.rxnetty.NettyClient
import cn.sinata.xldutils.utils.ViewClickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.awaitMain
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.pointAt
import com.driver.jyxtrip.shownTexts
import com.driver.jyxtrip.ui.MainTabActivity
import com.driver.jyxtrip.ui.main.event.EventDetailActivity
import com.driver.jyxtrip.ui.main.event.HistoryEventActivity
import com.driver.jyxtrip.ui.main.event.MineEventActivity
import com.driver.jyxtrip.ui.main.small_cargo.AppealActivity
import com.driver.jyxtrip.ui.main.small_cargo.HistoryAppealActivity
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.driver.jyxtrip.utils.Cache.CacheKey
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import stubserver.Driver
import stubserver.Order
import stubserver.Sign
import stubserver.StubServer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The home tab, order intake and history, events and appeals against the in-process stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeOrdersTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test starts its own server.
     */
    private val server = StubServer.start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared client from getInstance; stop() calls stopService on it after each test.
     */
    private val client = NettyClient.getInstance()
    /**
     * Holds every controller built by home(), so stop() can take each one through pause, stop and
     * destroy.
     */
    private val tabs = ArrayList<ActivityController<MainTabActivity>>()

    @Before
    fun start() {
        // Paired with pointAt(null) in stop().
        pointAt(server)
        shadowOf(app).grantPermissions(*Const.PERMISSIONS_LIST_LOCATION)
        // Voice playback is switched on here, and the latest TextToSpeech gets its init listener
        // fired with SUCCESS; spoken() later reads the spoken texts of that same instance.
        MyApplication.setPlayVoice(true)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    @After
    fun stop() {
        // Activities are shut down first, then the socket client, then pointAt is cleared, and
        // only then is the server stopped.
        tabs.forEach { it.pause().stop().destroy() }
        client.stopService()
        pointAt(null)
        server.stop()
    }

    /** A driver of these service types logged in on this device (ledger opened unless said). */
    private fun loggedIn(types: String, ledger: Boolean = true): Driver {
        // "type" holds a comma-separated list such as "1,2". Without the ledger flag,
        // electronicLedger is left out entirely.
        val driver = server.loggedInDriver {
            info.addProperty("type", types)
            if (ledger) info.addProperty("electronicLedger", "1")
        }
        client.init("127.0.0.1", server.socketPort(), client.hello, client.listener)
        return driver
    }

    /** The home tab as the main tabs show it, once its figures and the ledger state are in. */
    private fun home(could: Boolean = true): MainPubFragment {
        // The flag is first set to the opposite of what is expected, so the wait below passes only
        // after the app has written it again. For example, with could = true it is set to false
        // and the wait ends once it reads true.
        MyApplication.setCould(!could)
        // The controller goes into tabs before setup, so it is torn down even if a later assertion
        // fails.
        val home = Robolectric.buildActivity(MainTabActivity::class.java).also { tabs.add(it) }.setup().get().mainFragment
        assertTrue(awaitMain { home.homeDataBean != null && MyApplication.isCould() == could })
        return home
    }

    /**
     * Type defaults to 1; deliveredLate passes 4. The start and end addresses are the texts the
     * tests later look for on screen.
     */
    private fun passengersOrder(type: Int = 1) = server.orders.placeOrder(type, JsonObject().apply {
        addProperty("startAddress", "火车北站")
        addProperty("startLat", 30.70)
        addProperty("startLon", 104.07)
        addProperty("endAddress", "双流机场")
        addProperty("endLat", 30.57)
        addProperty("endLon", 103.95)
        addProperty("nickName", "李女士")
        addProperty("phone", "13900000009")
    })

    private fun clearStarted() {
        // Each nextStartedActivity call removes one intent, so the loop empties the queue and ends
        // on null.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    private fun started(): Intent? {
        var intent: Intent? = null
        // The first intent found is kept and polling stops, so no further intents are taken off
        // the queue. The result is null if nothing starts within 3000, which
        // goingOffDutyStopsTheOffers relies on.
        awaitMain(3000) { if (intent == null) intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent
    }

    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    private fun View.click(id: Int) {
        // Zeroes ViewClickDelay.hash before every click; tests click the same view twice in a row,
        // as with tv_car when going off duty.
        ViewClickDelay.hash = 0
        findViewById<View>(id).performClick()
    }

    private fun RecyclerView.rowTexts(position: Int) = shownTexts(row(position))

    @Test
    fun driverOnDutyIsOfferedAPassengersOrderGrabsItAndOpensItFromTheList() {
        val driver = loggedIn("1")
        val home = home()
        // The first tv_car click puts the driver on duty with the single service type 1.
        home.requireView().click(R.id.tv_car)
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "上班成功" })
        assertEquals(setOf(1), server.orders.onDuty[driver.id])
        assertTrue(awaitMain { server.online(driver.id) })
        // Empties the launch queue so that started() below can only return the offer caused by the
        // new order.
        clearStarted()

        val order = passengersOrder()

        val offer = started()!!
        assertEquals(GetOrderFragment::class.java.name, offer.component!!.className)
        assertTrue(spoken().contains("示例专车，有一条新的订单"))
        // Built from the offer intent, so the grab screen gets the order the server pushed.
        val grab = Robolectric.buildActivity(GetOrderFragment::class.java, offer).setup().get()
        assertTrue(awaitMain { grab.findViewById<TextView>(R.id.tv_start).text.toString() == "火车北站" })
        assertEquals("快车订单", grab.findViewById<TextView>(R.id.tv_car_type).text.toString())
        assertEquals("双流机场", grab.findViewById<TextView>(R.id.tv_end).text.toString())
        grab.window.decorView.click(R.id.tv_sure)
        assertTrue(awaitMain { grab.isFinishing })
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast())
        assertEquals(TripActivity::class.java.name, started()!!.component!!.className)
        // Read under the store lock because the server updates orders from its own threads; 2 is
        // the state the grab leaves the order in.
        assertEquals(2 to driver.id, synchronized(server.store) { order.state to order.driverId })

        // Refreshed by hand so the list shows the order that was just grabbed.
        home.mainFragment.refresh()
        val list = home.mainFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(awaitMain { list.adapter!!.itemCount == 1 })
        assertTrue(list.rowTexts(0).containsAll(listOf("快车订单", "待出发", "火车北站", "双流机场")))
        list.row(0).performClick()
        val opened = started()!!
        assertEquals(TripActivity::class.java.name, opened.component!!.className)
        assertEquals(order.id.toString(), opened.getStringExtra("orderId"))
    }

    @Test
    fun goingOffDutyStopsTheOffers() {
        val driver = loggedIn("1")
        val home = home()
        home.requireView().click(R.id.tv_car)
        // Waits until the first click's result arrives, so the second click switches the driver
        // off duty rather than racing the first.
        assertTrue(awaitMain { home.homeDataBean!!.data.work == 1 })

        home.requireView().click(R.id.tv_car)

        assertTrue(awaitMain { home.requireView().findViewById<TextView>(R.id.tv_car).text.toString() == "出车" })
        assertNull(server.orders.onDuty[driver.id])
        // The socket stays connected after going off duty, so the null from started() below shows
        // that no offer was sent, not that the connection dropped.
        assertTrue(awaitMain { server.online(driver.id) })
        clearStarted()
        passengersOrder()
        assertNull(started())
    }

    @Test
    fun goingOnDutyIsRefusedUntilTheLedgerIsOpenAndTheComplaintNoticeShowsOnce() {
        val driver = loggedIn("1", ledger = false)
        val home = home(could = false)

        home.requireView().click(R.id.tv_car)

        // Checked without waiting, so the refusal is made during the click itself.
        assertEquals("请先填写个人进件", ShadowToast.getTextOfLatestToast())
        assertNull(server.orders.onDuty[driver.id])
        assertTrue(awaitMain { CacheKey.getKeyStr("money_hinr").isNotEmpty() })
        // A second home tab is opened after the cache key is set. Counting matching dialogs across
        // both tabs shows the notice appeared exactly once.
        home(could = false)
        assertEquals(1, ShadowDialog.getShownDialogs().count { shownTexts(it.window!!.decorView).contains("投诉扣款须知") })
    }

    @Test
    fun driverWithSeveralBusinessesChoosesThemBeforeGoingOnDuty() {
        val driver = loggedIn("1,2")
        val home = home()
        // Empties the queue so that started() returns the service-mode screen opened by the tv_car
        // click.
        clearStarted()
        home.requireView().click(R.id.tv_car)
        val select = Robolectric.buildActivity(SelectServerModeActivity::class.java, started()).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.recycler_view)
        // Four rows: row 0 asks about fixed-price orders and row 2 is the service type 1 entry.
        assertTrue(awaitMain { list.adapter!!.itemCount == 4 })
        assertEquals(listOf("是否接受一口价订单"), list.rowTexts(0))
        assertEquals(listOf("快车"), list.rowTexts(2))

        // Rows 2 and 3 are both selected, and tv_login confirms them. The server then records
        // types {1, 2}.
        list.row(2).performClick()
        list.row(3).performClick()
        select.window.decorView.click(R.id.tv_login)

        assertTrue(awaitMain { select.isFinishing })
        assertEquals(setOf(1, 2), server.orders.onDuty[driver.id])
        assertTrue(awaitMain { home.homeDataBean!!.data.work == 1 })
    }

    @Test
    fun cancelledOrReassignedOrderLeavesTheListAndIsAnnounced() {
        val driver = loggedIn("1")
        val cancelled = passengersOrder()
        val reassigned = passengersOrder()
        // Both orders are assigned before the home tab is built, so its first load already lists
        // 2.
        server.orders.assignOrder(cancelled.id, driver.id)
        server.orders.assignOrder(reassigned.id, driver.id)
        val home = home()
        val list = home.mainFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(awaitMain { list.adapter!!.itemCount == 2 && server.online(driver.id) })
        val notices = { spoken().count { it == "有用户订单被取消或改派" } }
        // Taken as a baseline because earlier announcements may already be in the spoken list.
        val before = notices()

        server.orders.cancelOrder(cancelled.id, 0.0)
        assertTrue(awaitMain { list.adapter!!.itemCount == 1 })
        val afterCancel = notices()
        assertTrue(afterCancel > before)
        // A second driver is created under the store lock so the reassignment has someone else to
        // go to.
        val other = synchronized(server.store) { server.store.addDriver("13700000002", Sign.md5("123456")) }
        server.orders.reassignOrder(reassigned.id, other.id)

        assertTrue(awaitMain { list.adapter!!.itemCount == 0 })
        assertTrue(notices() > afterCancel)
    }

    @Test
    fun orderHistoryTabsListAllWaitingAndCancelledOrders() {
        val driver = loggedIn("1")
        val kept = passengersOrder()
        val cancelled = passengersOrder()
        server.orders.assignOrder(kept.id, driver.id)
        server.orders.assignOrder(cancelled.id, driver.id)
        server.orders.cancelOrder(cancelled.id, 0.0)
        val history = Robolectric.buildActivity(HistoryOrderActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        // The default tab lists both orders, including the cancelled one. The tv_cancel tab
        // narrows the list to the single cancelled order.
        assertTrue(awaitMain { list.adapter!!.itemCount == 2 })

        history.window.decorView.click(R.id.tv_cancel)

        assertTrue(awaitMain { list.adapter!!.itemCount == 1 })
        assertTrue(list.rowTexts(0).contains("已取消"))
    }

    @Test
    fun eventScreensListTheActivitiesOfThisMonthAndEarlierOnes() {
        loggedIn("1")
        // Both month keys use yyyy-MM. Calendar handles the year change, so in January the last
        // month is December of the year before.
        val month = SimpleDateFormat("yyyy-MM", Locale.CHINA)
        val now = Calendar.getInstance()
        val thisMonth = month.format(now.time)
        now.add(Calendar.MONTH, -1)
        val lastMonth = month.format(now.time)
        server.orders.addActivity(thisMonth, "本月完成2单奖励20元", 2, 20.0)
        server.orders.addActivity(lastMonth, "上月完成1单奖励10元", 1, 10.0)

        val mine = Robolectric.buildActivity(MineEventActivity::class.java).setup().get()
        val list = mine.findViewById<RecyclerView>(R.id.recycler_view)
        // Only this month's activity appears on this screen. The earlier one shows only in the
        // history opened from tv_right_title.
        assertTrue(awaitMain { list.adapter!!.itemCount == 1 })
        assertEquals(listOf("本月完成2单奖励20元", "已完成0/2单"), list.rowTexts(0))
        clearStarted()
        mine.window.decorView.click(R.id.tv_right_title)
        val history = Robolectric.buildActivity(HistoryEventActivity::class.java, started()).setup().get()
        val months = history.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(awaitMain { months.adapter!!.itemCount == 1 })
        assertEquals(listOf(lastMonth, "完成0/1项"), months.rowTexts(0))

        months.row(0).performClick()

        val detail = Robolectric.buildActivity(EventDetailActivity::class.java, started()).setup().get()
        val rows = detail.findViewById<RecyclerView>(R.id.recycler_view)
        // Cast to MineEventAdapter so the wait can check how many items the detail screen loaded.
        assertTrue(awaitMain { (rows.adapter as com.driver.jyxtrip.ui.adapter.MineEventAdapter).data.size == 1 })
        assertTrue(shownTexts(detail.window.decorView).containsAll(listOf("活动详情", lastMonth, "上月完成1单奖励10元")))
    }

    @Test
    fun appealWithoutAReasonIsRefusedAndASubmittedOneIsListed() {
        val driver = loggedIn("4")
        val order = deliveredLate(driver)
        val appeal = Robolectric.buildActivity(AppealActivity::class.java, Intent(app, AppealActivity::class.java)
                .putExtra("id", order.id.toString()).putExtra("predictTime", "2026-12-01 09:00").putExtra("money", 5.0)).setup().get()
        // The 25 minutes match the order's 10:00 to 10:25 times set in deliveredLate, not the
        // 09:00 predictTime extra. The deduction is shown with two decimals.
        assertTrue(awaitMain { appeal.findViewById<TextView>(R.id.tv_time).text.toString() == "超时25分钟，扣款：¥5.00" })

        appeal.window.decorView.click(R.id.tv_login)

        assertEquals("请输入申诉内容", ShadowToast.getTextOfLatestToast())
        // The empty submission leaves no appeal on the server.
        assertTrue(server.orders.appeals.isEmpty())
        // Passes an image URL on the server straight to the activity instead of going through a
        // picker. The imgList check at the end depends on this.
        appeal.getPhoneUrl(server.url() + "files/late.jpg", 1)
        appeal.findViewById<EditText>(R.id.et_content).setText("路上堵车")
        appeal.window.decorView.click(R.id.tv_login)
        assertTrue(awaitMain { appeal.isFinishing })
        val list = Robolectric.buildActivity(HistoryAppealActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(awaitMain { list.adapter!!.itemCount == 1 })
        // The history row shows the deduction as ¥5.0, one decimal, unlike the ¥5.00 on the appeal
        // screen.
        assertTrue(list.rowTexts(0).containsAll(listOf("待审核", "路上堵车", "超时25分钟，扣款：¥5.0")))
        assertFalse(server.orders.appeals.single().get("imgList").asString.isEmpty())
    }

    /** A same-city parcel of the driver's, delivered 25 minutes after the time asked for. */
    private fun deliveredLate(driver: Driver): Order {
        val order = passengersOrder(4)
        server.orders.assignOrder(order.id, driver.id)
        // Written under the store lock, like the other order updates made from test code. State 6
        // is used together with the expected and actual service end times 25 minutes apart.
        synchronized(server.store) {
            order.state = 6
            order.info.addProperty("arriveTimeExpect", "2026-12-01 10:00:00")
            order.info.addProperty("endServiceTime", "2026-12-01 10:25:00")
            order.info.addProperty("timeOutMoney", 5.0)
        }
        return order
    }
}
