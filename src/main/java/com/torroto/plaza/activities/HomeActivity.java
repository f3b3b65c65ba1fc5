/*
 * Replaces the main content with a new home fragment for each intent, both the one that created
 * the activity and later ones. When the intent's data URI starts with the diagnostics prefix, it
 * first starts DiagnosticsActivity.
 */
package com.torroto.plaza.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.torroto.plaza.R;
import com.torroto.plaza.fragments.HomeFragment;

public class HomeActivity extends AbsDefaultActivity {
    private final static String ACTION_GO_TO_HOME = "Home";
    private HomeFragment fragment;

    @Override
    protected void handleIntent(Intent intent) {
        Uri data = intent.getData();
        String url = data != null ? data.toString() : null;
        // A matching URI does not return early, so the home fragment is still set up under the
        // diagnostics screen.
        if (url != null && url.startsWith("plaza://diagnoseme")) {
            Intent i = new Intent(this, DiagnosticsActivity.class);
            startActivity(i);
        }
        fragment = new HomeFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_content, fragment, ACTION_GO_TO_HOME).commit();
    }

    @Override
    public void onCreate(Bundle savInst) {
        super.onCreate(savInst);
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        setLogo(R.drawable.home);
        setTitle("");
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent makes later getIntent() calls return this newer intent, not the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

}
