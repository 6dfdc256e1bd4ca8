/*
 * End-to-end Robolectric tests of an administrator working intel items: reporter accounts and
 * their tips are created directly over the harness's REST calls, then the administrator drives the
 * real screens. Each test opens its own AppHarness in try-with-resources, creates data through
 * signUp and tip, builds the dashboard with adminDashboard, and opens the Intel tab with
 * intelFeed. It then clicks through rows located by row and texts, and hands finished child
 * screens back with returnTo. Results are checked twice: on screen, and on the server through
 * feedItem or adminNotes.
 */
package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.AppHarness.next;
import static com.ad.saferwatch.AppHarness.waitUntil;
import static com.ad.saferwatch.jobs.AlertJobsTest.o;
import static com.ad.saferwatch.jobs.AlertJobsTest.rest;
import static com.ad.saferwatch.jobs.AlertJobsTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.AddEditCaseId;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.GalleryActivity;
import com.ad.saferwatch.activity.IntelBoloTipActivity;
import com.ad.saferwatch.activity.IntelCaseNoteActivity;
import com.ad.saferwatch.activity.IntelStatusActivity;
import com.ad.saferwatch.activity.JoinPrivateLocationActivity;
import com.ad.saferwatch.activity.LiveVideoIncidentTypeActivity;
import com.ad.saferwatch.activity.MoreDetailsIntelActivity;
import com.ad.saferwatch.activity.ShowDetailsDescriptionsActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The intel jobs of an administrator: reports made by another user at Northside High School
 * reach the stand-in through its web service; the administrator signs up in the app, joins the
 * district with its admin code (JoinPrivateLocationActivity) and works them from the Intel tab.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelJobsTest {

    /**
     * Used both as the location_id of every report and as the expected prefix of uploaded media
     * keys.
     */
    private static final String LOCATION = "loc-nhs";
    private static final String TIP_INCIDENT = "org-nsd-it-1";
    /**
     * The administrator signs in through the app with this address and also logs in over REST in
     * adminNotes, so both must keep the same password.
     */
    private static final String ADMIN = "ada@mail.example";

    @Test
    public void caseNoteIsAddedToAnIntelItem() throws Exception {
        // Closing the harness at the end of each test keeps server and app state from leaking into
        // the next test.
        try (AppHarness app = new AppHarness()) {
            tip(app, signUp(app, "rita@mail.example"), "Someone climbing the fence");
            DashboardActivity dashboard = adminDashboard(app);
            RecyclerView feed = intelFeed(dashboard, 1);
            IntelCaseNoteActivity notes = caseNotes(dashboard, feed);

            type(notes, R.id.edtComment, "Called the caretaker");
            notes.findViewById(R.id.imgBtnSend).performClick();
            RecyclerView list = notes.findViewById(R.id.recyclerView);
            // Waits for both effects of a successful send: the input is cleared and the new note
            // appears as the first row of the list.
            waitUntil(() -> text(notes, R.id.edtComment).isEmpty() && list.getAdapter().getItemCount() > 0
                    && texts(row(list, 0)).contains("Called the caretaker"));

            assertTrue(texts(row(list, 0)).contains("Called the caretaker"));
            // Confirms the server stored the note, not just that the screen shows it.
            assertEquals("Called the caretaker", adminNotes(app).get(0).getAsJsonObject().get("comment_text").getAsString());
            notes.onBackPressed();
            // The case-note screen has finished, but its result reaches the dashboard only when
            // returnTo delivers it; the feed row's count is checked after that.
            returnTo(dashboard, notes);
            assertTrue(texts(row(feed, 0)).contains(dashboard.getString(R.string.btn_case_note) + " (1)"));
        }
    }

    @Test
    public void emptyCaseNoteIsNotSent() throws Exception {
        try (AppHarness app = new AppHarness()) {
            tip(app, signUp(app, "rita@mail.example"), "Someone climbing the fence");
            DashboardActivity dashboard = adminDashboard(app);
            IntelCaseNoteActivity notes = caseNotes(dashboard, intelFeed(dashboard, 1));
            // The number of dialogs shown so far, so that any loader opened by the click would
            // raise this count.
            int dialogs = ShadowDialog.getShownDialogs().size();

            notes.findViewById(R.id.imgBtnSend).performClick();
            // Nothing is expected to happen, so there is no event to wait for; the test lets a
            // fixed half second pass instead.
            long end = System.currentTimeMillis() + 500;
            waitUntil(() -> System.currentTimeMillis() > end);

            assertEquals("no loader, no reply", dialogs, ShadowDialog.getShownDialogs().size());
            assertEquals(0, adminNotes(app).size());
        }
    }

    @Test
    public void caseNoteCarriesAPickedPhoto() throws Exception {
        try (AppHarness app = new AppHarness()) {
            tip(app, signUp(app, "rita@mail.example"), "Someone climbing the fence");
            DashboardActivity dashboard = adminDashboard(app);
            IntelCaseNoteActivity notes = caseNotes(dashboard, intelFeed(dashboard, 1));
            // Granted before the camera button is clicked, so that the picker dialog opens rather
            // than a permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

            notes.findViewById(R.id.imgBtnCamera).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.chooseLibraryTxt).performClick();
            Intent gallery = shadowOf(notes).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
            File photo = new File(notes.getCacheDir(), "fence.jpg");
            // Gives the gallery result a real file at the returned path.
            Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
            // The result carries parallel arrays of paths and types with one entry each, so
            // exactly one picked item is expected.
            shadowOf(notes).receiveResult(gallery, Activity.RESULT_OK, new Intent()
                    .putExtra("FILEPATH", new String[]{photo.getPath()}).putExtra("FILETYPE", new String[]{"image"}));
            RecyclerView picked = notes.findViewById(R.id.recyclerViewMedia);
            assertEquals(1, picked.getAdapter().getItemCount());

            notes.findViewById(R.id.imgBtnSend).performClick();
            // A sent note clears the picked-media list and adds a row to the notes list; the test
            // waits for both.
            waitUntil(() -> picked.getAdapter().getItemCount() == 0 && ((RecyclerView) notes.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);

            String key = adminNotes(app).get(0).getAsJsonObject().getAsJsonArray("media").get(0).getAsJsonObject().get("media_key").getAsString();
            // The stored media key must start with the location id and a dash and end in the
            // picked file's extension.
            assertTrue(key, key.startsWith(LOCATION + "-") && key.endsWith(".jpg"));
            // The upload may complete after the note is listed, so the test waits for the media to
            // appear in storage.
            waitUntil(() -> stored(app, key));
            assertTrue("the photo is in the media storage under the note's key", stored(app, key));
        }
    }

    @Test
    public void caseIdIsSetFromTheCaseNotes() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String reporter = signUp(app, "rita@mail.example");
            String intelId = tip(app, reporter, "Someone climbing the fence");
            DashboardActivity dashboard = adminDashboard(app);
            IntelCaseNoteActivity notes = caseNotes(dashboard, intelFeed(dashboard, 1));
            // With no case id yet, the field shows the "add" string.
            assertEquals(notes.getString(R.string.add), text(notes, R.id.txtcaseidId));

            notes.findViewById(R.id.txtcaseidId).performClick();
            AddEditCaseId caseId = next(notes, AddEditCaseId.class);
            // Typed with spaces before and after; the later checks expect the saved id trimmed,
            // both on screen and on the server.
            type(caseId, R.id.case_note_id, "  NSD-2026-17 ");
            caseId.findViewById(R.id.save).performClick();
            // Saving finishes the screen once the server replies; only then is its result handed
            // back to the case notes.
            waitUntil(caseId::isFinishing);
            returnTo(notes, caseId);

            assertEquals("NSD-2026-17", text(notes, R.id.txtcaseidId));
            assertEquals("NSD-2026-17", feedItem(app, reporter, intelId).get("case_id").getAsString());
        }
    }

    @Test
    public void unchangedCaseIdIsRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            tip(app, signUp(app, "rita@mail.example"), "Someone climbing the fence");
            DashboardActivity dashboard = adminDashboard(app);
            IntelCaseNoteActivity notes = caseNotes(dashboard, intelFeed(dashboard, 1));
            // Opens the same editor through the label view rather than the value view used in the
            // test above.
            notes.findViewById(R.id.txtcaseid_txt).performClick();
            AddEditCaseId caseId = next(notes, AddEditCaseId.class);

            // An empty entry is the same as no change from an item that has no case id.
            type(caseId, R.id.case_note_id, "");
            // With nothing to save the save button is hidden, so the test submits through the
            // Enter key on the field instead.
            assertEquals(View.GONE, caseId.findViewById(R.id.save).getVisibility());
            caseId.findViewById(R.id.case_note_id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

            assertEquals(caseId.getString(R.string.no_change_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The refusal keeps the editor open.
            assertFalse(caseId.isFinishing());
        }
    }

    @Test
    public void statusChangeReachesTheServerAndShowsInTheItem() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String reporter = signUp(app, "rita@mail.example");
            String intelId = tip(app, reporter, "Someone climbing the fence");
            DashboardActivity dashboard = adminDashboard(app);
            RecyclerView feed = intelFeed(dashboard, 1);

            // Status is reached through the row's menu dialog and then a confirmation dialog, each
            // found as the latest shown dialog.
            row(feed, 0).findViewById(R.id.moreImg).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.statusLinLay).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveDialogTxtVw).performClick();
            IntelStatusActivity status = next(dashboard, IntelStatusActivity.class);
            status.findViewById(R.id.closedTxt).performClick();
            // Picks Closed and confirms; the screen finishes only after the change is sent.
            status.findViewById(R.id.rightTxtVw).performClick();
            waitUntil(status::isFinishing);
            returnTo(dashboard, status);

            // Checks the server's stored status code first and the row's shown label second.
            assertEquals(10, feedItem(app, reporter, intelId).get("status").getAsInt());
            String shown = texts(row(feed, 0));
            assertTrue(shown, shown.contains(dashboard.getString(R.string.intel_closed)));
        }
    }

    @Test
    public void incidentTypeOfALiveVideoIntelIsChanged() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String reporter = signUp(app, "rita@mail.example");
            // A live-video report is posted through its own endpoint with only a location, so it
            // starts without the incident type chosen below.
            String intelId = rest(app, "POST", "reportlivevideoemergency", reporter, o("location_id", LOCATION)).get("intel_id").getAsString();
            DashboardActivity dashboard = adminDashboard(app);
            RecyclerView feed = intelFeed(dashboard, 1);

            row(feed, 0).findViewById(R.id.linear_incident_type).performClick();
            LiveVideoIncidentTypeActivity types = next(dashboard, LiveVideoIncidentTypeActivity.class);
            RecyclerView list = types.findViewById(R.id.incidentRv);
            waitUntil(() -> list.getAdapter().getItemCount() > 0);
            // Keeps the last row whose text contains "Fire"; if none matches, fire stays -1 and
            // row fails its not-null assertion.
            int fire = -1;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                fire = texts(row(list, i)).contains("Fire") ? i : fire;
            }
            row(list, fire).performClick();
            waitUntil(types::isFinishing);
            returnTo(dashboard, types);

            assertEquals("Fire", feedItem(app, reporter, intelId).getAsJsonObject("incident").get("title").getAsString());
            assertTrue(texts(row(feed, 0)).contains("Fire"));
        }
    }

    @Test
    public void boloTipsOfAnAlertOpenFromTheFeedAndPage() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String reporter = signUp(app, "rita@mail.example");
            String alertMaker = signUp(app, "sam@mail.example");
            // The alert maker joins with the district's admin code before posting the admin alert
            // that the tips refer to.
            rest(app, "POST", "subscribeprivateorganization", alertMaker, o("subscription_type", "code", "location_code", "NSD-ADMIN"));
            JsonObject alert = rest(app, "POST", "reportadminalert", alertMaker, o("location_id", LOCATION, "incident_id", "org-nsd-it-16",
                    "alert_description", "Shelter in place")).getAsJsonObject("alert");
            // Posts 31 tips against the same alert, one more than the test expects to be shown at
            // first.
            for (int i = 1; i <= 31; i++) {
                rest(app, "POST", "submitbolotip", reporter, o("location_id", LOCATION, "alert_data", o("alert_id", alert.get("alert_id").getAsString()),
                        "alert_description", "Tip " + i));
            }
            DashboardActivity dashboard = adminDashboard(app);
            // intelFeed asserts exactly 30 rows, so this test relies on the feed showing 30 items
            // although 31 tips were posted.
            RecyclerView feed = intelFeed(dashboard, 30);

            row(feed, 0).findViewById(R.id.intel_type_parent_view).performClick();
            IntelBoloTipActivity tips = next(dashboard, IntelBoloTipActivity.class);
            RecyclerView list = tips.findViewById(R.id.recyclerView);
            // The tips list first loads 30 rows, newest first, so row 0 holds the last tip posted.
            waitUntil(() -> list.getAdapter().getItemCount() == 30);
            // The header shows the alert's report_id, not its alert_id.
            assertEquals(alert.get("report_id").getAsString(), text(tips, R.id.txtAlertId));
            assertTrue(texts(row(list, 0)).contains("Tip 31"));

            // Scrolling to the last loaded row and laying it out is what makes the list ask for
            // the next page.
            list.scrollToPosition(29);
            row(list, 29);
            // Waits for the 31st row and for loading to end before scrolling to it, so row can
            // bind position 30.
            waitUntil(() -> list.getAdapter().getItemCount() == 31 && !tips.isDataLoading());
            list.scrollToPosition(30);

            // The oldest tip comes last, after the second page.
            assertTrue(texts(row(list, 30)).contains("Tip 1"));
        }
    }

    @Test
    public void moreDetailsShowWhatTheTipCameWith() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String reporter = signUp(app, "rita@mail.example");
            JsonArray individuals = new JsonArray();
            // Two individuals; only the second carries a height, which the last assertion reads.
            individuals.add(o("person_info", o("name", "Tall man", "description", "Grey hoodie")));
            individuals.add(o("person_info", o("name", "Short man", "description", "Red cap", "height", o("height", "5'10\""))));
            JsonObject tip = o("location_id", LOCATION, "incident_id", TIP_INCIDENT, "category", 1, "alert_description", "Two people at the fence",
                    "timeline_description", "Seen twice this week");
            tip.add("individuals_info", individuals);
            rest(app, "POST", "reportalert", reporter, tip);
            DashboardActivity dashboard = adminDashboard(app);
            View item = row(intelFeed(dashboard, 1), 0);
            // The tip carries one timeline description and two individuals, and the button is
            // expected to read (3).
            assertTrue(texts(item).contains(dashboard.getString(R.string.btn_more_details) + " (3)"));

            item.findViewById(R.id.moreDetailsLinLay).performClick();
            MoreDetailsIntelActivity details = next(dashboard, MoreDetailsIntelActivity.class);
            waitUntil(() -> details.findViewById(R.id.reportRelLay).getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, details.findViewById(R.id.timeLineDetailRelLay).getVisibility());
            assertEquals(View.VISIBLE, details.findViewById(R.id.physicalDescriptionRelLay2).getVisibility());
            // Only two individuals were sent, so no third description panel is shown.
            assertEquals(View.GONE, details.findViewById(R.id.physicalDescriptionRelLay3).getVisibility());
            details.findViewById(R.id.physicalDescriptionRelLay2).performClick();
            Intent second = shadowOf(details).getNextStartedActivity();
            assertEquals(ShowDetailsDescriptionsActivity.class.getName(), second.getComponent().getClassName());
            // Clicking the second panel starts the description screen with 2 in its EXTRA value.
            assertEquals(2, second.getIntExtra("EXTRA", 0));
            // The started intent is built into a real activity to read what it shows.
            ShowDetailsDescriptionsActivity person = Robolectric.buildActivity(ShowDetailsDescriptionsActivity.class, second).setup().get();
            // a height written in feet and inches
            assertEquals("0'1-5'10\"" + person.getString(R.string.ft), ((TextView) person.findViewById(R.id.heightRangeTxt)).getText().toString());
        }
    }

    @Test
    public void pdfOfAnIntelItemIsSavedAndOfferedToShare() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String reporter = signUp(app, "rita@mail.example");
            // The report_id is fetched from the feed because the expected PDF file name ends with
            // it.
            String reportId = feedItem(app, reporter, tip(app, reporter, "Someone climbing the fence")).get("report_id").getAsString();
            DashboardActivity dashboard = adminDashboard(app);
            RecyclerView feed = intelFeed(dashboard, 1);
            String tmp = System.getProperty("java.io.tmpdir");
            // as on a device, where the temporary directory is the app's cache
            System.setProperty("java.io.tmpdir", dashboard.getCacheDir().getPath());
            try {
                row(feed, 0).findViewById(R.id.moreImg).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.generatePdfLinLay).performClick();
                // peek leaves the started intent in the queue, so getNextStartedActivity below
                // still returns it.
                waitUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
            } finally {
                System.setProperty("java.io.tmpdir", tmp);
            }

            Intent view = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            // The PDF is offered through the app's FileProvider, so it is read back through the
            // content resolver.
            assertEquals("com.ad.saferwatch.fileprovider", view.getData().getAuthority());
            String pdf;
            try (InputStream in = dashboard.getContentResolver().openInputStream(view.getData())) {
                // Decoded as US-ASCII only to look for the PDF header and the tip's text.
                pdf = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
            }
            assertTrue(pdf.startsWith("%PDF"));
            assertTrue(pdf.contains("Someone climbing the fence"));
            assertTrue(view.getData().getPath().endsWith("/" + dashboard.getString(R.string.pdf_file_name) + reportId + ".pdf"));
        }
    }

    @Test
    public void pdfThatCannotBeFetchedIsToldToTheUser() throws Exception {
        try (AppHarness app = new AppHarness()) {
            tip(app, signUp(app, "rita@mail.example"), "Someone climbing the fence");
            DashboardActivity dashboard = adminDashboard(app);
            RecyclerView feed = intelFeed(dashboard, 1);
            // Stopping the server makes the PDF request fail.
            app.server.stop();
            // Drains the intents already started, so the assertNull at the end sees only what the
            // failed request started.
            while (shadowOf(dashboard).getNextStartedActivity() != null) {
                // screens started before the PDF was asked for
            }

            row(feed, 0).findViewById(R.id.moreImg).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.generatePdfLinLay).performClick();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

            assertEquals(dashboard.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(dashboard).getNextStartedActivity());
        }
    }

    // ------------------------------------------------------------------ the app side

    /**
     * A user signed in through the app's screens and made an administrator of the district with
     * its admin code on the join-private-location screen; then the app started again, whose
     * splash screen downloads the locations and opens the dashboard.
     */
    private static DashboardActivity adminDashboard(AppHarness app) throws Exception {
        // Signs in through the app, then joins the private location with the admin code; the join
        // screen finishes after the OK of its reply dialog.
        app.signIn(ADMIN, "secret12");
        JoinPrivateLocationActivity join = Robolectric.buildActivity(JoinPrivateLocationActivity.class).setup().get();
        join.findViewById(R.id.codeJoinPrivateRelLay).performClick();
        type(join, R.id.codeJoinPrivateEdtTxt, "NSD-ADMIN");
        join.findViewById(R.id.rightTxtVw).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(join.isFinishing());

        // A fresh splash screen is built after joining; the one second of idle main looper lets it
        // move on and start the dashboard.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DashboardActivity dashboard = next(splash, DashboardActivity.class);
        // Drains intents the dashboard started while opening, so tests that read started
        // activities see only their own.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // screens started before are not this dashboard's
        }
        WorkManager work = WorkManager.getInstance(dashboard);
        // Waits until every location download job has finished, so the feed is read with the
        // joined location present.
        waitUntil(() -> {
            try {
                return work.getWorkInfosByTag("location_download_work").get().stream().allMatch(info -> info.getState().isFinished());
            } catch (Exception e) {
                // Turns checked exceptions from the future into a test failure instead of treating
                // them as false.
                throw new AssertionError(e);
            }
        });
        return dashboard;
    }

    private static IntelCaseNoteActivity caseNotes(DashboardActivity dashboard, RecyclerView feed) {
        // Always opens the first row's case notes; every caller has a single-item feed.
        row(feed, 0).findViewById(R.id.caseNoteLinLay).performClick();
        return next(dashboard, IntelCaseNoteActivity.class);
    }

    /**
     * The Intel tab, once its feed shows the given number of items.
     */
    private static RecyclerView intelFeed(DashboardActivity dashboard, int items) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.intel);
        // Waits for at least the given count and then asserts the exact count, so a feed that
        // shows more items than expected fails.
        waitUntil(() -> dashboard.findViewById(R.id.intelRv) != null
                && ((RecyclerView) dashboard.findViewById(R.id.intelRv)).getAdapter().getItemCount() >= items);
        RecyclerView feed = dashboard.findViewById(R.id.intelRv);
        assertEquals(items, feed.getAdapter().getItemCount());
        return feed;
    }

    /**
     * Hands a finished screen's result back to the screen that started it, as the system does.
     */
    private static void returnTo(Activity caller, Activity finished) {
        // Uses the finished screen's own intent as the request, so the caller gets its result as
        // if that intent had returned.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * The row's view once the list has taken in its changes (posted to the next frame, as a
     * fixed-size list does) and been laid out.
     */
    private static View row(RecyclerView list, int position) {
        // Lets posted adapter updates run before the list is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A fixed 1080 by 4000 size is measured and laid out so that view holders exist; positions
        // outside this area stay unbound until the list is scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for an unbound or negative position, which
        // fails here with the position in the message.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * Every text shown in a view tree, one after the other.
     */
    private static String texts(View view) {
        // Walks the tree depth first and joins texts with newlines, so a match on a substring can
        // span any shown view of the row.
        StringBuilder all = new StringBuilder();
        // Only a TextView that is itself visible is read, EditTexts included; the children of a
        // hidden group are still visited.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    // ------------------------------------------------------------------ the reporter's device

    private static String signUp(AppHarness app, String email) throws IOException {
        // Names are fixed for every account, so accounts differ only by email; the token comes
        // from the data object of the reply.
        JsonObject reply = rest(app, "POST", "signup", null, o("email_id", email, "password", "secret12", "first_name", "Rita", "last_name", "Reporter"));
        return reply.getAsJsonObject("data").get("token").getAsString();
    }

    private static String tip(AppHarness app, String token, String description) throws IOException {
        // Every tip goes to the same location and incident, so all tests share one kind of intel
        // item.
        JsonObject reply = rest(app, "POST", "reportalert", token, o("location_id", LOCATION, "incident_id", TIP_INCIDENT, "category", 1,
                "alert_description", description));
        return reply.get("intel_id").getAsString();
    }

    /**
     * The case notes of the (only) intel item as the signed-in administrator reads them.
     */
    private static JsonArray adminNotes(AppHarness app) throws IOException {
        // Logs in again over REST on every call instead of using the app's session.
        String admin = rest(app, "POST", "login", null, o("email_id", ADMIN, "password", "secret12")).getAsJsonObject("data").get("token").getAsString();
        JsonObject feed = rest(app, "POST", "v2getintelfeeds", admin, o("organization_id", "org-nsd"));
        // Takes the first intel of the organization's feed, so it assumes the item with notes is
        // the only one.
        String intelId = feed.getAsJsonArray("intels").get(0).getAsJsonObject().get("intel_id").getAsString();
        return rest(app, "POST", "getintelcases", admin, o("intel_id", intelId)).getAsJsonArray("case_notes");
    }


    private static JsonObject feedItem(AppHarness app, String token, String intelId) throws IOException {
        // Asks the feed for one intel_id and takes the first result, as read by whichever
        // account's token is passed.
        return rest(app, "POST", "v2getintelfeeds", token, o("intel_id", intelId)).getAsJsonArray("intels").get(0).getAsJsonObject();
    }
}
