/*
 * Gives every screen one shared layer over location tracking, geofence membership, physical panic
 * reports and web requests. Most of its state lives outside the activity: in the JUser singleton,
 * the App instance, SharedPrefUtility keys and StaticConstant collections. GPS fixes flow from
 * locationUpdated or getLastKnowLocation into newGpsCoordinateReceived, which decides whether to
 * recompute geofences. getGeoLocations fills the new and old id sets, which
 * createRequestForSubScribeGeoLocation turns into one subscribe request and then empties. A button
 * press runs checksBeforeCreatingVideoEmergency, which picks a location and a matching incident
 * type from the local database and posts an emergency or staff-assist report. POST and GET calls
 * go through executePostTypeWebApi and executeGetTypeWebApi, which route results into
 * handleApiBaseResponse or parseFailResponce and on to the registered listeners and the empty hook
 * methods that subclasses override.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.CustomProgress;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.NearByLocationFillingThread;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.WorkManager.WorkerMediaUploadSingle;
import com.ad.saferwatch.WorkManager.WorkerVideoUploadSingle;
import com.ad.saferwatch.adapter.MultipleLocationAdapter;
import com.ad.saferwatch.adapter.SelectLanguageAdapter;
import com.ad.saferwatch.amazonsthree.S3Utils;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.CallPermissionListner;
import com.ad.saferwatch.listener.HandleSpecificWebResponceListener;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.listener.MoreOptionListener;
import com.ad.saferwatch.listener.NetworkListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.models.LanguageModel;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.models.MediaModel;
import com.ad.saferwatch.requestmodel.EmgLocationOrOrganization;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.GetS3Detail;
import com.ad.saferwatch.responsemodel.HeadQuarterResponce;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.ad.saferwatch.service.EmergencyForegroundService;
import com.ad.saferwatch.utils.GetLocation;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JFileUtils;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.utils.LocationUtil;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.StatusCodeManager;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2ButtonListener;
import io.flic.flic2libandroid.Flic2Manager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * Base screen that every activity extends. It connects known Flic panic buttons, keeps the FCM
 * token in sync with the server and turns button presses into emergency or staff-assist reports
 * for the selected location.
 * <p>
 * Shared base for screens: it handles logout, rebuilding the per-location privilege maps from a
 * profile response, and the app's dialogs. Every dialog reports back through
 * onPositiveAlertDialogRespond / onNegativeAlertDialogRespond with its content string, so
 * subclasses tell dialogs apart by that string.
 * <p>
 * Base for screens that run web API calls; subclasses register listeners here to receive results
 * and failures, and get shared loader, toast and keyboard helpers.
 * <p>
 * Base activity implementation so every Activity can have some common code at one place
 */
public class BaseActivity extends AppCompatActivity implements LocationListener {
    /**
     * Request codes for the permission prompts. The same numbers (123 to 128) are written as
     * literals in the check methods, in requestForLocationPermission and in
     * onRequestPermissionsResult, so changing a value here means changing those literals too.
     * REQUEST_CHECK_SETTINGS matches the code 1 passed to startResolutionForResult and handled in
     * onActivityResult.
     */
    private static final int PERMISSION_REQUEST_AUDIO = 127;
    private static final int PERMISSION_REQUEST_CALL = 126;
    private static final int PERMISSION_REQUEST_CAMERA_AUDIO = 128;
    private static final int PERMISSION_REQUEST_CONTACT = 124;
    private static final int PERMISSION_REQUEST_LOCATION = 123;
    private static final int PERMISSION_REQUEST_READ_WRITE = 125;
    private static final int REQUEST_CHECK_SETTINGS = 1;

    private String TAG = "BaseActivity";
    /**
     * Request code that navigateTo passes to startActivityForResult when isForResult is true.
     * setResultCode changes it, and the new value stays in force for every later navigation from
     * this activity, not just the next one.
     */
    public int resultCode = 1000;
    /**
     * Set in onCreate. It carries the process-wide flags this class reads and writes: panic button
     * pressed, app in background, manual location selection, pending geofence subscribe and the
     * cached current location detail. Any method that touches it needs onCreate to have run first.
     */
    private App applicationInstant;
    /**
     * Database singleton used for incident types per organization, row counts of the
     * nearby-location table, geofence flags on locations and location lookups by id.
     */
    private DatabaseHelper database;
    /**
     * Persisted user state: profile, device token, current coordinates and the set of geofence
     * location ids. Several callbacks replace it with a fresh JUser.getInstance before reading, so
     * a value cached in a local variable can be older than this field.
     */
    public JUser jUser;
    /**
     * One loader per activity, created lazily inside showLoader and dismissed by closeLoader or
     * onStop.
     */
    private CustomProgress customProgress;
    /**
     * Response being processed. The request callbacks store into this field and then call
     * handleApiBaseResponse, which reads it. It is replaced by an empty ServerResponce only after
     * a success, so the store and the handleApiBaseResponse call must stay next to each other.
     */
    private ServerResponce serverResponce = new ServerResponce();
    /**
     * Microsoft sign-in client, created only during logout when the user signed in with a
     * Microsoft id.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    /**
     * File handed to the camera app by sendTakePictureIntent or sendTakeVideoIntent.
     * onActivityResult passes it to getCapturedImage or getCapturedVideo, so it must keep its
     * value until the camera result arrives.
     */
    File capturedFile;
    /**
     * Tag saved by checkReadWriteStoragePermission. After the permission prompt returns,
     * onRequestPermissionsResult hands it back to the allow or deny hook, so the hook knows which
     * request it answers.
     */
    String medialType;

    /**
     * Ids of all locations whose polygon contains the last saved position. It is set from
     * getGeoLocations through setGeoFenceLocationList and stays null until the first computation,
     * which is why every reader checks for null.
     */
    private HashSet<String> geoFenceLocationList;
    /**
     * Ids of locations entered since the last computation. The private-location pass clears it at
     * the start of each computation, and createRequestForSubScribeGeoLocation clears it again once
     * it has copied the ids into a subscribe request.
     */
    private HashSet<String> newGeofenceLocation = new HashSet<>();
    /**
     * Ids of locations the user was in and has now left. It is cleared and filled on the same
     * schedule as newGeofenceLocation and becomes the unsubscribe part of the request.
     */
    private HashSet<String> oldGeofenceLocation = new HashSet<>();
    /**
     * Profile objects for newly entered locations, keyed by location id.
     * addOrDeleteGeoFenceLocationInUserProfile appends them to the user's profile location list.
     */
    private HashMap<String, LocationProfileRes> tempNewGeofenceLocationList = new HashMap<>();
    /**
     * Profile objects for locations just left, keyed by id.
     * addOrDeleteGeoFenceLocationInUserProfile uses the keys to find profile entries to drop or
     * replace.
     */
    private HashMap<String, LocationProfileRes> tempOldGeofenceLocationList = new HashMap<>();

    /**
     * Press pattern recorded by the button listener: 2 for a hold, 1 for five quick presses.
     * lookForIncidentInLocalDb matches it against each incident's flick action, and the report
     * carries it as flick_action. It is -1 until a pattern completes.
     */
    private int flickAction = -1;
    /**
     * The last subscribe request that was re-sent after a failure. It is compared by object
     * identity, so a request is retried at most once and a newly built request can be retried
     * again.
     */
    private Object retriedSubscribeRequest;
    /**
     * Profile status, read in onCreate and refreshed in the subscribe success branches. Those
     * branches only act when it is above zero; -1 means no profile is loaded.
     */
    double profileStatus = -1;
    /**
     * Kept so that a second error from a button press can dismiss the first dialog before showing
     * its own.
     */
    private Dialog panicErrorDialog;
    /**
     * Running press count toward the five needed to start a report. A single click adds 1 and a
     * double click adds 2.
     */
    int counter = 0;
    /**
     * Button timestamp of the previous press event. It is seeded from the ready timestamp when a
     * button connects, so the first press is measured against the moment the button became ready.
     */
    long previousButtonPressedTime = 0;
    /**
     * Location helper. It is created by startLocationMonitoring, or during logout only to remove
     * updates. It stays null until one of those runs, which is why the permission and settings
     * results check it first.
     */
    private GetLocation getLocation;
    /**
     * Numeric language id, "1" to "5", sent as language_id by the setlanguage request. It is set
     * only when an item in the language sheet is tapped.
     */
    private String languageCode;
    /**
     * Short language code such as "en" or "es", chosen in the language sheet. It is written to
     * LocaleHelper only after setlanguage succeeds, so the sheet can still be dismissed without
     * changing the app language.
     */
    private String languageAbrivation;


    /**
     * Optional callbacks registered by subclasses through the setters. Every forward checks for
     * null, so a screen registers only the listeners it needs, and each setter replaces the
     * previous listener.
     */
    private AlertDialogListener alertDialogListener;
    private MoreOptionListener moreOptionListener;
    private NetworkListener networkListener;
    private WebApiResultListener webApiResultListener;
    private CallPermissionListner callPermissionListner;
    private HandleSpecificWebResponceListener handleSpecificWebResponceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Application must be App. Every later use of applicationInstant depends on this
        // assignment.
        applicationInstant = (App) getApplication();


        // Loads the persisted user only when the field is still empty.
        if (jUser == null)
            jUser = JUser.getInstance(this);


        if (database == null)
            database = DatabaseHelper.getInstance(this);

        // Captures the profile status at creation. It stays -1 when no user profile has been
        // loaded yet.
        if (jUser != null && jUser.userProfile != null && jUser.userProfile.userDetail != null)
            profileStatus = jUser.userProfile.userDetail.getProfileStatus().intValue();

        // The token fetch and the button reconnection share one try block, so an exception in the
        // token step also skips reconnecting the panic buttons. Errors are dropped without a
        // trace.
        try {
            // A token is fetched only when none is stored. The "empty_after_login" branch also
            // posts the token and then opens the configure screen.
            if (jUser.getDeviceToken() == null || jUser.getDeviceToken().isEmpty()) {
                getFcmDeviceToken("empty_after_login");
            }
            // Runs on every activity creation, so buttons found in connection state 0 are
            // reconnected whenever a new screen opens.
            getAllKnowsFlicButtonAndConnect();
        } catch (Exception e) {
        }



        // One-shot flag set elsewhere. It is cleared before acting, so only the first activity
        // created afterward ends the stream and shows the popup.
        if (StaticConstant.cancleLiveStreamAndShowPopup) {
            StaticConstant.cancleLiveStreamAndShowPopup = false;
            // Ends the stream with no loader and isLogoutOperation false, so the reason screen is
            // not opened after success.
            endLiveVideoEmergency(false, false);

            // The "BASESCREEN" screen name makes the dialog show a single OK button and the
            // sub-description.
            showLiveVideoInterruptedDialog(BaseActivity.this,
                    getResources().getString(R.string.live_video_cancelled),
                    getResources().getString(R.string.live_video_cancelled_msg_1),
                    getResources().getString(R.string.start_live_video),
                    getResources().getString(R.string.btn_cancel), "BASESCREEN");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The stored language is re-applied on every resume, so a language change made on another
        // screen takes effect when this screen returns to the front.
        String lang = LocaleHelper.getLanguage(this);
        LocaleHelper.setLocale(this, lang);

        // Any language other than English gets a 0.8 font scale, and English gets 1.0. For
        // example, "es" shrinks text to 80% through adjustFontScale.
        if (!lang.equalsIgnoreCase("en"))
            adjustFontScale(getResources().getConfiguration(), (float) 0.80);
        else
            adjustFontScale(getResources().getConfiguration(), 1);
    }



    /**
     * Goes through every button the Flic2Manager knows. For each one whose connection state is 0,
     * it starts a connection, seeds previousButtonPressedTime from the button's ready timestamp
     * and attaches the press listener. With a null manager nothing happens.
     */
    public void getAllKnowsFlicButtonAndConnect() {
        Flic2Manager flic2Manager = Flic2Manager.getInstance();
        if (flic2Manager != null) {
            for (Flic2Button b : flic2Manager.getButtons()) {
                if (b.getConnectionState() == 0) {
                    b.connect();
                    // Seeding here means the first press after connecting is timed against the
                    // moment the button became ready, not against a press from an earlier session.
                    previousButtonPressedTime = b.getReadyTimestamp();
                    panicButtonClickListener(b); // panic button click listener
                }
            }
        }
    }


    /**
     * 1. Get FCM device token
     *
     * @param conditionToDoWithToken check what kind of work you want to do with fcm token.
     */

