/*
 * Checks two behaviours of MyBaseActivity through the bare HostActivity. A BaseEvent with code
 * 10000 posted on the default EventBus finishes every open screen, while another code leaves them
 * open. A content view set directly, with or without layout params, is placed inside title_layout
 * rather than replacing it.
 */
package com.driver.jyxtrip.base

import android.view.ViewGroup
import android.widget.TextView
import com.driver.jyxtrip.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyBaseActivityTest {

    @Test
    fun event10000ClosesEveryScreen() {
        val first = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        // Posting 10001 first shows that a different code closes nothing.
        EventBus.getDefault().post(BaseEvent(10001))
        assertFalse(first.isFinishing || second.isFinishing)
        EventBus.getDefault().post(BaseEvent(10000))

        assertTrue(first.isFinishing && second.isFinishing)
    }

    @Test
    fun aContentViewGivenAsAViewSitsUnderTheTitleBar() {
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val plain = TextView(screen)
        screen.setContentView(plain)
        assertEquals(screen.findViewById<ViewGroup>(R.id.title_layout), plain.parent)
        screen.setTitleText("标题")

        val sized = TextView(screen)
        // The overload with layout params must keep them: the height of 100 is still there once
        // the view sits inside title_layout.
        screen.setContentView(sized, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100))
        assertEquals(screen.findViewById<ViewGroup>(R.id.title_layout), sized.parent)
        assertEquals(100, sized.layoutParams.height)
    }
}
