package com.torroto.imagezoom;

import java.util.Observable;

/**
 * Pan and zoom of an ImageZoomView. Pan is the bitmap point at the view centre, as a fraction of
 * the bitmap (0.5, 0.5 is the middle); zoom 1 fits the bitmap in the view. Setters only mark the
 * state changed; observers hear of it once notifyObservers is called.
 */
public class ZoomState extends Observable {
    private float mZoom;
    private float mPanX;
    private float mPanY;

    public float getPanX() {
        return mPanX;
    }

    public float getPanY() {
        return mPanY;
    }

    public float getZoom() {
        return mZoom;
    }

    /** Zoom along x: the bitmap width over the view width at this zoom, given the aspect quotient. */
    public float getZoomX(float aspectQuotient) {
        return Math.min(mZoom, mZoom * aspectQuotient);
    }

    public float getZoomY(float aspectQuotient) {
        return Math.min(mZoom, mZoom / aspectQuotient);
    }

    public void setPanX(float panX) {
        if (panX != mPanX) {
            mPanX = panX;
            setChanged();
        }
    }

    public void setPanY(float panY) {
        if (panY != mPanY) {
            mPanY = panY;
            setChanged();
        }
    }

    public void setZoom(float zoom) {
        if (zoom != mZoom) {
            mZoom = zoom;
            setChanged();
        }
    }
}
