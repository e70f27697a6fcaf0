// Stand-in for com.amap.api.services.route.DriveStep of the AMap search SDK (server unreachable
// here); only the members the app uses.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** One leg of a drive and the points it passes. */
public class DriveStep {
    private final List<LatLonPoint> polyline;

    public DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
