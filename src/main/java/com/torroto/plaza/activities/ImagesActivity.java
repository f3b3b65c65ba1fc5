/*
 * Shows a zoomable gallery of image URLs, with the list and start index passed in the launching
 * intent. The image at currentImageIndex is downloaded with Picasso by a background loader, and
 * the bitmap is then placed in the zoom view. On API 21+ that result also releases the
 * shared-element enter transition postponed in onCreate. Next and previous buttons move the index
 * and reload. A toggle switches between a long-press and a pinch touch listener. Both listeners
 * drive one DynamicZoomControl, whose zoom state the view observes. The chosen zoom mode is saved
 * in settings under PINCH_ZOOM.
 */
package com.torroto.plaza.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.torroto.imagezoom.ImageZoomView;
import com.torroto.imagezoom.LongPressZoomListener;
import com.torroto.imagezoom.PinchZoomListener;
import com.torroto.imagezoom.utils.DynamicZoomControl;
import com.torroto.plaza.R;
import com.torroto.plaza.activities.asyncDto.AsyncResult;
import com.torroto.plaza.activities.utils.AbstractDataLoader;
import com.torroto.plaza.activities.utils.ActivityUtils;
import com.torroto.plaza.activities.utils.SettingsHelper;
import com.torroto.utils.Log;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImagesActivity extends BaseActivity {
    private static final int MENU_ID_RESET = 120;
    public static final String PARAM_CURRENT_IMAGE = "ImageIndex";
    public static final String PARAM_IMAGES_ARRAY = "Images_array";
    public static final String PINCH_ZOOM = "PINCH_ZOOM";
    public static final String SHARED_ELEMENT = "ImageView";
    /**
     * Static, so the current zoom mode is shared by every instance of this activity in the
     * process.
     */
    static boolean isLongPressPinchZoom = false;
    PinchZoomListener mPinchZoomListener;
    private DynamicZoomControl mZoomControl;
    LongPressZoomListener mZoomListener;
    ImageZoomView mZoomView;
    private ImageButton nextButton;
    private ImageButton preButton;
    private ToggleButton zoomControl;
    List<String> imagesUrl = new ArrayList<String>();

    /**
     * Index into imagesUrl. getImageUrlAt can reset it as a side effect, so it may change when a
     * URL is looked up.
     */
    int currentImageIndex = 0;
    private Handler handler = new Handler();

    /**
     * Centres the pan and sets the zoom so the bitmap's width fills the view's width. For example,
     * a 1080-px-wide view and a 540-px-wide bitmap give a zoom of 2.0. With no bitmap yet, as when
     * this is called right after the asynchronous load starts in onCreate, 0.7 is used.
     * notifyObservers makes the observing view redraw with the new state.
     */
    private void resetZoomState() {
        mZoomControl.getZoomState().setPanX(0.5f);
        mZoomControl.getZoomState().setPanY(0.5f);
        Bitmap b = mZoomView.getBitmap();
        float zoom = 0.7f;
        if (b != null) {
            zoom = mZoomView.getWidth() / (float) b.getWidth();
        }
        mZoomControl.getZoomState().setZoom(zoom);
        mZoomControl.getZoomState().notifyObservers();
    }

    /**
     * Loads the bitmap under a fixed loader id. onCreateLoader reads currentImageIndex itself, so
     * callers must set the index before calling this.
     */
    private void setImage(String imageUrl) {

        loadAsyncData(1502050820, null, new LoaderManager.LoaderCallbacks<AsyncResult<Bitmap>>() {
            @Override
            public Loader<AsyncResult<Bitmap>> onCreateLoader(int id, Bundle loaderArgs) {
                String url = getImageUrlAt(currentImageIndex);
                return new ImageLoader(ImagesActivity.this, url);
            }

            @Override
            public void onLoadFinished(Loader<AsyncResult<Bitmap>> loader, AsyncResult<Bitmap> data) {

                try {
                    // Raises any exception ImageLoader stored in the result. A failed download is
                    // then logged and the previous bitmap stays on screen.
                    data.throwException();
                    Bitmap bitmap = data.getResult();
                    mZoomView.setImageBitmap(bitmap);
                    mZoomView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } catch (Exception e) {
                    Log.e("DE_PLAZA_COM", e.getMessage(), e);
                }
                // The postponed transition is released after success and after failure alike, so
                // the window never waits on a failed load.
                if (Build.VERSION.SDK_INT >= 21) {
                    startPostponedEnterTransition();
                }
            }

            @Override
            public void onLoaderReset(Loader<AsyncResult<Bitmap>> loader) {

            }
        }, true);


    }

    /**
     * Hides Next on the last image and Previous on the first. With 3 images at index 2, Next is
     * hidden and Previous is shown. With one image or an empty list, both are hidden.
     */
    private void updateButtons() {
        if (currentImageIndex + 1 >= imagesUrl.size()) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (currentImageIndex <= 0) {
            preButton.setVisibility(View.GONE);
        } else {
            preButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the URL at index and also stores the index in currentImageIndex. An index out of
     * range falls back to 0: with 4 images, index 7 returns the first URL and sets the index to 0.
     * A null or empty list returns null and leaves the index unchanged.
     */
    public String getImageUrlAt(int index) {
        String currentImage = null;
        if (imagesUrl != null && !imagesUrl.isEmpty()) {
            if (index >= 0 && index < imagesUrl.size()) {
                currentImageIndex = index;
            } else {
                currentImageIndex = 0;
            }
            currentImage = imagesUrl.get(currentImageIndex);
        }
        return currentImage;
    }

    /**
     * Does nothing for a null or empty list. Otherwise the index is checked against imagesUrl by
     * getImageUrlAt before the load starts and the buttons are refreshed.
     */
    public void gotoImageGallery(List<String> images, int gotoIndex) {

        if (images != null && !images.isEmpty()) {
            final String url = getImageUrlAt(gotoIndex);
            setImage(url);
            updateButtons();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ownerizeGui();
        // Holds back the shared-element enter animation, a ChangeBounds, until onLoadFinished has
        // a bitmap to show.
        if (Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();
            Transition t = new ChangeBounds();
            getWindow().setSharedElementEnterTransition(t);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> imageU = intent.getStringArrayListExtra(PARAM_IMAGES_ARRAY);
            if (imageU != null) {
                imagesUrl.addAll(imageU);
            }
            // The index arrives as a string extra. A missing value makes parseInt throw, so the
            // index stays 0. An out-of-range number is reset later by getImageUrlAt.
            String imageIndex = intent.getStringExtra(PARAM_CURRENT_IMAGE);
            try {
                currentImageIndex = Integer.parseInt(imageIndex);
            } catch (Exception e) {
                // a missing or invalid index keeps the first image
            }
        }

        // Both touch listeners share one zoom control, so switching modes keeps the current zoom
        // and pan.
        mZoomControl = new DynamicZoomControl();
        mZoomListener = new LongPressZoomListener(getApplicationContext());
        mZoomListener.setZoomControl(mZoomControl);

        mPinchZoomListener = new PinchZoomListener(getApplicationContext());
        mPinchZoomListener.setZoomControl(mZoomControl);

        mZoomView = (ImageZoomView) findViewById(R.id.zoomview);

        setImage(getImageUrlAt(currentImageIndex));

        // The view must observe the zoom state before resetZoomState notifies observers.
        mZoomView.setZoomState(mZoomControl.getZoomState());
        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
        resetZoomState();

        String pinch_zoom_settings = SettingsHelper.getSettings(this, PINCH_ZOOM);
        // The setting is stored as the text "true" or "false". A missing value means pinch mode.
        isLongPressPinchZoom = Boolean.toString(true).equals(pinch_zoom_settings);
        if (isLongPressPinchZoom) {

            mZoomView.setOnTouchListener(mZoomListener);
        } else {

            mZoomView.setOnTouchListener(mPinchZoomListener);
        }

        nextButton = (ImageButton) findViewById(R.id.nextButton);
        preButton = (ImageButton) findViewById(R.id.preButton);

        zoomControl = (ToggleButton) findViewById(R.id.zoomControl);

        zoomControl.setTextOff("");
        zoomControl.setTextOn("");
        // Checked means long-press mode, using the same test as isLongPressPinchZoom above.
        zoomControl.setChecked("true".equals(pinch_zoom_settings));
        zoomControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the mode from the static flag rather than from isChecked. The new value is
                // then saved as "true" or "false".
                if (isLongPressPinchZoom) {
                    mZoomView.setOnTouchListener(mPinchZoomListener);
                    isLongPressPinchZoom = false;

                } else {
                    ActivityUtils.showInfo(ImagesActivity.this, "Long press to zoom in and out");
                    mZoomView.setOnTouchListener(mZoomListener);
                    isLongPressPinchZoom = true;
                }
                SettingsHelper.putSettings(ImagesActivity.this, PINCH_ZOOM, isLongPressPinchZoom + "");
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps only while a next URL exists. gotoImageGallery then loads the image and
                // updates the buttons.
                if (currentImageIndex + 1 < imagesUrl.size()) {
                    currentImageIndex = currentImageIndex + 1;
                    gotoImageGallery(imagesUrl, currentImageIndex);
                }

            }
        });

        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps only while the index is above 0. The same reload path as Next follows.
                if (currentImageIndex - 1 >= 0) {
                    currentImageIndex = currentImageIndex - 1;
                    gotoImageGallery(imagesUrl, currentImageIndex);
                }
            }
        });
        updateButtons();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMyActionBar().setDisplayShowHomeEnabled(false);
        getMenuInflater().inflate(R.menu.image_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the touch listener and clearing the zoom state's observers drops the links
        // between the shared zoom state and this activity's view.
        mZoomView.setOnTouchListener(null);
        mZoomControl.getZoomState().deleteObservers();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;

            case MENU_ID_RESET:
                // Reset zoom and pan to initial state, then fall through to the default handling
                resetZoomState();

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Empty overrides, so image loading here shows no inherited spinner.
     */
    @Override
    public void startSpinner() {
    }

    @Override
    public void stopSpinner() {

    }

    /**
     * Static nested class, so the loader holds no implicit reference to the activity. It runs on
     * the loader's background thread. Picasso's get() downloads synchronously and skips the memory
     * cache. The bitmap or the IOException is wrapped in an AsyncResult for onLoadFinished.
     */
    static class ImageLoader extends AbstractDataLoader<Bitmap> {
        private String url;


        public ImageLoader(final Context context, String url) {
            super(context);
            this.url = url;

        }

        @Override
        public AsyncResult<Bitmap> loadInBackground() {
            AsyncResult<Bitmap> result;
            try {
                Bitmap bitmap = Picasso.with(getContext()).load(url).skipMemoryCache().get();
                result = new AsyncResult<Bitmap>(bitmap);
            } catch (IOException e) {
                result = new AsyncResult<Bitmap>(e);
            }
            return result;
        }
    }
}
