/*
 * Types a six-digit code into the phone-change confirmation screen. It checks that the code and
 * the new number are sent to a local server. It also checks that the screen finishes with
 * RESULT_OK and hands back the phone, country code and extra it was started with. No button is
 * pressed, so the screen is expected to submit as soon as the code field holds six digits. JUser
 * is cleared after the test so that nothing the screen saved carries into another test.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ad.saferwatch.R;
import com.ad.saferwatch.utils.JUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditConfirmationCodeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        JUser.getInstance(context).clear(context);
    }

    @Test
    public void aSixDigitCodeIsVerifiedAndTheNewNumberHandedBack() throws Exception {
        try (ScreenTestServer server = new ScreenTestServer("{\"status_code\":200}")) {
            // Started as EditPhoneNumberActivity starts it.
            Intent intent = new Intent(context, EditConfirmationCodeActivity.class)
                    .putExtra("PHONE", "5551234567")
                    .putExtra("COUNTRY_CODE", "+1")
                    .putExtra("EXTRA", "United States of America");
            EditConfirmationCodeActivity activity = Robolectric.buildActivity(EditConfirmationCodeActivity.class, intent)
                    .create().start().postCreate(null).resume().get();

            ((EditText) activity.findViewById(R.id.pinEdt)).setText("123456");
            // The main looper is pumped for up to ten seconds; the activity finishing marks that
            // the reply was handled and the result set.
            ScreenTestServer.idleUntil(activity::isFinishing);

            assertEquals("/api/latest/verifyupdatedphone", server.path());
            JSONObject request = new JSONObject(server.body());
            assertEquals("123456", request.getString("confirmation_code"));
            // The number sent is the PHONE extra without the COUNTRY_CODE prefix, which comes back
            // separately in the result.
            assertEquals("5551234567", request.getString("phone_number"));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals("5551234567", result.getStringExtra("PHONE"));
            assertEquals("+1", result.getStringExtra("COUNTRY_CODE"));
            assertEquals("United States of America", result.getStringExtra("EXTRA"));
        }
    }
}
