// Stand-in for com.amap.api.services.core.PoiItem of the AMap search SDK (server unreachable
// here); only the members the app uses.
package com.amap.api.services.core;

/** A point of interest: where it is, its title and the district and city it lies in. */
public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private String adName = "";
    private String cityName = "";

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.latLonPoint = point;
        this.title = title;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
