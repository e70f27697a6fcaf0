package com.driver.jyxtrip.ui.mine

import android.content.Intent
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
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MineEvalActivityTest : MineStandInTest() {

    @Test
    fun passengersEvaluationsAreListedUnderTheScore() {
        val driver = server.loggedInDriver()
        server.mine.evaluate(driver.id, 4.0, "准时")
        server.mine.evaluate(driver.id, 5.0, "车内干净")
        val intent = Intent(RuntimeEnvironment.getApplication(), MineEvalActivity::class.java).putExtra("score", "4.5")

        val screen = Robolectric.buildActivity(MineEvalActivity::class.java, intent).setup().get()
        val list = screen.evalFrag.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { list.adapter!!.itemCount == 2 }

        assertEquals("4.5", screen.evalFrag.requireView().findViewById<TextView>(R.id.tv_start_num).text.toString())
        // Row 0 holds the second evaluation sent, so the later one is listed first.
        assertEquals("车内干净", list.row(0).findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
