/*
 * Drives the login and sign-up screen: it validates the typed credentials, sends login or signup,
 * stores the returned profile in the user preferences, then registers the device token before
 * navigating. The calls form a chain: a login or signup success parses the profile into
 * getUserPref() and then sends senddevicetoken, and only that second success reads the stored
 * userDetail to choose the next screen. Alert dialog callbacks pass the positive answer to the
 * base presenter and ignore the others. handelSpecificWebApiResponse toggles the main screen
 * content when the server flags an invalid name profile.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.BaseActivity;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.LoginContract;
import com.ad.saferwatch.enums.ErrorMessageType;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Validate;
import com.ad.saferwatch.webservice.APIClient;

import java.util.HashSet;

public class LoginPresenterImpl extends BaseMvpPresenter implements LoginContract.LoginPresenter, WebApiResultListener, AlertDialogListener {

    private LoginContract.LoginView mLoginView;
    private Context mContext;

    public LoginPresenterImpl(Context mContext, LoginContract.LoginView mLoginView) {
        super(mContext);
        this.mContext = mContext;
        this.mLoginView = mLoginView;
        this.mLoginView.initView();
        this.mLoginView.setScreenHeaderTitle(this.mContext.getResources().getString(R.string.login_header));

        setWebApiResultListener(this);
        setAlertDialogListener(this);

    }

    /**
     * This constructor hands a user to the base presenter and skips view setup and the dialog
     * listener; only web results are delivered to it.
     */
    public LoginPresenterImpl(Context mContext, JUser mUser, LoginContract.LoginView mLoginView) {
        super(mContext, mUser);
        this.mContext = mContext;
        this.mLoginView = mLoginView;
        setWebApiResultListener(this);
    }

    @Override
    public boolean validateEmailAndPassword(String email, String password) {
        // Checks run in order and stop at the first failure, so only one error is shown: an empty
        // email with a short password reports EMPTY_EMAIL, not MIN_PASSWORD. A password needs at
        // least 7 characters, so a 6-character one fails with MIN_PASSWORD.
        boolean isValidate = false;
        if (email.isEmpty()) {
            mLoginView.showErrorMessage(ErrorMessageType.EMPTY_EMAIL);
        } else if (password.isEmpty()) {
            mLoginView.showErrorMessage(ErrorMessageType.EMPTY_PASSWORD);
        } else if (!Validate.isEmailValid(email)) {
            mLoginView.showErrorMessage(ErrorMessageType.INVALID_EMAIL);
        } else if (password.length() < 7) {
            mLoginView.showErrorMessage(ErrorMessageType.MIN_PASSWORD);
        } else {
            mLoginView.hideKeyboard();
            mLoginView.hideErrorMessageView();
            isValidate = true;
        }
        return isValidate;
    }

    @Override
    public void callLoginApi(String email_id, String password) {
        JUser jUser = getUserPref();
        // Marks the stored user as not a social login before the credentials are sent.
        jUser.setSocialLogin(mContext, false, jUser);
        PostRequestModel loginByNormalUser = new PostRequestModel();
        loginByNormalUser.email_id = email_id;
        loginByNormalUser.password = password;
        executePostTypeWebApi("login", loginByNormalUser, true);
    }

    @Override
    public void callSignUPApi(PostRequestModel postRequestModel) {
        executePostTypeWebApi("signup", postRequestModel, true);
    }

    @Override
    public void callSendDeviceTokenApi() {

        // With no stored token the activity is asked to fetch one; mContext must be a BaseActivity
        // here or the cast throws ClassCastException. The request below is built straight away
        // from whatever token is stored at that moment.
        if (getUserPref().getDeviceToken() == null || getUserPref().getDeviceToken().isEmpty()) {
            ((BaseActivity) mContext).getFcmDeviceToken("empty_before_login");
        }

        PostRequestModel sendDeviceToken = new PostRequestModel();
        // This path sends no old token and is_logout as false.
        sendDeviceToken.old_device_token = null;
        sendDeviceToken.device_token = getUserPref().getDeviceToken();
        sendDeviceToken.device_type = getUserPref().getDeviceType();
        sendDeviceToken.os_version = getUserPref().getDeviceOs();
        try {
            // If the package lookup fails, app_version stays unset and the request is still sent.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sendDeviceToken.app_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sendDeviceToken.is_logout = false;
        executePostTypeWebApi("senddevicetoken", sendDeviceToken, true);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponse, String apiName) {
        switch (apiName) {
            case "login":
            case "signup":
                // The profile has to be stored before the token call, because the senddevicetoken
                // success reads userDetail back from the preferences.
                parseLoginResponse(serverResponse);
                callSendDeviceTokenApi();
                break;
            case "senddevicetoken":
                UserDetail userDetail = getUserPref().userProfile.userDetail;
                mLoginView.setLanguagePreference();
                // Invited users go to email verification with their email and location name; every
                // other user goes to the configure screen.
                if (userDetail.isInvited) {
                    mLoginView.navigateToSignUpEmailVerificationScreen(userDetail.getEmailId(), userDetail.locationName);
                } else {
                    mLoginView.navigateToConfigureScreen();
                }
                break;
        }
    }

    @Override
    public void parseLoginResponse(ServerResponce serverResponce) {
        UserProfile userProfile;
        try {
            // Any exception while parsing or storing is caught and only logged, so the token call
            // that follows still runs with whatever was stored before the failure.
            userProfile = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, UserProfile.class);
            getUserPref().userProfile = userProfile;
            getUserPref().setNonEmergencySettings(mContext, userProfile, getUserPref());
            UserDetail userDetail = getUserPref().userProfile.userDetail;
            getUserPref().publicLocationsCount = getUserPref().userProfile.locationsCount;

            HashSet<String> geofenceLocations = new HashSet<>();
            // Collects the ids of geofence locations, and the set drops duplicate ids. The stored
            // set is replaced only when at least one geofence exists, so a profile with none keeps
            // the earlier value.
            if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
                for (int i = 0; i < userDetail.locationProfileRes.size(); i++) {
                    if (userDetail.locationProfileRes.get(i).isGeofence()) {
                        geofenceLocations.add(userDetail.locationProfileRes.get(i).getLocationOrOrganizationId());
                    }
                }
                if (geofenceLocations.size() > 0) {
                    getUserPref().geofenceLocations = geofenceLocations;
                }
            }

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("REMOVED_LOCATION_CALLBACK", false);
            JUser jUser = getUserPref();
            // The user counts as an organisation user when organizationsRes is non-null and has at
            // least one entry.
            jUser.setOrgUser(mContext, (userProfile.userDetail.organizationsRes != null && userProfile.userDetail.organizationsRes.size() > 0), jUser);
        } catch (Exception exception) {
            showLog("", exception.getMessage());
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel mDialogModel) {
        super.onPositiveAlertDialogRespond(tag, mDialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel mDialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel mDialogModel) {

    }

    @Override
    public void handelSpecificWebApiResponse(String apiName, ServerResponce serverResponse) {
        // Only an invalid name profile is acted on here; other specific responses are ignored.
        if (serverResponse.isNameProfileInvalid()) {
            mLoginView.toggleMainScreenContent();
        }
    }
}
