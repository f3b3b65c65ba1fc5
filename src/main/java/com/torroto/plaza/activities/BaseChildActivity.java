/*
 * Base for non-home screens. A two-argument onCreate inflates the given layout and, if that layout
 * has a toolbar, installs it with a back icon that calls exit. The spinner methods do nothing
 * here.
 */
package com.torroto.plaza.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torroto.plaza.R;

public class BaseChildActivity extends BaseActivity {

    /**
     * The framework only calls the one-argument onCreate, so subclasses must call this overload
     * themselves with their layout id.
     */
    public void onCreate(Bundle savedInstanceState, int contentLayout) {
        super.onCreate(savedInstanceState);

        setContentView(contentLayout);// Use toolbar in non-Home activities
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a view with id toolbar get no back navigation from this method.
        if(toolbar != null) {
            setToolbar(toolbar);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            });
            setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void startSpinner() {

    }

    @Override
    public void stopSpinner() {

    }

}
