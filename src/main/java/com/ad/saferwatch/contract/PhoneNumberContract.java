package com.ad.saferwatch.contract;

import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.Country;

/**
 * Interface to manage the contract between the phone number view and PhoneNumberPresenter. The methods listed in PhoneNumberView are responsible for the view
 * and must be implemented by the class which implements PhoneNumberView.
 */


public interface PhoneNumberContract {

    /**
     * View side of the phone number screen; it supplies the entered number, country code and
     * selected country to the presenter.
     */
    interface PhoneNumberView {

        void navigationOnOptVerification();

        void onEmptyPhoneNumber();

        String getPhoneNumber();

        String getCountryCode();

        void onInValidPhoneNumber();

        void initView();

        void getBundleData();

        Country getSelectedCountry();

        void setPhoneNumberText(String prePopulatedPhoneNumber);

        void setCountryCodeText(String prePopulatedCountryCode);

        void setScreenHeaderTitle(String phoneNumber);

        String getMobile();
    }

    interface PhoneNumberPresenter {

        /**
         * Validates the number and reports the result through onEmptyPhoneNumber or
         * onInValidPhoneNumber on the view.
         */
        void performPhoneNumberValidation(String phoneNumber);

        /**
         * Sends the built request to the server; the view's navigationOnOptVerification is the
         * follow-up step.
         */
        void callPhoneNumberApi(PostRequestModel phoneNumberRequestData);

        void showConfirmDialog();
    }
}
