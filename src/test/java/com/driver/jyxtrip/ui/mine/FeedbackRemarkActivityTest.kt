package com.driver.jyxtrip.ui.mine

import android.widget.EditText
import android.widget.TextView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedbackRemarkActivityTest : MineStandInTest() {

    @Test
    fun feedbackIsStoredAtTheServer() {
        val driver = server.loggedInDriver()
        val screen = Robolectric.buildActivity(FeedbackRemarkActivity::class.java).setup().get()

        screen.findViewById<EditText>(R.id.et_content).setText("希望增加夜间模式")
        // Eight characters typed leave 192 in the hint, which updates as soon as the text is set.
        assertEquals("还可以输入192个字", screen.findViewById<TextView>(R.id.tv_hint).text.toString())
        screen.tv_Right.performClick()
        awaitMain { screen.isFinishing }

        val stored = server.mine.feedback.single()
        assertEquals(driver.id, stored.get("driverId").asInt)
        assertEquals("希望增加夜间模式", stored.get("content").asString)
    }
}
