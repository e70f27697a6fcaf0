// Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK, whose server
// can't be reached here: reverse geocoding answers from the local table of LocalPlaces, with the
// point's coordinates as the address text. Only the members the app uses.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

public class GeocodeSearch {

    /** The coordinate type of AMap's own maps. */
    public static final String AMAP = "autonavi";

    /** The result code of a successful search. */
    public static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The address of the query's point, at once. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        String coordinates = LocalPlaces.coordinateText(p.getLatitude(), p.getLongitude());
        LocalPlaces.Place place = LocalPlaces.near(p.getLatitude(), p.getLongitude());
        if (place == null) {
            return new RegeocodeAddress("", "", "", "", coordinates);
        }
        return new RegeocodeAddress(place.province, place.city, place.district, place.adcode,
                place.province + (place.city.equals(place.province) ? "" : place.city) + place.district + "(" + coordinates + ")");
    }

    /** Looks the address up and answers the listener on the main thread afterwards. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeResult result = new RegeocodeResult(query, getFromLocation(query));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, SUCCESS);
            }
        });
    }
}
