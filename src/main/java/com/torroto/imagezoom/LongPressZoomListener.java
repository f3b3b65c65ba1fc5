/*
 * Drives a DynamicZoomControl from one finger, telling pan from zoom by whether it leaves the
 * touch slop before the long-press timeout. ACTION_DOWN records the press point and posts
 * mLongPressRunnable; a move past the slop cancels it and locks PAN, while the runnable firing
 * first locks ZOOM. setZoomControl must be called before the first move, as ACTION_MOVE calls the
 * control without a null check.
 */
package com.torroto.imagezoom;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torroto.imagezoom.utils.DynamicZoomControl;

/**
 * One finger does both: moving past the touch slop pans; holding still for the long-press time
 * switches to zoom, where moving up zooms in and moving down zooms out around the pressed point.
 */
public class LongPressZoomListener implements View.OnTouchListener {
    /**
     * UNDEFINED lasts from the press until the slop is crossed or the timeout fires; after that
     * the mode holds until the next ACTION_DOWN.
     */
    private enum Mode { UNDEFINED, PAN, ZOOM }

    private final int mTouchSlop;
    private DynamicZoomControl mZoomControl;
    private Mode mMode = Mode.UNDEFINED;
    private View mView;
    private float mDownX;
    private float mDownY;
    private float mX;
    private float mY;

    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            mMode = Mode.ZOOM;
            mView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    };

    public LongPressZoomListener(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setZoomControl(DynamicZoomControl control) {
        mZoomControl = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mView = v;
                mMode = Mode.UNDEFINED;
                mDownX = mX = x;
                mDownY = mY = y;
                // The runnable only switches to ZOOM if no move has removed it from the view's
                // queue before the timeout.
                v.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Step since the last handled move, as a fraction of the view size.
                float dx = (x - mX) / v.getWidth();
                float dy = (y - mY) / v.getHeight();
                // Measured from the press point, not the last move, so slow drift still adds up to
                // the slop.
                if (mMode == Mode.UNDEFINED && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    v.removeCallbacks(mLongPressRunnable);
                    mMode = Mode.PAN;
                }
                if (mMode == Mode.PAN) {
                    mZoomControl.pan(-dx, -dy);
                } else if (mMode == Mode.ZOOM) {
                    // Moving up makes dy negative and zooms in; a move up by a tenth of the view
                    // height gives 20^0.1 ≈ 1.35. The zoom centre stays the press point.
                    mZoomControl.zoom((float) Math.pow(20, -dy), mDownX / v.getWidth(), mDownY / v.getHeight());
                }
                // While UNDEFINED, mX and mY stay at the press point, so the first pan step
                // includes the whole slop distance.
                if (mMode != Mode.UNDEFINED) {
                    mX = x;
                    mY = y;
                }
                break;
            default:
                // Up, cancel and any pointer event drop a pending long press.
                v.removeCallbacks(mLongPressRunnable);
                break;
        }
        // Consumes every event so that later events of the gesture keep arriving.
        return true;
    }
}
