/*
 * Handles changing the user's phone number in two steps: request a confirmation code for the new
 * number, then verify the code. performPhoneRegistration posts "updatephone", and a status-200
 * success shows a toast. performConfirmationCodeVerification posts "verifyupdatedphone", and on
 * success it saves the returned profile. It then finishes the screen with the phone number,
 * country code and country name held in this presenter, so the view must set those through the
 * setters before verifying.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.EditConfirmationCodeContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public class EditConfirmationCodePresenterImpl extends BaseMvpPresenter implements EditConfirmationCodeContract.EditConfirmationCodePresenter,
        WebApiResultListener, AlertDialogListener {
    private Context mContext;
    private EditConfirmationCodeContract.EditConfirmationCodeView mEditConfirmationCodeView;
    /**
     * Returned to the calling screen on success; it is separate from the number sent in the
     * verification request.
     */
    private String enteredPhoneNumber;
    private String selectedCountryCode;
    private String countryName;

    public String getEnteredPhoneNumber() {
        return enteredPhoneNumber;
    }

    public void setEnteredPhoneNumber(String enteredPhoneNumber) {
        this.enteredPhoneNumber = enteredPhoneNumber;
    }

    public String getSelectedCountryCode() {
        return selectedCountryCode;
    }

    public void setSelectedCountryCode(String selectedCountryCode) {
        this.selectedCountryCode = selectedCountryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Constructor Init
     *
     * @param context
     * @param mEditConfirmationCodeView
     */
    public EditConfirmationCodePresenterImpl(Context context, EditConfirmationCodeContract.EditConfirmationCodeView mEditConfirmationCodeView) {
        super(context);
        this.mContext = context;
        this.mEditConfirmationCodeView = mEditConfirmationCodeView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    /**
     * initialiseView over here
     */
    @Override
    public void initialiseView() {
        // get extras over here
        mEditConfirmationCodeView.getBundle();
        //initialise ui view
        mEditConfirmationCodeView.initView();
        // The title is upper-cased in the default locale of the device.
        mEditConfirmationCodeView.setScreenHeaderTitle(mContext.getResources().getString(R.string.tv_toolbar_confirmation).toUpperCase());
        mEditConfirmationCodeView.setSpanableData();
    }

    /**
     * on Validate Phone number over here
     *
     * @param country_code
     * @param country_name
     * @param phone_number
     */
    @Override
    public void performPhoneRegistration(String country_code, String country_name, String phone_number) {
        PostRequestModel requestModel = new PostRequestModel();
        requestModel.country_code = country_code;
        requestModel.country_name = country_name;
        requestModel.phone_number = phone_number;
        // Only a success with status code 200 shows the confirmation toast; other success
        // responses show nothing.
        executePostTypeWebApi("updatephone", requestModel, true);
    }

    /**
     * on confirmation code verify over here
     *
     * @param confirmation_code
     * @param phone_number
     */
    @Override
    public void performConfirmationCodeVerification(String confirmation_code, String phone_number) {
        PostRequestModel requestModel = new PostRequestModel();
        requestModel.confirmation_code = confirmation_code;
        requestModel.phone_number = phone_number;
        executePostTypeWebApi("verifyupdatedphone", requestModel, true);

    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce wsResponse, String apiName) {
        switch (apiName) {
            case "updatephone":
                if (wsResponse.getStatusCode() == 200) {
                    mEditConfirmationCodeView.showToastMessage(mContext.getResources().getString(R.string.otp_success));
                }
                break;

            case "verifyupdatedphone":
                // The profile is saved from the verification response before the activity
                // finishes, so the caller sees the updated profile.
                saveGetProfileResponce(wsResponse.jsonString);
                // Passes whatever the setters last stored; any value never set is passed as null.
                mEditConfirmationCodeView.finishActivityWithResult(enteredPhoneNumber,selectedCountryCode,countryName);
                break;
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialog) {
        super.onPositiveAlertDialogRespond(tag, dialog);

    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialog) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialog) {

    }
}
