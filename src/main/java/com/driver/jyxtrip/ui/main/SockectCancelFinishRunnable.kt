/*
 * On the main thread, passes the cancellation text to tTsManager, clears the current order id and
 * type, and finishes the activity.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.base.MyApplication

class SockectCancelFinishRunnable(private val view:SockectCancelOrderStatueView):Runnable {
    override fun run() {
        MyApplication.tTsManager.setVideoText("用户已取消订单")
        MyApplication.currentOrderType = ""
        MyApplication.currentOrderId = ""
        view.activity.finish()
    }

}
