/*
 * Tests the login password change from start to finish against the shared test server. The account
 * safety screen starts the SMS check, and the intent the check starts opens the setting screen.
 * The test then judges the result by logging in with the old password and with the new one.
 */
package com.driver.jyxtrip.ui.mine

import android.view.View
import android.widget.EditText
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.logsIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingLoginPwdActivityTest : MineStandInTest() {

    @Test
    fun loginPasswordIsChangedAfterTheSmsCheckAndTheNewOneLogsIn() {
        // The driver starts with 123456 as the password, so the refused login at the end can only
        // come from the change.
        val driver = server.loggedInDriver(password = "123456")
        val safe = Robolectric.buildActivity(AcountSafeActivity::class.java).setup().get()
        safe.findViewById<View>(R.id.tv_login_pwd).performClick()

        // Each screen is built from the intent its predecessor started, so any extras it carries
        // reach the next screen as they would in the app.
        val verify = Robolectric.buildActivity(SafeVerifyActivity::class.java, shadowOf(safe).nextStartedActivity).setup().get()
        verify.findViewById<View>(R.id.et_login_code_send).performClick()
        // The code is sent asynchronously, so the test waits until the server holds a captcha for
        // the phone before typing it.
        awaitMain { server.captchaFor(driver.phone) != null }
        verify.findViewById<EditText>(R.id.et_login_pwd).setText(server.captchaFor(driver.phone))
        verify.findViewById<View>(R.id.tv_next).performClick()
        // Peeking leaves the started intent queued, so the next line can still take it.
        awaitMain { shadowOf(verify).peekNextStartedActivity() != null }

        val screen = Robolectric.buildActivity(SettingLoginPwdActivity::class.java, shadowOf(verify).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.et_login_pwd).setText("654321")
        screen.findViewById<View>(R.id.tv_sure).performClick()
        awaitMain { screen.isFinishing }

        // The SMS check screen must be finishing as well, so going back does not land on the check
        // again.
        assertTrue(verify.isFinishing)
        assertFalse(logsIn(driver.phone, "123456"))
        assertTrue(logsIn(driver.phone, "654321"))
    }
}
