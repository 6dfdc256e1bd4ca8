/*
 * Drives the dashboard through its real screens under Robolectric and checks which tabs,
 * fragments, texts and started screens result. Each test opens an AppHarness, signs in, or builds
 * an administrator's dashboard by joining with the admin code and restarting through
 * SplashActivity, then taps views with performClick. Because fragment swaps and network replies
 * arrive later, the main looper is idled or polled with waitUntil before anything is read. Started
 * screens are taken from the shadow's queue with getNextStartedActivity, which removes them, so
 * each check consumes exactly one start. The helpers at the end post alerts and reports over HTTP
 * with the signed-in user's token, as if another sender made them.
 */
package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.AppHarness.next;
import static com.ad.saferwatch.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.EmergencyIncidentTypeActivity;
import com.ad.saferwatch.activity.JoinPrivateLocationActivity;
import com.ad.saferwatch.activity.LanguageActivity;
import com.ad.saferwatch.activity.LiveVideoConfirmationActivity;
import com.ad.saferwatch.activity.MedicalProfileEditActivity;
import com.ad.saferwatch.activity.PhysicalPanicButtonDetailActivity;
import com.ad.saferwatch.activity.PreConfirmTipNonEmgLocationActivity;
import com.ad.saferwatch.activity.ResetPasswordActivity;
import com.ad.saferwatch.activity.SafetyMapActivity;
import com.ad.saferwatch.activity.SecurityCodeActivity;
import com.ad.saferwatch.activity.SelectOrgLocationActivity;
import com.ad.saferwatch.activity.SettingNotificationsActivity;
import com.ad.saferwatch.activity.SignUpLoginTypeActivity;
import com.ad.saferwatch.activity.ShareActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.ad.saferwatch.activity.StaffAssistIncidentTypeActivity;
import com.ad.saferwatch.activity.SubscribedLocationActivity;
import com.ad.saferwatch.activity.UserEmergencyContactActivity;
import com.ad.saferwatch.activity.UserOrganzationProfileActivity;
import com.ad.saferwatch.activity.UserPersonalRadiusActivity;
import com.ad.saferwatch.activity.UserProfileActivity;
import com.ad.saferwatch.activity.WebViewActivity;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.fragment.IntelFragment;
import com.ad.saferwatch.fragment.ReportFragment;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.StatusCodeManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dashboard and its tabs, from a user signed in through the real screens, against
 * the server stand-in. An administrator is made the way the app makes one: the Locations tab's
 * Join Private Location with the Northside School District's admin code.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @Test
    public void bottomMenuFollowsTheUsersRole() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // A plain user straight after sign-in has four bottom items, and the Report tab is
            // shown first.
            DashboardActivity dashboard = app.signIn("role@mail.example", "secret12");
            assertEquals(Arrays.asList(R.id.alert, R.id.tb_location, R.id.tb_menu, R.id.report), menuIds(dashboard));
            assertTrue(fragment(dashboard) instanceof ReportFragment);

            // The join changes the user's role, and the dashboard rebuilds its menu from the
            // handed-back result, inserting intel as the third item.
            joinWithCode(dashboard, "NSD-ADMIN");

            assertEquals(Arrays.asList(R.id.alert, R.id.tb_location, R.id.intel, R.id.tb_menu, R.id.report), menuIds(dashboard));
            tab(dashboard, R.id.intel);
            assertTrue(fragment(dashboard) instanceof IntelFragment);
        }
    }

    @Test
    public void locationsTabListsTheLocationsAndPicksOneForReporting() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = adminDashboard(app, "places@mail.example");
            tab(dashboard, R.id.tb_location);
            ExpandableListView list = dashboard.findViewById(R.id.locationExpandList);
            ExpandableListAdapter groups = list.getExpandableListAdapter();
            // The organization is the last group, so with three groups, for example, org is 2.
            int org = groups.getGroupCount() - 1;
            assertEquals("Northside School District", ((LocationProfileRes) groups.getGroup(org)).getName());
            assertEquals(Arrays.asList("Northside High School", "Northside Middle School"), children(groups, org));
            assertTrue(list.isGroupExpanded(org));

            // Expandable lists click by flat position, so the packed (group, child) position is
            // converted first; child 1 of the expanded org group sits just after child 0 in the
            // flat list.
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(org, 1)), 0);
            // Waits for the view as well as the fragment, because the drop-down text only exists
            // once the Report fragment has created its view.
            waitUntil(() -> fragment(dashboard) instanceof ReportFragment && fragment(dashboard).getView() != null);
            assertEquals("Northside Middle School", text(dashboard, R.id.locationDropDownTxt));
            // The tipster entry is visible once a location has been picked.
            assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tipsterRelLay).getVisibility());
        }
    }

    @Test
    public void reportTabLeadsEachWayToReportToItsScreen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = adminDashboard(app, "report@mail.example");
            tab(dashboard, R.id.tb_location);
            ExpandableListView list = dashboard.findViewById(R.id.locationExpandList);
            int org = list.getExpandableListAdapter().getGroupCount() - 1;
            // Child 0 is the high school, so every report below is made at that location.
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(org, 0)), 0);
            waitUntil(() -> fragment(dashboard) instanceof ReportFragment && fragment(dashboard).getView() != null);
            assertEquals("Northside High School", text(dashboard, R.id.locationDropDownTxt));

            // Tipster and non-emergency dialogs confirm with okBtn, while emergency and staff
            // assist use btnOk; the id has to match the dialog's own layout.
            assertEquals(PreConfirmTipNonEmgLocationActivity.class.getName(), afterDialog(dashboard, R.id.tipsterRelLay, R.id.okBtn));
            assertEquals(PreConfirmTipNonEmgLocationActivity.class.getName(), afterDialog(dashboard, R.id.nonEmergencyRelLay, R.id.okBtn));
            assertEquals(EmergencyIncidentTypeActivity.class.getName(), afterDialog(dashboard, R.id.emergencyRelLay, R.id.btnOk));
            assertEquals(StaffAssistIncidentTypeActivity.class.getName(), afterDialog(dashboard, R.id.staffAssistRelLay, R.id.btnOk));
            // These entries start their screens directly, with no dialog in between.
            assertEquals(LiveVideoConfirmationActivity.class.getName(), started(dashboard, R.id.liveVideoFrameLy));
            assertEquals(SelectOrgLocationActivity.class.getName(), started(dashboard, R.id.emergencyDashFrameLay));
            assertEquals(SelectOrgLocationActivity.class.getName(), started(dashboard, R.id.nonEmergencyDashFrameLay));

            // The number opens the dialer with ACTION_DIAL and a tel: URI rather than placing a
            // call.
            dashboard.findViewById(R.id.emergencyNoTxt).performClick();
            Intent dial = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(Uri.parse("tel:911"), dial.getData());

            // The popup holding these entries is opened again before each tap, and all three
            // entries lead to SafetyMapActivity.
            for (int entry : new int[]{R.id.safetyMapRel, R.id.contactInfoRel, R.id.emergencyProcedureRel}) {
                dashboard.findViewById(R.id.locationNameLinLay).performClick();
                assertEquals(SafetyMapActivity.class.getName(), started(dashboard, entry));
            }
            dashboard.findViewById(R.id.locationNameLinLay).performClick();
            assertEquals(SubscribedLocationActivity.class.getName(), started(dashboard, R.id.chooseNewLocationRelLay));
        }
    }

    @Test
    public void reportTabIgnoresTapsWhileTheLocationIsBeingFound() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = app.signIn("finding@mail.example", "secret12");
            // A fresh plain user has no location yet, so the drop-down keeps the finding-location
            // text once the fragment's view exists.
            waitUntil(() -> fragment(dashboard).getView() != null);
            assertEquals(dashboard.getString(R.string.finding_location), text(dashboard, R.id.locationDropDownTxt));

            // The tap has to be ignored: the popup stays GONE and the start queue stays empty,
            // which the assertNull proves.
            dashboard.findViewById(R.id.locationNameLinLay).performClick();

            assertEquals(View.GONE, dashboard.findViewById(R.id.locationPopupRelLay).getVisibility());
            assertNull(shadowOf(dashboard).getNextStartedActivity());
        }
    }

    @Test
    public void alertsTabShowsTheFeedPagedAndRefreshed() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = adminDashboard(app, "alerts@mail.example");
            // Nine alerts at the high school, so that the first page cannot hold them all.
            for (int i = 1; i <= 9; i++) {
                sendAlert(dashboard, "Storm " + i);
            }
            tab(dashboard, R.id.alert);
            // "All Locations" asks for the alerts around the device, whose position is not known here
            waitUntil(() -> dashboard.findViewById(R.id.defaultMessageRelLay).getVisibility() == View.VISIBLE);
            assertEquals(dashboard.getString(R.string.str_all_locations), text(dashboard, R.id.locationDropDownTxt));

            dashboard.findViewById(R.id.locationNameLinLay).performClick();
            // Advances the main looper clock 100 ms so that delayed posts for the picker run
            // before its rows are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView picker = dashboard.findViewById(R.id.locationNameRv);
            // Rows come in this order: the organization, All Locations, then Choose location.
            assertEquals(Arrays.asList("Northside School District", dashboard.getString(R.string.str_all_locations),
                    dashboard.getString(R.string.tv_Choose_location)), rowTexts(picker, R.id.locationNameTxt));
            picker.getChildAt(0).performClick();
            RecyclerView feed = dashboard.findViewById(R.id.alertRv);
            // The first page holds 7 of the 9 alerts, newest first, which is why Storm 9 is at the
            // top.
            waitUntil(() -> feed.getAdapter().getItemCount() == 7);
            assertEquals(7, feed.getAdapter().getItemCount());
            assertTrue(texts(feed.getChildAt(0)).contains("Storm 9"));

            // Scrolling to the last loaded row, index 6, asks for the next page, which adds the
            // remaining 2: 7 + 2 = 9.
            feed.scrollToPosition(6);
            waitUntil(() -> feed.getAdapter().getItemCount() == 9);
            assertEquals(9, feed.getAdapter().getItemCount());

            // After a new alert, the refresh reloads from the first page, so the count drops back
            // to 7 and the newest alert, Fresh news, leads.
            sendAlert(dashboard, "Fresh news");
            SwipeRefreshLayout pull = dashboard.findViewById(R.id.alertSwipeRefreshLayout);
            refreshListener(pull).onRefresh();
            waitUntil(() -> feed.getAdapter().getItemCount() == 7);
            // Scrolling to the top and idling lays out row 0, so getChildAt(0) is the first item
            // rather than whichever row was on screen.
            feed.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(feed.getChildAt(0)).contains("Fresh news"));

            // the map of alerts: Google Maps does not run here, so the map view shows without a map
            dashboard.findViewById(R.id.mapBtn).performClick();
            // Map mode shows the map container and hides the swipe-refresh list.
            assertEquals(View.VISIBLE, dashboard.findViewById(R.id.mapLinLay).getVisibility());
            assertEquals(View.GONE, pull.getVisibility());
            dashboard.findViewById(R.id.listBtn).performClick();
            assertEquals(View.GONE, dashboard.findViewById(R.id.mapLinLay).getVisibility());
            // Going back to the list reloads the first page, so this waits for 7 rows and a
            // visible refresh layout together.
            waitUntil(() -> feed.getAdapter().getItemCount() == 7 && pull.getVisibility() == View.VISIBLE);
            assertEquals(7, feed.getAdapter().getItemCount());
        }
    }

    @Test
    public void intelTabShowsTheOrganizationsReportsPagedAndByCategory() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = adminDashboard(app, "intel@mail.example");
            // 31 category-1 tips and one category-2 report make 32 in all, which is more than one
            // page of 30.
            for (int i = 1; i <= 31; i++) {
                report(dashboard, 1, "org-nsd-it-1", "Tip " + i);
            }
            report(dashboard, 2, "org-nsd-it-13", "Road closed");
            tab(dashboard, R.id.intel);
            assertEquals("Northside School District", text(dashboard, R.id.locationDropDownTxt));
            RecyclerView feed = dashboard.findViewById(R.id.intelRv);
            waitUntil(() -> feed.getAdapter().getItemCount() == 30);
            assertEquals(30, feed.getAdapter().getItemCount());

            // Scrolling to index 29, the last row of the first page, loads the remaining 2: 30 + 2
            // = 32.
            feed.scrollToPosition(29);
            waitUntil(() -> feed.getAdapter().getItemCount() == 32);
            assertEquals(32, feed.getAdapter().getItemCount());

            // The non-emergency button narrows the feed to the single category-2 report, whose row
            // shows TRAFFIC.
            dashboard.findViewById(R.id.nonEmergencyBtn).performClick();
            waitUntil(() -> feed.getAdapter().getItemCount() == 1);
            assertEquals(1, feed.getAdapter().getItemCount());
            assertTrue(texts(feed.getChildAt(0)).contains("TRAFFIC"));

            dashboard.findViewById(R.id.locationNameLinLay).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView picker = dashboard.findViewById(R.id.locationNameRv);
            // The intel picker has no All Locations row, so its second row is Choose location, and
            // that row opens SubscribedLocationActivity.
            assertEquals(Arrays.asList("Northside School District", dashboard.getString(R.string.tv_Choose_location)),
                    rowTexts(picker, R.id.locationNameTxt));
            picker.getChildAt(1).performClick();
            assertEquals(SubscribedLocationActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void menuTabOpensEachOfItsScreens() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = app.signIn("menu@mail.example", "secret12");
            tab(dashboard, R.id.tb_menu);
            // The name shown on the menu tab comes from the signed-in user's profile.
            assertEquals("Test User", text(dashboard, R.id.txt_user_name));

            // Each entry must start its own screen; started consumes one start each, so a missing
            // start would fail this line instead of shifting every later check.
            assertEquals(UserProfileActivity.class.getName(), started(dashboard, R.id.rl_view_profile));
            assertEquals(UserEmergencyContactActivity.class.getName(), started(dashboard, R.id.rl_emergency_contact));
            assertEquals(UserPersonalRadiusActivity.class.getName(), started(dashboard, R.id.rl_personal_radius));
            assertEquals(SubscribedLocationActivity.class.getName(), started(dashboard, R.id.rl_subscribed_location));
            assertEquals(UserOrganzationProfileActivity.class.getName(), started(dashboard, R.id.rl_organization_profiles));
            assertEquals(PhysicalPanicButtonDetailActivity.class.getName(), started(dashboard, R.id.rl_panic_button));
            assertEquals(ShareActivity.class.getName(), started(dashboard, R.id.rl_share));
            assertEquals(LanguageActivity.class.getName(), started(dashboard, R.id.menu_language));
            assertEquals(SettingNotificationsActivity.class.getName(), started(dashboard, R.id.menu_notification));
            assertEquals(ResetPasswordActivity.class.getName(), started(dashboard, R.id.menu_password));
            assertEquals(SecurityCodeActivity.class.getName(), started(dashboard, R.id.menu_security_pin));

            // Each page is checked by the URL loaded into its WebView and by its header, which is
            // the string resource in upper case.
            assertWebPage(dashboard, R.id.menu_about, R.string.about, "https://app.example");
            assertWebPage(dashboard, R.id.menu_safety_resources, R.string.tv_personal_safety, "https://alerts.app.example/personal");
            assertWebPage(dashboard, R.id.menu_faq, R.string.tv_faqs, "https://support.app.example");
            assertWebPage(dashboard, R.id.menu_contact_support, R.string.contact, "https://alerts.app.example/contact");
            assertWebPage(dashboard, R.id.menu_legal, R.string.term_and_services, "https://alerts.app.example/legal");

            dashboard.findViewById(R.id.rl_emergency_profile).performClick();
            Dialog pin = ShadowDialog.getLatestDialog();
            ((EditText) pin.findViewById(R.id.pinEdt)).setText("1234");
            pin.findViewById(R.id.okBtn).performClick();
            waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
            assertEquals(MedicalProfileEditActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aNotificationOpenedWhenSignedOutLeadsToSignIn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Built without signing in; the COMINGFROM extra marks the start as coming from a
            // notification.
            Intent notification = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("COMINGFROM", "NOTIFICATION");
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, notification).setup().get();

            next(dashboard, SignUpLoginTypeActivity.class);
        }
    }

    @Test
    public void emergencyProfileRefusesAnEmptyOrWrongPin() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = app.signIn("pin@mail.example", "secret12");
            tab(dashboard, R.id.tb_menu);
            dashboard.findViewById(R.id.rl_emergency_profile).performClick();
            Dialog pin = ShadowDialog.getLatestDialog();

            // An empty PIN is refused locally with a toast, and the dialog stays open.
            pin.findViewById(R.id.okBtn).performClick();
            assertEquals("Please enter pin number", ShadowToast.getTextOfLatestToast());
            assertTrue(pin.isShowing());

            ((EditText) pin.findViewById(R.id.pinEdt)).setText("9876");
            // A wrong PIN gets the message StatusCodeManager gives for status 803; it is looked
            // for anywhere in the visible view tree, since the shown code does not say which view
            // holds it.
            pin.findViewById(R.id.okBtn).performClick();
            String refusal = StatusCodeManager.getMessageUsingStatusCode(dashboard, 803);
            waitUntil(() -> texts(dashboard.getWindow().getDecorView()).contains(refusal));
            assertTrue(texts(dashboard.getWindow().getDecorView()).contains(refusal));
            assertNull(shadowOf(dashboard).getNextStartedActivity());
        }
    }

    // ------------------------------------------------------------------ steps through the screens

    /**
     * A user signed in, made administrator of the Northside School District with its admin code
     * (joinWithCode), then the app started again (SplashActivity), which downloads the
     * organization's locations; returns the dashboard of that start.
     */
    private static DashboardActivity adminDashboard(AppHarness app, String email) throws Exception {
        // The role has to change before the restart so that the splash downloads the
        // organization's locations for an administrator.
        joinWithCode(app.signIn(email, "secret12"), "NSD-ADMIN");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two stored locations for org-nsd mean the download has finished and been written
        // locally.
        waitUntil(() -> DatabaseHelper.getInstance(splash).getLocationListByOrgId("org-nsd").size() == 2);
        // Advances the clock one second so that any delayed step of the splash runs before the
        // next screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash, DashboardActivity.class);
    }

    /**
     * Locations tab, Join Private Location, the code typed and joined, the confirmation's OK; the
     * result handed back to the dashboard.
     */
    private static void joinWithCode(DashboardActivity dashboard, String code) {
        tab(dashboard, R.id.tb_location);
        dashboard.findViewById(R.id.btnJoinPrivateLocation).performClick();
        // The intent is kept, because receiveResult below matches the result to this request by
        // its intent.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        JoinPrivateLocationActivity join = Robolectric.buildActivity(JoinPrivateLocationActivity.class, intent).setup().get();
        // Tapping the code entry comes before typing, which reveals the code field.
        join.findViewById(R.id.codeJoinPrivateRelLay).performClick();
        ((EditText) join.findViewById(R.id.codeJoinPrivateEdtTxt)).setText(code);
        // rightTxtVw submits the code; the confirmation dialog arrives only after the server
        // replies, and it uses ok_btn rather than okBtn.
        join.findViewById(R.id.rightTxtVw).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // OK on the confirmation has to finish the join screen, because its result is read next.
        assertTrue(join.isFinishing());
        // Robolectric does not hand results between separately built activities, so the join's
        // result code and data are delivered to the dashboard by hand.
        shadowOf(dashboard).receiveResult(intent, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the bottom item's view by its menu id, then idles so the fragment transaction is
     * committed before anything is read.
     */
    static void tab(DashboardActivity dashboard, int item) {
        dashboard.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment fragment(DashboardActivity dashboard) {
        // Whatever fragment currently fills the dashboard's container, or null if none has been
        // added yet.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static List<Integer> menuIds(DashboardActivity dashboard) {
        // Item ids in menu order, so the assertions check both which tabs exist and where they
        // stand.
        Menu menu = ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            ids.add(menu.getItem(i).getItemId());
        }
        return ids;
    }

    /**
     * The screen the dashboard starts when the view is tapped.
     */
    private static String started(Activity from, int view) {
        from.findViewById(view).performClick();
        // Peeking waits without consuming the start; the get that follows then removes it from the
        // queue.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The screen started by the OK of the dialog that the tap on the view shows.
     */
    private static String afterDialog(Activity from, int view, int ok) {
        from.findViewById(view).performClick();
        // The tap has to open a dialog, and the latest one created is taken to be it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The OK button is looked up in the dialog's window, but the started screen is read from
        // the activity's queue.
        return started(dialog.getWindow().getDecorView(), ok, from);
    }

    private static String started(View root, int button, Activity from) {
        root.findViewById(button).performClick();
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void assertWebPage(DashboardActivity dashboard, int entry, int header, String url) {
        dashboard.findViewById(entry).performClick();
        WebViewActivity page = next(dashboard, WebViewActivity.class);
        // The shadow records the last URL loaded into the page's WebView.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The header is expected to be the string resource in upper case, using the default
        // locale.
        assertEquals(dashboard.getString(header).toUpperCase(), text(page, R.id.commonHeaderTxtVw));
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        // what the pull gesture calls
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
    }

    static List<String> children(ExpandableListAdapter adapter, int group) {
        List<String> names = new ArrayList<>();
        // Names of the group's children in adapter order; every child has to be a
        // LocationProfileRes, or the cast throws.
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            names.add(((LocationProfileRes) adapter.getChild(group, i)).getName());
        }
        return names;
    }

    private static List<String> rowTexts(RecyclerView list, int field) {
        List<String> rows = new ArrayList<>();
        // Only rows that are laid out are counted, not every item in the adapter, which is why the
        // callers idle before reading.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(field)).getText().toString());
        }
        return rows;
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // isShown also checks the ancestors' visibility, so text inside hidden containers is left
        // out.
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('\n');
        }
        // Depth-first collection puts each shown TextView's text on its own line, so contains
        // finds a message anywhere in the tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    // ------------------------------------------------------------------ what others send meanwhile

    /**
     * An alert that the administrator sends from elsewhere (the command center) to the high school.
     */
    private static void sendAlert(Activity screen, String description) throws IOException {
        // Category 2 sent as the organization, with submit_type 1; the description goes into the
        // JSON string as-is, so callers pass text without quotes or backslashes.
        post(screen, "reportadminalert", "{\"location_id\":\"loc-nhs\",\"category\":2,\"incident_id\":\"org-nsd-it-12\","
                + "\"alert_description\":\"" + description + "\",\"submit_as\":{\"submit_type\":1,\"id\":\"org-nsd\","
                + "\"name\":\"Northside School District\"}}");
    }

    /**
     * A report of the category made at the high school from another device of the user.
     */
    private static void report(Activity screen, int category, String incident, String description) throws IOException {
        // The category is written as a bare JSON number and the incident id as a string.
        post(screen, "reportalert", "{\"location_id\":\"loc-nhs\",\"category\":" + category + ",\"incident_id\":\"" + incident
                + "\",\"alert_description\":\"" + description + "\"}");
    }

    private static void post(Activity screen, String endpoint, String body) throws IOException {
        // The URL is passed through APIClient.resolveUrl before the connection is opened.
        HttpURLConnection connection = (HttpURLConnection) new URL(APIClient.resolveUrl("https://api.example/latest/" + endpoint)).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        // The signed-in user's token is sent as the whole Authorization header, so a user must
        // already be signed in on that screen's context.
        connection.setRequestProperty("Authorization", JUser.getInstance(screen).userProfile.userDetail.getToken());
        connection.setDoOutput(true);
        // Setting doOutput before writing makes this a request with a body; getInputStream then
        // sends it and throws IOException on an HTTP error status.
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The reply has to report status_code 200, and the reply itself becomes the failure
            // message.
            assertTrue(reply, reply.contains("\"status_code\":200"));
        }
    }
}
