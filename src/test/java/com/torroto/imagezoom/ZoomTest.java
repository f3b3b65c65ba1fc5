package com.torroto.imagezoom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.torroto.imagezoom.utils.DynamicZoomControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The zoom view and its control wired as ImagesActivity wires them, in a 400x800 view at (100, 50). */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
    private ImageZoomView view;
    private DynamicZoomControl control;
    private ZoomState state;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        view = new ImageZoomView(activity, null);
        control = new DynamicZoomControl();
        view.setZoomState(control.getZoomState());
        control.setAspectQuotient(view.getAspectQuotient());
        state = control.getZoomState();
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, 800);
        lp.leftMargin = 100;
        lp.topMargin = 50;
        parent.addView(view, lp);
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        assertEquals(100, view.getLeft());
        assertEquals(400, view.getWidth());
        // 800x400: wider than the view, so zoom 1 fits its width; the control centres it
        view.setImageBitmap(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        assertState(1, .5f, .5f);
    }

    @Test
    public void drawsIntoTheViewsOwnCoordinates() {
        final Rect dst = new Rect();
        view.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect d, Paint paint) {
                dst.set(d);
            }
        });
        // 400x200 on screen, centred in height, whatever the view's place in its parent
        assertEquals(new Rect(0, 300, 400, 500), dst);
    }

    @Test
    public void pinchZoomsAroundTheFingersAndOneFingerPansWithinTheEdges() {
        PinchZoomListener pinch = new PinchZoomListener(view.getContext());
        pinch.setZoomControl(control);
        view.setOnTouchListener(pinch);
        // fingers 100 apart around the centre move to 200 apart: twice the zoom, pan kept
        touch(MotionEvent.ACTION_DOWN, 150, 400);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150, 400, 250, 400);
        touch(MotionEvent.ACTION_MOVE, 100, 400, 300, 400);
        assertState(2, .5f, .5f);
        touch(MotionEvent.ACTION_UP, 100, 400);
        // a finger moved left by a quarter of the view shows what is right of it: an eighth of the bitmap at zoom 2
        touch(MotionEvent.ACTION_DOWN, 200, 400);
        touch(MotionEvent.ACTION_MOVE, 100, 300);
        // the height still fits, so y stays centred
        assertState(2, .625f, .5f);
        // the right edge stops at the view's right edge
        touch(MotionEvent.ACTION_MOVE, -300, 400);
        assertState(2, .75f, .5f);
        touch(MotionEvent.ACTION_UP, -300, 400);
        // zooming off-centre moves the pan towards the fingers; zoom stops at the limits
        touch(MotionEvent.ACTION_DOWN, 390, 400);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 390, 400, 391, 400);
        touch(MotionEvent.ACTION_MOVE, 0, 400, 400, 400);
        assertEquals(DynamicZoomControl.MAX_ZOOM, state.getZoom(), 1e-4);
        touch(MotionEvent.ACTION_MOVE, 200, 400, 201, 400);
        assertState(DynamicZoomControl.MIN_ZOOM, .5f, .5f);
    }

    @Test
    public void longPressZoomsByMovingUpAndAMoveBeforeItPans() {
        LongPressZoomListener longPress = new LongPressZoomListener(view.getContext());
        longPress.setZoomControl(control);
        view.setOnTouchListener(longPress);
        touch(MotionEvent.ACTION_DOWN, 200, 400);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 1, TimeUnit.MILLISECONDS);
        // up by a quarter of the height: 20^0.25 times the zoom
        touch(MotionEvent.ACTION_MOVE, 200, 200);
        assertState((float) Math.pow(20, .25), .5f, .5f);
        touch(MotionEvent.ACTION_MOVE, 200, 600);
        touch(MotionEvent.ACTION_UP, 200, 600);
        assertState(1 / (float) Math.pow(20, .25), .5f, .5f);

        state.setZoom(2);
        touch(MotionEvent.ACTION_DOWN, 200, 400);
        touch(MotionEvent.ACTION_MOVE, 100, 400);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 1, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        assertState(2, .625f, .5f);
    }

    private void assertState(float zoom, float panX, float panY) {
        assertEquals(zoom, state.getZoom(), 1e-4);
        assertEquals(panX, state.getPanX(), 1e-4);
        assertEquals(panY, state.getPanY(), 1e-4);
    }

    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
