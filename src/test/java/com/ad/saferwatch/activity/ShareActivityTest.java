/*
 * Presses the share button and checks that it opens the system chooser, wrapping an ACTION_SEND
 * intent whose text is the share link from UrlManager.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ad.saferwatch.R;
import com.ad.saferwatch.webservice.UrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void sharesTheAppLinkThroughTheShareSheet() {
        // Started as MenuFragment starts it: no extras.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();

        activity.findViewById(R.id.btnShare).performClick();

        // getNextStartedActivity takes the oldest intent off Robolectric's record of started
        // activities, so the chooser must be the first one the click started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(UrlManager.SHAREURL, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
