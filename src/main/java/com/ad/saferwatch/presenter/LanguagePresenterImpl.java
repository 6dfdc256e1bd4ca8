/*
 * Sends the chosen language id to the server with the setlanguage call and closes the screen on
 * success. The constructor starts the view and then registers this presenter for web API results
 * and dialog clicks.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.LanguageContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public class LanguagePresenterImpl extends BaseMvpPresenter implements WebApiResultListener, LanguageContract.LanguagePresenter, AlertDialogListener {
    private Context mContext;
    private LanguageContract.LanguageView mLanguageView;


    public LanguagePresenterImpl(Context context, LanguageContract.LanguageView languageView) {
        super(context);
        mContext = context;
        mLanguageView = languageView;
        // The view is started before the listeners are set.
        mLanguageView.initview();
        this.setWebApiResultListener(this);
        this.setAlertDialogListener(this);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce response, String type) {
        // The response type is not checked, so any successful call closes the screen.
        mLanguageView.finishActivty();
    }

    @Override
    public void languageApiCall(String language_id) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.language_id = language_id;
        executePostTypeWebApi("setlanguage", postRequestModel, true);
    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogTag, DialogModel dialogModel) {
        // Positive dialog clicks go to the base presenter; the other two buttons do nothing.
        super.onPositiveAlertDialogRespond(dialogTag, dialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogTag, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogTag, DialogModel dialogModel) {

    }

}
