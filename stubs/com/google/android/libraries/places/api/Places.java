// Stand-in for com.google.android.libraries.places.api.Places (Places is served only as a version
// that cannot resolve here), written from the app's callers.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * Entry point: initialize once, then create clients.
 */
public final class Places {
    private static boolean initialized;

    private Places() {
    }

    /**
     * @param apiKey the app's key; the stand-in asks no server, so it only marks Places ready
     */
    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * @throws IllegalStateException before initialize
     */
    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first");
        }
        // Each call gives a new client over the same fixed place list, never a networked one.
        return new HeldPlacesClient();
    }
}
