// Stand-in for AMap location's AMapLocation (com.amap.api.location): see AMapLocationClient for why
// the served jar is not used. A Location with the address names (from Android's Geocoder; "" when
// unknown, as in AMap) and an error code: 0 for a fix, else the reason there is none.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** No location permission (AMap's code). */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No fix to report (AMap: no Wi-Fi or cell information and GPS unavailable). */
    static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private int errorCode;
    private String errorInfo = "success";
    private String country = "";
    private String province = "";
    private String city = "";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location fix) {
        super(fix);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(String country, String province, String city) {
        this.country = country == null ? "" : country;
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
    }
}
