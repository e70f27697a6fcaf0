package com.driver.jyxtrip.ui.mine.money_bag

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.ui.card.CommitPwdActivity
import com.driver.jyxtrip.ui.card.CommitPwdTwoActivity
import com.driver.jyxtrip.ui.mine.AcountSafeActivity
import com.driver.jyxtrip.ui.mine.AddBankCardActivity
import com.driver.jyxtrip.ui.mine.BankListActivity
import com.driver.jyxtrip.ui.mine.SubBankActivity
import com.driver.jyxtrip.ui.mine.MineStandInTest
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Driver

@RunWith(RobolectricTestRunner::class)
class WalletTest : MineStandInTest() {

    /** An order the driver has served, in the given state. */
    private fun served(driver: Driver, money: Double, state: Int) = synchronized(server.store) {
        server.orders.placeOrder(1, JsonObject().apply {
            addProperty("orderMoney", money)
            addProperty("travelTime", "2026-12-16 10:00")
        }).also { it.driverId = driver.id; it.state = state }
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T =
        Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get()

    @Test
    fun walletShowsTheIncomeOfTheFinishedOrders() {
        val driver = server.loggedInDriver()
        served(driver, 30.5, 9)
        served(driver, 20.0, 8)
        served(driver, 99.0, 5)
        val income = Robolectric.buildActivity(MineIncomeActivity::class.java).setup().get()
        income.findViewById<View>(R.id.tv_all_income_detail).performClick()
        val detail = next(income, AllIncomeDetailActivity::class.java)
        val money = detail.findViewById<TextView>(R.id.tv_money)
        awaitMain { money.text.toString() == "¥50.50" }
        assertEquals("¥50.50", money.text.toString())
        assertEquals("历史总收益：¥50.50", detail.findViewById<TextView>(R.id.tv_all_money).text.toString())
    }

    /** The first list under view. */
    private fun list(view: View): RecyclerView = view as? RecyclerView
        ?: (0 until (view as android.view.ViewGroup).childCount).asSequence()
            .mapNotNull { (view.getChildAt(it) as? android.view.ViewGroup)?.let { child -> runCatching { list(child) }.getOrNull() } }
            .first()

    private fun lastToast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun bankCardIsAddedAfterTheChecksAndDeletedByLongPress() {
        val driver = server.loggedInDriver()
        val cards = Robolectric.buildActivity(BankListActivity::class.java).setup().get()
        cards.findViewById<View>(R.id.tv_action).performClick()
        val addIntent = shadowOf(cards).nextStartedActivityForResult.intent
        val add = Robolectric.buildActivity(AddBankCardActivity::class.java, addIntent).setup().get()
        add.findViewById<View>(R.id.tv_bank).performClick()
        val pick = shadowOf(add).nextStartedActivityForResult
        // The bank list hands the chosen bank's code to the branch list, whose choice comes back.
        val branches = Robolectric.buildActivity(SubBankActivity::class.java,
            Intent().putExtra("code", "105")).setup().get()
        val rows = list(branches.window.decorView)
        awaitMain { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.row(0).performClick()
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(branches).resultIntent)
        assertEquals("中国建设银行营业部", add.findViewById<TextView>(R.id.tv_bank).text.toString())

        add.findViewById<EditText>(R.id.et_name).setText("张三")
        add.findViewById<View>(R.id.tv_get_code).performClick()
        awaitMain { server.captchaFor(driver.phone) != null }
        add.findViewById<EditText>(R.id.et_code).setText(server.captchaFor(driver.phone))
        add.findViewById<View>(R.id.tv_action).performClick()
        assertEquals("请填写银行账户", lastToast())
        add.findViewById<EditText>(R.id.et_bank_num).setText("6217001234567890")
        add.findViewById<View>(R.id.tv_action).performClick()
        awaitMain { shadowOf(add).resultCode == Activity.RESULT_OK }
        val card = server.wallet.cardsOf(driver.id).single()
        assertEquals("6217001234567890", card.get("code").asString)
        assertEquals("105", card.get("bankCode").asString)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        assertTrue(add.isFinishing)
        shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, null)
        val shown = list(cards.window.decorView)
        awaitMain { shown.adapter?.itemCount == 1 }
        shown.row(0).findViewById<View>(R.id.cl_root).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        awaitMain { shown.adapter?.itemCount == 0 }
        assertTrue(server.wallet.cardsOf(driver.id).isEmpty())
        assertEquals("删除成功", lastToast())
    }

    @Test
    fun withdrawalWithTheNewPasswordReducesTheBalance() {
        val driver = server.loggedInDriver { info.addProperty("balance", 100.0) }
        synchronized(server.store) { driver.info.add("electronicLedger", JsonObject()) }
        MyApplication.setCould(true)
        // The password: login password first, then the new one twice.
        val safe = Robolectric.buildActivity(AcountSafeActivity::class.java).setup().get()
        safe.findViewById<View>(R.id.tv_money_pwd).performClick()
        val check = next(safe, CommitPwdActivity::class.java)
        check.findViewById<EditText>(R.id.et_pwd_login).setText("123456")
        check.findViewById<View>(R.id.tv_next).performClick()
        awaitMain { check.isFinishing }
        val set = next(check, CommitPwdTwoActivity::class.java)
        set.findViewById<EditText>(R.id.et_pwd).setText("246810")
        set.findViewById<EditText>(R.id.et_pwd_two).setText("246810")
        set.findViewById<View>(R.id.tv_next).performClick()
        awaitMain { set.isFinishing }
        assertEquals("246810", driver.info.get("withdrawPassword").asString)

        // A card bound earlier (through BankListActivity, as in the test above).
        server.wallet.bindCard(driver.id, "中国建设银行城南支行", "6217001234567893", "张三")
        val award = Robolectric.buildActivity(MineAwardActivity::class.java).setup().get()
        assertEquals("¥100.00", award.findViewById<TextView>(R.id.tv_money).text.toString())
        award.findViewById<View>(R.id.tv_tixian).performClick()
        val apply = next(award, ApplyMoneyActivity::class.java)
        apply.findViewById<View>(R.id.tv_select_card).performClick()
        val pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        val choices = pop.contentView.findViewById<RecyclerView>(R.id.recycler_view_card)
        awaitMain { (choices.adapter?.itemCount ?: 0) > 0 }
        choices.row(0).performClick()
        assertEquals("中国建设银行城南支行(7893)", apply.findViewById<TextView>(R.id.tv_select_card).text.toString())
        apply.findViewById<View>(R.id.tv_get_code).performClick()
        awaitMain { server.captchaFor(driver.phone) != null }
        apply.findViewById<EditText>(R.id.et_code).setText(server.captchaFor(driver.phone))
        apply.findViewById<EditText>(R.id.et_money).setText("30")
        apply.findViewById<EditText>(R.id.et_pwd).setText("246810")
        apply.findViewById<View>(R.id.tv_action).performClick()
        awaitMain { apply.isFinishing }
        assertEquals(70.0, driver.info.get("balance").asDouble, 0.001)
    }

    @Test
    fun withdrawingIsRefusedWithoutThePersonalApplication() {
        server.loggedInDriver { info.addProperty("balance", 100.0) }
        MyApplication.setCould(false)
        val award = Robolectric.buildActivity(MineAwardActivity::class.java).setup().get()
        award.findViewById<View>(R.id.tv_tixian).performClick()
        assertEquals("请先填写个人进件", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(award).nextStartedActivity)
    }
}
