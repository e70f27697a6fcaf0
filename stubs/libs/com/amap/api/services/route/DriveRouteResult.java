// Stand-in for com.amap.api.services.route.DriveRouteResult of the AMap search SDK (server
// unreachable here); only the members the app uses.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
    private final List<DrivePath> paths;

    public DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
