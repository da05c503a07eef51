// Stand-in for AMap location's AMapLocationListener (com.amap.api.location): see AMapLocationClient
// for why the served jar is not used.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
