// Stand-in for Mapbox Android SDK 4.x's LatLng (com.mapbox.mapboxsdk.geometry): a latitude and a
// longitude in degrees. Serializable, since the app passes lists of them in intent extras.
package com.mapbox.mapboxsdk.geometry;

import java.io.Serializable;

public class LatLng implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This stub holds no altitude, so equals, hashCode and toString use only latitude and
     * longitude, unlike the SDK's LatLng, which also keeps an altitude.
     */
    private double latitude;
    private double longitude;

    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "LatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
