/*
 * Drives the app's alert features end to end under Robolectric, checking both what the screens
 * show and what the server returns over its JSON API. Each test opens an AppHarness in
 * try-with-resources and signs the app's user in through the real screens. The user then joins a
 * location by code and moves through activities by clicking views, using AppHarness.next to get
 * each started child and back to pass its result to the parent. Other users exist only as tokens
 * made by plain HTTP calls in device, and alert posts alerts with such a token. waitUntil guards
 * every step that depends on a network reply.
 */
package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.AppHarness.next;
import static com.ad.saferwatch.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.AlertHelpfulRecievedActivity;
import com.ad.saferwatch.activity.AlertRadiusToggleActivity;
import com.ad.saferwatch.activity.AlertStatusActivity;
import com.ad.saferwatch.activity.AlertViewUpdateActivity;
import com.ad.saferwatch.activity.ChooseAlertSubmitAsActivity;
import com.ad.saferwatch.activity.CommentsActivity;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.GalleryActivity;
import com.ad.saferwatch.activity.IncidentTypeActivity;
import com.ad.saferwatch.activity.JoinPrivateLocationActivity;
import com.ad.saferwatch.activity.MakeAnAlertActivity;
import com.ad.saferwatch.activity.SelectOrgLocationActivity;
import com.ad.saferwatch.activity.SelectRecipientActivity;
import com.ad.saferwatch.activity.SingleAlertActivity;
import com.ad.saferwatch.activity.UserGeofenceRadiusActivity;
import com.ad.saferwatch.activity.ViewCommentsActivity;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The alert jobs at Northside High School. The user of the app joins it on the join-private
 * screen: with the district's admin code (NSD-ADMIN) as an administrator, with the school's code
 * (NHS1001) as a member. Other people are other devices: they sign up and act through the
 * stand-in's web service. An alert is opened as the intel screens open it, by its id (the feed
 * opens it from the map's info window, which does not draw here).
 */
