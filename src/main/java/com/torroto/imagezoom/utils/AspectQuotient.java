package com.torroto.imagezoom.utils;

import java.util.Observable;

public class AspectQuotient extends Observable {
    private float mAspectQuotient;

    public float get() {
        return mAspectQuotient;
    }

    public void updateAspectQuotient(float viewWidth, float viewHeight,
                                     float drawableWidth, float drawableHeight) {
        // viewWidth / viewHeight : ratio of view
        // drawableWidth / drawableHeight : ratio of drawable
        // ratioOfDrawable / ratioOfView is aspectQuotient

        // when aspectQuotient is larger than 1.0, drawable is relatively wider than view
        float aspectQuotient = (drawableWidth / drawableHeight) / (viewWidth / viewHeight);
        // A view of 400x800 and a drawable of 800x800 give 1.0 / 0.5 = 2.0. A zero height yields
        // Infinity or NaN, and NaN never equals itself.
        if (aspectQuotient != mAspectQuotient) {
            mAspectQuotient = aspectQuotient;
            // This only marks the object as changed. Observers hear of it once notifyObservers is
            // called.
            setChanged();
        }
    }
}
