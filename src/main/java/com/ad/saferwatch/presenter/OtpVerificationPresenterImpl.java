/*
 * Runs the one-time code step of phone sign-up. It checks that an entered code has six characters,
 * posts it to the "verifyconfirmationcode" web API, and can ask the "signupphone" API to send the
 * code again. Both calls answer through onWebApiSuccessResponse, because the constructor registers
 * the presenter as the base class's web-API listener. On a successful verification the returned
 * profile is saved with profileStatus 1 and the pin-number screen is stored as the next screen
 * before the view navigates there. Only the two-argument constructor also registers the dialog
 * listener and asks the view for its bundle data and initial setup.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.widget.Toast;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.OtpVerificationContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;

public class OtpVerificationPresenterImpl extends BaseMvpPresenter implements OtpVerificationContract.OtpVerificationPresenter,
        WebApiResultListener, AlertDialogListener {
    private OtpVerificationContract.OtpVerificationView mOtpVerificationView;
    private Context context;

    /**
     * The listeners are registered first, and the view reads its bundle data before initView is
     * called.
     */
    public OtpVerificationPresenterImpl(Context c, OtpVerificationContract.OtpVerificationView mOtpVerificationView) {
        super(c);
        this.context = c;
        this.mOtpVerificationView = mOtpVerificationView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mOtpVerificationView.getBundleData();
        mOtpVerificationView.initView();
    }

    /**
     * Unlike the other constructor, this one registers no dialog listener and leaves the view
     * uninitialised.
     */
    public OtpVerificationPresenterImpl(Context context, JUser mUser, OtpVerificationContract.OtpVerificationView mOtpVerificationView) {
        super(context, mUser);
        this.context = context;
        this.mOtpVerificationView = mOtpVerificationView;
        setWebApiResultListener(this);

    }

    /**
     * This method will get called when particular server work is successfully done
     *
     * @param responce
     * @param webServicesName
     */
    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String webServicesName) {
        // Only these two service names are handled, and any other name is ignored. A resend only
        // shows a toast; the response body is not checked.
        if (webServicesName.equals("signupphone")) {
            Toast.makeText(context, "" + context.getResources().getString(R.string.status_code_otp_200), Toast.LENGTH_SHORT).show();
        } else if (webServicesName.equals("verifyconfirmationcode")) {
            if (responce != null && responce.isSuccess()) {
                // The profile is saved from the response JSON first, then read back and changed,
                // so the stored copy ends up with profileStatus 1.
                saveUserPref(responce.jsonString);
                getUserPref().userProfile.userDetail.profileStatus = 1;
                getUserPref().save(context, getUserPref());
                // The next screen is stored before navigating, so the pin-number screen is
                // recorded as the current step.
                SharedPrefUtility.getInstance(context).putPreferenceValue("NAVIGATION_SCREEN_NAME", "PINNUMBERSCREEN");
                mOtpVerificationView.navigateOnPinNumberScreen();
            } else if (responce != null) {
                // The server status code goes to the view; -1 below stands for a missing response.
                mOtpVerificationView.onOtpVerificationFailed(responce.getStatusCode());
            } else {
                mOtpVerificationView.onOtpVerificationFailed(-1);
            }
        }
    }

    @Override
    public void validateOTP(String otp) {
        // Only a code of exactly six characters reaches the view. For example, "12345" or
        // "1234567" produces no callback at all, not even a failure.
        if (otp.length() == 6) {
            mOtpVerificationView.onOtpValidationSuccess(otp);
        }
    }

    @Override
    public void callCodeVerificationApi(PostRequestModel mPostRequestModel) {
        executePostTypeWebApi("verifyconfirmationcode", mPostRequestModel, true);

    }

    @Override
    public void callReSendOtpApi(PostRequestModel mPostRequestModel) {
        executePostTypeWebApi("signupphone", mPostRequestModel, true);
    }

    @Override
    public void onNegativeAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
    }

    @Override
    public void onPositiveAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(alertDialogType, dialogModel);
    }

    @Override
    public void onNeutralAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
    }
}
