/*
 * When run, speaks one of two fixed messages through the app's TTS manager and then finishes the
 * status view's activity. SmallCargoOrderStatusView posts it to the main thread for status 10 or
 * 11.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.bean.OrderSimpleData

class OrderStatusTtsRunnable(private val data: OrderSimpleData,
                             private val statusView: SmallCargoOrderStatusView) : Runnable{
    override fun run() {
        // Status 10 selects the cancellation message. Any other value, including 11, gets the
        // reassignment message.
        if (data.status == 10)
                            MyApplication.tTsManager.setVideoText("用户已取消订单")
                        else
                            MyApplication.tTsManager.setVideoText("用户已改派订单")
        statusView.activity.finish()
    }

}
