/*
 * Filters the place adapter by typed text inside a bounding box. It checks that exactly one
 * matching place comes back, with its place id and a description that joins name and address.
 */
package com.ad.saferwatch.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.Filter;

import com.ad.saferwatch.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.RectangularBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceArrayAdapterTest {

    @Test
    public void typedTextBecomesTheMatchingPlaces() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Bounds go from the south-west corner to the north-east corner, the order
        // RectangularBounds expects.
        RectangularBounds bounds = RectangularBounds.newInstance(new LatLng(40.0, -75.0), new LatLng(41.5, -73.0));
        PlaceArrayAdapter adapter = new PlaceArrayAdapter(context, R.layout.adapter_place_array, bounds);

        // Robolectric's Filter runs the whole filter on the calling thread; a device runs the lookup
        // on a worker thread, which this thread stands for.
        Filter filter = adapter.getFilter();
        Thread worker = new Thread(() -> filter.filter("maple"));
        worker.start();
        // join waits at most ten seconds, so a hung lookup ends in a failed count rather than a
        // stuck test.
        worker.join(10000);

        assertEquals(1, adapter.getCount());
        assertEquals("place-2", adapter.getItem(0).placeId.toString());
        assertEquals("Maple Street Police Station, 48 Maple Street, Riverton", adapter.getItem(0).toString());
    }
}
