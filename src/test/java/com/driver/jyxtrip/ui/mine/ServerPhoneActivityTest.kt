package com.driver.jyxtrip.ui.mine

import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ServerPhoneActivityTest : MineStandInTest() {

    @Test
    fun servicePhonesOfTheDriversAreaShowAndAMissingOneIsToldNotDialled() {
        server.loggedInDriver { info.addProperty("placeOfEmployment", "330100") }
        val screen = Robolectric.buildActivity(ServerPhoneActivity::class.java).setup().get()
        val platform = screen.findViewById<TextView>(R.id.tv_phone_three)
        // The platform number arriving shows the answer has been applied, so the area number is
        // read right after.
        awaitMain { platform.text.isNotEmpty() }

        assertEquals("400-000-0000", platform.text.toString())
        assertEquals("0571-0000-0000", screen.findViewById<TextView>(R.id.tv_phone_two).text.toString())
        screen.findViewById<TextView>(R.id.tv_phone_one).performClick()
        assertEquals("车队暂无联系方式", ShadowToast.getTextOfLatestToast())
    }
}
