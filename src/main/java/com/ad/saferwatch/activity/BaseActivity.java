package com.ad.saferwatch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ad.saferwatch.App;
import com.ad.saferwatch.CustomProgress;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.CallPermissionListner;
import com.ad.saferwatch.listener.HandleSpecificWebResponceListener;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.listener.MoreOptionListener;
import com.ad.saferwatch.listener.NetworkListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.GetLocation;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2ButtonListener;
import io.flic.flic2libandroid.Flic2Manager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Base screen that every activity extends. It connects known Flic panic buttons, keeps the FCM
 * token in sync with the server and turns button presses into emergency or staff-assist reports
 * for the selected location.
 */
public class BaseActivity extends AppCompatActivity implements LocationListener {
    private static final int PERMISSION_REQUEST_AUDIO = 127;
    private static final int PERMISSION_REQUEST_CALL = 126;
    private static final int PERMISSION_REQUEST_CAMERA_AUDIO = 128;
    private static final int PERMISSION_REQUEST_CONTACT = 124;
    private static final int PERMISSION_REQUEST_LOCATION = 123;
    private static final int PERMISSION_REQUEST_READ_WRITE = 125;
    private static final int REQUEST_CHECK_SETTINGS = 1;

    private String TAG = "BaseActivity";
    public int resultCode = 1000;
    private App applicationInstant;
    private DatabaseHelper database;
    public JUser jUser;
    private CustomProgress customProgress;
    private ServerResponce serverResponce = new ServerResponce();
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    File capturedFile;
    String medialType;

    private HashSet<String> geoFenceLocationList;
    private HashSet<String> newGeofenceLocation = new HashSet<>();
    private HashSet<String> oldGeofenceLocation = new HashSet<>();
    private HashMap<String, LocationProfileRes> tempNewGeofenceLocationList = new HashMap<>();
    private HashMap<String, LocationProfileRes> tempOldGeofenceLocationList = new HashMap<>();

    private int flickAction = -1;
    double profileStatus = -1;
    private Dialog panicErrorDialog;
    int counter = 0;
    long previousButtonPressedTime = 0;
    private GetLocation getLocation;
    private String languageCode;
    private String languageAbrivation;


    private AlertDialogListener alertDialogListener;
    private MoreOptionListener moreOptionListener;
    private NetworkListener networkListener;
    private WebApiResultListener webApiResultListener;
    private CallPermissionListner callPermissionListner;
    private HandleSpecificWebResponceListener handleSpecificWebResponceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applicationInstant = (App) getApplication();


        if (jUser == null)
            jUser = JUser.getInstance(this);


        if (database == null)
            database = DatabaseHelper.getInstance(this);

        // The status is cached once at creation. The panic path reads it again from storage on
        // each trigger.
        if (jUser != null && jUser.userProfile != null && jUser.userProfile.userDetail != null)
            profileStatus = jUser.userProfile.userDetail.getProfileStatus().intValue();

        // Exceptions from token lookup and button connection are swallowed so they never stop the
        // screen from opening.
        try {
            if (jUser.getDeviceToken() == null || jUser.getDeviceToken().isEmpty()) {
                getFcmDeviceToken("empty_after_login");
            }
            getAllKnowsFlicButtonAndConnect();
        } catch (Exception e) {
        }



        // A one-shot flag that is cleared before being handled, so the interrupted-stream popup
        // appears on only one screen.
        if (StaticConstant.cancleLiveStreamAndShowPopup) {
            StaticConstant.cancleLiveStreamAndShowPopup = false;
            endLiveVideoEmergency(false, false);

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

        String lang = LocaleHelper.getLanguage(this);
        LocaleHelper.setLocale(this, lang);

        // Any language other than English renders at 0.80 font scale, and English at 1. The locale
        // is applied again on every resume.
        if (!lang.equalsIgnoreCase("en"))
            adjustFontScale(getResources().getConfiguration(), (float) 0.80);
        else
            adjustFontScale(getResources().getConfiguration(), 1);
    }



