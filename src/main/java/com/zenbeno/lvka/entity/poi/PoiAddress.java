/*
 * Holds one address at two levels, a short address and a detailed one, plus country, city and a
 * latitude and longitude pair. It has no logic, and the coordinates are plain doubles, so an unset
 * pair reads as 0.0, 0.0 rather than as missing.
 */
package com.zenbeno.lvka.entity.poi;

import java.io.Serializable;

/**
 * 地址（国家、城市、详细地址和经纬度）。
 */
public class PoiAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String address;
    /**
     * This is independent of address. Nothing here keeps the two consistent, so each must be set
     * on its own.
     */
    private String addressDetail;
    private String country;
    private String city;
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
