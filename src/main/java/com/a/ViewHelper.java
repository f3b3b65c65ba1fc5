package com.a;

import android.view.View;

/**
 * The concrete view query of the browse screens, with the names they call: findById, a and findView
 * move the query to a view under the root; get and b return that view.
 */
public class ViewHelper extends AbstractViewQuery<ViewHelper> {

    public ViewHelper(View view) {
        super(view);
    }

    public ViewHelper findById(int id) {
        return view(id);
    }

    public ViewHelper a(int id) {
        return view(id);
    }

    public ViewHelper findView(int id) {
        return view(id);
    }

    public View b() {
        return getView();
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
