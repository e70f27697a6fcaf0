package com.driver.jyxtrip.ui.mine

import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.showMineTab
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineActivityTest : MineStandInTest() {

    @Test
    fun mineTabShowsTheDriversNameScoreAndBalance() {
        val driver = server.loggedInDriver {
            info.addProperty("name", "张师傅")
            info.addProperty("licensePlate", "浙A12345")
            info.addProperty("balance", 10.5)
        }
        // The business income the stand-in computes from the driver's finished orders.
        synchronized(server.store) {
            // Changed inside the store's lock, as loggedInDriver does for its store calls.
            server.orders.placeOrder(1, JsonObject().apply { addProperty("orderMoney", 2.25) }).also { it.driverId = driver.id; it.state = 9 }
        }
        server.mine.evaluate(driver.id, 4.0, "准时")
        server.mine.evaluate(driver.id, 5.0, "车内干净")

        val mine = showMineTab()
        val name = mine.requireView().findViewById<TextView>(R.id.tv_name)
        awaitMain { name.text.toString() == "张师傅 浙A12345" }

        assertEquals("张师傅 浙A12345", name.text.toString())
        // The two scores, 4.0 and 5.0, average to 4.5.
        assertEquals("4.5", mine.requireView().findViewById<TextView>(R.id.tv_star).text.toString())
        // The balance of 10.5 plus the order's 2.25 gives 12.75.
        assertEquals("¥12.75", mine.requireView().findViewById<TextView>(R.id.tv_money).text.toString())
    }
}
