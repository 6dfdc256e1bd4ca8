// Stand-in for com.google.android.libraries.places.api.net.FetchPlaceResponse (Places is served
// only as a version that cannot resolve here), written from the app's callers.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

/**
 * The place that a FetchPlaceRequest found.
 */
public final class FetchPlaceResponse {
    private final Place place;

    /**
     * Public constructor here; Places makes responses through newInstance(Place).
     */
    public FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
