package com.a;

import android.view.View;

/**
 * The view query of the last-seen screen: the same query as ViewHelper, under the name that screen
 * uses.
 */
public class a_2 extends ViewHelper {

    public a_2(View view) {
        super(view);
    }
}
