/*
 * Checks a new PIN typed twice and, once it passes, sends it to the server and moves the user on
 * to the location-permission screen. The view calls performValidationOnPin with both fields; a
 * rejection resets the fields through the view, while an accepted PIN goes through
 * callCreatePinApi into the base presenter's POST helper under the tag "createpin". The base
 * presenter reports the result to onWebApiSuccessResponse, which is registered in the constructor
 * and matches that same tag, then updates the stored profile and asks the view to navigate.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.UserPinContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.SharedPrefUtility;

public class UserPinPresenterImpl extends BaseMvpPresenter implements UserPinContract.UserPinPresenter, WebApiResultListener, AlertDialogListener{

    private Context context;
    private UserPinContract.UserPinView mUserPinView;

    /**
     * Registers this object for the base presenter's web-result and dialog callbacks before the
     * view sets itself up, so the listeners are in place from the start.
     */
    public UserPinPresenterImpl(Context context, UserPinContract.UserPinView mUserPinView){
        super(context);
        this.context = context;
        this.mUserPinView = mUserPinView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mUserPinView.initView();
    }

    /**
     * Only the "createpin" tag is handled and other tags are ignored; a null tag would throw at
     * equals. The profile and the screen name are written before the view navigates.
     */
    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String callFrom) {
        if (callFrom.equals("createpin")) {
            getUserPref().userProfile.userDetail.profileStatus = 2;
            getUserPref().save(context, getUserPref());
            SharedPrefUtility.getInstance(context).putPreferenceValue("NAVIGATION_SCREEN_NAME", "LOCATIONPERMISSIONSCREEN");
            mUserPinView.navigateOnLocationPermissionScreen();
        }
    }


    @Override
    public void callCreatePinApi(PostRequestModel postRequestModel) {
        executePostTypeWebApi("createpin", postRequestModel, true);
    }


    /**
     * Checks run in order and the first failure wins; each failure shows the error text, empties
     * both fields and puts focus back on the first field. A null pin throws at isEmpty, while a
     * null rePin only fails the equality check.
     */
    @Override
    public void performValidationOnPin(String pin, String rePin) {
        if (pin.isEmpty()) {
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if (pin.length() <= 3) {
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if (!TextUtils.equals(pin, rePin)) {
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("0000") && rePin.equals("0000")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("1111") && rePin.equals("1111")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("2222") && rePin.equals("2222")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("3333") && rePin.equals("3333")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("4444") && rePin.equals("4444")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("5555") && rePin.equals("5555")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("6666") && rePin.equals("6666")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("7777") && rePin.equals("7777")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("8888") && rePin.equals("8888")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else if(pin.equals("9999") && rePin.equals("9999")){
            mUserPinView.shouldShowErrorTextView(true);
            mUserPinView.setPinText("");
            mUserPinView.requestPinFocus();
            mUserPinView.setRePinText("");
        } else {
            // Only the PIN is sent; rePin served only for the comparisons above.
            mUserPinView.shouldShowErrorTextView(false);
            // here call create pin method
            PostRequestModel postRequestModel = new PostRequestModel();
            postRequestModel.user_pin = pin;
            callCreatePinApi(postRequestModel);
        }
    }


    /**
     * Positive clicks go to the base presenter; negative and neutral clicks do nothing on this
     * screen.
     */
    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel baseDialogModel) {
        super.onPositiveAlertDialogRespond(tag, baseDialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel baseDialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel baseDialogModel) {
    }
}
