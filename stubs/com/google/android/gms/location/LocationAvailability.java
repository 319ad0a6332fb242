// Stand-in for the fused location provider (play-services-location; served, but needs Play services to run):
// whether locations can currently be had.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
