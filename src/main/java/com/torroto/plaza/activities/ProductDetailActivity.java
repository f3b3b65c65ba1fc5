/*
 * Hosts one product detail fragment, chosen by the launching intent's action, with one fragment
 * class per shop action. onCreate sets the layout and calls handleIntent only on a fresh start.
 * handleIntent creates the fragment and adds it with the action as its tag. finish gives the
 * fragment an onExit call first, and the spinner methods flip the header between its two children.
 */
package com.torroto.plaza.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import com.torroto.plaza.R;
import com.torroto.plaza.fragments.BaseProductDetailFragment;

public class ProductDetailActivity extends BaseActivity {
  /**
   * Each action maps to one fragment class in handleIntent; any action not listed here makes
   * handleIntent throw.
   */
  public static final String                       ACTION_GO_TO_BOL_PRODUCT      = "BOL_PRODUCT";

  public static final String                       ACTION_GO_TO_WEHKAMP_PRODUCT  = "WEHKAMP_PRODUCT";

  public static final String                       ACTION_GO_TO_CONRAD_PRODUCT   = "CONRAD_PRODUCT";

  public static final String                       ACTION_GO_TO_COOLBLUE_PRODUCT = "COOLBLUE_PRODUCT";

  public static final String                       ACTION_GO_TO_EUROFLORIST_PRODUCT = "EUROFLORIST_PRODUCT";
  
  public static final String                       ACTION_GO_TO_ZALANDO_PRODUCT = "ZALANDO_PRODUCT";
  

  /**
   * This class does not read these two extras itself.
   */
  public static final String                       INTENT_PARAM_PRODUCT_ID       = "PRODUCT_ID";

  public static final String                       INTENT_PARAM_PRODUCT          = "PRODUCT";
  

  BaseProductDetailFragment                                  fragment;

  private ViewFlipper switcher;

  @Override
  public void finish() {
    if (fragment != null)
      fragment.onExit();

    super.finish();
  }

  /**
   * An unlisted or null action throws IllegalStateException before any transaction starts. The
   * fragment is added with add rather than replace, so calling this twice would stack two
   * fragments in the container.
   */
  protected void handleIntent(Intent intent) {
    String action = intent.getAction();
    if (ACTION_GO_TO_BOL_PRODUCT.equals(action)) {
       fragment = new com.torroto.plaza.fragments.bol.ProductFragment();
    } else if (ACTION_GO_TO_WEHKAMP_PRODUCT.equals(action)) {
       fragment = new com.torroto.plaza.fragments.wehkamp.ProductFragment();
    } else if (ACTION_GO_TO_CONRAD_PRODUCT.equals(action)) {
       fragment = new com.torroto.plaza.fragments.conrad.ProductFragment();
    } else if (ACTION_GO_TO_COOLBLUE_PRODUCT.equals(action)) {
       fragment = new com.torroto.plaza.fragments.coolblue.ProductFragment();
    } else if (ACTION_GO_TO_EUROFLORIST_PRODUCT.equals(action)) {

       fragment = new com.torroto.plaza.fragments.euroFlorist.ProductFragment();

    } else if (ACTION_GO_TO_ZALANDO_PRODUCT.equals(action)) {
       fragment = new com.torroto.plaza.fragments.zalando.ProductFragment();
    } else {
      throw new IllegalStateException("Unknown action: " + action);
    }

      getFragmentManager().beginTransaction().add(R.id.fragment, fragment, action).commit();
  }

  public void onCreate(Bundle savedInstanceState) {
    ownerizeGui();
    // postponeEnterTransition exists only from Lollipop on; the transition stays on hold until
    // startPostponedEnterTransition is called.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      postponeEnterTransition();
    }
      
    super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_product_detail);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    switcher = ((ViewFlipper) findViewById(R.id.headerSwitcher));

    // On recreation, the fragment manager restores the added fragment by itself, so a new fragment
    // is created only on a fresh start.
    if (savedInstanceState == null) {
      handleIntent(getIntent());
    }
  }

  /**
   * Shows header child 1 while loading; stopSpinner goes back to child 0. Both do nothing if the
   * flipper was not found.
   */
  @Override
  public void startSpinner() {
    if (switcher != null)
      switcher.setDisplayedChild(1);
  }

  @Override
  public void stopSpinner() {
    if (switcher != null)
      switcher.setDisplayedChild(0);
  }
}
