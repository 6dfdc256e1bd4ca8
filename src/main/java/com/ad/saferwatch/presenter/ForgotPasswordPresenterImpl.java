/*
 * Handles the forgot-password screen. hasValidEmail checks the address and reports the outcome to
 * the view. callForgotPasswordApi posts it as "forgotpassword", and a success shows an alert. When
 * the user confirms the alert whose name equals the reset_password_message string, the view is
 * told the link was sent.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.ForgotPasswordContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Validate;

public class ForgotPasswordPresenterImpl extends BaseMvpPresenter implements ForgotPasswordContract.ForgotPasswordPresenter, WebApiResultListener, AlertDialogListener {
    private ForgotPasswordContract.ForgotPasswordView mForgotPasswordView;
    private Context mContext;

    /**
     * Initialises the view and its header title before registering as web and dialog listener.
     */
    public ForgotPasswordPresenterImpl(Context context, ForgotPasswordContract.ForgotPasswordView forgotPasswordView) {
        super(context);
        this.mContext = context;
        this.mForgotPasswordView = forgotPasswordView;
        this.mForgotPasswordView.initView();
        this.mForgotPasswordView.setScreenHeaderTitle();
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    /**
     * Passes the given user to the base presenter and, unlike the other constructor, does not call
     * initView or setScreenHeaderTitle.
     */
    public ForgotPasswordPresenterImpl(Context context, JUser user, ForgotPasswordContract.ForgotPasswordView forgotPasswordView) {
        super(context, user);
        this.mContext = context;
        this.mForgotPasswordView = forgotPasswordView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);

    }

    @Override
    public void callForgotPasswordApi(String mEmail) {
        PostRequestModel forgotPasswordReq = new PostRequestModel();
        forgotPasswordReq.email_id = mEmail;
        executePostTypeWebApi("forgotpassword", forgotPasswordReq, true);
    }

    @Override
    public boolean hasValidEmail(String emailAddress) {
        boolean isValid = false;
        if (emailAddress.isEmpty()) {
            mForgotPasswordView.onEmptyEmail();
        } else if (!Validate.isEmailValid(emailAddress)) {
            mForgotPasswordView.onInValidEmail();
        } else {
            mForgotPasswordView.onValidEmail();
            isValid = true;
        }

        return isValid;
    }


    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String calledService) {
        if (calledService.equals("forgotpassword")) {
            // Only the "forgotpassword" reply shows the alert; any other service name is ignored.
            mForgotPasswordView.showAlertDialog();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogName, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(dialogName, dialogModel);
        // The dialog is identified by comparing its name with the localized string resource, so
        // the name used when showing it must match that text.
        if (dialogName.equals(mContext.getResources().getString(R.string.reset_password_message))) {
            mForgotPasswordView.onSuccessPasswordLinkSend();
        }
    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogName, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogName, DialogModel dialogModel) {
    }

    /**
     * Failures reported here cause no action on this screen.
     */
    @Override
    public void onAPIFailure(Object info) {

    }
}
