/*
 * Passes tTsManager.setVideoText a new carpool-order message with the route length as formatted by
 * AMapKit.getTance.
 */
package com.driver.jyxtrip.ui.main

import com.driver.jyxtrip.base.MyApplication
import com.driver.jyxtrip.base.gaode.AMapKit

/**
 * 语音播报新拼车订单与司机的距离
 */
class DistanceToastRunnable(private val lineTance: Float) : Runnable {
    override fun run() {
        MyApplication.tTsManager.setVideoText("您收到新的拼车订单，距离您${AMapKit.getTance(lineTance)}")
    }
}
