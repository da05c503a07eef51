// Stand-in for AMap search's RegeocodeResult (com.amap.api.services.geocoder; the served
// com.amap.api:search jars have a different API): the answer to a RegeocodeQuery.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
