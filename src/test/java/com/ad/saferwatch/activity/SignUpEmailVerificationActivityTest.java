/*
 * Saves an invited user in JUser, opens the email verification screen with an email and a location
 * name, and checks that the message names both. Pressing the verified button sends a request to a
 * local server. Once a started activity appears, the test checks three things: the configuration
 * screen is next, it is told it comes from the login screen, and the stored user is no longer
 * marked invited.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.ad.saferwatch.utils.JUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignUpEmailVerificationActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        JUser.getInstance(context).clear(context);
    }

    @Test
    public void aVerifiedInvitedUserGoesOnToConfiguration() throws Exception {
        JUser jUser = JUser.getInstance(context);
        jUser.userProfile = new UserProfile();
        // This flag is what the last assertion expects to find cleared, which shows the screen
        // updated and saved the profile.
        jUser.userProfile.userDetail.isInvited = true;
        jUser.save(context, jUser);

        try (ScreenTestServer server = new ScreenTestServer("{\"status_code\":200}")) {
            // Started as LoginActivity and SignUpActivity start it.
            Intent intent = new Intent(context, SignUpEmailVerificationActivity.class)
                    .putExtra("EMAILADDRESS", "ann@mail.test")
                    .putExtra("LOCATIONNAME", "North High")
                    .putExtra("CITYNAME", "");
            SignUpEmailVerificationActivity activity = Robolectric.buildActivity(SignUpEmailVerificationActivity.class, intent)
                    .create().start().postCreate(null).resume().get();
            String message = ((TextView) activity.findViewById(R.id.verifyEmailMsgTxt)).getText().toString();
            // The message text doubles as the failure message, so a mismatch shows what the screen
            // actually wrote.
            assertTrue(message, message.contains("ann@mail.test") && message.contains("North High"));

            activity.findViewById(R.id.btnEmailVerified).performClick();
            // peekNextStartedActivity looks without removing, so the intent is still there for
            // getNextStartedActivity below.
            ScreenTestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

            assertEquals("/api/latest/verifyinviteemail", server.path());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ConfigureActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("LOGINSCREEN", next.getStringExtra("COMINGFROM"));
            assertFalse(JUser.getInstance(context).userProfile.userDetail.isInvited);
        }
    }
}
