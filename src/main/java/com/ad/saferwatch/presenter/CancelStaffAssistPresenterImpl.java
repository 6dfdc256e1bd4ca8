/*
 * Cancels the active staff-assist emergency on the server after the user enters a PIN, then sends
 * the user on to give a reason for the cancellation. cancelStaffAssistOnServer builds a
 * "cancelemergency" request from the stored intel id, the current location and the PIN. The
 * success callback marks the reason as not yet given and opens the reason screen. The response
 * hook and the network-error hook clear the entered number when the cancel is not accepted. A
 * "Location" dialog's positive button opens the app's system settings page.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.CancelStaffAssistContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;

public class CancelStaffAssistPresenterImpl extends BaseMvpPresenter implements CancelStaffAssistContract.CancelStaffAssistPresenter, WebApiResultListener, AlertDialogListener {
    private Context context;
    private CancelStaffAssistContract.CancelStaffAssistView mCancelStaffAssistView;
    /**
     * Location attached to the cancel request; it stays null until set, and then an empty location
     * object is sent.
     */
    private CurrentLocationDetail currentLocationDetail;

    public CurrentLocationDetail getCurrentLocationDetail() {
        return currentLocationDetail;
    }

    public void setCurrentLocationDetail(CurrentLocationDetail currentLocationDetail) {
        this.currentLocationDetail = currentLocationDetail;
    }

    /**
     * Constructor init
     *
     * @param context
     * @param mCancelStaffAssistView
     */
    public CancelStaffAssistPresenterImpl(Context context, CancelStaffAssistContract.CancelStaffAssistView mCancelStaffAssistView) {
        super(context);
        this.context = context;
        this.mCancelStaffAssistView = mCancelStaffAssistView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        // The view is asked to set itself up inside the constructor, so it must be able to
        // initialise before the presenter reference is assigned on its side.
        mCancelStaffAssistView.initView();
    }

    @Override
    public void cancelStaffAssistOnServer(String userPin) {
        SubmitTipsterModel submitTipsterRequest = new SubmitTipsterModel();
        submitTipsterRequest.intel_id = getUserPref().getStaffAssistIntelId();
        // The location is converted at send time, so the latest value given to
        // setCurrentLocationDetail is the one used.
        submitTipsterRequest.submitter_location = prepareSubmitterOrIncidentLocation(getCurrentLocationDetail());
        submitTipsterRequest.userPin = userPin;
        // The response arrives later through onWebApiSuccessResponse or
        // handelSpecificWebApiResponse under the same "cancelemergency" name.
        executePostTypeWebApi("cancelemergency", submitTipsterRequest, true);
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialog) {
        // Only the "Location" tag reacts here; positive answers with any other tag are ignored.
        if (TextUtils.equals(tag, "Location")) {
            // take user to Setting.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // A Context that is not an Activity can start an activity only with
            // FLAG_ACTIVITY_NEW_TASK, so the flag is set whatever kind of context was given.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialog) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialog) {

    }

    @Override
    public void handelSpecificWebApiResponse(String apiName, ServerResponce serverResponce) {
        // An emergency the server reports as already cancelled takes priority; only a response
        // that is neither cancelled nor successful clears the input.
        if (serverResponce.isEmergencyCanceled()) {
            performActionOnEmergencyCanceled();
        } else if (!serverResponce.isSuccess()) {
            mCancelStaffAssistView.setTextWatcherNumber("");
        }
    }

    @Override
    protected void onHttpOrNetworkError(String apiName) {
        // Clearing the number on a network failure makes the user enter the PIN again before
        // retrying.
        mCancelStaffAssistView.setTextWatcherNumber("");
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce jResponse, String apiName) {
        switch (apiName) {
            case "cancelemergency":
                // Resetting this flag to false records that a reason is still owed for this
                // cancellation; the reason presenter sets it back to true.
                SharedPrefUtility.getInstance(context).putPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN", false);
                performActionOnStaffAssistCanceled();
                // The reason screen needs the intel id, which stays stored in user preferences
                // until the reason presenter clears it.
                mCancelStaffAssistView.navigateToCancelStaffAssistReason();
                break;
        }
    }

    /*
  method for prepare submit tipster location request parameter
   */
    @Override
    public UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail currentLocationDetail) {
        UserGeofence userGeofence = new UserGeofence();
        // With no location, an empty UserGeofence is returned, so callers never get null.
        if (currentLocationDetail == null) {
            return userGeofence;
        }
        String addressFormat = currentLocationDetail.address;
        // The country name is passed along with the address so it can be taken out of the address
        // text, since the country is also sent in its own field.
        addressFormat = Utility.removeCountryFromaddress(addressFormat, currentLocationDetail.country);
        userGeofence.setAddress(addressFormat);
        userGeofence.setLatitude(currentLocationDetail.getCurrentLatitude());
        userGeofence.setLongitude(currentLocationDetail.getCurrrentLongitude());
        userGeofence.setCity(currentLocationDetail.city);
        // The postal code is sent in the pin field.
        userGeofence.setPin(currentLocationDetail.postalCode);
        userGeofence.setCountry(currentLocationDetail.country);
        userGeofence.setState(currentLocationDetail.state);

        return userGeofence;
    }
}
