/*
 * Application class that calls RateThisApp.onStart with the application context each time the app
 * process creates it.
 */
package com.torroto.plaza;

import android.app.Application;

import com.torroto.plaza.activities.utils.RateThisApp;

public class App extends Application {

	@Override
    public void onCreate() {
        super.onCreate();
        RateThisApp.onStart(getApplicationContext());
    }
}
