package com.driver.jyxtrip.ui.mine

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LineClassManagerDetActivityTest : MineStandInTest() {

    @Test
    fun shiftOfTomorrowIsBookedAtTheServer() {
        val driver = server.loggedInDriver()
        val lines = Robolectric.buildActivity(LineClassManagerActivity::class.java).setup().get()
        val lineList = lines.findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { lineList.adapter!!.itemCount == 2 }
        lineList.row(0).performClick()

        val screen = Robolectric.buildActivity(LineClassManagerDetActivity::class.java, shadowOf(lines).nextStartedActivity).setup().get()
        val shifts = screen.findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { shifts.adapter!!.itemCount == 3 }
        // Kept by identity so the wait below can tell the list was replaced after the day switch,
        // rather than still holding the rows loaded first.
        val today = screen.lineClassAdapter.data[0]
        screen.findViewById<RecyclerView>(R.id.recycler_view_top).row(1).performClick()
        awaitMain { screen.lineClassAdapter.data.isNotEmpty() && screen.lineClassAdapter.data[0] !== today }
        shifts.row(0).findViewById<TextView>(R.id.tv_statue).performClick()
        awaitMain { screen.lineClassAdapter.data[0].state == 2 }

        // Tomorrow is now plus 24 hours, formatted in the default time zone as the date part of
        // the booking key.
        val tomorrow = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + 24 * 3600 * 1000L))
        assertEquals(setOf("${driver.id}/11/$tomorrow"), server.mine.bookings)
        assertEquals("已预约", shifts.row(0).findViewById<TextView>(R.id.tv_statue).text.toString())
    }
}
