package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A plain stand-in for Google Maps, which can't be had here (not the real API).
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
