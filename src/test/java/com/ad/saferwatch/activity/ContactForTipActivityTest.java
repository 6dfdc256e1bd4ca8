/*
 * Presses the do-not-contact button on the contact-for-tip screen against a local server. It
 * checks that the tip's intel id goes out with a do-not-contact flag, and that the screen finishes
 * with RESULT_OK and a result Intent. The click sends the request, and the test pumps the main
 * looper until the activity is finishing. Only then does it read the recorded path and body and
 * the result.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ad.saferwatch.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactForTipActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void doNotContactIsSentForTheTipAndTheTipScreensAreToldItIsDone() throws Exception {
        try (ScreenTestServer server = new ScreenTestServer("{\"status_code\":200}")) {
            // Started as SubmitTip starts it.
            Intent intent = new Intent(context, ContactForTipActivity.class)
                    .putExtra("INCIDENT_CATEGOERY", 1)
                    .putExtra("intelId", "intel-7")
                    .putExtra("COMINGFROM", "REPORTTIPSTERSCREEN");
            ContactForTipActivity activity = Robolectric.buildActivity(ContactForTipActivity.class, intent)
                    .create().start().postCreate(null).resume().get();

            activity.findViewById(R.id.btnDoNotContact).performClick();
            // The loop stops once the screen is finishing, so the request has been answered before
            // its path and body are read.
            ScreenTestServer.idleUntil(activity::isFinishing);

            assertEquals("/api/latest/inteldonotcontact", server.path());
            JSONObject request = new JSONObject(server.body());
            assertEquals("intel-7", request.getString("intel_id"));
            // getBoolean throws if the field is absent or not a boolean, so this also checks that
            // the field is present.
            assertTrue(request.getBoolean("do_not_contact"));
            // The tip screens close on RESULT_OK only when an Intent comes with it.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertNotNull(shadowOf(activity).getResultIntent());
        }
    }
}
