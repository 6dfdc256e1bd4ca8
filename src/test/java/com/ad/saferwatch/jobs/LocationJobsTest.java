/*
 * Drives the app's location screens end to end under Robolectric and checks two things: what the
 * screens list and what the local server holds in the user's profile. Each test opens its own
 * AppHarness in try-with-resources, signs a user in with start(), and clicks through the
 * activities. AppHarness.next takes the activity the previous screen started, and returnResult
 * hands a finished screen's result back to its caller, so the order of calls follows the app's
 * real navigation. subscribedIds and geofenceIds read the server's "locations" array rather than
 * the UI. joinByCode and openLocations are package-visible because PanicButtonJobsTest reuses
 * them.
 */
package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.jobs.ProfileJobsTest.clickRow;
import static com.ad.saferwatch.jobs.ProfileJobsTest.menuRow;
import static com.ad.saferwatch.jobs.ProfileJobsTest.press;
import static com.ad.saferwatch.jobs.ProfileJobsTest.returnResult;
import static com.ad.saferwatch.jobs.ProfileJobsTest.serverProfile;
import static com.ad.saferwatch.jobs.ProfileJobsTest.snackbar;
import static com.ad.saferwatch.jobs.ProfileJobsTest.start;
import static com.ad.saferwatch.jobs.ProfileJobsTest.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.AlertRadiusToggleActivity;
import com.ad.saferwatch.activity.IncidentTypeActivity;
import com.ad.saferwatch.activity.JoinPrivateLocationActivity;
import com.ad.saferwatch.activity.JoinPublicLocationActivity;
import com.ad.saferwatch.activity.MakeAnAlertActivity;
import com.ad.saferwatch.activity.NotificationTypeActivity;
import com.ad.saferwatch.activity.PrivateLocationActivity;
import com.ad.saferwatch.activity.SafetyMapActivity;
import com.ad.saferwatch.activity.SelectOrgLocationActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.ad.saferwatch.activity.SubscribeNearbyPublicLocationActivity;
import com.ad.saferwatch.activity.SubscribedLocationActivity;
import com.ad.saferwatch.activity.UnSubscribeLocationActivity;
import com.ad.saferwatch.activity.UserOrganzationProfileActivity;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.google.android.gms.location.LocationResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The location jobs: joining private locations (by location code, by phone with the code the
 * server stand-in sends), joining public ones, leaving them, the organization profile, and the
 * geofence subscriptions that follow the user's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileJobsTest.DeviceFilter.class)
public class LocationJobsTest {

    /**
     * Built by ProfileJobsTest.deviceSpinners, so this class runs under the same rule as the
     * profile tests and shares its setup.
     */
    @Rule
    public final TestRule spinners = ProfileJobsTest.deviceSpinners();

    @Test
    public void privateLocationJoinedWithItsCodeIsListed() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The code is typed in lower case here, while PanicButtonJobsTest types "NHS1001";
            // both runs expect loc-nhs to be subscribed. joinByCode returns the same locations
            // screen that received the join result, so its list can be checked directly.
            SubscribedLocationActivity locations = joinByCode(start(app, "eve@mail.example"), "nhs1001");

