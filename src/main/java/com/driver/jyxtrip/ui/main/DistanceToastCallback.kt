/*
 * Handles a route result by passing only its length on to a delayed spoken distance announcement.
 */
package com.driver.jyxtrip.ui.main

import android.os.Handler
import android.os.Looper

import com.amap.api.maps.model.LatLng

/**
 * 路线回调，延迟1.5秒播报距离
 */
class DistanceToastCallback : (MutableList<LatLng>, Float, Long) -> Unit {
    override fun invoke(latLngs: MutableList<LatLng>, lineTance: Float, lineTime: Long) {
        // Posted to the main looper, so it runs on the UI thread 1500 ms later.
        Handler(Looper.getMainLooper()).postDelayed(DistanceToastRunnable(lineTance), 1500)
    }

}
