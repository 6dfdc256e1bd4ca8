/*
 * Presenter for the location-permission screen. It registers itself for the base presenter's web
 * and dialog callbacks and sets up its view when created. Apart from the positive dialog answer,
 * which is passed on to the base class, every callback it implements does nothing.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.AccessLocationPermissionContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public class AccessLocationPermissionPresenterImpl extends BaseMvpPresenter implements AccessLocationPermissionContract.AccessLocationPermissionPresenter, WebApiResultListener, AlertDialogListener {

    private Context context;
    private AccessLocationPermissionContract.AccessLocationPermissionView mAccessLocationPermissionView;

    /**
     * Registers this object as both the web-result listener and the dialog listener before asking
     * the view to initialize, so any dialog or API call the view starts while setting up already
     * reports back here.
     */
    public AccessLocationPermissionPresenterImpl(Context context, AccessLocationPermissionContract.AccessLocationPermissionView mAccessLocationPermissionView) {
        super(context);
        this.context = context;
        this.mAccessLocationPermissionView = mAccessLocationPermissionView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mAccessLocationPermissionView.initView();
    }


    @Override
    public void onPositiveAlertDialogRespond(String strTag, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(strTag, dialogModel);
    }

    /**
     * The negative, neutral and web-success callbacks are empty, so those events have no effect on
     * this screen.
     */
    @Override
    public void onNegativeAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String strMethodName) {

    }
}
