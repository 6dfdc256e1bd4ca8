/*
 * Hosts the main screen: a bottom navigation bar that swaps five tab fragments, with the report
 * tab as the default. onCreate queues WorkManager jobs and starts background database loads of
 * location lists. It then routes the user by the COMINGFROM intent extra or by the notification
 * extras. The `fragment` field marks the current tab, and most callbacks act only when it is a
 * visible ReportFragment. Geofence and permission callbacks build or pick a LocationProfileRes and
 * store it both in this activity and in the App object. onActivityResult dispatches on request
 * codes that match the resultCode values set before each navigateTo call.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.BuildConfig;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.NearByLocationFillingThread;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.WorkManager.WorkerAdminAsLocOrOrg;
import com.ad.saferwatch.WorkManager.WorkerEmgIncidentTypeDownload;
import com.ad.saferwatch.WorkManager.WorkerMediaUpload;
import com.ad.saferwatch.WorkManager.WorkerUnSubScribeGeoLocation;
import com.ad.saferwatch.WorkManager.WorkerUploadEmergencyCancelReason;
import com.ad.saferwatch.WorkManager.WorkerUserSettingUpdatedForLoc;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.fragment.AlertFragment;
import com.ad.saferwatch.fragment.IntelFragment;
import com.ad.saferwatch.fragment.LocationsFragment;
import com.ad.saferwatch.fragment.MenuFragment;
import com.ad.saferwatch.fragment.ReportFragment;
import com.ad.saferwatch.listener.DatabaseOperationListner;
import com.ad.saferwatch.listener.GeofenceComputationListener;
import com.ad.saferwatch.listener.ListenerToFragmentFromDashBoard;
import com.ad.saferwatch.listener.NearbyLocationLoadingListener;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.Addons;
import com.ad.saferwatch.responsemodel.HeadQuarterResponce;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UpdateList;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.utils.InAppUpdateUtils;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.SocketManager;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.norbsoft.typefacehelper.TypefaceHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Implements the listener interfaces and passes itself to DataBaseOperationThread and
 * NearByLocationFillingThread. Background load results therefore come back through the callback
 * methods near the end of this class, and geofence results through geofenceLocationExist and
 * geofenceLocationNotExist.
 */
