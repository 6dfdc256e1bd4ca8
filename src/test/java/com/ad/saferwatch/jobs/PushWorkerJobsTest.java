/*
 * Runs the app's push handling, device-token refresh, background download workers and database
 * upgrade end to end under Robolectric, each test inside an AppHarness that try-with-resources
 * closes. Most tests first sign a user in through ProfileJobsTest.start. They then either hand a
 * RemoteMessage built by push to a freshly set-up MyFirebaseMessagingService, or enqueue a worker,
 * and poll with waitUntil until the effect shows in the notification manager, the DatabaseHelper
 * singleton, JUser or shared preferences. Server-side changes are made beforehand through
 * EmergencyJobsTest.rest, and the class-wide DeviceFilter shadow comes from ProfileJobsTest.
 */
package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.AppHarness.waitUntil;
import static com.ad.saferwatch.jobs.ProfileJobsTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.WorkManager.WorkerEmgIncidentTypeDownload;
import com.ad.saferwatch.WorkManager.WorkerLocationDeleteAndUpdate;
import com.ad.saferwatch.WorkManager.WorkerLocationDownload;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.models.MediaModel;
import com.ad.saferwatch.notification.MyFirebaseMessagingService;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Pushes as the host hands them to the messaging service, the token refresh, the workers run
 * through WorkManager against the server stand-in, and the local database's upgrade.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileJobsTest.DeviceFilter.class)
public class PushWorkerJobsTest {

    /**
     * Sends four pushes and checks that only the two visible kinds post a notification. The intel
     * alert's notification must carry its sound channel and an open-intent that leads back to the
     * dashboard.
     */
    @Test
    public void pushesShowTheirNotificationAndEnqueueTheirWork() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = start(app, "push1@mail.example");
            MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
            NotificationManager manager = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
            WorkManager work = WorkManager.getInstance(dashboard);
            // Taking the count before any push makes the final check independent of work already
            // queued by sign-in; for example, a baseline of 2 must become exactly 3.
            int adminWork = work.getWorkInfosByTag("work_for_make_user_loc_or_org_admin").get().size();

