// Stand-in for Google Maps (play-services-maps; served, but draws nothing without Play services):
// told when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
