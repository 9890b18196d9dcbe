package com.google.android.gms.maps.model;

/**
 * A plain stand-in for Google Maps, which can't be had here (not the real API).
 * A marker added to a GoogleMap.
 */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
