// Stand-in for com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
// (Places is served only as a version that cannot resolve here), written from its caller
// adapter/PlaceArrayAdapter.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

/**
 * The places that a FindAutocompletePredictionsRequest matched, best first.
 */
public final class FindAutocompletePredictionsResponse {
    private final List<AutocompletePrediction> autocompletePredictions;

    /**
     * Public constructor here; Places builds responses through newInstance(List).
     */
    public FindAutocompletePredictionsResponse(List<AutocompletePrediction> autocompletePredictions) {
        this.autocompletePredictions = autocompletePredictions;
    }

    public List<AutocompletePrediction> getAutocompletePredictions() {
        return autocompletePredictions;
    }
}
