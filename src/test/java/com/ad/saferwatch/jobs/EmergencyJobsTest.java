/*
 * Robolectric tests that drive the app's emergency, staff-assist and live-video screens by
 * clicking their views. Each test then checks the result against the harness's local HTTP server,
 * calling the same REST endpoints another device would. Setup runs through chained helpers:
 * memberAtNorthsideHigh signs in, joins the location and feeds a location fix, and
 * reportEmergency, requestStaffAssist and startLiveVideo build on it; administratorOfNorthside and
 * intelFeed do the same for the admin side. Server reads all go through the static rest method,
 * wrapped by intel and updates. State is shared through the JUser and SharedPrefUtility singletons
 * and the shadow application's started-service queue, and waitUntil covers work that finishes
 * asynchronously.
 */
package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.AppHarness.next;
import static com.ad.saferwatch.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.CancelEmergencyReasonActivity;
import com.ad.saferwatch.activity.CancelStaffAssistActivity;
import com.ad.saferwatch.activity.CancelStaffAssistReasonActivity;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.EmergencyCancelActivity;
import com.ad.saferwatch.activity.EmergencyIncidentTypeActivity;
import com.ad.saferwatch.activity.EmergencyInformationActivity;
import com.ad.saferwatch.activity.EmergencyUpdateActivity;
import com.ad.saferwatch.activity.EmgUserProfileActivity;
import com.ad.saferwatch.activity.JoinPrivateLocationActivity;
import com.ad.saferwatch.activity.LiveVideoConfirmationActivity;
import com.ad.saferwatch.activity.LiveVideoIncidentTypeActivity;
import com.ad.saferwatch.activity.LiveVideoStreamActivity;
import com.ad.saferwatch.activity.LiveVideoStreamPlayActivity;
import com.ad.saferwatch.activity.LiveVideoTimeLineActivity;
import com.ad.saferwatch.activity.MapActivityEmergency;
import com.ad.saferwatch.activity.MedicalProfileActivity;
import com.ad.saferwatch.activity.ReportedEmergencyActivity;
import com.ad.saferwatch.activity.ReportedStaffAssistActivity;
import com.ad.saferwatch.activity.ShowEmegencyContactsActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.ad.saferwatch.activity.StaffAssistIncidentTypeActivity;
import com.ad.saferwatch.service.EmergencyForegroundService;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.getkeepsafe.relinker.MissingLibraryException;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

