/*
 * Builds Places autocomplete around the user's stored position. onCreate creates the Places client
 * and a square search area from JUser's latitude and longitude. setAutoCompleteTextView hands that
 * area to a PlaceArrayAdapter. The click listener fetches the chosen place's ID, name, address and
 * coordinates and passes it to getSelectedPlace. Subclasses must call setAutoCompleteTextView
 * after onCreate and before any suggestion is clicked, because the listener reads the adapter that
 * call creates.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.PlaceArrayAdapter;
import com.ad.saferwatch.utils.JUser;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.maps.android.SphericalUtil;

import java.util.Arrays;

public class PlaceApi extends BaseActivity {
    private String LOG_TAG = "PlaceApi";

    private PlaceArrayAdapter mPlaceArrayAdapter;
    /**
     * Null until onCreate computes it; setAutoCompleteTextView passes it to the adapter.
     */
    public RectangularBounds CURRENT_LOCATION_BONDS;


    /**
     * Place Api
     */
    private PlacesClient placesClient;


    /**
     * Create instance
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jUser = JUser.getInstance(this);
        placesClient =  Places.createClient(this);
        // The distance is in metres, as SphericalUtil.computeOffset expects, and is the half-width
        // of the search square measured from its centre to a side.
        getCurrentLocationLatLongBounds(new LatLng(jUser.getCurrentLatitude(),
                        jUser.getCurrentLongitude()), 80467.2);
    }


    /**
     * Customize  Place Array Adapter with Auto complete location text
     */
    protected void setAutoCompleteTextView() {
        // Uses the bounds set in onCreate, so calling this before onCreate passes null.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, R.layout.adapter_place_array,
                CURRENT_LOCATION_BONDS);
    }

    /**
     * Get Auto complete List item Click Event
     */
    protected AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem reads the adapter built in setAutoCompleteTextView, so that method must have
            // run before any click reaches here.
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);

            FetchPlaceRequest placeRequest =
                    FetchPlaceRequest.builder(placeId,
                            Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG))
                            .build();
            // fetchPlace returns a Task, so these listeners run later, after onItemClick has
            // already returned.
            placesClient.fetchPlace(placeRequest)
                    .addOnSuccessListener((response) -> {
                        Place place = response.getPlace();
                        getSelectedPlace(place);
                    }).addOnFailureListener((exception) -> {
                // Failures other than ApiException are dropped without a log.
                if (exception instanceof ApiException) {
                    Log.e("TAG", "Place not found: " + exception.getMessage());
                }
            });
        }
    };

    /**
     * Called with the fetched place; subclasses override to use it
     */
    protected void getSelectedPlace(Place place){

    }

    /**
     * GET CURRENT LOCATION LATITUDE AND LONGITUDE BOUNDS
     *
     * @param latLng
     * @param distance
     */
    public void getCurrentLocationLatLongBounds(LatLng latLng, double distance) {
        // Scaling by root two turns the half-width into the centre-to-corner distance. For 80467.2
        // m that is about 113798 m, and the offsets at 225 and 45 degrees land on the south-west
        // and north-east corners of a square about 160934 m wide, centred on latLng.
        double distanceFromCenterToCorner = distance * Math.sqrt(2.0);
// Compute corners
        LatLng southwestCorner = SphericalUtil.computeOffset(latLng, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner = SphericalUtil.computeOffset(latLng, distanceFromCenterToCorner, 45.0);
        CURRENT_LOCATION_BONDS = RectangularBounds.newInstance(southwestCorner, northeastCorner);
    }

    /**
     * Returns null until setAutoCompleteTextView has been called.
     */
    protected PlaceArrayAdapter getmPlaceArrayAdapter() {
        return mPlaceArrayAdapter;
    }

}
