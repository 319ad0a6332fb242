// Stand-in for Google Mobile Ads (play-services-ads, legacy interstitial API; not served by the registry):
// an ad request: location and network extras.
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    final Location location;
    final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        location = builder.location;
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public static final class Builder {
        private Location location;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
