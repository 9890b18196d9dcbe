package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A plain stand-in for Google Maps, which can't be had here (not the real API).
 * The view is a grey placeholder; getMap() returns the one GoogleMap kept by this fragment.
 */
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
