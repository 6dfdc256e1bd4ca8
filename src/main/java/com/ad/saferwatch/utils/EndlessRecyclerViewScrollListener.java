/*
 * Scroll listener for paginated lists that tracks the row count of a LinearLayoutManager and calls
 * the subclass's onLoadMore for the next page. Its three fields are state kept between scroll
 * events.
 */
package com.ad.saferwatch.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page of a feed when the list is scrolled near its end. onLoadMore is called
 * once the last visible row is within VISIBLE_THRESHOLD rows of the end, and not again until the
 * list has grown. When the list shrinks (a refresh cleared it), counting starts over.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private static final int STARTING_PAGE_INDEX = 0;

    private final LinearLayoutManager layoutManager;
    private int currentPage = STARTING_PAGE_INDEX;
    private int previousTotalItemCount = 0;
    /**
     * Starts as loading, so no request is made until the first rows arrive and raise the count
     * above 0.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // A smaller count means the list was reset: the page goes back to 0, and an empty list
        // waits for data instead of asking for more at once.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = STARTING_PAGE_INDEX;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // Growth while loading means the asked-for page has arrived, so the count is remembered
        // and the next page may be asked for.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 20 rows and the last visible row at 15, 15 + 5 = 20 is not over 20 and
        // nothing loads; at 16 the sum is 21 and page 1 is asked for.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            // Set before the call, so further scrolling does not ask again before the list grows.
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * Called with the number of the page to load next (1 for the first one after the initial
     * list) and the number of rows the list holds now.
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
