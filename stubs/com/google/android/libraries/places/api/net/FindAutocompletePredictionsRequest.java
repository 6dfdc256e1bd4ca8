// Stand-in for com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
// (Places is served only as a version that cannot resolve here), written from its caller
// adapter/PlaceArrayAdapter.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.RectangularBounds;

/**
 * Asks for the places that the typed text matches, those inside the bias bounds first.
 */
public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final RectangularBounds locationBias;

    private FindAutocompletePredictionsRequest(String query, RectangularBounds locationBias) {
        this.query = query;
        this.locationBias = locationBias;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public RectangularBounds getLocationBias() {
        return locationBias;
    }

    /**
     * Only query and bias can be set here; the Places builder also sets a session token,
     * countries, a type filter, an origin and a location restriction.
     */
    public static final class Builder {
        private String query;
        private RectangularBounds locationBias;

        private Builder() {
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setLocationBias(RectangularBounds locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, locationBias);
        }
    }
}
