/*
 * Opens the notification settings screens from the dashboard's menu, changes one toggle or switch,
 * and checks both what the server stored, read back through serverProfile, and what the screen
 * shows when opened once more. Each screen is reached by clicking its row on the screen before and
 * taking the activity that click started with AppHarness.next, so screens are built in the order a
 * user opens them. Changes are saved in the background, so each test polls JUser or the toggle
 * with waitUntil before reading the server. The spinners rule from ProfileJobsTest applies to
 * every test here.
 */
package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.jobs.ProfileJobsTest.clickRow;
import static com.ad.saferwatch.jobs.ProfileJobsTest.menuRow;
import static com.ad.saferwatch.jobs.ProfileJobsTest.returnResult;
import static com.ad.saferwatch.jobs.ProfileJobsTest.serverProfile;
import static com.ad.saferwatch.jobs.ProfileJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.SettingEmergencyActivity;
import com.ad.saferwatch.activity.SettingNonEmergencyActivity;
import com.ad.saferwatch.activity.SettingNonEmergencySubscribedActivity;
import com.ad.saferwatch.activity.SettingNotificationsActivity;
import com.ad.saferwatch.utils.JUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The notification settings from the dashboard's menu, each saved to the server stand-in and read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileJobsTest.DeviceFilter.class)
public class SettingsJobsTest {

    @Rule
    public final TestRule spinners = ProfileJobsTest.deviceSpinners();

    /**
     * Turning silence on must reach the server as silence 1 while notify_emergency_contacts stays
     * 1, and the toggle must be on when the screen opens again.
     */
    @Test
    public void emergencySettingIsSavedAndShownWhenOpenedAgain() throws Exception {
        try (AppHarness app = new AppHarness()) {
            SettingNotificationsActivity settings = openSettings(start(app, "ada@mail.example"));
            settings.findViewById(R.id.emergencyServicesSettingRelLayout).performClick();
            SettingEmergencyActivity emergency = AppHarness.next(settings, SettingEmergencyActivity.class);
            // A new user starts with silence off, so the tap below turns it on.
            assertFalse(((ToggleButton) emergency.findViewById(R.id.toggleSilenceAll)).isChecked());
            tap(emergency, R.id.toggleSilenceAll);
            // Polls JUser's copy of the profile because the save is not finished when the tap
            // returns; the server is read only once this holds.
            AppHarness.waitUntil(() -> JUser.getInstance(emergency).userProfile.userDetail.getEmergencyPermission().getSilence() == 1);

            JSONObject saved = serverProfile(app).getJSONObject("emergency_settings");
            assertEquals(1, saved.getInt("silence"));
            assertEquals(1, saved.getInt("notify_emergency_contacts"));
            // The same settings screen starts a new emergency screen, which must show the saved
            // value rather than the value it first opened with.
            settings.findViewById(R.id.emergencyServicesSettingRelLayout).performClick();
            SettingEmergencyActivity again = AppHarness.next(settings, SettingEmergencyActivity.class);
            assertTrue(((ToggleButton) again.findViewById(R.id.toggleSilenceAll)).isChecked());
        }
    }

    /**
     * With the server down, a changed toggle must turn itself back off instead of showing a value
     * that was never saved.
     */
    @Test
    public void aSettingTheServerCannotTakeFallsBack() throws Exception {
        try (AppHarness app = new AppHarness()) {
            SettingNotificationsActivity settings = openSettings(start(app, "ben@mail.example"));
            settings.findViewById(R.id.emergencyServicesSettingRelLayout).performClick();
            SettingEmergencyActivity emergency = AppHarness.next(settings, SettingEmergencyActivity.class);
            // Stopped after the screen opened, so only the save fails and not the loading of the
            // screen.
            app.server.stop();
            tap(emergency, R.id.toggleSilenceAll);
            AppHarness.waitUntil(() -> !((ToggleButton) emergency.findViewById(R.id.toggleSilenceAll)).isChecked());

            assertFalse(((ToggleButton) emergency.findViewById(R.id.toggleSilenceAll)).isChecked());
        }
    }

