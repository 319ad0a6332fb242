// Stand-in for Google Maps (play-services-maps; served, but draws nothing without Play services):
// what a marker is made of.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    /**
     * Red pin by default; the real MarkerOptions starts with a null icon.
     */
    BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