    public void getFcmDeviceToken(String conditionToDoWithToken) {
        // Makes sure the default Firebase app exists before FirebaseMessaging.getInstance is
        // called.
        FirebaseApp.initializeApp(BaseActivity.this);
        // The token arrives asynchronously. The switch below decides what to do with it based on
        // the conditionToDoWithToken string the caller passed.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed fetch is only logged. Nothing is stored or retried until the next call.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }


                if (task.getResult() != null) {
                    // Get new FCM registration token
                    String token = task.getResult();

                    // Three condition strings are recognised. Any other string fetches the token
                    // and then does nothing with it.
                    switch (conditionToDoWithToken) {
                        // Right after login the token is both stored and posted, and a successful
                        // post opens the configure screen.
                        case "empty_after_login":
                            jUser.setDeviceToken(BaseActivity.this, token, jUser);
                            sendDeviceTokenToServer(token, null, true);
                            break;
                        case "empty_before_login":
                            jUser.setDeviceToken(BaseActivity.this, token, jUser);
                            break;
                        // A changed token is saved as the old token, the sent flag is cleared, and
                        // the new token is stored and posted with the old token alongside. If the
                        // post fails, the cleared flag makes the next check send again.
                        case "check_fcm_token_equal_or_not":
                            if (!TextUtils.equals(token, jUser.getDeviceToken())) {
                                //token update
                                jUser.setOldDeviceToken(jUser.getDeviceToken());
                                jUser.setDeviceTokenSend(false);
                                jUser.setDeviceToken(BaseActivity.this, token, jUser);
                                sendDeviceTokenToServer(token, jUser.getOldDeviceToken(), false);
                            } else if (!jUser.isDeviceTokenSend()) {
                                sendDeviceTokenToServer(token, null, false);
                            }
                            break;
                    }
                }
            }
        });
    }





    /**
     * Posts directly through WebServiceManager rather than executePostTypeWebApi, so no loader,
     * log file entry or handleApiBaseResponse runs. device_token is read from jUser, not from the
     * token argument, so every caller stores the token with setDeviceToken before calling. Nothing
     * is sent without a logged-in profile.
     */
    private void sendDeviceTokenToServer(String token, String old_device_token, boolean shouldNavigateToConfigure) {
        if (token != null && !token.isEmpty() && jUser.userProfile != null && jUser.userProfile.userDetail != null) {
            PostRequestModel model = new PostRequestModel();
            model.old_device_token = old_device_token;
            model.device_token = jUser.getDeviceToken();
            model.device_type = jUser.getDeviceType();
            model.os_version = jUser.getDeviceOs();
            // Marks the request so the success callback can recognise its own request object.
            model.sendFcmTokenApi = true;
            try {
                // If the package lookup fails, app_version is left unset and the request is still
                // sent.
                model.app_version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            model.is_logout = false;

            WebServiceManager.post(getApplicationContext(), "senddevicetoken", model, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce response, String msg, Object request) {

                    // Checks the flag on the request object echoed back by the callback. A null
                    // response or an unsuccessful one leaves the sent flag false.
                    if (((PostRequestModel) request).sendFcmTokenApi && response != null) {
                        if (response.isSuccess()) {

                            if (jUser == null)
                                jUser = JUser.getInstance(BaseActivity.this);

                            // Recording the send stops check_fcm_token_equal_or_not from posting
                            // the same token again.
                            jUser.setDeviceTokenSend(true);

                            // Only the login-time fetch ("empty_after_login") asks for this
                            // navigation. It finishes all activities on the way to the configure
                            // screen.
                            if (shouldNavigateToConfigure) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("COMINGFROM", "LOGINSCREEN");
                                navigateTo("CONFIGURESCREEN", mBundle, false, false, true, BaseActivity.this);
                            }
                        }
                    }
                }

                // A failure leaves the sent flag false, so the next "check_fcm_token_equal_or_not"
                // call sends the token again.
                @Override
                public void onFailure(Object error, String msg) {

                }
            });
        }
    }






    /**
     * Foreground path of a panic press. It uses the location chosen on the report screen when that
     * location has an organization id. Otherwise it falls back to geofence-based selection through
     * createEmergencyByPanic.
     */
    private void createEmergencyForSelectedLocationOnReportScreen(App application) {
        LocationProfileRes selectedOrganization = application.getSelectedLocationOnReportScreen();
        if (selectedOrganization != null && !TextUtils.isEmpty(selectedOrganization.getOrganizationId())) {
            // An "Unknown Location" id or the no-location name counts as having no location: the
            // press is dropped and the user is told that no location is available.
            if (TextUtils.equals(selectedOrganization.getLocationOrOrganizationId(), "Unknown Location")
                    || TextUtils.equals(selectedOrganization.getName(), getResources().getString(R.string.no_location_detected))) {
                applicationInstant.setPanicButtonPressed(false);
                sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                        , getResources().getString(R.string.no_sw_location));
            } else {
                lookForIncidentInLocalDb(selectedOrganization);
            }
        } else {
            createEmergencyByPanic();
        }
    }

    /**
     * Loads the organization's incident types from the database (passing -1 as the second
     * argument) and takes the first one whose flick action equals flickAction. Category "3" files
     * an emergency and "7" a staff assist. Any other category sends nothing and shows no message,
     * and the panic flag is then cleared only by the ten-second timer. For example, flickAction 2
     * with a list [{flick 1, cat 3}, {flick 2, cat 7}] files a staff assist.
     */
    public void lookForIncidentInLocalDb(LocationProfileRes locationProfileRes) {
        List<Incidents> incidentListAgainstOrganizationId = database.getIncidentType(locationProfileRes.organizationId, -1).incidentsList;

        if (incidentListAgainstOrganizationId != null
                && incidentListAgainstOrganizationId.size() > 0) {
            Incidents incidents = null;
            for (int i = 0; i < incidentListAgainstOrganizationId.size(); i++) {
                Incidents incidentsObj = incidentListAgainstOrganizationId.get(i);
                if (incidentsObj != null && flickAction == incidentsObj.getFlickAction()) {
                    incidents = incidentsObj;
                    break;
                }
            }

            if (incidents != null) {
                // The category string must be numeric, because Integer.parseInt throws otherwise.
                int incidentCategory = Integer.parseInt(incidents.getCategory());
                if (incidentCategory == 3) {
                    createEmergency(locationProfileRes, incidents);
                } else if (incidentCategory == 7) {
                    createStaffAssist(locationProfileRes, incidents);
                }
            } else {
                sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                        , getResources().getString(R.string.no_incident_type_msg));
            }
        } else {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                    , getResources().getString(R.string.no_incident_type_msg));
        }
    }

    /**
     * Checks gates in a fixed order: the submit-emergency privilege, then geofence membership
     * (skipped when the location allows panics outside its geofence), then the emergency add-on.
     * Each refusal ends in sendLocalNotification with its own message, and the first failing gate
     * decides which message appears.
     */
    public void createEmergency(LocationProfileRes locationProfileRes, Incidents incidentsList) {
        if (locationProfileRes.priviledges.isSubmitEmergency()) {
            // Locations that allow panics outside their geofence skip the membership test.
            // Otherwise the location id must be in jUser.geofenceLocations.
            if (locationProfileRes.isIs_outside_geo_panic()) {
                if (locationProfileRes.addons.emergency) {
                    callEmergencyApi(locationProfileRes, incidentsList);
                } else {
                    sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                            , getResources().getString(R.string.addons_disable_msg));
                }
            } else {
                if (hasSelectedLocationInGeoFenceList(locationProfileRes.getLocationOrOrganizationId())) {
                    if (locationProfileRes.addons.emergency) {
                        callEmergencyApi(locationProfileRes, incidentsList);
                    } else {
                        sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                                , getResources().getString(R.string.addons_disable_msg));
                    }
                } else {
                    sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                            , getResources().getString(R.string.out_side_geo_msg));
                }
            }

        } else {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                    , getResources().getString(R.string.emergency_permission_given_msg));
        }
    }

    /**
     * Same gate order as createEmergency, but it uses the staff-assist privilege, the staff-assist
     * outside-geofence flag and the staff-assist add-on.
     */
    public void createStaffAssist(LocationProfileRes locationProfileRes, Incidents incidentsListForSelectedOrg) {
        if (locationProfileRes.priviledges.isStaffAssist()) {
            if (locationProfileRes.isOutsideGeoPanicForStaffAssist()) {
                if (locationProfileRes.addons.staffAssist) {
                    callStaffAssistApi(locationProfileRes, incidentsListForSelectedOrg);
                } else {
                    sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                            , getResources().getString(R.string.addons_disable_msg));
                }
            } else {
                if (hasSelectedLocationInGeoFenceList(locationProfileRes.getLocationOrOrganizationId())) {
                    if (locationProfileRes.addons.staffAssist) {
                        callStaffAssistApi(locationProfileRes, incidentsListForSelectedOrg);
                    } else {
                        sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                                , getResources().getString(R.string.addons_disable_msg));
                    }

                } else {
                    sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                            , getResources().getString(R.string.out_side_geo_msg));
                }
            }

        } else {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted)
                    , getResources().getString(R.string.emergency_permission_given_msg));
        }
    }



    //-----------------------Start Flic Button Related Things-----------------------------------

    public void panicButtonClickListener(Flic2Button button) {
        // Counts presses toward a report. A hold starts one at once with flickAction 2. Single and
        // double clicks add 1 and 2 to counter as long as each comes within 2 seconds of the
        // previous one, and reaching 5 starts a report with flickAction 1.
        // previousButtonPressedTime and counter are shared by every button this activity listens
        // to.
        button.addListener(new Flic2ButtonListener() {

            @Override
            public void onButtonSingleOrDoubleClickOrHold(Flic2Button button, boolean wasQueued, boolean isRecorded, long timestamp, boolean isSingleClick, boolean isDoubleClick, boolean isHold) {

                // The gap is taken before previousButtonPressedTime is overwritten, so it always
                // measures against the previous event.
                long timeDiff = timestamp - previousButtonPressedTime;
                Log.d("TESTING", " button sn " + button.getSerialNumber() + " isDoubleClick " + isDoubleClick + " isHold " + isHold + " isSingleClick " + isSingleClick + " timestamp " + timestamp + " timediff " + timeDiff + " wasQueued " + wasQueued);
                previousButtonPressedTime = timestamp;
                // A queued event was recorded while the button could not deliver it. If it
                // happened more than 10 seconds before the button became ready, counting restarts
                // and the event is ignored. For example, ready at 50000 and pressed at 38000 gives
                // 12000, so the event is skipped.
                if (wasQueued) {
                    long timeFromButtonTimestampsTill = (button.getReadyTimestamp() - timestamp);
                    if (timeFromButtonTimestampsTill > 10000) {
                        counter = 1;
                        return;
                    }
                }

                // A hold needs no count and starts the report straight away.
                if (isHold) {
                    counter = 0;
                    flickAction = 2;
                    checksBeforeCreatingVideoEmergency();
                } else if (isSingleClick) {
                    // A gap over 2 seconds starts a new sequence with this press counted as the
                    // first.
                    if (timeDiff > 2000) {
                        counter = 1;
                        return;
                    }

                    // Example: five single clicks each under 2 seconds apart give counter 1, 2, 3,
                    // 4, 5, and the fifth starts the report and resets counter to 0.
                    counter += 1;
                    if (counter >= 5) {      // 5 or more presses
                        counter = 0;
                        flickAction = 1;
                        checksBeforeCreatingVideoEmergency();
                    }
                } else if (isDoubleClick) {
                    // A double click after a long gap starts the sequence at 2.
                    if (timeDiff > 2000) {
                        counter = 2;
                        return;
                    }

                    // Example: double, double, single, each under 2 seconds apart, gives 2, 4, 5
                    // and starts the report.
                    counter += 2;
                    if (counter >= 5) {      // 5 or more presses
                        counter = 0;
                        flickAction = 1;
                        checksBeforeCreatingVideoEmergency();
                    }
                }

            }

        });
    }

    /**
     * Guards that run before any report is attempted: it reloads the user, requires profile status
     * 3, requires no active emergency, video emergency or staff assist, and requires the panic
     * flag to be clear. Presses that fail any guard are dropped silently.
     */
    private void checksBeforeCreatingVideoEmergency() {

        jUser = JUser.getInstance(BaseActivity.this);

        double currentProfileStatus = (jUser.userProfile != null) ? jUser.userProfile.userDetail.getProfileStatus().intValue() : -1;
        // Only profile status 3 may start a report from the button. A missing profile yields -1.
        if (currentProfileStatus != 3) return;

        boolean isInVideoEmergency = SharedPrefUtility.getInstance(BaseActivity.this).getPreferenceValue("IS_IN_VIDEO_EMERGENCY", false);
        boolean isInEmergency = SharedPrefUtility.getInstance(BaseActivity.this).getPreferenceValue("IS_IN_EMERGENCY", false);
        boolean isInStaffAssist = SharedPrefUtility.getInstance(BaseActivity.this).getPreferenceValue("IS_IN_STAFF_ASSIST", false);

        // An active emergency of any kind blocks a new one. The three preference keys are cleared
        // by the cancel paths in this class.
        if (isInVideoEmergency || isInEmergency || isInStaffAssist)
            return;
        // The panic flag makes later presses do nothing until it clears, either through the timer
        // below or through the paths that reset it on success, failure or refusal.
        if (applicationInstant.isPanicButtonPressed() == false) {
            applicationInstant.setPanicButtonPressed(true);

            // In the background the location is chosen by geofence, and in the foreground by the
            // report screen's selection.
            if (applicationInstant.isAppInBackGround()) {
                createEmergencyByPanic();
            } else {
                Log.d("TESTING", " emg creation start ");
                createEmergencyForSelectedLocationOnReportScreen(applicationInstant);
            }

            // The timer clears the flag 10 seconds later even if a report is still in flight.
            // Other paths clear it sooner.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applicationInstant.setPanicButtonPressed(false);
                }
            }, 10 * 1000);  // re-enable the panic button after 10 seconds
        }
    }

    //-----------------------End Flic Button Related Things-----------------------------------

    public void showPhysicalPanicEmgCreationErrorDialog(Context context, String headerTitle, String bodyMessage) {

        // Only one error dialog is shown at a time. The previous one is dismissed first.
        if (panicErrorDialog != null && panicErrorDialog.isShowing() && !isFinishing()) {
            panicErrorDialog.dismiss();
        }
        panicErrorDialog = new Dialog(context);
        panicErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        panicErrorDialog.setContentView(R.layout.physical_panic_emg_cereation_error_dialog);

        panicErrorDialog.setCanceledOnTouchOutside(true);
        panicErrorDialog.setCancelable(true);

        if (panicErrorDialog.getWindow() != null) {
            panicErrorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            panicErrorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView txtHeaderTitle = panicErrorDialog.findViewById(R.id.txtHeaderTitle);
        TextView txtBodyMessage = panicErrorDialog.findViewById(R.id.txtBodyMessage);
        TextView txtBtnOk = panicErrorDialog.findViewById(R.id.txtBtnOk);
        ImageView imgDialogIcon = panicErrorDialog.findViewById(R.id.imgDialogIcon);

        txtHeaderTitle.setText(headerTitle);
        txtBodyMessage.setText(bodyMessage);

        txtBtnOk.setOnClickListener(v -> panicErrorDialog.dismiss());

        // The context is cast to Activity, so it must be an activity. sendLocalNotification passes
        // App.CurrentContext here.
        if (!((Activity) context).isFinishing()) {
            panicErrorDialog.show();
        }
    }

	public void showGpsSettingOpenDialog(Context context) {
		// Dialog for a report that failed because location is unavailable. The right button opens
		// the system settings screen and OK only closes the dialog. All texts are fixed, so
		// callers pass only the context.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gps_location_setting_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		TextView txtHeaderTitle = dialog.findViewById(R.id.txtHeaderTitle);
		TextView txtDescription = dialog.findViewById(R.id.txtDescription);
		TextView txtDescMessage = dialog.findViewById(R.id.txtDescMessage);
		txtDescMessage.setVisibility(View.VISIBLE);
		TextView txtContainerBtnNo = dialog.findViewById(R.id.txtContainerBtnNo);
		TextView txtBtnOk = dialog.findViewById(R.id.txtBtnOk);
		ImageView imgDialogIcon = dialog.findViewById(R.id.imgDialogIcon);
		RelativeLayout rlHeaderCircle = dialog.findViewById(R.id.rlHeaderCircle);
		txtHeaderTitle.setText(getString(R.string.str_report_not_submitted));
		txtDescription.setText(getString(R.string.str_location_gps_setting));
		txtDescMessage.setText(getString(R.string.str_go_to_setting));
		txtContainerBtnNo.setText(getString(R.string.settings));
		txtBtnOk.setText(getString(R.string.btn_ok_small));
		rlHeaderCircle.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ovel_red));
		int imgId = ImageUtil.getImageResourceIdFromName(context, "img_report_emergency");
		ImageUtil.loadImageFromResourceId(context, imgDialogIcon, imgId, 0, 0);
		dialog.findViewById(R.id.rlContainerBtnOk).setOnClickListener(v -> dialog.dismiss());
		txtContainerBtnNo.setOnClickListener(v -> {
			dialog.dismiss();
			Intent i = new Intent(Settings.ACTION_SETTINGS);
			startActivity(i);

		});

		// The context is cast to Activity. A finishing activity gets no dialog.
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
	}

	private void sendLocalNotification(@NonNull String notificationTitle, @NonNull String msgBody) {
		//clear the panic button pressed flag
		applicationInstant.setPanicButtonPressed(false);
		// With the app in front, the refusal is shown as a dialog instead of a notification: the
		// location-permission and GPS-disabled messages get the settings dialog, and every other
		// message gets the generic error dialog with a fixed title. The notificationTitle argument
		// is used only in the background path.
		if (!applicationInstant.isAppInBackGround()) {
			if (TextUtils.equals(msgBody, getResources().getString(R.string.loc_permission_message))||TextUtils.equals(msgBody, getResources().getString(R.string.gps_disable_error)))
				showGpsSettingOpenDialog(App.CurrentContext);
			else showPhysicalPanicEmgCreationErrorDialog(App.CurrentContext, getString(R.string.str_report_not_submitted), msgBody);
			return;
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// In the background a notification is posted. Tapping it opens SplashActivity with
		// FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP.
		Intent iSplashActivity = new Intent(this, SplashActivity.class);
		iSplashActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
		// rewrite the intent of an earlier notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), JUtils.getUniqueRandomValue(), iSplashActivity, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = null;
		String CHANNEL_ID = "" + JUtils.getUniqueRandomValue();
		// If the builder cannot be created, the error is logged and no notification is posted. The
		// later null checks cover that case.
		try {
			builder = new NotificationCompat.Builder(this, CHANNEL_ID)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(notificationTitle)
					.setContentText(msgBody);
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
		}
		if (builder != null)
			builder.setContentIntent(pendingIntent);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// A new random channel ID is made for every notification, so each call registers
			// another channel, the same one the builder above posts to.
			CharSequence name = "NOTIFICATION_CHANNEL_NAME";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);
			mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			mChannel.setShowBadge(true);
			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			AudioAttributes att = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
			mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), att);
			notificationManager.createNotificationChannel(mChannel);
		} else {
			// Before Android O, lights, vibration, auto-cancel and sound are set on the builder
			// itself, because there is no channel to carry them.
			if (builder != null)
				builder.setLights(Color.RED, 3000, 3000).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).setAutoCancel(true);
			if (builder != null)
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		// A random notification id makes each message a separate entry instead of replacing the
		// previous one.
		if (builder != null)
			notificationManager.notify(JUtils.getUniqueRandomValue(), builder.build());
	}

	/**
	 * Returns false when the geofence set is null or empty; otherwise it tests membership of the
	 * exact id.
	 */
	public boolean hasSelectedLocationInGeoFenceList(String locationId) {
		if (jUser == null)
			jUser = JUser.getInstance(this);
		if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0)
			return jUser.geofenceLocations.contains(locationId);
		else
			return false;
	}

	/**
	 * Brings the profile's location list in line with the last geofence computation. Entries for
	 * locations just left are removed or swapped for their tempOld copy, disabled locations are
	 * removed, and entries for locations just entered are appended. The result is saved and the
	 * disabled-id list is emptied.
	 */
	public void addOrDeleteGeoFenceLocationInUserProfile() {
		List<LocationProfileRes> locationProfileRes = jUser.userProfile.userDetail.locationProfileRes;
		List<LocationProfileRes> delLocationCallLocationList = new ArrayList<>();
		for (Iterator<LocationProfileRes> iterator = locationProfileRes.iterator(); iterator.hasNext(); ) {
			LocationProfileRes loc = iterator.next();
			boolean removed = false;
			Set<String> mset = tempOldGeofenceLocationList.keySet();
			for (String key : mset) {
				// Ids are compared case-insensitively, unlike the exact comparison in
				// hasSelectedLocationInGeoFenceList.
				if (loc.getLocationOrOrganizationId().equalsIgnoreCase(key)) {
					// userTypeId "0" marks entries that exist only because of geofencing
					// (cumputeGeoFenceLocation sets it), so they are dropped. Other entries are
					// replaced by the tempOld copy, whose isGeofence is false, which is re-added
					// after the loop.
					if (TextUtils.equals(loc.getUserTypeId(), "0"))
						iterator.remove();
					else {
						delLocationCallLocationList.add(tempOldGeofenceLocationList.get(key));
						iterator.remove();
					}
					removed = true;
					break;
				}
			}
			// This check is skipped when the old-key loop above already removed the entry, since a
			// second iterator.remove() on the same element would throw IllegalStateException.
			for (String disablelocId : StaticConstant.disableLocationIds)
				if (!removed && loc.getLocationOrOrganizationId().equalsIgnoreCase(disablelocId)) {
					iterator.remove();
					break;
				}

		}
		// The replacements are added after iteration ends, because adding during iteration would
		// break the iterator.
		if (delLocationCallLocationList.size() > 0)
			locationProfileRes.addAll(delLocationCallLocationList);

		// New locations are appended without checking whether the id is already in the list.
		for (String newkey : tempNewGeofenceLocationList.keySet()) {
			locationProfileRes.add(tempNewGeofenceLocationList.get(newkey));
		}
		jUser.userProfile.userDetail.locationProfileRes = locationProfileRes;
		jUser.save(this, jUser);
		// The disabled ids are consumed here, after createRequestForSubScribeGeoLocation has put
		// them in the unsubscribe list.
		StaticConstant.disableLocationIds.clear();

	}

	/**
	 * Chooses among overlapping geofences the one with the smallest headquarter radius, ignoring
	 * "City" locations and entries without a headquarter. For example, A with radius 500 and B
	 * with radius 300 gives B. On equal radii the one earlier in the profile list wins, because
	 * only a strictly smaller radius replaces the choice. The set must not be empty: with one id
	 * that id is returned directly, and an empty set makes iterator().next() throw
	 * NoSuchElementException.
	 */
	public String findLeastOverlappingGeoLocation(HashSet<String> overLappingItems) {
		String leastOverLappingLocationId = "";
		if (overLappingItems.size() > 1) {
			int leastOverLappingLocationRadius = -1;
			int headQuarterRadius = 0;
			if (jUser == null)
				jUser = JUser.getInstance(this);
			List<LocationProfileRes> geoFenceList = jUser.userProfile.userDetail.locationProfileRes;
			if (geoFenceList != null && geoFenceList.size() > 0) {
				for (LocationProfileRes geoFenceLoc : geoFenceList) {
					if (!geoFenceLoc.getLocationCategory().equalsIgnoreCase("City")) {
						for (String str : overLappingItems) {
							if (TextUtils.equals(geoFenceLoc.getLocationOrOrganizationId(), str)) {
								if (geoFenceLoc.headquarter != null) {
									headQuarterRadius = geoFenceLoc.headquarter.getHeadQuarterRadius();
									if (leastOverLappingLocationRadius == -1) {
										leastOverLappingLocationId = geoFenceLoc.getLocationOrOrganizationId();
										leastOverLappingLocationRadius = headQuarterRadius;
									} else {
										if (headQuarterRadius < leastOverLappingLocationRadius) {
											leastOverLappingLocationId = geoFenceLoc.getLocationOrOrganizationId();
											leastOverLappingLocationRadius = headQuarterRadius;
										}
									}
								}
							}
						}
					}
				}
			}
			// If no overlapping entry had a headquarter in the profile list, an id from
			// overLappingItems itself is returned.
			if (TextUtils.isEmpty(leastOverLappingLocationId)) {
				// If no candidate had a headquarter in the profile list, an arbitrary id from the
				// set is used. This happens only when the profile list is non-empty; otherwise the
				// result stays "".
				if (geoFenceList != null && geoFenceList.size() > 0) {
					leastOverLappingLocationId = overLappingItems.iterator().next();
				}
			}
		} else {
			leastOverLappingLocationId = overLappingItems.iterator().next().toString();
		}
		return leastOverLappingLocationId;
	}

	/**
	 * Finds the full location record for an id, first in the profile's location list and then in
	 * the database, converting a database row with
	 * getLocationResponseResObjectFromLocationResponse. Returns null when neither has it.
	 */
	public LocationProfileRes getOverlapGeoLocDetailFromLocationList(String geoLocationId) {
		LocationProfileRes locationProfileRes = null;
		if (jUser == null)
			jUser = JUser.getInstance(this);
		List<LocationProfileRes> locResList = jUser.userProfile.userDetail.locationProfileRes;
		if (locResList != null && locResList.size() > 0) {
			for (LocationProfileRes locRes : locResList) {
				if (locRes.getLocationOrOrganizationId().equals(geoLocationId)) {
					locationProfileRes = locRes;
					break;
				}
			}
		}
		if (locationProfileRes == null) {
			LocationResponce locationResponce = database.getLocationByLocationId(geoLocationId);
			if (locationResponce != null) {
				locationProfileRes = getLocationResponseResObjectFromLocationResponse(locationResponce);
			}
		}
		return locationProfileRes;
	}

	/**
	 * Follows a geofence computation. When nothing was entered, left or disabled, it only reports
	 * the chosen location through the geofenceLocationExist and geofenceLocationNotExist hooks.
	 * Otherwise it builds the subscribe request, updates local state at once, reports the location
	 * and posts the request.
	 */
	public void checkForNewLocationAndSubscribe() {
		if (getNewGeofenceLocation().isEmpty() && getOldGeofenceLocation().isEmpty() && StaticConstant.disableLocationIds.isEmpty()) {
			if (getGeoFenceLocationList() != null && getGeoFenceLocationList().size() > 0) {
				// Hooks are skipped while the user has picked a location by hand on the report
				// screen, so geofencing does not override that choice.
				if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {

					geofenceLocationExist(getOverlapGeoLocDetailFromLocationList(findLeastOverlappingGeoLocation(getGeoFenceLocationList())));
				}
			} else {
				if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {
					geofenceLocationNotExist();
				}

			}

		} else {
			// Building the request clears the new and old sets, so it must come after the isEmpty
			// checks above.
			PostRequestModel subGeoLoc = createRequestForSubScribeGeoLocation();
			// The database and jUser are updated before the server answers. The success branch for
			// subscribeunsubscribepublicorganizations applies the same request again.
			updateDbAndJuser(subGeoLoc);
			// Runs after updateDbAndJuser and before the location is chosen, so
			// findLeastOverlappingGeoLocation reads the updated profile list.
			addOrDeleteGeoFenceLocationInUserProfile();

			if (getGeoFenceLocationList() != null && getGeoFenceLocationList().size() > 0) {
				if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {
					geofenceLocationExist(getOverlapGeoLocDetailFromLocationList(findLeastOverlappingGeoLocation(getGeoFenceLocationList())));
				}
			} else {
				if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {
					geofenceLocationNotExist();
				}

			}
			// The flag sends the success callback into its subGeoLocation branch and hides the
			// offline snackbar for this request.
			applicationInstant.setSubGeoLocation(true);
			executePostTypeWebApi("subscribeunsubscribepublicorganizations", subGeoLoc, false);
		}
	}

	/**
	 * Forward navigation animation: the new screen slides in from the right. navigateTo uses it
	 * for every screen except the two incident-type screens.
	 */
	protected void overridePendingTransitionEnter() {
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}

	/**
	 * Back navigation animation, the mirror of overridePendingTransitionEnter.
	 */
	protected void overridePendingTransitionExit() {
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}

	/**
	 * Slide-up entry used for the emergency and staff-assist incident-type screens.
	 * overridePendingTransitionEnterTopToBottom is its reverse on back.
	 */
	protected void overridePendingTransitionEnterBottomToTop() {
		overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
	}

	protected void overridePendingTransitionEnterTopToBottom() {
		overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
	}

	/**
	 * Only Wi-Fi or cellular counts as connected. On API 23 and above the transports of the active
	 * network are checked, so a network with neither transport (Ethernet, for example) reports
	 * false. Before 23 the active NetworkInfo must be connected and of type Wi-Fi or mobile.
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			if (Build.VERSION.SDK_INT < 23) {
				final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
				if (ni != null) {
					return (ni.isConnected() && (ni.getType() == ConnectivityManager.TYPE_WIFI || ni.getType() == ConnectivityManager.TYPE_MOBILE));
				}
			} else {
				final Network n = connectivityManager.getActiveNetwork();
				if (n != null) {
					final NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);
					// getNetworkCapabilities() can return null for a network that has just been
					// lost; that counts as no connection.
					return nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
				}
			}
		}
		return false;
	}

	/**
	 * Short snackbar with the app's shaded background and white text. Any exception, such as a
	 * null view or a missing text id, is dropped, and nothing is shown while the activity is
	 * finishing.
	 */
	protected void showSnackBar(@NonNull View v, @NonNull String message) {
		try {
			Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
			View view = snackbar.getView();
			view.setBackground(ContextCompat.getDrawable(this, R.drawable.text_shaded));
			TextView txtView = view.findViewById(R.id.snackbar_text);
			txtView.setTextColor(Color.WHITE);
			if (!isFinishing())
				snackbar.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the request code that navigateTo will use for every later startActivityForResult from
	 * this activity.
	 */
	public void setResultCode(int result) {
		resultCode = result;
	}

	/**
	 * Resets local state after a staff assist ends: clears the stored incident and address, asks
	 * for geofences to be recomputed, clears the in-progress flag, resets the contact preference
	 * and dialog flag, and tells the emergency foreground service to leave the foreground. Errors
	 * are printed and the remaining steps are skipped.
	 */
	public void performActionOnStaffAssistCanceled() {
		try {
			jUser.setStaffAssistIncident(new Incidents());
			jUser.setStaffAssistLastIncidentAddressOnUpdateEmg(null);
			jUser.save(this, jUser);
			SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
			SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_STAFF_ASSIST", false);
			SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
			SharedPrefUtility.getInstance(this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
			SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
			Intent emergencyForegroundService = new Intent(this, EmergencyForegroundService.class);
			// The service receives the stop action through startForegroundService.
			emergencyForegroundService.setAction("action.stopforeground");
			ContextCompat.startForegroundService(this, emergencyForegroundService);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same reset as the staff-assist version but for an emergency. It then opens the dashboard,
	 * finishing this activity and its task stack. Any failure is dropped silently, and the steps
	 * after the failing one do not run.
	 */
	public void performActionOnEmergencyCanceled() {
		try {
			jUser.setEmergencyIncident(new Incidents());
			jUser.setEmergencyLastIncidentAddressOnUpdateEmg(null);
			jUser.save(this, jUser);
			SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
			SharedPrefUtility.getInstance(this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
			SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_EMERGENCY", false);
			SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
			SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
			Intent emergencyForegroundService = new Intent(this, EmergencyForegroundService.class);
			emergencyForegroundService.setAction("action.stopforeground");
			ContextCompat.startForegroundService(this, emergencyForegroundService);
			Bundle bundle = new Bundle();
			bundle.putString("COMINGFROM", "CANCELEMEGENCYSCREEN");
			navigateTo("DASHBOARDSCREEN", bundle, false, true, true, this);

		} catch (Exception e) {
		}
	}

	/**
	 * Central handling for an API response already stored in serverResponce. It first closes the
	 * loader (with exceptions per API), then on success notifies the listener and the hook and
	 * resets the field. On failure it picks one user-facing reaction: an auto-logout dialog, an
	 * already-claimed snackbar, a popup, or a status-code snackbar.
	 */
	private void handleApiBaseResponse(@NonNull String apiName, ProgressBar pb) {
		// For the three alert feed APIs the loader is closed here only when the app language is
		// English. In other languages it stays open for the caller to close.
		if (TextUtils.equals(apiName, "getalertupdates") || TextUtils.equals(apiName, "getalertfeeds") || TextUtils.equals(apiName, "getactivealerts")) {
			if (LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
				closeLoader();
				if (pb != null)
					pb.setVisibility(View.GONE);
			}
		} else {
			// submitintelcase leaves the loader open after success. The failure branch below
			// closes it anyway.
			if (!TextUtils.equals(apiName, "submitintelcase")) {
				closeLoader();
				if (pb != null)
					pb.setVisibility(View.GONE);
			}
		}
		try {
			// On success the registered listener runs first and then the subclass hook. Clearing
			// serverResponce afterward stops a stale success from being read again.
			if (serverResponce.isSuccess()) {
				if (webApiResultListener != null)
					webApiResultListener.onWebApiSuccessResponse(serverResponce, apiName);
				onWebApiSuccessResponse(serverResponce, apiName);
				serverResponce = new ServerResponce();
			} else {
				closeLoader();
				if (pb != null)
					pb.setVisibility(View.GONE);
				// An auto-logout on the profile lookup means the account is gone. The OK button
				// carries no auto-logout message, so no logout request is sent.
				if (TextUtils.equals(apiName, "getuserprofiledetailsbyuserid") && serverResponce.autoLogout()) {
					showAlertDialog(getResources().getString(R.string.alert_title), getResources().getString(R.string.user_no_longer_exist),
							getResources().getString(R.string.btn_ok), false, null);
				} else {

					// The subclass hook always sees the failure before the generic reactions
					// below.
					handelSpecificWebApiResponse(apiName, serverResponce);
					if (serverResponce.isVideoEmergencyCanceled())
						liveVideoCanceled();
					// For senddevicetoken an auto-logout ends the session at once. For other APIs
					// the auto-logout dialog's OK reaches onPositiveAlertDialogRespond, which
					// sends the logout token request, and that request's success calls
					// logoutFromApp.
					if (serverResponce.autoLogout()) {
						if (TextUtils.equals(apiName, "senddevicetoken"))
							logoutFromApp();
						else if (jUser.userProfile != null) {
							showAlertDialog(getResources().getString(R.string.alert_title), getResources().getString(R.string.auto_logout_msg),
									getResources().getString(R.string.btn_ok), false, null);
						} else
							showAlertDialog("", getResources().getString(R.string.user_is_not_signed_up),
									getResources().getString(R.string.btn_ok), false, null);
					} else {
						if (serverResponce.alreadyClaimed()) {
							if (handleSpecificWebResponceListener != null)
								handleSpecificWebResponceListener.handelSpecificWebApiResponse(apiName, serverResponce);
							showSnackBar(findViewById(android.R.id.content), StatusCodeManager
									.getMessageUsingStatusCode(getApplicationContext(), serverResponce.statusCode));
						} else if (serverResponce.showPopUp()) {
							// The "markrecieved" content lets a screen's handler recognise this
							// popup when OK is pressed.
							DialogModel dialogModel = new DialogModel();
							dialogModel.content = "markrecieved";
							showAlertDialog(getResources().getString(R.string.alert_title),
									StatusCodeManager.getMessageUsingStatusCode(getApplicationContext(), serverResponce.statusCode),
									getResources().getString(R.string.btn_ok), false, dialogModel);
						} else if (!serverResponce.isNameProfileInvalid())
							showSnackBar(findViewById(android.R.id.content),
									StatusCodeManager.getMessageUsingStatusCode(getApplicationContext(), serverResponce.statusCode));
					}
				}
			}
		} catch (Exception e) {
			// Any exception while handling the response is reported as a network error plus a
			// generic snackbar.
			onHttpOrNetworkError(apiName);
			showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
		}
	}

	/**
	 * Forwards to the network listener when one is registered. It is called on request failures
	 * and when a POST finds no connection.
	 */
	public void onHttpOrNetworkError(String apiName) {
		if (networkListener != null)
			networkListener.onHttpOrNetworkError(apiName);
	}

    public void logoutFromApp() {
        try {
            // This preference is written before location updates are removed; other code reads it
            // to tell that the location callback was removed.
            SharedPrefUtility.getInstance(this).putPreferenceValue("REMOVED_LOCATION_CALLBACK", true);
            // Without an existing helper, one is built only so that removeLocationUpdate can be
            // called on it.
            if (getLocation == null) {
                getLocation = new GetLocation(this, 10000L, 10000L,
                        0, BaseActivity.this);
                getLocation.removeLocationUpdate();
            } else {
                getLocation.removeLocationUpdate();
            }

            // Social logins sign out of their provider first; every path, success or error, ends
            // in deleteLocalDataAndNavigaet.
            if (jUser.isSocialLogin()) {
                if (!TextUtils.isEmpty(jUser.getGoogleId())) {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

                    // Local data is cleared whether or not the Google sign-out task succeeded.
                    mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            deleteLocalDataAndNavigaet(jUser);
                        }
                    });
                } else if (!TextUtils.isEmpty(jUser.getMicrosoftId())) {
                    // The Microsoft client is created from the single-account config, and the
                    // sign-out runs in its creation callback. Errors from creating the client or
                    // from signing out still clear local data.
                    PublicClientApplication.createSingleAccountPublicClientApplication(this,
                            R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                                @Override
                                public void onCreated(ISingleAccountPublicClientApplication application) {
                                    mSingleAccountApp = application;
                                    if (mSingleAccountApp != null) {
                                        mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                                            @Override
                                            public void onSignOut() {
                                                Log.d("TESTING", "Successfully onSignOut");
                                                deleteLocalDataAndNavigaet(jUser);
                                            }

                                            @Override
                                            public void onError(@NonNull MsalException exception) {
                                                Log.d("TESTING", "onError SignOut");
                                                deleteLocalDataAndNavigaet(jUser);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(MsalException exception) {
                                    deleteLocalDataAndNavigaet(jUser);
                                }
                            });


                } else if (!TextUtils.isEmpty(jUser.getCleverId())) {
                    deleteLocalDataAndNavigaet(jUser);
                } else {
                    deleteLocalDataAndNavigaet(jUser);
                }

            } else {
                deleteLocalDataAndNavigaet(jUser);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the session while keeping the few values that outlive it: the device token, the last
     * location update time and the organization id for the app session. These are read before
     * jUser.clear and written into the fresh instance afterward. Finally it resets the
     * report-screen selection and opens the login type screen with the task cleared.
     */
    private void deleteLocalDataAndNavigaet(JUser jUser) {
        try {
            String deviceToken = jUser.getDeviceToken();
            long lastLocationUpdatedDatetime = jUser.getLastLocationUpdatedDatetime();
            String org = jUser.getOrganizationIdForAppSession();

            // The in-memory location caches are cleared so the next user starts without stale
            // nearby locations.
            StaticConstant.locationListByOrgId.clear();
            StaticConstant.userNearestLocation.clear();

            DatabaseHelper dbHelper = DatabaseHelper.getInstance(BaseActivity.this);
            DataBaseOperationThread dataBaseOperationThread = new DataBaseOperationThread();
            dataBaseOperationThread.deleateNearbyLocation(dbHelper);
            jUser.clear(BaseActivity.this);

            // A new instance is fetched because jUser.clear leaves the old object holding cleared
            // state.
            JUser currentUser = JUser.getInstance(this);
            currentUser.setOrganizationIdForAppSession(org);
            // The token is kept so the next login can reuse it without fetching again.
            currentUser.setDeviceToken(getApplicationContext(), deviceToken, currentUser); //keep the device token after logout
            currentUser.setUserConfigurationDone(getApplicationContext(), false, currentUser);
            currentUser.setLastLocationUpdatedDatetime(this, lastLocationUpdatedDatetime, currentUser);

            applicationInstant.setManuallySelectedLocationOnReportScreen(false);
            applicationInstant.setSelectedLocationOnReportScreen(null);
            navigateTo("SIGNUPLOGINTYPE", null, false, false, true,this);
        } catch (Exception e) {
        }
    }

    /**
     * Parses the profile JSON and stores it, applies non-emergency settings from it, then rebuilds
     * the privilege maps. The maps read jUser.userProfile, so the assignment must come first.
     */
    public void saveGetProfileResponce(String responce) {
        UserProfile userProfile = APIClient.getGsonAsConvert().fromJson(responce, UserProfile.class);
        jUser.userProfile = userProfile;
        jUser.save(this, jUser);
        jUser.setNonEmergencySettings(this, userProfile, jUser);

        saveLocationPriviledgesInhashMapJuser();
    }

    /**
     * Rebuilds five per-location privilege maps from the stored profile. hashMap holds the
     * privileges that finally apply to each location; hashMapForOrgLocation holds the
     * organization's privileges for its locations; the two submit-alert maps split profile
     * locations by submitAlerts; hashMapOfCustomUserTypeLocation holds custom-user-type
     * privileges. Any exception leaves the maps partly built and unsaved.
     */
    public void saveLocationPriviledgesInhashMapJuser() {
        try {
            jUser.hashMap.clear();
            jUser.hashMapForOrgLocation.clear();
            jUser.hashMapForSubmitAlertPermisLoc.clear();
            jUser.hashMapForNotSubmitAlertPermisLoc.clear();
            jUser.hashMapOfCustomUserTypeLocation.clear();

            UserDetail userDetail = jUser.userProfile.userDetail;

            // The user counts as an organization user when the profile lists at least one
            // organization.
            jUser.setOrgUser(getApplicationContext(), userDetail.organizationsRes != null && userDetail.organizationsRes.size() > 0, jUser);
            if (jUser.isOrgUser()) {
                if (userDetail.organizationsRes.size() > 0) {
                    // Only the first organization is used. Its privileges are applied to every
                    // location of that organization.
                    LocationProfileRes orgProfileRes = userDetail.organizationsRes.get(0);
                    // The organization's locations come from the database when the in-memory list
                    // is empty, and from StaticConstant.locationListByOrgId otherwise.
                    if (StaticConstant.locationListByOrgId.size() == 0) {
                        List<LocationResponce> subscribedLocationList = new ArrayList<>(database.getLocationListByOrgId(orgProfileRes.getLocationOrOrganizationId()));

                        for (LocationResponce locationResponce : subscribedLocationList) {
                            jUser.hashMap.put(locationResponce.locationID, orgProfileRes.priviledges);
                            jUser.hashMapForOrgLocation.put(locationResponce.locationID, orgProfileRes.priviledges);
                            jUser.hashMapOfCustomUserTypeLocation.put(locationResponce.locationID, locationResponce.priviledges);
                        }
                    } else {
                        for (LocationProfileRes res : StaticConstant.locationListByOrgId) {
                            jUser.hashMap.put(res.getLocationOrOrganizationId(), orgProfileRes.priviledges);
                            jUser.hashMapForOrgLocation.put(res.getLocationOrOrganizationId(), orgProfileRes.priviledges);
                            jUser.hashMapOfCustomUserTypeLocation.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }
                    }
                } else {
                    //No organization left, so the user is no longer an organization user
                    jUser.setOrgUser(BaseActivity.this, false, jUser);
                }
                // Profile locations are applied after the organization's locations, so for the
                // same id their privileges replace the organization's entry in hashMap.
                if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
                    for (LocationProfileRes res : userDetail.locationProfileRes) {
                        //If you have any custom user type and any privilage for any location etc
                        //then store this privilage against that cutome user type for particlar location in usertype menas,
                        //enterControlLocation.priviledges;
                        if (!TextUtils.equals(res.getUserTypeId(), "1") && !TextUtils.equals(res.getUserTypeId(), "0")) {
                            jUser.hashMapOfCustomUserTypeLocation.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }
                        if (res.priviledges.submitAlerts) {
                            jUser.hashMapForSubmitAlertPermisLoc.put(res.getLocationOrOrganizationId(), res.priviledges);
                        } else {
                            jUser.hashMapForNotSubmitAlertPermisLoc.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }
                        jUser.hashMap.put(res.getLocationOrOrganizationId(), res.priviledges);
                    }
                }
            } else {
                // A user who is no longer in an organization but still has a session organization
                // id: that organization's locations are unsubscribed, the id is cleared, private
                // locations are deleted from the database, and the bottom tabs are refreshed.
                if (!TextUtils.isEmpty(jUser.getOrganizationIdForAppSession())) {
                    StaticConstant.locationListByOrgId.clear();
                    new NearByLocationFillingThread().unSubScribeLocationOfOrg(jUser.getOrganizationIdForAppSession(), BaseActivity.this);
                    jUser.setOrganizationIdForAppSession("");

                    DataBaseOperationThread operationThread = new DataBaseOperationThread();
                    operationThread.deletePrivateLocationFromDb(database,"");

                    refreshBottomTab();
                }

                if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
                    for (LocationProfileRes res : userDetail.locationProfileRes) {
                        //If you have any custom user type and any privilage for any location etc
                        //then store this privilage against that cutome user type for particlar loaction in usertype menas,
                        //enterControlLocation.priviledges;
                        if (!TextUtils.equals(res.getUserTypeId(), "1") && !TextUtils.equals(res.getUserTypeId(), "0")) {
                            jUser.hashMapOfCustomUserTypeLocation.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }

                        if (res.priviledges.submitAlerts) {
                            jUser.hashMapForSubmitAlertPermisLoc.put(res.getLocationOrOrganizationId(), res.priviledges);
                        } else {
                            jUser.hashMapForNotSubmitAlertPermisLoc.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }
                        jUser.hashMap.put(res.getLocationOrOrganizationId(), res.priviledges);
                    }
                }
            }
            // One save at the end stores all five maps together.
            jUser.save(BaseActivity.this, jUser);
        } catch (Exception e) {
        }
    }

    /**
     * Explains why location is needed; screenId 3 and 7 each pick a helper text, and other ids
     * keep the layout's text. OK calls the positive hook and the alert listener with "Location",
     * and cancel only closes the dialog.
     */
    public void showLocationServiceRequiredDialog(final Context context, int screenId) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null)
                window.setBackgroundDrawableResource(
                        android.R.color.transparent);
            dialog.setContentView(R.layout.location_required_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // No cancel listener is set, so tapping outside or pressing back closes the dialog
            // without any callback.
            dialog.setOnCancelListener(null);

            if (screenId == 3) {
                TextView txtVw = dialog.findViewById(R.id.txt_content);
                txtVw.setText(getResources().getString(R.string.str_location_required_helper_text));

            } else if (screenId == 7) {
                TextView txtVw = dialog.findViewById(R.id.txt_content);
                txtVw.setText(getResources().getString(R.string.str_location_staff_required_helper_text));
            }

            View okBtn = dialog.findViewById(R.id.okBtn);
            okBtn.setOnClickListener(v -> {
                dialog.dismiss();
                onPositiveAlertDialogRespond("Location", null);
                if (alertDialogListener!=null)
                {
                    alertDialogListener.onPositiveAlertDialogRespond("Location",null);
                }
            });

            View cancelBtn = dialog.findViewById(R.id.okCancel);
            cancelBtn.setOnClickListener(v -> {
                dialog.dismiss();
            });

            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }

    }

    /*ALERT DIALOG METHOD FOR ALL AVAILABLE DIALOG*/
    public final void showAlertDialog(String title, final String content, String okButtonName, String cancelButtonName, boolean isCancelable, DialogModel dialogModel) {

        // Both buttons pass the content string and model back. Positive goes through
        // onPositiveAlertDialogRespond, which intercepts the auto-logout message. Any exception,
        // including a failed show, is dropped.
        try {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        onPositiveAlertDialogRespond(content, dialogModel);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        onNegativeAlertDialogRespond(content, dialogModel);
                        break;
                }

            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(content).setPositiveButton(okButtonName, dialogClickListener).
                    setTitle(title).setCancelable(isCancelable)
                    .setNegativeButton(cancelButtonName, dialogClickListener);
            // A finishing activity gets no dialog, and no callback ever fires for it.
            if (!isFinishing()) {
                AlertDialog alertDialog = builder.show();

                //set color to buttons
                if (alertDialog != null) {
                    // Both buttons are coloured after show(), because AlertDialog buttons exist
                    // only once the dialog is shown.
                    if (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    }
                }

                if (alertDialog != null) {
                    if (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    public final void showAlertDialog(String title, final String content, String okButtonName, boolean isCancelable, DialogModel dialogModel) {

        // Single-button variant. There is no cancel listener, so when isCancelable is true,
        // closing by back or outside tap reports nothing.
        try {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        onPositiveAlertDialogRespond(content, dialogModel);
                        break;

                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(content).setPositiveButton(okButtonName, dialogClickListener).
                    setTitle(title).setCancelable(isCancelable);
            if (!isFinishing()) {
                AlertDialog alertDialog = builder.show();

                //set color to buttons
                if (alertDialog != null) {
                    if (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Custom two-button dialog. "Add now" reports positive and "add later" reports negative, both
     * with the content string and a null model. Only outside taps honour isCancelable; back still
     * follows the Dialog default. Closing without a button reports nothing.
     */
    public final void radiusSuccessAlertDialog(String title, final String content, String okButtonName, boolean isCancelable) {
        try {

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialog_radius_success);
            dialog.setCanceledOnTouchOutside(isCancelable);

            TextView titleText = (TextView) dialog.findViewById(R.id.titleTxtView);
            TextView contentText = (TextView) dialog.findViewById(R.id.contentDialogTxtVw);
            titleText.setText(title);
            contentText.setText(content);

            TextView addnowBtn = (TextView) dialog.findViewById(R.id.radiusAddNowBtn);
            TextView addLaterBtn = (TextView) dialog.findViewById(R.id.radiusAddLaterBtn);

            addnowBtn.setOnClickListener(view -> {
                {
                    dialog.dismiss();
                    onPositiveAlertDialogRespond(content, null);
                }
            });
            addLaterBtn.setOnClickListener(view -> {
                {
                    dialog.dismiss();
                    onNegativeAlertDialogRespond(content, null);
                }
            });

            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * PIN prompt whose OK reports positive with a model carrying enteredPin. The trimmed input
     * must be exactly 4 characters. For example, "123" shows the 4-digit toast and keeps the
     * dialog open. The close icon dismisses without any callback.
     */
    public final void showPinVerifyDialog(String title, final String content, String btnName, boolean isCancelable) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialog_pin);
            dialog.setCanceledOnTouchOutside(isCancelable);
            dialog.setCancelable(isCancelable);

            TextView titleTxtVw = dialog.findViewById(R.id.titleTxtView);
            titleTxtVw.setText(title);

            TextView contentTxtVw = dialog.findViewById(R.id.contentTxtview);
            contentTxtVw.setText(content);

            EditText editText = dialog.findViewById(R.id.pinEdt);

            View cancelImgVw = dialog.findViewById(R.id.cancelDialogImg);
            cancelImgVw.setOnClickListener(v -> dialog.dismiss());

             Button okBtn = dialog.findViewById(R.id.okBtn);
            okBtn.setText(btnName);
            okBtn.setOnClickListener(v -> {
                String enteredPin = editText.getText().toString().trim();
                if (enteredPin.isEmpty()) {
                    showShortToast("Please enter pin number");
                } else if (enteredPin.length() != 4) {
                    showShortToast("Please enter 4 digit pin number");
                } else {
                    dialog.dismiss();
                    DialogModel dialogModel = new DialogModel();
                    dialogModel.enteredPin = enteredPin;
                    onPositiveAlertDialogRespond(content, dialogModel);
                }
            });

            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Two-button custom dialog with a title, content and a confirm message. Both buttons report
     * the content string and the given model, and other ways of closing report nothing.
     */
    public final void showCustomDialog(String titleStr, String content, String msg, String okButtonName, String cancelButtonName, boolean isCancelable, DialogModel dialogModel) {

        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialog_archive);
            dialog.setCanceledOnTouchOutside(isCancelable);
            dialog.setCancelable(isCancelable);

            TextView titleTxt = (TextView) dialog.findViewById(R.id.titleTxt);
            titleTxt.setText(titleStr);

            TextView messageTxt = (TextView) dialog.findViewById(R.id.messageTxt);
            messageTxt.setText(content);

            TextView confirmMsg = (TextView) dialog.findViewById(R.id.confirmMsg);
            confirmMsg.setText(msg);

            TextView negativeDialog = (TextView) dialog.findViewById(R.id.negativeDialogTxtVw);
            negativeDialog.setText(cancelButtonName);
            negativeDialog.setOnClickListener(view -> {
                dialog.dismiss();
                onNegativeAlertDialogRespond(content, dialogModel);
            });

            TextView positiveDialog = (TextView) dialog.findViewById(R.id.positiveDialogTxtVw);
            positiveDialog.setText(okButtonName);
            positiveDialog.setOnClickListener(view -> {
                dialog.dismiss();
                onPositiveAlertDialogRespond(content, dialogModel);
            });
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * One-button version of showCustomDialog. Only the positive button reports back.
     */
    public final void showCustomDialog(String titleStr, String content, String msg, String okButtonName, boolean isCancelable, DialogModel dialogModel) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialog_okk);
            dialog.setCanceledOnTouchOutside(isCancelable);
            dialog.setCancelable(isCancelable);

            TextView titleTxt = (TextView) dialog.findViewById(R.id.titleTxt);
            titleTxt.setText(titleStr);

            TextView messageTxt = (TextView) dialog.findViewById(R.id.messageTxt);
            messageTxt.setText(content);

            TextView confirmMsg = (TextView) dialog.findViewById(R.id.confirmMsg);
            confirmMsg.setText(msg);

            TextView positiveDialog = (TextView) dialog.findViewById(R.id.positiveDialogTxtVw);
            positiveDialog.setText(okButtonName);
            positiveDialog.setOnClickListener(view -> {
                dialog.dismiss();
                onPositiveAlertDialogRespond(content, dialogModel);
            });

            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bottom sheet for choosing media. The three flags show or hide the title, the remove-photo
     * row and the take-video row together with their dividers. Each row cancels the sheet and then
     * calls its hook, which subclasses implement.
     */
    public void showCameraGalleryBottomBar(final boolean isRemovePhoto, boolean isVideo, boolean isMediaVisibility) {
        try {
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            final View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_bar, null);
            mBottomSheetDialog.setContentView(bottomSheetView);
            // The sheet's parent view is made transparent so the layout's own rounded background
            // shows.
            View bottomView = (View) bottomSheetView.getParent();
            bottomView.setBackgroundColor(Color.TRANSPARENT);

            if (isMediaVisibility) {
                bottomSheetView.findViewById(R.id.cameraGallerytitle).setVisibility(View.VISIBLE);
                bottomSheetView.findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);
            } else {
                bottomSheetView.findViewById(R.id.cameraGallerytitle).setVisibility(View.GONE);
                bottomSheetView.findViewById(R.id.titleDivider).setVisibility(View.GONE);
            }

            if (isRemovePhoto) {
                bottomSheetView.findViewById(R.id.removePhotoTxt).setVisibility(View.VISIBLE);
                bottomSheetView.findViewById(R.id.removeDivider).setVisibility(View.VISIBLE);
            } else {
                bottomSheetView.findViewById(R.id.removePhotoTxt).setVisibility(View.GONE);
                bottomSheetView.findViewById(R.id.removeDivider).setVisibility(View.GONE);
            }
            if (isVideo) {
                bottomSheetView.findViewById(R.id.videoDivider).setVisibility(View.VISIBLE);
                bottomSheetView.findViewById(R.id.takeVideoTxt).setVisibility(View.VISIBLE);
            } else {
                bottomSheetView.findViewById(R.id.takeVideoTxt).setVisibility(View.GONE);
                bottomSheetView.findViewById(R.id.videoDivider).setVisibility(View.GONE);
            }

            bottomSheetView.findViewById(R.id.removePhotoTxt).setOnClickListener(view -> {
                mBottomSheetDialog.cancel();
                onRemovePhoto();
            });
            bottomSheetView.findViewById(R.id.takeVideoTxt).setOnClickListener(view -> {
                mBottomSheetDialog.cancel();
                recordVideo();
            });
            bottomSheetView.findViewById(R.id.takePhotoTxt).setOnClickListener(view -> {
                mBottomSheetDialog.cancel();
                onTakePhotoFromCamera();
            });
            bottomSheetView.findViewById(R.id.chooseLibraryTxt).setOnClickListener(view -> {
                mBottomSheetDialog.cancel();
                onTakePhotoFromGallery();
            });

            bottomSheetView.findViewById(R.id.cancelTxtVw).setOnClickListener(view -> mBottomSheetDialog.cancel());
            if (!isFinishing()) {
                mBottomSheetDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Language sheet with five fixed choices. Their list order gives the numeric id sent to the
     * server: English 1, Spanish 2, Portuguese 3, Haitian 4, Chinese 5. From a single alert,
     * translate calls the doLanguageTranslation hook; otherwise it posts setlanguage, and success
     * restarts the app from the splash screen.
     */
    public void showSelectLanguageDialog(boolean isFromSingleAlert, String finalLastSelectedLanguage) {
        LanguageModel languageModel1 = new LanguageModel(getResources().getString(R.string.str_english), "en", "ic_united_state");
        LanguageModel languageModel2 = new LanguageModel(getResources().getString(R.string.str_spanish), "es", "ic_spanish");
        LanguageModel languageModel3 = new LanguageModel(getResources().getString(R.string.str_portuguese), "pt", "ic_portuguese");
        LanguageModel languageModel4 = new LanguageModel(getResources().getString(R.string.str_haitian), "ht", "ic_haitian");
        LanguageModel languageModel5 = new LanguageModel(getResources().getString(R.string.str_chinese), "zh", "ic_china");

        List<LanguageModel> languageList = new ArrayList<>();
        languageList.add(languageModel1);
        languageList.add(languageModel2);
        languageList.add(languageModel3);
        languageList.add(languageModel4);
        languageList.add(languageModel5);

        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.MyBottomSheetDialogTheme);
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_select_language, null);
            bottomSheetDialog.setContentView(sheetView);
            RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
            CardView btnTranslate = sheetView.findViewById(R.id.btnTranslate);

            // The sheet opens fully expanded instead of at the peek height.
            bottomSheetDialog.setOnShowListener(dialog -> {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                if (d != null) {
                    FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });

            btnTranslate.setOnClickListener(view -> {
                bottomSheetDialog.dismiss();
                if (isFromSingleAlert) {
                    // Picking the language already shown does nothing.
                    if (finalLastSelectedLanguage.equalsIgnoreCase(languageAbrivation)) {
                        return;
                    }
                    doLanguageTranslation(languageAbrivation);
                } else {
                    // If nothing was tapped, languageAbrivation still equals the current language
                    // and this return fires, so languageCode is only read after a tap.
                    if (LocaleHelper.getLanguage(BaseActivity.this).equalsIgnoreCase(languageAbrivation)) {
                        return;
                    }

                    PostRequestModel requestModel = new PostRequestModel();
                    requestModel.language_id = languageCode;
                    executePostTypeWebApi("setlanguage", requestModel, true);
                }
            });

            // Starts from the current language, so the adapter highlights it and an unchanged
            // choice is ignored.
            languageAbrivation = LocaleHelper.getLanguage(this);
            SelectLanguageAdapter languageAdapter = new SelectLanguageAdapter(this, languageList, languageAbrivation, new SelectLanguageAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(String code, int index) {
                    // Example: tapping Portuguese (index 2) sets "pt" and languageCode "3".
                    languageAbrivation = code;
                    if (index == 0) {
                        languageCode = "1";
                    } else if (index == 1) {
                        languageCode = "2";
                    } else if (index == 2) {
                        languageCode = "3";
                    } else if (index == 3) {
                        languageCode = "4";
                    } else if (index == 4) {
                        languageCode = "5";
                    }
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(languageAdapter);
            if (!isFinishing()) {
                bottomSheetDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * More-options sheet for an alert. When hideMakeAndUpdateAndArchive is set, the update and
     * archive rows and their borders are hidden. Each row cancels the sheet and then calls its
     * hook, which forwards to the more-option listener.
     */
    public void showAlerMoreOptionBottomBar(DialogModel dialogModel) {
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_bar_alert_more, null);
            bottomSheetDialog.setContentView(sheetView);
            ((View) sheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);
            View linear_lay_make_an_update = sheetView.findViewById(R.id.makeUpdateLinLay);
            View linear_lay_call_user = sheetView.findViewById(R.id.callUserLinLay);
            View linear_lay_share = sheetView.findViewById(R.id.shareLinLay);
            View linear_lay_archive = sheetView.findViewById(R.id.archiveLinLay);
            View makeAnUpdateBorder = sheetView.findViewById(R.id.makeUpdateBorder);
            View shareBorder = sheetView.findViewById(R.id.shareBorder);

            if (dialogModel.hideMakeAndUpdateAndArchive) {
                linear_lay_make_an_update.setVisibility(View.GONE);
                linear_lay_archive.setVisibility(View.GONE);
                makeAnUpdateBorder.setVisibility(View.GONE);
                shareBorder.setVisibility(View.GONE);
            }

            linear_lay_make_an_update.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onMakeAnUpdate(dialogModel);
            });

            linear_lay_call_user.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onCallUser(dialogModel);
            });

            linear_lay_share.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onShare(dialogModel);
            });

            linear_lay_archive.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onArchive(dialogModel);
            });
            if (!isFinishing()) {
                bottomSheetDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * More-options sheet for an intel item. The category decides which rows show, and doNotContact
     * then hides message and call whatever the category allowed. Each row cancels the sheet and
     * calls its forwarding hook. Only Resources.NotFoundException is caught, so other errors reach
     * the caller.
     */
    public void showIntelMoreOptionBottomBar(DialogModel dialogModel, boolean isCallStateUnknown) {
        try {
            IntelFeedsList intelFeedsList = dialogModel.intelFeedData;
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_bar_intel_more, null);
            bottomSheetDialog.setContentView(sheetView);
            ((View) sheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);

            LinearLayout linLayBolloAlert = sheetView.findViewById(R.id.boloAlertLinLay);
            LinearLayout linLayMessage = sheetView.findViewById(R.id.messageLinLay);
            LinearLayout linLayCall = sheetView.findViewById(R.id.callLinLay);
            LinearLayout linLayCancelEmergency = sheetView.findViewById(R.id.llCancelEmgView);
            LinearLayout linLayRetryVideo = sheetView.findViewById(R.id.llRetryVideoTranscoding);
            TextView tvCancelHeaderTxt = sheetView.findViewById(R.id.cancel_header_txt);
            LinearLayout linLayGeneratePdf = sheetView.findViewById(R.id.generatePdfLinLay);
            LinearLayout linLayChangeStatus = sheetView.findViewById(R.id.statusLinLay);

            View boloAlertBorder = sheetView.findViewById(R.id.boloAlertBorder);
            View messageBorder = sheetView.findViewById(R.id.messageBorder);
            View callBorder = sheetView.findViewById(R.id.callBorder);
            View changeStatusBorder = sheetView.findViewById(R.id.changeStatusBorder);
            View generatePdfBorder = sheetView.findViewById(R.id.generatePdfBorder);
            View cancelEndEmgBorder = sheetView.findViewById(R.id.cancelEndEmgBorder);

            TextView tvPdfHelperTxt = sheetView.findViewById(R.id.txtPdfHelper);
            TextView tvStatusSubTxt = sheetView.findViewById(R.id.status_sub_txt);
            TextView tvCancelSubTxt = sheetView.findViewById(R.id.cancel_sub_txt);

            bottomSheetDialog.setOnShowListener(dialog -> {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                if (d != null) {
                    FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });

            // 1 tipster, 2 non-emergency, 3 emergency, 4 live video, 5 bolo tip, 7 staff assistance
            switch (dialogModel.category) {
                case 1:
                    linLayMessage.setVisibility(View.VISIBLE);
                    messageBorder.setVisibility(View.VISIBLE);
                    linLayCall.setVisibility(View.VISIBLE);
                    callBorder.setVisibility(View.VISIBLE);
                    linLayGeneratePdf.setVisibility(View.VISIBLE);
                    generatePdfBorder.setVisibility(View.VISIBLE);
                    linLayBolloAlert.setVisibility(View.GONE);
                    boloAlertBorder.setVisibility(View.GONE);
                    linLayCancelEmergency.setVisibility(View.GONE);
                    changeStatusBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    tvPdfHelperTxt.setText(getResources().getString(R.string.tipster_tv_generate_download_pdf));
                    break;
                // For bolo tips the bolo row keeps its layout visibility unless
                // shouldShowBoloTipOption is false.
                case 5:
                    linLayMessage.setVisibility(View.VISIBLE);
                    messageBorder.setVisibility(View.VISIBLE);
                    linLayCall.setVisibility(View.VISIBLE);
                    callBorder.setVisibility(View.VISIBLE);
                    linLayGeneratePdf.setVisibility(View.VISIBLE);
                    generatePdfBorder.setVisibility(View.VISIBLE);
                    if (!dialogModel.shouldShowBoloTipOption) {
                        linLayBolloAlert.setVisibility(View.GONE);
                        boloAlertBorder.setVisibility(View.GONE);
                    }
                    linLayCancelEmergency.setVisibility(View.GONE);
                    changeStatusBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    tvPdfHelperTxt.setText(getResources().getString(R.string.bolotip_tv_generate_download_pdf));
                    break;
                case 2:
                    linLayMessage.setVisibility(View.VISIBLE);
                    messageBorder.setVisibility(View.VISIBLE);
                    linLayCall.setVisibility(View.VISIBLE);
                    callBorder.setVisibility(View.VISIBLE);
                    linLayGeneratePdf.setVisibility(View.VISIBLE);
                    generatePdfBorder.setVisibility(View.VISIBLE);
                    linLayBolloAlert.setVisibility(View.GONE);
                    boloAlertBorder.setVisibility(View.GONE);
                    linLayCancelEmergency.setVisibility(View.GONE);
                    changeStatusBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    tvPdfHelperTxt.setText(getResources().getString(R.string.non_emergency_tv_generate_download_pdf));
                    break;
                case 3:
                case 7:
                    if (dialogModel.category == 3) {
                        tvCancelHeaderTxt.setText(getResources().getString(R.string.str_cancel_emergency));
                    } else if (dialogModel.category == 7) {
                        tvCancelHeaderTxt.setText(getResources().getString(R.string.str_cancle_staff_assist));
                    }
                    // Contact preference 1 shows only call and 2 shows only message; any other
                    // value hides both.
                    if (dialogModel.emgContactPreference == 1) {
                        linLayMessage.setVisibility(View.GONE);
                        messageBorder.setVisibility(View.GONE);
                        linLayCall.setVisibility(View.VISIBLE);
                        callBorder.setVisibility(View.VISIBLE);
                    } else if (dialogModel.emgContactPreference == 2) {
                        linLayMessage.setVisibility(View.VISIBLE);
                        messageBorder.setVisibility(View.VISIBLE);
                        linLayCall.setVisibility(View.GONE);
                        callBorder.setVisibility(View.GONE);
                    } else {
                        linLayMessage.setVisibility(View.GONE);
                        messageBorder.setVisibility(View.GONE);
                        linLayCall.setVisibility(View.GONE);
                        callBorder.setVisibility(View.GONE);
                    }
                    linLayGeneratePdf.setVisibility(View.GONE);
                    generatePdfBorder.setVisibility(View.GONE);
                    linLayBolloAlert.setVisibility(View.GONE);
                    boloAlertBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    // Once an emergency or staff assist has been cancelled, the cancel row is
                    // hidden; otherwise it shows with the status border.
                    if (dialogModel.isCancleEmergencyORStaffAssistORLiveVideo) {
                        linLayCancelEmergency.setVisibility(View.GONE);
                    } else {
                        changeStatusBorder.setVisibility(View.VISIBLE);
                        linLayCancelEmergency.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    linLayMessage.setVisibility(View.GONE);
                    messageBorder.setVisibility(View.GONE);
                    linLayGeneratePdf.setVisibility(View.GONE);
                    generatePdfBorder.setVisibility(View.GONE);
                    linLayBolloAlert.setVisibility(View.GONE);
                    boloAlertBorder.setVisibility(View.GONE);
                    linLayCall.setVisibility(View.GONE);
                    callBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    cancelEndEmgBorder.setVisibility(View.GONE);
                    // For a cancelled live video the retry row appears only when the feed exists
                    // and has an empty media list. A null media list shows no retry.
                    if (dialogModel.isCancleEmergencyORStaffAssistORLiveVideo) {
                        linLayCancelEmergency.setVisibility(View.GONE);
                        if (intelFeedsList != null && intelFeedsList.getMedia() != null && intelFeedsList.getMedia().size() == 0) {
                            linLayRetryVideo.setVisibility(View.VISIBLE);
                            cancelEndEmgBorder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        changeStatusBorder.setVisibility(View.VISIBLE);
                        linLayCancelEmergency.setVisibility(View.VISIBLE);
                        tvCancelHeaderTxt.setText(getResources().getString(R.string.end_live_video));
                        tvCancelSubTxt.setText(getResources().getString(R.string.terminate_ongoing_video));
                    }
                    break;
            }

            // Applied after the switch so it overrides every category's contact rows.
            if (dialogModel.doNotContact) {
                linLayMessage.setVisibility(View.GONE);
                linLayCall.setVisibility(View.GONE);
                messageBorder.setVisibility(View.GONE);
                callBorder.setVisibility(View.GONE);
            }

            linLayBolloAlert.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onBoloAlertDetailClick(dialogModel);
            });
            linLayMessage.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onMessage(dialogModel);
            });
            linLayCall.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onCallUser(dialogModel);
            });
            linLayGeneratePdf.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onGeneratePdf(dialogModel);
            });
            linLayChangeStatus.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onStatus(dialogModel);
            });
            linLayCancelEmergency.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onCancelEmergency(dialogModel);
            });

            linLayRetryVideo.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onLiveVideoRetryClick(dialogModel);
            });

            if (!isFinishing()) {
                bottomSheetDialog.show();
            }
        } catch (Resources.NotFoundException e) {
        }
    }

    /**
     * The more-option hooks below each forward to the registered more-option listener and do
     * nothing without one. A subclass can override them instead of registering a listener.
     */
    protected void onLiveVideoRetryClick(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onLiveVideoRetryClick(dialogModel);
        }
    }

    protected void onCancelEmergency(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onCancelEmergency(dialogModel);
        }
    }

    protected void onMessage(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onMessage(dialogModel);
        }
    }

    protected void onBoloAlertDetailClick(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onBoloAlertDetailClick(dialogModel);
        }
    }

    protected void onStatus(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onStatus(dialogModel);
        }
    }

    protected void onArchive(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onArchive(dialogModel);
        }
    }

    protected void onMakeAnUpdate(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onMakeAnUpdate(dialogModel);
        }
    }

    protected void onCallUser(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onCallUser(dialogModel);
        }
    }

    protected void onGeneratePdf(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onGeneratePdf(dialogModel);
        }
    }

    protected void onShare(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onShare(dialogModel);
        }
    }

    /**
     * Formats the current time with the given pattern in the default locale. For example, "HH:mm"
     * might give "14:05". An invalid pattern returns "".
     */
    public String getCurrentTime(String timeFormate) {
        String formattedDate = "";
        try {
            Date c = Calendar.getInstance().getTime();

            SimpleDateFormat df = new SimpleDateFormat(timeFormate);
            formattedDate = df.format(c);
        } catch (Exception e) {
            formattedDate = "";
        }

        return formattedDate;
    }

    /**
     * GET counterpart of executePostTypeWebApi. When offline it only shows a snackbar and, unlike
     * the POST path, does not notify the network listener. The request is written to the device
     * log file before sending.
     */
    public void executeGetTypeWebApi(final String pageName, final GetRequestModel requestModel, final boolean showProgressDialog, final ProgressBar progressBar) {
        if (checkInternetConnection()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (showProgressDialog) {
                showLoader();
            }
            Utility.writeLogFileToDevice(this, " WEB API NAME  - " + pageName + " WEB API PARAM - " + new Gson().toJson(requestModel));

            WebServiceManager.get(getApplicationContext(), pageName, requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce mResponce, String apiName, Object requestModel) {
                    // The S3 credentials response is consumed here to set up S3Utils and never
                    // goes through handleApiBaseResponse, so no listener or hook hears about it.
                    if (pageName.equals("authenticateappforfiles")) {
                        GetS3Detail getS3Detail = APIClient.getGsonAsConvert().fromJson(mResponce.jsonString, GetS3Detail.class);
                        S3Utils.init(getApplication(), getS3Detail.getToken(), getS3Detail.getIdentityId(), getS3Detail.getIdentityPoolId(), getS3Detail.getBucket());
                    } else {
                        // Other responses are stored and then handled; the two steps must stay
                        // together because handleApiBaseResponse reads the field.
                        serverResponce = mResponce;
                        handleApiBaseResponse(apiName, progressBar);
                    }
                    Utility.writeLogFileToDevice(getApplicationContext(), " WEB API NAME  - " + apiName + " WEB API STATUS CODE  - " + mResponce.statusCode + " Response - " + mResponce.toString());
                }

                @Override
                public void onFailure(Object error, String apiName) {
                    parseFailResponce(error, apiName, progressBar);
                }
            });
        } else {
            showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Same as the four-argument version without an inline progress bar.
     */
    public void executeGetTypeWebApi(final String pageName, final GetRequestModel requestModel, final boolean showProgressDialog) {
        executeGetTypeWebApi(pageName, requestModel, showProgressDialog, null);
    }

    /**
     * Sends a live-video API call. The request is logged before the connectivity check, so offline
     * attempts are logged too. A null response is ignored completely, so any loader shown here
     * stays open.
     */
    public final void executeLiveVideoAPI(final String urlPath, final Object requestModel, final boolean showProgressDialog) {
        Utility.writeLogFileToDevice(this, " WEB API NAME  - " + urlPath + " WEB API PARAM - " + new Gson().toJson(requestModel));

        if (checkInternetConnection()) {
            if (showProgressDialog) {
                showLoader();
            }
            WebServiceManager.excecuteVideoApi(getApplicationContext(), urlPath, requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce mResponce, String apiName, Object requestModel) {
                    if (null != mResponce) {
                        serverResponce = mResponce;
                        handleApiBaseResponse(apiName, null);
                        Utility.writeLogFileToDevice(getApplicationContext(), " WEB API NAME  - " + apiName + " WEB API STATUS CODE  - " + mResponce.statusCode + " Response - " + mResponce.toString());
                    }
                }

                @Override
                public void onFailure(Object error, String apiName) {
                    parseFailResponce(error, apiName, null);
                }
            });
        } else {
            showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
        }
    }

    /**
     * Shared POST path. On a successful response some APIs get special handling first: a subscribe
     * during a panic press, a background geofence subscribe, a language change, or ending a live
     * video. Every success except senddevicetoken then goes through handleApiBaseResponse. Failed
     * responses follow the same split, with one retry for a failed geofence subscribe. When
     * offline the network listener is told and a snackbar is shown unless a geofence subscribe is
     * pending.
     */
    public final void executePostTypeWebApi(final String pageName, final Object requestBodyObject, boolean isShowLoader,
                                       final ProgressBar progressBar) {
        Utility.writeLogFileToDevice(this, " WEB API NAME  - " + pageName + " " + "WEB API PARAM - " + new Gson().toJson(requestBodyObject));

        if (checkInternetConnection()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (isShowLoader) {
                showLoader();
            }
            WebServiceManager.post(getApplicationContext(), pageName, requestBodyObject,
                    new WebServiceCallBack() {

                        @Override
                        public void onSuccess(ServerResponce response, String webApiName, Object requestBodyObject) {
                            try {
                                if (response != null) {
                                    if (response.isSuccess()) {

                                        // A subscribe sent from the panic flow. Once it succeeds,
                                        // the geofence state is applied and the report is filed.
                                        if (webApiName.equals("subscribeunsubscribepublicorganizations") && applicationInstant.isPanicButtonPressed()) {

                                            jUser = JUser.getInstance(BaseActivity.this);
                                            if (jUser.userProfile != null) {
                                                profileStatus = jUser.userProfile.userDetail.getProfileStatus().intValue();

                                            } else {
                                                profileStatus = -1;

                                            }
                                            showLog("abcdefghi","abcdefghi profileStatus"+profileStatus);

                                            if (profileStatus >0) {
                                                updateDbAndJuser(requestBodyObject);

                                                // The new profile is saved before the report is
                                                // filed, so the privilege maps read by the report
                                                // path are current.
                                                saveGetProfileResponce(response.jsonString);
                                                findMinimumRadiusGeoFenceLocationAndSubmitEmergency();
                                            }

                                        } else if (webApiName.equals("subscribeunsubscribepublicorganizations")  && applicationInstant.isSubGeoLocation()) {

                                            jUser = JUser.getInstance(BaseActivity.this);
                                            if (jUser.userProfile != null) {
                                                profileStatus = jUser.userProfile.userDetail.getProfileStatus().intValue();

                                            } else {
                                                profileStatus = -1;

                                            }
                                            showLog("abcdefghi","abcdefghi profileStatus"+profileStatus);

                                            if (profileStatus >0) {
                                                showLog("abcdefghi","abcdefghi SUBUNSUBPUBLICLOCATION isSuccess");
                                                // The pending flag is cleared first; the sets are
                                                // empty at this point, so
                                                // checkForNewLocationAndSubscribe only chooses a
                                                // location and does not send again.
                                                applicationInstant.setSubGeoLocation(false);
                                                saveGetProfileResponce(response.jsonString);
                                                    checkForNewLocationAndSubscribe();
                                                    showLog("abcdefghi","abcdefghi SUBUNSUBPUBLICLOCATION isSuccess1");
                                                    updateDbAndJuser(requestBodyObject);

                                            }

                                        }


                                        else if (webApiName.equals("setlanguage")) {
                                            closeLoader();
                                            if (progressBar != null)
                                                progressBar.setVisibility(View.GONE);

                                            // The new language is stored and applied, and the app
                                            // restarts from the splash screen with the stack
                                            // cleared, so every screen is rebuilt in that
                                            // language.
                                            LocaleHelper.setLanguage(BaseActivity.this, languageAbrivation);
                                            LocaleHelper.setLocale(BaseActivity.this, LocaleHelper.getLanguage(BaseActivity.this));
                                            Bundle bundle = new Bundle();
                                            bundle.putString("COMINGFROM", "LANGUAGE_CHANGE");
                                            navigateTo("SPLASHSCREEN", bundle, false, true, true, BaseActivity.this);

                                        } else if (webApiName.equals("endlivevideoemergency")) {
                                            closeLoader();
                                            // When an admin ended the video, the response goes
                                            // through the normal handling. Otherwise the local
                                            // video state is cleared here.
                                            if (((SubmitTipsterModel) requestBodyObject).isEndByAdmin) {
                                                serverResponce = response;
                                                handleApiBaseResponse(webApiName, progressBar);
                                                Utility.writeLogFileToDevice(getApplicationContext()," WEB API NAME  - "+ webApiName + " "+ "WEB API STATUS CODE  - "+response.statusCode+ " " + "Response - " + response.toString());
                                            } else {
                                                if (jUser == null) {
                                                    jUser = JUser.getInstance(BaseActivity.this);
                                                }
                                                SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", "");
                                                SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("IS_IN_VIDEO_EMERGENCY", false);
                                                SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("VIDEO_STREAM_AUDIO_MUTE_STATE", true);


                                                // Set by endLiveVideoEmergency for logout-driven
                                                // ends. It is cleared before navigating so that only
                                                // one reason screen opens.
                                                if (StaticConstant.showEmergencyReasonScreen) {
                                                    StaticConstant.showEmergencyReasonScreen = false;
                                                    SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN", false);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("COMINGFROM", "Live_Video_Stream_Activity");
                                                    navigateTo("CANCEL_EMERGENCY_REASON_SCREEN", bundle, false, true, true, BaseActivity.this);
                                                }
                                                liveVideoEndSuccessfully();
                                            }
                                        }


                                        // A successful senddevicetoken here is the logout request,
                                        // so the session is cleared and handleApiBaseResponse is
                                        // skipped.
                                        if (pageName.equals("senddevicetoken")) {
                                            closeLoader();
                                            logoutFromApp();
                                        } else {
                                            serverResponce = response;
                                            handleApiBaseResponse(webApiName, progressBar);

                                            Utility.writeLogFileToDevice(getApplicationContext(), " WEB API NAME  - " + webApiName + " " + "WEB API STATUS CODE  - " + response.statusCode + " " + "Response - " + response.toString());

                                        }
                                    } else {
                                        // A failed panic subscribe releases the panic flag. Only
                                        // an auto-logout produces a message here.
                                        if (webApiName.equals("subscribeunsubscribepublicorganizations") && applicationInstant.isPanicButtonPressed()) {
                                            applicationInstant.setPanicButtonPressed(false);

                                            if (response.autoLogout()) {
                                                if (jUser.userProfile != null) {
                                                    sendLocalNotification(getResources().getString(R.string.alert_title), getResources().getString(R.string.auto_logout_msg));
                                                } else {
                                                    sendLocalNotification(getResources().getString(R.string.alert_title), getResources().getString(R.string.user_is_not_signed_up));
                                                }
                                            }
                                        }
                                        else if (webApiName.equals("subscribeunsubscribepublicorganizations") && !response.autoLogout() && requestBodyObject != retriedSubscribeRequest)
                                        {


                                            // A failed subscribe that is not an auto-logout sets
                                            // the geo-location flag and retries once with no
                                            // loader. A request that was already retried is not
                                            // retried again.
                                            retriedSubscribeRequest = requestBodyObject;
                                            applicationInstant.setSubGeoLocation(true);

                                            executePostTypeWebApi("subscribeunsubscribepublicorganizations", requestBodyObject, false);
                                            // The failed response is still reported through
                                            // handleApiBaseResponse after the retry has been sent.
                                            serverResponce = response;
                                            handleApiBaseResponse(webApiName, progressBar);


                                        }
                                        else {

                                            serverResponce = response;
                                            handleApiBaseResponse(webApiName, progressBar);
                                        }
                                    }
                                }

                            } catch (Exception e) {

                                if (webApiName.equals("subscribeunsubscribepublicorganizations") && applicationInstant.isPanicButtonPressed()) {
                                    sendLocalNotification(getResources().getString(R.string.alert_title), getResources().getString(R.string.something_went_wroun));
                                }


                            }
                        }

                        @Override
                        public void onFailure(Object ob, String webApiName) {

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // parseFailResponce closes the loader and notifies the listeners
                            // before the panic-specific notification below.
                            parseFailResponce(ob, webApiName, progressBar);
                            if (webApiName.equals("subscribeunsubscribepublicorganizations") && applicationInstant.isPanicButtonPressed()) {
                                sendLocalNotification(getResources().getString(R.string.error_title), getResources().getString(R.string.error_message_bad_request));
                            }
                        }
                    });
        } else {

            // The network listener hears about every offline POST. The snackbar is left out while
            // a background geofence subscribe is pending.
            onHttpOrNetworkError(pageName);
            if (!applicationInstant.isSubGeoLocation()) {
                showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
            }

        }
    }

    /**
     * Same as the four-argument version without an inline progress bar.
     */
    public final void executePostTypeWebApi(final String webApiName, final Object requestBodyObject, boolean isShowLoader) {
        executePostTypeWebApi(webApiName, requestBodyObject, isShowLoader, (ProgressBar) null);
    }

    /**
     * Shows the failure text only when it mentions a bad request or a connection timeout; other
     * text is ignored. The argument must be a String.
     */
    public void onAPIFailure(Object failure) {
        String failureString = (String) failure;
        if (failureString.contains("Bad Request") || failureString.contains("connection timeout")) {
            showSnackBar(findViewById(android.R.id.content), failureString);
        }
    }

    /**
     * Shared failure handling: it closes the loader, notifies the network listener, hides the
     * progress bar, then reports the error text to the API listener. A String failure is used as
     * is. A ResponseBody is parsed as JSON and its "error" value, each entry of "errors", or the
     * whole object is reported. Text mentioning a bad request or timeout is swapped for the
     * localized message.
     */
    private void parseFailResponce(Object failure, String webApiName, ProgressBar progressBar) {

        closeLoader();
        onHttpOrNetworkError(webApiName);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // The "internet" name marks a connectivity failure. It gets a poor-connection snackbar and
        // no listener message.
        if (TextUtils.equals("internet", webApiName)) {
            showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.poor_internet));
            return;
        }
        if (failure instanceof String) {
            onAPIFailure(failure);
            String errorMessage = (String) failure;
            Log.d("ErrorMessage", errorMessage);
            Utility.writeLogFileToDevice(this, " WEB API NAME  - " + webApiName + " " + "ON API FAIL  - " + errorMessage);

            if (errorMessage.contains("Bad Request") || errorMessage.contains("connection timeout")) {
                errorMessage = getString(R.string.error_message_bad_request);
            }
            if (webApiResultListener != null) {
                webApiResultListener.onAPIFailure(errorMessage);
            }

        } else if (failure instanceof ResponseBody) {
            try {
                ResponseBody errorBody = (ResponseBody) failure;
                // The body is read once with string(). A body that is not JSON goes to the catch
                // block below.
                JSONObject jObjError = new JSONObject(errorBody.string());
                Utility.writeLogFileToDevice(this, " WEB API NAME  - " + webApiName + " " + "ON API FAIL  - " + jObjError);

                if (jObjError.has("error")) {
                    onAPIFailure(jObjError.getString("error"));
                    Log.d("ErrorMessage", jObjError.getString("error"));
                    String error = jObjError.getString("error");
                    if (error.contains("Bad Request") || error.contains("connection timeout")) {
                        error = getString(R.string.error_message_bad_request);
                    }
                    if (webApiResultListener != null) {
                        webApiResultListener.onAPIFailure(error);
                    }
                } else if (jObjError.has("errors")) {
                    JSONArray jsonArray = jObjError.getJSONArray("errors");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String error = jsonArray.getString(i);
                        if (error.contains("Bad Request") || error.contains("connection timeout")) {
                            error = getString(R.string.error_message_bad_request);
                        }
                        onAPIFailure(error);
                        Log.d("ErrorMessage", jsonArray.getString(i));
                        if (webApiResultListener != null) {
                            webApiResultListener.onAPIFailure(error);
                        }
                    }
                } else {
                    Log.d("ErrorMessage", jObjError.toString());
                    String error = jObjError.toString();
                    if (error.contains("Bad Request") || error.contains("connection timeout")) {
                        error = getString(R.string.error_message_bad_request);
                    }
                    onAPIFailure(error);
                    if (webApiResultListener != null) {
                        webApiResultListener.onAPIFailure(error);
                    }
                }

            } catch (Exception e) {
                Log.d("ErrorMessage", e.getMessage());
                String error = e.getMessage();
                if (error.contains("Bad Request") || error.contains("connection timeout")) {
                    error = getString(R.string.error_message_bad_request);
                }
                onAPIFailure(error);
                if (webApiResultListener != null) {
                    webApiResultListener.onAPIFailure(error);
                }
            }
        }
        // After every path except "internet", the generic bad-request snackbar is shown last.
        showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.error_message_bad_request));

    }

    /**
     * Ends a live video emergency with device details, the current location and the intel id of
     * the stored emergency. isLogoutOperation is kept in StaticConstant.showEmergencyReasonScreen
     * for the success branch, which then opens the cancel-reason screen.
     */
    public void endLiveVideoEmergency(boolean isShowLoader, boolean isLogoutOperation) {
        SubmitTipsterModel submitTipsterModel = new SubmitTipsterModel();

        if (jUser == null) {
            jUser = JUser.getInstance(this);
        }
        submitTipsterModel.device_os = getAndroidVersion();
        submitTipsterModel.device_id = getMacAddress();
        submitTipsterModel.device_model = getDeviceName();
        submitTipsterModel.device_type = jUser.getDeviceType();
        // Uses the cached location detail, computing and caching it if needed.
        CurrentLocationDetail currentLocationDetail = getCurrentLocationDetail();
        UserGeofence userGeofence = new UserGeofence();
        userGeofence.setAddress(currentLocationDetail.address);
        userGeofence.setLatitude(currentLocationDetail.getCurrentLatitude());
        userGeofence.setLongitude(currentLocationDetail.getCurrrentLongitude());
        userGeofence.setCity(currentLocationDetail.city);
        userGeofence.setPin(currentLocationDetail.postalCode);
        userGeofence.setCountry(currentLocationDetail.country);
        userGeofence.setState(currentLocationDetail.state);
        submitTipsterModel.submitter_location = userGeofence;
        String emergencyDetail = jUser.getEmergencyDetails();
        // The intel id comes from the stored emergency details JSON; without them the request goes
        // out with no intel_id.
        if (!TextUtils.isEmpty(emergencyDetail)) {
            IntelFeedsList intelFeedsEntity = APIClient.getGsonAsConvert().fromJson(emergencyDetail, IntelFeedsList.class);
            if (intelFeedsEntity != null) {
                submitTipsterModel.intel_id = intelFeedsEntity.getIntelId();
            }
        }
        StaticConstant.showEmergencyReasonScreen = isLogoutOperation;
        executePostTypeWebApi("endlivevideoemergency", submitTipsterModel, isShowLoader);
    }

    /**
     * The auto-logout message starts the logout token request, and every other message goes to the
     * alert listener. A subclass that overrides this without calling super loses both.
     */
    protected void onPositiveAlertDialogRespond(String message, DialogModel dialogModel) {
        if (message.equalsIgnoreCase(getResources().getString(R.string.auto_logout_msg))) {
            sendDeviceTokenForLogout();
        } else if (alertDialogListener != null) {
            alertDialogListener.onPositiveAlertDialogRespond(message, dialogModel);
        }
    }

    /**
     * Uses the application context, so the toast does not depend on this activity staying alive.
     * Errors are dropped.
     */
    protected final void showShortToast(String message) {
        try {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    protected final void showLongToast(String message) {
        try {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    /**
     * Each setter replaces the previous listener, so one screen can hold only one listener of each
     * type.
     */
    public final void setAlertDialogListener(AlertDialogListener alertDialogListener) {
        this.alertDialogListener = alertDialogListener;
    }

    public final void setHandleSpecificWebResponceListener(HandleSpecificWebResponceListener handleSpecificWebResponceListener) {
        this.handleSpecificWebResponceListener = handleSpecificWebResponceListener;
    }

    public final void setMoreOptionListener(MoreOptionListener moreOptionListener) {
        this.moreOptionListener = moreOptionListener;
    }

    public final void setCallPermissionListner(CallPermissionListner callPermissionListner) {
        this.callPermissionListner = callPermissionListner;
    }

    public void setWebApiResultListener(WebApiResultListener webApiResultListener) {
        this.webApiResultListener = webApiResultListener;
    }

    public void setUpNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    /**
     * Hides the keyboard for the window that holds the given view.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * This toggles, so if the keyboard is already showing it is hidden instead.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
        }

    }

    /**
     * The work runs on the UI thread. Called from the UI thread it runs at once and the returned
     * loader is the one just shown; called from another thread, the return value is whatever
     * loader existed before.
     */
    public final CustomProgress showLoader(String... strings) {
        runOnUiThread(() -> {
            String text = "";
            if (strings != null && strings.length > 0) {
                text = strings[0];
            }
            if (customProgress == null) {
                customProgress = new CustomProgress(this);
            }
            // Any open loader is closed first, so only one is visible at a time.
            closeLoader();
            try {
                if (!isFinishing())
                    customProgress = customProgress.show(this, text, false, false, null);
            } catch (Exception e) {

            }
        });


        return customProgress;
    }

    /**
     * The loader is closed when the screen stops, unless the activity is finishing.
     */
    @Override
    protected void onStop() {
        if (customProgress != null && customProgress.isShowing()) {
            if (!isFinishing())
                customProgress.dismiss();
        }
        super.onStop();
    }

    /**
     * Dismisses only a showing loader and skips it while the activity is finishing. Errors are
     * dropped.
     */
    public final void closeLoader() {
        try {
            if (customProgress != null && customProgress.isShowing()) {
                if (!isFinishing()) {
                    customProgress.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the screen registered under screenName. An unknown name leaves an empty Intent, which
     * has no target activity. The name is saved as the current screen for onBackPressed, the two
     * incident-type screens slide up while others slide in from the right, and the calling
     * activity may then finish or finish its task stack.
     */
    public void navigateTo(String screenName, Bundle bundle, boolean isForResult, boolean isFinishActivity, boolean isFinishAll, Context context) {
        Intent intent = new Intent();
        switch (screenName) {
            case "SPLASHSCREEN":
                intent = new Intent(context, SplashActivity.class);
                break;
            case "SIGNUPLOGINTYPE":
                intent = new Intent(context, SignUpLoginTypeActivity.class);
                break;


            case "LOGINSCREEN":
                intent = new Intent(context, LoginActivity.class);
                break;
            case "SIGNUPSCREEN":
                intent = new Intent(context, SignUpActivity.class);
                break;
            case "CONFIGURESCREEN":
                intent = new Intent(context, ConfigureActivity.class);
                break;
            case "WEBVIEWSCREEN":
                intent = new Intent(context, WebViewActivity.class);
                break;
            case "FORGOTPASSWORDSCREEN":
                intent = new Intent(context, ForgotPasswordActivity.class);
                break;
            case "SIGNUPEMAILVERIFICATIONSCREEN":
                intent = new Intent(context, SignUpEmailVerificationActivity.class);
                break;
            case "SELECTCOUNTRYSCREEN":
                intent = new Intent(context, SelectCountryActivity.class);
                break;
            case "PHONENUMBERSCREEN":
                intent = new Intent(context, PhoneNumberActivity.class);
                break;
            case "OTPVERIFICATIONSCREEN":
                intent = new Intent(context, OtpVerificationActivity.class);
                break;
            case "PINNUMBERSCREEN":
                intent = new Intent(context, PinActivity.class);
                break;
            case "LOCATIONPERMISSIONSCREEN":
                intent = new Intent(context, AccessLocationActivity.class);
                break;
            case "NOTIFIATIONPERMISSIONSCREEN":
                intent = new Intent(context, AccessNotificationActivity.class);
                break;
            case "JOINPUBLICLOCATIONSCREEN":
                intent = new Intent(context, JoinPublicLocationActivity.class);
                break;
            case "SUBSCRIBE_NEARBY_PUBLIC_LOCATION_SCREEN":
                intent = new Intent(context, SubscribeNearbyPublicLocationActivity.class);
                break;
            case "JOINPRIVATELOCATIONSCREEN":
                intent = new Intent(context, JoinPrivateLocationActivity.class);
                break;
            case "DASHBOARDSCREEN":
                intent = new Intent(context, DashboardActivity.class);
                break;
            case "LANGUAGESCREEN":
                intent = new Intent(context, LanguageActivity.class);
                break;
            case "RESETPASSWORDSCREEN":
                intent = new Intent(context, ResetPasswordActivity.class);
                break;
            case "SECURITYCODESCREEN":
                intent = new Intent(context, SecurityCodeActivity.class);
                break;


            case "NOTIFICATIONSETTING":
                intent = new Intent(context, SettingNotificationsActivity.class);
                break;
            case "EMERGENCYNOTIFICATION":
                intent = new Intent(context, SettingEmergencyActivity.class);
                break;
            case "NONEMERGENCYNOTIFICATION":
                intent = new Intent(context, SettingNonEmergencyActivity.class);
                break;
            case "USERGEOFENCERADIUS":
                intent = new Intent(context, UserGeofenceRadiusActivity.class);
                break;
            case "LOCATIONSETTING":
                intent = new Intent(context, SettingNonEmergencySubscribedActivity.class);
                break;
            case "EMERGENCYCONTACT":
                intent = new Intent(context, EmergencyContactActivity.class);
                break;
            case "RELATIONSHIPCONTACT":
                intent = new Intent(context, RelationshipContactNewActivity.class);
                break;
            case "PRIVATELOCATION":
                intent = new Intent(context, PrivateLocationActivity.class);
                break;
            case "GALLERYSCREEN":
                intent = new Intent(context, GalleryActivity.class);
                break;
            case "SUBSCRIBEDLOCATIONSCREEN":
                intent = new Intent(context, SubscribedLocationActivity.class);
                break;
            case "UNSUBSCRIBEDLOCATIONSCREEN":
                intent = new Intent(context, UnSubscribeLocationActivity.class);
                break;
            case "MEDICALPROFILESCREEN":
                intent = new Intent(context, MedicalProfileActivity.class);
                break;
            case "MEDICALPROFILEEDITSCREEN":
                intent = new Intent(context, MedicalProfileEditActivity.class);
                break;
            case "PHONENUMBEREDITSCREEN":
                intent = new Intent(context, EditPhoneNumberActivity.class);
                break;
            case "SELECTCOUNTRYEDITSCREEN":
                intent = new Intent(context, EditSelectCountryActivity.class);
                break;
            case "CONFIRMATIONCODEEDITSCREEN":
                intent = new Intent(context, EditConfirmationCodeActivity.class);
                break;
            case "COMMENTSCREEN":
                intent = new Intent(context, CommentsActivity.class);
                break;
            case "VIEWCOMMENTSCREEN":
                intent = new Intent(context, ViewCommentsActivity.class);
                break;
            case "VIDEOPLAYERSCREEN":
                intent = new Intent(context, VideoPlayerActivity.class);
                break;
            case "MEDIADETIALS":
                intent = new Intent(context, MediaDetailActivity.class);
                break;
            case "SAFETYMAPSCREEN":
                intent = new Intent(context, SafetyMapActivity.class);
                break;
            case "MAKEANALERT":
                intent = new Intent(context, MakeAnAlertActivity.class);
                break;
            case "INCIDENTTYPESCREEN":
                intent = new Intent(context, IncidentTypeActivity.class);
                break;
            case "PERMISSIONSETTINGSCREEN":
                intent = new Intent(context, MediaPermissionSettingDialogActivity.class);
                break;
            case "USERDETAILSCREEN":
                intent = new Intent(context, UserDetailsActivity.class);
                break;
            case "SHOWEMERGENCYCONTACTSCREEN":
                intent = new Intent(context, ShowEmegencyContactsActivity.class);
                break;
            case "NOTIFICATIONTYPESCREEN":
                intent = new Intent(context, NotificationTypeActivity.class);
                break;
            case "ALERTVIEWUPDATESCREEN":
                intent = new Intent(context, AlertViewUpdateActivity.class);
                break;
            case "ALERTSTATUSSCREEN":
                intent = new Intent(context, AlertStatusActivity.class);
                break;
            case "INTELSTATUSSCREEN":
                intent = new Intent(context, IntelStatusActivity.class);
                break;
            case "MAPSCREEN":
                intent = new Intent(context, MapActivity.class);
                break;

            case "MAPSCREENFOREMERGENCY":
                intent = new Intent(context, MapActivityEmergency.class);
                break;
            case "MOREDETIALSCREEN":
                intent = new Intent(context, MoreDetailsIntelActivity.class);
                break;
            case "ADDITIONALINFORMATION":
                intent = new Intent(context, AdditionalInformationActivity.class);
                break;
            case "TIMELINESCREEN":
                intent = new Intent(context, TimelineDetailsActivity.class);
                break;
            case "SHOWDETAILDESCRIPTIONSCREEN":
                intent = new Intent(context, ShowDetailsDescriptionsActivity.class);
                break;
            case "DETAILDESCRIPTIONSCREEN":
                intent = new Intent(context, DetailsDescriptionsActivity.class);
                break;
            case "ALERTRADIUSTOGGLESCRREN":
                intent = new Intent(context, AlertRadiusToggleActivity.class);
                break;
            case "REPORTTIPSTERSCREEN":
                intent = new Intent(context, ReportTipActivity.class);
                break;
            case "SELECTRECIPIENTSCREEN":
                intent = new Intent(context, SelectRecipientActivity.class);
                break;
            case "PHYSICALDESCRIPTIONSREEN":
                intent = new Intent(context, PhysicalDescriptionActivity.class);
                break;
            case "UPLOADMEDIASCREEN":
                intent = new Intent(context, UploadMediaActivity.class);
                break;
            case "CONTACTFORTIP":
                intent = new Intent(context, ContactForTipActivity.class);
                break;
            case "RECORDAUDIOSCREEN":
                intent = new Intent(context, RecordAudioActivity.class);
                break;
            case "SELECTORGLOCATIONSCREEN":
                intent = new Intent(context, SelectOrgLocationActivity.class);
                break;
            case "RNDSCREEN":
                intent = new Intent(context, RndActivity.class);
                break;
            case "SINGLEALERTSCREEN":
                intent = new Intent(context, SingleAlertActivity.class);
                break;
            case "Live_Video_Confirmation_Activity":
                intent = new Intent(context, LiveVideoConfirmationActivity.class);
                break;
            case "Live_Video_Stream_Activity":
                intent = new Intent(context, LiveVideoStreamActivity.class);
                break;
            case "EMERGENCY_INCIDENT_TYPE_SCREEN":
                intent = new Intent(context, EmergencyIncidentTypeActivity.class);
                break;
            case "REPORTEMEGENCYSCREEN":
                intent = new Intent(context, ReportedEmergencyActivity.class);
                break;
            case "CANCELEMEGENCYSCREEN":
                intent = new Intent(context, EmergencyCancelActivity.class);
                break;
            case "EMERGENCY_INFORMATION_SCREEN":
                intent = new Intent(context, EmergencyInformationActivity.class);
                break;
            case "CHOOSE_ALERT_SUBMIT_AS_SCREEN":
                intent = new Intent(context, ChooseAlertSubmitAsActivity.class);
                break;
            case "NETWORK_ERROR_SCREEN":
                intent = new Intent(context, NetworkErrorActivity.class);
                break;
            case "EMERGENCY_USER_PROFILE_SCREEN":
                intent = new Intent(context, EmgUserProfileActivity.class);
                break;

            case "CANCEL_EMERGENCY_REASON_SCREEN":
                intent = new Intent(context, CancelEmergencyReasonActivity.class);
                break;

            case "SHARE_SCREEN":
                intent = new Intent(context, ShareActivity.class);
                break;

            case "EMERGENCY_UPDATES_SCREEN":
                intent = new Intent(context, EmergencyUpdateActivity.class);
                break;

            case "PHYSICAL_PANIC_CONNECTION_SCREEN":
                intent = new Intent(context, PhysicalPanicConnectionActivity.class);
                break;

            case "MANAGE_PHYSICAL_PANIC_BUTTON":
                intent = new Intent(context, ManagePanicButtonActivity.class);
                break;

            case "PHYSICAL_PANIC_HINT_SCREEN":
                intent = new Intent(context, PanicUserHintActivity.class);
                break;

            case "BLUETOOTH_DETECTION_SCREEN":
                intent = new Intent(context, BluetoothDetectionActivity.class);
                break;

            case "LANGUAGE_SELECTION_SCREEN":
                intent = new Intent(context, LanguageSelectionActivity.class);
                break;

            case "INTEL_CASE_NOTE_SCREEN":
                intent = new Intent(context, IntelCaseNoteActivity.class);
                break;

            case "SUBSCRIIBE_MANAGE_ALERT_LOCATIONS_SCREEN":
                intent = new Intent(context, SubscribeAndManageAlertLocationActivity.class);
                break;

            case "PHYSICAL_PANIC_BUTTON_DETAIL_SCREEN":
                intent = new Intent(context, PhysicalPanicButtonDetailActivity.class);
                break;

            case "PHYSICAL_PANIC_BUTTON_PRE_SETUP_SCREEN":
                intent = new Intent(context, PanicButtonPreSetupActivity.class);
                break;

            case "ALERT_HELPFUL_RECIEVED":
                intent = new Intent(context, AlertHelpfulRecievedActivity.class);
                break;

            case "INTEL_BOLO_TIPS":
                intent = new Intent(context, IntelBoloTipActivity.class);
                break;

            case "ADDEDIT_CASEID_SCREEN":
                intent = new Intent(context, AddEditCaseId.class);
                break;
            case "STAFF_ASSIST_INCIDENT_TYPE_SCREEN":
                intent = new Intent(context, StaffAssistIncidentTypeActivity.class);
                break;
            case "REPORT_STAFF_ASSIST_SCREEN":
                intent = new Intent(context, ReportedStaffAssistActivity.class);
                break;
            case "CANCEL_STAFF_ASSIST_SCREEN":
                intent = new Intent(context, CancelStaffAssistActivity.class);
                break;
            case "CANCEL_STAFF_ASSIST_REASON_SCREEN":
                intent = new Intent(context, CancelStaffAssistReasonActivity.class);
                break;
            case "TIP_NON_EMG_LOCATION_CONFIRM_SCREEN":
                intent = new Intent(context, ConfirmTipNonEmgLocationActivity.class);
                break;
            case "TIP_NON_EMG_INCIDENT_TYPE_SCREEN":
                intent = new Intent(context, TipsNonEmgIncidentTypeActivity.class);
                break;
            case "LIVE_VIDEO_INCIDENT_TYPE_SCREEN":
                intent = new Intent(context, LiveVideoIncidentTypeActivity.class);
                break;

            case "LIVE_VIDEO_TIME_LINE_SCREEN":
                intent = new Intent(context, LiveVideoTimeLineActivity.class);
                break;

            case "LIVE_VIDEO_STREAM_PLAY_SCREEN":
                intent = new Intent(context, LiveVideoStreamPlayActivity.class);
                break;

            case "TIP_NON_EMG_LOCATION_PRE_CONFIRM_SCREEN":
                intent = new Intent(context, PreConfirmTipNonEmgLocationActivity.class);
                break;

            case "USER_PROFILE_SCREEN":
                intent = new Intent(context, UserProfileActivity.class);
                break;

            case "USER_EMERGENCY_CONTACT_SCREEN":
                intent = new Intent(context, UserEmergencyContactActivity.class);
                break;

            case "USER_PERSONAL_RADIUS_SCREEN":
                intent = new Intent(context, UserPersonalRadiusActivity.class);
                break;

            case "USER_ORGANIZATION_PROFILE_SCREEN":
                intent = new Intent(context, UserOrganzationProfileActivity.class);
                break;

            case "USERNAME_EDIT_SCREEN":
                intent = new Intent(context, UserNameEditActivity.class);
                break;

        }

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The context is cast to Activity for results and finishing, so those options need an
        // activity context.
        if (isForResult) ((Activity) context).startActivityForResult(intent, resultCode);
        else context.startActivity(intent);
        // Saved for onBackPressed. It always records the most recent navigation, whichever screen
        // made it.
        SharedPrefUtility.getInstance(this).putPreferenceValue("CURRENT_SELECTED_SCREEN", screenName);
        switch (screenName) {
            case "EMERGENCY_INCIDENT_TYPE_SCREEN":
            case "STAFF_ASSIST_INCIDENT_TYPE_SCREEN":
                overridePendingTransitionEnterBottomToTop();
                break;
            default:
                overridePendingTransitionEnter();
                break;
        }
        // With both flags set the activity finishes and then its task stack is finished.
        if (isFinishActivity) ((Activity) context).finish();
        if (isFinishAll) ((Activity) context).finishAffinity();
    }

    /**
     * Chooses the back animation from the last screen name navigateTo recorded. For example, after
     * opening EMERGENCY_INCIDENT_TYPE_SCREEN, back slides down, and every other name slides right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        String currentScreen = SharedPrefUtility.getInstance(this).getPreferenceValue("CURRENT_SELECTED_SCREEN", "");
        switch (currentScreen) {
            case "EMERGENCY_INCIDENT_TYPE_SCREEN":
            case "STAFF_ASSIST_INCIDENT_TYPE_SCREEN":
                overridePendingTransitionEnterTopToBottom();
                break;
            default:
                overridePendingTransitionExit();
                break;
        }
    }

    /**
     * Opens the dialer with the number filled in. ACTION_DIAL needs no call permission. A failure
     * to start is dropped.
     */
    public void performDialActionCalling(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Starts a text message to the number. From API 19 it targets the default SMS app when one is
     * set; before that it uses the MMS/SMS view type. An empty number does nothing.
     */
    public void pushToMessage(String phone) {
        try {
            if (!TextUtils.isEmpty(phone)) {
                if (Build.VERSION.SDK_INT >= 19) {
                    String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.putExtra("address", phone);
                    if (defaultSmsPackage != null) {
                        intent.setPackage(defaultSmsPackage);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.putExtra("address", phone);
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shares plain text through the system chooser with a fixed subject.
     */
    public void pushToShare(String name) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SaferWatch Alert");
            sendIntent.putExtra(Intent.EXTRA_TEXT, name);

            startActivity(Intent.createChooser(sendIntent, ""));
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens a mail app addressed to the given address through a mailto URI, with a fixed subject
     * and an empty body.
     */
    public void pushToEmail(String address) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", address, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SaferWatch Alert");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, ""));
        } catch (Exception ignored) {
        }
    }

    /**
     * Location requests use a 10-second interval, a 10-second fastest interval and no minimum
     * displacement. An existing helper is reset to these values. The settings check that follows
     * reports back through locationServiceNotSatisfied or the permission callbacks.
     */
    public void startLocationMonitoring() {

        if (getLocation == null) {
            getLocation = new GetLocation(this, 10000L, 10000L, 0, this);
        } else {
            getLocation.setMfastestIntervalInMillisec(10000L);
            getLocation.setmIntervalInMillisec(10000L);
            getLocation.setmSmallestDisplacementInMeter(0);
        }

        getLocation.displayLocationSettingsRequest();
    }

    /**
     * Below Android M permissions are granted at install, so the allow hook runs at once.
     * Otherwise a missing permission starts prompt 124.
     */
    public void checkReadContactPermission() {
        if (isBelowMarshmallow()) {
            readContactPermissionAllow();
            return;
        }
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            readContactPermissionAllow();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    124);
        }
    }

    /**
     * True only when both camera and microphone are granted.
     */
    public boolean hasPermissionForCameraAndMicrophone() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int microPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return cameraPermission == PackageManager.PERMISSION_GRANTED && microPhonePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Needs both camera and microphone. When either is missing, both are requested under code 128.
     */
    public void checkCameraAndAudioPermission() {
        if (isBelowMarshmallow()) {
            readCameraAndAudioPermissionAllow();
            return;
        }
        int cameraPerm = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int microphonePerm = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);
        if (cameraPerm == PackageManager.PERMISSION_GRANTED
                && microphonePerm == PackageManager.PERMISSION_GRANTED) {
            readCameraAndAudioPermissionAllow();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                    128);
        }
    }

    /**
     * When call permission is granted the listener's allow callback runs at once; otherwise prompt
     * 126 is started.
     */
    public void checkCallPermission() {
        //No need to ask call permission below marshmallow
        if (isBelowMarshmallow()) {
            callPermissionAllow();
            return;
        }
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            callPermissionAllow();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    126);
        }
    }

    /**
     * Needs read storage, write storage and camera. Missing any of them requests all three under
     * code 125, in the order onRequestPermissionsResult reads them.
     */
    protected void checkReadWriteStoragePermission(String mediatypee) {
        medialType = mediatypee;
        if (isBelowMarshmallow()) {
            readWriteStoragePermissionAllow(mediatypee);
            return;
        }
        int writeStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkCreamera = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        if ((writeStorage == PackageManager.PERMISSION_GRANTED) && (readStorage == PackageManager.PERMISSION_GRANTED) && (checkCreamera == PackageManager.PERMISSION_GRANTED)) {
            readWriteStoragePermissionAllow(mediatypee);
        } else {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
        }
    }

    private boolean isBelowMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Needs microphone, write storage and read storage. They are requested under code 127 in that
     * order.
     */
    protected void checkAudioRecordingPermission() {
        if (isBelowMarshmallow()) {
            recordingPermissionAllow();
            return;
        }
        int recordAudio = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int writeStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if ((recordAudio == PackageManager.PERMISSION_GRANTED) && (writeStorage == PackageManager.PERMISSION_GRANTED) && (readStorage == PackageManager.PERMISSION_GRANTED)) {
            recordingPermissionAllow();
        } else {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 127);
        }
    }

    protected void callPermissionAllow() {
        if (callPermissionListner != null)
            callPermissionListner.callPermissionAllow();
    }

    protected void callPermissionDeny() {
        if (callPermissionListner != null)
            callPermissionListner.callPermissionDeny();
    }

    /**
     * Getting user's current current location
     */
    public CurrentLocationDetail getLocationDetail() {
        // Reverse-geocodes the coordinates stored on the user.
        JUser jUser = JUser.getInstance(this);
        return LocationUtil.getLocationDetailByLatLong(this, jUser.getCurrentLatitude(), jUser.getCurrentLongitude());
    }

    /**
     * current location detail, if location detail is null in app instance then compute it and keep it there
     */
    public CurrentLocationDetail getCurrentLocationDetail() {
        // Uses the cached detail on the App instance, computing and caching it on the first call.
        // newGpsCoordinateReceived refreshes the cache when the position changes.
        if (applicationInstant.getCurrentLocationDetail() != null)
            return applicationInstant.getCurrentLocationDetail();
        applicationInstant.setCurrentLocationDetail(getLocationDetail());
        return applicationInstant.getCurrentLocationDetail();
    }

    // Activity Result override from here - **************************************************************************************************************************
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Only the first result, fine location, decides the outcome; a
                    // background-location result in the same request is ignored.
                    boolean isFineLocationGranted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (isFineLocationGranted) {
                        if (getLocation != null)
                            getLocation.locationPermissionAllow();
                    } else {
                        locationPermissionDeny();
                    }
                }
            }
            break;
            case 124: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean isContactReadPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (isContactReadPermission) {
                        readContactPermissionAllow();
                    } else {
                        readContactPermissionDeny();
                    }
                }
            }
            break;
            case 125: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Indexes follow the request order READ, WRITE, CAMERA used by
                    // checkReadWriteStoragePermission.
                    boolean readStoragePermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    boolean writeStoragePermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    boolean cameraPermission = (grantResults[2] == PackageManager.PERMISSION_GRANTED);
                    if (readStoragePermission && writeStoragePermission && cameraPermission) {
                        readWriteStoragePermissionAllow(medialType);
                    } else {
                        readWriteStoragePermissionDeny(medialType);
                    }
                }
            }
            break;
            case 126: {
                if (grantResults.length > 0) {
                    boolean isPhoneStatePermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (isPhoneStatePermission) {
                        callPermissionAllow();
                    } else {
                        callPermissionDeny();
                    }
                }
            }
            break;
            case 127: {
                if (grantResults.length > 0) {
                    boolean isAudioRecordPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    // Indexes follow the request order RECORD_AUDIO, WRITE, READ used by
                    // checkAudioRecordingPermission.
                    boolean isWriteStoragePermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    boolean isReadStoragePermission = (grantResults[2] == PackageManager.PERMISSION_GRANTED);
                    if (isAudioRecordPermission && isWriteStoragePermission && isReadStoragePermission) {
                        recordingPermissionAllow();
                    } else {
                        recordingPermissionDeny();
                    }
                }
            }
            break;
            case 128: {
                if (grantResults.length > 0) {
                    boolean isCameraPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    boolean isAudioRecordingPermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    // Both results must be granted, so which index holds which permission does not
                    // change the outcome.
                    if (isCameraPermission && isAudioRecordingPermission) {
                        readCameraAndAudioPermissionAllow();
                    } else {
                        readCameraAndAudioPermissionDeny();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the location settings resolution.
            case 1:
                // Result of the location settings dialog: agreeing runs the permission check
                // again, and refusing calls the gpsServiceDisable hook.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        showLog(TAG, "User agreed to make required location settings changes.");
                        if (getLocation != null)
                            getLocation.checkLocationPermission();
                        break;
                    case Activity.RESULT_CANCELED:
                        gpsServiceDisable();
                        showLog(TAG, "User chose not to make required location settings changes.");
                        break;
                }
                break;
            case 2020:
                // The flag is set even when the capture was cancelled. Only a successful result
                // passes the file on.
                SharedPrefUtility.getInstance(this).putPreferenceValue("IS_COMING_FROM_CAMERA_INTENT", true);
                if (resultCode == RESULT_OK) {
                    getCapturedVideo(capturedFile);
                }
                break;
            case 2013:
                SharedPrefUtility.getInstance(this).putPreferenceValue("IS_COMING_FROM_CAMERA_INTENT", true);
                if (resultCode == RESULT_OK) {
                    getCapturedImage(capturedFile);
                }
                break;
        }
    }

    /**
     * Getting device name detail
     */
    public String getDeviceName() {
        // Returns Build.MODEL, the device's model name.
        String deviceName = Build.MODEL;
        showLog(TAG, deviceName);
        return deviceName;
    }

    /**
     * Getting android system version code
     */
    public String getAndroidVersion() {
        // Returns the release name, for example "13", not the SDK level, which is only logged.
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        showLog(TAG, " Android version " + sdkVersion + "  release - " + release);
        return release;
    }

    /**
     * Getting user's device mac address
     */
    public String getMacAddress() {
        // Reads the hardware address of the "wlan0" interface only, as hex pairs joined by colons
        // without zero padding. For example, bytes 02, 0A, FF give "2:a:ff". No such interface, a
        // null address or an error all give "".
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            showLog(TAG, e.getMessage());
            return "";
        }
        return "";
    }

    // Camera and Video Code here

    protected void sendTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Runs only when a camera app can handle the intent. The output file is created first and
        // remembered in capturedFile.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = getImageFile();
                capturedFile = photoFile;
            } catch (IOException ex) {
                showLog(TAG, "Photo file can't be created, please try again");
                return;
            }
            if (photoFile != null) {
                // The authority must match the file provider declared for the app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this, "com.ad.saferwatch.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 2013);
            }
        }
    }

    protected void sendTakeVideoIntent() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // Same flow as sendTakePictureIntent with request code 2020. If the file cannot be
        // created, nothing is launched.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            File videoFile = null;
            try {
                videoFile = getVideoFile();
                capturedFile = videoFile;
            } catch (IOException ex) {
                showLog(TAG, "Video file can't be created, please try again");
            }
            if (videoFile != null) {
                Uri videoUri = FileProvider.getUriForFile(this, "com.ad.saferwatch.fileprovider", videoFile);
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                startActivityForResult(takeVideoIntent, 2020);
            }
        }
    }

    private File getImageFile() throws IOException {

        // The name is "JPEG_" + yyyyMMdd_HHmmssSSS + "_.jpg" in an Image folder under the app
        // folder, so names stay distinct down to the millisecond.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = createSaferwatchDir();
        File fileNew = new File(storageDir + "/Image");
        if (!fileNew.exists())
            fileNew.mkdir();

        File image = new File(fileNew + "/" + File.separator +
                imageFileName + ".jpg");
        image.createNewFile();
        return image;
    }

    private File getVideoFile() throws IOException {

        // Same naming as getImageFile with a "VIDEO_" prefix, a Video folder and an .mp4
        // extension.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        String videoFileName = "VIDEO_" + timeStamp + "_";

        File storageDir = createSaferwatchDir();

        File fileNew = new File(storageDir + "/Video");
        if (!fileNew.exists())
            fileNew.mkdir();

        File video = new File(fileNew + "/" + File.separator +
                videoFileName + ".mp4");
        video.createNewFile();
        return video;
    }

    private File createSaferwatchDir() {
        // Creates the app folder at the root of external storage when missing, and returns it
        // either way.
        File storageDir = new File(
                Environment.getExternalStorageDirectory()
                        + "/SaferWatch");
        if (!storageDir.exists())
            storageDir.mkdir();
        return storageDir;
    }

    // Camera Code end here

    /**
     * For genrating unique mediafile name for s3 server upload
     */
    public String getMediaFileNameForUploadOnServer(String extension, String filePath) {
        // Builds extension-millis-uuid followed by the extension JFileUtils reads from the path.
        // For example, "img" gives "img-" plus the current millis, a random UUID and that
        // extension, so names do not collide.
        return extension + "-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString() + JFileUtils.getFileExtensionFromFilePath(filePath);
    }

    //S3 upload Service Start from here

    /**
     * Server upload from a background worker, in backgorund if users close the app then also upload media.
     */
    protected void startUploadOnS3(String imageName, String absolutePath, int fileType, boolean isCompress) {
        // The upload is recorded in the database before a worker is enqueued. If enqueueing fails
        // the error is dropped and the row remains.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        MediaModel mediaData = new MediaModel(imageName, absolutePath, fileType);
        mediaData.setShouldCompress(isCompress);
        databaseHelper.insertUploadMediaInDataBase("media_upload", mediaData);

        // File type 1 goes to the video worker with the compress flag; every other type goes to
        // the media worker without it.
        if (fileType == 1) {
            Data worker = new Data.Builder().putString("key", imageName).putString("path", absolutePath).putInt("file_type",fileType).putBoolean("SHOULD_COMPRESS", isCompress).build();
            OneTimeWorkRequest loadWork = new OneTimeWorkRequest.Builder(WorkerVideoUploadSingle.class).setInputData(worker).build();
            try {
                WorkManager.getInstance(this).enqueue(loadWork);
            } catch (Exception e) {
            }
        } else {
            Data worker = new Data.Builder().putString("key", imageName).putString("path", absolutePath).putInt("file_type",fileType).build();
            OneTimeWorkRequest loadWork = new OneTimeWorkRequest.Builder(WorkerMediaUploadSingle.class).setInputData(worker).build();
            try {
                WorkManager.getInstance(this).enqueue(loadWork);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as the four-argument version with compression on.
     */
    protected void startUploadOnS3(String imageName, String absolutePath, int fileType) {
        startUploadOnS3(imageName, absolutePath, fileType, true);
    }

    /**
     * request other media player to stop music player, if other media is running.
     */
    public int requestOtherAppToStopMusicPlaying() {
        // Asks for permanent music-stream focus so other players pause. It returns the
        // AudioManager result, granted or failed. Each call registers a new listener.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(onAudioFocusChangeListener(), AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result;
    }

    /**
     * Audio focus listener used when requesting focus; focus changes are not acted upon.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener() {
        return new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
        };
    }

    /**
     * Returns null when the radius is 0 or there is no map. Otherwise it returns a blue circle
     * centred on latLng.
     */
    public CircleOptions drawMarkerCircle(LatLng latLng, GoogleMap googleMap, int geofenceRadius) {
        CircleOptions circleOptions = null;
        if (geofenceRadius != 0 && googleMap != null) {
            circleOptions = new CircleOptions();
            // Specifying the center of the circle
            circleOptions.center(latLng);
            circleOptions.strokeColor(Color.rgb(15, 117, 188));
            circleOptions.fillColor(Color.argb(100, 135, 206, 255));
            circleOptions.strokeWidth(2);
            // Radius is given in feet
            double geofenceRadiusInMeter = geofenceRadius / 3.2808;
            // Example: 1000 ft / 3.2808 gives about 304.8 m.
            circleOptions.radius(geofenceRadiusInMeter);

        }
        return circleOptions;
    }

    /**
     * Only the hue of the colour is kept, because default markers take a hue alone. For example,
     * "#FF0000" gives hue 0, a red marker. An invalid hex string makes parseColor throw.
     */
    public BitmapDescriptor getDefaultMarkerIconWithColor(String hexColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(hexColor), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    /**
     * Parses the radius and groups the digits. For example, "1234567.8" gives "1,234,568". A
     * non-numeric string throws NumberFormatException.
     */
    public String getFormatedRadius(String radius) {
        String formatedRadius = "";
        double doubleRadius = Double.parseDouble(radius);
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        formatedRadius = formatter.format(doubleRadius);
        return formatedRadius;
    }

    /**
     * Linear scan with a null-safe string comparison. A null or empty set returns false.
     */
    public boolean isAlreadyGeoFenceLocation(String geofenceLocationId, Set<String> userGeofenceLocations) {
        if (userGeofenceLocations != null && userGeofenceLocations.size() > 0) {
            Iterator<String> locationIterator = userGeofenceLocations.iterator();
            while (locationIterator.hasNext()) {
                if (TextUtils.equals(locationIterator.next(), geofenceLocationId)) {
                    // Already entered in geofence location
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Straight-line distance between the two points in metres.
     */
    public float distanceBetweenLatLng(double current_lat, double current_lng, double old_lat, double old_lng) {
        Location locationA = new Location("");
        locationA.setLatitude(current_lat);
        locationA.setLongitude(current_lng);
        Location locationB = new Location("");
        locationB.setLatitude(old_lat);
        locationB.setLongitude(old_lng);
        float distanceInMeters = locationA.distanceTo(locationB);
        return distanceInMeters;
    }

    /**
     * Full-screen picker over a copy of the list. Typing filters the copy by case-insensitive name
     * match, and an empty search restores every item. The adapter holds the same copy, so clearing
     * and refilling it followed by notifyDataSetChanged updates the list.
     */
    public final void multipleLocationDialog(Context context, final List<LocationProfileRes> arraylist) {
        try {
            final ArrayList<LocationProfileRes> tempData = new ArrayList<>(arraylist);
            final Dialog marshMallowDialog = new Dialog(context, R.style.full_screen_dialog);
            marshMallowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            marshMallowDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            marshMallowDialog.setContentView(R.layout.custom_dialog_multiple_location);
            marshMallowDialog.setCanceledOnTouchOutside(true);
            marshMallowDialog.setCancelable(true);
            Window window = marshMallowDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            RecyclerView multipleLocationRv = marshMallowDialog.findViewById(R.id.multipleLocationRv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            multipleLocationRv.setLayoutManager(layoutManager);
            multipleLocationRv.setNestedScrollingEnabled(false);
            multipleLocationRv.setHasFixedSize(true);
            MultipleLocationAdapter adapter = new MultipleLocationAdapter(context, tempData);
            multipleLocationRv.setAdapter(adapter);
            EditText searchLocationEdt = marshMallowDialog.findViewById(R.id.searchLocationEdt);
            ImageView searchIconimg = marshMallowDialog.findViewById(R.id.searchIconimg);
            searchIconimg.setColorFilter(ContextCompat.getColor(context, R.color.white));
            searchLocationEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence searchTerm, int i, int i1, int i2) {
                    tempData.clear();
                    if (TextUtils.isEmpty(searchTerm)) {
                        tempData.addAll(arraylist);
                    } else {
                        for (LocationProfileRes item : arraylist) {
                            if (item.getName().toLowerCase().contains(searchTerm.toString().toLowerCase())) {
                                tempData.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            marshMallowDialog.findViewById(R.id.cancelImg).setOnClickListener(view -> {
                marshMallowDialog.dismiss();
            });

            if (!isFinishing())
                marshMallowDialog.show();
            // Hides the keyboard that the search field could otherwise raise as the dialog opens.
            hideSoftKeyboard(multipleLocationRv);
        } catch (Exception e) {

        }
    }

    public HashSet<String> getGeoLocations(){
        // Collect the ids of private and nearby geofence locations the user is inside
        HashSet<String> userNearestLocationList = new HashSet<String>();
        // The private pass must run first, because it clears the new, old and temp collections
        // that the nearby pass then adds to.
        userNearestLocationList = cumputeGeoFencePrivateLocationFromGetProfileRes(userNearestLocationList);
        userNearestLocationList = cumputeGeoFenceLocation(userNearestLocationList);
        return userNearestLocationList;
    }

    /**
     * Adds to the given set every nearby location whose polygon contains the user's position, and
     * records entries and exits against jUser.geofenceLocations.
     */
    private HashSet<String> cumputeGeoFenceLocation(HashSet<String> userNearestLocationList) {
        // With no nearby locations in memory, it only starts a database load through the hooks and
        // returns the private-only set; nearby geofences are counted on a later fix.
        if (StaticConstant.userNearestLocation.isEmpty()) {
            // No nearby locations in memory yet: load them from the database.
            if (database.getRowCountFromTable("nearby_locations") <= 0) {
                getAllSWLocationFromDatabase();
            }else{
                getNearByLocationFromDatabase();
            }
            return userNearestLocationList;
        }
        double userCurrentLatitude = jUser.getCurrentLatitude();
        double userCurrentLongitude = jUser.getCurrentLongitude();
        for (final LocationResponce modalSWLocation : StaticConstant.userNearestLocation) {
            boolean isAlreadyInGeoFence = isAlreadyGeoFenceLocation(modalSWLocation.locationID, jUser.geofenceLocations);

            // With geodesic false, polygon edges are treated as rhumb lines rather than great
            // circles.
            boolean isUserInside = PolyUtil.containsLocation(
                    userCurrentLatitude,
                    userCurrentLongitude
                    , modalSWLocation.headquarter.getLatLngPolygonList()
                    , false);


            if (isUserInside) {

                if (!isAlreadyInGeoFence) {
                    newGeofenceLocation.add(modalSWLocation.locationID);
                    LocationProfileRes singleUserLocation = Utility.getLocationResponseResObjectFromLocationResponse(modalSWLocation);
                    singleUserLocation.isGeofence = true;
                    singleUserLocation.userTypeId = "0";
                    // An id already placed by the private pass is removed instead of being added
                    // again, so it is not appended by addOrDeleteGeoFenceLocationInUserProfile.
                    if (tempNewGeofenceLocationList.containsKey(modalSWLocation.locationID)) {
                        tempNewGeofenceLocationList.remove(modalSWLocation.locationID);
                    } else
                        tempNewGeofenceLocationList.put(modalSWLocation.locationID, singleUserLocation);
                }
                userNearestLocationList.add(modalSWLocation.locationID);

            }
            // Is Check Out Location
            if (isAlreadyInGeoFence && !isUserInside) {
                oldGeofenceLocation.add(modalSWLocation.locationID);
                LocationProfileRes singleUserLocation = Utility.getLocationResponseResObjectFromLocationResponse(modalSWLocation);
                singleUserLocation.isGeofence = false;
                tempOldGeofenceLocationList.put(modalSWLocation.locationID, singleUserLocation);
            }
        }
        return userNearestLocationList;
    }

    /**
     * Tests each location in the user's profile against its headquarter polygon, adds the ones
     * containing the user to the set, and records entries and exits. It sets isGeofence on the
     * profile objects themselves.
     */
    private HashSet<String> cumputeGeoFencePrivateLocationFromGetProfileRes(HashSet<String> hashSet) {

        List<LocationProfileRes> privateCorporateLocations = jUser.userProfile.userDetail.locationProfileRes;

        newGeofenceLocation.clear();
        oldGeofenceLocation.clear();
        tempNewGeofenceLocationList.clear();
        tempOldGeofenceLocationList.clear();


        if (privateCorporateLocations.size() > 0) {
             double latitude  = jUser.getCurrentLatitude();
             double longitude = jUser.getCurrentLongitude();


            for (LocationProfileRes privateCorporateLocation : privateCorporateLocations) {

                boolean isUserLiewithinGeoFence = false;
                boolean isAlradyGeoFenceLocation = false;
                ArrayList<LatLng> polygoneListToDrowOnMap = new ArrayList<>();


                // The polygon is rebuilt from the headquarter's points on every call.
                for (int i = 0; i < privateCorporateLocation.headquarter.polygone.size(); i++) {

                    polygoneListToDrowOnMap.add(new LatLng(privateCorporateLocation.headquarter.polygone.get(i).polygonLat, privateCorporateLocation.headquarter.polygone.get(i).polygonLng));
                }


                isAlradyGeoFenceLocation = isAlreadyGeoFenceLocation(privateCorporateLocation.getLocationOrOrganizationId(), jUser.geofenceLocations);
                boolean checkUserInGeofence = PolyUtil.containsLocation(latitude, longitude, polygoneListToDrowOnMap, false);


                if(checkUserInGeofence){

                    //add in current geofence location list
                    hashSet.add(privateCorporateLocation.getLocationOrOrganizationId());

                    //if user is entering in geofence location then add in new geofence location
                    if (!isAlradyGeoFenceLocation) {
                        newGeofenceLocation.add(privateCorporateLocation.getLocationOrOrganizationId());
                        privateCorporateLocation.isGeofence = true;

                        // True means the id is not in the disabled list. Disabled locations are
                        // recorded as entered but are not queued for appending.
                        boolean isDisable = true;

                        for (String location : StaticConstant.disableLocationIds) {

                            if (privateCorporateLocation.getLocationOrOrganizationId().equalsIgnoreCase(location)) {
                                isDisable = false;
                            }
                        }
                        if (isDisable) {
                            tempNewGeofenceLocationList.put(privateCorporateLocation.getLocationOrOrganizationId(), privateCorporateLocation);
                        }
                    }

                    isUserLiewithinGeoFence = true;
                }


                // A location that was a geofence and no longer contains the user is recorded as
                // left.
                if (isAlradyGeoFenceLocation && !isUserLiewithinGeoFence) {
                    oldGeofenceLocation.add(privateCorporateLocation.getLocationOrOrganizationId());
                    privateCorporateLocation.isGeofence = false;
                    tempOldGeofenceLocationList.put(privateCorporateLocation.getLocationOrOrganizationId(), privateCorporateLocation);

                }
            }
        }
        return hashSet;
    }

    /**
     * Feeds a fixed accuracy of 25 m, which is not below 16, so the position only updates when it
     * moved more than 20 m or passed the reset distance.
     */
    public void geoFenceTestFunction(double lat, double lng ) {
        newGpsCoordinateReceived(lat, lng, 25);

    }

    /**
     * Does nothing without fine location permission. The last known fix is used only when no
     * emergency or staff assist is active.
     */
    protected void getLastKnowLocation(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(location -> {
                if(location != null){
                    if(!SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_EMERGENCY", false) && !SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_STAFF_ASSIST", false)){
                        newGpsCoordinateReceived(location.getLatitude(), location.getLongitude(), location.getAccuracy());
                    }
                }
            });

    }

    /**
     * While a panic press is pending, each fix retries creating the report; otherwise the fix goes
     * to geofence tracking unless an emergency or staff assist is active.
     */
    @Override
    public void locationUpdated(LocationResult locationResult) {
        if (locationResult == null) return;

        if (jUser == null) {
            jUser = JUser.getInstance(this);
        }

        if (jUser.userProfile != null && jUser.userProfile.userDetail != null) {

            if (applicationInstant.isPanicButtonPressed()) {
                createEmergencyByPanic();
            } else if(!SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_EMERGENCY", false) && !SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_STAFF_ASSIST", false)){
                newGpsCoordinateReceived(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude(),locationResult.getLastLocation().getAccuracy());
            }
        }
    }

    /**
     * Decides what a new fix changes. The first fix, or a missing anchor, saves the position and
     * anchor and loads nearby locations. Moving past Constant.distanceTravelByUser from the anchor
     * resets the anchor and reloads nearby locations. Otherwise the fix is saved and geofences are
     * searched only when it moved more than 20 m from the saved position or is accurate to under
     * 16 m.
     */
    protected void newGpsCoordinateReceived(double lat, double lng, float accuracy) {
        double distanceTravelByUser = 0.0;
        double distanceInMeter = 0.0;
        if ((jUser.getCurrentLatitude() == 0.0 && jUser.getCurrentLongitude() == 0.0) || jUser.getLastSavedCoordinateOnLocationSorted() == null) {
            jUser.setLastSavedCoordinateOnLocationSorted(new LatLng(lat, lng));
            jUser.setLatLngAndTime(this, lat, lng, 123L, jUser);
            showLog("backgroundforeground", jUser.getCurrentLatitude() + " " + jUser.getCurrentLongitude());
            applicationInstant.setCurrentLocationDetail(getLocationDetail());
            showGeoFenceLocationFromGetProfileRes();
            loadNearBySwLocationIntoStaticVariableForThisUserCordinate();
        } else {

            // Distance from the last saved position, which decides the small-move case.
            distanceInMeter = SphericalUtil.computeDistanceBetween(new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude()), new LatLng(lat, lng));

            // Distance from the anchor, which decides the reload case.
            if (jUser.getLastSavedCoordinateOnLocationSorted() != null)
                distanceTravelByUser = SphericalUtil.computeDistanceBetween(jUser.getLastSavedCoordinateOnLocationSorted(), new LatLng(lat, lng));

            showLog("backgroundforeground", " --  distanceInMeter   -- " + distanceInMeter + "  distanceTravelByUser " + distanceTravelByUser);
            // Moving more than 10 km from the anchor point resets the anchor, drops the cached
            // nearby locations in memory and in the database, and reloads them around the new
            // position.
            if (distanceTravelByUser > Constant.distanceTravelByUser) {
                if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {
                    userLocationUpdated();
                }
                jUser.setLastSavedCoordinateOnLocationSorted(new LatLng(lat, lng));
                jUser.setLatLngAndTime(this, lat, lng, 123L, jUser);
                showGeoFenceLocationFromGetProfileRes();
                StaticConstant.userNearestLocation.clear();
                DataBaseOperationThread dataBaseInsert = new DataBaseOperationThread();
                dataBaseInsert.deleateNearbyLocation(database);
                loadNearBySwLocationIntoStaticVariableForThisUserCordinate();

                applicationInstant.setCurrentLocationDetail(getLocationDetail());

            } else if (distanceInMeter > 20 || accuracy < 16) {
                jUser.setLatLngAndTime(this, lat, lng, 123L, jUser);
                showLog("backgroundforeground", jUser.getCurrentLatitude() + " " + jUser.getCurrentLongitude());
                showGeoFenceLocationFromGetProfileRes();
                applicationInstant.setCurrentLocationDetail(getLocationDetail());
                searchSWGeofenceLocationAndSubcribethem();
            }
        }
    }

    /**
     * Needs a non-zero saved position. Without nearby locations in memory it only starts a
     * database load; otherwise it recomputes the geofence ids and subscribes to any changes.
     */
    public void searchSWGeofenceLocationAndSubcribethem() {

        if (jUser.getCurrentLatitude() != 0.0 && jUser.getCurrentLongitude() != 0.0) {

            if (StaticConstant.userNearestLocation.isEmpty()) {
                int count = database.getRowCountFromTable("nearby_locations");
                if (count <= 0) {
                    showLog("abcdefghi", "abcdefghi 4129");
                    getAllSWLocationFromDatabase();
                } else {
                    getNearByLocationFromDatabase();
                }
            } else {
                setGeoFenceLocationList(getGeoLocations());
                checkForNewLocationAndSubscribe();
            }

        }
    }

    /**
     * Background panic path. Without a position it starts location monitoring, and the next fix
     * comes back here through locationUpdated while the panic flag is still set. With known
     * geofences it files at once; otherwise geofences are computed first.
     */
    private void createEmergencyByPanic() {

        if (jUser.getCurrentLatitude() == 0.0 || jUser.getCurrentLongitude() == 0.0) {
            startLocationMonitoring();
        } else if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0) {
            findMinimumRadiusGeoFenceLocationAndSubmitEmergency();
        } else {
            computeGeoFencingForPanic();
        }
    }

    /**
     * Computes geofences for the current position. Unchanged state files the report at once;
     * otherwise a subscribe is posted with a loader, and its success branch files the report.
     */
    private void computeGeoFencingForPanic() {
        setGeoFenceLocationList(getGeoLocations());

        if (getNewGeofenceLocation().isEmpty() && getOldGeofenceLocation().isEmpty()) {
            findMinimumRadiusGeoFenceLocationAndSubmitEmergency();
        } else {
            executePostTypeWebApi("subscribeunsubscribepublicorganizations", createRequestForSubScribeGeoLocation(), true);
        }
    }

    /**
     * Clears the panic flag, then files the report against the smallest-radius geofence the user
     * is in, checking the submit-emergency privilege and the emergency add-on first. No geofence
     * means no location is available. A location that cannot be found sends nothing and shows no
     * message.
     */
    public void findMinimumRadiusGeoFenceLocationAndSubmitEmergency() {
        applicationInstant.setPanicButtonPressed(false);

        if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0) {
            LocationProfileRes locationDetail;
            HashSet<String> locationSet = new HashSet<>(jUser.geofenceLocations);
            String locationId = findLeastOverlappingGeoLocation(locationSet);
            locationDetail = getOverlapGeoLocDetailFromLocationList(locationId);
            if (locationDetail != null) {
                if (locationDetail.priviledges.isSubmitEmergency()) {
                    if (locationDetail.addons.emergency) {
                         lookForIncidentInLocalDb(locationDetail);
                    } else {
                        sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.addons_disable_msg));
                    }
                } else {
                    sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.emergency_permission_given_msg));
                }
            }
        } else {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.no_sw_location));
        }
    }

    /**
     * True when any known button reports connection state 3. Without a manager it returns false.
     */
    public boolean hasAnyButtonConnected() {
        Flic2Manager manager = Flic2Manager.getInstance();
        if (manager == null) return false;

        for (Flic2Button button : manager.getButtons()) {
            if(button.getConnectionState() == 3){
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the location detail into a request location, with the country removed from the
     * address. A null detail gives an empty location.
     */
    public UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail locationDetail) {
        UserGeofence userGeofence = new UserGeofence();

        if (locationDetail == null) return userGeofence;

        userGeofence.setAddress(Utility.removeCountryFromaddress(locationDetail.address, locationDetail.country));
        userGeofence.setLatitude(locationDetail.getCurrentLatitude());
        userGeofence.setLongitude(locationDetail.getCurrrentLongitude());
        userGeofence.setCity(locationDetail.city);
        userGeofence.setPin(locationDetail.postalCode);
        userGeofence.setCountry(locationDetail.country);
        userGeofence.setState(locationDetail.state);
        return userGeofence;
    }

    /* This function prepare incidents addresses when isAutoAddressForLocationForEmrAndStaff true*/
    public UserGeofence prepareIncidentAdressFromLocation(LocationProfileRes locationDetail) {
        // Only the headquarter address and coordinates are set. City, state, country and postal
        // code stay empty.
        UserGeofence userGeofence = new UserGeofence();

        userGeofence.setAddress(locationDetail.headquarter.headQuarterAddress);
        userGeofence.setLatitude(locationDetail.headquarter.headQuarterlatitude);
        userGeofence.setLongitude(locationDetail.headquarter.headQuarterlongitude);

        return userGeofence;
    }

    /**
     * Builds the panic report for a location and incident. It records which location permissions
     * the app holds, stores the incident on the user as the current emergency or staff assist and
     * saves it, then fills incident and submitter locations, device details, the organization and
     * location blocks, and the press pattern.
     */
    public SubmitTipsterModel preparePhysicalPanicRequestParam(LocationProfileRes emgOnLocation, Incidents incidents, int panicType) {

        SubmitTipsterModel submitTipsterModel = new SubmitTipsterModel();
        submitTipsterModel.location_id = emgOnLocation.getLocationOrOrganizationId();
        submitTipsterModel.organization_id = emgOnLocation.getOrganizationId();
        submitTipsterModel.incident_id = incidents.getId();
        submitTipsterModel.incident = incidents;

        int isLocationPermissionGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int isBackgroundLocationPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        if(isLocationPermissionGranted == PackageManager.PERMISSION_GRANTED && isBackgroundLocationPermissionGranted == PackageManager.PERMISSION_GRANTED){
            submitTipsterModel.location_access_setting = 3; //3  (App has foreground and background permission)

        }else if(isLocationPermissionGranted == PackageManager.PERMISSION_GRANTED){
            submitTipsterModel.location_access_setting = 4;  //4  (App has foreground only permission.)
        }else{
            submitTipsterModel.location_access_setting = 2;  //2  (App has no foreground location permission)
        }

        /** Set object for intel on jUser for causing panic **/
        if(panicType  == 3){
            // The incident is stored before the request is sent, so it persists even when the
            // report fails.
            jUser.setEmergencyIncident(incidents);

        }else if(panicType == 7){
            jUser.setStaffAssistIncident(incidents);
        }

        jUser.save(this,jUser);
        CurrentLocationDetail currentLocationDetail = getCurrentLocationDetail();

        /** Incident address as headquarter address when isAutoAddressForLocationForEmrAndStaff true**/
        if(emgOnLocation.headquarter.isAutoAddressForLocationForEmrAndStaff()){
            submitTipsterModel.incident_geofence =   prepareIncidentAdressFromLocation(emgOnLocation);
        }else{
            submitTipsterModel.incident_geofence =   prepareSubmitterOrIncidentLocation(currentLocationDetail);
        }

        submitTipsterModel.submitter_location = prepareSubmitterOrIncidentLocation(currentLocationDetail);

        submitTipsterModel.device_type = jUser.getDeviceType();
        submitTipsterModel.device_os = jUser.getDeviceOs();
        submitTipsterModel.device_id = jUser.getDeviceMacAddress();
        submitTipsterModel.device_model = jUser.getDeviceName();

        submitTipsterModel.app_version = "4.3.0";

        EmgLocationOrOrganization emgLocationOrOrganization = new EmgLocationOrOrganization();
        emgLocationOrOrganization.setLocationOrOrganizationId(emgOnLocation.getOrganizationId());
        emgLocationOrOrganization.setLocationOrOrganizationLogo(emgOnLocation.getOrganizationLogo());
        emgLocationOrOrganization.setLocationOrOrganizationName(emgOnLocation.getOrganizationName());
        submitTipsterModel.organization = emgLocationOrOrganization;


        EmgLocationOrOrganization emgLocation = new EmgLocationOrOrganization();
        emgLocation.setLocationOrOrganizationId(emgOnLocation.getLocationOrOrganizationId());
        emgLocation.setLocationOrOrganizationLogo(emgOnLocation.getLogo());
        emgLocation.setLocationOrOrganizationName(emgOnLocation.getName());
        submitTipsterModel.location = emgLocation;
        submitTipsterModel.flick_action = flickAction;
        return submitTipsterModel;
    }

    /**
     * Posts an emergency report. On success it stores the feed details on the user, marks the
     * emergency active, and opens the reported-emergency screen as a new task, finishing this one.
     * A network failure clears the panic flag; an unsuccessful response leaves it for the timer.
     */
    private void callEmergencyApi(LocationProfileRes emgOnLocation, Incidents incidents) {
        SubmitTipsterModel submitTipsterModel = preparePhysicalPanicRequestParam(emgOnLocation, incidents, 3);

        if (submitTipsterModel == null) {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.no_incident_type_msg));
            return;
        }

        WebServiceManager.post(getApplicationContext(), "reportemergency", submitTipsterModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String methodName, Object extraData) {
                if (serverResponce != null && serverResponce.isSuccess()) {
                    applicationInstant.setPanicButtonPressed(false);
                    try {
                        Gson gsonAsConvert = APIClient.getGsonAsConvert();
                        IntelFeeds intelFeeds = gsonAsConvert.fromJson(serverResponce.jsonString, IntelFeeds.class);
                        jUser = JUser.getInstance(BaseActivity.this);

                        jUser.setEmergencyLastIncidentAddressOnUpdateEmg(intelFeeds.getIntelFeeds().getLastKnownLocation());
                        jUser.setEmergencyDetails(new Gson().toJson(intelFeeds.getIntelFeeds()));
                        jUser.setEmergencyIntelId(intelFeeds.getIntelFeeds().intelId);
                        jUser.setEmergencyStaffAssistLiveVideoLocation(emgOnLocation);
                        jUser.save(BaseActivity.this, jUser);

                        SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("IS_IN_EMERGENCY", true);

                        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
                        Bundle bundle = new Bundle();
                        bundle.putString("COMINGFROM", "EMERGENCY_INCIDENT_TYPE_SCREEN");
                        Intent intent = new Intent(BaseActivity.this, ReportedEmergencyActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object errorMessage, String methodName) {
                applicationInstant.setPanicButtonPressed(false);
            }
        });
    }

    /**
     * Staff-assist version of callEmergencyApi. It stores the details under the staff-assist
     * fields, marks a staff assist active, and opens the reported-staff-assist screen.
     */
    private void callStaffAssistApi(LocationProfileRes emgOnLocation, Incidents incidents) {

        SubmitTipsterModel submitTipsterModel = preparePhysicalPanicRequestParam(emgOnLocation, incidents, 7);

        if (submitTipsterModel == null) {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.no_incident_type_msg));
            return;
        }

        WebServiceManager.post(getApplicationContext(), "reportstaffassistemergency", submitTipsterModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String methodName, Object extraData) {
                if (serverResponce != null && serverResponce.isSuccess()) {
                    applicationInstant.setPanicButtonPressed(false);
                    try {
                        Gson gsonAsConvert = APIClient.getGsonAsConvert();
                        IntelFeeds intelFeeds = gsonAsConvert.fromJson(serverResponce.jsonString, IntelFeeds.class);
                        jUser = JUser.getInstance(BaseActivity.this);

                        jUser.setStaffAssistLastIncidentAddressOnUpdateEmg(intelFeeds.getIntelFeeds().getLastKnownLocation());
                        jUser.setStaffAssistDetails(new Gson().toJson(intelFeeds.getIntelFeeds()));
                        jUser.setStaffAssistIntelId(intelFeeds.getIntelFeeds().intelId);
                        jUser.setEmergencyStaffAssistLiveVideoLocation(emgOnLocation);
                        jUser.save(BaseActivity.this, jUser);

                        SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("IS_IN_STAFF_ASSIST", true);

                        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
                        Bundle bundle = new Bundle();
                        bundle.putString("COMINGFROM", "STAFF_ASSIST_INCIDENT_TYPE_SCREEN");
                        Intent intent = new Intent(BaseActivity.this, ReportedStaffAssistActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object errorMessage, String methodName) {
                applicationInstant.setPanicButtonPressed(false);
            }
        });
    }

    /**
     * Joins the new ids into the subscribe list and the old and disabled ids into the unsubscribe
     * list, comma-separated. For example, new {A, B}, old {C} and disabled {D} give "A,B" and
     * "C,D" (HashSet order). It empties the new and old sets but leaves the disabled ids for
     * addOrDeleteGeoFenceLocationInUserProfile.
     */
    public PostRequestModel createRequestForSubScribeGeoLocation() {
        String databaseSaveUnsubscriveLocIds = "";
        String databaseSaveSubscriveLocIds = "";

        if (getNewGeofenceLocation().size() > 0) {
            for (String newSubscribeeLocationId : getNewGeofenceLocation()) {
                databaseSaveSubscriveLocIds = databaseSaveSubscriveLocIds + (TextUtils.isEmpty(databaseSaveSubscriveLocIds) ? "" : ",") + newSubscribeeLocationId;
            }
        }

        if (getOldGeofenceLocation().size() > 0) {
            for (String oldSubscribeeLocationId : getOldGeofenceLocation()) {
                databaseSaveUnsubscriveLocIds = databaseSaveUnsubscriveLocIds + (TextUtils.isEmpty(databaseSaveUnsubscriveLocIds) ? "" : ",") + oldSubscribeeLocationId;
            }
        }

        if (StaticConstant.disableLocationIds.size() > 0) {
            for (String newSubscribeeLocationId : StaticConstant.disableLocationIds) {
                databaseSaveUnsubscriveLocIds = databaseSaveUnsubscriveLocIds + (TextUtils.isEmpty(databaseSaveUnsubscriveLocIds) ? "" : ",") + newSubscribeeLocationId;
            }
        }

        getNewGeofenceLocation().clear();
        getOldGeofenceLocation().clear();

        PostRequestModel requestModel = new PostRequestModel();
        requestModel.subscribe_loc_ids = databaseSaveSubscriveLocIds;
        requestModel.geofence = true;
        requestModel.add_delay = false;
        requestModel.unsubscribe_loc_ids = databaseSaveUnsubscriveLocIds;

        return requestModel;
    }

    /**
     * Applies a subscribe request locally. Each subscribed id is marked as a geofence in the
     * database and added to the user's set; each unsubscribed id is unmarked and removed. The
     * argument must be a PostRequestModel. For example, "A,B" marks A and B.
     */
    public void updateDbAndJuser(Object responseObject) {
        PostRequestModel requestModel = (PostRequestModel) responseObject;
        if (!TextUtils.isEmpty(requestModel.subscribe_loc_ids)) {
            List<String> newGeofenceLocation = new ArrayList<>(Arrays.asList(requestModel.subscribe_loc_ids.split(",")));
            for (String locsId : newGeofenceLocation) {
                database.updateLocationAsGeofenceLocation(locsId, 1);

                if (jUser.geofenceLocations != null) {
                    jUser.geofenceLocations.add(locsId);
                } else {
                    jUser.geofenceLocations = new HashSet<>();
                    jUser.geofenceLocations.add(locsId);
                }
            }
        }

        if (!TextUtils.isEmpty(requestModel.unsubscribe_loc_ids)) {
            List<String> oldGeofenceLocation = new ArrayList<>(Arrays.asList(requestModel.unsubscribe_loc_ids.split(",")));
            for (String locsId : oldGeofenceLocation) {
                database.updateLocationAsGeofenceLocation(locsId, 0);
                if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0) {
                    jUser.geofenceLocations.remove(locsId);
                }
            }
        }

        jUser.save(BaseActivity.this, jUser);
    }

    /**
     * Returns the live set, so callers that clear it change this activity's state.
     */
    public HashSet<String> getNewGeofenceLocation() {
        return newGeofenceLocation;
    }

    public HashSet<String> getOldGeofenceLocation() {
        return oldGeofenceLocation;
    }

    /**
     * Hook called with the chosen geofence location. Subclasses override it.
     */
    public void geofenceLocationExist(LocationProfileRes selectedLocationRes) {

    }

    /**
     * Hook called when the user is in no geofence.
     */
    public void geofenceLocationNotExist() {

    }

    public void setGeoFenceLocationList(HashSet<String> geoFenceLocationList) {
        this.geoFenceLocationList = geoFenceLocationList;
    }

    public HashSet<String> getGeoFenceLocationList() {
        return geoFenceLocationList;
    }

    /**
     * Hook for translating a single alert into another language; the base does nothing.
     */
    public void doLanguageTranslation(String apiLanguageCode) {

    }

    /**
     * Hooks below that have empty bodies are filled in by subclasses; the base class calls them at
     * fixed points in the location and permission flows.
     */
    protected void loadNearBySwLocationIntoStaticVariableForThisUserCordinate() {

    }

    protected void getAllSWLocationFromDatabase() {

    }

    protected void showGeoFenceLocationFromGetProfileRes() {

    }

    protected void locationPermissionAllow() {

    }

    protected void locationPermissionDeny() {

    }

    protected void userLocationUpdated() {
    }

    /**
     * During a panic press the user is told GPS is off. Otherwise the system dialog is opened with
     * request code 1, and onActivityResult handles the result. An exception that cannot be
     * resolved is dropped.
     */
    @Override
    public void locationServiceNotSatisfied(ApiException apiException) {
        if (applicationInstant.isPanicButtonPressed()) {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.gps_disable_error));
        } else {
            try {
                // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                ResolvableApiException resolvable = (ResolvableApiException) apiException;
                resolvable.startResolutionForResult(BaseActivity.this, 1);
            } catch (IntentSender.SendIntentException | ClassCastException e) {
            }
        }
    }

    protected void getCapturedVideo(File capturedVideoFile) {
    }

    public void getLocationByOrgIdFromDb() {
    }

    /**
     * During a panic press the user is told about the missing permission instead of being
     * prompted. On Android 10 and above background location is requested with fine location.
     */
    @Override
    public void requestForLocationPermission() {
        if (applicationInstant.isPanicButtonPressed()) {
            sendLocalNotification(getResources().getString(R.string.loc_permission_title), getResources().getString(R.string.loc_permission_message));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 123);
            } else {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
        }
    }

    protected void readCameraAndAudioPermissionAllow() {

    }

    protected void readCameraAndAudioPermissionDeny() {

    }

    protected void readContactPermissionAllow() {

    }

    protected void readContactPermissionDeny() {

    }

    protected void readWriteStoragePermissionAllow(String requestTag) {

    }

    protected void readWriteStoragePermissionDeny(String requestTag) {

    }

    protected void gpsServiceDisable() {

    }

    /**
     * Routes the location helper's callback to the subclass hook.
     */
    @Override
    public void locationPermAllow() {
        locationPermissionAllow();
    }

    protected void recordVideo() {
    }

    protected void getCapturedImage(File capturedImageFile) {

    }

    protected void onTakePhotoFromCamera() {
    }

    protected void onTakePhotoFromGallery() {
    }

    protected void onRemovePhoto() {
    }

    protected void recordingPermissionAllow() {

    }

    protected void recordingPermissionDeny() {

    }

    public final void showLog(String tag, String message) {
    }

    /**
     * Compares class names against running services. On newer Android versions this list holds
     * only the app's own services.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Music-stream volume, or 0 when the audio service is unavailable.
     */
    public int getVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = 0;
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return volume >= 0 ? volume : 0;
    }

    /**
     * Picks the feed item to play. At the end of the list it returns the given index minus one.
     * Otherwise it compares only the first two visible items and returns the one showing more
     * height, or -1 if nothing is visible. For example, items 3 and 4 showing 600 and 400 give 3.
     */
    public int getVisibleViewIndexInFeed(RecyclerView recyclerView, int _currentPlayingIndex) {
        int currentPlayingIndex = 0;
        if (!recyclerView.canScrollVertically(1)) {//check if endOfFeedReached
            currentPlayingIndex = _currentPlayingIndex - 1;
        } else {
            if (recyclerView.getLayoutManager() != null) {
                int firstVisibleItemIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisibleItemIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItemIndex - firstVisibleItemIndex > 1) {// only the first two visible items are compared
                    lastVisibleItemIndex = firstVisibleItemIndex + 1;
                }

                if (firstVisibleItemIndex < 0 || lastVisibleItemIndex < 0) {
                    return -1;
                } else if (firstVisibleItemIndex == lastVisibleItemIndex) {// only one item is visible, no need to compare visible areas
                    return firstVisibleItemIndex;
                } else {
                    int firstViewVisibleHeight = getVisibleVideoSurfaceViewHeight(firstVisibleItemIndex, ((LinearLayoutManager) recyclerView.getLayoutManager()), recyclerView);
                    int secondViewVisibleHeight = getVisibleVideoSurfaceViewHeight(lastVisibleItemIndex, ((LinearLayoutManager) recyclerView.getLayoutManager()), recyclerView);
                    if (firstViewVisibleHeight > secondViewVisibleHeight) {
                        currentPlayingIndex = firstVisibleItemIndex;
                    } else {
                        currentPlayingIndex = lastVisibleItemIndex;
                    }
                }
            }
        }
        return currentPlayingIndex;
    }

    /**
     * Visible height of the item at the given position. When its top is above the window it
     * returns the top plus the display's x size; otherwise the display's y size minus the top. For
     * example, top -200 with x 1080 gives 880. An item that is not laid out gives 0.
     */
    public int getVisibleVideoSurfaceViewHeight(int recyclerViewItemPosition, LinearLayoutManager manager, RecyclerView recyclerView) {
        int playerTop = 0;
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.x;
        int screenWorH = size.y;
        int pos2 = recyclerViewItemPosition - manager.findFirstVisibleItemPosition();
        View itemView = recyclerView.getChildAt(pos2);
        if (itemView == null) return 0;
        int[] location = new int[2];
        itemView.getLocationInWindow(location);

        if (location[1] < 0) {
            playerTop = location[1] + screenHeight;
        } else {
            playerTop = screenWorH - location[1];
        }
        return playerTop;
    }

    protected void getNearByLocationFromDatabase() {
    }

    /**
     * Dialog about an interrupted live video whose buttons act by screen name. "BASESCREEN" and
     * "REPORTFRAGMENT" show one OK button; the right button ends the video from the dashboard,
     * opens the dashboard from the base screen, or disconnects on the stream screen. The left
     * button reopens the stream from the dashboard. The dialog cannot be cancelled.
     */
    public void showLiveVideoInterruptedDialog(final Context context, String title, String description, String leftButtonTtile, String rightButtonTitle, final String screenName) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.end_live_video_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            TextView textViewHeaderTitle = (TextView) dialog.findViewById(R.id.txtHeaderTitle);
            TextView textViewDescription = (TextView) dialog.findViewById(R.id.txtDescription);
            TextView textViewRightButton = (TextView) dialog.findViewById(R.id.txt_view_right);
            TextView textViewLeftButton = (TextView) dialog.findViewById(R.id.txt_view_left);
            TextView textViewSingleButtonOk = (TextView) dialog.findViewById(R.id.txt_btn_ok);
            LinearLayout linearLayoutParentContainer = (LinearLayout) dialog.findViewById(R.id.yes_no_parent_view);


            if (screenName.equalsIgnoreCase("BASESCREEN")) {
                linearLayoutParentContainer.setVisibility(View.GONE);
                textViewSingleButtonOk.setVisibility(View.VISIBLE);
                TextView textViewSubDescription = (TextView) dialog.findViewById(R.id.txtDescription_sub);
                textViewSubDescription.setVisibility(View.VISIBLE);
            }
            if (screenName.equalsIgnoreCase("REPORTFRAGMENT")) {
                linearLayoutParentContainer.setVisibility(View.GONE);
                textViewSingleButtonOk.setVisibility(View.VISIBLE);
                TextView textViewSubDescription = (TextView) dialog.findViewById(R.id.txtDescription_sub);
                textViewSubDescription.setText(leftButtonTtile);
                textViewSubDescription.setVisibility(View.VISIBLE);
            }

            textViewHeaderTitle.setText(title);
            textViewDescription.setText(description);
            textViewLeftButton.setText(leftButtonTtile);
            textViewRightButton.setText(rightButtonTitle);

            // Right side button click
            dialog.findViewById(R.id.contanier_view_right).setOnClickListener(v -> {
                dialog.dismiss();
                if (screenName.equalsIgnoreCase("DASHBOARDSCREEN")) {
                    endLiveVideoEmergency(true, true);
                } else if (screenName.equalsIgnoreCase("BASESCREEN")) {
                    SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
                    Bundle bundle= new Bundle();
                    bundle.putString("COMINGFROM", "DASHBOARDSCREEN");
                    navigateTo("DASHBOARDSCREEN", bundle, false, true, true, BaseActivity.this);
                } else if (screenName.equalsIgnoreCase("Live_Video_Stream_Activity")) {
                    disconnectRoomAndEndVideo(true);
                }
            });

            // Left side button click
            textViewLeftButton.setOnClickListener(v -> {
                dialog.dismiss();
                if (screenName.equalsIgnoreCase("DASHBOARDSCREEN")) {
                    navigateTo("Live_Video_Stream_Activity", new Bundle(), false, false, false, BaseActivity.this);
                }
            });

            // Single Ok button Click
            textViewSingleButtonOk.setOnClickListener(v -> dialog.dismiss());

            if (!isFinishing())
                dialog.show();
        } catch (Exception ae) {
        }
    }

    public void checkForCurrentFragmentAndCumputeGeolocation() {
    }

    protected void refreshBottomTab() {
    }

    protected void disconnectRoomAndEndVideo(boolean isShowAlertDialog) {
    }

    // convert LocationResponce Object Into LocationProfileRes object
    public LocationProfileRes getLocationResponseResObjectFromLocationResponse(LocationResponce locationResponse) {
        // Copies the database location into a profile object. Coordinates become strings and the
        // three outside-geofence flags are copied.
        LocationProfileRes locationProfileRes = new LocationProfileRes();
        locationProfileRes.name = locationResponse.locationName;
        locationProfileRes.locationId = locationResponse.locationID;
        locationProfileRes.organizationId = locationResponse.organizationId;
        locationProfileRes.locationType = locationResponse.locationType;
        locationProfileRes.locationAddress = locationResponse.locationAddress;
        locationProfileRes.latitude = String.valueOf(locationResponse.latitude);
        locationProfileRes.longitude = String.valueOf(locationResponse.longitude);
        locationProfileRes.logo = locationResponse.logo;
        locationProfileRes.safetymap = locationResponse.safetyMap;
        locationProfileRes.locationContacts = locationResponse.locationContacts;
        locationProfileRes.operatingProcedure = locationResponse.stdOperatingProcedure;
        locationProfileRes.locationCategory = locationResponse.locationCategory;
        locationProfileRes.addons = locationResponse.addons;
        locationProfileRes.setIs_outside_geo_panic(locationResponse.isIs_outside_geo_panic());
        locationProfileRes.setOutsideGeoPanicForStaffAssist(locationResponse.isIs_outside_geo_staff_assist());
        locationProfileRes.setOutsideGeoLiveVideo(locationResponse.isIs_outside_geo_LiveVideo());

        locationProfileRes.headquarter = locationResponse.headquarter;

        return locationProfileRes;
    }

    // convert LocationProfileRes Into LocationResponce object
    protected LocationResponce getLocationResponseObjectFromLocationResponseRes(LocationProfileRes locationResponseRes) {
        // Uses the headquarter's address and coordinates when present; otherwise it uses the
        // location address with coordinates 0, 0.
        HeadQuarterResponce headQuarter = locationResponseRes.headquarter;
        String addres = "";
        double lat = 0d;
        double lng = 0d;

        if (headQuarter != null) {
            addres = headQuarter.getHeadQuarterAddress();
            lat = headQuarter.getHeadQuarterlatitude();
            lng = headQuarter.getHeadQuarterlongitude();
        } else {
            addres = locationResponseRes.getLocationAddress();
        }

        LocationResponce locationResponse = new LocationResponce(locationResponseRes.getLocationOrOrganizationId(), addres, locationResponseRes.getLocationType(),
                "", locationResponseRes.getName(), 0, lat, lng,
                locationResponseRes.getLogo(), "", 0, 0, "",
                headQuarter, locationResponseRes.isIs_outside_geo_panic(), locationResponseRes.isOutsideGeoPanicForStaffAssist(), locationResponseRes.isOutsideGeoLiveVideo());
        locationResponse.setAddons(locationResponseRes.addons);
        locationResponse.priviledges = locationResponseRes.priviledges;
        locationResponse.organizationId = locationResponseRes.getOrganizationId();

        return locationResponse;
    }

    /**
     * Zoom falls linearly with distance, with steps subtracted in three ranges. For example, 1000
     * gives 14.4, and 3000 gives 13.644 minus 0.5, which is 13.144.
     */
    public float getMapZoomLevel(int disatnceByKm) {
        // Linear zoom level over the distance, then stepped adjustments per distance range
        float zoom = (disatnceByKm - 1000) * -3.4f / 9000.0f + 14.4f;

        if (disatnceByKm > 2000 && disatnceByKm <= 4000) {
            zoom = zoom - 0.5f;
        } else if (disatnceByKm > 4000 && disatnceByKm <= 6000) {
            zoom = zoom - 1;
        } else if (disatnceByKm > 6000 && disatnceByKm <= 8000) {
            zoom = zoom - 0.5f;
        }
        return zoom;
    }

    /**
     * Reads the duration in milliseconds, width and height from the file's metadata. A missing
     * value stays 0, and any failure returns all zeros.
     */
    public MediaFileDetail getVideoFileDetail(String videoPath) {
        try {
            long duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            File file = new File(videoPath);
            retriever.setDataSource(getApplicationContext(), Uri.fromFile(file));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (time != null)
                duration = Long.parseLong(time);
            int mWith = 0;
            int mHeight = 0;
            if (width != null)
                mWith = Integer.valueOf(width);
            if (height != null)
                mHeight = Integer.valueOf(height);
            return new MediaFileDetail(mWith, mHeight, duration);
        } catch (Exception ae) {
            return new MediaFileDetail(0, 0, 0L);
        }
    }

    /**
     * Sets the font scale and recomputes scaledDensity from it. For example, 0.8 with density 3.0
     * gives 2.4, then the configuration is pushed to the base context's resources.
     */
    public void adjustFontScale(Configuration configuration, float fontSize) {
        configuration.fontScale = fontSize;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    protected void onNeutralAlertDialogRespond(String t, DialogModel dialogRowItem) {
    }

    protected void onPositiveErrorDialogRespond(String t) {
    }

    protected void onNegativeAlertDialogRespond(String t, DialogModel dialogRowItem) {
    }

    protected void onApiResponseReceved(List outPutList) {
    }

    protected void afterSocialLogin(String google_id, String first_name, String last_name, String email_id, String password, String fb_id, String google_profile_image, String microsoft_id, String clever_id) {

    }

    public void liveVideoCanceled() {
    }

    protected void liveVideoEndSuccessfully() {
    }

    protected void onWebApiSuccessResponse(ServerResponce responce, String apiName) {

    }

    public void handelSpecificWebApiResponse(String apiName, ServerResponce responce) {

    }

    /**
     * Logout request for the device token, sent with a loader. Its success in
     * executePostTypeWebApi calls logoutFromApp; an auto-logout failure in handleApiBaseResponse
     * calls it as well.
     */
    public void sendDeviceTokenForLogout() {
        PostRequestModel requestModel = new PostRequestModel();
        requestModel.old_device_token = null;
        requestModel.device_token = jUser.getDeviceToken();
        requestModel.device_type = jUser.getDeviceType();
        requestModel.os_version = jUser.getDeviceOs();
        try {
            PackageInfo pInfo = BaseActivity.this.getPackageManager().getPackageInfo(BaseActivity.this.getPackageName(), 0);
            requestModel.app_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestModel.is_logout = true;
        executePostTypeWebApi("senddevicetoken", requestModel, true);
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
