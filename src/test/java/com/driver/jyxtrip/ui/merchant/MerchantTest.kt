package com.driver.jyxtrip.ui.merchant

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.sinata.xldutils.utils.ViewClickDelay
import com.driver.jyxtrip.R
import com.driver.jyxtrip.base.HostActivity
import com.driver.jyxtrip.pagesAskedAroundAFailedPage
import com.driver.jyxtrip.shownTexts
import com.driver.jyxtrip.startedScreen
import com.driver.jyxtrip.ui.mine.MineStandInTest
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.client.android.Intents
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.integration.android.IntentIntegrator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Driver
import stubserver.Sign
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MerchantTest : MineStandInTest() {

    /**
     * auditStatus picks the screen's mode: 0 shows the form, 1 the waiting state, as the first
     * test checks.
     */
    private fun comeIn(auditStatus: Int, hint: String = "") = Robolectric.buildActivity(MerchantComeInActivity::class.java,
            Intent().putExtra("auditStatus", auditStatus).putExtra("hint", hint)).setup().get()

    private fun click(view: View) {
        // Sleeps 50 ms longer than ViewClickDelay.SPACE_TIME, so that a tap that follows another
        // one is not ignored.
        Thread.sleep(ViewClickDelay.SPACE_TIME + 50)
        view.performClick()
    }

    private fun pickPhoto(screen: MerchantComeInActivity, image: Int, picture: File, uploaded: () -> String) {
        // Tapping the image opens phoneDialog; item 1 of its list is chosen, and the picker it
        // starts is answered with the file's Uri.
        click(screen.findViewById(image))
        (screen.phoneDialog as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // uploaded reads the screen field that must hold the image's address once the upload
        // finishes.
        awaitMain { uploaded().isNotEmpty() }
    }

    /**
     * An approved merchant with a coupon of which a driver holds one; the driver is the one logged
     * in when userLogsIn, else the merchant. Returns the coupon id and the code.
     */
    private fun merchantWithHandedCoupon(userLogsIn: Boolean = false): Pair<Int, String> {
        // The merchant logs in with its own number and name, so the later application and approval
        // are tied to it.
        val merchant = server.loggedInDriver("13800000009") { info.addProperty("name", "王老板") }
        applyAtStandIn()
        server.merchants.approve(merchant.id)
        // The coupon expires 5 days from now (5 × 86400000 ms), so it is still valid while the
        // test runs.
        val couponId = server.merchants.addCoupon(merchant.id, 1, "满百减十", 10.0, 100, "", 10, Date(System.currentTimeMillis() + 5 * 86400000L))
        val named: Driver.() -> Unit = { info.addProperty("name", "李四") }
        // Either logs the second driver in, or only adds it to the store with a password hash, in
        // which case the merchant stays logged in.
        val user = if (userLogsIn) server.loggedInDriver("13900000002", setUp = named)
        else synchronized(server.store) { server.store.addDriver("13900000002", Sign.md5("123456")).apply(named) }
        return couponId to server.merchants.give(couponId, user.id)
    }

    private fun applyAtStandIn() {
        val screen = comeIn(0)
        // The picture addresses are set directly, so the form can be sent without picking photos.
        screen.img = "http://x/licence.jpg"
        screen.merImg = "http://x/head.jpg"
        listOf(R.id.et_name to "王老板", R.id.et_phone to "13800000001", R.id.et_shop_name to "老王面馆", R.id.et_site to "人民路1号")
                .forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        click(screen.findViewById(R.id.tv_commit))
        awaitMain { screen.isFinishing }
    }

    /**
     * Feeds the screen a scanner result as if the scan had returned the given contents.
     */
    private fun scan(screen: MerchantMainActivity, contents: String) =
            shadowOf(screen).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, contents))

    @Test
    fun applicationRefusesAnEmptyNameThenWaitsForTheAudit() {
        server.loggedInDriver { info.addProperty("name", "王老板") }
        val screen = comeIn(0)
        val picture = File(screen.filesDir, "licence.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // Sending the empty form is refused first for the missing name.
        click(screen.findViewById(R.id.tv_commit))
        assertEquals("请填写名字", ShadowToast.getTextOfLatestToast())

        pickPhoto(screen, R.id.iv_img, picture) { screen.img }
        pickPhoto(screen, R.id.iv_mer_img, picture) { screen.merImg }
        listOf(R.id.et_name to "王老板", R.id.et_phone to "13800000001", R.id.et_shop_name to "老王面馆", R.id.et_site to "人民路1号")
                .forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        click(screen.findViewById(R.id.tv_commit))
        awaitMain { screen.isFinishing }
        assertEquals("已申请,等待审核", ShadowToast.getTextOfLatestToast())

        val waiting = comeIn(1)
        // In waiting mode the form (ll_send) is hidden and the waiting panel (ll_wait) is shown.
        assertEquals(View.GONE, waiting.findViewById<View>(R.id.ll_send).visibility)
        assertEquals(View.VISIBLE, waiting.findViewById<View>(R.id.ll_wait).visibility)
    }

    @Test
    fun approvedMerchantHomeListsItsCoupons() {
        merchantWithHandedCoupon()
        val screen = Robolectric.buildActivity(MerchantMainActivity::class.java, Intent().putExtra("merchantId", "1")).setup().get()
        // Waits for the summary line and the shop name, then checks them again with the shown
        // texts as the failure message.
        awaitMain { shownTexts(screen.window.decorView).containsAll(listOf("10张券，领取有1人，使用0人", "老王面馆")) }
        val shown = shownTexts(screen.window.decorView)
        assertTrue(shown.toString(), "满百减十" in shown && "10张券，领取有1人，使用0人" in shown && "老王面馆" in shown)
    }

    @Test
    fun driversCouponShowsTheQrOfItsCode() {
        val (_, code) = merchantWithHandedCoupon(userLogsIn = true)
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The fragment is added to a bare host screen, and its list holds one merchant whose inner
        // list holds the driver's coupon.
        val mine = ConponMerchantMineFragment().also { host.addFragment(it, R.id.title_layout) }
        val merchants = mine.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { merchants.adapter!!.itemCount == 1 }
        merchants.row(0).findViewById<RecyclerView>(R.id.recycler_view_item).row(0).performClick()
        val have = startedScreen<MerchantHaveActivity>(host)!!

        val qr = ((have.findViewById<ImageView>(R.id.iv_code_qr).drawable as BitmapDrawable).bitmap)
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // The QR image is read back from its pixels with ZXing, and must hold the coupon code
        // after the merchantCoupon: prefix.
        val read = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals("merchantCoupon:$code", read.text)
    }

    @Test
    fun scannedCouponIsWrittenOffAndJoinsTheHistory() {
        val (couponId, code) = merchantWithHandedCoupon()
        val home = Robolectric.buildActivity(MerchantMainActivity::class.java, Intent().putExtra("merchantId", "1")).setup().get()
        // A scan with the merchantCoupon: prefix opens the coupon's detail screen.
        scan(home, "merchantCoupon:$code")
        awaitMain { shadowOf(home).peekNextStartedActivity() != null }
        val detail = startedScreen<MerchantDetailActivity>(home)!!
        val user = detail.findViewById<TextView>(R.id.tv_name_m)
        awaitMain { user.text.toString() == "李四" }
        // Before the write-off the coupon shows as "有效".
        assertEquals("有效", detail.findViewById<TextView>(R.id.tv_statue).text.toString())

        click(detail.findViewById(R.id.tv_use))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        // A confirmed write-off closes the detail screen with the success toast.
        awaitMain { detail.isFinishing }
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast())
        val again = Robolectric.buildActivity(MerchantDetailActivity::class.java, Intent().putExtra("code", code)).setup().get()
        val status = again.findViewById<TextView>(R.id.tv_statue)
        // A detail screen opened again with the same code now shows the coupon as "无效".
        awaitMain { status.text.toString() == "无效" }
        assertEquals("无效", status.text.toString())

        val history = Robolectric.buildActivity(MerchantHistoryActivity::class.java,
                Intent().putExtra("couponId", "$couponId").putExtra("activityId", "$couponId")).setup().get()
        awaitMain { "李四 13900000002" in shownTexts(history.window.decorView) }
        assertTrue("李四 13900000002" in shownTexts(history.window.decorView))
    }

    @Test
    fun writeOffHistoryAsksForAFailedPageAgain() {
        server.loggedInDriver()
        val row = JsonObject().apply { addProperty("name", "李四"); addProperty("phone", "13900000002"); addProperty("writeOffTime", "2026-12-17 10:00:00") }
        // The expected pages show page 2 asked twice: after that page fails, the same page is
        // asked again, not page 3.
        assertEquals(listOf("1", "2", "2"), pagesAskedAroundAFailedPage(server, "getWriteOffHistory", row) {
            Robolectric.buildActivity(MerchantHistoryActivity::class.java, Intent().putExtra("couponId", "1").putExtra("activityId", "1")).setup().get()
        })
    }

    @Test
    fun scanWithoutThePrefixIsRefused() {
        merchantWithHandedCoupon()
        val home = Robolectric.buildActivity(MerchantMainActivity::class.java, Intent().putExtra("merchantId", "1")).setup().get()
        // Contents without the merchantCoupon: prefix are refused with a toast.
        scan(home, "https://example.org/x")
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast())
        // No screen is started for a refused scan.
        assertEquals(null, shadowOf(home).peekNextStartedActivity())
    }
}
