/*
 * Gives fragments short calls into their hosting BaseActivity (title, subtitle, spinner and
 * loaders) and a simple way to run work off the main thread. runAsync starts a tracked thread only
 * while the fragment is added. updateGUI and _updateGUI post results back through a Handler bound
 * to the looper of the thread that created the fragment, and onDestroy interrupts any tracked
 * thread that is still alive.
 */
package com.torroto.plaza.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;

import com.torroto.plaza.activities.BaseActivity;
import com.torroto.plaza.activities.asyncDto.AsyncResult;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    /**
     * Holds every thread started by runAsync; nothing removes entries, so onDestroy checks each
     * one with isAlive.
     */
    private final List<Thread> threads = new ArrayList<Thread>();
    private Handler handler = new Handler();

    /**
     * The isAdded check happens when posting, not when the runnable later runs.
     */
    protected void _updateGUI(Runnable runable) {
        if (isAdded())
            handler.post(runable);
    }

    public void destroyLoader(int loaderId) {
        getBaseActivity().destroyLoader(loaderId);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Delegates to the activity, which owns the loaders; the host must be a BaseActivity or the
     * cast throws.
     */
    public <T> void loadAsyncData(final int id, final Bundle args,
                                  LoaderManager.LoaderCallbacks<AsyncResult<T>> listener, boolean showWaitingMessage) {

        getBaseActivity().loadAsyncData(id, args, listener, showWaitingMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for (Thread thread : threads) {
            if (thread != null && thread.isAlive()) {
                try {
                    // Interrupting only signals the thread; a runnable that ignores interruption
                    // keeps running.
                    thread.interrupt();
                } catch (Exception e) {
                    // نادیده گرفتن
                }
            }
        }
    }

    @Deprecated
    protected void runAsync(final Runnable runnable) {
        // For a null runnable or a detached fragment, no thread is started.
        if (runnable == null || !isAdded())
            return;

        Thread t = new Thread(runnable);
        threads.add(t);
        t.start();
    }

    public void setSubtitle(String subtitle) {
        // Hosts that are not a BaseActivity are ignored silently.
        if (isAdded() && getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).setSubtitle(subtitle);
    }

    public void setTitle(String title) {
        if (isAdded() && getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).setTitle(title);
    }

    public void startSpinner() {
        if (isAdded()) {
            final BaseActivity ba = (BaseActivity) getActivity();
            if (ba != null)
                ba.startSpinner();
        }
    }

    public void stopSpinner() {
        if (isAdded()) {
            final BaseActivity ba = (BaseActivity) getActivity();
            if (ba != null)
                ba.stopSpinner();
        }
    }

    @Deprecated
    public void updateGUI(Runnable runable) {
        if (isAdded())
            handler.post(runable);
    }
}
