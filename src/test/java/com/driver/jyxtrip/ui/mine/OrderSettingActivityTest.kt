package com.driver.jyxtrip.ui.mine

import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderSettingActivityTest : MineStandInTest() {

    @Test
    fun tappedBusinessIsSwitchedOffAtTheServer() {
        // Two businesses, 1 and 3, so the list shows two rows.
        val driver = server.loggedInDriver { info.addProperty("type", "1,3") }

        val screen = Robolectric.buildActivity(OrderSettingActivity::class.java).setup().get()
        val list = screen.orderSettingFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { list.adapter!!.itemCount == 2 }
        // Row 1 is business 3, as the asserts below bear out.
        list.row(1).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() == "设置成功" }

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertFalse(server.mine.takesOrders(driver.id, 3))
        assertTrue(server.mine.takesOrders(driver.id, 1))
    }
}
