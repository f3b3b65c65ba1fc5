package com.a;

import android.view.View;

/**
 * The concrete view query of the browse and last-seen screens, with the names they call: findById
 * and findView move the query to a view under the root; get returns that view.
 */
public class ViewHelper extends AbstractViewQuery<ViewHelper> {

    public ViewHelper(View view) {
        super(view);
    }

    public ViewHelper findById(int id) {
        return view(id);
    }

    public ViewHelper findView(int id) {
        return view(id);
    }

    public View get() {
        return getView();
    }

    public ViewHelper setVisibility(int visibility) {
        return visibility(visibility);
    }

    public ViewHelper setText(CharSequence text) {
        return text(text);
    }

    public ViewHelper setOnClickListener(View.OnClickListener listener) {
        return onClick(listener);
    }
}
