package com.driver.jyxtrip.ui.mine

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.logsIn
import com.driver.jyxtrip.ui.pub.LoginActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangePhoneOneActivityTest : MineStandInTest() {

    private val newPhone = "13900000002"

    /** The change-phone dialog with the new number entered and a code sent to it. */
    private fun codeSent(screen: ChangePhoneOneActivity): Dialog {
        screen.findViewById<View>(R.id.tv_change_phone).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_login_phone).setText(newPhone)
        dialog.findViewById<View>(R.id.et_login_code_send).performClick()
        awaitMain { server.captchaFor(newPhone) != null }
        return dialog
    }

    @Test
    fun phoneIsChangedWithTheCodeSentToItAndTheNewOneLogsIn() {
        server.loggedInDriver(phone = "13800000001", password = "123456")
        val screen = Robolectric.buildActivity(ChangePhoneOneActivity::class.java).setup().get()
        val dialog = codeSent(screen)

        dialog.findViewById<EditText>(R.id.et_login_code).setText(server.captchaFor(newPhone))
        dialog.findViewById<View>(R.id.tv_sure_car_num).performClick()
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }

        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The cached token is left as an empty string.
        assertEquals("", CacheKey.getKeyStr("token"))
        // The password stays the same, so only the number decides which login succeeds.
        assertFalse(logsIn("13800000001", "123456"))
        assertTrue(logsIn(newPhone, "123456"))
    }

    @Test
    fun confirmWithoutCodeLeavesTheResendCountdownRunning() {
        server.loggedInDriver()
        val dialog = codeSent(Robolectric.buildActivity(ChangePhoneOneActivity::class.java).setup().get())
        val send = dialog.findViewById<TextView>(R.id.et_login_code_send)
        // Waits until the send button shows its countdown suffix.
        awaitMain { send.text.endsWith("s后重新获取") }

        dialog.findViewById<View>(R.id.tv_sure_car_num).performClick()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        val shown = send.text.toString()
        // The text changes after the refused confirm only if the countdown was neither stopped nor
        // reset to a fixed label. The assert below catches the wait timing out.
        awaitMain { send.text.toString() != shown }

        assertNotEquals(shown, send.text.toString())
    }
}
