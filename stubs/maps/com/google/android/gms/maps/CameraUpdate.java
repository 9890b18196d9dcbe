package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A plain stand-in for Google Maps, which can't be had here (not the real API).
 * It carries the camera position to move to.
 */
public final class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
