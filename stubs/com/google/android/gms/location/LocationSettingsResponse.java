// Stand-in for the fused location provider (play-services-location; served, but needs Play services to run):
// the answer of a successful settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