    public void getAllKnowsFlicButtonAndConnect() {
        Flic2Manager flic2Manager = Flic2Manager.getInstance();
        if (flic2Manager != null) {
            for (Flic2Button b : flic2Manager.getButtons()) {
                // Only buttons whose connection state is 0 are connected and given a listener. A
                // button in any other state gets no new listener here, which keeps a single press
                // from firing twice.
                if (b.getConnectionState() == 0) {
                    b.connect();
                    // The ready timestamp seeds the press timer, so the first press is measured
                    // against the moment the button connected.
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
        FirebaseApp.initializeApp(BaseActivity.this);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }


                if (task.getResult() != null) {
                    // Get new FCM registration token
                    String token = task.getResult();

                    switch (conditionToDoWithToken) {
                        case "empty_after_login":
                            jUser.setDeviceToken(BaseActivity.this, token, jUser);
                            sendDeviceTokenToServer(token, null, true);
                            break;
                        case "empty_before_login":
                            jUser.setDeviceToken(BaseActivity.this, token, jUser);
                            break;
                        case "check_fcm_token_equal_or_not":
                            // When the token changed, the old token is kept and the sent flag is
                            // reset first. If the upload fails, the next check therefore retries
                            // it.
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
     * Does nothing without a non-empty token and a logged-in user detail. The token that is sent
     * is the stored one, which the callers set to the same value just before.
     */
    private void sendDeviceTokenToServer(String token, String old_device_token, boolean shouldNavigateToConfigure) {
        if (token != null && !token.isEmpty() && jUser.userProfile != null && jUser.userProfile.userDetail != null) {
            PostRequestModel model = new PostRequestModel();
            model.old_device_token = old_device_token;
            model.device_token = jUser.getDeviceToken();
            model.device_type = jUser.getDeviceType();
            model.os_version = jUser.getDeviceOs();
            model.sendFcmTokenApi = true;
            try {
                // If the package lookup fails, app_version stays unset and the request is still
                // sent.
                model.app_version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            model.is_logout = false;

            WebServiceManager.post(getApplicationContext(), "senddevicetoken", model, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce response, String msg, Object request) {

                    // The sent flag is set only after the server confirms success. On failure it
                    // stays false, so a later check sends again.
                    if (((PostRequestModel) request).sendFcmTokenApi && response != null) {
                        if (response.isSuccess()) {

                            if (jUser == null)
                                jUser = JUser.getInstance(BaseActivity.this);

                            jUser.setDeviceTokenSend(true);

                            if (shouldNavigateToConfigure) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("COMINGFROM", "LOGINSCREEN");
                                navigateTo("CONFIGURESCREEN", mBundle, false, false, true, BaseActivity.this);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Object error, String msg) {

                }
            });
        }
    }






    private void createEmergencyForSelectedLocationOnReportScreen(App application) {
        LocationProfileRes selectedOrganization = application.getSelectedLocationOnReportScreen();
        // Without a selected organization it falls back to panic creation. A placeholder location,
        // either "Unknown Location" or the no-location label, ends with a notification and
        // releases the panic lock at once.
        if (selectedOrganization != null && !TextUtils.isEmpty(selectedOrganization.getOrganizationId())) {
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

    public void lookForIncidentInLocalDb(LocationProfileRes locationProfileRes) {
        // The incident type is chosen by matching the flickAction of the last button gesture. The
        // first match wins.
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
                // Category 3 creates an emergency and category 7 a staff assist. Any other
                // category does nothing without notifying. A non-numeric category throws
                // NumberFormatException.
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

    public void createEmergency(LocationProfileRes locationProfileRes, Incidents incidentsList) {
        // The order of checks decides which message the user sees. The privilege is checked first,
        // then whether outside-geofence panic is allowed (otherwise the location must be in the
        // geofence list), then whether the emergency add-on is enabled.
        if (locationProfileRes.priviledges.isSubmitEmergency()) {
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

    public void createStaffAssist(LocationProfileRes locationProfileRes, Incidents incidentsListForSelectedOrg) {
        // Same order as createEmergency, but it uses the staff-assist privilege, the staff-assist
        // geofence override and the staff-assist add-on.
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
        button.addListener(new Flic2ButtonListener() {

            @Override
            public void onButtonSingleOrDoubleClickOrHold(Flic2Button button, boolean wasQueued, boolean isRecorded, long timestamp, boolean isSingleClick, boolean isDoubleClick, boolean isHold) {

                // The gap is measured from the previous press of any connected button, because
                // previousButtonPressedTime is shared by all listeners. Example: presses at 10000
                // and 11500 give timeDiff 1500, so the count continues.
                long timeDiff = timestamp - previousButtonPressedTime;
                Log.d("TESTING", " button sn " + button.getSerialNumber() + " isDoubleClick " + isDoubleClick + " isHold " + isHold + " isSingleClick " + isSingleClick + " timestamp " + timestamp + " timediff " + timeDiff + " wasQueued " + wasQueued);
                // Updated before the queued check, so a stale queued press still becomes the
                // reference for the next gap.
                previousButtonPressedTime = timestamp;
                if (wasQueued) {
                    // A queued press is one delivered after reconnecting. If it happened more than
                    // 10 seconds before the button became ready, it only restarts the count at 1
                    // and never triggers an emergency.
                    long timeFromButtonTimestampsTill = (button.getReadyTimestamp() - timestamp);
                    if (timeFromButtonTimestampsTill > 10000) {
                        counter = 1;
                        return;
                    }
                }

                // A hold fires immediately as flickAction 2 and clears any partial click count.
                if (isHold) {
                    counter = 0;
                    flickAction = 2;
                    checksBeforeCreatingVideoEmergency();
                } else if (isSingleClick) {
                    // A single click more than 2 seconds after the previous press starts a new
                    // series counting 1, so five quick single clicks are needed to fire.
                    if (timeDiff > 2000) {
                        counter = 1;
                        return;
                    }

                    // A double click adds 2, so single and double clicks mix toward the threshold.
                    // Example: double, double, single within 2 seconds each gives 2+2+1 = 5, which
                    // fires flickAction 1.
                    counter += 1;
                    if (counter >= 5) {      // 5 or more presses
                        counter = 0;
                        flickAction = 1;
                        checksBeforeCreatingVideoEmergency();
                    }
                } else if (isDoubleClick) {
                    if (timeDiff > 2000) {
                        counter = 2;
                        return;
                    }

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

    private void checksBeforeCreatingVideoEmergency() {

        // Re-read on every trigger, so the decision uses the latest stored profile and not the one
        // cached in onCreate.
        jUser = JUser.getInstance(BaseActivity.this);

        // Only profile status 3 may raise an emergency. With no profile the value is -1 and the
        // method returns. This assumes that a present userProfile always has a userDetail.
        double currentProfileStatus = (jUser.userProfile != null) ? jUser.userProfile.userDetail.getProfileStatus().intValue() : -1;
        if (currentProfileStatus != 3) return;

        boolean isInVideoEmergency = SharedPrefUtility.getInstance(BaseActivity.this).getPreferenceValue("IS_IN_VIDEO_EMERGENCY", false);
        boolean isInEmergency = SharedPrefUtility.getInstance(BaseActivity.this).getPreferenceValue("IS_IN_EMERGENCY", false);
        boolean isInStaffAssist = SharedPrefUtility.getInstance(BaseActivity.this).getPreferenceValue("IS_IN_STAFF_ASSIST", false);

        // Never starts a second report while a video emergency, an emergency or a staff assist is
        // already active, based on the flags kept in preferences.
        if (isInVideoEmergency || isInEmergency || isInStaffAssist)
            return;
        // applicationInstant is app-wide, so this flag debounces presses across all activities. It
        // clears itself 10 seconds later even if the report is still pending.
        if (applicationInstant.isPanicButtonPressed() == false) {
            applicationInstant.setPanicButtonPressed(true);

            // In the background the report ignores the location chosen on the report screen and
            // goes through createEmergencyByPanic.
            if (applicationInstant.isAppInBackGround()) {
                createEmergencyByPanic();
            } else {
                Log.d("TESTING", " emg creation start ");
                createEmergencyForSelectedLocationOnReportScreen(applicationInstant);
            }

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

        // Dismisses the previous dialog so only one error dialog is shown. Its listener still
        // points at the field, which is then reassigned.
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

        // Assumes the context is an Activity. It is shown only while that activity is not
        // finishing, to avoid a window leak.
        if (!((Activity) context).isFinishing()) {
            panicErrorDialog.show();
        }
    }
}
