// Stand-in for com.amap.api.services.help.Inputtips of the AMap search SDK, whose server can't be
// reached here: suggestions come from the local table of LocalPlaces (districts whose names match
// the keyword, those of the query's city first) and from a keyword typed as "lat,lon".
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** Finds the suggestions and answers the listener on the main thread afterwards. */
    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        String[] parts = keyword.split(",");
        if (parts.length == 2) {
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lon = Double.parseDouble(parts[1].trim());
                tips.add(new Tip(LocalPlaces.coordinateText(lat, lon), keyword, new LatLonPoint(lat, lon)));
            } catch (NumberFormatException ignored) {
                // not a coordinate pair; the table is searched below
            }
        }
        List<LocalPlaces.Place> inCity = new ArrayList<>();
        List<LocalPlaces.Place> elsewhere = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.find(keyword)) {
            String city = query.getCity();
            if (city != null && !city.isEmpty() && (place.city.contains(city) || city.contains(place.city))) {
                inCity.add(place);
            } else {
                elsewhere.add(place);
            }
        }
        inCity.addAll(elsewhere);
        for (LocalPlaces.Place place : inCity) {
            tips.add(new Tip(place.city + place.district, place.province + place.city + place.district,
                    new LatLonPoint(place.latitude, place.longitude)));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
