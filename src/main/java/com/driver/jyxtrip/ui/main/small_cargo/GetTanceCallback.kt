/*
 * Adapts a route callback so that only the distance is passed on, dropping the points and the
 * time.
 */
package com.driver.jyxtrip.ui.main.small_cargo

import com.amap.api.maps.model.LatLng

class GetTanceCallback(val onclick: (Float) -> Unit) : (List<LatLng>, Float, Long) -> Unit {
    override fun invoke(latLngs: List<LatLng>, distance: Float, time: Long) {
        onclick.invoke(distance)
    }
}
