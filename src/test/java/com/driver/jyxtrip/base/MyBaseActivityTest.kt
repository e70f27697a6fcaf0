package com.driver.jyxtrip.base

import org.greenrobot.eventbus.EventBus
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

        EventBus.getDefault().post(BaseEvent(10001))
        assertFalse(first.isFinishing || second.isFinishing)
        EventBus.getDefault().post(BaseEvent(10000))

        assertTrue(first.isFinishing && second.isFinishing)
    }
}
