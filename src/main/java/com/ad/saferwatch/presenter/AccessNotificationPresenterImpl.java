/*
 * Presenter for the notification-access screen. It registers for web and dialog callbacks,
 * initializes its view, and sends the user on to the join-locations screen whether they accept or
 * decline the dialog.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.AccessNotificationContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public class AccessNotificationPresenterImpl extends BaseMvpPresenter implements AccessNotificationContract.AccessNotificationPresenter, WebApiResultListener, AlertDialogListener {

    private Context context;
    private AccessNotificationContract.AccessNotificationView mAccessNotificationView;

    public AccessNotificationPresenterImpl(Context context, AccessNotificationContract.AccessNotificationView mAccessNotificationView) {
        super(context);
        this.context = context;
        this.mAccessNotificationView = mAccessNotificationView;
        // The web-result listener is set on the view returned by getBaseMvpView() rather than on
        // the presenter itself, so that view must already exist once the super constructor
        // returns.
        getBaseMvpView().setWebApiResultListener(this);
        setAlertDialogListener(this);
        mAccessNotificationView.initView();
    }


    @Override
    public void onPositiveAlertDialogRespond(String strTag, DialogModel dialogModel) {
        // The base handling runs first and navigation follows. Accepting or declining therefore
        // both lead to the same next screen, and only the neutral answer leaves the user in place.
        super.onPositiveAlertDialogRespond(strTag, dialogModel);

        mAccessNotificationView.navigateOnJoinLocationsScreen();

    }

    @Override
    public void onNegativeAlertDialogRespond(String strTag, DialogModel dialogModel) {
        mAccessNotificationView.navigateOnJoinLocationsScreen();
    }

    @Override
    public void onNeutralAlertDialogRespond(String strTag, DialogModel dialogModel) {

    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String strMethodName) {

    }
}
