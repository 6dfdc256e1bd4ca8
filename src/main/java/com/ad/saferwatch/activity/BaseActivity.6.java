package com.ad.saferwatch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.utils.GetLocation;
import com.ad.saferwatch.utils.SharedPrefUtility;

public class BaseActivity extends AppCompatActivity implements LocationListener {
    /**
     * This single request code is used for every screen opened with isForResult true.
     * onActivityResult cannot tell those screens apart by code alone.
     */
    public int resultCode = 1000;

    public void navigateTo(String screenName, Bundle bundle, boolean isForResult, boolean isFinishActivity, boolean isFinishAll, Context context) {
        Intent intent = new Intent();
        // An unmatched screenName leaves intent as an empty Intent with no component, and
        // startActivity below then fails at runtime, so every new screen needs its own case here.
        // A null screenName throws NullPointerException at this switch.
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

        // A null bundle is allowed and simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The context parameter must be an Activity whenever isForResult, isFinishActivity or
        // isFinishAll is true, since it is cast to Activity for those calls and any other Context
        // throws ClassCastException. With isForResult false and both finish flags false, any
        // Context works.
        if (isForResult) ((Activity) context).startActivityForResult(intent, resultCode);
        else context.startActivity(intent);
        // The stored name is read back by onBackPressed to pick the reverse transition, so it must
        // be written on every navigation. It is written after startActivity, and it records the
        // screen just opened, not the one being left.
        SharedPrefUtility.getInstance(this).putPreferenceValue("CURRENT_SELECTED_SCREEN", screenName);
        // The two incident type screens slide in from the bottom. onBackPressed checks the same
        // two names to slide them out top to bottom, so the two lists must be kept in step.
        switch (screenName) {
            case "EMERGENCY_INCIDENT_TYPE_SCREEN":
            case "STAFF_ASSIST_INCIDENT_TYPE_SCREEN":
                // The transition override affects this instance's next transition, not the context
                // passed in. So the animation only lines up when context is this activity.
                overridePendingTransitionEnterBottomToTop();
                break;
            default:
                overridePendingTransitionEnter();
                break;
        }
        // Finishing comes after startActivity and the transition override, so the new screen is
        // already queued before this one goes away. If both flags are set, finishAffinity also
        // closes the activities below this one in the task.
        if (isFinishActivity) ((Activity) context).finish();
        if (isFinishAll) ((Activity) context).finishAffinity();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the override below applies to the transition that closes this
        // activity.
        super.onBackPressed();
        // The stored value is the last screen navigated to through navigateTo, not necessarily the
        // one being closed. Back from a screen opened any other way uses whatever name was stored
        // last. An empty default falls through to the normal exit transition.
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
     * The phone value is not checked. Null or empty still builds a "tel:" URI, and the dialer
     * opens with whatever text results. ACTION_DIAL only fills in the number and needs no call
     * permission. Any failure, such as no dialer app, is swallowed.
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
     * Nothing happens for a null or empty phone. All exceptions are swallowed, so a device with no
     * SMS app fails silently.
     */
    public void pushToMessage(String phone) {
        try {
            if (!TextUtils.isEmpty(phone)) {
                if (Build.VERSION.SDK_INT >= 19) {
                    // On API 19 and above, the send intent is pinned to the default SMS app when
                    // one is set. If none is set, the intent is left open to any app that handles
                    // text/plain.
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
                    // Before API 19, this uses the legacy SMS view type with the address and an
                    // empty body.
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
     * The text is sent as-is with a fixed subject through the system chooser. Failures are
     * swallowed.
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
     * ACTION_SENDTO with a mailto URI limits the targets to email apps. The address goes in as the
     * scheme-specific part, so a null address yields an empty recipient.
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
     * This is created on first use and reused after that, so repeated calls to
     * startLocationMonitoring do not create extra GetLocation objects.
     */
    private GetLocation getLocation;

    /**
     * Both intervals are 10000 ms (10 s) and the smallest displacement is 0 m, so updates are
     * timed by interval rather than by distance moved. The else branch resets the same three
     * values on an existing instance, keeping both paths in agreement.
     */
    public void startLocationMonitoring() {

        if (getLocation == null) {
            getLocation = new GetLocation(this, 10000L, 10000L, 0, this);
        } else {
            getLocation.setMfastestIntervalInMillisec(10000L);
            getLocation.setmIntervalInMillisec(10000L);
            getLocation.setmSmallestDisplacementInMeter(0);
        }

        // This runs on every call, including when the instance already existed.
        getLocation.displayLocationSettingsRequest();
    }

    /**
     * When permission is granted, or the device is below API 23, readContactPermissionAllow is
     * called at once. Otherwise it is up to the permission result callback with request code 124.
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
     * This returns true only when both camera and microphone are granted. It does not request
     * anything.
     */
    public boolean hasPermissionForCameraAndMicrophone() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int microPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return cameraPermission == PackageManager.PERMISSION_GRANTED && microPhonePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On success, readCameraAndAudioPermissionAllow is called at once. Otherwise both permissions
     * are requested together under code 128, and either one being denied leads to a request.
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
            // Request code 126 identifies the CALL_PHONE result in the permission result callback.
            // It must stay distinct from 124 and 128.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    126);
        }
    }
}
