// Part of the stand-in for com.google.android.libraries.places (Places is served only as a version
// that cannot resolve here): the PlacesClient that Places.createClient gives. It asks no server;
// it searches a small list of made-up places that it holds.
package com.google.android.libraries.places.api;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Matches typed text, ignoring case, against the name and address of the places it holds, and
 * fetches a place by id. Both answer with tasks that are already complete.
 */
class HeldPlacesClient implements PlacesClient {
    /**
     * Unlike the Places service, which searches Google's place data over the network, only these
     * five fixed places can ever be found or fetched.
     */
    private static final List<Place> PLACES = Arrays.asList(
            new Place("place-1", "Riverside Community Library", "12 Mill Lane, Riverton", new LatLng(40.7130, -74.0070)),
            new Place("place-2", "Maple Street Police Station", "48 Maple Street, Riverton", new LatLng(40.7210, -74.0010)),
            new Place("place-3", "Northgate Medical Centre", "300 Northgate Road, Hillford", new LatLng(40.7590, -73.9850)),
            new Place("place-4", "Harbour View High School", "5 Quay Road, Port Aldwin", new LatLng(34.0520, -118.2440)),
            new Place("place-5", "Central Bus Station", "1 Station Square, Hillford", new LatLng(51.5070, -0.1280)));

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place place : PLACES) {
            if (place.getId().equals(request.getPlaceId())) {
                // Only ID, NAME, ADDRESS and LAT_LNG are copied; any other requested field stays
                // unset, whereas the service can fill many more.
                List<Place.Field> fields = request.getPlaceFields();
                return Tasks.forResult(new FetchPlaceResponse(new Place(
                        fields.contains(Place.Field.ID) ? place.getId() : null,
                        fields.contains(Place.Field.NAME) ? place.getName() : null,
                        fields.contains(Place.Field.ADDRESS) ? place.getAddress() : null,
                        fields.contains(Place.Field.LAT_LNG) ? place.getLatLng() : null)));
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR,
                "No place with id " + request.getPlaceId())));
    }

    /**
     * Places inside the bias bounds come first, each group in the order held. Empty text matches
     * nothing.
     */
    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> inside = new ArrayList<>();
        List<AutocompletePrediction> outside = new ArrayList<>();
        String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
        if (!query.isEmpty()) {
            for (Place place : PLACES) {
                String fullText = place.getName() + ", " + place.getAddress();
                int start = fullText.toLowerCase(Locale.ROOT).indexOf(query);
                if (start >= 0) {
                    AutocompletePrediction prediction = new AutocompletePrediction(place.getId(), fullText, start, start + query.length());
                    (isInside(place.getLatLng(), request.getLocationBias()) ? inside : outside).add(prediction);
                }
            }
        }
        inside.addAll(outside);
        return Tasks.forResult(new FindAutocompletePredictionsResponse(inside));
    }

    private static boolean isInside(LatLng point, RectangularBounds bounds) {
        if (bounds == null) {
            return false;
        }
        LatLng sw = bounds.getSouthwest();
        LatLng ne = bounds.getNortheast();
        if (point.latitude < sw.latitude || point.latitude > ne.latitude) {
            return false;
        }
        // A box across the 180th meridian has its west edge east of its east edge.
        return sw.longitude <= ne.longitude
                ? point.longitude >= sw.longitude && point.longitude <= ne.longitude
                : point.longitude >= sw.longitude || point.longitude <= ne.longitude;
    }
}
