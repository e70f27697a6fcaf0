// Stand-in for com.amap.api.services.geocoder.RegeocodeAddress of the AMap search SDK (server
// unreachable here); only the members the app uses.
package com.amap.api.services.geocoder;

/** The address found for a point; empty names where the local table does not cover it. */
public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String adCode;
    private final String formatAddress;

    public RegeocodeAddress(String province, String city, String district, String adCode, String formatAddress) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.formatAddress = formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
