/*
 * Checks that logging out from the settings screen, once confirmed in its dialog, starts the login
 * screen and leaves the cached token empty.
 */
package com.driver.jyxtrip.ui.mine.setting

import android.view.View
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineStandInTest
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.pub.LoginActivity
import com.driver.jyxtrip.utils.Cache.CacheKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest : MineStandInTest() {

    @Test
    fun logoutReturnsToLoginAndClearsTheToken() {
        server.loggedInDriver()
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.rl_login_out).performClick()
        // The logout click only shows the confirmation dialog, and its sure button is what logs
        // out.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()

        // The next started screen is compared by class name with LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("", CacheKey.getKeyStr("token"))
    }
}
