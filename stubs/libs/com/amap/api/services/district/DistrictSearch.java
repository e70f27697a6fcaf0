// Stand-in for com.amap.api.services.district.DistrictSearch of the AMap search SDK, whose server
// can't be reached here: districts come from the local table of LocalPlaces, and a boundary is the
// circle the table gives each place, as a ring of 36 points.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.Locale;

public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    /** Searches and answers the listener on the main thread afterwards. */
    public void searchDistrictAnsy() {
        ArrayList<DistrictItem> items = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.find(query.getKeywords())) {
            String[] boundary = query.isShowBoundary() ? new String[]{ring(place)} : new String[0];
            items.add(new DistrictItem(place.district, place.adcode, boundary));
        }
        DistrictResult result = new DistrictResult(items);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onDistrictSearched(result);
            }
        });
    }

    private static String ring(LocalPlaces.Place place) {
        StringBuilder sb = new StringBuilder();
        double latRadius = place.radiusMeters / 111320.0;
        double lonRadius = latRadius / Math.cos(Math.toRadians(place.latitude));
        for (int i = 0; i < 36; i++) {
            double angle = Math.toRadians(i * 10);
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(String.format(Locale.US, "%.6f,%.6f",
                    place.longitude + lonRadius * Math.cos(angle), place.latitude + latRadius * Math.sin(angle)));
        }
        return sb.toString();
    }
}
