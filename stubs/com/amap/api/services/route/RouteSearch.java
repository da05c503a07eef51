// Stand-in for AMap search's RouteSearch (com.amap.api.services.route; the served
// com.amap.api:search jars have a different API; its listener also has onRideRouteSearched,
// which the app does not implement). There is no road network here: a drive route is one
// DrivePath along straight lines from the start through the pass-by points to the end, and its
// duration assumes an average speed of 60 km/h (so 60 km of straight line take 3600 s). The mode,
// the avoided areas and the avoided road are ignored. The answer comes on the main looper with
// code 0, the success code the caller tests; the listener is read then, so one set after the
// request still hears it.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Worker;

public class RouteSearch {

    private static final int CODE_OK = 0;
    /** The stand-in's failure code: a query without both ends. */
    private static final int CODE_BAD_QUERY = 24;
    /** The assumed average driving speed: 60 km/h. */
    private static final double METRES_PER_SECOND = 60 * 1000 / 3600.0;
    private static final double EARTH_RADIUS_M = 6371000;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            // Copied: the caller may change its list after asking.
            this.passedBy = passedByPoints == null
                    ? new ArrayList<LatLonPoint>() : new ArrayList<LatLonPoint>(passedByPoints);
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        DriveRouteResult result = null;
        int code = CODE_BAD_QUERY;
        if (query != null && query.fromAndTo != null && query.fromAndTo.from != null && query.fromAndTo.to != null) {
            List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
            stops.add(query.fromAndTo.from);
            stops.addAll(query.passedBy);
            stops.add(query.fromAndTo.to);
            double metres = 0;
            for (int i = 1; i < stops.size(); i++) {
                metres += distance(stops.get(i - 1), stops.get(i));
            }
            long seconds = Math.round(metres / METRES_PER_SECOND);
            result = new DriveRouteResult(Collections.singletonList(new DrivePath(seconds)));
            code = CODE_OK;
        }
        final DriveRouteResult r = result;
        final int rCode = code;
        Worker.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(r, rCode);
                }
            }
        });
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
