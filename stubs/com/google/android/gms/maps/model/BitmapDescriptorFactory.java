// Stand-in for Google Maps (play-services-maps; served, but draws nothing without Play services):
// default marker icons.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    /** the default pin's hue (red) */
    private static final float HUE_RED = 0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0f || hue >= 360f) {
            throw new IllegalArgumentException("Hue must be in the range [0, 360)");
        }
        return new BitmapDescriptor(hue);
    }
}
