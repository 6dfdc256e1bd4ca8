/*
 * Asks the "resetpassword" web API to reset the password by email or by phone and reports the
 * result in a dialog. resetPasswordOnServer, and a positive answer on the phone security dialog,
 * both store the reset type before posting. That lets onWebApiSuccessResponse pick the matching
 * message. A positive answer on any other dialog closes the screen through the view.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.ResetPasswordContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public class ResetPasswordPresenterImpl extends BaseMvpPresenter implements ResetPasswordContract.ResetPasswordPresenter, AlertDialogListener, WebApiResultListener {
    private ResetPasswordContract.ResetPasswordView mResetPasswordView;
    private Context context;
    /**
     * Starts empty. The success handler shows a dialog only for "email" or "phone", so any other
     * value produces no message.
     */
    private String resetType = "";

    public ResetPasswordPresenterImpl(Context context, ResetPasswordContract.ResetPasswordView mResetPasswordView) {
        super(context);
        this.context = context;
        this.mResetPasswordView = mResetPasswordView;

        mResetPasswordView.initView();

        mResetPasswordView.setScreenTitle(context.getResources().getString(R.string.tv_toolbar_resetpwd));

        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialogModel) {
        // The base handling runs before the tag is compared with localized strings, so the tags
        // must match those string resources exactly.
        super.onPositiveAlertDialogRespond(tag,dialogModel);
        if (tag.equals(context.getResources().getString(R.string.tv_security_msg_phone))) {
            PostRequestModel mPostRequestModel = new PostRequestModel();
            // The type is set before the request so the success dialog uses the phone message.
            resetType = "phone";
            mPostRequestModel.reset_type = "phone";
            executePostTypeWebApi("resetpassword", mPostRequestModel, true);
        } else if (tag.equals(context.getResources().getString(R.string.tv_password_msg_phone))) {
            mResetPasswordView.finishActivity();
        }else {
            mResetPasswordView.finishActivity();
        }
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String webServicesName) {
        if (webServicesName.equals("resetpassword")) {
            if (resetType.equals("email")) {
                // The message is built as the reset text, a newline, the user's stored email
                // address, ". ", and the follow-up text.
                String message = context.getResources().getString(R.string.tv_password_msg) + "\n" + getUserPref().userProfile.userDetail.getEmailId() + ". " + context.getResources().getString(R.string.tv_merge_code);
                showAlertDialog(context.getResources().getString(R.string.tv_security_email_dialog), message,context.getResources().getString(R.string.btnok), false,null);
            } else if (resetType.equals("phone")) {
                showAlertDialog(context.getResources().getString(R.string.txt_saferwatch), context.getResources().getString(R.string.tv_password_msg_phone),context.getResources().getString(R.string.btnok), false,null);
            }
        }
    }

    @Override
    public void resetPasswordOnServer(String type) {
        // Stored before the request so the response handler knows which dialog to show.
        resetType = type;
        PostRequestModel mPostRequestModel = new PostRequestModel();
        mPostRequestModel.reset_type = type;
        executePostTypeWebApi("resetpassword", mPostRequestModel, true);
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialogModel) {
    }
}
