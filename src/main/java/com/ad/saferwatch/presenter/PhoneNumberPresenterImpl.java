/*
 * Takes the user's phone number through validation, a confirmation dialog and a "signupphone"
 * request, then moves to code verification. Calls run in this order: performPhoneNumberValidation
 * calls showConfirmDialog, the base class calls onPositiveAlertDialogRespond when the user answers
 * yes, that builds the request for callPhoneNumberApi, and onWebApiSuccessResponse navigates on.
 * The constructor registers the presenter as the web-API and dialog listener, then has the view
 * read its bundle data and set itself up.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.PhoneNumberContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public class PhoneNumberPresenterImpl extends BaseMvpPresenter implements PhoneNumberContract.PhoneNumberPresenter,
        WebApiResultListener, AlertDialogListener {
    private final PhoneNumberContract.PhoneNumberView mPhoneNumberView;
    private Context mContext;

    public PhoneNumberPresenterImpl(Context context, PhoneNumberContract.PhoneNumberView mPhoneNumberView) {
        super(context);
        this.mPhoneNumberView = mPhoneNumberView;
        this.mContext = context;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mPhoneNumberView.getBundleData();
        mPhoneNumberView.initView();
    }

    /**
     * Request server for phone verification
     *
     * @param mPostRequestModel request params with the phone number
     */
    @Override
    public void callPhoneNumberApi(PostRequestModel mPostRequestModel) {
        executePostTypeWebApi("signupphone", mPostRequestModel, true);
    }

    /**
     * Validates the entered mobile number
     *
     * @param mNumber
     */
    @Override
    public void performPhoneNumberValidation(String mNumber) {
        // Null input and input shorter than 10 characters both count as invalid, while an empty
        // string gets its own callback. For example, "55512" is invalid and "5551234567" passes.
        // There is no upper length limit and no check for digits.
        if (mNumber == null) {
            mPhoneNumberView.onInValidPhoneNumber();
        } else if (mNumber.isEmpty()) {
            mPhoneNumberView.onEmptyPhoneNumber();
        } else if (mNumber.length() < 10) {
            mPhoneNumberView.onInValidPhoneNumber();
        } else {
            showConfirmDialog();
        }
    }

    /**
     * Show alert dialog to confirm the entered phone number for OTP verification
     */
    @Override
    public void showConfirmDialog() {
        // The dialog shows the country code and number from the view, joined by a single space.
        String phoneNumber = mPhoneNumberView.getCountryCode() + " " + mPhoneNumberView.getPhoneNumber();
        // This passes a title, the number as the message, yes and no labels, true and null. A yes
        // answer returns through onPositiveAlertDialogRespond.
        showAlertDialog(mContext.getResources().getString(R.string.phone_number_message), phoneNumber,
                mContext.getResources().getString(R.string.btn_yes), mContext.getResources().getString(R.string.btn_no), true, null);
    }

    /**
     * This method will get called when particular server work is successfully done
     *
     * @param responce
     * @param webServicesName
     */
    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String webServicesName) {
        // Any successful "signupphone" response navigates on; the response content is not
        // inspected.
        if (webServicesName.equals("signupphone")) {
            mPhoneNumberView.navigationOnOptVerification();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
        // The base handling runs first, then the request is built from the selected country and
        // the view's getMobile value. The dialog showed getPhoneNumber instead.
        super.onPositiveAlertDialogRespond(alertDialogType, dialogModel);
        PostRequestModel mPostRequestModel = new PostRequestModel();
        mPostRequestModel.country_code = mPhoneNumberView.getSelectedCountry().countryCode;
        mPostRequestModel.country_name = mPhoneNumberView.getSelectedCountry().countryName;
        mPostRequestModel.phone_number = mPhoneNumberView.getMobile();
        callPhoneNumberApi(mPostRequestModel);
    }

    /**
     * Left empty, so an API failure causes no action in this presenter.
     */
    @Override
    public void onAPIFailure(Object socketData) {

    }

    /**
     * A "no" answer does nothing here, so the request is never sent.
     */
    @Override
    public void onNegativeAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
    }

}
