package com.torroto.imagezoom.utils;

import com.torroto.imagezoom.ZoomState;

import java.util.Observable;
import java.util.Observer;

/**
 * Zooms and pans a ZoomState within limits: zoom stays between MIN_ZOOM and MAX_ZOOM, and the pan
 * keeps the bitmap edges at the view edges (centred along an axis the bitmap doesn't fill). The
 * limits follow the observed AspectQuotient, so they are applied again when the view or bitmap
 * changes size.
 */
public class DynamicZoomControl implements Observer {
    public static final float MIN_ZOOM = 0.1f;
    public static final float MAX_ZOOM = 8f;

    private final ZoomState mState = new ZoomState();
    private AspectQuotient mAspectQuotient;

    public ZoomState getZoomState() {
        return mState;
    }

    public void setAspectQuotient(AspectQuotient aspectQuotient) {
        if (mAspectQuotient != null) {
            mAspectQuotient.deleteObserver(this);
        }
        mAspectQuotient = aspectQuotient;
        mAspectQuotient.addObserver(this);
    }

    /**
     * Multiplies the zoom by f, keeping the bitmap point under (x, y) in place. x and y are
     * fractions of the view size (0.5, 0.5 is the centre).
     */
    public void zoom(float f, float x, float y) {
        float aq = mAspectQuotient.get();
        float prevZoomX = mState.getZoomX(aq);
        float prevZoomY = mState.getZoomY(aq);
        mState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mState.getZoom() * f)));
        float zoomX = mState.getZoomX(aq);
        float zoomY = mState.getZoomY(aq);
        mState.setPanX(mState.getPanX() + (x - .5f) * (1f / prevZoomX - 1f / zoomX));
        mState.setPanY(mState.getPanY() + (y - .5f) * (1f / prevZoomY - 1f / zoomY));
        limitPan();
        mState.notifyObservers();
    }

    /** Moves the view centre over the bitmap by dx, dy, given as fractions of the view size. */
    public void pan(float dx, float dy) {
        float aq = mAspectQuotient.get();
        mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aq));
        mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aq));
        limitPan();
        mState.notifyObservers();
    }

    private void limitPan() {
        float aq = mAspectQuotient.get();
        mState.setPanX(limit(mState.getPanX(), .5f / mState.getZoomX(aq)));
        mState.setPanY(limit(mState.getPanY(), .5f / mState.getZoomY(aq)));
    }

    /** halfView is half the visible part of the bitmap, as a fraction of the bitmap. */
    private static float limit(float pan, float halfView) {
        return halfView >= .5f ? .5f : Math.max(halfView, Math.min(1 - halfView, pan));
    }

    @Override
    public void update(Observable observable, Object data) {
        limitPan();
        mState.notifyObservers();
    }
}
