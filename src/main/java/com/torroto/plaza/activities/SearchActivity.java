/*
 * Shows a search fragment for either a search or a scan action, and shows it again whenever a new
 * intent arrives.
 */
package com.torroto.plaza.activities;

import android.content.Intent;
import android.os.Bundle;

import com.torroto.plaza.R;
import com.torroto.plaza.fragments.SearchFragment;

public class SearchActivity extends AbsDefaultActivity {

  public static final String ACTION_GO_TO_SEARCH = "Search";
  public static final String ACTION_GO_TO_SCAN   = "Scan";

  private SearchFragment     fragment;

  /**
   * Both actions create the same SearchFragment and differ only in the tag. replace swaps out any
   * fragment left from an earlier intent, and any other action, including null, throws
   * IllegalStateException.
   */
  @Override
  protected void handleIntent(Intent intent) {

    String action = intent.getAction();

    if (ACTION_GO_TO_SCAN.equals(action)) {
      fragment = new SearchFragment();
      getFragmentManager().beginTransaction().replace(R.id.fragment, fragment, ACTION_GO_TO_SCAN).commit();
    } else if (ACTION_GO_TO_SEARCH.equals(action)) {
      fragment = new SearchFragment();
      getFragmentManager().beginTransaction().replace(R.id.fragment, fragment, ACTION_GO_TO_SEARCH).commit();
    } else {
      throw new IllegalStateException("Unknown action: " + action);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ownerizeGui();
    super.onCreate(savedInstanceState);
    handleIntent(getIntent());
  }

  /**
   * setIntent runs first, so later getIntent calls return the new intent instead of the one that
   * created the activity.
   */
  @Override
  public void onNewIntent(Intent intent) {
    ownerizeGui();
    setIntent(intent);
    handleIntent(intent);
  }
}
