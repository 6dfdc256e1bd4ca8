/*
 * Collects and sends the reason a user gives for a staff-assist cancellation, then returns to the
 * dashboard. validateData checks the reason set through setStaffAssistCancelReason and, if it is
 * not empty, posts "cancelemergencyreason" with the stored intel id. Every completion path clears
 * the intel id, saves user preferences, marks the reason as given, clears the admin flag and
 * navigates to the dashboard. The specific-response hook and the network-error hook also record
 * the reason against the intel id. Because the intel id is read from preferences, it must still be
 * set when the request is built.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.CancelStaffAssistReasonContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.SharedPrefUtility;

public class CancelStaffAssistReasonPresenterImpl extends BaseMvpPresenter implements CancelStaffAssistReasonContract.CancelStaffAssistPresenter, WebApiResultListener, AlertDialogListener {
    /**
     * Starts empty, so validateData rejects a submit made before any reason is set.
     */
    private String staffAssistCancelReason = "";
    private Context mContext;
    private CancelStaffAssistReasonContract.CancelStaffAssistReasonView mCancelStaffAssistReasonView;


    public void setStaffAssistCancelReason(String reason) {
        this.staffAssistCancelReason = reason;
    }


    /**
     * Constructor init
     *
     * @param context
     * @param mStaffAssistReasonView
     */
    public CancelStaffAssistReasonPresenterImpl(Context context, CancelStaffAssistReasonContract.CancelStaffAssistReasonView mStaffAssistReasonView) {
        super(context);
        this.mContext = context;
        this.mCancelStaffAssistReasonView = mStaffAssistReasonView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    @Override
    public void intialize() {
        mCancelStaffAssistReasonView.initView();
    }

    @Override
    public void handelSpecificWebApiResponse(String apiName, ServerResponce responce) {
        if (apiName.equals("cancelemergencyreason")) {
            // The reason is stored under the intel id before the id is cleared on the next line;
            // reversing the two steps would store it under an empty key.
            getUserPref().setStaffAssistCancelReasonMap(getUserPref().getStaffAssistIntelId(), staffAssistCancelReason);
            getUserPref().setStaffAssistIntelId("");
            getUserPref().save(mContext, getUserPref());
            // The admin flag is set to false and the user flag to true, so whatever reads these
            // preferences sees that this user supplied the reason.
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN_BY_ADMIN", false);
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN", true);
            mCancelStaffAssistReasonView.navigateToDashboard();
        }
    }

    @Override
    protected void onHttpOrNetworkError(String apiName) {
        // A network failure is handled the same way as a response, so the user still reaches the
        // dashboard and the reason is kept locally.
        if (apiName.equals("cancelemergencyreason")) {
            getUserPref().setStaffAssistCancelReasonMap(getUserPref().getStaffAssistIntelId(), staffAssistCancelReason);
            getUserPref().setStaffAssistIntelId("");
            getUserPref().save(mContext, getUserPref());
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN_BY_ADMIN", false);
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN", true);
            mCancelStaffAssistReasonView.navigateToDashboard();
        }
    }

    /*
    Validate data over here is reason is given or not
     */
    @Override
    public void validateData() {

        // A reason that is only spaces is not empty and is sent as given.
        if (staffAssistCancelReason.isEmpty()) {
            mCancelStaffAssistReasonView.showError(mContext.getResources().getString(R.string.please_provide_some_input));

        } else {
            //Call Staff Assist Cancel Reason Api
            callCancelStaffAssistReasonApi();
        }

    }

    /**
     * Call Cancel Staff Assist Reason Api
     */
    @Override
    public void callCancelStaffAssistReasonApi() {
        PostRequestModel request = new PostRequestModel();
        request.intel_id = getUserPref().getStaffAssistIntelId();
        request.cancellation_reason = staffAssistCancelReason;
        // Results come back under "cancelemergencyreason", the name that every handler in this
        // class checks.
        executePostTypeWebApi("cancelemergencyreason", request, true);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String apiName) {
        if (apiName.equals("cancelemergencyreason")) {
            // delete intel id from userpref
            getUserPref().setStaffAssistIntelId("");
            getUserPref().save(mContext, getUserPref());
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN_BY_ADMIN", false);
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN", true);
            mCancelStaffAssistReasonView.navigateToDashboard();
        }
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialog) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialog) {
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialog) {
    }
}