public class DashboardActivity extends BaseActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener, GeofenceComputationListener
        , DatabaseOperationListner, NearbyLocationLoadingListener {

    private RelativeLayout parent_layout;
    private BottomNavigationView navigation;
    /**
     * Set to this activity in onCreate; setLocationDetailAndUpdateUI calls
     * afterGeofenceComputation through it, which may show the onboarding prompts.
     */
    private GeofenceComputationListener geofenceComputationListener;
    /**
     * The tab this activity treats as current. It is assigned before each loadFragment call, and
     * loadFragment may swap in an already attached ReportFragment. Every instanceof check in the
     * callbacks relies on it.
     */
    private Fragment fragment;
    /**
     * Filled from the launching intent by getNotificationBundleAndNavigate and read when building
     * bundles for the alert, comment and locations screens.
     */
    private int notificationType, notificationSubType;
    private String locationIdFromNotification, organizationIdFromNotification, notification_id;
    private String alertDetail;
    /**
     * One Dialog shared by frequentDialog and homeRadiusSuccessFullyAdded; onStop dismisses
     * whatever it holds at that time.
     */
    private Dialog dialog;
    private JUser jUser;
    /**
     * Starts as the COMINGFROM extra, which may be null. It is later overwritten by the 2014
     * result, and reset to SPLASHSCREEN by the locations tab and by afterGeofenceComputation.
     */
    private String comingFrom = "";
    /**
     * True only while a 2014 result that reported a subscription change is being forwarded; it is
     * cleared right after, and navigateToCurrentFragment reads it to reset manual location
     * selection.
     */
    private boolean newLocationSubUnSub;
    private ListenerToFragmentFromDashBoard listenerToFragmentFromDashBoard;
    private boolean hasAdminCanceledEmergency, isHasAdminCanceledStaffAssist;
    /**
     * selectedLocationWhenOrgSelected keeps the previous selection when an org user's selection
     * moves to a plain location; choosing the report tab restores it into selectedLocation.
     */
    private LocationProfileRes selectedLocation, selectedLocationWhenOrgSelected;
    private String groupId;
    private String userRoleOnLocation;
    private DatabaseHelper database;
    /**
     * Each of these four flags is set before its background job starts and cleared in the matching
     * callback, so a repeated request while a job runs is ignored rather than queued.
     */
    private boolean isLocationByOrgIdDownloadingFromDb;
    private boolean isAllSWLocationDownloadingFromDb;
    private boolean isNearbyLocationDownloadingFromDb;
    private boolean isNearbyFiltering;
    private ImageView viewToDowloadImage;
    /**
     * Passed as the CONTENT argument of the intel tab; in this class only its initial value of 0
     * is ever set.
     */
    private int notificationIntelCategory = 0;
    private InAppUpdateUtils inAppUpdateUtils;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private BroadcastReceiver locationDownloadReceiver;

    /**
     * Receives in-app update progress from InAppUpdateUtils; each install state is only logged
     * under the TESTING tag and none of them changes the UI or starts an install.
     */
    private InstallStateUpdatedListener onStateUpdateChange = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            switch (state.installStatus()) {
                case InstallStatus.PENDING:
                    Utility.printLogD("TESTING", " InstallStatus.PENDING ");
                    break;
                case InstallStatus.DOWNLOADING:
                    Utility.printLogD("TESTING", " InstallStatus.DOWNLOADING ");
                    // Progress is logged as raw byte counts, for example 1048576 of 4194304 when a
                    // quarter of the download is done.
                    Utility.printLogD("TESTING", " bytesDownloaded -- " + state.bytesDownloaded() + " , totalBytesToDownload -- " + state.totalBytesToDownload());
                    break;
                case InstallStatus.CANCELED:
                    Utility.printLogD("TESTING", " InstallStatus.CANCELED ");
                    break;
                case InstallStatus.DOWNLOADED:
                    Utility.printLogD("TESTING", " InstallStatus.DOWNLOADED ");
                    break;
                case InstallStatus.FAILED:
                    Utility.printLogD("TESTING", " InstallStatus.FAILED ");
                    break;
                case InstallStatus.INSTALLING:
                    Utility.printLogD("TESTING", " InstallStatus.INSTALLING ");
                    break;
                case InstallStatus.INSTALLED:
                    Utility.printLogD("TESTING", " InstallStatus.INSTALLED ");
                    break;
                case InstallStatus.UNKNOWN:
                    Utility.printLogD("TESTING", " InstallStatus.UNKNOWN ");
                    break;
            }
        }
    };

    /**
     * Setup runs in a fixed order: locale, layout, user, database, receiver, bottom tabs, location
     * loads, default tab, workers, then routing. The routing branches that return early skip the
     * in-app update check and the socket connection at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before setContentView, so the layout is inflated after
        // the locale has been set.
        LocaleHelper.setLocale(DashboardActivity.this, LocaleHelper.getLanguage(this));
        setContentView(R.layout.activity_dashboard);

        // The guard keeps an existing user object; on a fresh instance it always loads the
        // singleton.
        if (jUser == null)
            jUser = JUser.getInstance(this);

        // The database must be ready before the receiver is registered, because the receiver's
        // onReceive queries it for the nearby_locations row count.
        database = DatabaseHelper.getInstance(this);
        registerLocationDownloadReceiver();

        // Retrieve the count from the database and assign it to a variable
        StaticConstant.locationCountInLocationTable = database.getRowCountFromTable("location");


        // May be null when the extra is absent; every comparison below uses TextUtils.equals,
        // which treats null as unequal to each literal.
        comingFrom = getIntent().getStringExtra("COMINGFROM");
        hasAdminCanceledEmergency = getIntent().getBooleanExtra("HAS_ADMIN_CANCELED_EMG", false);
        isHasAdminCanceledStaffAssist = getIntent().getBooleanExtra("HAS_ADMIN_CANCELED_STAFF_ASSIST", false);
        geofenceComputationListener = this;
        TypefaceHelper.typeface(DashboardActivity.this);
        parent_layout = findViewById(R.id.parent_layout);
        // navigation must be bound before refreshBottomTab, since addMenuNavigation clears and
        // inflates its menu.
        navigation = findViewById(R.id.navigation);

        // With no stored profile (signed out) refreshBottomTab falls back to the non-admin tabs.
        refreshBottomTab();

        // make location list for push notification if empty
        if (StaticConstant.userNearestLocation.isEmpty()) {
            // An empty nearby_locations table starts the full chain: load all SW locations, filter
            // them near the user, then subscribe and store the result. Otherwise the stored nearby
            // list is loaded and only the subscribe step runs.
            if (database.getRowCountFromTable("nearby_locations") <= 0)
                getAllSWLocationFromDatabase();
            else
                getNearByLocationFromDatabase();
        }

        //make location list for organization push notification if empty
        if (jUser.isOrgUser() && StaticConstant.locationListByOrgId.isEmpty()) {
            // Loads the organization's locations for org push notifications; the result arrives in
            // locationByOrgIdLoadedFromDb.
            getLocationByOrgIdFromDb();
        }

        // The report tab is loaded first as the default; the routing branches below may replace it
        // or open another screen on top.
        fragment = new ReportFragment();
        loadFragment(fragment);

        // make an org user location or organization admin when the profile has no organization yet
        checkForUserUpdatedUserDetails();


        // refresh emergency incident types at most every 12 hours
        if ( (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                - jUser.getLastIncidentPullingTime()) >= (12 * 60 * 60)) {
            // The current time is converted to seconds and compared with the stored pull time in
            // the same unit against 12*60*60 = 43200 seconds. For example, a gap of 50000 seconds
            // triggers the download, while 40000 seconds does not.
            initEmgIncidentTypeDownLoadWorker();
        }

        // used case if emergency goes off and media upload service not running
        initMediaUploadCheckWorker();

        // uploads the pending reasons why the user stopped or finished an emergency
        if (jUser.getEmergencyCancelReasonMap().size() > 0
                || jUser.getVideoEmergencyCancelReasonMap().size() > 0
                || jUser.getStaffAssistCancelReasonMap().size() > 0) {
            // Runs when any one of the three stored cancel-reason maps has entries; the worker is
            // queued once per onCreate even if all three have entries.
            uploadEmergencyCancelReasonByWorkWanager();
        }

        // A notification tap while a video emergency is recorded sets the live-stream cancel flag
        // and routes by the notification. The return skips the update check and the socket
        // connection below.
        if (TextUtils.equals(comingFrom, "NOTIFICATION") &&
                SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_VIDEO_EMERGENCY", false)) {
            StaticConstant.cancleLiveStreamAndShowPopup = true;
            getNotificationBundleAndNavigate();
            return;
        } else if (SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_VIDEO_EMERGENCY", false)) {
            // A video emergency recorded without a notification tap is checked against the server
            // by its intel id; onWebApiSuccessResponse decides whether to resume the stream or
            // report it as ended.
            PostRequestModel postRequestModel = new PostRequestModel();
            postRequestModel.intel_id = jUser.getEmergencyIntelId();
            // this api called for check is live video emergency is live or not if not then show dialog to user and stop live stream.
            executePostTypeWebApi("getlivevideoemergencyinfobyid", postRequestModel, true);
            fragment = new ReportFragment();
            loadFragment(fragment);
            // The report tab is reloaded and location monitoring restarted while the live video
            // check is pending; the return then skips the remaining routing, the update check and
            // the socket connection.
            startLocationMonitoring();
            return;

        } else if (TextUtils.equals(comingFrom, "NOTIFICATION")) {
            // only navigate notification if user is not in emergency or staff assist live video.

            if (jUser != null && jUser.userProfile != null && jUser.userProfile.userDetail != null) {

                // Pending obligations are checked in a fixed priority: emergency cancel reason,
                // staff assist cancel reason, video reason, active emergency, active staff assist,
                // live video token, and only then the notification itself. The three reason flags
                // default to true, so a missing key counts as already given.
                if (!SharedPrefUtility.getInstance(this).getPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN", true)) {
                    navigateTo("CANCEL_EMERGENCY_REASON_SCREEN", null, false, true, false, DashboardActivity.this);
                } else if (!SharedPrefUtility.getInstance(this).getPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN", true)) {
                    navigateTo("CANCEL_STAFF_ASSIST_REASON_SCREEN", null, false, true, false, DashboardActivity.this);
                } else if (!SharedPrefUtility.getInstance(this).getPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN", true)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("COMINGFROM", "Live_Video_Stream_Activity");
                    navigateTo("CANCEL_EMERGENCY_REASON_SCREEN", bundle, false, true, false, DashboardActivity.this);
                } else if (SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_EMERGENCY", false)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("COMINGFROM", "DASHBOARDSCREEN");
                    navigateTo("REPORTEMEGENCYSCREEN", bundle, false, true, false, DashboardActivity.this);
                } else if (SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_STAFF_ASSIST", false)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("COMINGFROM", "DASHBOARDSCREEN");
                    navigateTo("REPORT_STAFF_ASSIST_SCREEN", bundle, false, true, false, DashboardActivity.this);
                } else {
                    // for video emergency
                    if (SharedPrefUtility.getInstance(this).getPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", "") != null &&
                            !SharedPrefUtility.getInstance(this).getPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", "").isEmpty()) {
                        // A non-empty stored live video token means a stream is still considered
                        // active, so the stream screen opens instead of the notification target.
                        navigateTo("Live_Video_Stream_Activity", new Bundle(), false, false, false, DashboardActivity.this);
                    } else {
                        // Reached only when no emergency state applies; the notification extras
                        // choose the destination.
                        getNotificationBundleAndNavigate();
                    }
                }

            } else {
                // Without a stored profile a notification cannot be routed, so the user is sent to
                // the sign-up or login type screen.
                navigateTo("SIGNUPLOGINTYPE", null, false, false, true, DashboardActivity.this);
            }
        } else if (TextUtils.equals(comingFrom, "DEEPLINKINGACTIVITY")) {
            // Deep links land on the locations tab; switchFragment selects the nav item, and the
            // selection listener creates the fragment.
            switchFragment(getResources().getString(R.string.str_title_locations), null);

        } else if (TextUtils.equals(comingFrom, "CANCELEMEGENCYSCREEN")) {

            // The dialog shows only when the cancel screen reported that an admin cancelled. The
            // message is prefixed with the organization name, or with an empty string and a space
            // when no name is stored.
            if (hasAdminCanceledEmergency) {

                LocationProfileRes locationProfileRes = jUser.getEmergencyStaffAssistLiveVideoLocation();
                String orgName = "";
                if (locationProfileRes != null && locationProfileRes.getOrganizationName() != null) {
                    orgName = locationProfileRes.getOrganizationName();
                }

                String message = orgName + " " +
                        getResources().getString(R.string.str_admin_canceled_emergency_message);

                // The trailing false and null are passed unchanged to BaseActivity's
                // showAlertDialog; this class adds no action of its own to the dialog.
                showAlertDialog(
                        getResources().getString(R.string.str_canceled_emergency),
                        message,
                        getResources().getString(R.string.btn_ok),
                        false, null);
            }

        } else if (TextUtils.equals(comingFrom, "CANCEL_EMERGENCY_REASON_SCREEN")
                || TextUtils.equals(comingFrom, "CANCEL_STAFF_ASSIST_REASON_SCREEN")) {
            // nothing to show when coming back from a cancel reason screen
        } else if (TextUtils.equals(comingFrom, "CANCEL_STAFF_ASSIST_SCREEN")) {

            // Same pattern as the emergency branch, but with the staff assist title and message
            // strings.
            if (isHasAdminCanceledStaffAssist) {
                LocationProfileRes locationProfileRes = jUser.getEmergencyStaffAssistLiveVideoLocation();
                String orgName = "";
                if (locationProfileRes != null && locationProfileRes.getOrganizationName() != null) {
                    orgName = locationProfileRes.getOrganizationName();
                }

                String message = orgName + " " +
                        getResources().getString(R.string.str_admin_canceled_staff_assist_message);

                showAlertDialog(
                        getResources().getString(R.string.str_staff_assist_emergency),
                        message,
                        getResources().getString(R.string.btn_ok),
                        false, null);
            }
        } else if (TextUtils.equals(comingFrom, "LANGUAGE_CHANGE")) {
            // After a language change the manual location choice is dropped, so geofence results
            // can set the report location again, and the alert tab is shown.
            setManualLocationSelectionInAppClass(false);
            switchFragment(getResources().getString(R.string.title_alert), null);

        }

        // Only release builds check for updates, and only on open counts 0, 1 or from 6 on. A
        // count of 3, for example, skips the check.
        if (TextUtils.equals(BuildConfig.BUILD_TYPE, "release")) {
            int countOfOpen = SharedPrefUtility.getInstance(this).getPreferenceValue("NUMBER_OF_COUNT_APP_OPEN", 0);
            if (countOfOpen == 1 || countOfOpen == 0 || countOfOpen >= 6) {
                inAppUpdateUtils = new InAppUpdateUtils(this, onStateUpdateChange);
                inAppUpdateUtils.checkUpdateAvailable();
            }
        }

        // open the socket connection
        SocketManager.getInstance(this).getSocket();
    }

    /**
     * Runs getFcmDeviceToken on an IO thread via an Observable. The observer callbacks are empty,
     * so success, errors and completion all end here without effect on this screen.
     */
    private void checkFcmTokenSendingOnServer() {
        Observable<String> stringObservable = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                getFcmDeviceToken("check_fcm_token_equal_or_not");
                return "";
            }
        });

        // subscribeOn places the callable on the IO scheduler, and observeOn places the empty
        // callbacks on the main thread.
        stringObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called from onResume while the CALL_GETPROFILE_API preference is true, which is its default;
     * the worker is tagged so it can be found by that tag.
     */
    private void syncUserProfileData() {
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(WorkerUserSettingUpdatedForLoc.class)
                .addTag("user_setting_updated_for_loc").build();
        try {
            WorkManager.getInstance(this).enqueue(oneTimeWorkRequest);

        } catch (Exception e) {
        }
    }


    /**
     * Queues an immediate one-time media upload run plus a 15-minute periodic one, which is
     * WorkManager's minimum period. KEEP keeps an already scheduled periodic chain instead of
     * restarting it on each launch.
     */
    private void initMediaUploadCheckWorker() {
        OneTimeWorkRequest mediaUploadWorkItem = new OneTimeWorkRequest.Builder(WorkerMediaUpload.class).build();
        WorkManager.getInstance(this).enqueue(mediaUploadWorkItem);

        // The periodic request is built outside the try, so only the enqueue call is guarded.
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WorkerMediaUpload.class, 15, TimeUnit.MINUTES).build();
        try {
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("media_upload_work",
                    ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
        } catch (Exception e) {
        }
    }


    /**
     * Called only when the 12-hour check in onCreate passes; exceptions from enqueue are ignored.
     */
    private void initEmgIncidentTypeDownLoadWorker() {
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(WorkerEmgIncidentTypeDownload.class)
                .addTag("emg_incident_download_work").build();
        try {
            WorkManager.getInstance(this).enqueue(oneTimeWorkRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Uploads the stored cancel reasons in the background; any exception from WorkManager is
     * ignored and the reasons stay stored.
     */
    private void uploadEmergencyCancelReasonByWorkWanager() {
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(WorkerUploadEmergencyCancelReason.class).build();
        try {
            if (WorkManager.getInstance(DashboardActivity.this) != null) {
                WorkManager.getInstance(DashboardActivity.this).enqueue(oneTimeWorkRequest);
            }
        } catch (Exception e) {
        }
    }


    /*
     * org user without any organization yet: make the user location or organization admin
     * */
    private void checkForUserUpdatedUserDetails() {
        // Applies to org users whose profile holds no organization; the worker is tagged so it can
        // be identified by that tag.
        if (jUser.isOrgUser() && (jUser.userProfile.userDetail.organizationsRes == null
                || jUser.userProfile.userDetail.organizationsRes.size() == 0)) {
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(WorkerAdminAsLocOrOrg.class)
                    .addTag("work_for_make_user_loc_or_org_admin").build();
            try {
                WorkManager.getInstance(this).enqueue(oneTimeWorkRequest);
            } catch (Exception e) {
            }
        }
    }


    /**
     * The alert target opens a single-alert screen with all notification ids and the raw alert
     * JSON, under result code 2039, which onActivityResult handles on return. Any other tab name
     * goes through switchFragment.
     */
    private void navigateToFragmentFromPushRes(String fragmentName) {
        if (TextUtils.equals(fragmentName, getResources().getString(R.string.title_alert))) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "NOTIFICATION");
            bundle.putString("alertId", notification_id);
            bundle.putString("LOCATION_ID", locationIdFromNotification);
            bundle.putString("ORGANIZATION_ID", organizationIdFromNotification);
            bundle.putString("GROUP_ID", groupId);
            bundle.putString("ALERT_FEED_LIST", alertDetail);
            // 2039 matches the request code case in onActivityResult that decides which tab to
            // show after the single-alert screen closes.
            this.resultCode = 2039;
            navigateTo("SINGLEALERTSCREEN", bundle, true, false, false, DashboardActivity.this);

        } else {
            switchFragment(fragmentName, null);
        }
    }

    /**
     * Copies every notification extra into fields before dispatching, because
     * navigateToFragmentFromPushRes reads them from the fields. A missing NOTIFICATION_TYPE yields
     * -1, which falls to the default branch and reloads the report tab.
     */
    private void getNotificationBundleAndNavigate() {
        notificationType = getIntent().getIntExtra("NOTIFICATION_TYPE", -1);
        notificationSubType = getIntent().getIntExtra("NOTIFICATION_SUB_TYPE", -1);
        locationIdFromNotification = getIntent().getStringExtra("LOCATION_ID");
        notification_id = getIntent().getStringExtra("NOTIFICATION_ID");
        organizationIdFromNotification = getIntent().getStringExtra("ORGANIZATION_ID");
        userRoleOnLocation = getIntent().getStringExtra("EXTRA");
        groupId = getIntent().getStringExtra("GROUP_ID");
        alertDetail = getIntent().getStringExtra("ALERT_FEED_LIST");

        // The intel category logged here is the field's current value, not one read from the
        // intent.
        showLog(" NOTIFICATION ", " type " + notificationType + " locid " + locationIdFromNotification +
                " notifiID " + notification_id + " orgid " + organizationIdFromNotification + " intelcategory " + notificationIntelCategory);

        Bundle bundle = new Bundle();
        switch (notificationType) {
            // Type 1 opens intel. For an org user whose first organization id matches the
            // notification's organization id, that organization is selected first. Any other case
            // uses the plain intel tab.
            case 1:
                setManualLocationSelectionInAppClass(false);
                if (jUser.isOrgUser()) {
                    // Reads the first organization entry directly, with no size check in this
                    // method.
                    String orgIdFromList = jUser.userProfile.userDetail.organizationsRes.get(0).getLocationOrOrganizationId();
                    if (TextUtils.equals(orgIdFromList, organizationIdFromNotification)) {
                        LocationProfileRes locationProfileRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                        switchFragment(getResources().getString(R.string.title_intel), locationProfileRes);
                    } else {
                        navigateToFragmentFromPushRes(getResources().getString(R.string.title_intel));
                    }
                } else {
                    navigateToFragmentFromPushRes(getResources().getString(R.string.title_intel));
                }
                break;
            case 2:
                // Type 2 opens the single alert screen through navigateToFragmentFromPushRes.
                navigateToFragmentFromPushRes(getResources().getString(R.string.title_alert));
                break;
            case 3:
                // Type 3 parses the alert JSON into an UpdateList for its report id. If parsing
                // fails, the stack trace is printed, alertId is left out of the bundle, and the
                // updates screen still opens under code 2036.
                this.resultCode = 2036;
                bundle.putString("COMINGFROM", "NOTIFICATION");
                try {
                    UpdateList updateList = APIClient.getGsonAsConvert().fromJson(alertDetail, UpdateList.class);
                    bundle.putInt("alertId", updateList.getReportId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                navigateTo("ALERTVIEWUPDATESCREEN", bundle, true, false, false, DashboardActivity.this);
                break;
            case 4:
                // Type 4 sends exactly one of the two ids: the organization id when the location
                // id is empty, otherwise the location id when the organization id is empty. If
                // both are present, neither id key is set and only alertId is passed.
                this.resultCode = 2037;
                if (TextUtils.isEmpty(locationIdFromNotification)) {
                    bundle.putString("LOCATION_ID", "");
                    bundle.putString("ORGANIZATION_ID", organizationIdFromNotification);
                } else if (TextUtils.isEmpty(organizationIdFromNotification)) {
                    bundle.putString("LOCATION_ID", locationIdFromNotification);
                    bundle.putString("ORGANIZATION_ID", "");
                }

                bundle.putString("alertId", notification_id);
                navigateTo("VIEWCOMMENTSCREEN", bundle, true, false, false, DashboardActivity.this);
                break;
            case 5:
                // Types 5 and 7 both open the locations tab.
                switchFragment(getResources().getString(R.string.str_title_locations), null);
                break;
            case 7:
                switchFragment(getResources().getString(R.string.str_title_locations), null);
                break;
            case 10: {
                // CONTENT must hold an integer string; for type 10 it selects between emergency
                // and staff assist.
                int emergencyType = Integer.parseInt(getIntent().getStringExtra("CONTENT"));
                // 3 = emergency, 7 = staff assist; sub type 11 = canceled
                if (3 == emergencyType) {

                    // Cancellation is reported only when the notification's id equals the stored
                    // emergency intel id. For example, sub type 11 for another intel id shows
                    // nothing.
                    if (notificationSubType == 11
                            && jUser.getEmergencyIntelId().equalsIgnoreCase(notification_id)) {

                        LocationProfileRes locationProfileRes = jUser.getEmergencyStaffAssistLiveVideoLocation();
                        String orgName = "";
                        if (locationProfileRes != null && locationProfileRes.getOrganizationName() != null) {
                            orgName = locationProfileRes.getOrganizationName();
                        }

                        String message = orgName + " " +
                                getResources().getString(R.string.str_admin_canceled_emergency_message);

                        showAlertDialog(
                                getResources().getString(R.string.str_canceled_emergency),
                                message,
                                getResources().getString(R.string.btn_ok),
                                false, null);
                    } else if (notificationSubType == 10
                            || notificationSubType == 14
                            || notificationSubType == 15) {
                        // Sub types 10, 14 and 15 open the updates screen with a null feed object
                        // under code 2055; onActivityResult then switches to the intel tab.
                        resultCode = 2055;
                        bundle.putString("COMINGFROM", "NOTIFICATION");
                        bundle.putString("intelId", notification_id);
                        bundle.putSerializable("EMERGENCY_FEED_OBJECT", null);
                        navigateTo("EMERGENCY_UPDATES_SCREEN", bundle, true, false, false, DashboardActivity.this);
                    }
                } else if (7 == emergencyType) {

                    // The staff assist cancellation uses the stored staff assist intel id for the
                    // match, but reuses the emergency title and message strings.
                    if (notificationSubType == 11
                            && jUser.getStaffAssistIntelId().equalsIgnoreCase(notification_id)) {
                        LocationProfileRes locationProfileRes = jUser.getEmergencyStaffAssistLiveVideoLocation();
                        String orgName = "";
                        if (locationProfileRes != null && locationProfileRes.getOrganizationName() != null) {
                            orgName = locationProfileRes.getOrganizationName();
                        }

                        String message = orgName + " " +
                                getResources().getString(R.string.str_admin_canceled_emergency_message);

                        showAlertDialog(
                                getResources().getString(R.string.str_canceled_emergency),
                                message,
                                getResources().getString(R.string.btn_ok),
                                false, null);
                    } else if (notificationSubType == 10
                            || notificationSubType == 14
                            || notificationSubType == 15) {
                        resultCode = 2055;
                        bundle.putString("COMINGFROM", "NOTIFICATION");
                        bundle.putString("intelId", notification_id);
                        bundle.putSerializable("EMERGENCY_FEED_OBJECT", null);
                        navigateTo("EMERGENCY_UPDATES_SCREEN", bundle, true, false, false, DashboardActivity.this);
                    }
                }
            }
            break;
            // Type 6 is accepted and does nothing.
            case 6:
                break;
            // Unknown types, including -1, clear the manual selection and reload the report tab
            // before restarting location monitoring.
            default:
                setManualLocationSelectionInAppClass(false);
                fragment = new ReportFragment();
                loadFragment(fragment);
                startLocationMonitoring();
                break;
        }
    }

    /**
     * Runs on every return to the screen: profile sync when requested, FCM token check, current
     * context registration, the optional geofence reload, and the pending admin-cancel dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (jUser == null)
            jUser = JUser.getInstance(this);

        if (SharedPrefUtility.getInstance(this).getPreferenceValue("CALL_GETPROFILE_API", true)) {
            syncUserProfileData();
        }

        checkFcmTokenSendingOnServer();

        // Records this activity as the app's current context each time it resumes.
        App.CurrentContext = this;
        // One Dialog instance is shared by the prompt dialogs in this class; the contact prompt
        // replaces it with a new one.
        if (dialog == null)
            dialog = new Dialog(this);
        if (jUser == null)
            jUser = JUser.getInstance(this);

        // The flag is cleared before acting, so the reload and monitoring restart happen once per
        // time the flag is set.
        if (SharedPrefUtility.getInstance(this).getPreferenceValue("COMPUTE_GEOFENCE_LOCATION", false)) {
            SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", false);
            loadFragment(fragment);
            startLocationMonitoring();
        }

        // All four live video preferences are reset before the dialog is shown, so a later resume
        // does not show it again or resume the stream.
        if (SharedPrefUtility.getInstance(this).getPreferenceValue("SHOULD_SHOW_ADMIN_CANCEL_DIALOG", false)) {
            String orgName = "";
            LocationProfileRes locationProfileRes = jUser.getEmergencyStaffAssistLiveVideoLocation();
            if (locationProfileRes != null && locationProfileRes.getOrganizationName() != null)
                orgName = locationProfileRes.getOrganizationName();

            String message = orgName + " " + getResources().getString(R.string.live_video_cancelled_msg_4);

            SharedPrefUtility.getInstance(this).putPreferenceValue("SHOULD_SHOW_ADMIN_CANCEL_DIALOG", false);
            SharedPrefUtility.getInstance(this).putPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", "");
            SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_VIDEO_EMERGENCY", false);
            SharedPrefUtility.getInstance(this).putPreferenceValue("VIDEO_STREAM_AUDIO_MUTE_STATE", true);
            showLiveVideoInterruptedDialog(this,
                    getResources().getString(R.string.live_video_cancelled),
                    message,
                    getResources().getString(R.string.live_video_cancelled_msg_5),
                    getResources().getString(R.string.btn_cancel),
                    "REPORTFRAGMENT");
        }
    }


    /**
     * Disconnects the socket singleton that onCreate opened. The receiver from onCreate is removed
     * here as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // disconnect socket
        SocketManager.getInstance(this).disconnectSocket();
        unregisterReceiver(locationDownloadReceiver);
    }

    /**
     * Fetches the last known location and, if the report tab is visible, matches it against the
     * profile's location polygons before calling the base method. A 20000 ms check then replaces a
     * lingering finding-location label.
     */
    @Override
    protected void locationPermissionAllow() {
        // The lambda below also uses this local copy, so the delayed check looks at the tab that
        // was current when permission was granted, not at a later one.
        Fragment fragment = this.fragment;
        getLastKnowLocation();
        if (fragment instanceof ReportFragment) {
            ReportFragment reportFragment = (ReportFragment) fragment;
            if (reportFragment.isVisible()) {
                showLog("abcdefghi", "abcdefghi line742");
                showGeoFenceLocationFromGetProfileRes();
            }
        }

        // Called after the profile geofence check, so the report location may already be set when
        // the base handling runs.
        super.locationPermissionAllow();

        /*
         * when location is allowed but still not fetched after a while,
         * display the default user location if the finding location text is still shown
         *  */
        new Handler().postDelayed(() -> {
            // After 20 seconds, the label is replaced only if that tab is still visible and its
            // dropdown still reads the finding-location text.
            Fragment frag = fragment;
            if (frag instanceof ReportFragment) {
                ReportFragment reportFragment = (ReportFragment) frag;
                if (reportFragment.isVisible()) {
                    if (reportFragment.getLocationDropDownTxt().getText().toString().equalsIgnoreCase
                            (getResources().getString(R.string.finding_location))) {

                        // With no city known the label shows no location detected; otherwise the
                        // city becomes a placeholder location through
                        // setLocationDetailAndUpdateUI.
                        if (TextUtils.isEmpty(getCurrentLocationDetail().city))
                            reportFragment.updateLocationDropDownUI(getResources().getString(R.string.no_location_detected));
                        else
                            setLocationDetailAndUpdateUI(getCurrentLocationDetail().city, null);
                    }
                }
            }
        }, 20000);
    }

    /**
     * On a location change, a visible report tab hides its report views and shows the
     * finding-location label until a geofence callback sets the new location.
     */
    @Override
    protected void userLocationUpdated() {
        Fragment fragment = this.fragment;
        if (fragment instanceof ReportFragment) {
            ReportFragment reportFragment = (ReportFragment) fragment;
            if (reportFragment.isVisible()) {
                reportFragment.inVisibleAllReportView();
                reportFragment.updateLocationDropDownUI(getResources().getString(R.string.finding_location));
            }
        }

    }

    /**
     * Acts only when shouldShowRequestPermissionRationale returns true, meaning a denial after
     * which Android would still let the app explain and ask again. It also requires the current
     * tab to be the report tab.
     */
    @Override
    protected void locationPermissionDeny() {
        Fragment fragment = this.fragment;
        if (ActivityCompat.shouldShowRequestPermissionRationale(DashboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (fragment instanceof ReportFragment) {
                // unsubscribe geo locations
                OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(WorkerUnSubScribeGeoLocation.class)
                        .setInputData(new androidx.work.Data.Builder().putString("unSubscribeLocIds", "").build()).build();
                // The unsubscribe worker gets an empty id string; any exception from WorkManager
                // is ignored.
                try {
                    if (WorkManager.getInstance(DashboardActivity.this) != null) {
                        WorkManager.getInstance(DashboardActivity.this).enqueue(oneTimeWorkRequest);
                    }
                } catch (Exception e) {
                }

                //updatee UI
                ReportFragment reportFragment = (ReportFragment) fragment;
                // UI updates apply only while the report fragment is on screen; the worker is
                // queued either way.
                if (reportFragment.isVisible()) {
                    reportFragment.updateLocationDropDownUI(getResources().getString(R.string.no_location_detected));
                    reportFragment.inVisibleAllReportView();
                    setLocationDetailAndUpdateUI(getResources().getString(R.string.no_location_detected), null);
                }
            }
        }
    }

    /**
     * Same unsubscribe and UI reset as a denied permission, but without the rationale check.
     */
    @Override
    protected void gpsServiceDisable() {
        Fragment fragment = this.fragment;
        if (fragment instanceof ReportFragment) {
            // unsubscribe geo locations
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(WorkerUnSubScribeGeoLocation.class)
                    .setInputData(new androidx.work.Data.Builder().putString("unSubscribeLocIds", "").build()).build();
            try {
                if (WorkManager.getInstance(DashboardActivity.this) != null) {
                    WorkManager.getInstance(DashboardActivity.this).enqueue(oneTimeWorkRequest);
                }
            } catch (Exception e) {
            }

            //updatee UI
            ReportFragment reportFragment = (ReportFragment) fragment;
            if (reportFragment.isVisible()) {
                reportFragment.updateLocationDropDownUI(getResources().getString(R.string.no_location_detected));
                reportFragment.inVisibleAllReportView();
                setLocationDetailAndUpdateUI(getResources().getString(R.string.no_location_detected), null);
            }
        }
    }

    /*
     * used for refreshing tab of bottom
     * @Tab-add -for- admin or user has any permission on any of assocaite locations
     * */
    @Override
    public void refreshBottomTab() {
        // The current tab name is worked out from the fragment type first, so addMenuNavigation
        // can restore the checked item after it clears and reinflates the menu.
        String tabName = "";
        if (fragment instanceof ReportFragment) {
            tabName = getResources().getString(R.string.title_report);
        } else if (fragment instanceof AlertFragment) {
            tabName = getResources().getString(R.string.title_alert);
        } else if (fragment instanceof LocationsFragment) {
            tabName = getResources().getString(R.string.str_title_locations);
        } else if (fragment instanceof IntelFragment) {
            tabName = getResources().getString(R.string.title_intel);
        } else if (fragment instanceof MenuFragment) {
            tabName = getResources().getString(R.string.str_title_menu);
        }

        // A missing profile or detail gives the non-admin menu and returns before any permission
        // check.
        UserDetail userDetail = jUser.userProfile != null ? jUser.userProfile.userDetail : null;
        if (userDetail == null) {
            addMenuNavigation(false, tabName);
            return;
        }

        // if organisation user and user has viewIntel permission
        if (jUser.isOrgUser()
                && userDetail.organizationsRes != null
                && userDetail.organizationsRes.size() > 0
                && userDetail.organizationsRes.get(0).priviledges.isUserHasViewIntelRightOnAnyIntel()) {

            // The admin menu is chosen when the user's first organization grants view-intel rights
            // on any intel.
            addMenuNavigation(true, tabName);

        } else if (hasViewIntelPermissionOnAnyLocation(userDetail.locationProfileRes)) {

            // A user who is not an org user still gets the admin menu if any one subscribed
            // location grants view-intel rights.
            addMenuNavigation(true, tabName);
        } else {
            addMenuNavigation(false, tabName);
        }
    }

    /**
     * Returns true on the first location whose privileges grant view-intel on any intel; a null or
     * empty list gives false.
     */
    private boolean hasViewIntelPermissionOnAnyLocation(List<LocationProfileRes> userLocationList) {
        if (userLocationList != null && userLocationList.size() > 0) {

            for (LocationProfileRes locationProfileRes : userLocationList) {
                if (locationProfileRes.priviledges.isUserHasViewIntelRightOnAnyIntel()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false once the prompt has been marked as shown, or when no user or profile exists.
     * Otherwise it returns true only if every one of the four personal geofences is missing or has
     * radius 0. For example, a home radius of 500 with the rest null gives false.
     */
    private boolean shouldShowDestinationRadiusDialog(JUser jUser) {

        if (SharedPrefUtility.getInstance(this).getPreferenceValue("SHOW_DESTINATION_DAILOG",
                false)) {
            return false;
        }
        if (jUser == null) {
            return false;
        }
        if (jUser.userProfile == null) {
            return false;
        }
        // userDetail is read without a null check once userProfile is known to be present.
        UserDetail userDetails = jUser.userProfile.userDetail;
        if ((userDetails.homeGeofenc == null || userDetails.homeGeofenc.getRadius() == 0)
                && (userDetails.workGeofence == null || userDetails.workGeofence.getRadius() == 0)
                && (userDetails.schoolGeofence == null || userDetails.schoolGeofence.getRadius() == 0)
                && (userDetails.otherGeofence == null || userDetails.otherGeofence.getRadius() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * A null user counts as needing contacts, as does a null or empty contact list.
     */
    private boolean shouldShowEmergencyContactDialog(JUser jUser) {

        if (jUser == null) {
            return true;
        }

        if (jUser.userProfile.userDetail.emergencyContact == null || jUser.userProfile.userDetail.emergencyContact.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Runs unless both prompt flags are set. The radius prompt has priority; the contact prompt
     * shows only when the radius prompt is not needed. For example, with the destination flag set
     * and the emergency flag unset, the destination check returns false, so the contact prompt
     * appears if no contacts exist.
     */
    @Override
    public void afterGeofenceComputation() {
        if (!SharedPrefUtility.getInstance(this).getPreferenceValue("SHOW_DESTINATION_DAILOG",
                false) || !SharedPrefUtility.getInstance(this).getPreferenceValue("SHOW_EMERGENCY_DAILOG", false)) {
            // Resets comingFrom, so later tab handling no longer treats the launch as coming from
            // a notification or deep link.
            comingFrom = "SPLASHSCREEN";
            if (shouldShowDestinationRadiusDialog(jUser)) {
                frequentDialog();
            } else if (shouldShowEmergencyContactDialog(jUser)) {
                emergencyContactDialog(this);
            }
        }
    }

    /**
     * Rebuilds the bottom menu as admin or non-admin. tabIndex is the position of the icon
     * enlarged to 36dp: 3 in the non-admin menu and 4 in the admin one.
     */
    public void addMenuNavigation(boolean isAdmin, String tabName) {
        int tabIndex = 3;
        if (isAdmin) {
            // The menu is cleared before each inflate; inflating into a filled menu would add the
            // items again.
            navigation.getMenu().clear();
            tabIndex = 4;
            navigation.inflateMenu(R.menu.admin_navigation);
            navigation.setOnNavigationItemSelectedListener(DashboardActivity.this);
        } else {
            navigation.getMenu().clear();
            navigation.inflateMenu(R.menu.non_admin_navigation);
            navigation.setOnNavigationItemSelectedListener(DashboardActivity.this);

        }


        // Only the alert and locations tabs get their checked state restored here; other tab names
        // leave whatever state the inflated menu has.
        if (tabName.equals(getResources().getString(R.string.title_alert))) {
            if (!navigation.getMenu().findItem(R.id.alert).isChecked()) {
                navigation.getMenu().findItem(R.id.alert).setChecked(true);
            }
        }

        if (tabName.equals(getResources().getString(R.string.str_title_locations))) {
            navigation.getMenu().findItem(R.id.tb_location).setChecked(true);
        }

        // disableShiftMode first sets every icon to 20dp, so it must run before the loop below
        // enlarges the one at tabIndex.
        disableShiftMode(navigation);

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            if (i == tabIndex) {
                final View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
                final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // applyDimension turns 36dp into pixels for the screen density, for example 36 *
                // 2.0 = 72 px on a density-2.0 screen, and the int cast drops any fraction.
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, displayMetrics);
                iconView.setLayoutParams(layoutParams);
                break;
            }
        }

    }

    /**
     * Each tap builds a new fragment for the chosen item and returns loadFragment's result.
     * Returning false tells the navigation view not to mark the item selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        /*
         * Logic fir finding location stops blinking when user tap on any other tab
         * (Must be called when user move from report to other tab)
         * */
        {
            // While the report tab's dropdown is tagged as coming from the background, tab changes
            // are refused unless the launch came from a notification. loadFragment(null) always
            // returns false, so the tap is refused.
            Fragment fragment = this.fragment;
            if (fragment instanceof ReportFragment) {
                ReportFragment frag = (ReportFragment) fragment;
                TextView tv = frag.getLocationDropDownTxt();
                if (tv != null) {
                    // The dropdown's tag is expected to be set here; toString is called on it
                    // directly.
                    if (tv.getTag().toString().equalsIgnoreCase(getResources().getString(R.string.coming_from_background))) {
                        if (!TextUtils.equals(comingFrom, "NOTIFICATION"))
                            return loadFragment(null);
                    }
                }
            }

        }

        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case R.id.report:
                // A location saved by setSelectedLocation is restored when returning to the report
                // tab and then cleared, so it is restored once.
                if (selectedLocationWhenOrgSelected != null) {
                    this.selectedLocation = selectedLocationWhenOrgSelected;
                    selectedLocationWhenOrgSelected = null;
                }
                fragment = new ReportFragment();
                break;
            case R.id.alert:
                fragment = new AlertFragment();
                break;
            case R.id.tb_location:
                // The notification location id and comingFrom are handed to the locations tab,
                // then reset, so a later tap on the same tab opens it without the notification
                // context.
                bundle.putString("COMINGFROM", comingFrom);
                bundle.putString("LOCATION_ID", locationIdFromNotification);
                fragment = new LocationsFragment();
                fragment.setArguments(bundle);
                locationIdFromNotification = "";
                comingFrom = "SPLASHSCREEN";
                break;
            case R.id.intel:
                // The intel tab receives the notification intel category under CONTENT.
                bundle.putInt("CONTENT", notificationIntelCategory);
                fragment = new IntelFragment();
                fragment.setArguments(bundle);
                break;
            case R.id.tb_menu:
                fragment = new MenuFragment();
                break;
        }
        // Item ids not in the switch leave fragment unchanged, so the current tab is loaded again
        // or reused.
        return loadFragment(fragment);
    }

    /**
     * Uses reflection to turn off the menu view's private mShiftingMode field, then sets each icon
     * to 20dp and reapplies each item's checked state. If the field is missing, the exception
     * leaves the loop unrun and the icons unresized.
     */
    public void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Accessibility is switched back off after the write, so later reflective access has
            // to request it again.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);

                final View iconView = item.findViewById(R.id.icon);
                final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
                iconView.setLayoutParams(layoutParams);
                // Reapplying each item's own checked state refreshes how it is drawn after the
                // layout changes.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Stores the given location first, so the fragment created by the selection listener reads it.
     * setSelectedItemId then runs onNavigationItemSelected as a tap would. Names other than
     * report, alert, intel and locations are ignored.
     */
    public void switchFragment(String fragmentName, LocationProfileRes locationProfileRes) {
        if (locationProfileRes != null) {
            setSelectedLocation(locationProfileRes);
        }

        if (fragmentName.equals(getResources().getString(R.string.title_report))) {
            navigation.setSelectedItemId(R.id.report);
        } else if (fragmentName.equals(getResources().getString(R.string.title_alert))) {
            navigation.setSelectedItemId(R.id.alert);
        } else if (fragmentName.equals(getResources().getString(R.string.title_intel))) {
            navigation.setSelectedItemId(R.id.intel);
        } else if (fragmentName.equals(getResources().getString(R.string.str_title_locations))) {
            navigation.setSelectedItemId(R.id.tb_location);
        }
    }

    /**
     * Avoids replacing a report tab already on screen. When the requested fragment is a
     * ReportFragment and the attached one at position 1, or at 0 when only one exists, is a
     * visible ReportFragment, that instance becomes current. It is refilled with the selected
     * location, and false is returned.
     */
    private boolean loadFragment(Fragment f) {
        try {
            if (getSupportFragmentManager().getFragments() != null) {
                if (getSupportFragmentManager().getFragments().size() > 1) {
                    Fragment frag = getSupportFragmentManager().getFragments().get(1);
                    if (f != null) {
                        // The class check compares simple names case-insensitively with
                        // REPORTFRAGMENT, so only ReportFragment requests take the reuse path.
                        if (f.getClass().getSimpleName().equalsIgnoreCase("REPORTFRAGMENT")) {
                            if (frag.getClass().getSimpleName().equalsIgnoreCase(f.getClass().getSimpleName())) {
                                if (((ReportFragment) frag).isVisible()) {
                                    this.fragment = frag;
                                    ((ReportFragment) frag).fillLocationInfo(getSelectedLocation());
                                    return false;
                                }
                            }
                        }
                    }
                } else {
                    if (getSupportFragmentManager().getFragments().size() > 0) {
                        Fragment frag = getSupportFragmentManager().getFragments().get(0);
                        if (f != null) {
                            if (f.getClass().getSimpleName().equalsIgnoreCase("REPORTFRAGMENT")) {
                                if (frag.getClass().getSimpleName().equalsIgnoreCase(f.getClass().getSimpleName())) {
                                    if (((ReportFragment) frag).isVisible()) {
                                        this.fragment = frag;
                                        ((ReportFragment) frag).fillLocationInfo(getSelectedLocation());
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        // commitAllowingStateLoss lets the swap happen even after the activity state has been
        // saved, for example from onActivityResult. A null fragment commits nothing and returns
        // false.
        if (f != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, f)
                    .commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Returns the location stored on the App object. When none is stored, it returns a new
     * placeholder named with the finding-location text and fixed unknown ids.
     */
    public LocationProfileRes getSelectedLocation() {

        LocationProfileRes emptyRes = new LocationProfileRes();
        emptyRes.name = getResources().getString(R.string.finding_location);
        emptyRes.locationId = "Unknown Location";
        emptyRes.organizationId = "Unknown Organisation";

        App app = (App) getApplication();
        if (app != null) {
            LocationProfileRes lres = app.getSelectedLocationOnReportScreen();
            if (lres != null)
                return lres;
            else
                return emptyRes;
        } else {
            return emptyRes;
        }
    }

    /**
     * Stores the selection here and on the App object. For an org user, choosing their first
     * organization copies its privileges onto the selection. Choosing a location without an
     * organization id saves the previous selection, unless the new one is the unknown placeholder
     * or a selection is already saved.
     */
    public void setSelectedLocation(LocationProfileRes selectedLocation) {
        // it is for save tab reselect UI if user is nt manually selevted any organication
        if (selectedLocation.getOrganizationId() != null && !selectedLocation.getOrganizationId().isEmpty()) {
            selectedLocationWhenOrgSelected = null;
        }

        /*if user is org user and only tap on his org then give him all permission of that org*/
        if (jUser.isOrgUser() && jUser.userProfile.userDetail.organizationsRes != null) {
            if (jUser.userProfile.userDetail.organizationsRes.size() > 0) {
                LocationProfileRes orgRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                if (TextUtils.equals(selectedLocation.getOrganizationId(), orgRes.getLocationOrOrganizationId())) {
                    // Example: an org user taps their own organization, so the selection's
                    // organization id equals the first organization's id and the selection gets
                    // that organization's full privileges.
                    selectedLocation.priviledges = jUser.userProfile.userDetail.organizationsRes.get(0).priviledges;
                } else if (TextUtils.isEmpty(selectedLocation.getOrganizationId())) {
                    // user having selected locations is not manually selected org(in case of geofence or home location)
                    if (!TextUtils.equals(selectedLocation.getLocationOrOrganizationId(), "Unknown Location")
                            && selectedLocationWhenOrgSelected == null)
                        selectedLocationWhenOrgSelected = this.selectedLocation;
                }
            }
        }

        // The field is updated only after the previous value has been saved as
        // selectedLocationWhenOrgSelected above.
        this.selectedLocation = selectedLocation;

        App app = (App) getApplication();
        if (app != null) {
            app.setSelectedLocationOnReportScreen(selectedLocation);
        }
    }

    /**
     * On a visible report tab, a found location, the city, or no-location text is applied with a
     * UI refresh. Otherwise the result is only stored through setComputedLocation, for the report
     * tab to show later.
     */
    @Override
    public void geofenceLocationExist(LocationProfileRes locProfileRes) {
        Fragment fragment = this.fragment;
        if (fragment instanceof ReportFragment) {
            //If user in some other fragment
            ReportFragment reportFragment = (ReportFragment) fragment;

            if (reportFragment.isVisible()) {
                if (locProfileRes != null) {
                    setLocationDetailAndUpdateUI(locProfileRes.getName(), locProfileRes);
                } else {
                    if (TextUtils.isEmpty(getCurrentLocationDetail().city)) {
                        setLocationDetailAndUpdateUI(getResources().getString(R.string.no_location_detected), null);
                    } else {
                        setLocationDetailAndUpdateUI(getCurrentLocationDetail().city, null);
                    }
                }
            } else {
                setComputedLocation(locProfileRes);
            }

        } else {
            setComputedLocation(locProfileRes);
        }
    }

    /**
     * Same as geofenceLocationExist with no match: the city or no-location text on a visible
     * report tab, otherwise a stored placeholder.
     */
    @Override
    public void geofenceLocationNotExist() {
        Fragment fragment = this.fragment;
        if (fragment instanceof ReportFragment) {
            // If user in some other fragment
            ReportFragment reportFragment = (ReportFragment) fragment;

            if (reportFragment.isVisible()) {
                if (TextUtils.isEmpty(getCurrentLocationDetail().city)) {
                    setLocationDetailAndUpdateUI(getResources().getString(R.string.no_location_detected), null);
                } else {
                    setLocationDetailAndUpdateUI(getCurrentLocationDetail().city, null);
                }
            } else {
                setComputedLocation(null);
            }
        } else {
            setComputedLocation(null);
        }
    }

    /**
     * Stores the found location, or a placeholder named by the city when one is known and by the
     * no-location text when not, with the same fixed unknown ids used elsewhere.
     */
    private void setComputedLocation(LocationProfileRes locProfileRes) {

        if (locProfileRes != null) {
            setSelectedLocation(locProfileRes);
        } else {
            if (TextUtils.isEmpty(getCurrentLocationDetail().city)) {
                LocationProfileRes emptyResToSetAtFirstTime = new LocationProfileRes();
                emptyResToSetAtFirstTime.name = getResources().getString(R.string.no_location_detected);
                emptyResToSetAtFirstTime.locationId = "Unknown Location";
                emptyResToSetAtFirstTime.organizationId = "Unknown Organisation";
                setSelectedLocation(emptyResToSetAtFirstTime);
            } else {
                LocationProfileRes emptyResToSetAtFirstTime = new LocationProfileRes();
                emptyResToSetAtFirstTime.name = getCurrentLocationDetail().city;
                emptyResToSetAtFirstTime.locationId = "Unknown Location";
                emptyResToSetAtFirstTime.organizationId = "Unknown Organisation";
                setSelectedLocation(emptyResToSetAtFirstTime);
            }
        }
    }

    /**
     * Back on the report tab closes this task's activities via finishAffinity; on any other tab it
     * selects the report tab instead.
     */
    @Override
    public void onBackPressed() {

        if (fragment instanceof ReportFragment) {
            finishAffinity();
            super.onBackPressed();
        } else {
            navigation.setSelectedItemId(R.id.report);
        }
    }


    /**
     * The request codes match the resultCode values set before each navigateTo call in this class;
     * unlisted codes are forwarded to the current tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A return under 2023 marks the report location as chosen by hand before forwarding,
            // so geofence matches no longer overwrite it.
            case 2023:
                ((App)getApplication()).setManuallySelectedLocationOnReportScreen(true);
                navigateToCurrentFragment(requestCode, resultCode, data);
                break;
            // Acts only on RESULT_OK (-1) with extras. An EXTRA flag forwards to the current tab.
            // A notification or deep-link origin without that flag reloads the report tab. Any
            // other origin forwards as well.
            case 2014:
                if ((resultCode == -1) && (data != null) && (data.getExtras() != null)) {
                    Bundle args = data.getExtras();
                    if (args != null) {
                        comingFrom = args.getString("COMINGFROM");
                        newLocationSubUnSub = args.getBoolean("ADDITIONAL_INFO");
                        // A subscription change can alter view-intel rights, so the bottom tabs
                        // are rebuilt before the result is forwarded.
                        if (newLocationSubUnSub) {
                            refreshBottomTab();
                        }
                        if (args.getBoolean("EXTRA", false)) {
                            navigateToCurrentFragment(requestCode, resultCode, data);
                        } else if (TextUtils.equals(comingFrom, "NOTIFICATION") ||
                                TextUtils.equals(comingFrom, "DEEPLINKINGACTIVITY")) {
                            fragment = new ReportFragment();
                            loadFragment(fragment);
                        } else {
                            navigateToCurrentFragment(requestCode, resultCode, data);
                        }
                        // Cleared after forwarding, because navigateToCurrentFragment reads it to
                        // decide whether to reset manual selection.
                        newLocationSubUnSub = false;
                    }
                }
                break;
            // From the radius screen: RESULT_OK (-1) shows the success prompt, and RESULT_CANCELED
            // (0) moves straight to the contact prompt when contacts are missing.
            case 2001:
                if (resultCode == -1) {
                    homeRadiusSuccessFullyAdded();
                } else if (resultCode == 0) {
                    if (shouldShowEmergencyContactDialog(jUser))
                        emergencyContactDialog(DashboardActivity.this);
                }
                break;

            // After the personal radius screen, the contact prompt follows when the profile exists
            // and no contacts are stored.
            case 2032:
                if (jUser.userProfile != null)
                    if (shouldShowEmergencyContactDialog(jUser))
                        emergencyContactDialog(DashboardActivity.this);

                break;

            // 2037 is set for the comment screen opened by notification type 4; returning lands on
            // the alert tab.
            case 2037:
                switchFragment(getResources().getString(R.string.title_alert), null);
                break;

            // Return from the single-alert screen. Without extras, the tabs are rebuilt and the
            // report tab reloaded. Otherwise the COMINGFROM and EXTRA values pick between the
            // alert tab, a forward to the current tab, or a report reload.
            case 2039:

                if (data == null || data.getExtras() == null) {
                    refreshBottomTab();
                    fragment = new ReportFragment();
                    loadFragment(fragment);
                } else {
                    Bundle bundle = data.getExtras();
                    // This local shadows the field, so the comingFrom field keeps its value
                    // through this case.
                    String comingFrom = "";
                    boolean IS_FOR_TAB_REFRESH = false;
                    if (bundle != null) {
                        comingFrom = bundle.getString("COMINGFROM", "");
                        IS_FOR_TAB_REFRESH = bundle.getBoolean("EXTRA", false);
                    }

                    if (TextUtils.equals(comingFrom, "NOTIFICATION")) {
                        switchFragment(getResources().getString(R.string.title_alert), null);
                    } else if (TextUtils.equals(comingFrom, "SUBSCRIBEDLOCATIONSCREEN")) {
                        refreshBottomTab();
                        if (IS_FOR_TAB_REFRESH) {
                            navigateToCurrentFragment(requestCode, resultCode, data);
                        } else {
                            fragment = new ReportFragment();
                            loadFragment(fragment);
                        }
                    } else if (TextUtils.equals(comingFrom, "SINGLEALERTSCREEN")) {
                        refreshBottomTab();
                        fragment = new ReportFragment();
                        loadFragment(fragment);
                    } else {
                        navigateToCurrentFragment(requestCode, resultCode, data);
                    }
                }
                break;

            // 2055 comes from the emergency updates screen and returns to the intel tab; 2036 from
            // the alert updates screen returns to the alert tab.
            case 2055:
                switchFragment(getResources().getString(R.string.title_intel), null);
                break;

            case 2036:
                switchFragment(getResources().getString(R.string.title_alert), null);
                break;

            default:
                navigateToCurrentFragment(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Dismisses whichever prompt the shared dialog holds when the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
    }

    /**
     * Handles only the live video info response. An ended stream clears the three video
     * preferences and shows the dialog for admin or inactivity endings; other endings show none. A
     * running stream is stored and then resumed or offered by elapsed time. A null feed counts as
     * cancelled.
     */
    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverresponse, String apiName) {

        if (apiName.equals("getlivevideoemergencyinfobyid")) {
            String message = "";
            LocationProfileRes locationProfileRes = jUser.getEmergencyStaffAssistLiveVideoLocation();
            if (locationProfileRes != null && locationProfileRes.getOrganizationName() != null)
                message = locationProfileRes.getOrganizationName();
            // The message starts with the organization name when one is stored; otherwise it
            // starts with a single space.
            message = message + " " + getResources().getString(R.string.live_video_cancelled_msg_4);
            String paserString = serverresponse.jsonString;

            IntelFeeds intelFeed = APIClient.getGsonAsConvert().fromJson(paserString, IntelFeeds.class);
            if (intelFeed.getIntelFeeds() != null) {
                if (intelFeed.getIntelFeeds().getEnded()) {

                    if (jUser == null) jUser = JUser.getInstance(this);
                    SharedPrefUtility.getInstance(this).putPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", "");
                    SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_VIDEO_EMERGENCY", false);
                    SharedPrefUtility.getInstance(this).putPreferenceValue("VIDEO_STREAM_AUDIO_MUTE_STATE", true);

                    if (intelFeed.getIntelFeeds().isEndedByAdmin()) {
                        showLiveVideoInterruptedDialog(this,
                                getResources().getString(R.string.live_video_cancelled),
                                message,
                                getResources().getString(R.string.live_video_cancelled_msg_5),
                                getResources().getString(R.string.btn_cancel),
                                "REPORTFRAGMENT");
                    } else if (intelFeed.getIntelFeeds().isEndedByInactivity()) {
                        showLiveVideoInterruptedDialog(this,
                                getResources().getString(R.string.live_video_cancelled),
                                getResources().getString(R.string.live_video_cancelled_msg_3),
                                getResources().getString(R.string.live_video_cancelled_msg_2),
                                getResources().getString(R.string.btn_cancel),
                                "REPORTFRAGMENT");
                    }


                } else {
                    /*
                     * if live video emergency goin on
                     * and app close (not stop streaming) - showing dialog
                     * */
                    jUser.setEmergencyDetails(new Gson().toJson(intelFeed.getIntelFeeds()));
                    jUser.save(this, jUser);
                    // Holds whole minutes since the epoch, the unit the persisted background time
                    // is compared in.
                    long currentMilis = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());

                    long backGroundedTime = LocaleHelper.getPersistedTime(this);

                    if (backGroundedTime != 0) {
                        // Two or more minutes in the background asks the user whether to continue.
                        // For example, 1000 minus 997 gives 3, which shows the dialog, while 1000
                        // minus 999 gives 1, which reopens the stream directly.
                        if ((currentMilis - backGroundedTime) >= 2) {
                            /*
                             * show dialog already you are in a live streaming
                             *  continue or cancel
                             *  */
                            showLiveVideoInterruptedDialog(this,
                                    getResources().getString(R.string.live_video_interupted),
                                    getResources().getString(R.string.video_interupted_msg),
                                    getResources().getString(R.string.tv_continue),
                                    getResources().getString(R.string.btn_cancel),
                                    "DASHBOARDSCREEN");
                        } else {
                            /*
                             * directlly navigate video stream screen
                             *  */
                            Bundle bundle = new Bundle();
                            // No case in onActivityResult handles 2063, so the return from the
                            // stream screen takes the default path to the current tab.
                            resultCode = 2063;
                            navigateTo("Live_Video_Stream_Activity", bundle, true, false, false, DashboardActivity.this);
                        }
                    } else {
                        /*
                         * show dialog already you are in a live streaming
                         *  continue or cancel
                         *  */
                        showLiveVideoInterruptedDialog(this,
                                getResources().getString(R.string.live_video_interupted),
                                getResources().getString(R.string.video_interupted_msg),
                                getResources().getString(R.string.tv_continue),
                                getResources().getString(R.string.btn_cancel),
                                "DASHBOARDSCREEN");
                    }
                }
            } else {
                // intel feeds null
                if (jUser == null) jUser = JUser.getInstance(this);
                SharedPrefUtility.getInstance(this).putPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", "");
                SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_VIDEO_EMERGENCY", false);
                SharedPrefUtility.getInstance(this).putPreferenceValue("VIDEO_STREAM_AUDIO_MUTE_STATE", true);
                showLiveVideoInterruptedDialog(this,
                        getResources().getString(R.string.live_video_cancelled),
                        message,
                        getResources().getString(R.string.live_video_cancelled_msg_5),
                        getResources().getString(R.string.btn_cancel),
                        "REPORTFRAGMENT");
            }
        }

    }

    /**
     * Forwards a result to the current tab. A pending subscription change first clears manual
     * location selection for every tab type. On the report tab it instead reruns the geofence
     * subscription and stops there.
     */
    private void navigateToCurrentFragment(int requestCode, int resultCode, Intent data) {

        Fragment fragment = this.fragment;
        if (fragment instanceof MenuFragment) {
            if (newLocationSubUnSub) {
                setManualLocationSelectionInAppClass(false);
            }
            ((MenuFragment) fragment).onActivityResult(requestCode, resultCode, data);

        } else if (fragment instanceof ReportFragment) {
            if (newLocationSubUnSub) {
                setManualLocationSelectionInAppClass(false);
                /*
                 * trigger search geofence details after new location added or removed while in dashboard activity only
                 * */
                searchSWGeofenceLocationAndSubcribethem();
                return;
            }

            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // Only a SELECTED_LOCATION that carries privileges is applied; a suggestion without
            // privileges leaves the current selection unchanged.
            LocationProfileRes selectedLocation = (LocationProfileRes) bundle.getSerializable("SELECTED_LOCATION");
            /*without privillege it should not switch for location which is only in list of suggestions*/
            if (selectedLocation == null || selectedLocation.priviledges == null) {
                return;
            }

            // The new selection is stored before the report tab is refilled or recreated, so both
            // paths read it through getSelectedLocation.
            setSelectedLocation(selectedLocation);
            if (((ReportFragment) fragment).isVisible()) {
                ((ReportFragment) fragment).fillLocationInfo(getSelectedLocation());
            } else {
                // If the report fragment is no longer visible, a new one is created and loaded in
                // its place.
                this.fragment = new ReportFragment();
                loadFragment(this.fragment);
            }
        } else if (fragment instanceof AlertFragment) {
            /*
             * used for update alert UI when user revert back from add comment screen
             * */
            if (newLocationSubUnSub) setManualLocationSelectionInAppClass(false);
            ((AlertFragment) fragment).onActivityResult(requestCode, resultCode, data);

        } else if (fragment instanceof IntelFragment) {
            /*
             * used for up date intel UI when user revert back from add comment screen
             * */
            if (newLocationSubUnSub) setManualLocationSelectionInAppClass(false);
            ((IntelFragment) fragment).onActivityResult(requestCode, resultCode, data);

        } else if (fragment instanceof LocationsFragment) {
            if (newLocationSubUnSub) setManualLocationSelectionInAppClass(false);
            ((LocationsFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /*************************************************
     * function to show dialog asking whether to set a home location
     *********************************************/
    public final void frequentDialog() {
        try {
            SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_DESTINATION_DAILOG", true);
            if (dialog == null)
                dialog = new Dialog(DashboardActivity.this);
            // Window features have to be requested before setContentView, which is why this call
            // comes first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.setContentView(R.layout.custom_dialog_frequently);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            dialog.setOnCancelListener((dialog) -> {
                dialog.dismiss();
                if (shouldShowEmergencyContactDialog(jUser)) {
                    emergencyContactDialog(DashboardActivity.this);
                }
            });
            Button btnAdd = dialog.findViewById(R.id.addHomebtn);


            btnAdd.setOnClickListener(v -> {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "DASHBOARDSCREEN");
                bundle.putInt("ICONTYPE", 0);
                bundle.putDouble("SAVEDLATITUDE", 0.0);
                bundle.putDouble("SAVEDLONGITUDE", 0.0);
                bundle.putString("SAVEDADDRESS", "");
                bundle.putInt("RADIUS", 1000);
                resultCode = 2001;
                navigateTo("USERGEOFENCERADIUS", bundle, true, false, false, DashboardActivity.this);

            });


            // Showing a dialog on a finishing activity fails, so the prompt is skipped in that
            // state.
            if (!isFinishing()) dialog.show();

        } catch (Exception e) {
        }

    }

    /*************************************************
     * function to show dialog asking the user to add emergency contacts
     *********************************************/
    public final void emergencyContactDialog(Context context) {
        try {
            SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_EMERGENCY_DAILOG", true);
            SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_DESTINATION_DAILOG", true);

            dialog = new Dialog(DashboardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.setContentView(R.layout.custom_emergency_contacts);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            Button btnSkip = dialog.findViewById(R.id.okBtn);

            btnSkip.setOnClickListener(v -> {

                dialog.dismiss();
                navigateTo("USER_EMERGENCY_CONTACT_SCREEN", null, false, false, false, DashboardActivity.this);
            });

            if (!isFinishing()) dialog.show();

        } catch (Exception e) {
        }
    }


    /*************************************************
     * function to show   home radius successfully added
     *********************************************/
    public final void homeRadiusSuccessFullyAdded() {
        try {

            if (dialog == null)
                dialog = new Dialog(DashboardActivity.this);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.setContentView(R.layout.custom_dialog_radius_success);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnCancelListener((dialog) -> {

                dialog.dismiss();
                if (shouldShowEmergencyContactDialog(jUser)) {
                    emergencyContactDialog(DashboardActivity.this);
                }
            });

            Button btnAddNow = dialog.findViewById(R.id.radiusAddNowBtn);
            Button btnAddAfter = dialog.findViewById(R.id.radiusAddLaterBtn);


            btnAddAfter.setOnClickListener(v -> {

                dialog.dismiss();
                if (shouldShowEmergencyContactDialog(jUser)) {
                    emergencyContactDialog(DashboardActivity.this);
                }

            });

            btnAddNow.setOnClickListener((View v) -> {
                dialog.dismiss();
                resultCode = 2032;
                navigateTo("USER_PERSONAL_RADIUS_SCREEN", null, true, false, false, DashboardActivity.this);
            });
            if (!isFinishing()) dialog.show();

        } catch (Exception e) {
        }

    }


    /**
     * Runs only when both stored coordinates are non-zero. It recomputes the geofence list, writes
     * the current, new and old lists to the device log as JSON, and then subscribes any new ones.
     */
    public void cumputeUserLocation() {
        if (jUser.getCurrentLatitude() != 0.0 && jUser.getCurrentLongitude() != 0.0) {
            setGeoFenceLocationList(getGeoLocations());
            Utility.writeLogFileToDevice(this, " Current Geo Location - " + new Gson().toJson(getGeoFenceLocationList()));
            Utility.writeLogFileToDevice(this, " new Geo Location - " + new Gson().toJson(getNewGeofenceLocation()));
            Utility.writeLogFileToDevice(this, " old Geo Location - " + new Gson().toJson(getOldGeofenceLocation()));
            checkForNewLocationAndSubscribe();
        }

    }


    /**
     * Lets the onboarding prompts run first. It then selects the given profile on the report tab.
     * Without a profile it builds a placeholder named locationName, with the current coordinates
     * and address as headquarters and with tipster and non-emergency addons enabled.
     */
    public void setLocationDetailAndUpdateUI(String locationName, LocationProfileRes locationProfileRes) {
        showLog("backgroundforeground", locationName);
        LocationProfileRes locProfileRes = null;

        if (geofenceComputationListener != null) {
            geofenceComputationListener.afterGeofenceComputation();
        }
        if (locationProfileRes != null) {
            locProfileRes = locationProfileRes;
            switchFragment(getResources().getString(R.string.title_report), locProfileRes);
        } else {
            locProfileRes = new LocationProfileRes();
            locProfileRes.name = locationName;
            locProfileRes.locationId = "Unknown Location";
            locProfileRes.organizationId = "Unknown Organisation";
            // placeholder headquarter built from the current location
            HeadQuarterResponce headQuarterResponce = new HeadQuarterResponce();
            headQuarterResponce.headQuarterlatitude = getCurrentLocationDetail().getCurrentLatitude();
            headQuarterResponce.headQuarterlongitude = getCurrentLocationDetail().getCurrrentLongitude();
            headQuarterResponce.headQuarterAddress = getCurrentLocationDetail().address;
            locProfileRes.headquarter = headQuarterResponce;

            // placeholder addons with tipster and non emergency enabled
            Addons addons = new Addons();
            addons.tipster = true;
            addons.nonEmergency = true;
            locProfileRes.addons = addons;
            switchFragment(getResources().getString(R.string.title_report), locProfileRes);
        }
    }

    /**
     * Writes the manual-selection flag on the App object, which
     * showGeoFenceLocationFromGetProfileRes checks before changing the location.
     */
    public void setManualLocationSelectionInAppClass(boolean manuallySelected) {
        App app = (App) getApplication();
        if (app != null) {
            app.setManuallySelectedLocationOnReportScreen(manuallySelected);
        }
    }


    /**
     * Starts one background load of the organization's locations; a call while one is running is
     * ignored.
     */
    @Override
    public void getLocationByOrgIdFromDb() {
        if (!isLocationByOrgIdDownloadingFromDb) {
            isLocationByOrgIdDownloadingFromDb = true;
            Log.d("testing", "abcdefg getLocationByOrgIdFromDb " + isLocationByOrgIdDownloadingFromDb);
            new DataBaseOperationThread(this).getLocationByOrgIdFromDb(database, jUser);
        }
    }

    /**
     * Rebuilds the static organization list from the loaded rows, stamping each with the first
     * organization's name when one exists. The fragment listener then gets the raw rows.
     */
    @Override
    public void locationByOrgIdLoadedFromDb(ArrayList<LocationResponce> locationListByOrgId) {
        isLocationByOrgIdDownloadingFromDb = false;
        Log.d("testing", "abcdefg locationByOrgIdLoadedFromDb " + locationListByOrgId.size());

        // the user's first organization
        List<LocationProfileRes> orgs = jUser.userProfile.userDetail.organizationsRes;
        LocationProfileRes org = (orgs != null && !orgs.isEmpty()) ? orgs.get(0) : null;

        // The static list is cleared before it is refilled, so repeated loads do not duplicate
        // entries.
        StaticConstant.locationListByOrgId.clear();

        for (LocationResponce locationResponce :
                locationListByOrgId) {

            LocationProfileRes locationProfileRes =
                    getLocationResponseResObjectFromLocationResponse(locationResponce);
            if (org != null)
                locationProfileRes.organizationName = org.getName();
            StaticConstant.locationListByOrgId.add(locationProfileRes);
        }

        if (listenerToFragmentFromDashBoard != null) {
            listenerToFragmentFromDashBoard.locationByOrgIdLoadedFromDb(locationListByOrgId);
        }
    }

    /* ********************************************************************************************************************************
     * Near Location Changes*/

    @Override
    public void getAllSWLocationFromDatabase() {
        // Loads all SW locations once at a time; the result arrives in allSWLocationLoadedFromDb.
        if (!isAllSWLocationDownloadingFromDb) {
            showLog("abcdefghi", "abcdefghi getAllSWLocationFromDatabase");
            isAllSWLocationDownloadingFromDb = true;
            new DataBaseOperationThread(this).loadSWLocationFromDb(database);
        }
    }

    /**
     * Cached copy of the last full SW load, so nearby filtering can rerun without another database
     * read.
     */
    private ArrayList<LocationResponce> swLocations = new ArrayList<>();

    /**
     * Caches the rows, then starts nearby filtering only when both coordinates are non-zero and no
     * filtering is running. Without a position the rows stay cached until filtering is requested
     * again.
     */
    @Override
    public void allSWLocationLoadedFromDb(ArrayList<LocationResponce> swLocationList) {
        isAllSWLocationDownloadingFromDb = false;
        swLocations.clear();
        swLocations.addAll(swLocationList);
        if (jUser.getCurrentLatitude() != 0.0 && jUser.getCurrentLongitude() != 0.0) {
            if (!isNearbyFiltering) {
                isNearbyFiltering = true;
                new NearByLocationFillingThread(this).startFilteringNearByLocation(swLocationList, jUser, this);
            }
        }
    }


    /**
     * Refilters from the cache for new coordinates, or loads from the database first when the
     * cache is empty.
     */
    @Override
    public void loadNearBySwLocationIntoStaticVariableForThisUserCordinate() {
        if (swLocations.isEmpty()) {
            getAllSWLocationFromDatabase();
        } else {
            if (!isNearbyFiltering) {
                isNearbyFiltering = true;
                new NearByLocationFillingThread(this).startFilteringNearByLocation(swLocations, jUser, this);
            }
        }
    }

    /**
     * Clears the flag, then subscribes the nearby SW locations and writes the static nearby list
     * to the database.
     */
    @Override
    public void nearByLocationFilteringDone() {
        isNearbyFiltering = false;

        // subscribe the SW locations found among the nearby locations
        searchSWGeofenceLocationAndSubcribethem();

        // persist the nearby locations
        insertNearByLocationFromStaticVariableToDB();
    }

    /**
     * These three callbacks are part of the listener interface and need no action in this
     * activity.
     */
    @Override
    public void nearbyLocationInsertedIntoDb() {

    }

    @Override
    public void privateLocationDeleted() {

    }

    @Override
    public void nearbyLocationRecordsDeleted() {

    }

    /**
     * Uses the constructor without a listener and passes the static nearby list.
     */
    private void insertNearByLocationFromStaticVariableToDB() {
        new DataBaseOperationThread().insertNearbyLocationIntoDb(database, StaticConstant.userNearestLocation);
    }

    /**
     * Loads the stored nearby list; the result replaces the static list in
     * nearbyLocationLoadedFromDb.
     */
    @Override
    public void getNearByLocationFromDatabase() {
        if (!isNearbyLocationDownloadingFromDb) {
            isNearbyLocationDownloadingFromDb = true;
            new DataBaseOperationThread(this).getNearByLocationFromDb(database);
        }
    }

    /**
     * The static list is replaced rather than extended, and then the geofence subscription runs on
     * it.
     */
    @Override
    public void nearbyLocationLoadedFromDb(ArrayList<LocationResponce> nearestLocationList) {
        isNearbyLocationDownloadingFromDb = false;
        StaticConstant.userNearestLocation.clear();
        StaticConstant.userNearestLocation.addAll(nearestLocationList);
        searchSWGeofenceLocationAndSubcribethem();
    }

    /**
     * Ids of the user's subscribed locations whose polygon contains the current position; it is
     * rebuilt on each profile geofence check.
     */
    private HashSet<String> tempGeofenceLocationIDSFromSubscribeListOfUser = new HashSet<>();

    /**
     * Tests the current position against each subscribed location's headquarters polygon, skipping
     * ids listed as disabled. If any contain it and the user has not picked a location by hand,
     * the least overlapping one is reported through geofenceLocationExist.
     */
    @Override
    public void showGeoFenceLocationFromGetProfileRes() {
        tempGeofenceLocationIDSFromSubscribeListOfUser.clear();

        List<LocationProfileRes> userLocationList = jUser.userProfile.userDetail.locationProfileRes;
        if (userLocationList.size() > 0) {
            double latitude = jUser.getCurrentLatitude();
            double longitude = jUser.getCurrentLongitude();
            for (LocationProfileRes item : userLocationList) {
                ArrayList<LatLng> locationLatLanglist = new ArrayList<LatLng>();
                // count works as a flag: it is set to 1 when the location id appears among the
                // disabled ids, which keeps the location out of the set.
                int count = 0;
                for (int i = 0; i < item.headquarter.polygone.size(); i++) {
                    locationLatLanglist.add(new LatLng(item.headquarter.polygone.get(i).polygonLat, item.headquarter.polygone.get(i).polygonLng));
                }

                // The false argument makes PolyUtil treat the polygon edges as rhumb lines rather
                // than geodesics when testing containment.
                boolean atLocationLatLang = PolyUtil.containsLocation(latitude, longitude, locationLatLanglist, false);
                if (atLocationLatLang) {
                    // skip disabled locations
                    for (String id : StaticConstant.disableLocationIds) {
                        if (item.getLocationOrOrganizationId().equalsIgnoreCase(id)) {
                            count = 1;
                            break;
                        }
                    }
                    if (count == 0)
                        tempGeofenceLocationIDSFromSubscribeListOfUser.add(item.getLocationOrOrganizationId());
                }
            }
            if (tempGeofenceLocationIDSFromSubscribeListOfUser.size() > 0) {

                if (!((App) getApplication()).isManuallySelectedLocationOnReportScreen()) {
                    geofenceLocationExist(getOverlapGeoLocDetailFromLocationList(
                            findLeastOverlappingGeoLocation(tempGeofenceLocationIDSFromSubscribeListOfUser)));
                }
            }
        }
    }


    /**
     * Lets fragments ask whether a location id was among the polygon matches from the last profile
     * geofence check.
     */
    public boolean isLocationIsInTempGeofenceLocationIDSFromSubscribeListOfUser(String locationID) {
        return tempGeofenceLocationIDSFromSubscribeListOfUser.contains(locationID);
    }

    //Interface for notify fragment that now getLocationByOrgIdFromDb is refereshed and is available
    public void setListenerToFragmentFromDashBoard(ListenerToFragmentFromDashBoard listenerToFragmentFromDashBoard) {
        this.listenerToFragmentFromDashBoard = listenerToFragmentFromDashBoard;
    }


    /**
     * Listens for the dashboard location download action and repeats onCreate's choice: a full SW
     * load when nearby_locations is empty, otherwise the stored nearby list.
     */
    private void registerLocationDownloadReceiver() {
        IntentFilter filter = new IntentFilter("com.ad.saferwatch.ACTION_LOCATION_DOWNLOAD_DASHBOARD");
        locationDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // start downloading other locations
                if (database.getRowCountFromTable("nearby_locations") <= 0)
                    getAllSWLocationFromDatabase();
                else
                    getNearByLocationFromDatabase();
            }
        };
        registerReceiver(locationDownloadReceiver, filter);
    }
}
