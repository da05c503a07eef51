// Stand-in for AMap search's DrivePath (com.amap.api.services.route; the served
// com.amap.api:search jars have a different API): one driving route, of which the app reads only
// the duration.
package com.amap.api.services.route;

public class DrivePath {

    private final long duration;

    DrivePath(long duration) {
        this.duration = duration;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
