// Stand-in for AMap search's RegeocodeAddress (com.amap.api.services.geocoder; the served
// com.amap.api:search jars have a different API): the administrative names of a reverse-geocoded
// point. A name the geocoder does not know is "", as in AMap.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String province;
    private final String city;
    private final String district;

    RegeocodeAddress(String province, String city, String district) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.district = district == null ? "" : district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
