/*
 * An ImageView that draws the part of a bitmap chosen by a ZoomState's pan and zoom, scaled with
 * the view's AspectQuotient. setImage stores the bitmap, may reset the zoom, updates the quotient
 * and notifies its observers. setZoomState registers the view as an observer, so any change to the
 * state triggers invalidate and a redraw. onLayout recomputes the quotient when the view size
 * changes, and until both a bitmap and a state exist, drawing falls back to plain ImageView
 * behaviour.
 */
package com.torroto.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torroto.imagezoom.utils.AspectQuotient;
import com.torroto.utils.Log;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends ImageView implements Observer {

    private Bitmap mBitmap;

    /**
     * Bitmap filtering smooths the image when the source region is scaled up or down, and both
     * rectangles are reused on every draw.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mRectSrc = new Rect();
    private final Rect mRectDst = new Rect();

    private ZoomState mState;
    private AspectQuotient mAspectQuotient = new AspectQuotient();

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectQuotient getAspectQuotient() {
        return mAspectQuotient;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.mBitmap == null || this.mState == null) {
            super.onDraw(canvas);
            return;
        }

        float zoomX, zoomY;
        float aq = this.mAspectQuotient.get();
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int bitmapWidth = this.mBitmap.getWidth();
        int bitmapHeight = this.mBitmap.getHeight();

        float panX = this.mState.getPanX();
        float panY = this.mState.getPanY();

        // Converts the state's zoom into screen pixels per bitmap pixel. For example, with a
        // 400-pixel view, an 800-pixel bitmap and a state zoom of 1, zoomX is 0.5, and panX 0.5
        // gives a source from 0 to 800, the whole width.
        zoomX = this.mState.getZoomX(aq) * viewWidth / bitmapWidth;
        zoomY = this.mState.getZoomY(aq) * viewHeight / bitmapHeight;

        // Setup source and destination rectangles
        this.mRectSrc.left = (int) (panX * bitmapWidth - viewWidth / (zoomX * 2));
        this.mRectSrc.top = (int) (panY * bitmapHeight - viewHeight / (zoomY * 2));
        this.mRectSrc.right = (int) (this.mRectSrc.left + viewWidth / zoomX);
        this.mRectSrc.bottom = (int) (this.mRectSrc.top + viewHeight / zoomY);
        this.mRectDst.left = 0;
        this.mRectDst.top = 0;
        this.mRectDst.right = viewWidth;
        this.mRectDst.bottom = viewHeight;
        // Adjust source rectangle so that it fits within the source image.
        if (this.mRectSrc.left < 0) {
            this.mRectDst.left += -this.mRectSrc.left * zoomX;
            this.mRectSrc.left = 0;
        }
        if (this.mRectSrc.right > bitmapWidth) {
            this.mRectDst.right -= (this.mRectSrc.right - bitmapWidth) * zoomX;
            this.mRectSrc.right = bitmapWidth;
        }
        if (this.mRectSrc.top < 0) {
            this.mRectDst.top += -this.mRectSrc.top * zoomY;
            this.mRectSrc.top = 0;
        }
        if (this.mRectSrc.bottom > bitmapHeight) {
            this.mRectDst.bottom -= (this.mRectSrc.bottom - bitmapHeight) * zoomY;
            this.mRectSrc.bottom = bitmapHeight;
        }

        // Draw the bitmap to the canvas
        canvas.drawBitmap(this.mBitmap, this.mRectSrc, this.mRectDst, this.mPaint);
    }

    /*
     * Change the view's zoom aspectQuotient when the view is
     * laid-out or altered in size.
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With no bitmap there is nothing to fit, and setImage computes the quotient later.
        if (this.mBitmap == null) {
            return;
        }
        this.mAspectQuotient.updateAspectQuotient(right - left, bottom - top, this.mBitmap.getWidth(), this.mBitmap.getHeight());
        this.mAspectQuotient.notifyObservers();
    }

    public void setImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        this.mBitmap = bitmap;
        if (mAspectQuotient == null) {
            mAspectQuotient = new AspectQuotient();
        }
        // Set zoom to fit the image at its current size
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        if (mState != null) {
            float newWidth = getWidth();
            // A bitmap wider than the view gets a zoom of 1, and a narrower one gets its width
            // divided by the view width. For example, a 200-pixel bitmap in a 400-pixel view gets
            // 0.5.
            float zoom = bitmapWidth > newWidth ? 1 : bitmapWidth / newWidth;

            // Fits the longer side to the view: a landscape bitmap takes the view width, and any
            // other shape takes the view height. Without a zoom state, the raw bitmap size is used
            // for the quotient instead.
            float ratio = bitmapWidth / bitmap.getHeight();
            if (ratio > 1) {
                bitmapWidth = getWidth();
                bitmapHeight = getWidth() / ratio;
            } else {
                bitmapHeight = getHeight();
                bitmapWidth = getHeight() * ratio;
            }
            Log.d("SHOP_APP", "image "+(float) bitmap.getWidth() + "x"+bitmap.getHeight()+"  new: " + bitmapWidth+ "x" + bitmapHeight);

            mState.setZoom(zoom);
        }
        mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), bitmapWidth, bitmapHeight);
        mAspectQuotient.notifyObservers();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A null drawable is ignored, so the previous image stays. A drawable that is not a
        // BitmapDrawable goes to ImageView, but onDraw keeps drawing an earlier bitmap while a
        // zoom state is set.
        if (drawable == null)
            return;

        if (drawable instanceof BitmapDrawable)
            setImage(((BitmapDrawable) drawable).getBitmap());
        else
            super.setImageDrawable(drawable);
    }

    /**
     * Unregisters from the previous state first so that it no longer triggers redraws here. A null
     * state throws at addObserver.
     */
    public void setZoomState(ZoomState state) {
        if (mState != null) {
            mState.deleteObserver(this);
        }
        mState = state;
        mState.addObserver(this);
        invalidate();
    }

    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }


}
