// Stand-in for com.amap.api.services.geocoder.RegeocodeQuery of the AMap search SDK (server
// unreachable here); only the members the app uses.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Asks for the address of a point within a radius in metres, in a coordinate type. */
public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
