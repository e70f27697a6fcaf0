/*
 * Drives the driver's wallet screens under Robolectric against the test server: income totals,
 * repeating a failed page, adding and deleting a bank card, the personal application with ID
 * pictures, the withdrawal password and a withdrawal. Helpers build each screen from the intent
 * the previous one started. Activity results are handed back by hand through the shadows, because
 * Robolectric does not pass results between built activities. Server data is written under the
 * lock on server.store. Main tab controllers started by a test are collected in tabs and taken
 * down after it.
 */
package com.driver.jyxtrip.ui.mine.money_bag

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.view.SwipeRefreshRecyclerLayout
import com.driver.jyxtrip.R
import com.driver.jyxtrip.SelectPhotoDialogKt
import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.pagesAskedAroundAFailedPage
import com.driver.jyxtrip.ui.MainTabActivity
import com.driver.jyxtrip.ui.card.CommitPwdActivity
import com.driver.jyxtrip.ui.card.CommitPwdTwoActivity
import com.driver.jyxtrip.ui.card.VerifyCardPwdActivity
import com.driver.jyxtrip.ui.mine.AcountSafeActivity
import com.driver.jyxtrip.ui.mine.AddBankCardActivity
import com.driver.jyxtrip.ui.mine.BankListActivity
import com.driver.jyxtrip.ui.mine.SubBankActivity
import com.driver.jyxtrip.ui.mine.WithdrawAccountActivity
import com.driver.jyxtrip.ui.mine.MineStandInTest
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.driver.jyxtrip.utils.OSSUtil
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Driver
import java.io.File
import java.net.ServerSocket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WalletTest : MineStandInTest() {

    /**
     * Holds each MainTabActivity controller that mainTabs builds, so closeTabs can end its
     * lifecycle after the test.
     */
    private val tabs = ArrayList<ActivityController<MainTabActivity>>()

    /**
     * Pauses, stops and destroys every kept controller, so no main tabs screen stays resumed into
     * the next test.
     */
    @After
    fun closeTabs() = tabs.forEach { it.pause().stop().destroy() }

    /** An order the driver has served, in the given state. */
    private fun served(driver: Driver, money: Double, state: Int) = synchronized(server.store) {
        // Places an order through the server's order store, then assigns it to driver with the
        // given money and state. The lock keeps the placement and both field writes together for
        // any code that holds the same lock.
        server.orders.placeOrder(1, JsonObject().apply {
            addProperty("orderMoney", money)
            addProperty("travelTime", "2026-12-16 10:00")
        }).also { it.driverId = driver.id; it.state = state }
    }

    /**
     * Builds a screen of type from the intent that from started last, and takes that intent off
     * the shadow's queue.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T =
        Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get()

    @Test
    fun walletShowsTheIncomeOfTheFinishedOrders() {
        val driver = server.loggedInDriver()
        // States 9 and 8 count as income and state 5 does not. 30.50 + 20.00 gives the ¥50.50
        // expected below; counting the 99.00 order would give ¥149.50.
        served(driver, 30.5, 9)
        served(driver, 20.0, 8)
        served(driver, 99.0, 5)
        val income = Robolectric.buildActivity(MineIncomeActivity::class.java).setup().get()
        income.findViewById<View>(R.id.tv_all_income_detail).performClick()
        val detail = next(income, AllIncomeDetailActivity::class.java)
        val money = detail.findViewById<TextView>(R.id.tv_money)
        // The total arrives from the server asynchronously, so the test waits for the exact text
        // before asserting.
        awaitMain { money.text.toString() == "¥50.50" }
        assertEquals("¥50.50", money.text.toString())
        // The history line shows the same sum after its label.
        assertEquals("历史总收益：¥50.50", detail.findViewById<TextView>(R.id.tv_all_money).text.toString())
    }

    private fun lastToast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun incomeDetailAsksForAFailedPageAgain() {
        server.loggedInDriver()
        val row = JsonObject().apply { addProperty("amount", 5.0); addProperty("day", "2026-12"); addProperty("name", "月度目标") }
        // The helper records the page numbers the screen asks for around one failing page. 1, 2, 2
        // means page 2 is asked for again after it failed, instead of moving on to 3.
        assertEquals(listOf("1", "2", "2"), pagesAskedAroundAFailedPage(server, "queryActivityIncome", row) {
            Robolectric.buildActivity(IncomeDetailActivity::class.java).setup().get()
        })
    }

    /** The first branch of bank 105 picked for the screen: the bank list hands its code to the branch list. */
    private fun pickBranch(screen: Activity) {
        screen.findViewById<View>(R.id.tv_bank).performClick()
        // The bank field starts a picker for a result. Its request is kept so the branch list's
        // answer can be returned to screen under the same request code.
        val pick = shadowOf(screen).nextStartedActivityForResult
        // The branch list is built directly with bank code 105, as the bank list would pass it.
        val branches = Robolectric.buildActivity(SubBankActivity::class.java,
            Intent().putExtra("code", "105")).setup().get()
        val rows = branches.findViewById<SwipeRefreshRecyclerLayout>(R.id.lv_bank).mRecyclerView
        // Rows load from the server, so the test waits until the adapter holds at least one row.
        awaitMain { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.row(0).performClick()
        // The branch list's result intent is delivered to screen by hand, under the kept request.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(branches).resultIntent)
    }

    /** The picture chosen from the album through the photo dialog the view at id opens. */
    private fun photo(screen: Activity, id: Int, picture: File) {
        screen.findViewById<View>(id).performClick()
        val ask = shadowOf(screen).nextStartedActivityForResult
        // The photo dialog is an activity, built from the request intent that screen started.
        val dialog = Robolectric.buildActivity(SelectPhotoDialogKt::class.java, ask.intent).setup().get()
        dialog.findViewById<View>(R.id.tv_album).performClick()
        // The album request is answered with a file URI for picture, and the dialog's own result
        // then goes back to screen under the original request.
        shadowOf(dialog).receiveResult(shadowOf(dialog).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture)))
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(dialog).resultIntent)
    }

    /** The SMS code the screen asks for, typed in as it reaches the driver's phone. */
    private fun smsCode(screen: Activity, driver: Driver) {
        // The server makes the code only when it is sent. The wait ends once a captcha exists for
        // the phone, and that same value is typed in.
        screen.findViewById<View>(R.id.tv_get_code).performClick()
        awaitMain { server.captchaFor(driver.phone) != null }
        screen.findViewById<EditText>(R.id.et_code).setText(server.captchaFor(driver.phone))
    }

    /** A card added on the screen BankListActivity starts with intent, after a missing number was refused. */
    private fun addCard(intent: Intent, driver: Driver): AddBankCardActivity {
        // The name, branch and code are filled in, but the card number is left empty.
        val add = Robolectric.buildActivity(AddBankCardActivity::class.java, intent).setup().get()
        pickBranch(add)
        add.findViewById<EditText>(R.id.et_name).setText("张三")
        smsCode(add, driver)
        // The first tap, without a number, must be refused with the bank account toast.
        add.findViewById<View>(R.id.tv_action).performClick()
        assertEquals("请填写银行账户", lastToast())
        add.findViewById<EditText>(R.id.et_bank_num).setText("6217001234567890")
        add.findViewById<View>(R.id.tv_action).performClick()
        // Success shows as the result code being set. The screen stays open behind a confirmation
        // dialog, which the caller closes.
        awaitMain { shadowOf(add).resultCode == Activity.RESULT_OK }
        return add
    }

    /** The main tabs of a driver without the personal application, their location permission request taken off. */
    private fun mainTabs() = Robolectric.buildActivity(MainTabActivity::class.java).setup().also {
        // Registered so that closeTabs destroys it after the test.
        tabs.add(it)
        // Waits until MyApplication.isCould() reads false, which the refusal test relies on.
        awaitMain { !MyApplication.isCould() }
        // Drains every queued start, including the permission request, so later reads see only
        // what the test triggers.
        while (shadowOf(it.get()).nextStartedActivity != null) Unit
    }

    /** The withdrawal account form, opened from the mine tab's entry (earlier starts passed over). */
    private fun accountForm(tabs: MainTabActivity): WithdrawAccountActivity {
        // Starts already queued on tabs are dropped first, so the peek below sees only the start
        // that the entry click causes.
        while (shadowOf(tabs).nextStartedActivity != null) Unit
        tabs.findViewById<View>(R.id.tv_mine).performClick()
        // The mine fragment's views can be looked up only once it has resumed after the tab
        // switch.
        awaitMain { tabs.mineFragment.isResumed }
        tabs.mineFragment.requireView().findViewById<View>(R.id.rl_bank_info).performClick()
        awaitMain { shadowOf(tabs).peekNextStartedActivity() != null }
        return next(tabs, WithdrawAccountActivity::class.java)
    }

    /** The personal application's form from the mine tab's withdrawal account entry, filled in up to the pictures. */
    private fun filledForm(tabs: MainTabActivity): WithdrawAccountActivity {
        val form = accountForm(tabs)
        form.findViewById<EditText>(R.id.et_name).setText("张三")
        form.findViewById<EditText>(R.id.et_id_card).setText("11010519491231002X")
        form.findViewById<View>(R.id.tv_date).performClick()
        // The date picker is a fragment tagged date, and its view appears on a later pass of the
        // main loop.
        awaitMain { form.supportFragmentManager.findFragmentByTag("date")?.view != null }
        val dates = form.supportFragmentManager.findFragmentByTag("date")!!.requireView()
        // Picking the end, ticking the long-term box and confirming yields a start date followed
        // by the long-term marker, checked in full below.
        listOf(R.id.rb_end, R.id.cb_forever, R.id.tv_sure).forEach { dates.findViewById<View>(it).performClick() }
        assertEquals("2023-01-01，长期", form.findViewById<TextView>(R.id.tv_date).text.toString())
        form.findViewById<EditText>(R.id.et_provider).setText("北京市公安局西城分局")
        pickBranch(form)
        form.findViewById<EditText>(R.id.et_bank_num).setText("6217001234567893")
        form.findViewById<EditText>(R.id.et_bank_name).setText("张三")
        form.findViewById<EditText>(R.id.et_pwd).setText("135790")
        return form
    }

    /**
     * Writes a 2048-byte file whose bytes count upward and wrap every 256, so the uploaded copy
     * can be compared byte for byte.
     */
    private fun idPicture(form: Activity) = File(form.filesDir, "id.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }

    /** The personal application, filled in and sent from the mine tab's withdrawal account entry. */
    private fun applyPersonally(tabs: MainTabActivity, driver: Driver) {
        val form = filledForm(tabs)
        val picture = idPicture(form)
        photo(form, R.id.iv_front, picture)
        photo(form, R.id.iv_back, picture)
        // Each picture needs both an upload token and an image address. The storage failure test
        // shows the form refuses to send when it has only the tokens.
        awaitMain { listOf(form.frontToken, form.frontImg, form.backToken, form.backImg).none { it.isEmpty() } }
        smsCode(form, driver)
        form.findViewById<View>(R.id.tv_action).performClick()
        awaitMain { form.isFinishing }
        // The application is stored in the driver's info as electronicLedger. Its imgUrl is
        // fetched back and must hold exactly the picture's bytes.
        val ledger = synchronized(server.store) { driver.info.getAsJsonObject("electronicLedger") }
        assertArrayEquals(picture.readBytes(), URL(ledger.get("imgUrl").asString).readBytes())
    }

    @Test
    fun applicationWhosePicturesTheStorageDidNotTakeIsNotSent() {
        val driver = server.loggedInDriver()
        val form = filledForm(mainTabs().get())
        // The storage can't be reached: nothing listens on its port any more.
        OSSUtil.endpointOverride = server.url().trimEnd('/').substringBeforeLast(':') + ":" + ServerSocket(0).use { it.localPort }
        // Counts toasts from this point, so the wait below can demand exactly two new ones, one
        // for each failed picture.
        val toasts = ShadowToast.shownToastCount()
        val picture = idPicture(form)
        photo(form, R.id.iv_front, picture)
        photo(form, R.id.iv_back, picture)
        // Both tokens came back, and both storage failures were shown.
        awaitMain { form.frontToken.isNotEmpty() && form.backToken.isNotEmpty() && ShadowToast.shownToastCount() == toasts + 2 }
        smsCode(form, driver)
        form.findViewById<View>(R.id.tv_action).performClick()
        // Sending is refused with the missing front picture message, because only tokens came back
        // and no image addresses.
        assertEquals("请上传身份证正面照", lastToast())
    }

    @Test
    fun aDeletedDigitOfTheWithdrawalPasswordLeavesItsBox() {
        val verify = Robolectric.buildActivity(VerifyCardPwdActivity::class.java).setup().get()
        // Three digits are typed and one is then deleted, so the boxes must show 1, 2 and an empty
        // third box.
        verify.findViewById<EditText>(R.id.et_pwd).setText("123")
        verify.findViewById<EditText>(R.id.et_pwd).setText("12")
        assertEquals(listOf("1", "2", ""), listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three).map { verify.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun bankCardIsAddedAfterTheChecksAndDeletedByLongPress() {
        val driver = server.loggedInDriver()
        val cards = Robolectric.buildActivity(BankListActivity::class.java).setup().get()
        cards.findViewById<View>(R.id.tv_action).performClick()
        // The add screen's intent is kept, so its result can later be handed back to the card list
        // under the same request.
        val addIntent = shadowOf(cards).nextStartedActivityForResult.intent
        val add = addCard(addIntent, driver)
        // The first branch of bank 105 is shown by name on the add screen.
        assertEquals("中国建设银行营业部", add.findViewById<TextView>(R.id.tv_bank).text.toString())
        // single() also checks that the add created exactly one card.
        val card = server.wallet.cardsOf(driver.id).single()
        assertEquals("6217001234567890", card.get("code").asString)
        assertEquals("105", card.get("bankCode").asString)

        // Confirming the success dialog is what finishes the add screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        assertTrue(add.isFinishing)
        // The list reloads only after this result is delivered, so the wait below sees the new
        // card.
        shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, null)
        val shown = cards.findViewById<SwipeRefreshRecyclerLayout>(R.id.rv_card).mRecyclerView
        awaitMain { shown.adapter?.itemCount == 1 }
        // A long press on the row's root asks for deletion. Confirming removes the card on the
        // server and from the list.
        shown.row(0).findViewById<View>(R.id.cl_root).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        awaitMain { shown.adapter?.itemCount == 0 }
        assertTrue(server.wallet.cardsOf(driver.id).isEmpty())
        assertEquals("删除成功", lastToast())
    }

    @Test
    fun withdrawalWithTheNewPasswordReducesTheBalance() {
        // Starts with a balance of 100.0, so withdrawing 30 should leave 70.0.
        val driver = server.loggedInDriver { info.addProperty("balance", 100.0) }
        // Withdrawing opens once the main tabs, back in front, learn the application is in.
        val tabs = mainTabs()
        applyPersonally(tabs.get(), driver)
        // Sent again with another card number, the application keeps the issuing authority it was sent with.
        val again = accountForm(tabs.get())
        again.findViewById<EditText>(R.id.et_bank_num).setText("6217001234567000")
        smsCode(again, driver)
        again.findViewById<View>(R.id.tv_action).performClick()
        awaitMain { again.isFinishing }
        assertEquals("北京市公安局西城分局", accountForm(tabs.get()).findViewById<EditText>(R.id.et_provider).text.toString())
        tabs.pause().resume()
        awaitMain { MyApplication.isCould() }
        // The password: login password first, then the new one twice.
        val safe = Robolectric.buildActivity(AcountSafeActivity::class.java).setup().get()
        safe.findViewById<View>(R.id.tv_money_pwd).performClick()
        val check = next(safe, CommitPwdActivity::class.java)
        // 123456 is accepted here as the login password of a driver set up without one.
        check.findViewById<EditText>(R.id.et_pwd_login).setText("123456")
        check.findViewById<View>(R.id.tv_next).performClick()
        awaitMain { check.isFinishing }
        val set = next(check, CommitPwdTwoActivity::class.java)
        set.findViewById<EditText>(R.id.et_pwd).setText("246810")
        set.findViewById<EditText>(R.id.et_pwd_two).setText("246810")
        set.findViewById<View>(R.id.tv_next).performClick()
        awaitMain { set.isFinishing }
        // The server keeps the withdrawal password exactly as typed.
        assertEquals("246810", driver.info.get("withdrawPassword").asString)

        // A card, added from the same screen.
        safe.findViewById<View>(R.id.tv_card_setting).performClick()
        val cards = next(safe, BankListActivity::class.java)
        cards.findViewById<View>(R.id.tv_action).performClick()
        addCard(shadowOf(cards).nextStartedActivityForResult.intent, driver)
        // The controller is kept so the award screen can be resumed later and show the balance
        // again.
        val awardScreen = Robolectric.buildActivity(MineAwardActivity::class.java).setup()
        val award = awardScreen.get()
        // The balance of 100.0 is shown with two decimals.
        assertEquals("¥100.00", award.findViewById<TextView>(R.id.tv_money).text.toString())
        award.findViewById<View>(R.id.tv_tixian).performClick()
        val apply = next(award, ApplyMoneyActivity::class.java)
        apply.findViewById<View>(R.id.tv_select_card).performClick()
        // The card choice is a popup window, found through the application's shadow rather than
        // the activity's.
        val pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        val choices = pop.contentView.findViewById<RecyclerView>(R.id.recycler_view_card)
        awaitMain { (choices.adapter?.itemCount ?: 0) > 0 }
        choices.row(0).performClick()
        // The chosen card shows as its branch name followed by the last four digits of
        // 6217001234567890, here 7890.
        assertEquals("中国建设银行营业部(7890)", apply.findViewById<TextView>(R.id.tv_select_card).text.toString())
        smsCode(apply, driver)
        apply.findViewById<EditText>(R.id.et_money).setText("30")
        apply.findViewById<EditText>(R.id.et_pwd).setText("246810")
        apply.findViewById<View>(R.id.tv_action).performClick()
        awaitMain { apply.isFinishing }
        // 100.0 less the 30 withdrawn leaves 70.0, compared within 0.001 because the balance is a
        // double.
        assertEquals(70.0, driver.info.get("balance").asDouble, 0.001)
        // Resuming makes the award screen show the new balance, ¥70.00.
        awardScreen.pause().resume()
        assertEquals("¥70.00", award.findViewById<TextView>(R.id.tv_money).text.toString())
    }

    @Test
    fun withdrawingIsRefusedWithoutThePersonalApplication() {
        server.loggedInDriver { info.addProperty("balance", 100.0) }
        mainTabs()
        val award = Robolectric.buildActivity(MineAwardActivity::class.java).setup().get()
        award.findViewById<View>(R.id.tv_tixian).performClick()
        // With no personal application, the tap is refused with a toast and starts no screen.
        assertEquals("请先填写个人进件", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(award).nextStartedActivity)
    }
}
