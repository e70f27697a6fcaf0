package com.driver.jyxtrip.ui.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.ViewClickDelay
import com.amap.api.maps.model.LatLng
import com.driver.jyxtrip.R
import com.driver.jyxtrip.awaitMain
import com.driver.jyxtrip.base.Const
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.gaode.gpsnav.GPSNaviActivity
import com.driver.jyxtrip.shownTexts
import com.driver.jyxtrip.ui.main.major.MajorSureMoneyActivity
import com.driver.jyxtrip.ui.main.major.MajorSureMoneyPoolingActivity
import com.driver.jyxtrip.ui.main.small_cargo.SmallCargoActivity
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.driver.jyxtrip.utils.Cache.CacheKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import stubserver.Order
import java.io.File
import java.net.URL

/** Carpool trips and small-cargo delivery (TripPooling*, fee and summary screens, SmallCargoActivity) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PoolingCargoTest : OrderStandInTest("1,4") {


    @Before
    fun start() {
        // Grants the app every permission listed in Const.PERMISSIONS_LIST before any screen is
        // opened.
        shadowOf(app).grantPermissions(*Const.PERMISSIONS_LIST)
        MyApplication.setPlayVoice(true)
        // Reports the most recently created text-to-speech engine as ready; this needs an engine
        // to exist already, and spoken texts are read from that same engine.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        MyApplication.getInstance()!!.initPersionDate()
    }

    /**
     * The rideType "3" and the shared poolId "p1" make each call a member of one pool, so two
     * calls give the list screen two rows and a head count that is their sum.
     */
    private fun carpooler(name: String, people: String) = order(1) {
        addProperty("rideType", "3")
        addProperty("poolId", "p1")
        addProperty("nickName", name)
        addProperty("peopleNumber", people)
    }

    /**
     * The nickName and userName differ on purpose: cargoTrip waits for the userName "张先生" in
     * tv_name, which tells which field the screen shows.
     */
    private fun cargo() = order(4) {
        addProperty("nickName", "李女士")
        addProperty("userName", "张先生")
        addProperty("userPhone", "13900000008")
        addProperty("cargoType", "1")
        addProperty("peopleNumber", "2")
    }

    /**
     * Returns only after the order has loaded into tv_name and the screen has stored a non-empty
     * small_first cache value, so the swipes that follow act on a loaded screen.
     */
    private fun cargoTrip(order: Order): SmallCargoActivity {
        val trip = open(SmallCargoActivity::class.java, order)
        assertTrue(awaitMain { trip.findViewById<TextView>(R.id.tv_name).text.toString() == "张先生" })
        assertTrue(awaitMain { CacheKey.getKeyStr("small_first").isNotEmpty() })
        return trip
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The dialog shown last once it holds the view id. */
    private fun dialogWith(id: Int): Dialog {
        // A dialog only counts if it is the latest one, is showing and holds the view, so an
        // earlier dialog without that view is never returned.
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true })
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none;
     * the code dialog's field is reached this way because the test knows no id for it.
     */
    private fun edit(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { edit(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** Types the code (read once the "请输入验证码" input shows) into the input and confirms it. */
    private fun enterCode(code: () -> String) {
        // The code dialog is found by its positive button, and code() is only called after it
        // shows, so a lambda that waits for the pickup code runs at that point.
        val input = dialogWith(android.R.id.button1)
        edit(input.window!!.decorView)!!.setText(code())
        input.findViewById<View>(android.R.id.button1).performClick()
    }

    private fun code(order: Order): String {
        assertTrue(awaitMain { server.trips.pickupCode(order.id) != null })
        return server.trips.pickupCode(order.id)
    }

    @Test
    fun carpoolWithTwoPassengersIsRunStopByStopToItsFeesAndSummary() {
        // The passengers book 1 and 2 seats in the same pool, which is why the list header must
        // read "3人".
        val first = carpooler("王先生", "1")
        val second = carpooler("赵女士", "2")
        val list = open(TripPoolingActivity::class.java, first)
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(awaitMain { rows.adapter?.itemCount == 2 })
        assertEquals("3人", text(list, R.id.tv_num_peo))
        val booked = first.text("travelTime")
        // Month, day and hour:minute are cut from travelTime at fixed positions 5–7, 8–10 and
        // 11–16, so this only matches while travelTime keeps a fixed-width year-month-day
        // hour:minute layout.
        assertEquals("${booked.substring(5, 7)}月${booked.substring(8, 10)}日 ${booked.substring(11, 16)}",
                rows.row(0).findViewById<TextView>(R.id.tv_time).text.toString())

        // Each passenger is run alone: a row tap opens the detail screen, three swipes lead to a
        // confirm dialog, and a fourth swipe in state 5 opens the fee screen.
        for ((position, order) in listOf(0 to first, 1 to second)) {
            // Reset before every row tap, as the base class's click does.
            ViewClickDelay.hash = 0
            rows.row(position).performClick()
            val trip = next(TripPoolingDetailActivity::class.java)
            assertTrue(awaitMain { title(trip) == "准备出发" })
            assertEquals(order.text("nickName"), text(trip, R.id.tv_name))
            swipe(trip)
            assertTrue(awaitMain { title(trip) == "去接客户" })
            swipe(trip)
            assertTrue(awaitMain { title(trip) == "等待客户" })
            swipe(trip)
            // The third swipe does not change the title by itself; only the confirm tap in the
            // dialog holding tv_sure_base moves the trip to "服务中".
            dialogWith(R.id.tv_sure_base).findViewById<View>(R.id.tv_sure_base).performClick()
            assertTrue(awaitMain { title(trip) == "服务中" })
            assertEquals(5, stateOf(order))
            swipe(trip)

            val fees = next(MajorSureMoneyPoolingActivity::class.java)
            assertTrue(trip.isFinishing)
            assertEquals(6, stateOf(order))
            val fare = if (order === first) "￥16.0" else "￥32.0"
            assertTrue(awaitMain { text(fees, R.id.tv_all_money) == fare })
            assertTrue(awaitMain { text(fees, R.id.tv_all_people_num) == "拼成（${order.text("peopleNumber")}人价）" })
            fees.click(R.id.tv_sure)
            assertTrue(awaitMain { fees.isFinishing })
            assertEquals(7, stateOf(order))
            // After the first passenger no screen has been started, so the summary only comes once
            // the last passenger's fees are confirmed.
            if (order === first) assertNull(shadowOf(app).nextStartedActivity)
        }

        val summary = next(OrderOverPoolingActivity::class.java)
        // The total is 16.0 + 32.0 = 48.00 over 1 + 2 = 3 people, with one row for each of the two
        // passengers.
        assertTrue(awaitMain { text(summary, R.id.all_money) == "￥48.00" })
        assertEquals("3人", text(summary, R.id.tv_num_peo))
        assertEquals(2, summary.findViewById<RecyclerView>(R.id.recycler_view_peo).adapter!!.itemCount)
    }

    @Test
    fun smallCargoIsPickedUpWithTheRightCodeDeliveredWithAPhotoAndPaidInCash() {
        val order = cargo()
        var trip = cargoTrip(order)
        assertEquals("准备出发", title(trip))
        swipe(trip)
        assertTrue(awaitMain { title(trip) == "去领取货物" })
        swipe(trip)
        assertTrue(awaitMain { title(trip) == "等待取货" })
        swipe(trip)
        // The wrong code is the real one reversed with one more character, so it is one character
        // longer and can never equal the real code.
        enterCode { code(order).reversed() + "1" }
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        // A refused code leaves the order in state 4, and a fresh screen is opened and swiped once
        // to ask for the code again.
        assertEquals(4, stateOf(order))

        trip = cargoTrip(order)
        swipe(trip)
        enterCode { code(order) }
        assertTrue(awaitMain { title(trip) == "送货中" })
        // Only the right pickup code moves the order from state 4 to 5.
        assertEquals(5, stateOf(order))

        swipe(trip)
        var camera: Intent? = null
        // The camera request is kept the first time it is seen, because taking it from the shadow
        // consumes it.
        assertTrue(awaitMain { camera = camera ?: shadowOf(trip).nextStartedActivityForResult?.intent; camera != null })
        // The same launch is also recorded in the app's started list, carrying the image-capture
        // action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).nextStartedActivity.action)
        // The photo is written where the app told the camera to save it: the cache's photo folder,
        // under the output Uri's last path segment.
        val photo = File(File(trip.cacheDir, "photo"), camera!!.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        photo.writeBytes(ByteArray(4096) { (it % 251).toByte() })
        // The result carries an empty Intent, so the app must read the picture from the file
        // written above and not from the result.
        shadowOf(trip).receiveResult(camera, Activity.RESULT_OK, Intent())
        // After the photo, a second dialog asks for the pickup code again in edt_name before the
        // delivery can end.
        val cargoCode = dialogWith(R.id.edt_name)
        cargoCode.findViewById<EditText>(R.id.edt_name).setText(code(order))
        cargoCode.findViewById<View>(R.id.tv_sure_car_num).performClick()

        // Both the state change to 6 and the pay-type popup are awaited together, because either
        // can arrive first.
        assertTrue(awaitMain { stateOf(order) == 6 && shadowOf(app).latestPopupWindow?.isShowing == true })
        val stored = synchronized(server.store) { order.text("driverImg") }
        assertArrayEquals(photo.readBytes(), URL(stored).readBytes())
        val payTypes = shadowOf(app).latestPopupWindow.contentView
        // Cash is chosen (tv_select_or), then a confirm dialog holding tv_view_two_base must be
        // accepted before the summary opens.
        payTypes.findViewById<View>(R.id.tv_select_or).performClick()
        payTypes.findViewById<View>(R.id.tv_ok).performClick()
        dialogWith(R.id.tv_view_two_base).findViewById<View>(R.id.tv_sure_base).performClick()

        val summary = next(OrderOverActivity::class.java)
        assertTrue(trip.isFinishing)
        // Cash payment ends the order at state 9, which the summary shows as "已完成".
        assertEquals(9, stateOf(order))
        assertTrue(awaitMain { shownTexts(summary.window.decorView).contains("已完成") })
    }

    @Test
    fun feesConfirmedBeforeTheFareHasLoadedAreNotSent() {
        val ride = carpooler("王先生", "1")
        val pooled = carpooler("赵女士", "2")
        // Both orders are set to state 6 while the lock is held, so the fee screens open on orders
        // already waiting for fee confirmation.
        val fees = synchronized(server.store) {
            ride.state = 6
            pooled.state = 6
            // The stand-in answers nothing while the test holds its lock, so both taps come before the fare.
            listOf(open(MajorSureMoneyActivity::class.java, ride), open(MajorSureMoneyPoolingActivity::class.java, pooled))
                    .onEach { it.click(R.id.tv_sure) }
        }
        // Each of the two screens answers its tap with the loading toast, one toast per screen.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("加载中请稍等...", ShadowToast.getTextOfLatestToast())
        // The fares only load once the lock is released.
        assertTrue(awaitMain { fees.all { text(it, R.id.tv_all_money).isNotEmpty() } })
        // Neither order has moved past state 6, so neither early tap sent a confirmation.
        assertEquals(6 to 6, stateOf(ride) to stateOf(pooled))
    }

    @Test
    fun navigationOpensWithTheCarAndThePickupPoint() {
        val trip = cargoTrip(cargo())

        trip.click(R.id.iv_to_gd)

        val navigation = shadowOf(app).nextStartedActivity
        assertEquals(GPSNaviActivity::class.java.name, navigation.component!!.className)
        val start = navigation.getParcelableExtra<LatLng>("start")!!
        // The start point is the app's last known location of the car.
        assertEquals(MyApplication.location.latitude to MyApplication.location.longitude, start.latitude to start.longitude)
        val end = navigation.getParcelableExtra<LatLng>("end")!!
        // The end point is the order's start (startLat 30.0, startLon 104.0 from order()), not its
        // destination at 30.07195.
        assertEquals(30.0 to 104.0, end.latitude to end.longitude)
        // Built directly and not through open(), so this screen is not in screens and closeScreens
        // leaves it alone.
        val screen = Robolectric.buildActivity(GPSNaviActivity::class.java, navigation).setup().get()
        assertTrue(awaitMain { shownTexts(screen.window.decorView).any { it.startsWith("全程") } })
    }

    @Test
    fun aPassengerCountAboveFourIsRefusedAndAChangedCountIsStored() {
        val order = carpooler("王先生", "1")
        // Starting at state 4 opens the detail screen at "等待客户", so a single swipe brings up the
        // head-count dialog.
        synchronized(server.store) { order.state = 4 }
        val trip = open(TripPoolingDetailActivity::class.java, order)
        assertTrue(awaitMain { title(trip) == "等待客户" })
        swipe(trip)
        val count = dialogWith(R.id.et_send_people)
        count.findViewById<EditText>(R.id.et_send_people).setText("5")
        ViewClickDelay.hash = 0
        count.findViewById<View>(R.id.tv_sure_base).performClick()
        // A count of 5 is refused with the toast, and the dialog stays open for another try.
        assertEquals("最多乘坐4人", ShadowToast.getTextOfLatestToast())
        assertTrue(count.isShowing)

        count.findViewById<EditText>(R.id.et_send_people).setText("3")
        ViewClickDelay.hash = 0
        count.findViewById<View>(R.id.tv_sure_base).performClick()

        assertTrue(awaitMain { title(trip) == "服务中" })
        assertEquals("3人乘车", text(trip, R.id.tv_red_money))
        // The accepted count is stored as the text "3" and the order moves to state 5.
        assertEquals("3" to 5, synchronized(server.store) { order.text("peopleNumber") to order.state })
    }

    @Test
    fun aPriceDifferenceWaitsForTheSenderAndItsPaymentResumesTheDelivery() {
        val order = cargo()
        synchronized(server.store) { order.state = 4 }
        client.init("127.0.0.1", server.socketPort(), client.hello, client.listener)
        client.startService()
        assertTrue(awaitMain { server.online(driver.id) })
        val trip = cargoTrip(order)
        trip.click(R.id.tv_gap_money)
        val gap = dialogWith(R.id.et_num_zg_cha)
        gap.findViewById<EditText>(R.id.et_num_zg_cha).setText("10000")
        gap.findViewById<View>(R.id.tv_sure_car_num_cha).performClick()
        // 10000 is one above the 9999 limit the toast names, so it is refused.
        assertEquals("金额不能大于9999元", ShadowToast.getTextOfLatestToast())

        gap.findViewById<EditText>(R.id.et_num_zg_cha).setText(".")
        gap.findViewById<View>(R.id.tv_sure_car_num_cha).performClick()
        // A lone "." is refused as no amount.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast())

        gap.findViewById<EditText>(R.id.et_num_zg_cha).setText("15")
        gap.findViewById<View>(R.id.tv_sure_car_num_cha).performClick()
        assertTrue(awaitMain { text(trip, R.id.tv_gap_money) == "￥15.00 差价" })
        // An accepted difference of 15 is shown to two decimals, and the order goes to state 8.
        assertEquals(8, stateOf(order))
        swipe(trip)
        // In state 8 a swipe is refused until the sender pays.
        assertEquals("等待用户支付差价", ShadowToast.getTextOfLatestToast())

        server.trips.payDifference(order.id)
        // The payment reaches the open screen with no tap, as order state 12 on its loaded order;
        // the next swipe then resumes delivery at state 5.
        assertTrue(awaitMain { trip.orderBean.data.orderState == 12 })
        swipe(trip)
        assertTrue(awaitMain { title(trip) == "送货中" })
        assertEquals(5, stateOf(order))
    }
}
