// Stand-in for com.amap.api.services.poisearch.PoiSearch of the AMap search SDK, whose server
// can't be reached here. The AMap POI data is not available, so a search around a point answers
// with the point itself: titled by its coordinates and placed in its district and city from the
// local table of LocalPlaces. Only the members the app uses.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    /** Keyword, category and city of a search. */
    public static class Query {
        public Query(String keyword, String category, String city) {
        }
    }

    /** A circle around a point, radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
        }

        public LatLonPoint getCenter() {
            return center;
        }
    }

    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches and answers the listener on the main thread afterwards. */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (bound != null) {
            LatLonPoint p = bound.getCenter();
            PoiItem item = new PoiItem("", p, LocalPlaces.coordinateText(p.getLatitude(), p.getLongitude()), "");
            LocalPlaces.Place place = LocalPlaces.near(p.getLatitude(), p.getLongitude());
            if (place != null) {
                item.setAdName(place.district);
                item.setCityName(place.city);
            }
            pois.add(item);
        }
        PoiResult result = new PoiResult(pois);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }
}