    /**
     * Vibrate-only is saved under non_emergency_settings, and the other two values must keep what
     * they were.
     */
    @Test
    public void nonEmergencySettingIsSavedUnderItsOwnNameAndShownAgain() throws Exception {
        try (AppHarness app = new AppHarness()) {
            SettingNotificationsActivity settings = openSettings(start(app, "cy@mail.example"));
            settings.findViewById(R.id.nonEmergencyServicesSettingRelLayout).performClick();
            SettingNonEmergencyActivity nonEmergency = AppHarness.next(settings, SettingNonEmergencyActivity.class);
            // the server holds receive_non_emergencies on for a new user
            assertTrue(((ToggleButton) nonEmergency.findViewById(R.id.toggleReceiveNonEmergency)).isChecked());
            tap(nonEmergency, R.id.toggleVibrateOnly);
            AppHarness.waitUntil(() -> JUser.getInstance(nonEmergency).getVibrate_only() == 1);

            JSONObject saved = serverProfile(app).getJSONObject("non_emergency_settings");
            assertEquals(1, saved.getInt("vibrate_only"));
            // Turning vibrate-only on must not turn ringer-on-silent on, nor turn receiving off.
            assertEquals(0, saved.getInt("ringer_vibrate_on_silent"));
            assertEquals(1, saved.getInt("receive_non_emergencies"));
            settings.findViewById(R.id.nonEmergencyServicesSettingRelLayout).performClick();
            SettingNonEmergencyActivity again = AppHarness.next(settings, SettingNonEmergencyActivity.class);
            assertTrue(((ToggleButton) again.findViewById(R.id.toggleVibrateOnly)).isChecked());
            assertTrue(((ToggleButton) again.findViewById(R.id.toggleReceiveNonEmergency)).isChecked());
            assertFalse(((ToggleButton) again.findViewById(R.id.toggleRingerVibrate)).isChecked());
        }
    }

    /**
     * After joining a location by code, turning off the first alert type and confirming must leave
     * exactly one type with status 0 on the server, and the switch off when the screen is opened
     * again.
     */
    @Test
    public void alertTypeTurnedOffForALocationIsSavedAndShownAgain() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = start(app, "dee@mail.example");
            LocationJobsTest.joinByCode(dashboard, "NHS1001");
            SettingNotificationsActivity settings = openSettings(dashboard);
            settings.findViewById(R.id.nonEmergencyServicesSettingRelLayout).performClick();
            SettingNonEmergencyActivity nonEmergency = AppHarness.next(settings, SettingNonEmergencyActivity.class);
            clickRow(nonEmergency.findViewById(R.id.subscribeLocEmerTxtRv), 0);
            SettingNonEmergencySubscribedActivity location = AppHarness.next(nonEmergency, SettingNonEmergencySubscribedActivity.class);
            RecyclerView types = location.findViewById(R.id.subscribeNonEmerRv);
            // The types arrive after the screen opens, so the list is polled before row 0 is used.
            AppHarness.waitUntil(() -> types.getAdapter().getItemCount() > 0);
            clickRow(types, 0);
            firstSwitch(types).performClick();
            // The right-hand text confirms the screen; returnResult then hands that screen's
            // result back to nonEmergency.
            location.findViewById(R.id.rightTxtVw).performClick();
            returnResult(location, nonEmergency);

            // getJSONObject(0) takes the joined location as the first in the server's list.
            JSONArray alertTypes = serverProfile(app).getJSONArray("locations").getJSONObject(0).getJSONArray("alert_types");
            // Counts types with status 0; one switch turned off gives exactly 1, so 0 means the
            // change was lost and 2 or more means other types changed too.
            int off = 0;
            for (int i = 0; i < alertTypes.length(); i++) {
                off += alertTypes.getJSONObject(i).getInt("status") == 0 ? 1 : 0;
            }
            assertEquals(1, off);
            clickRow(nonEmergency.findViewById(R.id.subscribeLocEmerTxtRv), 0);
            SettingNonEmergencySubscribedActivity again = AppHarness.next(nonEmergency, SettingNonEmergencySubscribedActivity.class);
            RecyclerView typesAgain = again.findViewById(R.id.subscribeNonEmerRv);
            AppHarness.waitUntil(() -> typesAgain.getAdapter().getItemCount() > 0);
            clickRow(typesAgain, 0);
            assertFalse(firstSwitch(typesAgain).isChecked());
        }
    }

    /**
     * Clicks the notifications entry of the dashboard's menu and returns the activity that click
     * started.
     */
    private static SettingNotificationsActivity openSettings(DashboardActivity dashboard) {
        menuRow(dashboard, R.id.menu_notification);
        return AppHarness.next(dashboard, SettingNotificationsActivity.class);
    }

    /**
     * A finger on the screen, then on the toggle.
     */
    private static void tap(Activity screen, int toggle) {
        // Both events share one timestamp and sit at the screen's origin with no meta state;
        // dispatched through the activity, they run its touch handling before the toggle's click.
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        screen.findViewById(toggle).performClick();
    }

    private static CompoundButton firstSwitch(RecyclerView types) {
        // findViewHolderForAdapterPosition returns null while row 0 is not laid out, which would
        // throw here, so callers wait for the adapter to have items first.
        return types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.incidentSwitch);
    }
}
