package com.torroto.plaza.activities.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.torroto.plaza.activities.asyncDto.AsyncResult;

/**
 * Base loader that caches the last loaded AsyncResult and delivers it to its client.
 */
public abstract class AbstractDataLoader<T> extends AsyncTaskLoader<AsyncResult<T>> {

    /**
     * The last result, kept so onStartLoading can redeliver it without a new load.
     */
    private AsyncResult<T> mData;
    /**
     * Only whether this is null matters; onReset clears it.
     */
    private Object mObserver;


    public AbstractDataLoader(Context context) {
        super(context);
    }

    /**
     * Called when there is new data to deliver to the client. The super class will take care of delivering it; the
     * implementation here just adds a little more logic.
     */
    @Override
    public void deliverResult(AsyncResult<T> data) {
        if (isReset()) {
            // An async query came in while the loader is reset. We
            // don't need the result.
            releaseResources(data);
            return;
        }
        // mData is replaced even while the loader is stopped, so the next onStartLoading delivers
        // this result.
        AsyncResult<T> oldData = mData;
        mData = data;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(data);
        }

        // At this point we can release the resources associated with
        // 'oldData' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }

    }


    /**
     * Empty; every caller treats it as the point where a result is given up.
     */
    private void releaseResources(AsyncResult<T> data) {
    }

    @Override
    public void onCanceled(AsyncResult<T> data) {
        super.onCanceled(data);

        // The load has been canceled, so we should release the resources
        // associated with 'data'.
        releaseResources(data);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'mData'
        // if needed.
        if (mData != null) {
            releaseResources(mData);
            // Clearing the cache makes the next onStartLoading run a fresh load.
            mData = null;
        }

        // The Loader is being reset, so we should stop monitoring for changes.
        if (mObserver != null) {
            mObserver = null;
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        if (mObserver == null) {
            mObserver = new Object();
        }

        // takeContentChanged also clears the changed flag, so one change causes exactly one
        // reload.
        if (takeContentChanged() || mData == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
        else {
            // A cached result is handed back at once, with no background work.
            deliverResult(mData);
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
}
