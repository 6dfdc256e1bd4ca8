/*
 * Sends the user's three emergency alert switches to the server as a "setemergencysettings" post
 * and redraws the view. The constructor sets up the view and calls updateUI before any request is
 * made. A success, a specific server response and an HTTP or network error each end with another
 * updateUI call, so the screen is redrawn whatever the outcome.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.EmergencySettingContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public class EmergencySettingPresenterImpl extends BaseMvpPresenter implements EmergencySettingContract.EmergencySettingPresenter, WebApiResultListener, AlertDialogListener {
    private Context context;
    private EmergencySettingContract.EmergencySettingView mEmergencySettingView;

    public EmergencySettingPresenterImpl(Context context, EmergencySettingContract.EmergencySettingView emergencySettingView) {
        super(context);
        this.context = context;
        mEmergencySettingView = emergencySettingView;
        mEmergencySettingView.initView();
        mEmergencySettingView.setScreenTitle(context.getResources().getString(R.string.txt_emergency_alerts));
        mEmergencySettingView.updateUI();
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    @Override
    public void updateEmergencySettingOnServer(int ringer_on, int contact_notification, int silent_mode) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.ringer_vibrate_on_silent = ringer_on;
        postRequestModel.notify_emergency_contacts = contact_notification;
        postRequestModel.silence = silent_mode;
        executePostTypeWebApi("setemergencysettings", postRequestModel, true);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String apiName) {
        if (apiName.equals("setemergencysettings")) {
            // The response body is saved as profile data before updateUI runs, so the redraw
            // happens after the new data is stored.
            saveGetProfileResponce(responce.jsonString);
            mEmergencySettingView.updateUI();
        }
    }


    @Override
    public void handelSpecificWebApiResponse(String requestTag, ServerResponce serverResponce) {
        // Only a redraw happens here, whatever the requestTag.
        mEmergencySettingView.updateUI();
    }

    @Override
    protected void onHttpOrNetworkError(String requestTag) {
        mEmergencySettingView.updateUI();
    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogId, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(dialogId, dialogModel);

    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogId, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogId, DialogModel dialogModel) {

    }
}
