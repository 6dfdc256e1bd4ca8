/*
 * Presses log in on the sign-up or log-in choice screen. It checks that the login screen is
 * started and that LOGINSCREEN is stored under CURRENT_SELECTED_SCREEN in shared preferences.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ad.saferwatch.R;
import com.ad.saferwatch.utils.SharedPrefUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTypeActivityTest {

    @Test
    public void logInOpensTheLoginScreenAndRemembersItForTheSplashScreen() {
        // Started as SplashActivity starts it: no extras.
        SignUpLoginTypeActivity activity = Robolectric.buildActivity(SignUpLoginTypeActivity.class).setup().get();

        // setup has already run create, start and resume, so the button is live when it is
        // clicked.
        activity.findViewById(R.id.btnLogin).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The preference is read through the same SharedPrefUtility key the screen writes, so a
        // renamed key would fail here.
        assertEquals("LOGINSCREEN", SharedPrefUtility.getInstance(activity).getPreferenceValue("CURRENT_SELECTED_SCREEN", ""));
    }
}
