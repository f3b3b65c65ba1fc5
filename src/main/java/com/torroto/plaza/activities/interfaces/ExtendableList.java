/*
 * Callbacks a scroll listener uses to fetch the next page or end loading.
 */
package com.torroto.plaza.activities.interfaces;

public interface ExtendableList {
    
    void loadMore();
    void stopLoading();
}
