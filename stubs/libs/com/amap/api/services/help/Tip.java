// Stand-in for com.amap.api.services.help.Tip of the AMap search SDK (server unreachable here);
// only the members the app uses.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** One suggestion for a typed keyword: its name, address text and point. */
public class Tip {
    private final String name;
    private final String address;
    private final LatLonPoint point;

    public Tip(String name, String address, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
