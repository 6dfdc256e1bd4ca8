/*
 * Tests the physical panic button: its set-up screens, the list of held buttons, and what presses
 * report. Users are signed in through AppHarness, Bluetooth is switched on through the shadow
 * adapter, buttons are added to the Flic2Manager singleton, and the app is restarted from
 * SplashActivity so it picks them up. Presses are fed with Flic2Button.reportPress, and the
 * outcome is checked twice: the next activity the application started, and the reports the local
 * server returns over HTTP. The manager outlives each test, so an @After hook forgets every button
 * it holds.
 */
package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.jobs.ProfileJobsTest.menuRow;
import static com.ad.saferwatch.jobs.ProfileJobsTest.returnResult;
import static com.ad.saferwatch.jobs.ProfileJobsTest.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.BluetoothDetectionActivity;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.ManagePanicButtonActivity;
import com.ad.saferwatch.activity.PanicButtonPreSetupActivity;
import com.ad.saferwatch.activity.PhysicalPanicButtonDetailActivity;
import com.ad.saferwatch.activity.PhysicalPanicConnectionActivity;
import com.ad.saferwatch.activity.ReportedEmergencyActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.utils.JUser;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;

/**
 * The physical panic button over the Flic stand-in (no radio): the scan and its not-found result,
 * a button the device holds listed and forgotten by swipe, and its presses starting the emergency
 * of their gesture at the location of the report screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PanicButtonJobsTest {

    /**
     * The Flic manager lives as long as the process, so buttons held in one test are forgotten.
     */
    @After
    public void forgetButtons() {
        // Runs after every test, including failed ones, so the next test starts with no buttons
        // held.
        Flic2Manager manager = Flic2Manager.getInstance();
        for (Flic2Button button : manager.getButtons()) {
            manager.forgetButton(button);
        }
    }

    @Test
    public void scanFindsNoButtonAndSetupCloses() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = app.signIn("flic.scan@mail.example", "secret12");
            // Bluetooth is on here, so the connection step goes straight to the scan screen;
            // setupWithBluetoothOffAsksToTurnItOn covers the other case.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            menuRow(dashboard, R.id.rl_panic_button);
            PhysicalPanicButtonDetailActivity detail = AppHarness.next(dashboard, PhysicalPanicButtonDetailActivity.class);
            detail.findViewById(R.id.llBtnBeginSetup).performClick();
            PanicButtonPreSetupActivity preSetup = AppHarness.next(detail, PanicButtonPreSetupActivity.class);
            preSetup.findViewById(R.id.llBtnConnection).performClick();
            PhysicalPanicConnectionActivity connection = AppHarness.next(preSetup, PhysicalPanicConnectionActivity.class);
            // The scan screen opens with the hold_down instruction.
            assertEquals(connection.getString(R.string.hold_down), text(connection.findViewById(R.id.textActionType)));

            // No button is held, so the scan ends with the not-found dialog; the test waits for
            // its header to appear.
            AppHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtHeaderTitle) != null);
            Dialog notFound = ShadowDialog.getLatestDialog();
            assertEquals(connection.getString(R.string.str_no_panic_detected_dialog_title), text(notFound.findViewById(R.id.txtHeaderTitle)));
            assertEquals(connection.getString(R.string.str_no_panic_detected_dialog_description), text(notFound.findViewById(R.id.txtDescription)));
            notFound.findViewById(R.id.txtBtnOk).performClick();
            // The results are passed back one screen at a time, and the detail screen finishes
            // once the set-up screen returns.
            returnResult(connection, preSetup);
            returnResult(preSetup, detail);

            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void setupWithBluetoothOffAsksToTurnItOn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            PanicButtonPreSetupActivity preSetup = openSetup(app.signIn("flic.off@mail.example", "secret12"));
            preSetup.findViewById(R.id.llBtnConnection).performClick();
            // The controller is kept so the screen can later be paused and resumed, which
            // simulates coming back from the system settings.
            ActivityController<BluetoothDetectionActivity> controller = Robolectric.buildActivity(BluetoothDetectionActivity.class,
                    shadowOf(preSetup).getNextStartedActivity()).setup();
            BluetoothDetectionActivity bluetooth = controller.get();
            bluetooth.findViewById(R.id.llBtnNext).performClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(bluetooth.getString(R.string.str_bluetooth_alert_msg), shadowOf(ask).getMessage().toString());
            // Choosing the positive answer opens the system Bluetooth settings, which the test
            // reads from the next started intent.
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHarness.waitUntil(() -> shadowOf(bluetooth).peekNextStartedActivity() != null);
            assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(bluetooth).getNextStartedActivity().getAction());

            // Back from the system settings with Bluetooth turned on, the scan screen follows.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            // On resume the screen checks Bluetooth again and, now that it is on, starts the scan
            // screen.
            controller.pause().resume();
            AppHarness.next(bluetooth, PhysicalPanicConnectionActivity.class);
        }
    }

    @Test
    public void heldButtonIsListedAndForgottenBySwipe() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ManagePanicButtonActivity manage = openButtons(app, "flic.list@mail.example");
            RecyclerView list = manage.findViewById(R.id.recyclerView);
            assertEquals(1, list.getAdapter().getItemCount());
            // The serial is the one openButtons added to the manager.
            assertEquals("BF12-A00001", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textSerialNumber)));

            // Swiping asks through a dialog. Confirming it forgets the button in the manager, and
            // the screen finishes because no buttons are left.
            swipeLeft(list, 0);
            Dialog forget = ShadowDialog.getLatestDialog();
            assertEquals(manage.getString(R.string.str_panic_disconnect_dialog_title), text(forget.findViewById(R.id.txtHeaderTitle)));
            forget.findViewById(R.id.rlContainerBtnOk).performClick();

            assertTrue(Flic2Manager.getInstance().getButtons().isEmpty());
            assertTrue(manage.isFinishing());
        }
    }

    @Test
    public void buttonIsKeptWhenForgettingIsDeclined() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ManagePanicButtonActivity manage = openButtons(app, "flic.keep@mail.example");
            RecyclerView list = manage.findViewById(R.id.recyclerView);
            swipeLeft(list, 0);
            // The row leaves the adapter as soon as it is swiped, before any answer; choosing No
            // puts it back and keeps the button.
            assertEquals(0, list.getAdapter().getItemCount());
            ShadowDialog.getLatestDialog().findViewById(R.id.txtContainerBtnNo).performClick();

            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(1, Flic2Manager.getInstance().getButtons().size());
            assertFalse(manage.isFinishing());
        }
    }

    @Test
    public void holdOnTheButtonReportsTheEmergencyOfItsGesture() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Flic2Button button = armedAtNorthside(app, "flic.hold@mail.example");
            // One hold press must produce exactly one report: Fire, with flick_action 2.
            button.reportPress(false, false, System.currentTimeMillis(), false, false, true);

            assertEquals(ReportedEmergencyActivity.class.getName(), nextScreen());
            JSONArray reports = reports(app);
            assertEquals(1, reports.length());
            assertEmergency(reports.getJSONObject(0), "Fire", 2);
        }
    }

    @Test
    public void fiveQuickClicksReportTheEmergencyAndFourDoNot() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Flic2Button button = armedAtNorthside(app, "flic.clicks@mail.example");
            long start = System.currentTimeMillis();
            // Four clicks at 0, 500, 1000 and 1500 ms after start report nothing.
            for (int click = 0; click < 4; click++) {
                button.reportPress(false, false, start + click * 500, true, false, false);
            }
            assertNull(nextScreen());
            assertEquals(0, reports(app).length());

            // The fifth click, at 2000 ms, completes the gesture and reports a Medical Emergency
            // with flick_action 1.
            button.reportPress(false, false, start + 2000, true, false, false);
            assertEquals(ReportedEmergencyActivity.class.getName(), nextScreen());
            assertEmergency(reports(app).getJSONObject(0), "Medical Emergency", 1);
        }
    }

    @Test
    public void pressDuringAnEmergencyReportsNoOther() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Flic2Button button = armedAtNorthside(app, "flic.again@mail.example");
            button.reportPress(false, false, System.currentTimeMillis(), false, false, true);
            assertEquals(ReportedEmergencyActivity.class.getName(), nextScreen());

            // A second hold while the first emergency is underway starts no screen and adds no
            // report.
            button.reportPress(false, false, System.currentTimeMillis(), false, false, true);
            assertNull(nextScreen());
            assertEquals(1, reports(app).length());
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * From the menu with no button connected: the button's detail screen, then its set-up screen.
     */
    private static PanicButtonPreSetupActivity openSetup(DashboardActivity dashboard) {
        // Assumes no button is connected, so the menu row opens the detail screen rather than the
        // list of buttons.
        menuRow(dashboard, R.id.rl_panic_button);
        PhysicalPanicButtonDetailActivity detail = AppHarness.next(dashboard, PhysicalPanicButtonDetailActivity.class);
        detail.findViewById(R.id.llBtnBeginSetup).performClick();
        return AppHarness.next(detail, PanicButtonPreSetupActivity.class);
    }

    /**
     * A signed-in user whose device holds a paired button when the app starts again (splash), with
     * Bluetooth on; the menu's panic button row then opens the list of buttons.
     */
    private static ManagePanicButtonActivity openButtons(AppHarness app, String email) {
        app.signIn(email, "secret12");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The button is added before startApp so the splash screen finds it on the device.
        Flic2Manager.getInstance().addButton("BF12-A00001");
        DashboardActivity dashboard = startApp();
        menuRow(dashboard, R.id.rl_panic_button);
        return AppHarness.next(dashboard, ManagePanicButtonActivity.class);
    }

    /**
     * A user of Northside High School (joined with its code) whose device holds a button when the
     * app starts again, on the report screen at the school, with the emergency incident types
     * downloaded. Returns the button.
     */
    private static Flic2Button armedAtNorthside(AppHarness app, String email) {
        // Joining with "NHS1001" puts the school in the user's locations, which assertEmergency
        // expects as loc-nhs.
        LocationJobsTest.joinByCode(app.signIn(email, "secret12"), "NHS1001");
        Flic2Button button = Flic2Manager.getInstance().addButton("BF12-A00002");
        DashboardActivity dashboard = startApp();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.report);
        Location fix = new Location("fused");
        fix.setLatitude(40.7421);
        fix.setLongitude(-73.9889);
        fix.setAccuracy(5);
        dashboard.locationUpdated(LocationResult.create(Collections.singletonList(fix)));
        DatabaseHelper database = DatabaseHelper.getInstance(dashboard);
        // Waits until category 3 incident types for org-nsd are stored, the same category
        // assertEmergency expects in the report.
        AppHarness.waitUntil(() -> !database.getIncidentType("org-nsd", 3).incidentsList.isEmpty());
        // Each getNextStartedActivity call removes one started intent, so this loop empties the
        // queue and nextScreen sees only what a press starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before are not part of the press
        }
        return button;
    }

    /**
     * The app started from its launcher screen, followed to the dashboard.
     */
    private static DashboardActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper one second lets the splash screen start the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppHarness.next(splash, DashboardActivity.class);
    }

    /**
     * The class of the next screen the app starts, or null when it starts none.
     */
    private static String nextScreen() {
        // assertNull(nextScreen()) in the tests relies on waitUntil returning without failing when
        // nothing is started; the queue is then empty and null is returned.
        AppHarness.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void assertEmergency(JSONObject report, String incident, int flickAction) throws Exception {
        // Checks that a press produced category 3, was placed at the school, and carried the
        // expected incident title and gesture number.
        assertEquals(3, report.getInt("category"));
        assertEquals("loc-nhs", report.getString("location_id"));
        assertEquals(incident, report.getJSONObject("incident").getString("title"));
        assertEquals(flickAction, report.getInt("flick_action"));
    }

    /**
     * The reports the server stand-in lists for the signed-in user (v2getintelfeeds), newest first.
     */
    private static JSONArray reports(AppHarness app) throws Exception {
        // The signed-in user's token is sent as the Authorization header, the same way the app
        // calls the server.
        String token = JUser.getInstance(RuntimeEnvironment.getApplication()).userProfile.userDetail.getToken();
        // Calls the harness's server on loopback at the port it reports.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.getPort()
                + "/api/latest/v2getintelfeeds").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", token);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        // An empty JSON object is sent as the body, and the response's "intels" array is returned.
        connection.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("intels");
        }
    }

    /**
     * Returns the view's text as a String so it can be compared with assertEquals.
     */
    private static String text(TextView view) {
        return view.getText().toString();
    }
}
