/*
 * Backs the phone-number edit screen. It finds a country abbreviation and name in the stored
 * country list, and when that list is missing or empty it first fetches it with the "getcountries"
 * call. It then fills the view with the abbreviation, code and number. The setters are meant to
 * run before initialiseView, because the lookup and the UI fill read the four fields. Submitting
 * goes through performValidationPhone, which extracts and checks the number before
 * performPhoneRegistration posts "updatephone". A successful update response sends the view to the
 * confirmation code screen.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.EditPhoneNumberContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.Country;
import com.ad.saferwatch.responsemodel.CountryResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.webservice.APIClient;

public class EditPhoneNumberPresenterImpl extends BaseMvpPresenter implements WebApiResultListener, EditPhoneNumberContract.EditPhoneNumberPresenter, AlertDialogListener {
    private Context mContext;
    private EditPhoneNumberContract.EditPhoneNumberView mEditPhoneNumberView;
    /**
     * The empty defaults let the TextUtils.isEmpty checks treat unset values as missing. The
     * lookup can overwrite countryName and countryAbb, but it overwrites countryCode only in its
     * fallback branch.
     */
    private String countryName = "", phoneNumber = "", countryCode = "", countryAbb = "";

    public EditPhoneNumberPresenterImpl(Context context, EditPhoneNumberContract.EditPhoneNumberView view) {
        super(context);
        mContext = context;
        mEditPhoneNumberView = view;
        // Registering this instance lets web responses and dialog answers come back to the
        // overrides below.
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryAbb() {
        return countryAbb;
    }

    public void setCountryAbb(String countryAbb) {
        this.countryAbb = countryAbb;
    }

    @Override
    public void initialiseView() {
        mEditPhoneNumberView.initview();
        mEditPhoneNumberView.setScreenHeaderTitle(mContext.getResources().getString(R.string.tv_toolbar_phoneNumber));
        // The cached list is used only when it exists and has at least one entry. Otherwise the UI
        // fill waits until the "getcountries" response reaches onWebApiSuccessResponse.
        if (getUserPref().countryResponce != null && getUserPref().countryResponce.data.size() > 0) {
            getCountryAbbFromLocationName(getUserPref().countryResponce, countryName, countryCode);
            mEditPhoneNumberView.fillPhoneUI(countryAbb, countryCode, phoneNumber);
        } else {
            executeGetTypeWebApi("getcountries", null, true);
        }
    }

    @Override
    public void getCountryAbbFromLocationName(CountryResponce responce, String countryName, String countryCode) {
        if (!TextUtils.isEmpty(countryName) || !TextUtils.isEmpty(countryCode)) {
            for (Country country : responce.data) {
                if (country.countryName.equals(countryName)) {
                    this.countryName = country.countryName;
                    countryAbb = country.countryAbbr;
                    break;
                }
            }
            if (TextUtils.isEmpty(countryAbb)) {
                for (Country country : responce.data) {
                    if (country.countryCode.equals(countryCode)) {
                        if (country.countryCode.equals("+1")) {
                            countryAbb = "USA";
                            this.countryName = "United States of America";
                        } else {
                            countryAbb = country.countryAbbr;
                            this.countryName = country.countryName;
                        }
                        break;
                    }
                }
            }
        } else {
            countryAbb = "USA";
            this.countryName = "United States of America";
            this.countryCode = "+1";
        }
    }

    // handle validation of phone number
    @Override
    public void performValidationPhone(String mobilePhoneStr, String code, String countryName) {
        // The extracted string is checked for emptiness first and must then be exactly 10
        // characters long. Nine or eleven characters both show the invalid-number toast, and
        // nothing is sent.
        String phone_number = JUtils.getContactNumberFromString(mobilePhoneStr);
        if (TextUtils.isEmpty(phone_number)) {
            mEditPhoneNumberView.showShortToastMessage(mContext.getResources().getString(R.string.phone_number_empty));
        } else if (phone_number.length() != 10) {
            mEditPhoneNumberView.showShortToastMessage(mContext.getResources().getString(R.string.phone_number_invalid));
        } else {
            performPhoneRegistration(code, phone_number, countryName);
        }
    }

    // update phone number on server
    @Override
    public void performPhoneRegistration(String code, String phone, String country_name) {
        // The request carries only the three phone fields. The number sent is the string extracted
        // during validation, not the raw text.
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.country_code = code;
        postRequestModel.country_name = country_name;
        postRequestModel.phone_number = phone;
        executePostTypeWebApi("updatephone", postRequestModel, true);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String apiName) {
        // Both the "getcountries" and "updatephone" responses arrive here, so this branches on the
        // request name.
        if (apiName.equals("getcountries")) {
            try {
                CountryResponce countryResponce = APIClient.getGsonAsConvert().fromJson(responce.jsonString, CountryResponce.class);
                // Appends the fetched countries to the stored list object, so that object must
                // already exist, then saves it; the next initialiseView can then take the cached
                // path. Any exception in this block is only logged, and the view stays unfilled.
                getUserPref().countryResponce.data.addAll(countryResponce.data);
                getUserPref().save(mContext, getUserPref());
                getCountryAbbFromLocationName(getUserPref().countryResponce, countryName, countryCode);
                mEditPhoneNumberView.fillPhoneUI(countryAbb, countryCode, phoneNumber);
            } catch (Exception e) {
                showLog("", e.getMessage());
            }

        } else if (apiName.equals("updatephone")) {
            mEditPhoneNumberView.navigateToConfirmationCodeEditScreen();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogId, DialogModel dialogModel) {
        // A positive answer gets only the base behaviour; negative and neutral answers are
        // ignored.
        super.onPositiveAlertDialogRespond(dialogId, dialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogId, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogId, DialogModel dialogModel) {

    }
}
