/*
 * Robolectric tests that open the image gallery activity with an intent carrying three image URLs
 * served over HTTP by StubServer. They check which image the zoom view shows, when the next and
 * previous buttons are visible, that the zoom mode is remembered, and how pinching and dragging
 * change what is drawn. Images are told apart by their top-left pixel: colour fetches and decodes
 * a URL directly, and shown polls the main looper until the view's bitmap has that colour.
 * Gestures are built as MotionEvents by touch, and drawn captures the source and destination
 * rectangles by intercepting drawBitmap on a throwaway canvas.
 */
package com.torroto.plaza.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.torroto.StubServer;
import com.torroto.imagezoom.ImageZoomView;
import com.torroto.imagezoom.LongPressZoomListener;
import com.torroto.imagezoom.PinchZoomListener;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.utils.SettingsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/** The gallery as the product detail opens it: image URLs on the stand-in, the tapped index and the shop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesActivityTest {
    /**
     * The index extra selects from this array in this order, and tests compare entries by first
     * pixel, so the three images need distinct top-left colours for the stepping assertions to
     * tell them apart.
     */
    private static final String[] URLS = {StubServer.BASE + "/img/gallery/a.jpg", StubServer.BASE + "/img/gallery/b.jpg",
            StubServer.BASE + "/img/gallery/c.jpg"};

    @BeforeClass
    public static void server() {
        // Started once for the whole class, because every test loads these URLs and colour reads
        // them over HTTP too.
        StubServer.start();
    }

    @Test
    public void opensAtTheGivenImageAndStepsToTheNextAndPrevious() throws Exception {
        ImagesActivity activity = open("1");
        View next = activity.findViewById(R.id.nextButton);
        View previous = activity.findViewById(R.id.preButton);
        // Index "1" is the middle of three images, so both navigation buttons are expected to
        // show.
        assertEquals(colour(URLS[1]), shown(activity, null));
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());

        next.performClick();
        assertEquals(colour(URLS[2]), shown(activity, URLS[1]));
        // Index 2 is the last image, so next hides.
        assertEquals(View.GONE, next.getVisibility());
        previous.performClick();
        assertEquals(colour(URLS[1]), shown(activity, URLS[2]));
        previous.performClick();
        assertEquals(colour(URLS[0]), shown(activity, URLS[1]));
        // Back at index 0, previous hides and next shows again.
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void anIndexThatIsNoNumberOrOutOfRangeOpensTheFirstImage() throws Exception {
        // The cases are null, non-numeric, one past the end (3 with three URLs) and negative, and
        // each falls back to index 0. The index is the assertion message, so a failure names its
        // case.
        for (String index : new String[] {null, "x", "3", "-1"}) {
            ImagesActivity activity = open(index);
            assertEquals(index, colour(URLS[0]), shown(activity, null));
            assertEquals(View.GONE, activity.findViewById(R.id.preButton).getVisibility());
        }
    }

    @Test
    public void theZoomChoiceIsRemembered() {
        ImagesActivity activity = open("0");
        ToggleButton toggle = activity.findViewById(R.id.zoomControl);
        View zoomView = activity.findViewById(R.id.zoomview);
        // With no saved setting, the toggle starts unchecked and the pinch listener handles
        // touches.
        assertFalse(toggle.isChecked());
        assertTrue(shadowOf(zoomView).getOnTouchListener() instanceof PinchZoomListener);

        toggle.performClick();
        assertTrue(shadowOf(zoomView).getOnTouchListener() instanceof LongPressZoomListener);
        // The checked state is saved as the string "true" or "false" under PINCH_ZOOM. A newly
        // opened activity reads it back, so settings carry over between open calls in this test.
        assertEquals("true", SettingsHelper.getSettings(activity, ImagesActivity.PINCH_ZOOM));
        activity = open("0");
        toggle = activity.findViewById(R.id.zoomControl);
        assertTrue(toggle.isChecked());
        assertTrue(shadowOf(activity.<View>findViewById(R.id.zoomview)).getOnTouchListener() instanceof LongPressZoomListener);

        toggle.performClick();
        assertEquals("false", SettingsHelper.getSettings(activity, ImagesActivity.PINCH_ZOOM));
        // Turning the toggle off saves "false", and a fresh instance starts unchecked.
        assertFalse(open("0").<ToggleButton>findViewById(R.id.zoomControl).isChecked());
    }

    @Test
    public void pinchingZoomsAndDraggingPans() throws Exception {
        ImagesActivity activity = open("0");
        // Waits for the first image, so drawn has a bitmap to capture.
        shown(activity, null);
        ImageZoomView view = activity.findViewById(R.id.zoomview);
        float w = view.getWidth(), h = view.getHeight();
        // the image may arrive before or after the first layout, so the scale it starts at varies
        Rect[] before = drawn(view);
        // fingers apart by a quarter of the width spread to half of it: twice the scale
        pinch(view, w / 4, w / 2);
        // Spreading the fingers from w/4 to w/2 apart doubles the gap. For example, a scale of 1.5
        // screen pixels per bitmap pixel before should be about 3.0 after, within 0.1.
        assertEquals(2 * scale(before), scale(drawn(view)), .1);
        // then wider than the view
        pinch(view, w / 10, w);
        Rect[] zoomed = drawn(view);
        // After a tenfold spread, from w/10 to w, the source rectangle must be narrower than 64
        // bitmap pixels.
        assertTrue(zoomed[0].width() < 64);
        // dragging to the right shows what is left of it
        touch(view, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(view, MotionEvent.ACTION_MOVE, w, h / 2);
        touch(view, MotionEvent.ACTION_UP, w, h / 2);
        Rect[] panned = drawn(view);
        // Moving right brings in content further left, so the source's left edge shrinks while the
        // scale stays unchanged.
        assertTrue(panned[0].left < zoomed[0].left);
        assertEquals(scale(zoomed), scale(panned), .1);
    }

    /**
     * Both fingers sit on the horizontal midline, symmetric about the centre. Pointer 0 goes down,
     * then pointer 1, whose index is packed into the action by ACTION_POINTER_INDEX_SHIFT. Both
     * move from the starting gap to the ending gap, then pointer 1 lifts and finally pointer 0, so
     * the zoom ratio is to/from.
     */
    private static void pinch(View view, float from, float to) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x - from / 2, y);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - from / 2, y, x + from / 2, y);
        touch(view, MotionEvent.ACTION_MOVE, x - to / 2, y, x + to / 2, y);
        touch(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - to / 2, y, x + to / 2, y);
        touch(view, MotionEvent.ACTION_UP, x - to / 2, y);
    }

    /**
     * setup() runs create, start and resume and makes the activity visible. The index string is
     * passed as given, null included.
     */
    private static ImagesActivity open(String index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)
                .putStringArrayListExtra(ImagesActivity.PARAM_IMAGES_ARRAY, new ArrayList<>(Arrays.asList(URLS)))
                .putExtra(ImagesActivity.PARAM_CURRENT_IMAGE, index).putExtra("Owner", "BOLCOM");
        return Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
    }

    /** The top-left pixel of the bitmap the zoom view shows once it differs from the one at previousUrl. */
    private static int shown(ImagesActivity activity, String previousUrl) throws Exception {
        ImageZoomView view = activity.findViewById(R.id.zoomview);
        Integer previous = previousUrl == null ? null : colour(previousUrl);
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap b = view.getBitmap();
            if (b != null && (previous == null || b.getPixel(0, 0) != previous)) {
                return b.getPixel(0, 0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no new image shown");
    }

    private static int colour(String url) throws Exception {
        // Decodes the image outside the app, giving the expected colour independently.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    /** The part of the bitmap that onDraw draws and where it goes. */
    private static Rect[] drawn(ImageZoomView view) {
        // Slot 0 receives the source rectangle in bitmap pixels and slot 1 the destination on
        // screen. The overriding canvas draws nothing and keeps only the last drawBitmap(Bitmap,
        // Rect, Rect, Paint) call.
        final Rect[] drawn = {new Rect(), new Rect()};
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0].set(src);
                drawn[1].set(dst);
            }
        });
        return drawn;
    }

    /** Screen pixels per bitmap pixel across. */
    private static float scale(Rect[] drawn) {
        // For example, a source 100 pixels wide drawn 300 pixels wide gives 3.0.
        return drawn[1].width() / (float) drawn[0].width();
    }

    private static void touch(View view, int action, float... xy) {
        // Coordinates arrive as x,y pairs, one pair per pointer, and pointer ids are 0..n-1 in
        // that order.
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
        // Down and event times are zero. obtain takes the event from a pool, so it is recycled
        // after dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
