package com.google.android.gms.maps.model;

/**
 * A plain stand-in for Google Maps, which can't be had here (not the real API).
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
