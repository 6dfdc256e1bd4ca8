/*
 * Presenter for the cancel-emergency screen. It sends the user's PIN, the stored emergency intel
 * id and the current location to the server under cancelemergency, then reacts to the outcome. On
 * success it marks that no cancel reason has been given yet, runs the base class's cancel actions
 * and opens the reason screen. A reply saying the emergency is already canceled runs the same
 * cancel actions, while a failed reply or a network error clears the PIN entry. The caller sets
 * the current location beforehand, and it may be null.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.CancelEmergencyContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;

public class CancelEmergencyPresenterImpl extends BaseMvpPresenter implements CancelEmergencyContract.CancelEmergencyPresenter, WebApiResultListener, AlertDialogListener {


    private Context context;
    private CancelEmergencyContract.CancelEmergencyView mCancelEmergencyView;
    /**
     * Set by the caller before cancelEmergencyOnServer; if it is left null, the request carries an
     * empty location object.
     */
    private CurrentLocationDetail currentLocationDetail;

    public CurrentLocationDetail getCurrentLocationDetail() {
        return currentLocationDetail;
    }

    public void setCurrentLocationDetail(CurrentLocationDetail currentLocationDetail) {
        this.currentLocationDetail = currentLocationDetail;
    }


    public CancelEmergencyPresenterImpl(Context context, CancelEmergencyContract.CancelEmergencyView mCancelEmergencyView) {
        super(context);
        this.context = context;
        this.mCancelEmergencyView = mCancelEmergencyView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mCancelEmergencyView.initView();
    }

    /**
     * call api to cancel emergency request on server via intelid
     *
     * @param userPin
     */
    @Override
    public void cancelEmergencyOnServer(String userPin) {

        SubmitTipsterModel submitTipster = new SubmitTipsterModel();
        // The intel id comes from the saved user preferences, so this call relies on an emergency
        // id having been stored earlier.
        submitTipster.intel_id = getUserPref().getEmergencyIntelId();
        submitTipster.submitter_location = prepareSubmitterOrIncidentLocation(getCurrentLocationDetail());
        submitTipster.userPin = userPin;
        executePostTypeWebApi("cancelemergency", submitTipster, true);

    }

    @Override
    public void onPositiveAlertDialogRespond(String strTag, DialogModel dialogModel) {

        if (TextUtils.equals(strTag, "Location")) {
            // A positive answer to the dialog tagged Location opens the system app-details page
            // for this package, where the user can change permissions; all other tags are ignored.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, and this context is not known to be one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }


    @Override
    public void handelSpecificWebApiResponse(String strMethodName, ServerResponce mServerResponce) {

        // The canceled check comes first, so a reply reporting the emergency as already canceled
        // is handled like a completed cancel even when it is not marked a success.
        if (mServerResponce.isEmergencyCanceled()) {

            performActionOnEmergencyCanceled();

        } else if (!mServerResponce.isSuccess()) {
            // Clearing the entry makes the user type the PIN again after a rejected attempt.
            mCancelEmergencyView.setTextWatcherNumber("");

        }
    }

    @Override
    protected void onHttpOrNetworkError(String strMethodName) {
        mCancelEmergencyView.setTextWatcherNumber("");
    }

    /**
     * on success response of cancel emergency api, mark the cancel reason as not yet given,
     * perform the cancel actions and open the cancel reason screen
     *
     * @param responce
     * @param strMethodName
     */
    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String strMethodName) {
        if (strMethodName.equals("cancelemergency")) {
            // Until the reason screen submits one, the stored state shows that no reason has been
            // sent for this cancel.
            SharedPrefUtility.getInstance(context).putPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN", false);
            performActionOnEmergencyCanceled();
            mCancelEmergencyView.navigateToCancelEmergencyReason();

        }
    }

    @Override
    public UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail currentLoc) {

        UserGeofence submitterOrIncidentLocation = new UserGeofence();
        // A null location yields an empty UserGeofence rather than null, so the request always
        // carries a location object.
        if (currentLoc == null) {
            return submitterOrIncidentLocation;
        }

        // The country is removed from the street address because it is also sent in its own
        // country field.
        submitterOrIncidentLocation.setAddress(Utility.removeCountryFromaddress(currentLoc.address, currentLoc.country));
        submitterOrIncidentLocation.setLatitude(currentLoc.getCurrentLatitude());
        submitterOrIncidentLocation.setLongitude(currentLoc.getCurrrentLongitude());
        submitterOrIncidentLocation.setCity(currentLoc.city);
        submitterOrIncidentLocation.setPin(currentLoc.postalCode);
        submitterOrIncidentLocation.setCountry(currentLoc.country);
        submitterOrIncidentLocation.setState(currentLoc.state);
        return submitterOrIncidentLocation;
    }


    @Override
    public void onNegativeAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }
}
