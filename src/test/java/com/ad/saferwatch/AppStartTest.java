/*
 * Runs the app under Robolectric through two paths: a fresh launch from the launcher intent, and a
 * push-token refresh delivered the way FirebaseMessaging delivers it. The first test lets
 * SplashActivity move on to the sign-up/login choice screen, prints that screen's visible texts,
 * then checks the bundled database and the location download job. The second test signs in, binds
 * the app's messaging service so that FcmBroadcastProcessor can reach it, and sends two new tokens
 * in turn. Each test works inside its own AppHarness, which try-with-resources closes even when an
 * assertion fails.
 */
package com.ad.saferwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;

import com.ad.saferwatch.activity.SignUpLoginTypeActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.ad.saferwatch.notification.MyFirebaseMessagingService;
import com.ad.saferwatch.utils.JUser;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app started as its host starts it: mvn -B test -Dtest=AppStartTest prints the screen it
 * reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallStartsAtTheSignUpLoginChoice() throws Exception {
        try (AppHarness app = new AppHarness()) {
            System.out.println("server stand-in: " + System.getProperty("app.server"));
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The manifest's launcher entry must be SplashActivity, so the test starts the app the
            // way the home screen would.
            assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

            // setup() drives the activity through create, start, resume and becoming visible
            // before the clock is advanced.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // the splash screen shows for a second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // AppHarness.next returns a SignUpLoginTypeActivity, which the test treats as the
            // screen the splash hands over to.
            SignUpLoginTypeActivity screen = AppHarness.next(splash, SignUpLoginTypeActivity.class);
            System.out.println("screen: " + screen.getClass().getName());
            System.out.println("texts: " + visibleTexts(screen.getWindow().getDecorView()));

            // The file is opened read-only, so the check cannot change the app's data. The name
            // must match the database file the app writes.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("saferwatch_database.sqlite").getPath(),
                    null, SQLiteDatabase.OPEN_READONLY);
            // sqlite_master has one row per table with that name, so a count of 1 means the
            // nearby_locations table exists and 0 fails the test. The cursor closes with the try,
            // and the database closes in finally even when the assertion throws.
            try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"nearby_locations"})) {
                assertEquals("database asset copied", 1, tables.getCount());
            } finally {
                db.close();
            }
            // The state of the job named location_download_work must be SUCCEEDED, not only queued
            // or running.
            assertEquals(WorkInfo.State.SUCCEEDED, AppHarness.finishedWork("location_download_work"));
        }
    }

    /**
     * Firebase cannot hand a token here (no Play services: getToken fails with
     * MISSING_INSTANCEID_SERVICE). A new token reaches the app as FirebaseMessaging hands it on:
     * a NEW_TOKEN intent to FcmBroadcastProcessor, which binds the app's messaging service.
     */
    @Test
    public void aRefreshedPushTokenReachesTheServer() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("tia@mail.example", "secret12");
            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
            // This check confirms that the manifest routes the MESSAGING_EVENT action to the app's
            // service, so the binding set up below is the one real dispatch would find.
            assertEquals(MyFirebaseMessagingService.class.getName(),
                    context.getPackageManager().resolveService(event, 0).serviceInfo.name);
            // Robolectric does not connect bindService to a real service by itself. This makes a
            // bind to that component receive the binder that the created service returns.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(context, MyFirebaseMessagingService.class), service.onBind(event));

            // The second token is sent only after the first is stored, so both deliveries reach
            // the service in order. The final wait and asserts then show that the later token
            // replaced the earlier one and was marked as sent.
            newToken("token-1");
            AppHarness.waitUntil(() -> "token-1".equals(JUser.getInstance(context).getDeviceToken()));
            newToken("token-2");
            AppHarness.waitUntil(() -> JUser.getInstance(context).isDeviceTokenSend());

            assertEquals("token-2", JUser.getInstance(context).getDeviceToken());
            assertTrue("the token worker sent the new token", JUser.getInstance(context).isDeviceTokenSend());
        }
    }

    private void newToken(String token) {
        // The action and the "token" extra are the form in which a new token reaches
        // FcmBroadcastProcessor.
        new FcmBroadcastProcessor(context).process(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    /**
     * Walks the tree depth first and adds " | text" for each shown TextView that has text. Buttons
     * extend TextView, so their labels are included too. For example, two labels "Sign up" and
     * "Log in" give " | Sign up | Log in". isShown is false when the view or any ancestor is not
     * VISIBLE.
     */
    static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
