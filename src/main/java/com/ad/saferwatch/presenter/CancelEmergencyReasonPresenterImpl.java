/*
 * Presenter for the screen where the user explains why an emergency, or a live-video emergency,
 * was canceled. The view supplies the typed reason through setEmergencyCancelReason and then calls
 * validateData or validateAndSubmitLiveVideoReason. These post the reason with the saved emergency
 * intel id under cancelemergencyreason or submitlivevideocancelreason. Every handled outcome,
 * server reply or network error, ends the same way: the intel id is cleared, the matching
 * reason-given flag is set, the admin flag is reset and the view goes to the dashboard. The
 * constructor does not initialize the view; intialize must be called for that.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.CancelEmergencyReasonContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.SharedPrefUtility;

public class CancelEmergencyReasonPresenterImpl extends BaseMvpPresenter implements CancelEmergencyReasonContract.CancelEmergencyPresenter, WebApiResultListener, AlertDialogListener {

    private Context mContext;
    /**
     * Starts empty, so submitting before the view sets a reason shows the input error. It must not
     * be set to null, because both validation methods call isEmpty on it.
     */
    private String emergencyCancelReason = "";

    private CancelEmergencyReasonContract.CancelEmergencyReasonView mCancelEmergencyReasonView;


    public CancelEmergencyReasonPresenterImpl(Context context, CancelEmergencyReasonContract.CancelEmergencyReasonView view) {
        super(context);
        this.mContext = context;
        this.mCancelEmergencyReasonView = view;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    public void setEmergencyCancelReason(String emergencyCancelReason) {
        this.emergencyCancelReason = emergencyCancelReason;
    }

    /**
     * set view of cancel emergency reason screen
     */
    @Override
    public void intialize() {

        mCancelEmergencyReasonView.initView();
    }


    /**
     * perform actions according to response method:
     * store the given reason against the emergency intel id, reset the intel id,
     * mark the reason as given and navigate to the dashboard
     *
     * @param strMethodName
     * @param mServerResponce
     */
    @Override
    public void handelSpecificWebApiResponse(String strMethodName, ServerResponce mServerResponce) {

        if (strMethodName.equals("cancelemergencyreason")) {

            // The reason is stored under the intel id before that id is cleared; reversing these
            // steps would file it under the cleared value.
            getUserPref().setEmergencyCancelReasonMap(getUserPref().getEmergencyIntelId(), emergencyCancelReason);

            getUserPref().setEmergencyIntelId("");
            // Writes the updated user preferences back through the context so that the cleared id
            // and the stored reason are kept.
            getUserPref().save(mContext, getUserPref());

            // Resets the admin flag and sets the reason-given flag, the reverse of the state the
            // cancel screen stores before opening this screen.
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN_BY_ADMIN", false);

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN", true);

            mCancelEmergencyReasonView.navigateToDashboard();
        } else if (strMethodName.equals("submitlivevideocancelreason")) {
            // The live-video branch mirrors the one above, but it records the reason in a separate
            // video map and uses the VIDEO_ preference keys.
            getUserPref().setVideoEmergencyCancelReasonMap(getUserPref().getEmergencyIntelId(), emergencyCancelReason);

            getUserPref().setEmergencyIntelId("");
            getUserPref().save(mContext, getUserPref());

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN", false);

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN", true);

            mCancelEmergencyReasonView.navigateToDashboard();
        }

    }


    @Override
    protected void onHttpOrNetworkError(String methodType) {
        // A network or HTTP failure is handled exactly like a server reply here: the reason is
        // still kept locally against the intel id and the user still reaches the dashboard, so a
        // lost connection does not hold them on this screen.
        if (methodType.equals(("cancelemergencyreason"))) {
            getUserPref().setEmergencyCancelReasonMap(getUserPref().getEmergencyIntelId(), emergencyCancelReason);
            getUserPref().setEmergencyIntelId("");
            getUserPref().save(mContext, getUserPref());

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN_BY_ADMIN", false);

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN", true);

            mCancelEmergencyReasonView.navigateToDashboard();
        } else if (methodType.equals(("submitlivevideocancelreason"))) {
            getUserPref().setVideoEmergencyCancelReasonMap(getUserPref().getEmergencyIntelId(), emergencyCancelReason);

            getUserPref().setEmergencyIntelId("");
            getUserPref().save(mContext, getUserPref());

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN", false);

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN", true);

            mCancelEmergencyReasonView.navigateToDashboard();
        }
    }

    /**
     * if reason is empty the show error , else call api to submit the cancel emergency reason
     */
    @Override
    public void validateData() {
        // Only the empty string is rejected; a reason made only of spaces passes and is sent.
        if (emergencyCancelReason.isEmpty()) {
            mCancelEmergencyReasonView.showError(mContext.getResources().getString(R.string.please_provide_some_input));
        } else {
            callCancelEmergencyReasonApi();
        }
    }


    @Override
    public void validateAndSubmitLiveVideoReason() {

        if (emergencyCancelReason.isEmpty()) {
            mCancelEmergencyReasonView.showError(mContext.getResources().getString(R.string.please_provide_some_input));
        } else {
            // Uses the same check as validateData, but posts under submitlivevideocancelreason so
            // that the replies take the video branches.
            PostRequestModel postRequestModel = new PostRequestModel();
            postRequestModel.intel_id = getUserPref().getEmergencyIntelId();
            postRequestModel.cancellation_reason = emergencyCancelReason;
            executePostTypeWebApi("submitlivevideocancelreason", postRequestModel, true);
        }
    }

    /**
     * call cancel emergency reason api via reason method
     */
    @Override
    public void callCancelEmergencyReasonApi() {
        // Called by validateData after its empty check; calling it directly sends whatever reason
        // is set, even an empty one.
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.intel_id = getUserPref().getEmergencyIntelId();
        postRequestModel.cancellation_reason = emergencyCancelReason;
        executePostTypeWebApi("cancelemergencyreason", postRequestModel, true);
    }

    /**
     * on success response of api, set intelid empty, set cancel emergency reason given
     *
     * @param responce
     * @param strMethodName
     */
    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String strMethodName) {

        // Unlike handelSpecificWebApiResponse, this branch clears the intel id without recording
        // the reason in the map, although both react to the same method names.
        if (strMethodName.equals("cancelemergencyreason")) {
            getUserPref().setEmergencyIntelId("");
            getUserPref().save(mContext, getUserPref());

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN_BY_ADMIN", false);

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN", true);

            mCancelEmergencyReasonView.navigateToDashboard();
        } else if (strMethodName.equals("submitlivevideocancelreason")) {
            getUserPref().setEmergencyIntelId("");
            getUserPref().save(mContext, getUserPref());

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN", false);

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN", true);

            mCancelEmergencyReasonView.navigateToDashboard();
        }

    }

    @Override
    public void onNegativeAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }

    /**
     * All three dialog callbacks are empty; this screen reports its errors through the view's
     * showError instead.
     */
    @Override
    public void onPositiveAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }
}
