/*
 * Wraps one current Android view in a fluent API: each setter checks the view's type or nullness,
 * skips silently when it does not fit, and returns self() so calls chain as the subclass type.
 * view(int) looks up an id under the root view given to the constructor, falling back to the
 * activity. view(View) retargets the chain and calls reset() so per-view state is cleared.
 */
package com.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.WeakHashMap;

import org.apache.http.HttpHost;

/**
 * T is the concrete subclass itself, which lets every setter return that subclass instead of this
 * base type.
 */
public abstract class AbstractViewQuery<T extends AbstractViewQuery<T>> {
    private HttpHost host;
    protected View view;
    protected Object tag;
    private Activity activity;
    private Context context;
    private View root;
    private int state = 0;

    public AbstractViewQuery(View view) {
        this.root = view;
        this.view = view;
    }

    /**
     * The root is searched before the activity; when both are null the result is null, which turns
     * later setters into no-ops.
     */
    private View findView(int id) {
        View retval = null;

        if (root != null) {
            retval = root.findViewById(id);
        } else if (activity != null) {
            retval = activity.findViewById(id);
        }

        return retval;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        // The unchecked cast is correct only when a subclass passes its own type as T.
        return (T) this;
    }

    public T rating( float rating )
    {
        // instanceof is false for null, so a null or non-RatingBar view is skipped without error.
        if( view instanceof RatingBar) {
            ((RatingBar)view).setRating( rating );
        }
        return self();
    }

    public T view( int id )
    {
        return view( findView( id ) );
    }

    /**
     * Switching the target calls reset, so tag, state and host set for the previous view do not
     * carry over. A null view is accepted, and later setters then skip it.
     */
    public T view( View view )
    {
        this.view = view;
        reset();
        return self();
    }

    public T text( CharSequence text )
    {
        if( view instanceof TextView ) {
            ((TextView)view).setText( text );
        }

        return self();
    }

    public T text(Spanned text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return self();
    }

    private static final Class<?>[] viewParams = {View.class};
    private static Class<?>[] onItemClickParams = {AdapterView.class, View.class, int.class, long.class};
    private static Class<?>[] absListViewParams = {AbsListView.class, int.class};
    private static final Class<?>[] textWatcherParams = {CharSequence.class, int.class, int.class, int.class};
    private static Class<?>[] twoIntParams = {int.class, int.class};
    private static final Class<?>[] intParam = {int.class};
    private static Class<?>[] paintParams = {int.class, Paint.class};




    public T onClick(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return self();
    }

    public T image( int res )
    {
        if( view instanceof ImageView ) {
            ImageView view = (ImageView)this.view;
            // clear the tag kept under this key before showing the resource
            view.setTag(1090453505, null);
            // A resource of 0 clears the bitmap instead of being passed to setImageResource.
            if(res == 0)
                view.setImageBitmap(null);
            else
                view.setImageResource( res );
        }

        return self();
    }

    public T visibility(int visibility) {
        // setVisibility is called only when the value differs, so repeating the current visibility
        // does nothing.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }

        return self();
    }

    public T background( int color )
    {
        if (view != null) {
            // The value goes to setBackgroundResource, so it is a resource id; 0 removes the
            // background drawable instead.
            if (color != 0)
                view.setBackgroundResource(color);
            else
                view.setBackgroundDrawable(null);
        }
        return self();
    }

    public T backgroundColor(int color) {
        if (view != null) {
            // Unlike background(int), the value here is passed as a color, not a resource id.
            view.setBackgroundColor(color);
        }
        return self();
    }

    public View getView()
    {
        return view;
    }

    public RatingBar getRatingBar()
    {
        // These getters cast without checking, so a view of another type throws
        // ClassCastException, while a null view returns null.
        return (RatingBar) view;
    }

    public ImageView getImageView()
    {
        return (ImageView) view;
    }

    public TextView getTextView()
    {
        return (TextView) view;
    }



    public Context getContext() {
        // The activity wins when set; otherwise the root view's context is used, and the stored
        // context only when both are null.
        return activity != null ? activity : root != null ? root.getContext() : context;
    }

    private static WeakHashMap<Dialog, Void> dialogs = new WeakHashMap<Dialog, Void>();

    protected void reset() {
        // Fields return to their initial values: null for tag and host, 0 for state, matching the
        // declaration of state.
        tag = null;
        state = 0;
        host = null;
    }

}
