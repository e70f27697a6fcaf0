// Part of the stand-in for the AMap search SDK (com.amap.api.services), whose server can't be
// reached here. This small table of city-centre districts (approximate centres, administrative
// codes) answers the geocoding, tips and district searches locally; distances are great-circle.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class LocalPlaces {

    /** One district: names, codes, centre and the radius it is taken to cover. */
    public static final class Place {
        public final String province;
        public final String city;
        public final String district;
        public final String adcode;
        public final String citycode;
        public final double latitude;
        public final double longitude;
        public final double radiusMeters;

        Place(String province, String city, String district, String adcode, String citycode,
              double latitude, double longitude, double radiusKm) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
            this.citycode = citycode;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radiusMeters = radiusKm * 1000;
        }
    }

    public static final List<Place> PLACES = Arrays.asList(
            new Place("北京市", "北京市", "东城区", "110101", "010", 39.9042, 116.4074, 40),
            new Place("上海市", "上海市", "黄浦区", "310101", "021", 31.2304, 121.4737, 40),
            new Place("广东省", "广州市", "越秀区", "440104", "020", 23.1291, 113.2644, 40),
            new Place("广东省", "深圳市", "福田区", "440304", "0755", 22.5431, 114.0579, 35),
            new Place("浙江省", "杭州市", "上城区", "330102", "0571", 30.2741, 120.1551, 40),
            new Place("四川省", "成都市", "锦江区", "510104", "028", 30.5728, 104.0668, 40),
            new Place("重庆市", "重庆市", "渝中区", "500103", "023", 29.5630, 106.5516, 50),
            new Place("湖北省", "武汉市", "江岸区", "420102", "027", 30.5928, 114.3055, 40),
            new Place("陕西省", "西安市", "新城区", "610102", "029", 34.3416, 108.9398, 35),
            new Place("江苏省", "南京市", "玄武区", "320102", "025", 32.0603, 118.7969, 35));

    private LocalPlaces() {
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The nearest place whose radius covers the point, or null. */
    public static Place near(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= place.radiusMeters && d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Places whose province, city or district name contains the keyword or is contained in it. */
    public static List<Place> find(String keyword) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String k = keyword.trim();
        for (Place place : PLACES) {
            for (String name : new String[]{place.district, place.city, place.province}) {
                if (name.contains(k) || k.contains(name)) {
                    found.add(place);
                    break;
                }
            }
        }
        return found;
    }

    /** The point written as text, for places the table does not name. */
    public static String coordinateText(double latitude, double longitude) {
        return String.format(Locale.US, "%.5f,%.5f", latitude, longitude);
    }
}