@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {

    /**
     * Incident id sent by alert() and expected back on an alert made through the screens, where
     * row 3 of the type list reads WEATHER.
     */
    private static final String WEATHER = "org-nsd-it-12";

    /**
     * Builds an alert through the make screen in a fixed order. Each sub-screen is closed with its
     * right-hand button and its result handed back by back() before the next row is tapped,
     * because the make screen only learns a choice from that result. The server's own feed is then
     * read to check what each choice turned into.
     */
    @Test
    public void adminMakesAnAlertThatStandsInTheFeed() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = joined(app, "ada@mail.example", "NSD-ADMIN");
            MakeAnAlertActivity make = makeAnAlert(dashboard, 3);
            assertEquals("WEATHER", text(make, R.id.alertTypeValueTxt));
            type(make, R.id.alertDescribtionEdt, "Storm coming at noon");
            // Installed before the location screen opens, since that screen puts markers on a map
            // and needs their icons.
            ProfileJobsTest.mapRenderer();
            make.findViewById(R.id.incidentLocationLinLay).performClick();
            UserGeofenceRadiusActivity where = next(make, UserGeofenceRadiusActivity.class);
            where.findViewById(R.id.unKnownLocationLinLay).performClick();
            where.findViewById(R.id.rightTxtVw).performClick();
            back(make, where);
            make.findViewById(R.id.radiusLinLay).performClick();
            AlertRadiusToggleActivity radius = next(make, AlertRadiusToggleActivity.class);
            ((ToggleButton) radius.findViewById(R.id.swAlerts)).setChecked(true);
            radius.findViewById(R.id.rightTxtVw).performClick();
            back(make, radius);
            make.findViewById(R.id.recipientLinLay).performClick();
            SelectRecipientActivity recipients = next(make, SelectRecipientActivity.class);
            // The recipient list is filled from the server, so the done tap waits for rows; the
            // check at the end expects the two user types it returns.
            waitUntil(() -> ((RecyclerView) recipients.findViewById(R.id.userTypeRcyView)).getAdapter().getItemCount() > 0);
            recipients.findViewById(R.id.rightTxtVw).performClick();
            back(make, recipients);
            make.findViewById(R.id.submitUsLinLay).performClick();
            ChooseAlertSubmitAsActivity submitAs = next(make, ChooseAlertSubmitAsActivity.class);
            // Row 1 of the submit-as list is the one that comes back as loc-nhs in the check
            // below.
            row(submitAs.findViewById(R.id.locationRcyView), 1).performClick();
            submitAs.findViewById(R.id.rightTxtVw).performClick();
            back(make, submitAs);
            make.findViewById(R.id.submitNotificationBtn).performClick();
            // The submit tap opens a confirmation dialog; the alert is only sent from its positive
            // button.
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveDialogTxtVw).performClick();
            // The make screen finishes only after the send, so the feed read below already
            // includes the new alert.
            waitUntil(make::isFinishing);
            RecyclerView feed = feedOfOne(dashboard);

            assertTrue(texts(row(feed, 0)).contains("Active: Storm coming at noon"));
            // A POST with the location in the body returns that location's alerts; index 0 is the
            // one just made, as it is the only one.
            JsonObject made = rest(app, "POST", "getalertfeeds", token(dashboard), o("location_id", "loc-nhs")).getAsJsonArray("alerts").get(0).getAsJsonObject();
            assertEquals(WEATHER, made.getAsJsonObject("incident").get("id").getAsString());
            assertEquals("loc-nhs", made.getAsJsonObject("submit_as").get("id").getAsString());
            // True because the toggle on the radius screen was checked above.
            assertTrue(made.get("is_geofence_alert").getAsBoolean());
            assertEquals(2, made.getAsJsonArray("user_type_ids_obj").size());
        }
    }

    /**
     * A description of one space counts as empty: the send is refused with a snackbar and the
     * screen stays open.
     */
    @Test
    public void anAlertWithoutADescriptionIsNotSent() throws Exception {
        try (AppHarness app = new AppHarness()) {
            MakeAnAlertActivity make = makeAnAlert(joined(app, "ada@mail.example", "NSD-ADMIN"), 3);
            type(make, R.id.alertDescribtionEdt, " ");
            make.findViewById(R.id.submitNotificationBtn).performClick();
            // The snackbar may appear after the click returns, so its text is awaited before it is
            // compared.
            waitUntil(() -> snackbar(make) != null);

            assertEquals(make.getString(R.string.description_mand), snackbar(make));
            assertFalse(make.isFinishing());
        }
    }

    /**
     * The alert comes from another user's token, with two media entries. Tapping received and then
     * helpful changes the colour of each label, which is the only sign the screen gives, and the
     * server's counts must each reach 1.
     */
    @Test
    public void memberReadsAnAlertAndMarksItReceivedAndHelpful() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String olga = admin(app, "olga@mail.example");
            String alertId = alert(app, olga, "Storm coming at noon", media());
            SingleAlertActivity single = open(joined(app, "mia@mail.example", "NHS1001"), alertId);

            assertEquals("Weather", text(single, R.id.alertTypeTxt));
            assertEquals("Active: Storm coming at noon", text(single, R.id.alertStatusTxt));
            // One page per entry in media(), so 2.
            assertEquals(2, ((ViewPager) single.findViewById(R.id.mediaViewPager)).getAdapter().getCount());
            assertEquals("100 North Ave, Riverton", text(single, R.id.addressTxt).trim());
            single.findViewById(R.id.llRecievedContainer).performClick();
            waitUntil(() -> received(single));
            single.findViewById(R.id.llHelpfulContainer).performClick();
            // The helpful mark shows as a colour change on its label, awaited the same way
            // received() tests the received label.
            waitUntil(() -> ((TextView) single.findViewById(R.id.txtHelpful)).getCurrentTextColor() == single.getColor(R.color.color_0F75BC));
            single.findViewById(R.id.shareImg).performClick();

            JsonObject seen = server(app, olga, alertId);
            assertEquals(1, seen.get("received_count").getAsInt());
            assertEquals(1, seen.get("helpful_count").getAsInt());
            assertTrue(received(single));
            // The share tap starts a chooser; Intent.createChooser puts the real share intent
            // under EXTRA_INTENT, and its text is the alert's link.
            Intent share = shadowOf(single).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://alerts.example/1001", share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /**
     * Angle brackets and an ampersand in a description must show as typed, in the feed row and on
     * the alert screen alike, not be read as markup.
     */
    @Test
    public void anAlertsDescriptionShowsAsItWasWritten() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String alertId = alert(app, admin(app, "olga@mail.example"), "Meet at door <B> & gate 3", new JsonArray());
            DashboardActivity dashboard = joined(app, "mia@mail.example", "NHS1001");

            assertTrue(texts(row(feedOfOne(dashboard), 0)).contains("Active: Meet at door <B> & gate 3"));
            assertEquals("Active: Meet at door <B> & gate 3", text(open(dashboard, alertId), R.id.alertStatusTxt));
        }
    }

    /**
     * Row 1 of the language dialog is the one the server answers with an [es] prefix on every
     * translated text. The screen is awaited until the type label carries that prefix.
     */
    @Test
    public void anAlertIsTranslatedIntoTheChosenLanguage() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String alertId = alert(app, admin(app, "olga@mail.example"), "Storm coming at noon", new JsonArray());
            SingleAlertActivity single = open(joined(app, "mia@mail.example", "NHS1001"), alertId);
            single.findViewById(R.id.llBtnTranslateAlert).performClick();
            Dialog languages = ShadowDialog.getLatestDialog();
            row(languages.findViewById(R.id.recyclerView), 1).performClick();
            languages.findViewById(R.id.btnTranslate).performClick();
            waitUntil(() -> text(single, R.id.alertTypeTxt).startsWith("[es]"));

            assertEquals("[es] Weather", text(single, R.id.alertTypeTxt));
            // the screen is rebuilt in the language chosen, its own texts too
            assertEquals("Activa: [es] Storm coming at noon", text(single, R.id.alertStatusTxt));
        }
    }

    /**
     * The update starts from the feed row's more menu rather than the alert screen. Choosing
     * Resolved and sending makes the server hold status 6, and the feed row gains a view-update
     * count of 1. The updates list then holds the original text and the update, both shown with
     * the new status.
     */
    @Test
    public void adminUpdatesAnAlertWithANewStatus() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = joined(app, "ada@mail.example", "NSD-ADMIN");
            String alertId = alert(app, token(dashboard), "Storm coming at noon", new JsonArray());
            RecyclerView feed = feedOfOne(dashboard);
            row(feed, 0).findViewById(R.id.moreImg).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.makeUpdateLinLay).performClick();
            MakeAnAlertActivity update = next(dashboard, MakeAnAlertActivity.class);
            update.findViewById(R.id.statusLinLay).performClick();
            AlertStatusActivity status = next(update, AlertStatusActivity.class);
            status.findViewById(R.id.resolvedTxt).performClick();
            status.findViewById(R.id.rightTxtVw).performClick();
            back(update, status);
            type(update, R.id.alertDescribtionEdt, "Roads are clear again");
            update.findViewById(R.id.submitNotificationBtn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveDialogTxtVw).performClick();
            // The update screen finishes after the confirmed send; back() waits for that, then
            // hands its result to the dashboard.
            back(dashboard, update);
            // The button text is the btn_view_update string followed by the number of updates,
            // here " (1)".
            assertTrue(texts(row(feed, 0)).contains(dashboard.getString(R.string.btn_view_update) + " (1)"));
            SingleAlertActivity single = open(dashboard, alertId);
            single.findViewById(R.id.viewUpdateLinLay).performClick();
            AlertViewUpdateActivity updates = next(single, AlertViewUpdateActivity.class);
            RecyclerView list = updates.findViewById(R.id.alertUpdateRv);
            // Two rows: the alert itself and its one update.
            waitUntil(() -> list.getAdapter().getItemCount() == 2);

            assertEquals(6, server(app, token(dashboard), alertId).get("alert_status").getAsInt());
            assertTrue(texts(row(list, 0)).contains("Resolved: Storm coming at noon"));
            assertTrue(texts(row(list, 1)).contains("Resolved: Roads are clear again"));
        }
    }

    /**
     * An update with a description but no status chosen is refused with the alert_status_man
     * snackbar, and the server's update count stays 0.
     */
    @Test
    public void anUpdateWithoutANewStatusIsNotSent() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = joined(app, "ada@mail.example", "NSD-ADMIN");
            String alertId = alert(app, token(dashboard), "Storm coming at noon", new JsonArray());
            MakeAnAlertActivity update = makeAnUpdate(open(dashboard, alertId));
            type(update, R.id.alertDescribtionEdt, "Roads are clear again");
            update.findViewById(R.id.submitNotificationBtn).performClick();
            waitUntil(() -> snackbar(update) != null);

            assertEquals(update.getString(R.string.alert_status_man), snackbar(update));
            assertEquals(0, server(app, token(dashboard), alertId).get("updates_count").getAsInt());
        }
    }

    /**
     * Archiving runs through the more menu, then the archive row, then a confirmation dialog; once
     * it is done the location's feed on the server is empty.
     */
    @Test
    public void adminArchivesAnAlert() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = joined(app, "ada@mail.example", "NSD-ADMIN");
            String alertId = alert(app, token(dashboard), "Storm coming at noon", new JsonArray());
            SingleAlertActivity single = open(dashboard, alertId);
            single.findViewById(R.id.moreImg).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.archiveLinLay).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveDialogTxtVw).performClick();
            waitUntil(single::isFinishing);

            assertTrue(single.isFinishing());
            JsonObject feed = rest(app, "POST", "getalertfeeds", token(dashboard), o("location_id", "loc-nhs"));
            assertEquals(0, feed.getAsJsonArray("alerts").size());
        }
    }

    /**
     * The comment screen keeps send disabled until there is text. The test first sends while the
     * server is stopped and checks that send is enabled again. It then restarts the server,
     * attaches a photo through the gallery result and sends again, after which the server must
     * hold the text, location and an image key whose file is stored.
     */
    @Test
    public void memberCommentsOnAnAlertWithAPhoto() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String alertId = alert(app, admin(app, "olga@mail.example"), "Storm coming at noon", new JsonArray());
            SingleAlertActivity single = open(joined(app, "mia@mail.example", "NHS1001"), alertId);
            single.findViewById(R.id.viewCommentLinLay).performClick();
            CommentsActivity comment = next(single, CommentsActivity.class);
            assertFalse(comment.findViewById(R.id.sendBtn).isEnabled());
            type(comment, R.id.commentEdtVw, "Buses are running late");
            // A send that cannot reach the server leaves send on for another try.
            int port = app.server.getPort();
            app.server.stop();
            comment.findViewById(R.id.sendBtn).performClick();
            waitUntil(() -> comment.findViewById(R.id.sendBtn).isEnabled());
            assertTrue(comment.findViewById(R.id.sendBtn).isEnabled());
            app.server.start(port);
            // Granted before the picker tap, so the chooser opens without a permission prompt.
            shadowOf(comment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            comment.findViewById(R.id.pickImageVideo).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.chooseLibraryTxt).performClick();
            Intent gallery = shadowOf(comment).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
            File photo = new File(comment.getCacheDir(), "bus.jpg");
            // Only the file's path is handed back to the screen; a tiny file is enough to give it
            // something to upload.
            Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
            // The result mirrors what GalleryActivity returns: parallel arrays of paths and types,
            // one entry each here.
            shadowOf(comment).receiveResult(gallery, Activity.RESULT_OK, new Intent()
                    .putExtra("FILEPATH", new String[]{photo.getPath()}).putExtra("FILETYPE", new String[]{"image"}));
            comment.findViewById(R.id.sendBtn).performClick();
            // A successful send ends in an AlertDialog, which is awaited until it is showing
            // before its positive button is pressed.
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the work the dialog button posts, which finishes the comment screen checked
            // next.
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(comment.isFinishing());
            JsonObject comments = rest(app, "POST", "getcomments", token(single), o("alert_id", alertId));
            JsonObject first = comments.getAsJsonArray("comments").get(0).getAsJsonObject();
            assertEquals("Buses are running late", first.get("comment_text").getAsString());
            assertEquals("loc-nhs", first.get("location_id").getAsString());
            // The upload of the photo may end after the comment is stored, so the key is read here
            // and its file awaited below.
            String key = first.get("image_key").getAsString();
            waitUntil(() -> stored(app, key));
            assertTrue("the photo is in the media storage under the comment's key", stored(app, key));
        }
    }

    /**
     * Thirty-two comments are posted through the server before the screen opens. The first page
     * holds 30, newest first, so row 0 is "Comment 32". Bringing row 29 into view loads the rest,
     * until getPageKey() is null, and row 31 is then the oldest comment.
     */
    @Test
    public void adminReadsTheCommentsPageByPage() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = joined(app, "ada@mail.example", "NSD-ADMIN");
            String alertId = alert(app, token(dashboard), "Storm coming at noon", new JsonArray());
            String member = member(app, "mia@mail.example");
            for (int i = 1; i <= 32; i++) {
                rest(app, "POST", "submitalertcomment", member, o("alert_id", alertId, "comment_text", "Comment " + i, "location_id", "loc-nhs"));
            }
            SingleAlertActivity single = open(dashboard, alertId);
            single.findViewById(R.id.viewCommentLinLay).performClick();
            ViewCommentsActivity comments = next(single, ViewCommentsActivity.class);
            RecyclerView list = comments.findViewById(R.id.commentRv);
            waitUntil(() -> list.getAdapter().getItemCount() == 30);
            assertTrue(texts(row(list, 0)).contains("Comment 32"));
            list.scrollToPosition(29);
            // Called for its layout: after the scroll, laying the list out binds row 29, the last
            // row of the first page, and the next page is expected to load from there.
            row(list, 29);
            waitUntil(() -> list.getAdapter().getItemCount() == 32 && comments.getPageKey() == null);

            assertTrue(texts(row(list, 31)).contains("Comment 1"));
        }
    }

    /**
     * A comment with action_type 1 from another user counts as a received mark. The alert screen's
     * label shows "Received (1)", and tapping it lists that user by the first and last name given
     * at sign-up.
     */
    @Test
    public void adminSeesWhoMarkedAnAlertReceived() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = joined(app, "ada@mail.example", "NSD-ADMIN");
            String alertId = alert(app, token(dashboard), "Storm coming at noon", new JsonArray());
            rest(app, "POST", "submitalertcomment", member(app, "mia@mail.example"), o("alert_id", alertId, "action_type", 1));
            SingleAlertActivity single = open(dashboard, alertId);
            assertEquals("Received (1)", text(single, R.id.txtRecieved));
            single.findViewById(R.id.llRecievedContainer).performClick();
            AlertHelpfulRecievedActivity received = next(single, AlertHelpfulRecievedActivity.class);
            RecyclerView list = received.findViewById(R.id.helpfulRecievedRv);
            waitUntil(() -> list.getAdapter().getItemCount() == 1);

            assertEquals("Received", text(received, R.id.txtScreenTitle));
            assertTrue(texts(row(list, 0)).contains("Mia Member"));
        }
    }

    // ------------------------------------------------------------------ the app side

    /**
     * A user signed in through the app's screens, who joined a location with a code on the
     * join-private screen opened from the Locations tab, at Northside High School (a position fix
     * handed to the dashboard as the fused location provider hands it).
     */
    private static DashboardActivity joined(AppHarness app, String email, String code) {
        // Every test account uses the same password, which device() uses as well.
        DashboardActivity dashboard = app.signIn(email, "secret12");
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.tb_location);
        // The Locations tab's views are added after the tab switch, so the join button is awaited
        // before it is tapped.
        waitUntil(() -> dashboard.findViewById(R.id.btnJoinPrivateLocation) != null);
        dashboard.findViewById(R.id.btnJoinPrivateLocation).performClick();
        JoinPrivateLocationActivity join = next(dashboard, JoinPrivateLocationActivity.class);
        join.findViewById(R.id.codeJoinPrivateRelLay).performClick();
        type(join, R.id.codeJoinPrivateEdtTxt, code);
        join.findViewById(R.id.rightTxtVw).performClick();
        // The dialog with ok_btn appears only after the server accepts the code.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        back(dashboard, join);
        // The fix lies about 11 m north and 8 m east of the incident point that alert() sends, so
        // the user is at the alert's place.
        Location fix = new Location("fused");
        fix.setLatitude(40.7421);
        fix.setLongitude(-73.9889);
        fix.setAccuracy(5);
        // Handed straight to the dashboard's location callback; the looper is then idled so the
        // work it posts has run before the caller reads any screen.
        dashboard.locationUpdated(LocationResult.create(Collections.singletonList(fix)));
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /**
     * The alert's screen as the intel lists start it, once the alert has loaded.
     */
    /**
     * A non-emergency alert from the Report tab's mass notification block: the organization's
     * locations (the one the user is at is chosen), then the alert type in the given row.
     */
    private static MakeAnAlertActivity makeAnAlert(DashboardActivity dashboard, int alertType) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.report);
        // Waits until the location dropdown no longer reads the finding_location text, so the
        // location list opened next knows where the user is.
        waitUntil(() -> dashboard.findViewById(R.id.locationDropDownTxt) != null
                && !text(dashboard, R.id.locationDropDownTxt).equals(dashboard.getString(R.string.finding_location)));
        dashboard.findViewById(R.id.nonEmergencyDashFrameLay).performClick();
        SelectOrgLocationActivity locations = next(dashboard, SelectOrgLocationActivity.class);
        // The right-hand button accepts the location already chosen on that screen.
        locations.findViewById(R.id.rightTxtVw).performClick();
        IncidentTypeActivity types = next(locations, IncidentTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.incidentRv);
        // The count must exceed the index, so row 3 needs at least four types loaded.
        waitUntil(() -> list.getAdapter().getItemCount() > alertType);
        row(list, alertType).performClick();
        return next(types, MakeAnAlertActivity.class);
    }

    /**
     * The Alerts tab's feed, once it holds the one alert.
     */
    private static RecyclerView feedOfOne(DashboardActivity dashboard) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.alert);
        // Waits for exactly one alert, which the callers create just before.
        waitUntil(() -> dashboard.findViewById(R.id.alertRv) != null
                && ((RecyclerView) dashboard.findViewById(R.id.alertRv)).getAdapter().getItemCount() == 1);
        return dashboard.findViewById(R.id.alertRv);
    }

    private static SingleAlertActivity open(Activity from, String alertId) {
        // The same extras the intel lists pass: the origin tag and the alert id, with which the
        // screen loads the alert itself.
        Intent intent = new Intent(from, SingleAlertActivity.class).putExtra("COMINGFROM", "INTELFRAGMENT").putExtra("alertId", alertId);
        SingleAlertActivity single = Robolectric.buildActivity(SingleAlertActivity.class, intent).setup().get();
        // The status label stays empty until the alert has loaded, so a non-empty label marks the
        // screen as ready.
        waitUntil(() -> !text(single, R.id.alertStatusTxt).isEmpty());
        return single;
    }

    private static boolean received(SingleAlertActivity single) {
        // The received mark shows only as this label's colour, so a colour match is the test for
        // it.
        return ((TextView) single.findViewById(R.id.txtRecieved)).getCurrentTextColor() == single.getColor(R.color.color_0F75BC);
    }

    private static MakeAnAlertActivity makeAnUpdate(SingleAlertActivity single) {
        single.findViewById(R.id.moreImg).performClick();
        // The same update row that the feed's more menu offers, here reached from the alert
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.makeUpdateLinLay).performClick();
        return next(single, MakeAnAlertActivity.class);
    }

    /**
     * Hands the result that {@code child} set back to {@code from}, which started it for a
     * result, as the system does when the child finishes.
     */
    private static void back(Activity from, Activity child) {
        // The child's result code and intent are read only after it has finished, when the screen
        // has set them for good.
        waitUntil(child::isFinishing);
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs whatever the parent posts while handling the result, before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout a RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null. A 1080 by 1920 screen binds only the rows
        // that fit, which is why the paging test scrolls first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row outside the laid-out part fails here with its position in the message.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String token(Activity screen) {
        // The token the app stored at sign-in, so rest() calls act as the app's own user.
        return com.ad.saferwatch.utils.JUser.getInstance(screen).userProfile.userDetail.getToken();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    private static String snackbar(Activity screen) {
        // Searched from the decor view so a snackbar anywhere in the window is found; null when
        // none is in the tree.
        TextView shown = screen.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return shown == null ? null : shown.getText().toString();
    }

    /**
     * Every text shown in a view tree, one a line.
     */
    private static String texts(View view) {
        // Walks the tree depth first, so texts come in layout order.
        StringBuilder all = new StringBuilder();
        // Only the TextView's own visibility is checked; EditTexts and Buttons are TextViews and
        // count too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    // ------------------------------------------------------------------ other devices

    private static String admin(AppHarness app, String email) throws IOException {
        // Joins with the admin code, the same one joined() types for an administrator.
        return device(app, email, "Olga", "Admin", "NSD-ADMIN");
    }

    private static String member(AppHarness app, String email) throws IOException {
        // Joins with the member code; the name given here is what the received list shows.
        return device(app, email, "Mia", "Member", "NHS1001");
    }

    private static String device(AppHarness app, String email, String first, String last, String code) throws IOException {
        // No token on sign-up; the reply's data.token authorizes every later call for this user.
        JsonObject reply = rest(app, "POST", "signup", null, o("email_id", email, "password", "secret12", "first_name", first, "last_name", last));
        String token = reply.getAsJsonObject("data").get("token").getAsString();
        // Joining by code on the server gives the token the same rights that joined() gets through
        // the screens.
        rest(app, "POST", "subscribeprivateorganization", token, o("subscription_type", "code", "location_code", code));
        return token;
    }

    /**
     * A non-emergency weather alert at the high school's address for its staff and members, made
     * over the web service; its id.
     */
    private static String alert(AppHarness app, String token, String description, JsonArray media) throws IOException {
        // user_type_ids goes as one comma-separated string of two ids, and the alert is tied to
        // loc-nhs with the WEATHER incident.
        JsonObject alert = o("location_id", "loc-nhs", "category", 2, "status", 1, "incident_id", WEATHER, "alert_description", description,
                "user_type_ids", "org-nsd-staff,org-nsd-member");
        alert.add("media", media);
        alert.add("submit_as", o("id", "loc-nhs", "name", "Northside High School", "submit_type", 1));
        // The point here is the one joined() places the app's user beside; a radius of 0 is sent
        // with it.
        alert.add("incident_geofence", o("address", "100 North Ave, Riverton", "latitude", 40.7420, "longitude", -73.9890, "radius", 0));
        // The reply nests the new alert, whose alert_id the tests use to open it or read it back.
        return rest(app, "POST", "reportadminalert", token, alert).getAsJsonObject("alert").get("alert_id").getAsString();
    }

    private static JsonArray media() {
        // Two entries, so the alert's media pager shows two pages.
        JsonArray media = new JsonArray();
        media.add(o("type", 1, "s3key", "loc-nhs/storm.jpg"));
        media.add(o("type", 2, "s3key", "loc-nhs/storm.mp4", "thumbnail_s3key", "loc-nhs/storm.jpg"));
        return media;
    }

    /**
     * The alert as the stand-in holds it now.
     */
    private static JsonObject server(AppHarness app, String token, String alertId) {
        // An IOException becomes an AssertionError, so callers need not declare it and a failed
        // read fails the test.
        try {
            return rest(app, "GET", "getalertbyid?alert_id=" + alertId, token, null).getAsJsonObject("alert");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static boolean stored(AppHarness app, String key) {
        try {
            // A plain GET on the media path with the key appended; only a 200 reply counts as
            // stored.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.getPort() + "/standin-media/" + key).openConnection();
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            // Any IOException gives false rather than an exception, so waitUntil can keep waiting
            // while the file is not there yet.
            return false;
        }
    }

    static JsonObject rest(AppHarness app, String method, String endpoint, String token, JsonObject body) throws IOException {
        // Every endpoint is under /api/latest/ on the harness's server at the loopback address.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.getPort() + "/api/latest/" + endpoint).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            // The Bearer prefix is added only when the token lacks it, so tokens with or without
            // it both work.
            connection.setRequestProperty("Authorization", token.startsWith("Bearer ") ? token : "Bearer " + token);
        }
        if (body != null) {
            // The body is written only when given; getalertbyid passes null and sends its id in
            // the query string.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here for an error status, so only replies with a
        // success status reach the check below.
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The status that counts is the status_code inside the JSON; the message names the
            // endpoint and the whole reply.
            assertEquals(endpoint + ": " + reply, 200, reply.get("status_code").getAsInt());
            return reply;
        }
    }

    /**
     * Takes key, value pairs, so o("alert_id", "7", "action_type", 1) gives
     * {"alert_id":"7","action_type":1}. Keys must be Strings, and an odd count of arguments throws
     * when the last key's value is read.
     */
    static JsonObject o(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            // Numbers stay numeric and JsonElements are nested as they are; anything else is sent
            // as text, so true becomes "true" and null becomes "null".
            if (value instanceof Number) {
                object.addProperty((String) pairs[i], (Number) value);
            } else if (value instanceof JsonElement) {
                object.add((String) pairs[i], (JsonElement) value);
            } else {
                object.addProperty((String) pairs[i], String.valueOf(value));
            }
        }
        return object;
    }
}
