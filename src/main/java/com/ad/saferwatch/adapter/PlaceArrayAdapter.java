/*
 * A widget that filters through getFilter triggers the lookup. performFiltering runs on a worker
 * thread and blocks in getPredictions until the Places task finishes. publishResults then runs on
 * the main thread and replaces mResultList as a whole. getCount and getItem read only mResultList,
 * not the ArrayAdapter's own storage, so only the latest predictions are offered.
 */
package com.ad.saferwatch.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Address autocomplete: the typed text is looked up through the Places client, biased to the
 * given bounds, and each match is offered as a PlaceAutocomplete whose description has the matched
 * part in bold. The item layout must be a single TextView.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {
    private static final String TAG = "PlaceArrayAdapter";
    /**
     * How long the filter thread waits for the Places answer.
     */
    private static final long PREDICTION_TIMEOUT_SECONDS = 60;
    /**
     * One span instance is passed to every getFullText call. It marks the part of each prediction
     * that matched the typed text.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    private final PlacesClient placesClient;
    /**
     * The bounds bias the results but do not restrict them, so places outside the rectangle can
     * still be suggested.
     */
    private final RectangularBounds mBounds;
    /**
     * Starts empty, so getCount is 0 until the first filter result arrives. It is only ever
     * replaced, never changed in place.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();

    public PlaceArrayAdapter(Context context, int resource, RectangularBounds bounds) {
        super(context, resource);
        // Places must already be initialized in this process, because createClient fails
        // otherwise.
        placesClient = Places.createClient(context);
        mBounds = bounds;
    }

    @Override
    public int getCount() {
        // Counts only the latest predictions, so items added through ArrayAdapter methods are
        // never shown.
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /**
             * Runs on the filter's worker thread, so it may wait for the Places task.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, which occurs when the filter is cleared, returns results with
                // count 0. publishResults treats those as no matches.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> predictions = getPredictions(constraint);
                    results.values = predictions;
                    results.count = predictions.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both an empty answer and a failed lookup arrive here with count 0. The list is
                // then replaced and invalidated, so old suggestions do not remain.
                if (results != null && results.count > 0) {
                    // The cast holds because performFiltering only ever puts an ArrayList of
                    // PlaceAutocomplete into values.
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    mResultList = new ArrayList<>();
                    notifyDataSetInvalidated();
                }
            }

            /**
             * The text put into the field when a suggestion is picked.
             */
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof PlaceAutocomplete) {
                    // Picking a suggestion puts its full description into the field. The place id
                    // stays on the item for the caller to fetch.
                    return ((PlaceAutocomplete) resultValue).description;
                }
                return super.convertResultToString(resultValue);
            }
        };
    }

    /**
     * The places matching the text, or an empty list when the lookup fails or times out.
     */
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setQuery(constraint.toString())
                .setLocationBias(mBounds)
                .build();
        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
        try {
            // Tasks.await blocks and must not run on the main thread; it is called here only from
            // the filter's worker thread. With no answer after 60 seconds it throws
            // TimeoutException, which the catch below handles.
            FindAutocompletePredictionsResponse response = Tasks.await(task, PREDICTION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(STYLE_BOLD)));
            }
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            Log.e(TAG, "Place autocomplete failed: " + e.getMessage());
        }
        return resultList;
    }

    /**
     * One suggestion: the place id to fetch and the text shown for it.
     */
    public class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default row view shows this text in the single TextView of the item
            // layout.
            return description.toString();
        }
    }
}
