/*
 * Compares each scroll's item count against a stored baseline: growth ends a load and counts a
 * page, and shrinking resets both.
 */
package com.telrerel.listener;

import android.widget.AbsListView;

/**
 * Calls onLoadMore once each time the list is scrolled near its end and has grown since the last
 * call.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
        }
        // loading starts as true, so the first non-empty count is taken as page 1 already loaded.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // For example, with 20 items and rows 10 to 14 visible, 10 + 5 + 5 = 20 >= 20, so page
        // currentPage + 1 is requested and loading stays true until the count grows.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
