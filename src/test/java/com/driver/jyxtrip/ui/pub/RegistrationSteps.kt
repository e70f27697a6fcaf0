package com.driver.jyxtrip.ui.pub

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.awaitMain
import com.driver.jyxtrip.bean.DriverBean
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/** What a driver does on BecomeDriverActivity, shared by the start run and the registration tests. */
object RegistrationSteps {

    /** A valid ID number (its check digit fits) for the card the stand-in reads. */
    const val ID_NUMBER = "33010619900101123X"

    /** Step 1: phone, password, the SMS code the stand-in sent, then 下一步 into step 2. */
    fun stepOne(screen: BecomeDriverActivity, server: StubServer, phone: String, password: String) {
        screen.findViewById<EditText>(R.id.et_login_phone).setText(phone)
        screen.findViewById<EditText>(R.id.et_login_pwd).setText(password)
        screen.findViewById<View>(R.id.et_login_code_send).performClick()
        assertTrue(awaitMain { server.captchaFor(phone) != null })
        screen.findViewById<EditText>(R.id.et_login_code).setText(server.captchaFor(phone))
        screen.tv_Right.performClick()
        assertTrue(awaitMain { screen.uid.isNotEmpty() })
    }

    /** Step 2: the papers of a new driver (ID card read by the stand-in, Hangzhou, express rides). */
    fun stepTwo(screen: BecomeDriverActivity, server: StubServer, dir: File) {
        val card = picture(dir, "card", 1)
        server.registerIdCard(card.readBytes(), ID_NUMBER, "张三", "男")
        pickPhoto(screen, R.id.iv_id_card, card) { idCardImgUrl1 }
        assertTrue(awaitMain { screen.findViewById<EditText>(R.id.et_people_code).text.isNotEmpty() })
        pickPhoto(screen, R.id.iv_id_card_two, picture(dir, "back", 2)) { idCardImgUrl2 }
        pickPhoto(screen, R.id.iv_head, picture(dir, "head", 3)) { headImgUrl }
        pickPhoto(screen, R.id.iv_driver_img, picture(dir, "licence", 4)) { driveCardImgUrl }
        screen.findViewById<View>(R.id.ll_select_driver_time).performClick()
        confirmDialog("确认")
        chooseServiceModes(screen, 0)
        screen.findViewById<View>(R.id.ll_city_dwell).performClick()
        confirmDialog("确定")
        screen.findViewById<View>(R.id.ll_busness_city).performClick()
        confirmDialog("确定")
        // Hangzhou asks for the ride-hailing certificate
        assertTrue(awaitMain { screen.findViewById<View>(R.id.rl_net_img).visibility == View.VISIBLE })
        pickPhoto(screen, R.id.iv_net_img, picture(dir, "net", 5)) { networkCarlssueImg }
    }

    /** Picks file from the album for the photo slot and waits until its upload lands in the field. */
    fun pickPhoto(screen: BecomeDriverActivity, slot: Int, file: File, field: DriverBean.() -> String?) {
        screen.findViewById<View>(slot).performClick()
        (screen.phoneDialog as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(awaitMain { !screen.upBean.field().isNullOrEmpty() })
    }

    /** Ticks the service modes at the given rows of the popup and confirms. */
    fun chooseServiceModes(screen: BecomeDriverActivity, vararg rows: Int) {
        screen.findViewById<View>(R.id.ll_server_mode).performClick()
        awaitMain { true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val list = popup.findViewById<RecyclerView>(R.id.rl_server_mode)
        rows.forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        popup.findViewById<View>(R.id.tv_ok_server_mode).performClick()
        awaitMain { true }
    }

    /** Taps the button labelled text on the dialog shown last. */
    fun confirmDialog(text: String) {
        awaitMain { true }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        withText(dialog.window!!.decorView, text)!!.performClick()
        awaitMain { true }
    }

    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { withText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun picture(dir: File, name: String, seed: Int) =
        File(dir, "$name.jpg").apply { writeBytes(ByteArray(2048) { (it * seed).toByte() }) }
}
