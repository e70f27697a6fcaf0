/*
 * Checks AMapKit's text for distances and waiting times, and its route call. The route test calls
 * initRouteLine with the same start and end point and one waypoint. It idles the main looper so
 * the callback runs, then checks the points, metres and minutes handed back.
 */
package com.driver.jyxtrip.utils

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.driver.jyxtrip.base.gaode.AMapKit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AMapKitTest {

    @Test
    fun distanceAndWaitingTimeText() {
        // Below a kilometre the distance is shown in whole metres, and the fraction is dropped:
        // 850.6 gives 850.
        assertEquals("850米", AMapKit.getTance(850.6f))
        // From a kilometre up it is shown in kilometres with one decimal: 12345 gives 12.3.
        assertEquals("12.3公里", AMapKit.getTance(12345f))
        assertEquals("45秒", AMapKit.getTimeType(45))
        // 185 s is 3 minutes and 5 seconds; the seconds are padded to two digits.
        assertEquals("3分05秒", AMapKit.getTimeType(185))
        // 3725 s is 1 hour (3600), 2 minutes (120) and 5 seconds, with minutes and seconds padded.
        assertEquals("1小时02分05秒", AMapKit.getTimeType(3725))
    }

    @Test
    fun routeGivesPointsLengthAndMinutesThroughWaypoints() {
        var result: Triple<List<LatLng>, Float, Long>? = null
        // 0.01 degree of latitude is about 1112 m; through the waypoint and back it is twice that.
        AMapKit.initRouteLine(RuntimeEnvironment.getApplication(), LatLng(30.0, 104.0), LatLng(30.0, 104.0),
                listOf(LatLonPoint(30.01, 104.0))) { points, meters, minutes -> result = Triple(points, meters, minutes) }
        // The callback is posted to the main looper, so result stays null until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()

        val (points, meters, minutes) = result!!
        // Three points: the start, the waypoint and the end.
        assertEquals(3, points.size)
        // A 5 m tolerance covers the distance calculation.
        assertEquals(2224f, meters, 5f)
        // 2224 m at 30 km/h is 267 s, rounded up to 5 minutes.
        assertEquals(5L, minutes)
    }
}
