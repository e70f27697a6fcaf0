package com.driver.jyxtrip.ui.to_city

import com.driver.jyxtrip.base.MyApplication

/**
 * Passes one fixed text to tTsManager.
 */
object OrderCancelledNotice : Runnable {
    override fun run() {
        MyApplication.tTsManager.setVideoText("有用户订单被取消或改派")
    }

}
