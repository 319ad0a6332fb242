// Stand-in for the fused location provider (play-services-location; served, but needs Play services to run):
// receives location updates and availability changes.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
