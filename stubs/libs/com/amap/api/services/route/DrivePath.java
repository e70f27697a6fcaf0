// Stand-in for com.amap.api.services.route.DrivePath of the AMap search SDK (server unreachable
// here); only the members the app uses.
package com.amap.api.services.route;

import java.util.List;

/** A drive: its legs, its length in metres and its duration in seconds. */
public class DrivePath {
    private final List<DriveStep> steps;
    private final float distance;
    private final long duration;

    public DrivePath(List<DriveStep> steps, float distance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
