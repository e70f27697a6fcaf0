// Stand-in for com.amap.api.services.core.LatLonPoint of the AMap search SDK, which is not a
// dependency here (its server can't be reached); only the members the app uses.
package com.amap.api.services.core;

/** A latitude/longitude pair in degrees. */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
