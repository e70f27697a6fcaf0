/*
 * Adapts a route result callback to report only the distance, dropping the points and duration.
 */
package com.driver.jyxtrip.ui.to_city

import com.amap.api.maps.model.LatLng

class RouteDistanceCallback(private val onclick: (Float) -> Unit) :
    (List<LatLng>, Float, Long) -> Unit {
    override fun invoke(points: List<LatLng>, distance: Float, duration: Long) {
        onclick(distance)
    }

}
