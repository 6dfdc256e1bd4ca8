/*
 * Turns Firebase Cloud Messaging callbacks into app actions. On a token refresh it stores the new
 * token on the JUser singleton and, when the profile has a token and an old token exists, enqueues
 * a WorkDeviceToken job that carries the previous token. Each data message is split into string
 * fields plus three integers: type, content-available and sub_type. A non-numeric type drops the
 * message; content-available 1 sends it only to silentPush, and otherwise callNotificationListener
 * updates state before notifyMe posts a visible notification. The jUser and incidentIcon fields
 * are filled in onMessageReceived and read by those later methods, so they depend on that call
 * order.
 */
package com.ad.saferwatch.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ad.saferwatch.R;
import com.ad.saferwatch.WorkManager.WorkDeviceToken;
import com.ad.saferwatch.WorkManager.WorkerAdminAsLocOrOrg;
import com.ad.saferwatch.WorkManager.WorkerGetEmergencyDetails;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.ad.saferwatch.activity.SubmitTip;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.service.EmergencyForegroundService;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessaging";

    /**
     * Assigned at the start of each data message in onMessageReceived and reused by the listener,
     * cancel handlers and notifyMe without fetching it again.
     */
    private JUser jUser;
    /**
     * Raw incident_icon value of the message being handled. notifyMe turns it into a full image
     * address for type 1 alerts in category 3 or 7, clears it for other numeric categories, and
     * then uses it to choose the large icon.
     */
    private String incidentIcon;

    /**
     * Called if the FCM registration token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the FCM registration
     * token is initially generated so this is where you would retrieve the token.
     */
    //todo compare should we compare old and new token
    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Log.d(TAG, "Refreshed vv token");

        // This local variable shadows the jUser field, so a token refresh leaves the field as it
        // was.
        JUser jUser = JUser.getInstance(this);
        // The current token must be copied to the old slot before setDeviceToken overwrites it,
        // because the worker gets this previous value. Setting the sent flag to false records that
        // the new token still has to reach the server.
        jUser.setOldDeviceToken(jUser.getDeviceToken());
        jUser.setDeviceTokenSend(false);
        jUser.setDeviceToken(this, newToken, jUser);

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // FCM registration token to your app server.
        if (jUser.userProfile != null
                && jUser.userProfile.userDetail != null
                && !TextUtils.isEmpty(jUser.userProfile.userDetail.getToken()) && jUser.getOldDeviceToken() != null) {
            // Only the old token goes into the input data; the new one is not passed here.
            Data userData = new Data.Builder()
                    .putString("OLD_DEVICE_TOKEN", jUser.getOldDeviceToken())
                    .build();

            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkDeviceToken.class)
                    .setInputData(userData)
                    .build();
            // Exceptions from getInstance or enqueue are printed and dropped, so the new token
            // stays stored locally even if no job is scheduled.
            try {
                if (WorkManager.getInstance(getApplicationContext())!=null){
                    WorkManager.getInstance(getApplicationContext()).enqueue(request);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // There are two types of messages data messages and notification messages. Data messages are handled
        // here in onMessageReceived whether the apps is in the foreground or background usage. Notification
        // messages are handled automatically by the system when the application is in the background
        // and only in onMessageReceived when the app is in the foreground.

        DatabaseHelper.getInstance(this);
// This is a partial wake lock that keeps the CPU running while the message is handled.
PowerManager.WakeLock wl = null;
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
             wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "SW::MyWakelockTag");
        }
        if (wl!=null){
            // The timed acquire releases the lock by itself after 5000 ms, which is why no release
            // call follows.
            wl.acquire(5000);
        }
        Log.d("get data", "my notification data " + remoteMessage.getData());
        // The whole payload is written to the device log file before any filtering, including
        // payloads that are dropped later.
        Utility.writeLogFileToDevice(this, "notification "+" - "+ remoteMessage.getData());
        // A message without a data map is only logged.
        if (remoteMessage.getData().size() > 0) {

            jUser = JUser.getInstance(this);
            Map<String, String> dataMessage = remoteMessage.getData();
            // When "message" is missing or empty, the "default" key supplies the body text.
            String message = dataMessage.get("message");
            if (TextUtils.isEmpty(message))
                message = dataMessage.get("default");
            String notificationId = dataMessage.get("_id");
            String sType = dataMessage.get("type");
            String category = dataMessage.get("category");
            String sound = dataMessage.get("sound");
            String locationId = dataMessage.get("location_id");
            String organization_id = dataMessage.get("organization_id");
            String title = dataMessage.get("title");
            String alertTypeId = dataMessage.get("alert_type_id");
            String sContentAvailable = dataMessage.get("content-available");
            String subType = dataMessage.get("sub_type");
            String groupId = dataMessage.get("group_id");
            String alertFeedList = dataMessage.get("alert");
            // Kept in the field so notifyMe can rewrite or clear it later.
            incidentIcon = dataMessage.get("incident_icon");
            // Each parse gives -1 for a missing or non-numeric value. For example, type "abc"
            // becomes -1 and the message is dropped, while a missing content-available also
            // becomes -1 and takes the visible path.
            int type = parseIntDataType(sType);
            int contentAvailable = parseIntDataType(sContentAvailable);
            int sub_type = parseIntDataType(subType);


            if (type == -1) {
                return;
            }

            // Only the exact value 1 selects the silent path; 0, -1 or any other value goes to the
            // visible branch.
            if(contentAvailable==1){
                silentPush(title, message, sound, notificationId, type,
                        locationId, organization_id, category, alertTypeId,sub_type,groupId, alertFeedList);
            }
            else {
                // The listener runs first, so notifyMe may see changed state. For example, type 10
                // with category 4 and sub type 20 clears IS_IN_VIDEO_EMERGENCY here, so notifyMe's
                // video-emergency check is false and the tap opens the app screen.
                callNotificationListener(notificationId, type,locationId,organization_id,category,sub_type, alertFeedList);

                notifyMe(title, message, sound, notificationId, type,
                        locationId, organization_id, category, alertTypeId,sub_type,groupId, alertFeedList);
            }
        }

    }

    /**
     * Parses a payload string to int and returns -1 for null, empty or non-numeric input. Callers
     * treat -1 as absent, so a payload value of "-1" is handled the same way as a missing one.
     */
    private int parseIntDataType(String value) {
        int iDataType;
        try {
            iDataType = Integer.parseInt(value);
        } catch (Exception e) {
            iDataType = -1;
            Log.d(TAG, "" + e.getMessage());
        }
        return iDataType;
    }

    /**
     * Handles content-available pushes without posting any notification. Only types 10 and 500
     * have an effect; every other type falls to the empty default.
     */
    private void silentPush(String title,String message,String sound,String notificationId,int type,String locationId,String organization_id,
                            String category,String alertTypeId,int subType,String groupId, String alertFeedList){

        switch (type) {
            case 10: // update intel feed list
                // Any numeric category passes, for example "2" or "9". Unlike the visible path,
                // the category value itself does not choose an action.
                if (!TextUtils.isEmpty(category) && parseIntDataType(category) != -1) {

                    // the category is numeric here, so this parse does not throw
                    Integer.parseInt(category);

                    Intent broadcastIntent = new Intent("com.ad.saferwatch.ACTION_REFRESH_INTEL_SCREEN");
                    broadcastIntent.putExtra("intelId", notificationId);
                    // Here EXTRA carries the payload sub type, whereas a visible type 1 push
                    // always sends 100.
                    broadcastIntent.putExtra("EXTRA",subType);
                    broadcastIntent.setAction("com.ad.saferwatch.ACTION_REFRESH_INTEL_SCREEN");
                    sendBroadcast(broadcastIntent);
                }
                break;
            case 500:  // send user location data
                if (jUser == null) {
                    jUser = JUser.getInstance(getApplicationContext());
                }
                // Writing 0 as the last location update time makes the stored timestamp older than
                // any real update.
                jUser.setLastLocationUpdatedDatetime(getApplicationContext(),0L, jUser);         //set datetime of last location update and save it to SP
                break;
            default:
                break;
        }

    }
    /**
     * actions on push received regarding type
     * */
    private void callNotificationListener(String notificationId, int type,String locationId,String organization_id,
                                          String category,int subtype, String alertFeedList) {
        // Type 1 broadcasts an intel-screen refresh with EXTRA fixed at 100, whatever the sub type
        // is. Types with no case here do nothing in this method.
        switch (type) {
            case 1: // update alert feed list
                Intent broadcastIntent = new Intent("com.ad.saferwatch.ACTION_REFRESH_INTEL_SCREEN");
                broadcastIntent.putExtra("intelId", notificationId);
                broadcastIntent.putExtra("EXTRA",100);
                broadcastIntent.setAction("com.ad.saferwatch.ACTION_REFRESH_INTEL_SCREEN");
                sendBroadcast(broadcastIntent);
                break;
            case 10: // update intel feed list
                // An empty or non-numeric category skips the update.
                if (!TextUtils.isEmpty(category) && parseIntDataType(category) != -1)
                    performListenerActionIntelUpdatePush(notificationId, parseIntDataType(category),subtype);
                break;
            case 7: // remove from location and self organisation
                SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("IS_PRIVILEGE_UPDATED_FOR_LOCATION", false);
                // This relies on the jUser field set in onMessageReceived. Organisation users get
                // REQUEST_FOR_LOCATION_ADMIN true as input; other users get a request without
                // input data. Both requests carry the same tag.
                if (jUser.isOrgUser()) {
                    Data userData = new Data.Builder()
                            .putBoolean("REQUEST_FOR_LOCATION_ADMIN", true)
                            .build();

                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerAdminAsLocOrOrg.class)
                            .setInputData(userData)
                            .addTag("work_for_make_user_loc_or_org_admin")
                            .build();
                    try {
                        WorkManager.getInstance(getApplicationContext()).enqueue(request);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerAdminAsLocOrOrg.class)
                            .addTag("work_for_make_user_loc_or_org_admin")
                            .build();
                    try {
                        WorkManager.getInstance(getApplicationContext()).enqueue(request);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                break;
            case 5: // removing from location in push

                SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("IS_PRIVILEGE_UPDATED_FOR_LOCATION", false);
                // Unlike type 7, this sends the payload's location id along with the admin flag to
                // the same worker.
                Data userData = new Data.Builder()
                        .putString("LOCATION_ID", locationId)
                        .putBoolean("REQUEST_FOR_LOCATION_ADMIN", true)
                        .build();
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerAdminAsLocOrOrg.class)
                        .setInputData(userData)
                        .addTag("work_for_make_user_loc_or_org_admin")
                        .build();
                try {
                    WorkManager.getInstance(getApplicationContext()).enqueue(request);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 6:// emergency video push
                // Forwarded only while a video emergency is active and the pushed id matches the
                // stored emergency intel id, ignoring case. Other type 6 pushes have no effect
                // here.
                if (SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_VIDEO_EMERGENCY", false) && jUser.getEmergencyIntelId().equalsIgnoreCase(notificationId)) {
                    broadcastIntent = new Intent("com.ad.saferwatch.ACTION_INTEL_OPERATOR_ASSIGN");
                    broadcastIntent.setAction("com.ad.saferwatch.ACTION_INTEL_OPERATOR_ASSIGN");
                    broadcastIntent.putExtra("intelId", notificationId);
                    broadcastIntent.putExtra("EXTRA",subtype);
                    sendBroadcast(broadcastIntent);
                }
                break;

        }
    }

    /**
     * handle Intel update push e.g cancel , new manager assign
     * @param intelId
     */
    private void performListenerActionIntelUpdatePush(String intelId, int updateType,int subType) {
        Intent broadcastIntent;
        // updateType is the numeric payload category. Categories 3 and 4 share a case and split at
        // once: 3 handles emergency cancels or updates, and 4 handles live-video cancels.
        switch (updateType) {
            case 3: // receiver cancel/ new updates
            case 4:

                /**
                 * live video streaming will be cancel from intelWorkerWithUpdates
                 * */
                if (!(updateType==4)) {
                    // Acts only when IS_IN_EMERGENCY is set and the push targets the stored
                    // emergency. Sub type 11 tears down local state, 12 fetches details with staff
                    // assist marked inactive, and any other sub type does nothing.
                    if (SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_EMERGENCY", false) && jUser.getEmergencyIntelId().equalsIgnoreCase(intelId)) {
                        if (subType==11) // normal Cancel emergency
                            performActionOnEmergencyCanceled();
                        else if (subType==12){ // cancel by pressing button on community watch design
                            Data userData1 = new Data.Builder()
                                    .putString("intelId", intelId)
                                    .putBoolean("KEY_HAS_STAFF_ASSIST_ACTIVE", false)
                                    .build();
                            OneTimeWorkRequest request1 = new OneTimeWorkRequest.Builder(WorkerGetEmergencyDetails.class)
                                    .setInputData(userData1)
                                    .addTag("work_emergency_details")
                                    .build();
                            try {
                                WorkManager.getInstance(getApplicationContext()).enqueue(request1);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else {
                    if (SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_VIDEO_EMERGENCY", false) && jUser.getEmergencyIntelId().equalsIgnoreCase(intelId)){

                        // For the matching active video emergency, sub type 20 clears the stream
                        // token, ends the video flag, sets audio mute and asks for the
                        // admin-cancel dialog.
                        if (subType==20) { // live video cancel
                            SharedPrefUtility.getInstance(this).putPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", "");
                            SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_VIDEO_EMERGENCY", false);
                            SharedPrefUtility.getInstance(this).putPreferenceValue("VIDEO_STREAM_AUDIO_MUTE_STATE", true);
                            SharedPrefUtility.getInstance(this).putPreferenceValue("SHOULD_SHOW_ADMIN_CANCEL_DIALOG", true);
                        }

                    }
                    // show error pop up
                    if (subType==20 || subType==11) {
                        // This broadcast sits outside the match check, so sub types 20 and 11 send
                        // it even when no matching video emergency is active.
                        broadcastIntent = new Intent("com.ad.saferwatch.ACTION_CANCEL_LIVE_VIDEO");
                        broadcastIntent.putExtra("intelId", intelId);
                        broadcastIntent.putExtra("EXTRA",subType);
                        broadcastIntent.setAction("com.ad.saferwatch.ACTION_CANCEL_LIVE_VIDEO");
                        sendBroadcast(broadcastIntent);
                    }
                }

                break;

            case 7:// staff assist cancelled

                // Mirrors the emergency branch for staff assist: it needs IS_IN_STAFF_ASSIST and a
                // matching staff-assist intel id. Sub type 11 tears down locally, and 12 enqueues
                // the details worker with KEY_HAS_STAFF_ASSIST_ACTIVE set to true.
                if (SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_STAFF_ASSIST", false) && jUser.getStaffAssistIntelId().equalsIgnoreCase(intelId)) {
                    if (subType==11)
                        performActionOnStaffAssistCanceled();
                    else if (subType==12){
                        Data userData1 = new Data.Builder()
                                .putString("intelId", intelId)
                                .putBoolean("KEY_HAS_STAFF_ASSIST_ACTIVE", true)
                                .build();
                        OneTimeWorkRequest request1 = new OneTimeWorkRequest.Builder(WorkerGetEmergencyDetails.class)
                                .setInputData(userData1)
                                .addTag("work_emergency_details")
                                .build();
                        try {
                            WorkManager.getInstance(getApplicationContext()).enqueue(request1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                break;
            default:
                // Any other category, for example 1, 2 or 5, only asks the intel screen to
                // refresh, with the sub type as EXTRA.
                broadcastIntent = new Intent("com.ad.saferwatch.ACTION_REFRESH_INTEL_SCREEN");
                broadcastIntent.putExtra("intelId", intelId);
                broadcastIntent.putExtra("EXTRA",subType);
                broadcastIntent.setAction("com.ad.saferwatch.ACTION_REFRESH_INTEL_SCREEN");
                sendBroadcast(broadcastIntent);
                break;
        }
    }

    /**
     * Clears emergency state. An empty Incidents object replaces the current one and is saved,
     * geofence computation is turned back on, the contact preference is reset to 0, and the shared
     * SubmitTip model is replaced.
     */
    private void performActionOnEmergencyCanceled() {
        jUser.setEmergencyIncident(new Incidents());
        jUser.save(getApplicationContext(), jUser);
        SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
        SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
        SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("IS_IN_EMERGENCY", false);
        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();

        //For removing emergency Alert from Dashboard screen
        SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);

        // All preferences are written before this broadcast, so receivers that read them see the
        // cancelled state.
        Intent intent = new Intent("com.ad.saferwatch.ACTION_EMERGENCY_CANCELED");
        getApplicationContext().sendBroadcast(intent);

        // The stop action is delivered through startForegroundService, which reaches the running
        // EmergencyForegroundService as a new start command carrying this action.
        Intent intent2 = new Intent(this, EmergencyForegroundService.class);
        intent2.setAction("action.stopforeground");
        ContextCompat.startForegroundService(this, intent2);
    }

    /**
     * Performs the same teardown as the emergency case, applied to the staff-assist fields, and
     * also clears the last incident address. Any exception is printed and skips the remaining
     * steps.
     */
    public void performActionOnStaffAssistCanceled() {
        try {
            jUser.setStaffAssistIncident(new Incidents());
            jUser.setStaffAssistLastIncidentAddressOnUpdateEmg(null);
            jUser.save(this, jUser);
            SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
            SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_STAFF_ASSIST", false);

            //for removing emergency contact pref dialog
            SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
            SharedPrefUtility.getInstance(this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
            SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
            Intent intent = new Intent("com.ad.saferwatch.ACTION_STAFF_ASSIST_CANCELED");
            getApplicationContext().sendBroadcast(intent);

            Intent intent2 = new Intent(this, EmergencyForegroundService.class);
            intent2.setAction("action.stopforeground");
            ContextCompat.startForegroundService(this, intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * decides whether a push of the given type and category is shown to the user
     */
    private boolean checkIsNotificationValid(int type, String category) {
        boolean shouldNotify = false;
        // For types 1 and 10, an empty category shows the notification. A non-numeric category
        // counts as 1 and also shows it. Numeric 1 to 5 or 7 shows it; any other number, for
        // example 6 or 8, hides it.
        if (type == 1 || type == 10) {
            shouldNotify = true;
            if (!TextUtils.isEmpty(category)) {
                int iCat = 1;
                try {
                    iCat = Integer.parseInt(category);
                } catch (NumberFormatException e) {
                    iCat = 1;
                }
                switch (iCat) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                        shouldNotify = true;
                        break;
                    default:
                        shouldNotify = false;
                        break;
                }
            }
        }
        // This second switch can only turn the notification on, for types 2 to 9 and 14. Any type
        // outside both switches, for example 11 or 500, returns false.
        switch (type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 14:
                shouldNotify = true;
                break;
        }

        return shouldNotify;
    }

    private void notifyMe(String title, String message, String sound, String notificationId, int type,
                          String locationId, String organization_id, String category, String alertTypeId,int subType, String groupId, String alertFeedList) {

        // Posts at most one notification per call. Nothing is posted when the type and category
        // are filtered out or when no user profile is loaded.
        if (!checkIsNotificationValid(type, category)) return;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        PendingIntent pendingIntent;
        if (jUser != null && jUser.userProfile != null && jUser.userProfile.userDetail != null) {

            int status = jUser.userProfile.userDetail.profileStatus;
            boolean isUserConfigDone = jUser.isUserConfigurationDone();
            // Profile status 3 with finished configuration opens the dashboard. Any other status,
            // for example 2, or unfinished configuration routes through the splash screen.
            if (status != 3 || !isUserConfigDone) {
                intent = new Intent(this, SplashActivity.class);
            } else {
                intent = new Intent(this, DashboardActivity.class);
            }
            // The extras repeat the payload fields so that the opened activity can act on the
            // push.
            intent.putExtra("COMINGFROM", "NOTIFICATION");
            intent.putExtra("NOTIFICATION_TYPE", type);
            intent.putExtra("NOTIFICATION_SUB_TYPE", subType);
            intent.putExtra("LOCATION_ID", locationId);
            intent.putExtra("NOTIFICATION_ID", notificationId);
            intent.putExtra("ORGANIZATION_ID", organization_id);
            intent.putExtra("CONTENT", category);
            intent.putExtra("GROUP_ID", groupId);
            intent.putExtra("ALERT_FEED_LIST",alertFeedList);
            // The first location profile whose id equals the payload location id adds its user
            // type id as EXTRA. With no match, no EXTRA is added.
            if (!TextUtils.isEmpty(locationId)) {
                List<LocationProfileRes> locationProfileArrayList = jUser.userProfile.userDetail.locationProfileRes;
                for (LocationProfileRes res : locationProfileArrayList) {
                    if (TextUtils.equals(res.getLocationOrOrganizationId(), locationId)) {
                        intent.putExtra("EXTRA", res.getUserTypeId());
                        break;
                    }
                }
            }
            // NEW_TASK is required to start an activity from a service context. CLEAR_TOP brings
            // an existing instance of the target activity forward instead of stacking a copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // While the matching video emergency is live, the tap action is an intent with no
            // target instead of the screen intent.
            if (SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_VIDEO_EMERGENCY", false) && jUser.getEmergencyIntelId().equalsIgnoreCase(notificationId)) {
                Intent emailOnClickIntent = new Intent();
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), JUtils.getUniqueRandomValue(), emailOnClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // A fresh request code for each PendingIntent keeps them distinct, so
                // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), JUtils.getUniqueRandomValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            try {
                // For type 1 with category 3 or 7, the message gets a prefix and a non-empty icon
                // name becomes a full image address. Other numeric categories clear the icon. A
                // null or non-numeric category throws, is printed, and leaves the icon as
                // received.
                int np = Integer.parseInt(category);
                if (type==1 && (np==3 || np==7)){
                    message = "\uD83D\uDEA8 "+message;
                    if (!TextUtils.isEmpty(incidentIcon)) {
                        incidentIcon = "https://media.cdn.example/" + incidentIcon;
                    }
                } else {
                    incidentIcon = "";
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            NotificationCompat.Builder builder = null;
            // A new channel id for every notification means each post creates its own channel on
            // Android 8 and later, so sound and vibration are set per message.
            String channelId = "" + JUtils.getUniqueRandomValue();
            try {
                builder = new NotificationCompat.Builder(this, channelId);
            } catch (Exception e) {
                Log.d(TAG, "" + e.getMessage());
            }
            if (builder != null) {
                //to setting on notification icon

                builder.setSmallIcon(R.mipmap.ic_launcher);
                // A non-empty icon triggers a blocking download here; a null result from
                // getBitmapfromUrl leaves no large icon.
                if (TextUtils.isEmpty(incidentIcon)) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                } else {
                    builder.setLargeIcon(getBitmapfromUrl(incidentIcon));
                }
                builder.setContentTitle(title);
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                builder.setAutoCancel(true);
                builder.setContentText(message);
                builder.setContentIntent(pendingIntent);
            }
            // -1 means the default notification tone, -2 is set for "silent", and other values are
            // raw resource ids. Unknown or null sound names keep -1.
            int pushSound = -1;

            if (TextUtils.equals(sound, "emergency_alert")) {
                pushSound = R.raw.emergency_alert;
            } else if (TextUtils.equals(sound, "non_emergency_notification")) {
                pushSound = R.raw.non_emergency_notification;
            } else if (TextUtils.equals(sound, "receive_intel")) {
                pushSound = R.raw.receive_intel;
            } else if (TextUtils.equals(sound, "silent")) {
                pushSound = -2;
            }
            // On Android 8 and later, lights, vibration and sound belong to the channel, so they
            // are set there before the channel is created; older releases set them on the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //to setup notification with action

                NotificationChannel notificationChannel = new NotificationChannel(channelId, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Must run before createNotificationChannel, because a channel's sound cannot be
                // changed after the channel has been created.
                configureNotificationSound(notificationChannel, pushSound, builder);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                if (builder != null) {
                    builder.setLights(Color.RED, 3000, 3000).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).setAutoCancel(true);
                    configureNotificationSound(null, pushSound, builder);
                }
            }
            if (builder != null) {
                // A random id makes each push a separate notification instead of replacing the
                // previous one.
                notificationManager.notify(JUtils.getUniqueRandomValue(), builder.build());
            }
        }
    }

    /**
     * Sets a sound only in normal ringer mode; silent and vibrate modes just log. With -1 the
     * default notification tone is used. Any other value becomes an android.resource URI built
     * from the package name and the number. A null channel sends the sound to the builder instead.
     */
    private void configureNotificationSound(NotificationChannel notificationChannel, int pushSound, NotificationCompat.Builder builder) {
        try {
            // These alarm-usage attributes are attached only to channel sounds; the builder path
            // sets the URI alone.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    Log.i("MyApp", "Silent mode");
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    Log.i("MyApp", "Vibrate mode");
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    if (pushSound == -1) {
                        if (notificationChannel == null)
                            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                        }
                    } else {
                        if (notificationChannel == null)
                            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + pushSound));
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            notificationChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + pushSound), audioAttributes);
                        }
                    }
                    break;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Downloads and decodes the image on the calling thread. Any exception returns null, and
     * decodeStream also returns null for data it cannot decode.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL Url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) Url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
