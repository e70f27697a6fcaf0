/*
 * Passes the cancellation text to tTsManager, clears the app-wide current order id and type, drops
 * pending handler work, then finishes the activity.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.base.MyApplication

class CheckOrderStatueFinishRunnable(private val callback:CheckOrderStatueCallback):Runnable {
    override fun run() {
        MyApplication.tTsManager.setVideoText("用户已取消订单")
        MyApplication.currentOrderType = ""
        MyApplication.currentOrderId = ""
        // A null token removes every queued callback and message, so none runs after finish.
        callback.activity.handler?.removeCallbacksAndMessages(null)
        callback.activity.finish()
    }

}