            // The server's profile is read directly, so this check does not depend on the screen
            // having refreshed.
            assertEquals(List.of("loc-nhs"), subscribedIds(app));
            // The expandable list fills only after the join result comes back, so the test waits
            // for the name before asserting it.
            AppHarness.waitUntil(() -> listed(locations).contains("Northside High School"));
            assertTrue(listed(locations).contains("Northside High School"));
        }
    }

    @Test
    public void anUnknownLocationCodeIsRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            JoinPrivateLocationActivity join = openJoinPrivate(openLocations(start(app, "fay@mail.example")));
            // The code section is opened first, in the same order a user would follow, and only
            // then filled in.
            join.findViewById(R.id.codeJoinPrivateRelLay).performClick();
            ((EditText) join.findViewById(R.id.codeJoinPrivateEdtTxt)).setText("NOPE42");
            // rightTxtVw is the submit action on this screen, as it is on the other screens these
            // tests drive.
            join.findViewById(R.id.rightTxtVw).performClick();
            AppHarness.waitUntil(() -> snackbar(join) != null);

            // A refused code shows the status_code_310 message in a snackbar and adds nothing, so
            // the server's list stays empty.
            assertEquals(join.getString(R.string.status_code_310), snackbar(join));
            assertEquals(List.of(), subscribedIds(app));
        }
    }

    @Test
    public void privateLocationJoinedByPhoneWithTheCodeSentThere() throws Exception {
        try (AppHarness app = new AppHarness()) {
            SubscribedLocationActivity locations = openLocations(start(app, "gil@mail.example"));
            JoinPrivateLocationActivity join = openJoinPrivate(locations);
            join.findViewById(R.id.phoneJoinPrivateRelLay).performClick();
            // A moment for the section to open and lay out its country picker.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((EditText) join.findViewById(R.id.phoneJoinPrivateEdtTxt)).setText("5550201234");
            join.findViewById(R.id.rightTxtVw).performClick();
            // The server records the code under "+15550201234", but only "5550201234" is typed;
            // the "+1" comes from the country picker's preset. The test waits until the server has
            // sent a code and the dialog with the pin boxes is showing.
            AppHarness.waitUntil(() -> app.server.lastCode("+15550201234") != null
                    && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pinOneEdtTxt) != null);
            // This dialog is kept so that the wait below can tell it apart from the confirmation
            // dialog that replaces it.
            Dialog codeDialog = ShadowDialog.getLatestDialog();
            String code = app.server.lastCode("+15550201234");
            // Each box receives one character of the code in order. A code such as "123456" puts
            // "1" in pinOne and "6" in pinSix.
            int[] boxes = {R.id.pinOneEdtTxt, R.id.pinTwoEdtTxt, R.id.pinThreeEdtTxt, R.id.pinFourEdtTxt, R.id.pinFiveEdtTxt, R.id.pinSixEdtTxt};
            for (int i = 0; i < boxes.length; i++) {
                ((EditText) codeDialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
            }
            // The test waits for a new dialog, not the code dialog, that carries ok_btn; this is
            // the join confirmation.
            AppHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != codeDialog && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            // Passing the join screen's result back lets the locations screen reload its list.
            returnResult(join, locations);

            assertEquals(List.of("loc-hmw"), subscribedIds(app));
            AppHarness.waitUntil(() -> listed(locations).contains("Harbor Medical Staff Wing"));
            assertTrue(listed(locations).contains("Harbor Medical Staff Wing"));
        }
    }

    @Test
    public void publicLocationFoundBySearchIsJoinedThenLeftBySwipe() throws Exception {
        try (AppHarness app = new AppHarness()) {
            SubscribedLocationActivity locations = openLocations(start(app, "hal@mail.example"));
            locations.findViewById(R.id.btnJoinPublicLocation).performClick();
            SubscribeNearbyPublicLocationActivity nearby = AppHarness.next(locations, SubscribeNearbyPublicLocationActivity.class);
            // The search field is clicked before text is set, as a user would tap it first.
            nearby.findViewById(R.id.etSearch).performClick();
            ((EditText) nearby.findViewById(R.id.etSearch)).setText("transit");
            RecyclerView found = nearby.findViewById(R.id.rvSearchOrgList);
            // Search results arrive from the server asynchronously, so the test waits for at least
            // one row.
            AppHarness.waitUntil(() -> found.getAdapter().getItemCount() > 0);
            // The first row is taken, and the assertion below expects loc-rts, so the server's
            // search for "transit" must rank that location first.
            ProfileJobsTest.row(found, 0).findViewById(R.id.locationSelected).performClick();
            nearby.findViewById(R.id.joinSelectedLocation).performClick();
            returnResult(nearby, locations);

            assertEquals(List.of("loc-rts"), subscribedIds(app));
            AppHarness.waitUntil(() -> listed(locations).contains("Riverton Transit Station"));
            assertTrue(listed(locations).contains("Riverton Transit Station"));

            // leftTxtVw opens the screen for leaving locations.
            locations.findViewById(R.id.leftTxtVw).performClick();
            UnSubscribeLocationActivity leave = AppHarness.next(locations, UnSubscribeLocationActivity.class);
            // Swiping row 0 asks for confirmation in an alert dialog; the positive button
            // confirms, and rightTxtVw then saves the change.
            swipeLeft(leave.findViewById(R.id.rvLocation), 0);
            press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            leave.findViewById(R.id.rightTxtVw).performClick();
            returnResult(leave, locations);

            assertEquals(List.of(), subscribedIds(app));
            // The list reloads after the result, so the test waits for the name to disappear.
            AppHarness.waitUntil(() -> !listed(locations).contains("Riverton Transit Station"));
            assertFalse(listed(locations).contains("Riverton Transit Station"));
        }
    }

    @Test
    public void newUserJoinsAPublicLocationFoundBySearchOnTheWayIn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = start(app, "kai@mail.example");
            // Opened as the notification permission screen opens it for a new user.
            Intent intent = new Intent(dashboard, JoinPublicLocationActivity.class).putExtra("COMINGFROM", "NOTIFIATIONPERMISSIONSCREEN");
            // The screen is built directly with the COMINGFROM extra instead of being reached
            // through the menu, which reproduces the entry point used for new users.
            JoinPublicLocationActivity join = Robolectric.buildActivity(JoinPublicLocationActivity.class, intent).setup().get();
            join.findViewById(R.id.etSearch).performClick();
            ((EditText) join.findViewById(R.id.etSearch)).setText("park");
            RecyclerView found = join.findViewById(R.id.rvSearchOrgList);
            AppHarness.waitUntil(() -> found.getAdapter().getItemCount() > 0);
            ProfileJobsTest.row(found, 0).findViewById(R.id.locationSelected).performClick();
            join.findViewById(R.id.joinSelectedLocation).performClick();
            // From this entry point, joining goes on to the dashboard instead of returning a
            // result; AppHarness.next fails if no dashboard is started.
            AppHarness.next(join, DashboardActivity.class);

            assertEquals(List.of("loc-rcp"), subscribedIds(app));
        }
    }

    @Test
    public void organizationProfileTitleIsSavedAndListed() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = start(app, "ivy@mail.example");
            // Joining with "NMS1002" gives the user both the organization and its middle school,
            // which the organization list shows.
            joinByCode(dashboard, "NMS1002");
            menuRow(dashboard, R.id.rl_organization_profiles);
            UserOrganzationProfileActivity organizations = AppHarness.next(dashboard, UserOrganzationProfileActivity.class);
            // The organization first, then the location, which on its own gives no rights over
            // several of the organization's locations.
            assertEquals(List.of("Northside School District", "Northside Middle School"), rows(organizations));
            // Row 0 is the organization, so the profile screen opened from it names the district.
            clickRow(organizations.findViewById(R.id.organization_list), 0);
            PrivateLocationActivity profile = AppHarness.next(organizations, PrivateLocationActivity.class);
            assertEquals("Northside School District", ((TextView) profile.findViewById(R.id.organizationNameTxt)).getText().toString());
            ((EditText) profile.findViewById(R.id.titleEdt)).setText("Teacher");
            profile.findViewById(R.id.txtSave).performClick();
            returnResult(profile, organizations);

            // The saved title is checked on the first organization in the server's profile.
            JSONObject organization = serverProfile(app).getJSONArray("organizations").getJSONObject(0);
            assertEquals("Teacher", organization.getJSONObject("profile").getString("title"));
            // The screens are reopened from the menu so the title must come back from saved data,
            // not from the old screen.
            menuRow(dashboard, R.id.rl_organization_profiles);
            UserOrganzationProfileActivity reopened = AppHarness.next(dashboard, UserOrganzationProfileActivity.class);
            clickRow(reopened.findViewById(R.id.organization_list), 0);
            PrivateLocationActivity again = AppHarness.next(reopened, PrivateLocationActivity.class);
            assertEquals("Teacher", ((EditText) again.findViewById(R.id.titleEdt)).getText().toString());
        }
    }

    @Test
    public void publicLocationEnteredIsSubscribedAndLeftWhenLocationIsTurnedOff() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = start(app, "jon@mail.example");
            // The device reports positions: first a mile away, then inside Riverton City Hall.
            dashboard.locationUpdated(LocationResult.create(Collections.singletonList(position(40.7270, -74.0060))));
            AppHarness.waitUntil(() -> !StaticConstant.userNearestLocation.isEmpty());
            dashboard.locationUpdated(LocationResult.create(Collections.singletonList(position(40.7129, -74.0061))));
            // Entering the location's area makes it a geofence subscription on the server, which
            // the test polls for.
            AppHarness.waitUntil(() -> geofenceIds(app).contains("loc-rch"));

            assertEquals(List.of("loc-rch"), geofenceIds(app));
            // The report tab now stands at the location, with its safety map a tap away.
            dashboard.findViewById(R.id.locationNameLinLay).performClick();
            dashboard.findViewById(R.id.safetyMapRel).performClick();
            SafetyMapActivity safetyMap = AppHarness.next(dashboard, SafetyMapActivity.class);
            assertEquals(safetyMap.getString(R.string.safety_map), ((TextView) safetyMap.findViewById(R.id.centerTxtVw)).getText().toString());
            // The map screen is handed the location's map file name through the CONTENT extra.
            assertEquals("loc-rch-map.pdf", safetyMap.getIntent().getStringExtra("CONTENT"));

            // The user declines to turn the device's location back on (the settings resolution).
            shadowOf(dashboard).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
            AppHarness.waitUntil(() -> geofenceIds(app).isEmpty());

            assertEquals(List.of(), geofenceIds(app));
        }
    }

    @Test
    public void adminPicksLocationsNotificationTypeAndRadiusForAnAlert() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The "NSD-ADMIN" code gives this user administrator rights over the organization.
            joinByCode(start(app, "max@mail.example"), "NSD-ADMIN");
            // The next start of the app loads the organization's own locations as well.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            DatabaseHelper database = DatabaseHelper.getInstance(splash);
            // This calls waitUntil at most three times and stops once loc-nms is in the database,
            // so a slow load gets more time without looping forever.
            for (int i = 0; i < 3 && database.getLocationByLocationId("loc-nms") == null; i++) {
                AppHarness.waitUntil(() -> database.getLocationByLocationId("loc-nms") != null);
            }
            // Advancing the main looper one second lets the splash screen move on to the
            // dashboard.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            DashboardActivity dashboard = AppHarness.next(splash, DashboardActivity.class);
            // At Northside High School the report tab offers its administrator the alerts.
            dashboard.locationUpdated(LocationResult.create(Collections.singletonList(position(40.7421, -73.9891))));
            // The admin view becomes visible only after the fix at the school has been handled,
            // which the test waits for.
            AppHarness.waitUntil(() -> dashboard.findViewById(R.id.adminViewLinLay).getVisibility() == View.VISIBLE);
            dashboard.findViewById(R.id.nonEmergencyDashFrameLay).performClick();
            SelectOrgLocationActivity select = AppHarness.next(dashboard, SelectOrgLocationActivity.class);
            RecyclerView list = select.findViewById(R.id.locationRcyView);
            // Both of the organization's locations, loc-nhs and loc-nms, must be listed before any
            // selection is made.
            AppHarness.waitUntil(() -> list.getAdapter().getItemCount() == 2);

            clickRow(list, 0);
            select.findViewById(R.id.rightTxtVw).performClick();
            // After a click on row 0, submitting still shows select_location_validation; only
            // select-all lets the flow continue.
            assertEquals(select.getString(R.string.select_location_validation), ShadowToast.getTextOfLatestToast());
            select.findViewById(R.id.selectAllCheckbox).performClick();
            select.findViewById(R.id.rightTxtVw).performClick();
            IncidentTypeActivity incidentTypes = AppHarness.next(select, IncidentTypeActivity.class);
            List<String> picked = new ArrayList<>();
            // The chosen locations are read from the App object, not from an intent, and are
            // sorted because their order is not fixed.
            for (LocationProfileRes location : ((App) select.getApplication()).getSelectedLocationsForAlert()) {
                picked.add(location.getLocationOrOrganizationId());
            }
            Collections.sort(picked);
            assertEquals(List.of("loc-nhs", "loc-nms"), picked);

            // On the alert form: the notification type and the radius switch, each picked on its
            // own screen and handed back.
            RecyclerView types = incidentTypes.findViewById(R.id.incidentRv);
            AppHarness.waitUntil(() -> types.getAdapter().getItemCount() > 0);
            clickRow(types, 0);
            MakeAnAlertActivity alert = AppHarness.next(incidentTypes, MakeAnAlertActivity.class);
            alert.findViewById(R.id.notificationTypeLinLay).performClick();
            NotificationTypeActivity notificationType = AppHarness.next(alert, NotificationTypeActivity.class);
            notificationType.findViewById(R.id.emergencyTxt).performClick();
            notificationType.findViewById(R.id.rightTxtVw).performClick();
            returnResult(notificationType, alert);
            assertEquals(alert.getString(R.string.category_emergency).toUpperCase(),
                    ((TextView) alert.findViewById(R.id.notificationTypeValueTxt)).getText().toString());
            // The radius is read before toggling so the test works from either starting state:
            // "on" must become "off", and "off" must become "on".
            String radius = ((TextView) alert.findViewById(R.id.radiusValueTxt)).getText().toString();
            alert.findViewById(R.id.radiusLinLay).performClick();
            AlertRadiusToggleActivity radiusToggle = AppHarness.next(alert, AlertRadiusToggleActivity.class);
            radiusToggle.findViewById(R.id.swAlerts).performClick();
            radiusToggle.findViewById(R.id.rightTxtVw).performClick();
            returnResult(radiusToggle, alert);
            assertEquals(alert.getString(radius.equals(alert.getString(R.string.on)) ? R.string.off : R.string.on),
                    ((TextView) alert.findViewById(R.id.radiusValueTxt)).getText().toString());
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * From the dashboard's menu: the subscribed locations, join private location, the code typed
     * into the code section, and the confirmation dialog's OK. Returns the locations screen.
     */
    static SubscribedLocationActivity joinByCode(DashboardActivity dashboard, String code) {
        // Used by other tests as well. It needs a dashboard that is already signed in and returns
        // the same locations screen that receives the join result.
        SubscribedLocationActivity locations = openLocations(dashboard);
        JoinPrivateLocationActivity join = openJoinPrivate(locations);
        join.findViewById(R.id.codeJoinPrivateRelLay).performClick();
        ((EditText) join.findViewById(R.id.codeJoinPrivateEdtTxt)).setText(code);
        join.findViewById(R.id.rightTxtVw).performClick();
        // A code join shows only the confirmation dialog with ok_btn; the phone join shows a pin
        // dialog first.
        AppHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Passing the result back makes the locations screen reload before callers check it.
        returnResult(join, locations);
        return locations;
    }

    /**
     * Opens the subscribed locations screen from the dashboard's side menu.
     */
    static SubscribedLocationActivity openLocations(DashboardActivity dashboard) {
        menuRow(dashboard, R.id.rl_subscribed_location);
        return AppHarness.next(dashboard, SubscribedLocationActivity.class);
    }

    /**
     * The join-private button on the locations screen starts JoinPrivateLocationActivity, which
     * AppHarness.next returns.
     */
    private static JoinPrivateLocationActivity openJoinPrivate(SubscribedLocationActivity locations) {
        locations.findViewById(R.id.btnJoinPrivateLocation).performClick();
        return AppHarness.next(locations, JoinPrivateLocationActivity.class);
    }

    /**
     * The location names the expandable list of the locations screen holds.
     */
    private static List<String> listed(SubscribedLocationActivity locations) {
        // Every child of every group is collected, and group rows themselves are left out; an
        // empty adapter gives an empty list. Children are cast to LocationProfileRes.
        ExpandableListAdapter adapter = ((ExpandableListView) locations.findViewById(R.id.locationExpandList)).getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                names.add(((LocationProfileRes) adapter.getChild(group, child)).getName());
            }
        }
        return names;
    }

    /**
     * The locations the server lists for the user, in order.
     */
    private static List<String> subscribedIds(AppHarness app) throws Exception {
        // Returns every location in the server's list, with or without a geofence.
        return ids(app, false);
    }

    /**
     * Checked exceptions are wrapped in AssertionError so this method can be called inside the
     * waitUntil lambdas, where subscribedIds cannot be.
     */
    private static List<String> geofenceIds(AppHarness app) {
        try {
            return ids(app, true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> ids(AppHarness app, boolean geofenceOnly) throws Exception {
        JSONArray subscribed = serverProfile(app).getJSONArray("locations");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < subscribed.length(); i++) {
            // When geofenceOnly is false the short-circuit means is_geofence is never read. When
            // it is true, every entry must carry the field, because getBoolean throws
            // JSONException if it is missing.
            if (!geofenceOnly || subscribed.getJSONObject(i).getBoolean("is_geofence")) {
                ids.add(subscribed.getJSONObject(i).getString("id"));
            }
        }
        return ids;
    }

    /**
     * Reads org_name from each row the adapter reports, using ProfileJobsTest.row to get the row's
     * view.
     */
    private static List<String> rows(UserOrganzationProfileActivity organizations) {
        RecyclerView list = organizations.findViewById(R.id.organization_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) ProfileJobsTest.row(list, i).findViewById(R.id.org_name)).getText().toString());
        }
        return names;
    }


    /**
     * Builds a "fused" fix with 10 m accuracy, timestamped now, to feed into
     * DashboardActivity.locationUpdated.
     */
    private static Location position(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
