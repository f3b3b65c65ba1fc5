/*
 * Drives a DynamicZoomControl from touch: a single pointer pans after crossing the touch slop, and
 * two or more pointers zoom by the ratio of successive distances between pointers 0 and 1. mX, mY
 * track the panning pointer and mDistance the last pinch distance, both reset on the events that
 * start each gesture part. setZoomControl must be called before moves arrive.
 */
package com.torroto.imagezoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torroto.imagezoom.utils.DynamicZoomControl;

/**
 * One finger pans once it has moved past the touch slop; two fingers zoom by the change of their
 * distance, around the point between them.
 */
public class PinchZoomListener implements View.OnTouchListener {
    private final int mTouchSlop;
    private DynamicZoomControl mZoomControl;
    private float mX;
    private float mY;
    private float mDistance;
    /**
     * Once set, small moves pan too; reset only on ACTION_DOWN.
     */
    private boolean mPanning;

    public PinchZoomListener(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setZoomControl(DynamicZoomControl control) {
        mZoomControl = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                mPanning = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for the first pinch step; later steps compare with the previous move.
                mDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left down keeps panning from where it is now
                int i = event.getActionIndex() == 0 ? 1 : 0;
                // Re-anchoring here stops the view jumping by the distance between the two
                // fingers.
                mX = event.getX(i);
                mY = event.getY(i);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // Factor is relative to the previous move: distance 200 then 220 gives 1.1.
                    // The centre is the midpoint of the first two pointers.
                    mZoomControl.zoom(distance / mDistance, (event.getX(0) + event.getX(1)) / 2 / v.getWidth(),
                            (event.getY(0) + event.getY(1)) / 2 / v.getHeight());
                    // Stored so each factor is incremental and the factors multiply to the total
                    // pinch ratio.
                    mDistance = distance;
                } else {
                    float dx = event.getX() - mX;
                    float dy = event.getY() - mY;
                    // Before panning starts, mX and mY stay at the down point, so the first pan
                    // step includes the slop distance.
                    if (mPanning || Math.hypot(dx, dy) > mTouchSlop) {
                        mPanning = true;
                        // Negated so the bitmap follows the finger: dragging right moves the view
                        // centre left over the bitmap.
                        mZoomControl.pan(-dx / v.getWidth(), -dy / v.getHeight());
                        mX = event.getX();
                        mY = event.getY();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Uses pointers 0 and 1 only, so it needs at least two pointers.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
