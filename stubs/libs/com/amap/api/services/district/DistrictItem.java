// Stand-in for com.amap.api.services.district.DistrictItem of the AMap search SDK (server
// unreachable here); only the members the app uses.
package com.amap.api.services.district;

/** A district and its boundary rings, each "lon,lat;lon,lat;...". */
public class DistrictItem {
    private final String name;
    private final String adcode;
    private final String[] boundary;

    public DistrictItem(String name, String adcode, String[] boundary) {
        this.name = name;
        this.adcode = adcode;
        this.boundary = boundary;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public String[] districtBoundary() {
        return boundary;
    }
}
