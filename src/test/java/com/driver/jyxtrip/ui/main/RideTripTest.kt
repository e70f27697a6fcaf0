package com.driver.jyxtrip.ui.main

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.ViewClickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.awaitMain
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.gaode.gpsnav.GPSNaviActivity
import com.driver.jyxtrip.shownTexts
import com.driver.jyxtrip.ui.driver_server.CancelActivity
import com.driver.jyxtrip.ui.main.major.MajorMoneyDetailActivity
import com.driver.jyxtrip.ui.main.major.MajorSureMoneyActivity
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import stubserver.Order
import java.time.Duration

/** The ride trip from pickup to payment (TripActivity, fee screens, summary, reassign, cancel) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class RideTripTest : OrderStandInTest("1,2") {


    /**
     * Runs after the base class's logIn; it marks the most recently created text-to-speech engine
     * ready, so the later check of spoken texts has an engine to read.
     */
    @Before
    fun start() {
        MyApplication.setPlayVoice(true)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        MyApplication.getInstance()!!.initPersionDate()
    }

    /** A passenger's order of this type (the stand-in's fare is 20.0) taken by the driver, at state. */
    private fun order(type: Int, state: Int): Order = order(type) { addProperty("nickName", "李女士") }
            .also { synchronized(server.store) { it.state = state } }

    /**
     * Returns only once the order's nickName shows, so a swipe that follows acts on a loaded
     * order.
     */
    private fun trip(order: Order): TripActivity {
        val trip = open(TripActivity::class.java, order)
        assertTrue(awaitMain { trip.findViewById<TextView>(R.id.tv_name).text.toString() == "李女士" })
        return trip
    }

    /** The pay-type popup after the last swipe: online (tv_select_ok) or cash (tv_select_or), then OK. */
    private fun choosePayment(option: Int) {
        // The popup is the latest one the app showed, so this must run right after the swipe that
        // opens it.
        val popup = shadowOf(app).latestPopupWindow.contentView
        popup.findViewById<View>(option).performClick()
        popup.findViewById<View>(R.id.tv_ok).performClick()
    }

    private fun sureDialog(text: String) {
        // Matches the dialog by its text, so an older dialog that is still the latest one is not
        // tapped by mistake.
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.let { shownTexts(it.window!!.decorView).contains(text) } == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
    }

    private fun online() {
        client.init("127.0.0.1", server.socketPort(), client.hello, client.listener)
        client.startService()
        assertTrue(awaitMain { server.online(driver.id) })
    }

    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    /**
     * Fills the fee field of one row in the fee list; an empty text clears it.
     */
    private fun RecyclerView.amount(position: Int, text: String) = row(position).findViewById<EditText>(R.id.et_long_go_money).setText(text)

    @Test
    fun rideIsDrivenThroughEveryStateToTheFareScreen() {
        val order = order(1, 2)
        val trip = trip(order)
        assertEquals("准备出发", title(trip))
        assertTrue(shownTexts(trip.window.decorView).containsAll(listOf("火车北站", "双流机场")))
        trip.click(R.id.iv_phone)
        // The phone icon dials the order's phone number from order().
        assertEquals("tel:13900000009", shadowOf(app).nextStartedActivity.dataString)
        trip.click(R.id.iv_to_gd)
        assertEquals(GPSNaviActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Each swipe moves one state: 2 to 3 at "去接客户", 3 to 4 at "等待客户", 4 to 5 at "服务中".
        for ((state, step) in listOf(3 to "去接客户", 4 to "等待客户", 5 to "服务中")) {
            swipe(trip)
            assertTrue(awaitMain { title(trip) == step })
            assertEquals(state, stateOf(order))
        }
        // The swipe in state 5 opens the pay-type popup; choosing online payment leads to the fee
        // screen at state 6.
        swipe(trip)
        choosePayment(R.id.tv_select_ok)

        val fees = next(MajorSureMoneyActivity::class.java)
        assertTrue(trip.isFinishing)
        assertEquals(6, stateOf(order))
        assertTrue(awaitMain { fees.findViewById<TextView>(R.id.tv_all_money).text.toString() == "￥20.0" })
    }

    @Test
    fun enteredFeesAreConfirmedAndTheSummaryShowsTheTotalTheStandInComputed() {
        val order = order(1, 6)
        val fees = open(MajorSureMoneyActivity::class.java, Intent(app, MajorSureMoneyActivity::class.java)
                .putExtra("orderId", order.id.toString()).putExtra("orderType", "1"))
        val rows = fees.findViewById<RecyclerView>(R.id.recycler_view_money)
        // Waits for the three fee rows and the loaded fare, because typing into rows before they
        // exist would fail.
        assertTrue(awaitMain { rows.adapter!!.itemCount == 3 && fees.findViewById<TextView>(R.id.tv_all_money).text.toString() == "￥20.0" })
        rows.amount(0, "12.5")
        rows.amount(2, "3")
        // Row 2 is typed and then cleared, to check that the cleared value is sent and not the
        // earlier 3.
        rows.amount(2, "")

        fees.click(R.id.tv_sure)

        val summary = next(OrderOverActivity::class.java)
        assertTrue(fees.isFinishing)
        assertEquals(7, stateOf(order))
        // 20.0 fare + 12.5 in row 0 = 32.5; rows 1 and 2 are sent as "0".
        assertEquals(32.5, synchronized(server.store) { order.number("orderMoney") }, 0.0)
        val stored = JsonParser.parseString(synchronized(server.store) { order.text("additionalFee") }).asJsonArray
        assertEquals(listOf("12.5", "0", "0"), stored.map { it.asJsonObject.get("amount").asString })
        assertTrue(awaitMain { title(summary) == "待支付" })
        assertTrue(shownTexts(summary.window.decorView).containsAll(listOf("待乘客支付", "￥32.5", "查看收费明细")))
    }

    @Test
    fun summaryShowsTheFeeDetailsAndThePassengersOnlinePayment() {
        val order = order(1, 6)
        val fees = open(MajorSureMoneyActivity::class.java, Intent(app, MajorSureMoneyActivity::class.java)
                .putExtra("orderId", order.id.toString()).putExtra("orderType", "1"))
        val rows = fees.findViewById<RecyclerView>(R.id.recycler_view_money)
        assertTrue(awaitMain { rows.adapter!!.itemCount == 3 && fees.findViewById<TextView>(R.id.tv_all_money).text.toString() == "￥20.0" })
        // Only row 1 is filled, so the total becomes 20.0 + 6 = 26.0, shown later on the detail
        // screen.
        rows.amount(1, "6")
        fees.click(R.id.tv_sure)
        val summary = next(OrderOverActivity::class.java)
        assertTrue(awaitMain { title(summary) == "待支付" })
        online()

        summary.click(R.id.tv_pay_result_small_money)
        val detail = next(MajorMoneyDetailActivity::class.java)
        val extra = detail.findViewById<RecyclerView>(R.id.recycler_view_money)
        assertTrue(awaitMain { extra.adapter!!.itemCount == 3 })
        // Row 1 of the detail list pairs its fee name with the amount entered on the fee screen,
        // shown with one decimal.
        assertEquals(listOf("停车费", "6.0元"), shownTexts(extra.row(1)))
        assertTrue(shownTexts(detail.window.decorView).containsAll(listOf("10.0元", "10.0元", "￥26.0")))

        server.rides.payOrder(order.id)

        assertTrue(awaitMain { title(summary) == "已完成" })
        assertTrue(shownTexts(summary.window.decorView).contains("乘客已支付"))
    }

    @Test
    fun taxiFeesAreRefusedWithoutTheTravelFee() {
        val order = order(2, 6)
        val fill = open(FillOutActivity::class.java, Intent(app, FillOutActivity::class.java)
                .putExtra("orderId", order.id.toString()).putExtra("orderType", "2"))
        assertTrue(awaitMain { fill.findViewById<RecyclerView>(R.id.recycler_view_money).adapter!!.itemCount == 3 })

        // With no travel fee entered, confirming is refused and the order stays at state 6.
        fill.click(R.id.tv_sure)

        assertEquals("请填写全部费用", ShadowToast.getTextOfLatestToast())
        assertEquals(6, stateOf(order))
        fill.findViewById<EditText>(R.id.et_travel_money).setText("35")
        fill.click(R.id.tv_sure)
        val summary = next(OrderOverActivity::class.java)
        // The taxi total is the entered travel fee alone: 35 becomes an orderMoney of 35.0.
        assertEquals(35.0, synchronized(server.store) { order.number("orderMoney") }, 0.0)
        assertTrue(awaitMain { shownTexts(summary.window.decorView).contains("￥35.0") })
    }

    @Test
    fun cashChoiceIsConfirmedAndEndsInTheFinishedSummary() {
        // The order starts at state 5, so one swipe brings up the pay-type popup.
        val order = order(2, 5)
        val trip = trip(order)
        assertEquals("服务中", title(trip))

        swipe(trip)
        choosePayment(R.id.tv_select_or)
        // Cash needs a confirm in the dialog asking whether the money was received.
        sureDialog("请确定是否收款？")

        val summary = next(OrderOverActivity::class.java)
        assertTrue(trip.isFinishing)
        synchronized(server.store) {
            // Cash ends at state 9 with payManner "2" and the fare of 20.0 unchanged.
            assertEquals(9, order.state)
            assertEquals("2", order.text("payManner"))
            assertEquals(20.0, order.number("orderMoney"), 0.0)
        }
        assertTrue(awaitMain { title(summary) == "已完成" })
        assertTrue(shownTexts(summary.window.decorView).containsAll(listOf("订单已完成", "0.0元红包")))
    }

    @Test
    fun passengerCancellingMidTripIsAnnouncedAndClosesTheTrip() {
        val order = order(1, 5)
        // The client is online before the trip opens, so the cancel can be pushed to the open
        // screen.
        online()
        val trip = trip(order)
        // The open trip records its order as the app's current order; the cancel clears it to an
        // empty string.
        assertEquals(order.id.toString(), MyApplication.currentOrderId)

        server.orders.cancelOrder(order.id, 0.0)

        assertTrue(awaitMain { trip.isFinishing })
        assertTrue(spoken().contains("用户已取消订单"))
        assertEquals("", MyApplication.currentOrderId)
    }

    @Test
    fun theOrderStatePollNoticesACancelThePushMissed() {
        val order = order(1, 3)
        val trip = trip(order)
        // The condition never holds, so this call only lets up to its time limit pass on the main
        // thread before the cancel.
        awaitMain(500) { false }
        server.orders.cancelOrder(order.id, 0.0)
        // No socket client was started, so the cancel is not pushed and the trip stays open at
        // first.
        assertFalse(trip.isFinishing)

        // Moving the main looper's clock on by 3 seconds lets the screen's timed state check run
        // and find the cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertTrue(awaitMain { trip.isFinishing })
        assertTrue(spoken().contains("用户已取消订单"))
    }

    @Test
    fun reassigningWithAReasonHandsTheOrderBack() {
        val order = order(1, 2)
        val trip = trip(order)
        trip.click(R.id.tv_right_title)
        val reassign = next(ReassignActivity::class.java)
        val reasons = reassign.findViewById<RecyclerView>(R.id.recycler_view)

        // Committing with no reason chosen is refused.
        reassign.click(R.id.tv_commit)
        assertEquals("请选择改派原因", ShadowToast.getTextOfLatestToast())
        reasons.row(2).performClick()
        reassign.click(R.id.tv_commit)

        assertTrue(awaitMain { reassign.isFinishing && trip.isFinishing })
        assertEquals("改派申请已提交", ShadowToast.getTextOfLatestToast())
        synchronized(server.store) {
            assertEquals(11, order.state)
            assertEquals("身体不适", order.text("reassignReason"))
        }
    }

    @Test
    fun reassignFeeAfterSettingOffIsTakenFromTheBalanceOnlyWhenItCovers() {
        val order = order(1, 3)
        // A balance of 3.0 is less than the 5.0 fee the dialog below asks for once the order is at
        // state 3.
        synchronized(server.store) { driver.info.addProperty("balance", 3.0) }
        val trip = trip(order)
        trip.click(R.id.tv_right_title)
        sureDialog("现在改派将收取5.0元改派费，您是否要进行改派？")
        val reassign = next(ReassignActivity::class.java)
        reassign.findViewById<RecyclerView>(R.id.recycler_view).row(1).performClick()
        // Commits, then picks a payment way in the popup; the hash is reset so the popup tap
        // counts right after the commit tap.
        fun payWith(way: Int) {
            reassign.click(R.id.tv_commit)
            ViewClickDelay.hash = 0
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(way).performClick()
        }

        payWith(R.id.btn_alipay)
        // Online payment is refused with a toast pointing to the balance.
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "在线支付未完成，请使用余额支付" })
        payWith(R.id.btn_money)
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "余额不足" })
        // A refused payment leaves the order at state 3.
        assertEquals(3, stateOf(order))

        synchronized(server.store) { driver.info.addProperty("balance", 8.0) }
        payWith(R.id.btn_money)
        assertTrue(awaitMain { reassign.isFinishing && trip.isFinishing })
        assertEquals(11, stateOf(order))
        // With a balance of 8.0 the fee is taken: 8.0 − 5.0 = 3.0 left, and the order moves to
        // state 11.
        assertEquals(3.0, synchronized(server.store) { driver.info.get("balance").asDouble }, 0.0)
    }

    @Test
    fun driverCancelsAnOrderWithAReason() {
        val order = order(1, 2)
        val cancel = open(CancelActivity::class.java, Intent(app, CancelActivity::class.java)
                .putExtra("orderId", order.id.toString()).putExtra("orderType", 1))
        // Committing with no reason chosen is refused.
        cancel.click(R.id.tv_commit)
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast())
        // Row 3 is "车辆维修"; it and the typed remark are stored as cancelReason and cancelRemark.
        cancel.findViewById<RecyclerView>(R.id.recycler_view).row(3).performClick()
        cancel.findViewById<EditText>(R.id.et_content).setText("刹车异响")
        cancel.click(R.id.tv_commit)

        sureDialog("确定取消此订单吗？")

        assertTrue(awaitMain { cancel.isFinishing })
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast())
        synchronized(server.store) {
            assertEquals(10, order.state)
            assertEquals("车辆维修" to "刹车异响", order.text("cancelReason") to order.text("cancelRemark"))
        }
    }

    @Test
    fun aSwipeBeforeTheOrderHasLoadedDoesNothing() {
        val order = order(1, 2)
        // The stand-in answers nothing while its store is held: the order is still loading.
        val trip = synchronized(server.store) { open(TripActivity::class.java, order).also { swipe(it) } }
        // The title only shows once the lock is released; the earlier swipe changed nothing, so
        // the order stays at state 2.
        assertTrue(awaitMain { title(trip) == "准备出发" })
        assertEquals(2, stateOf(order))
    }

    @Test
    fun aCarpoolHeadCountThatIsNoNumberIsAskedForAgain() {
        // Only rideType "3" is set, with no pool or head count, and the order starts at state 3.
        val order = order(1) { addProperty("rideType", "3") }.also { synchronized(server.store) { it.state = 3 } }
        val trip = open(TripPoolingDetailActivity::class.java, order)
        assertTrue(awaitMain { title(trip) == "去接客户" })
        swipe(trip)
        assertTrue(awaitMain { title(trip) == "等待客户" })
        swipe(trip)
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_send_people) != null })
        val dialog = ShadowDialog.getLatestDialog()
        // "2人" holds a unit character, so it is not a number, is refused with a toast, leaves the
        // dialog open and keeps the order at state 4.
        dialog.findViewById<EditText>(R.id.et_send_people).setText("2人")
        dialog.findViewById<View>(R.id.tv_sure_base).performClick()

        assertEquals("请填写人数", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertEquals(4, stateOf(order))
    }
}
