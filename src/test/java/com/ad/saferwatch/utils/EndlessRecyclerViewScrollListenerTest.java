/*
 * Drives EndlessRecyclerViewScrollListener by hand through a fake layout manager whose item count
 * and last visible position are set directly, recording each onLoadMore call. With 30 rows, a last
 * visible row of 10 must ask for nothing, while scrolls to 26 and then 27 must together give
 * exactly one request, for page 1 with 30 items.
 */
package com.ad.saferwatch.utils;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    /** A layout manager whose row count and last visible row the test sets. */
    private static class FakeLayoutManager extends LinearLayoutManager {
        int itemCount;
        int lastVisible;

        FakeLayoutManager() {
            // LinearLayoutManager needs a Context; Robolectric's application supplies one without
            // a device.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return lastVisible;
        }
    }

    @Test
    public void asksForTheNextPageOnceTheListNearsItsEnd() {
        FakeLayoutManager layoutManager = new FakeLayoutManager();
        final List<int[]> calls = new ArrayList<>();
        EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                calls.add(new int[]{page, totalItemsCount});
            }
        };
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        layoutManager.itemCount = 30;

        layoutManager.lastVisible = 10;
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(0, calls.size());

        // Either the scroll to 26 triggers and the one to 27 must not repeat it while the count
        // stays 30, or only 27 crosses the threshold; the single recorded call allows both.
        layoutManager.lastVisible = 26;
        listener.onScrolled(recyclerView, 0, 10);
        layoutManager.lastVisible = 27;
        listener.onScrolled(recyclerView, 0, 10);
        assertEquals(1, calls.size());
        assertEquals(1, calls.get(0)[0]);
        assertEquals(30, calls.get(0)[1]);
    }
}