/**
 * Emergencies and staff assist, from the report tab of a member of Northside High School (joined
 * with its location code, standing inside its geofence), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyJobsTest {

    /**
     * The Robolectric application context behind every JUser and SharedPrefUtility lookup and
     * every shadowOf(application) queue check below, so reads here see the state the screens
     * wrote.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Reports an emergency from the report tab, then checks the server record, the reported
     * screen's labels and the foreground-service start intent. It then advances main-looper time
     * so the contact dialog appears, picks the message button and waits for the server's
     * contact_preference to read 2.
     */
    @Test
    public void emergencyHeldOnTheReportTabIsReportedAndKeptRunning() throws Exception {
        // Each test opens its own AppHarness in try-with-resources, so the harness is closed when
        // the test ends, even after a failed assertion.
        try (AppHarness app = new AppHarness()) {
            ReportedEmergencyActivity reported = reportEmergency(app, "emma@mail.example");

            // Fetched once because each intel(app) call is a fresh HTTP request; this snapshot
            // serves all the fields fixed at reporting.
            JsonObject intel = intel(app);
            assertEquals(3, intel.get("category").getAsInt());
            assertEquals("Medical Emergency", intel.getAsJsonObject("incident").get("title").getAsString());
            assertEquals("Medical Emergency", text(reported, R.id.txtIncidentName));
            assertEquals("Northside High School", text(reported, R.id.txtLocationName));
            assertEquals(reported.getString(R.string.reported), text(reported, R.id.txtStatus));
            // getNextStartedService consumes the oldest queued start, which here must be the
            // foreground service with its start action.
            Intent service = shadowOf(application).getNextStartedService();
            assertEquals(EmergencyForegroundService.class.getName(), service.getComponent().getClassName());
            assertEquals("action.startforeground", service.getAction());

            // Two seconds on, the screen asks how the user wants to be reached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ShadowDialog.getLatestDialog().findViewById(R.id.llMessageBtn).performClick();
            // The click sends its request asynchronously, so the server value is polled before the
            // plain assertion below.
            waitUntil(() -> intel(app).get("contact_preference").getAsInt() == 2);
            assertEquals(2, intel(app).get("contact_preference").getAsInt());
        }
    }

    /**
     * Opens the information screen from the reported screen and submits a description as a further
     * reporter update.
     */
    @Test
    public void moreInformationIsSentAsAnUpdateOfTheEmergency() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportedEmergencyActivity reported = reportEmergency(app, "noah@mail.example");
            reported.findViewById(R.id.rlBtnProvideMoreInfo).performClick();
            EmergencyInformationActivity information = next(reported, EmergencyInformationActivity.class);
            ((EditText) information.findViewById(R.id.descriptionEdt)).setText("Smoke on the second floor");
            information.findViewById(R.id.submitTipBtn).performClick();
            // More than one update means the entry made at reporting plus the one just submitted.
            waitUntil(() -> updates(app).size() > 1);

            // updates lists newest first, so index 0 is the submitted description carrying action
            // 2, and the reporting entry sits behind it.
            JsonObject update = updates(app).get(0).getAsJsonObject();
            assertEquals(2, update.get("action").getAsInt());
            assertEquals("Smoke on the second floor", update.get("alert_description").getAsString());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Cancels the emergency with the keypad PIN, then picks and submits a reason, expecting the
     * dashboard to open.
     */
    @Test
    public void emergencyIsCancelledWithThePinAndItsReason() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportedEmergencyActivity reported = reportEmergency(app, "paul@mail.example");
            // The intel id is captured while the emergency is still current and is passed
            // explicitly to updates(app, intelId) once it has been cancelled.
            String intelId = JUser.getInstance(application).getEmergencyIntelId();
            // Clears the queue so the next started service read below is the stop intent, not the
            // start intent reportEmergency left behind.
            shadowOf(application).clearStartedServices();
            reported.findViewById(R.id.btnCancel).performClick();
            EmergencyCancelActivity cancel = next(reported, EmergencyCancelActivity.class);
            typePin(cancel);
            CancelEmergencyReasonActivity reason = next(cancel, CancelEmergencyReasonActivity.class);
            // With a default of true, this passes only if the flag was actually stored as false by
            // the time the reason screen opened.
            assertFalse(SharedPrefUtility.getInstance(application).getPreferenceValue("IS_IN_EMERGENCY", true));
            assertEquals("action.stopforeground", shadowOf(application).getNextStartedService().getAction());

            TextView ended = reason.findViewById(R.id.emergency_ended);
            ended.performClick();
            reason.findViewById(R.id.txtBtnSubmitEmergencyReason).performClick();
            next(reason, DashboardActivity.class);
            // Newest first: index 0 holds action 6 with the text of the chosen reason, and index
            // 1, checked below, holds action 3.
            JsonObject given = updates(app, intelId).get(0).getAsJsonObject();
            assertEquals(6, given.get("action").getAsInt());
            assertEquals(ended.getText().toString(), given.get("alert_description").getAsString());
            assertEquals(3, updates(app, intelId).get(1).getAsJsonObject().get("action").getAsInt());
        }
    }

    /**
     * Keys four nines instead of typePin's digits. The entered digits are cleared on rejection,
     * and the emergency stays active with only the single update made at reporting.
     */
    @Test
    public void wrongPinDoesNotCancelTheEmergency() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportedEmergencyActivity reported = reportEmergency(app, "rita@mail.example");
            reported.findViewById(R.id.btnCancel).performClick();
            EmergencyCancelActivity cancel = next(reported, EmergencyCancelActivity.class);
            for (int i = 0; i < 4; i++) {
                cancel.findViewById(R.id.numberNine).performClick();
            }
            TextView pin = cancel.findViewById(R.id.textViewNumber);
            // The rejection arrives asynchronously, so the test waits for the field to empty
            // before asserting.
            waitUntil(() -> pin.getText().length() == 0);

            assertEquals("", pin.getText().toString());
            // The default of false means this passes only if the flag is really stored as true.
            assertTrue(SharedPrefUtility.getInstance(application).getPreferenceValue("IS_IN_EMERGENCY", false));
            assertEquals(1, updates(app).size());
        }
    }

    /**
     * The reason is submitted while offline. The screen still moves to the dashboard and keeps the
     * reason in JUser's cancel-reason map under the intel id. A dashboard started again online
     * then empties the map, and the server ends up with the reason as an action 6 update.
     */
    @Test
    public void reasonGivenOfflineIsUploadedByTheWorkerWhenTheAppStartsOnline() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportedEmergencyActivity reported = reportEmergency(app, "sara@mail.example");
            String intelId = JUser.getInstance(application).getEmergencyIntelId();
            reported.findViewById(R.id.btnCancel).performClick();
            EmergencyCancelActivity cancel = next(reported, EmergencyCancelActivity.class);
            typePin(cancel);
            CancelEmergencyReasonActivity reason = next(cancel, CancelEmergencyReasonActivity.class);
            // Going offline only after the reason screen opens keeps the PIN cancellation online;
            // only the reason submission happens without a network.
            network(false);
            TextView accident = reason.findViewById(R.id.emergency_by_accident);
            accident.performClick();
            reason.findViewById(R.id.txtBtnSubmitEmergencyReason).performClick();
            // Only the intent the reason screen started is checked here; the dashboard that
            // matters is the one built after going back online.
            assertEquals(DashboardActivity.class.getName(), shadowOf(reason).getNextStartedActivity().getComponent().getClassName());
            assertEquals(accident.getText().toString(), JUser.getInstance(application).getEmergencyCancelReasonMap().get(intelId));

            // The app started again, on line.
            network(true);
            // A freshly built dashboard models the app starting again with a network.
            Robolectric.buildActivity(DashboardActivity.class).setup();
            // The map emptying shows that the queued reason was uploaded and removed.
            waitUntil(() -> JUser.getInstance(application).getEmergencyCancelReasonMap().isEmpty());
            JsonObject given = updates(app, intelId).get(0).getAsJsonObject();
            assertEquals(6, given.get("action").getAsInt());
            assertEquals(accident.getText().toString(), given.get("alert_description").getAsString());
        }
    }

    /**
     * Builds the foreground service from the captured start intent and runs one start command.
     * That send carries the fix memberAtNorthsideHigh fed in, so the server's user_location
     * latitude becomes 40.7421. The emergency is then cancelled through REST, as from another
     * device, and the service's later send must clear the flag, start a stop intent and open the
     * dashboard marked HAS_ADMIN_CANCELED_EMG.
     */
    @Test
    public void foregroundServiceSendsThePositionAndEndsAnEmergencyCancelledElsewhere() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportedEmergencyActivity reported = reportEmergency(app, "tom@mail.example");
            Intent start = shadowOf(application).getNextStartedService();
            EmergencyForegroundService service = Robolectric.buildService(EmergencyForegroundService.class, start)
                    .create().startCommand(0, 1).get();
            waitUntil(() -> intel(app).getAsJsonObject("user_location").get("latitude").getAsDouble() == 40.7421);
            // Delta 0 demands exactly the latitude that was fed in, not a nearby value.
            assertEquals(40.7421, intel(app).getAsJsonObject("user_location").get("latitude").getAsDouble(), 0);

            // The user cancels on another device; the service's next send learns of it.
            rest(app, "cancelemergency", "{\"intel_id\":\"" + JUser.getInstance(application).getEmergencyIntelId() + "\",\"user_pin\":\"1234\"}");
            // The start intent was already consumed at 206; clearing again ensures the stop intent
            // read below comes from this cancellation.
            shadowOf(application).clearStartedServices();
            // Thirty seconds of main-looper time lets the service's next send run, and that send
            // is what learns of the cancellation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            waitUntil(() -> !SharedPrefUtility.getInstance(application).getPreferenceValue("IS_IN_EMERGENCY", true));

            assertFalse(SharedPrefUtility.getInstance(application).getPreferenceValue("IS_IN_EMERGENCY", true));
            Intent stop = shadowOf(application).getNextStartedService();
            assertEquals("action.stopforeground", stop.getAction());
            // Robolectric does not deliver a started intent to a live service on its own, so the
            // stop intent is fed to onStartCommand by hand with start id 2.
            service.onStartCommand(stop, 0, 2);
            assertTrue(shadowOf(service).isStoppedBySelf());
            DashboardActivity dashboard = next(reported, DashboardActivity.class);
            assertTrue(dashboard.getIntent().getBooleanExtra("HAS_ADMIN_CANCELED_EMG", false));
        }
    }

    /**
     * Requests staff assist, sends a text update, then cancels with the PIN and a reason, checking
     * each step on the server.
     */
    @Test
    public void staffAssistIsRequestedUpdatedAndCancelledWithItsReason() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportedStaffAssistActivity reported = requestStaffAssist(app, "uma@mail.example");
            String intelId = JUser.getInstance(application).getStaffAssistIntelId();
            assertEquals(7, intel(app, intelId).get("category").getAsInt());
            assertEquals("Fight", text(reported, R.id.txtIncidentName));
            // The service start for staff assist is told apart from an emergency start by
            // KEY_HAS_STAFF_ASSIST_ACTIVE being true.
            assertTrue(shadowOf(application).getNextStartedService().getBooleanExtra("KEY_HAS_STAFF_ASSIST_ACTIVE", false));

            ((EditText) reported.findViewById(R.id.descriptionEdt)).setText("Student fainted in room 12");
            reported.findViewById(R.id.cvBtnSendInfo).performClick();
            // More than one update means the entry made at the request plus the text just sent;
            // index 0 is the newest.
            waitUntil(() -> updates(app, intelId).size() > 1);
            assertEquals("Student fainted in room 12", updates(app, intelId).get(0).getAsJsonObject().get("alert_description").getAsString());

            reported.findViewById(R.id.btnCancel).performClick();
            CancelStaffAssistActivity cancel = next(reported, CancelStaffAssistActivity.class);
            typePin(cancel);
            CancelStaffAssistReasonActivity reason = next(cancel, CancelStaffAssistReasonActivity.class);
            TextView ended = reason.findViewById(R.id.staff_assist_ended);
            ended.performClick();
            reason.findViewById(R.id.txt_btn_submit_staff_assist_reason).performClick();
            next(reason, DashboardActivity.class);
            // After cancelling, the newest update holds the reason text, and IS_IN_STAFF_ASSIST
            // must have been written as false, since its default here is true.
            assertEquals(ended.getText().toString(), updates(app, intelId).get(0).getAsJsonObject().get("alert_description").getAsString());
            assertFalse(SharedPrefUtility.getInstance(application).getPreferenceValue("IS_IN_STAFF_ASSIST", true));
        }
    }

    /**
     * Pressing send with an empty description and no media must only show the
     * info_update_staff_assist toast.
     */
    @Test
    public void staffAssistUpdateWithoutTextOrMediaIsNotSent() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportedStaffAssistActivity reported = requestStaffAssist(app, "vera@mail.example");
            reported.findViewById(R.id.cvBtnSendInfo).performClick();

            assertEquals(reported.getString(R.string.info_update_staff_assist), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The reporter is built entirely through REST with its own token. It gets a medical profile
     * and an emergency contact, reports a fire-type incident at loc-nhs, adds a description with
     * an incident geofence and sets a contact preference. An administrator then opens that
     * emergency from the first feed row and walks through the update list, the incident map and
     * the reporter's profile, medical information and contacts.
     */
    @Test
    public void administratorFollowsTheEmergencyItsReporterAndTheIncidentAddress() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The reporter's device.
            String reporter = signUpElsewhere(app, "rita@mail.example", "Rita");
            rest(app, reporter, "updatemedicalinformation", "{\"blood_type\":\"O+\",\"allergies_reactions\":\"Penicillin\"}");
            rest(app, reporter, "addemergencycontact", "{\"first_name\":\"Sam\",\"last_name\":\"Reporter\",\"phone\":\"2025550199\"}");
            // The returned intel_id ties the follow-up calls to this emergency.
            String intelId = rest(app, reporter, "reportemergency", "{\"location_id\":\"loc-nhs\",\"incident_id\":\"org-nsd-it-6\"}")
                    .get("intel_id").getAsString();
            rest(app, reporter, "providemoreinformation", "{\"intel_id\":\"" + intelId + "\",\"alert_description\":\"Smoke on the second floor\","
                    + "\"incident_geofence\":{\"address\":\"100 North Ave\",\"latitude\":40.742,\"longitude\":-73.989,\"radius\":300}}");
            rest(app, reporter, "updatecontactpreference", "{\"intel_id\":\"" + intelId + "\",\"contact_preference\":2}");

            DashboardActivity dashboard = administratorOfNorthside(app, "ada@mail.example");
            row(intelFeed(dashboard), 0).findViewById(R.id.emergency_updates).performClick();
            EmergencyUpdateActivity updates = next(dashboard, EmergencyUpdateActivity.class);
            RecyclerView list = updates.findViewById(R.id.recyclerView);
            // The update list loads asynchronously; rows are read only once it holds three
            // entries.
            waitUntil(() -> list.getAdapter().getItemCount() == 3);
            assertEquals("Fire", text(updates, R.id.txtIncidentType));
            assertEquals("Northside High School", text(updates, R.id.txtIncidentLocationName));
            // endsWith is used because the row's description text carries more before the
            // submitted sentence.
            assertTrue(text(row(list, 0), R.id.txtDescription).endsWith("Smoke on the second floor"));

            // The centre item of row 1 opens the map, whose title must be the incident_address
            // string.
            row(list, 1).findViewById(R.id.centerIntelRelLay).performClick();
            MapActivityEmergency map = next(updates, MapActivityEmergency.class);
            assertEquals(map.getString(R.string.incident_address), text(map, R.id.centerTxtVw));

            row(list, 0).findViewById(R.id.txtUserName).performClick();
            EmgUserProfileActivity profile = next(updates, EmgUserProfileActivity.class);
            // The profile loads asynchronously; the name shown joins the first and last names
            // given to signUpElsewhere.
            waitUntil(() -> "Rita Reporter".equals(text(profile, R.id.txtUserName)));
            assertEquals(View.VISIBLE, profile.findViewById(R.id.rlPhoneMessageContainer).getVisibility());
            profile.findViewById(R.id.rlMedicalInfoContainer).performClick();
            MedicalProfileActivity medical = next(profile, MedicalProfileActivity.class);
            assertEquals("O+", text(medical, R.id.bloodTypeTxt));
            // rightTxtVw must be GONE when the medical screen is opened from the reporter's
            // profile.
            assertEquals(View.GONE, medical.findViewById(R.id.rightTxtVw).getVisibility());
            profile.findViewById(R.id.rlEmergencyContactContainer).performClick();
            ShowEmegencyContactsActivity contacts = next(profile, ShowEmegencyContactsActivity.class);
            RecyclerView contactList = contacts.findViewById(R.id.emergencyContactRv);
            // Exactly one entry, matching the single contact added through REST for the reporter.
            assertEquals(1, contactList.getAdapter().getItemCount());
        }
    }

    /**
     * Starts a live video and checks its category and that the server's token is stored under
     * LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN. It registers a back camera so the stream screen reaches
     * the room setup, which fails for lack of the native library. The same activity is then ended
     * through its dialog, giving a reason that must appear as the first timeline note.
     */
    @Test
    public void liveVideoIsReportedStreamedAndEndedWithAReason() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Intent started = startLiveVideo(app, "xena@mail.example");
            JsonObject intel = intel(app);
            assertEquals(4, intel.get("category").getAsInt());
            assertEquals(intel.get("token").getAsString(),
                    SharedPrefUtility.getInstance(application).getPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", ""));

            // With the token the screen opens the device's back camera for the room: Twilio's native
            // library, which the host loads, is not here.
            CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
            shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
            shadowOf((CameraManager) application.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
            ActivityController<LiveVideoStreamActivity> controller = Robolectric.buildActivity(LiveVideoStreamActivity.class, started);
            // Throwable is caught because the library failure may arrive wrapped; causes checks
            // the whole cause chain.
            Throwable thrown = assertThrows(Throwable.class, controller::setup);
            assertTrue(String.valueOf(thrown), causes(thrown, MissingLibraryException.class));
            // controller.get() returns the instance created before setup failed, so its views can
            // still be clicked.
            LiveVideoStreamActivity stream = controller.get();

            stream.findViewById(R.id.txtEndLiveVideo).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.contanier_view_right).performClick();
            CancelEmergencyReasonActivity reason = next(stream, CancelEmergencyReasonActivity.class);
            // Ending the video must already be recorded by the server as is_ended, and
            // IS_IN_VIDEO_EMERGENCY must be stored as false.
            assertTrue(intel(app).get("is_ended").getAsBoolean());
            assertFalse(SharedPrefUtility.getInstance(application).getPreferenceValue("IS_IN_VIDEO_EMERGENCY", true));
            TextView accident = reason.findViewById(R.id.emergency_by_accident_video);
            assertEquals(View.VISIBLE, accident.getVisibility());
            // Read before submitting the reason, so the timeline query below targets this
            // emergency.
            String intelId = JUser.getInstance(application).getEmergencyIntelId();
            accident.performClick();
            reason.findViewById(R.id.txtBtnSubmitEmergencyReason).performClick();
            next(reason, DashboardActivity.class);
            JsonObject note = rest(app, "gettimelineupdates", "{\"intel_id\":\"" + intelId + "\"}")
                    .getAsJsonArray("timeline_updates").get(0).getAsJsonObject();
            assertEquals(accident.getText().toString(), note.get("comment_text").getAsString());
        }
    }

    /**
     * With camera and audio denied, the stream screen sets up without joining a room and stays
     * open. Once the video is ended through REST, thirty seconds of main-looper time reach the
     * next keep-alive, which must finish the screen.
     */
    @Test
    public void liveVideoEndedElsewhereClosesTheStreamAtTheNextKeepAlive() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Intent started = startLiveVideo(app, "yara@mail.example");
            // Asked again on the stream screen, the user does not allow the camera: no room.
            shadowOf(application).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            LiveVideoStreamActivity stream = Robolectric.buildActivity(LiveVideoStreamActivity.class, started).setup().get();
            assertFalse(stream.isFinishing());

            rest(app, "endlivevideoemergency", "{\"intel_id\":\"" + JUser.getInstance(application).getEmergencyIntelId() + "\"}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            waitUntil(stream::isFinishing);
            assertTrue(stream.isFinishing());
        }
    }

    /**
     * The reporter starts a live video through REST, and an administrator opens it from the first
     * feed row. The admin posts a timeline comment, sets the incident type from row 1, and finally
     * opens the player, which must claim the emergency before failing on the native library.
     */
    @Test
    public void administratorFollowsALiveVideoItsTimelineIncidentTypeAndStream() throws Exception {
        try (AppHarness app = new AppHarness()) {
            String reporter = signUpElsewhere(app, "lena@mail.example", "Lena");
            String intelId = rest(app, reporter, "reportlivevideoemergency", "{\"location_id\":\"loc-nhs\"}").get("intel_id").getAsString();

            DashboardActivity dashboard = administratorOfNorthside(app, "alan@mail.example");
            RecyclerView feed = intelFeed(dashboard);

            row(feed, 0).findViewById(R.id.live_video_detail_timeline).performClick();
            LiveVideoTimeLineActivity timeline = next(dashboard, LiveVideoTimeLineActivity.class);
            ((EditText) timeline.findViewById(R.id.edtComment)).setText("Caller is on the east stairs");
            timeline.findViewById(R.id.imgBtnSend).performClick();
            RecyclerView notes = timeline.findViewById(R.id.recyclerView);
            // The list filling shows the comment round-trip finished; the server's first timeline
            // entry must carry the same text.
            waitUntil(() -> notes.getAdapter().getItemCount() > 0);
            JsonObject note = rest(app, "gettimelineupdates", "{\"intel_id\":\"" + intelId + "\"}")
                    .getAsJsonArray("timeline_updates").get(0).getAsJsonObject();
            assertEquals("Caller is on the east stairs", note.get("comment_text").getAsString());

            row(feed, 0).findViewById(R.id.define_incident_type).performClick();
            LiveVideoIncidentTypeActivity types = next(dashboard, LiveVideoIncidentTypeActivity.class);
            RecyclerView typeList = types.findViewById(R.id.incidentRv);
            waitUntil(() -> typeList.getAdapter().getItemCount() > 0);
            // The title is read before the click so it can be compared with the incident title the
            // server records.
            String title = text(row(typeList, 1), R.id.incidentTitleTxt);
            row(typeList, 1).performClick();
            // The type screen finishing marks that its request has returned.
            waitUntil(types::isFinishing);
            assertEquals(title, intel(app, intelId).getAsJsonObject("incident").get("title").getAsString());

            row(feed, 0).findViewById(R.id.ongoing_live_video).performClick();
            // Claimed as a viewer, the screen joins the room with the emergency's token: Twilio's
            // native library, which the host loads, is not here.
            Throwable thrown = assertThrows(Throwable.class, () -> {
                // next starts the player screen, and the never-true wait means the block cannot
                // end normally. The test passes only if what is thrown has MissingLibraryException
                // in its cause chain.
                next(dashboard, LiveVideoStreamPlayActivity.class);
                waitUntil(() -> false);
            });
            assertTrue(String.valueOf(thrown), causes(thrown, MissingLibraryException.class));
            // The claim reaches the server even though the player then fails.
            assertTrue(intel(app, intelId).get("claimed").getAsBoolean());
        }
    }

    /**
     * A new user who joins Northside High School with its location code and stands inside it: the
     * dashboard on its report tab, with that location picked.
     */
    private static DashboardActivity memberAtNorthsideHigh(AppHarness app, String email) {
        // Each test passes a distinct email, so every member is a new user on the server.
        app.signIn(email, "secret12");
        // Tapping the code row reveals the code field; the right-hand button then submits the
        // code.
        JoinPrivateLocationActivity join = Robolectric.buildActivity(JoinPrivateLocationActivity.class).setup().get();
        join.findViewById(R.id.codeJoinPrivateRelLay).performClick();
        ((EditText) join.findViewById(R.id.codeJoinPrivateEdtTxt)).setText("NHS1001");
        join.findViewById(R.id.rightTxtVw).performClick();
        // The join request is asynchronous; the wait covers both the dialog existing and its
        // inflated ok button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        // A dashboard built after joining sees the new location. The report tab is selected before
        // the fix arrives.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.report);
        // The fix that the fused location provider would deliver.
        Location fix = new Location("fused");
        fix.setLatitude(40.7421);
        fix.setLongitude(-73.9889);
        fix.setAccuracy(5);
        // Feeds the fix straight into the dashboard's callback; the wait below needs both the
        // location name and the visible emergency button.
        dashboard.locationUpdated(LocationResult.create(Collections.singletonList(fix)));
        waitUntil(() -> "Northside High School".equals(text(dashboard, R.id.locationDropDownTxt))
                && dashboard.findViewById(R.id.emergencyRelLay).getVisibility() == View.VISIBLE);
        assertEquals("Northside High School", text(dashboard, R.id.locationDropDownTxt));
        return dashboard;
    }

    /**
     * From the member's dashboard: presses the emergency button, confirms the dialog, waits for
     * the incident types to load, and long-presses row 0, which opens the reported screen.
     */
    static ReportedEmergencyActivity reportEmergency(AppHarness app, String email) {
        DashboardActivity dashboard = memberAtNorthsideHigh(app, email);
        dashboard.findViewById(R.id.emergencyRelLay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        EmergencyIncidentTypeActivity types = next(dashboard, EmergencyIncidentTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.rvIncidentType);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performLongClick();
        return next(types, ReportedEmergencyActivity.class);
    }

    /**
     * Same path as reportEmergency, through the staff-assist button and its own incident-type
     * screen.
     */
    private static ReportedStaffAssistActivity requestStaffAssist(AppHarness app, String email) {
        DashboardActivity dashboard = memberAtNorthsideHigh(app, email);
        dashboard.findViewById(R.id.staffAssistRelLay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        StaffAssistIncidentTypeActivity types = next(dashboard, StaffAssistIncidentTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.rvIncidentType);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performLongClick();
        return next(types, ReportedStaffAssistActivity.class);
    }

    /**
     * The live video started from the report tab: the intent of the stream screen it opens.
     */
    private Intent startLiveVideo(AppHarness app, String email) {
        DashboardActivity dashboard = memberAtNorthsideHigh(app, email);
        // The confirmation screen first asks for camera and microphone; the request is consumed
        // from the queue before the permissions are granted.
        dashboard.findViewById(R.id.liveVideoFrameLy).performClick();
        LiveVideoConfirmationActivity confirmation = next(dashboard, LiveVideoConfirmationActivity.class);
        // The screen asked for the camera and the microphone; the user allows them.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(confirmation).getNextStartedActivity().getAction());
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        confirmation.findViewById(R.id.btnLiveVideo).performClick();
        // The stream screen starts asynchronously. The intent is returned unbuilt so each test can
        // set up cameras or permissions before creating the activity.
        waitUntil(() -> shadowOf(confirmation).peekNextStartedActivity() != null);
        Intent started = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(LiveVideoStreamActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Keys one, two, three and four on any keypad screen with those button ids; both cancel
     * screens use it.
     */
    private static void typePin(Activity keypad) {
        for (int key : new int[]{R.id.numberOne, R.id.numberTwo, R.id.numberThree, R.id.numberFour}) {
            keypad.findViewById(key).performClick();
        }
    }

    /**
     * A new user made an administrator of the Northside School District with its admin code; then
     * the app started again, whose splash screen downloads the district's locations and opens the
     * dashboard.
     */
    private static DashboardActivity administratorOfNorthside(AppHarness app, String email) {
        // Same join path as memberAtNorthsideHigh, but with the admin code.
        app.signIn(email, "secret12");
        JoinPrivateLocationActivity join = Robolectric.buildActivity(JoinPrivateLocationActivity.class).setup().get();
        join.findViewById(R.id.codeJoinPrivateRelLay).performClick();
        ((EditText) join.findViewById(R.id.codeJoinPrivateEdtTxt)).setText("NSD-ADMIN");
        join.findViewById(R.id.rightTxtVw).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time lets the splash screen move on to the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DashboardActivity dashboard = next(splash, DashboardActivity.class);
        // Waits until every job tagged location_download_work is finished. allMatch is true on an
        // empty list, so no enqueued work also passes at once.
        waitUntil(() -> {
            try {
                return WorkManager.getInstance(dashboard).getWorkInfosByTag("location_download_work").get().stream()
                        .allMatch(work -> work.getState().isFinished());
            } catch (Exception e) {
                // The future's checked exceptions cannot leave the lambda, so they are rethrown as
                // AssertionError.
                throw new AssertionError(e);
            }
        });
        return dashboard;
    }

    /** The Intel tab, once its feed shows an item. */
    private static RecyclerView intelFeed(DashboardActivity dashboard) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.intel);
        // The tab's list may not exist right after selection, so the wait checks both that it
        // exists and that it has an item.
        waitUntil(() -> dashboard.findViewById(R.id.intelRv) != null
                && ((RecyclerView) dashboard.findViewById(R.id.intelRv)).getAdapter().getItemCount() > 0);
        return dashboard.findViewById(R.id.intelRv);
    }

    /**
     * Walks from the thrown throwable itself through each getCause until null, reporting whether
     * any link is of the given type.
     */
    private static boolean causes(Throwable thrown, Class<? extends Throwable> type) {
        for (Throwable cause = thrown; cause != null; cause = cause.getCause()) {
            if (type.isInstance(cause)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures and lays out the list at 1080 by 1920 so the RecyclerView binds its holders. A
     * position with no bound holder fails with "no row n".
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Reads a TextView's text by id; a view of any other type fails with ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup within a single row's view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Installs fresh capabilities on the active network: online adds the Wi-Fi transport, while
     * offline leaves the capabilities with no transport at all.
     */
    private void network(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Calls the server as the user currently signed in on this device, using the token JUser
     * holds.
     */
    private JsonObject rest(AppHarness app, String endpoint, String body) {
        return rest(app, JUser.getInstance(application).userProfile.userDetail.getToken(), endpoint, body);
    }

    /** The emergency of the signed-in user as the server holds it. */
    private JsonObject intel(AppHarness app) {
        return intel(app, JUser.getInstance(application).getEmergencyIntelId());
    }

    /**
     * Asks v2getintelfeeds for one intel id and returns the first of the intels; an empty array
     * makes get(0) throw.
     */
    private JsonObject intel(AppHarness app, String intelId) {
        return rest(app, "v2getintelfeeds", "{\"intel_id\":\"" + intelId + "\"}").getAsJsonArray("intels").get(0).getAsJsonObject();
    }

    /** The reporter updates that the server holds for the emergency, newest first. */
    private JsonArray updates(AppHarness app) {
        return updates(app, JUser.getInstance(application).getEmergencyIntelId());
    }

    /**
     * The reporter_updates array for the given emergency, exactly as the server returns it.
     */
    private JsonArray updates(AppHarness app, String intelId) {
        return rest(app, "getreporterupdates", "{\"intel_id\":\"" + intelId + "\"}").getAsJsonArray("reporter_updates");
    }

    /** A user signed up on another device: its token. */
    private static String signUpElsewhere(AppHarness app, String email, String firstName) {
        // Sent with a null token because signup is the one call made before the user has one.
        return rest(app, null, "signup", "{\"email_id\":\"" + email + "\",\"password\":\"secret12\",\"first_name\":\""
                + firstName + "\",\"last_name\":\"Reporter\"}").getAsJsonObject("data").get("token").getAsString();
    }

    /** A call to the stand-in from another device, with the token of its user (none to sign up). */
    static JsonObject rest(AppHarness app, String token, String endpoint, String body) {
        try {
            // Every call is a POST of a JSON body to /api/latest/ on the harness server's port.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.getPort() + "/api/latest/" + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                // The token is sent unchanged as the Authorization value, with no scheme prefix.
                connection.setRequestProperty("Authorization", token);
            }
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            // Reads the whole response as UTF-8 and requires it to be a JSON object. A failing
            // status makes getInputStream throw an IOException.
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // Rethrown unchecked so callers and lambdas need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }
}
