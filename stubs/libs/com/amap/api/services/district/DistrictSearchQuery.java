// Stand-in for com.amap.api.services.district.DistrictSearchQuery of the AMap search SDK (server
// unreachable here); only the members the app uses.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords = "";
    private boolean showBoundary;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }

    public boolean isShowBoundary() {
        return showBoundary;
    }
}
