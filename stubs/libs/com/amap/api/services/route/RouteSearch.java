// Stand-in for com.amap.api.services.route.RouteSearch of the AMap search SDK, whose server can't
// be reached here. Without road data a drive is computed as straight legs from the start through
// the passed-by points to the end: great-circle length, and duration at an average town speed of
// 30 km/h. Only the members the app uses.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /** The default (fastest) driving strategy. */
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    /** Average speed of the computed drives, metres per second (30 km/h). */
    static final double AVERAGE_SPEED = 30000 / 3600.0;

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int code);
    }

    /** Start and end of a route. */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** A drive from start to end passing the given points in order. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints == null ? Collections.<LatLonPoint>emptyList() : passedByPoints;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Computes the drive and answers the listener on the main thread afterwards. */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.getFrom());
        points.addAll(query.passedByPoints);
        points.add(query.fromAndTo.getTo());
        List<DriveStep> steps = new ArrayList<>();
        double meters = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1);
            LatLonPoint b = points.get(i);
            meters += LocalPlaces.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            steps.add(new DriveStep(Arrays.asList(a, b)));
        }
        DrivePath path = new DrivePath(steps, (float) meters, Math.round(meters / AVERAGE_SPEED));
        DriveRouteResult result = new DriveRouteResult(Collections.singletonList(path));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(result, 1000);
            }
        });
    }
}
