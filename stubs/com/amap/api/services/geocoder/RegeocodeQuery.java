// Stand-in for AMap search's RegeocodeQuery (com.amap.api.services.geocoder; the served
// com.amap.api:search jars have a different API): the point to reverse-geocode. The radius and
// the coordinate type are ignored: Android's Geocoder, which does the work, takes neither.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
