package com.driver.jyxtrip.ui.mine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.driver.jyxtrip.R
import com.driver.jyxtrip.ui.mine.MineTestSupport.awaitMain
import com.driver.jyxtrip.ui.mine.MineTestSupport.loggedInDriver
import com.driver.jyxtrip.ui.mine.MineTestSupport.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MsgActivityTest : MineStandInTest() {

    @Test
    fun longPressedMessageIsDeletedAtTheServerAndFromTheList() {
        val driver = server.loggedInDriver()
        server.mine.sendNotice(driver.id, 2, "系统消息", "您的车辆已审核通过")
        server.mine.sendNotice(driver.id, 2, "系统消息", "明日有雨，注意行车安全")

        val screen = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        val list = screen.msgSysFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { list.adapter!!.itemCount == 2 }
        list.row(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        awaitMain { list.adapter!!.itemCount == 1 }

        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("您的车辆已审核通过", server.mine.notices.single().get("content").asString)
    }

    @Test
    fun clearingEmptiesBothTabsAndTheServer() {
        val driver = server.loggedInDriver()
        server.mine.sendNotice(driver.id, 1, "公告", "春节期间服务安排")
        server.mine.sendNotice(driver.id, 2, "系统消息", "您的车辆已审核通过")
        val screen = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        val system = screen.msgSysFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { system.adapter!!.itemCount == 1 }
        // iv_notice brings up the notice fragment, whose list is looked up and awaited only after
        // the tap.
        screen.findViewById<View>(R.id.iv_notice).performClick()
        val notices = screen.noticeFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { notices.adapter!!.itemCount == 1 }

        screen.tv_Right.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure_base).performClick()
        // The toast signals that the clear request was answered; both list counts are checked
        // after it.
        awaitMain { ShadowToast.getTextOfLatestToast() == "清除成功" }

        assertEquals(listOf(0, 0), listOf(system.adapter!!.itemCount, notices.adapter!!.itemCount))
        assertTrue(server.mine.notices.isEmpty())
    }
}
