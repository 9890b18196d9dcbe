package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for Google Maps, which can't be had here (not the real API).
 * It keeps the last camera position and the markers it was given, for reading back.
 */
public final class GoogleMap {

    private CameraPosition cameraPosition;
    private final List<Marker> markers = new ArrayList<Marker>();

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
