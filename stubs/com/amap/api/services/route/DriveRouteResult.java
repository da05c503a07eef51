// Stand-in for AMap search's DriveRouteResult (com.amap.api.services.route; the served
// com.amap.api:search jars have a different API): the driving routes found for a query.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {

    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
