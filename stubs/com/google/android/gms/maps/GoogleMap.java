// Stand-in for Google Maps (play-services-maps; served, but draws nothing without Play services):
// keeps the markers added, the camera (clamped to the zoom preferences), the style, the
// my-location flag and the info-window adapter and click listener. Tests click a marker or its
// info window through the ...ForTest methods; a marker's info window is built by the adapter, as
// on a device.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final View mapView;
    private final List<Marker> markers = new ArrayList<>();
    private float minZoomPreference = MIN_ZOOM;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = MIN_ZOOM;
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap(View mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = Marker.create(this, options);
        markers.add(marker);
        return marker;
    }

    public void setMinZoomPreference(float zoom) {
        minZoomPreference = Math.max(MIN_ZOOM, Math.min(zoom, MAX_ZOOM));
        cameraZoom = Math.max(cameraZoom, minZoomPreference);
    }

    /** Takes the style if its JSON is an array of style rules; returns whether it did. */
    public boolean setMapStyle(MapStyleOptions options) {
        if (options == null) {
            style = null;
            return true;
        }
        try {
            new JSONArray(options.getJson());
        } catch (JSONException e) {
            Log.e("GoogleMap", "Failed to parse map style", e);
            return false;
        }
        style = options;
        return true;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        Context context = mapView.getContext();
        if (enabled && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = Math.max(minZoomPreference, Math.min(update.zoom, MAX_ZOOM));
    }

    // ---- used by Marker (another package) ----

    /** Builds the marker's info window (the adapter's window, else its contents in a frame). */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    FrameLayout frame = new FrameLayout(mapView.getContext());
                    frame.addView(contents);
                    view = frame;
                }
            }
        }
        // Without a view (and with no marker title, which the app never sets) nothing opens.
        infoWindowMarker = view == null ? null : marker;
        // The view stays live for tests; on a device it is drawn once as an image, so its children
        // get no clicks.
        infoWindowView = view;
    }

    public void hideInfoWindow(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return infoWindowMarker == marker;
    }

    // ---- test hooks ----

    public List<Marker> getMarkersForTest() {
        return Collections.unmodifiableList(markers);
    }

    /** A tap on the marker: the camera centres on it and its info window opens. */
    public void clickMarkerForTest(Marker marker) {
        cameraTarget = marker.getPosition();
        marker.showInfoWindow();
    }

    /** A tap on the open info window of the marker. */
    public void clickInfoWindowForTest(Marker marker) {
        if (infoWindowMarker != marker) {
            throw new IllegalStateException("the marker's info window is not shown");
        }
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** The open info window, or null. */
    public View getInfoWindowViewForTest() {
        return infoWindowView;
    }

    public LatLng getCameraTargetForTest() {
        return cameraTarget;
    }

    public float getCameraZoomForTest() {
        return cameraZoom;
    }

    public MapStyleOptions getMapStyleForTest() {
        return style;
    }
}
