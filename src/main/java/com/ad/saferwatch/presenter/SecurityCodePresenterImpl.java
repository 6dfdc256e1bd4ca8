/*
 * Presenter for the security code screen. It asks the server to reset the PIN through a chosen
 * channel and remembers that channel in resetType. When the "resetpin" call succeeds, it uses that
 * field to pick an email or a phone dialog. Positive dialog answers come back through
 * onPositiveAlertDialogRespond, which either starts a phone reset or closes the screen. The
 * constructor registers this object as both the web result listener and the dialog listener, so
 * those callbacks reach it.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.SecurityCodeContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public class SecurityCodePresenterImpl extends BaseMvpPresenter implements SecurityCodeContract.SecurityCodePresenter,
        AlertDialogListener, WebApiResultListener {

    private Context context;
    private SecurityCodeContract.SecurityCodeView mSecurityCodeView;
    /**
     * Channel of the latest reset request, read by onWebApiSuccessResponse to choose the dialog
     * text; while it is empty or any value other than "email" or "phone", a successful reset shows
     * no dialog.
     */
    private String resetType="";

    public SecurityCodePresenterImpl(Context context, SecurityCodeContract.SecurityCodeView mSecurityCodeView) {
        super(context);
        this.context = context;
        this.mSecurityCodeView = mSecurityCodeView;
        mSecurityCodeView.initView();
        mSecurityCodeView.setScreenTitle(context.getResources().getString(R.string.tv_toolbar_security));
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    @Override
    public void resetPinOnServer(String type) {
        resetType=type;
        PostRequestModel ps=new PostRequestModel();
        ps.reset_type=type;
        // The caller name "resetpin" must match the string tested in onWebApiSuccessResponse, or
        // the success dialog is never shown.
        executePostTypeWebApi("resetpin",ps,true);
    }

    @Override
    public void onPositiveAlertDialogRespond(String callerName, DialogModel model) {
        super.onPositiveAlertDialogRespond(callerName, model);
        // A callerName equal to the tv_security_msg_phone text starts a phone reset; one equal to
        // txt_reset_security_code_phone, or any other name, closes the screen.
        if(callerName.equals(context.getResources().getString(R.string.tv_security_msg_phone)))
        {
            resetType="phone";
            resetPinOnServer("phone");
        }
        else if(callerName.equals(context.getResources().getString(R.string.txt_reset_security_code_phone)))
        {
            mSecurityCodeView.finishActivity();
        }
        else {
            mSecurityCodeView.finishActivity();
        }
    }

    @Override
    public void onNegativeAlertDialogRespond(String callerName, DialogModel model) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String callerName, DialogModel model) {

    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String callerName) {
        if(callerName.equals("resetpin"))
        {
            // The email message is built as tv_security_msg, a space, the profile's email id,
            // ".\n" and tv_merge_code, so a user profile with its detail must already be loaded in
            // user prefs.
            if(resetType.equals("email"))
                showAlertDialog(context.getResources().getString(R.string.tv_security_email_dialog)
                        ,context.getResources().getString(R.string.tv_security_msg)+" "+getUserPref().userProfile.userDetail.getEmailId()+".\n"+context.getResources().getString(R.string.tv_merge_code),context.getResources().getString(R.string.btnok),false,null);
            else if(resetType.equals("phone")) {
                showAlertDialog(context.getResources().getString(R.string.txt_saferwatch),context.getResources().getString(R.string.txt_reset_security_code_phone),context.getResources().getString(R.string.btnok),false,null);
            }
        }
    }
}
