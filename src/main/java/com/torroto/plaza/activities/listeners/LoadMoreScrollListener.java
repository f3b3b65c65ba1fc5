/*
 * Drives paging for an AbsListView: each onScroll call decides whether to ask the ExtendableList
 * for more items or tell it loading is over. Loading ends for good once totalItemCount reaches
 * productCount, or, in withoutProductCount mode, after noMoreItems() is called.
 */
package com.torroto.plaza.activities.listeners;

import android.widget.AbsListView;

import com.torroto.plaza.activities.interfaces.ExtendableList;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private ExtendableList list;
    private int previousTotal = 0;
    private long productCount = 0;
    /**
     * Starts true so that the first rise of totalItemCount above zero counts as the first page
     * arriving rather than triggering a load.
     */
    private boolean loading = true;
    private int visibleThreshold;
    private boolean withoutProductCount;
    private boolean hasMore;
    
    public LoadMoreScrollListener(ExtendableList list, long productCount, int visibleThreshold, boolean withoutProductCount) {
        this.list = list;
        this.productCount = productCount;
        this.visibleThreshold = visibleThreshold;
        this.withoutProductCount = withoutProductCount;
        // In known-count mode hasMore is never read, so it simply starts false there.
        this.hasMore = withoutProductCount;
    }
    
    public void noMoreItems() {
        this.hasMore = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (withoutProductCount) {
            if (!hasMore) {
                loading = false;
                list.stopLoading();
                return;
            }
        }
        else {
            if (totalItemCount >= productCount) {
                loading = false;
                list.stopLoading();
                return;
            }
        }

        if (loading) {
            // Only a grown total ends a pending load, so repeated scroll events during a fetch do
            // not request another page.
            if (totalItemCount > previousTotal) {
                loading = false;
                list.stopLoading();
                previousTotal = totalItemCount;
            }
        }
        else {
            // With visibleThreshold 5 and 20 items, seeing items 10 to 15 gives 16 >= 15, so the
            // next page is requested.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - visibleThreshold) {
                list.loadMore();
                loading = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
