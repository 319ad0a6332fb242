// Stand-in for the fused location provider (play-services-location; served, but needs Play services to run):
// hands on the locations Android's own LocationManager has (which Robolectric can set): the
// newest last-known fix of any provider, and live updates from the enabled GPS / network
// providers, delivered on the caller's looper, at most numUpdates of them per request.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** live registrations of every client, by callback */
    private static final Map<LocationCallback, Registration> REGISTRATIONS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context;
    }

    public Task<Location> getLastLocation() {
        if (!hasPermission()) {
            return Tasks.forException(permissionMissing());
        }
        LocationManager lm = locationManager();
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (best == null || newer(location, best))) {
                best = location;
            }
        }
        return Tasks.forResult(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (!hasPermission()) {
            throw permissionMissing();
        }
        removeLocationUpdates(callback);
        LocationManager lm = locationManager();
        List<String> providers = new ArrayList<>();
        // Only the GPS and network providers are listened to; the real client picks its own
        // sources from the request's priority.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.getAllProviders().contains(provider) && lm.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) {
            throw new IllegalStateException("Can't create handler inside thread that has not called Looper.prepare()");
        }
        Registration registration = new Registration(lm, request, callback, new Handler(target));
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.put(callback, registration);
        }
        registration.start(providers);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Registration registration;
        synchronized (REGISTRATIONS) {
            registration = REGISTRATIONS.remove(callback);
        }
        if (registration != null) {
            registration.stop();
        }
        return Tasks.forResult(null);
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static SecurityException permissionMissing() {
        return new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
    }

    private static boolean newer(Location a, Location b) {
        if (a.getElapsedRealtimeNanos() != b.getElapsedRealtimeNanos()) {
            return a.getElapsedRealtimeNanos() > b.getElapsedRealtimeNanos();
        }
        return a.getTime() > b.getTime();
    }

    /** One request: a listener on each provider, until numUpdates fixes are delivered. */
    private static final class Registration implements LocationListener {
        private final LocationManager lm;
        private final LocationRequest request;
        private final LocationCallback callback;
        private final Handler handler;
        private int delivered;
        private boolean stopped;

        Registration(LocationManager lm, LocationRequest request, LocationCallback callback, Handler handler) {
            this.lm = lm;
            this.request = request;
            this.callback = callback;
            this.handler = handler;
        }

        void start(List<String> providers) {
            boolean available = !providers.isEmpty();
            handler.post(() -> {
                if (!isStopped()) {
                    callback.onLocationAvailability(new LocationAvailability(available));
                }
            });
            for (String provider : providers) {
                // Unlike the real client, only the request's interval reaches LocationManager
                // here, with a minimum distance of 0. Its priority and fastest interval are
                // ignored, so high accuracy and low power requests get the same providers.
                lm.requestLocationUpdates(provider, request.getInterval(), 0f, this, handler.getLooper());
            }
        }

        synchronized boolean isStopped() {
            return stopped;
        }

        void stop() {
            synchronized (this) {
                stopped = true;
            }
            lm.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            boolean last;
            synchronized (this) {
                if (stopped) {
                    return;
                }
                delivered++;
                last = delivered >= request.getNumUpdates();
            }
            if (last) {
                synchronized (REGISTRATIONS) {
                    if (REGISTRATIONS.get(callback) == this) {
                        REGISTRATIONS.remove(callback);
                    }
                }
                stop();
            }
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        /**
         * Turning a provider on or off gives the callback no new LocationAvailability here, unlike
         * the real client, which reports availability changes while updates run.
         */
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
