/*
 * Holds the title, icon and loading-indicator views of one media list row.
 */
package com.torroto.plaza.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MediaHolder {

  TextView  title;

  ImageView icon;
  
  View loadingIndicator;

}