            service.onMessageReceived(push("type", "1", "category", "3", "_id", "intel-1", "title", "Fire",
                    "message", "Fire at the gate", "sound", "emergency_alert", "location_id", "loc-rch"));
            // The sound check compares the channel's sound URI against one ending in a slash and
            // the raw resource id, so it must point at R.raw.emergency_alert.
            Notification alert = titled(manager, "Fire");
            assertNotNull(alert);
            // The shown text is the push's message with a fixed two-char prefix and a space in
            // front.
            assertEquals("\uD83D\uDEA8 Fire at the gate", shadowOf(alert).getContentText().toString());
            assertNotNull(manager.getNotificationChannel(alert.getChannelId()));
            assertTrue(manager.getNotificationChannel(alert.getChannelId()).getSound().toString()
                    .endsWith("/" + R.raw.emergency_alert));
            // getSavedIntent recovers the Intent wrapped in the PendingIntent, so the extras prove
            // that tapping opens DashboardActivity with the intel's _id.
            Intent opened = shadowOf(alert.contentIntent).getSavedIntent();
            assertEquals(DashboardActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("NOTIFICATION", opened.getStringExtra("COMINGFROM"));
            assertEquals("intel-1", opened.getStringExtra("NOTIFICATION_ID"));

            service.onMessageReceived(push("type", "5", "category", "", "location_id", "loc-rch",
                    "title", "Removed", "message", "You were removed"));
            assertNotNull(titled(manager, "Removed"));
            // an intel update of a category that is not shown, and a silent push, post nothing
            service.onMessageReceived(push("type", "10", "category", "6", "_id", "intel-1", "title", "Hidden"));
            service.onMessageReceived(push("type", "1", "category", "3", "content-available", "1", "title", "Silent"));
            // titled returns null when no posted notification has that title, so these prove
            // nothing was shown.
            assertNull(titled(manager, "Hidden"));
            assertNull(titled(manager, "Silent"));

            // Across all four pushes, exactly one work with the admin tag must have been added.
            assertEquals(adminWork + 1, work.getWorkInfosByTag("work_for_make_user_loc_or_org_admin").get().size());
        }
    }

    /**
     * The first token arrives before any user is signed in, the second after sign-in with the sent
     * flag set. The refreshed token must be stored and the flag must read true once sending
     * settles.
     */
    @Test
    public void aNewTokenIsSentToTheServer() throws Exception {
        try (AppHarness app = new AppHarness()) {
            MyFirebaseMessagingService first = Robolectric.setupService(MyFirebaseMessagingService.class);
            first.onNewToken("token-first-start");
            start(app, "push2@mail.example");
            JUser user = JUser.getInstance(RuntimeEnvironment.getApplication());
            user.setDeviceTokenSend(true);

            Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-refreshed");

            assertEquals("token-refreshed", user.getDeviceToken());
            waitUntil(user::isDeviceTokenSend);
            assertTrue(user.isDeviceTokenSend());
        }
    }

    /**
     * The row is deleted first so that its reappearance can only come from the worker refetching
     * loc-rch from the server.
     */
    @Test
    public void locationUpdateWorkerRefetchesTheLocation() throws Exception {
        try (AppHarness app = new AppHarness()) {
            start(app, "push3@mail.example");
            DatabaseHelper database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
            database.deleteRecordFromTable("location", "location_id", "loc-rch");
            assertNull(database.getLocationByLocationId("loc-rch"));

            // The LOCATION_ID input names the location the worker is to delete and fetch again.
            run(new OneTimeWorkRequest.Builder(WorkerLocationDeleteAndUpdate.class)
                    .setInputData(new Data.Builder().putString("LOCATION_ID", "loc-rch").build()).build());

            waitUntil(() -> database.getLocationByLocationId("loc-rch") != null);
            assertEquals("Riverton City Hall", database.getLocationByLocationId("loc-rch").locationName);
        }
    }

    /**
     * Emptying the table first makes any row count above zero proof that the worker stored types.
     */
    @Test
    public void incidentTypeWorkerStoresTheTypes() throws Exception {
        try (AppHarness app = new AppHarness()) {
            start(app, "push4@mail.example");
            DatabaseHelper database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
            database.deleteAllRecordsFromTable("incident");
            assertEquals(0, database.getRowCountFromTable("incident"));

            run(new OneTimeWorkRequest.Builder(WorkerEmgIncidentTypeDownload.class).build());

            waitUntil(() -> database.getRowCountFromTable("incident") > 0);
            assertTrue(database.getRowCountFromTable("incident") > 0);
        }
    }

    /**
     * With the harness server stopped, every download request fails. Each of the two workers must
     * then end its first attempt back in ENQUEUED, the state WorkManager gives work that asked to
     * be retried, rather than SUCCEEDED or FAILED.
     */
    @Test
    public void downloadWorkersAreRetriedWhenTheServerCannotBeReached() throws Exception {
        try (AppHarness app = new AppHarness()) {
            start(app, "push4@mail.example");
            app.server.stop();
            for (Class<? extends ListenableWorker> worker : List.of(WorkerEmgIncidentTypeDownload.class, WorkerLocationDownload.class)) {
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).build();
                WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
                work.enqueue(request);

                // Waiting for at least one run attempt and a state other than RUNNING ensures the
                // state read next is the outcome of that attempt, not the initial ENQUEUED before
                // it ran.
                waitUntil(() -> {
                    try {
                        WorkInfo info = work.getWorkInfoById(request.getId()).get();
                        return info.getRunAttemptCount() > 0 && info.getState() != WorkInfo.State.RUNNING;
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
                // a failed download is run again later, not reported as done
                assertEquals(worker.getSimpleName(), WorkInfo.State.ENQUEUED, work.getWorkInfoById(request.getId()).get().getState());
            }
        }
    }

    @Test
    public void upgradeResetsTheLocationTimeAndRefetchesIncidentTypes() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Context context = RuntimeEnvironment.getApplication();
            DatabaseHelper database = DatabaseHelper.getInstance(context);
            JUser user = JUser.getInstance(context);
            // A non-zero time is stored so that the upgrade's reset to 0 can be observed.
            user.setLastLocationUpdatedDatetime(context, 1234L, user);
            SQLiteDatabase file = database.getWritableDatabase();
            // Marking the file as version 8 makes a helper that expects a newer schema run its
            // upgrade when the file is next opened.
            file.setVersion(8);
            // The singleton is closed so that the next open reads the stored version afresh.
            database.close();

            // A new helper instance opens the file and runs the upgrade; it is closed straight
            // away because only the upgrade's side effects are checked.
            new DatabaseHelper(context).getWritableDatabase().close();

            assertEquals(0L, user.getLastLocationUpdatedDatetime());
            assertFalse(WorkManager.getInstance(context).getWorkInfosByTag("emg_incident_download_work").get().isEmpty());
        }
    }

    @Test
    public void emergencyCancelledOnTheServerIsLeftWhenItsUpdatePushArrives() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // reportEmergency signs the user in and leaves them in an active emergency whose intel
            // id is read next.
            EmergencyJobsTest.reportEmergency(app, "push5@mail.example");
            Application application = RuntimeEnvironment.getApplication();
            String intelId = JUser.getInstance(application).getEmergencyIntelId();
            // Cancelled with the user's PIN from elsewhere; the server tells the app by an intel update push.
            EmergencyJobsTest.rest(app, JUser.getInstance(application).userProfile.userDetail.getToken(), "cancelemergency",
                    "{\"intel_id\":\"" + intelId + "\",\"user_pin\":\"1234\"}");
            // The Wi-Fi link as a device reports it, with its downstream bandwidth (the worker asks
            // only on a good or moderate link).
            ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // The capabilities are attached to the active network, where the worker reads the link
            // type and downstream bandwidth.
            shadowOf(wifi).setLinkDownstreamBandwidthKbps(20_000);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
            // Clearing the recorded services makes getNextStartedService return the first service
            // started by the push handling, not one started while reporting.
            shadowOf(application).clearStartedServices();

            // An intel update (type 10, sub_type 12) for the cancelled emergency's intel id is
            // what drives the app out of emergency mode.
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push("type", "10", "category", "3",
                    "sub_type", "12", "_id", intelId, "title", "Emergency canceled", "message", "The emergency was canceled"));

            SharedPrefUtility preferences = SharedPrefUtility.getInstance(application);
            // The default of true means a missing key does not count as having left the emergency.
            waitUntil(() -> !preferences.getPreferenceValue("IS_IN_EMERGENCY", true));
            assertFalse(preferences.getPreferenceValue("IS_IN_EMERGENCY", true));
            // Leaving the emergency must also send the stop-foreground action to a service.
            assertEquals("action.stopforeground", shadowOf(application).getNextStartedService().getAction());
        }
    }

    @Test
    public void removalFromALocationPushRefreshesTheProfileAndItsPrivileges() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Joining by code adds loc-nhs to the user's alert-permission map, as the next
            // assertion confirms.
            LocationJobsTest.joinByCode(start(app, "push6@mail.example"), "nhs1001");
            Context context = RuntimeEnvironment.getApplication();
            assertTrue(JUser.getInstance(context).hashMapForNotSubmitAlertPermisLoc.containsKey("loc-nhs"));
            // The user is taken off Northside High School on the server (the stand-in has no
            // administrator's removal; the unsubscribe call drops the location the same way).
            EmergencyJobsTest.rest(app, JUser.getInstance(context).userProfile.userDetail.getToken(),
                    "subscribeunsubscribepublicorganizations", "{\"unsubscribe_loc_ids\":\"loc-nhs\",\"subscribe_loc_ids\":\"\"}");

            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push("type", "5", "category", "",
                    "location_id", "loc-nhs", "title", "Removed", "message", "You were removed"));

            SharedPrefUtility preferences = SharedPrefUtility.getInstance(context);
            // The default of false makes the wait last until the privilege refresh has actually
            // stored its flag.
            waitUntil(() -> preferences.getPreferenceValue("IS_PRIVILEGE_UPDATED_FOR_LOCATION", false));
            JUser user = JUser.getInstance(context);
            assertTrue(preferences.getPreferenceValue("IS_PRIVILEGE_UPDATED_FOR_LOCATION", false));
            assertFalse(user.hashMapForNotSubmitAlertPermisLoc.containsKey("loc-nhs"));
            // The refreshed profile must no longer list loc-nhs among the user's locations.
            for (LocationProfileRes location : user.userProfile.userDetail.locationProfileRes) {
                assertFalse("loc-nhs".equals(location.getLocationOrOrganizationId()));
            }
        }
    }

    @Test
    public void mediaLeftPendingIsUploadedWhenTheDashboardStarts() throws Exception {
        try (AppHarness app = new AppHarness()) {
            start(app, "push7@mail.example");
            Context context = RuntimeEnvironment.getApplication();
            // A photo whose upload did not finish before the app was closed: its row is still pending.
            byte[] photo = TipJobsTest.jpeg();
            File file = TipJobsTest.write(new File(context.getFilesDir(), "SaferWatch/Image/photo.jpg"), photo);
            // The key combines the current time and a random UUID so that it cannot collide with
            // objects stored by earlier tests.
            String key = "img-" + System.currentTimeMillis() + "-" + UUID.randomUUID() + ".jpg";
            DatabaseHelper database = DatabaseHelper.getInstance(context);
            // The 0 passed here is the pending status that the later queries filter on.
            database.insertUploadMediaInDataBase("media_upload", new MediaModel(key, file.getPath(), 0));

            // A fresh dashboard is built because its start-up is what picks up pending media rows
            // and uploads them.
            Robolectric.buildActivity(DashboardActivity.class).setup();

            // The bytes stored under the key on the server must equal the photo written to disk.
            assertArrayEquals(photo, TipJobsTest.stored(app, key));
            // The upload is done once no row with status 0 remains, and the key's row must then
            // carry status 1.
            waitUntil(() -> database.getUploadMediaFromDataBase("media_upload", "upload_status", "0").isEmpty());
            assertEquals(key, database.getUploadMediaFromDataBase("media_upload", "upload_status", "1").get(0).fileKey);
        }
    }

    /**
     * The notification shown with the given title, or null (ids are the current second, so a push
     * in the same second replaces the one before).
     */
    private static Notification titled(NotificationManager manager, String title) {
        // The first posted notification whose title matches wins. String.valueOf turns a missing
        // title into the text "null" instead of throwing.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(notification).getContentTitle()))) {
                return notification;
            }
        }
        return null;
    }

    /**
     * Turns alternating key and value arguments into the message's data map; the count must be
     * even, since a trailing key makes pairs[i + 1] run past the array.
     */
    private static RemoteMessage push(String... pairs) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addData(pairs[i], pairs[i + 1]);
        }
        return builder.build();
    }

    /**
     * Enqueues the request on the application's WorkManager and blocks until its state is
     * SUCCEEDED. A read that throws is rethrown as an AssertionError so the test fails instead of
     * retrying.
     */
    private static void run(OneTimeWorkRequest request) throws Exception {
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        work.enqueue(request);
        UUID id = request.getId();
        waitUntil(() -> {
            try {
                return work.getWorkInfoById(id).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(id).get().getState());
    }
}
