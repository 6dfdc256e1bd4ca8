// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Places is served only as
// a version that cannot resolve here), written from the app's callers.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/**
 * Looks places up; Places.createClient gives one.
 */
public interface PlacesClient {
    /**
     * Fails with an ApiException for an id it does not know.
     */
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /**
     * The Places interface also has findCurrentPlace and fetchPhoto, which are absent here.
     */
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
