/*
 * Robolectric creates the application, which must be App, before the test runs. Its start-up has
 * already counted one launch and stored an install date in the RateThisApp preferences. Opting out
 * then marks the app as rated, and a further onStart still counts the launch while leaving the
 * stored install date unchanged.
 */
package com.torroto.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.torroto.plaza.activities.utils.RateThisApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startRunsTheRatingBookkeepingAndKeepsTheOptOut() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        SharedPreferences pref = app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        assertEquals(1, pref.getInt("rta_launch_times", 0));
        long installed = pref.getLong("rta_install_date", 0);
        assertTrue(installed > 0);
        assertFalse(RateThisApp.alreadyRated());

        RateThisApp.setOptOut(app, true);
        RateThisApp.onStart(app);
        assertTrue(RateThisApp.alreadyRated());
        assertEquals(2, pref.getInt("rta_launch_times", 0));
        assertEquals(installed, pref.getLong("rta_install_date", 0));
    }
}
