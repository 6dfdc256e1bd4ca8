/*
 * Presenter for sign-up. It validates the form, posts "signup", and parses the returned profile
 * into user prefs: non-emergency settings, the location count, geofenced location ids, the
 * org-user flag and two geofence preference flags. It then posts "senddevicetoken". When that
 * second call succeeds, it sets the language and sends invited users to email verification and
 * everyone else to configuration. The device token handler reads the profile that the sign-up step
 * stored, so the two calls depend on this order.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.BaseActivity;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.SignUpContract;
import com.ad.saferwatch.enums.ErrorMessageType;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Validate;
import com.ad.saferwatch.webservice.APIClient;

import java.util.HashSet;

public class SignUPPresenterImpl extends BaseMvpPresenter implements SignUpContract.SignUpPresenter
        , WebApiResultListener, AlertDialogListener {
    private SignUpContract.SignUpView mSignUPView;
    private Context mContext;

    public SignUPPresenterImpl(Context context, SignUpContract.SignUpView mView) {
        super(context);
        this.mContext = context;
        this.mSignUPView = mView;
        mSignUPView.initView();
        mSignUPView.setScreenHeaderTitle(mContext.getResources().getString(R.string.btn_signup_text).toUpperCase());

        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    /**
     * This constructor uses the given JUser and skips view init, the title and dialog listener
     * registration, so dialog answers are not routed to this presenter.
     */
    public SignUPPresenterImpl(Context context, JUser mUserPref, SignUpContract.SignUpView mView) {
        super(context, mUserPref);
        this.mContext = context;
        this.mSignUPView = mView;
        setWebApiResultListener(this);
    }

    @Override
    public void callSignUPApi(PostRequestModel postRequestModel) {
        executePostTypeWebApi("signup", postRequestModel, true);
    }

    @Override
    public void parseSignUpResponse(ServerResponce responce) {
        // The parsed profile replaces the one in user prefs, and every later step in this method
        // reads from it.
        getUserPref().userProfile = APIClient.getGsonAsConvert().fromJson(responce.jsonString, UserProfile.class);
        getUserPref().setNonEmergencySettings(mContext, getUserPref().userProfile, getUserPref());
        UserDetail userDetail = getUserPref().userProfile.userDetail;

        // Save counter value in user preferences
        getUserPref().publicLocationsCount = getUserPref().userProfile.locationsCount;


        // Ids of geofenced locations are collected in a set, so repeats collapse; for example,
        // three locations, two of them geofenced with the same id, give a set of one. The stored
        // set is replaced only when at least one id is found.
        HashSet<String> geofenceLocationHashSet = new HashSet<>();

        if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
            for (LocationProfileRes locationsAndOrEventsRes : userDetail.locationProfileRes) {
                if (locationsAndOrEventsRes.isGeofence()) {
                    geofenceLocationHashSet.add(locationsAndOrEventsRes.getLocationOrOrganizationId());
                }
            }

            if (geofenceLocationHashSet.size() > 0) {
                getUserPref().geofenceLocations = geofenceLocationHashSet;
            }
        }

        // The user counts as an org user only when the organization list is non-null and
        // non-empty.
        getUserPref().setOrgUser(mContext, userDetail.organizationsRes != null
                && userDetail.organizationsRes.size() > 0, getUserPref());

        SharedPrefUtility.getInstance(mContext).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
        SharedPrefUtility.getInstance(mContext).putPreferenceValue("REMOVED_LOCATION_CALLBACK", false);
    }

    @Override
    public void callSendDeviceTokenApi() {
        // When the token is null or empty, mContext is cast to BaseActivity to request an FCM
        // token, so this presenter must be built with a BaseActivity context or the cast throws.
        if (getUserPref().getDeviceToken() == null || getUserPref().getDeviceToken().isEmpty())
            ((BaseActivity) mContext).getFcmDeviceToken("empty_before_login");


        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.old_device_token = null;
        postRequestModel.device_token = getUserPref().getDeviceToken();
        postRequestModel.device_type = getUserPref().getDeviceType();
        postRequestModel.os_version = getUserPref().getDeviceOs();

        // If the package lookup fails, app_version is left unset and the request is still sent.
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            postRequestModel.app_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        postRequestModel.is_logout = false;
        executePostTypeWebApi("senddevicetoken", postRequestModel, true);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String callername) {
        switch (callername) {
            case "signup":
                parseSignUpResponse(serverResponce);
                callSendDeviceTokenApi();
                break;

            case "senddevicetoken":

                // The profile stored by parseSignUpResponse during the "signup" step supplies the
                // invite flag, the email and the location name used here.
                UserDetail userDetail = getUserPref().userProfile.userDetail;

                mSignUPView.setLanguagePreference();

                if (userDetail.isInvited)

                {
                    mSignUPView.navigateToSignUpEmailVerificationScreen(userDetail.getEmailId(), userDetail.locationName);
                } else

                {
                    mSignUPView.navigateToConfigureScreen();
                }
                break;
        }
    }

    @Override
    public boolean validateSignUpFields(String firstName, String lastName, String email, String password) {
        if (firstName.isEmpty()) {
            mSignUPView.showErrorMessage(ErrorMessageType.EMPTY_FIRST_NAME);
        } else if (lastName.isEmpty()) {
            mSignUPView.showErrorMessage(ErrorMessageType.EMPTY_LAST_NAME);
        } else if (firstName.length() <= 1) {
            mSignUPView.showErrorMessage(ErrorMessageType.MIN_FIRST_NAME);
        } else if (lastName.length() <= 1) {
            mSignUPView.showErrorMessage(ErrorMessageType.MIN_LAST_NAME);
        } else if (email.isEmpty()) {
            mSignUPView.showErrorMessage(ErrorMessageType.EMPTY_EMAIL);
        } else if (password.isEmpty()) {
            mSignUPView.showErrorMessage(ErrorMessageType.EMPTY_PASSWORD);
        } else if (!Validate.isEmailValid(email)) {
            mSignUPView.showErrorMessage(ErrorMessageType.INVALID_EMAIL);
        } else if (password.length() < 7) {
            mSignUPView.showErrorMessage(ErrorMessageType.MIN_PASSWORD);
        } else {
            mSignUPView.hideKeyboard();
            mSignUPView.hideErrorMessageView();
            return true;
        }
        return false;
    }

    @Override
    public void onPositiveAlertDialogRespond(String requestIdentifier, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(requestIdentifier, dialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String requestIdentifier, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String requestIdentifier, DialogModel dialogModel) {

    }

    @Override
    public void handelSpecificWebApiResponse(String callerName, ServerResponce serverResponce) {
        // Only a response that reports the name profile as invalid changes the view, by toggling
        // the main screen content.
        if (serverResponce.isNameProfileInvalid())
            mSignUPView.toggleMainScreenContent();
    }

}
