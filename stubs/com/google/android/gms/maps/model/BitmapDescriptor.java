// Stand-in for Google Maps (play-services-maps; served, but draws nothing without Play services):
// a marker icon: the default pin in a hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
