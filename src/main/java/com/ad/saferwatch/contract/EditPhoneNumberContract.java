/*
 * Connects the edit-phone-number screen to a presenter that validates and registers a country code
 * plus number. The view supplies both values from its fields, fills the phone UI, shows short
 * toasts and navigates to country selection or code confirmation.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.CountryResponce;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: EditPhoneNumberContract
 * @Description: this class is responsible for edit phone number
 */


public interface EditPhoneNumberContract {

    interface EditPhoneNumberView {
        void initview();

        void setScreenHeaderTitle(String title);

        void navigateToSelectCountryEditScreen();

        String getCountryCodeFromTxtView();

        String getPhoneNumberFromEdtView();

        void navigateToConfirmationCodeEditScreen();

        void fillPhoneUI(String ccp, String phoneNumber, String countryAbbrivation);

        void showShortToastMessage(String msg);
    }

    interface EditPhoneNumberPresenter {
        void initialiseView();

        /**
         * Takes a CountryResponce together with a location name and code so the presenter can find
         * a country abbreviation. It returns void, so any result reaches the screen through a view
         * callback such as fillPhoneUI or is kept by the presenter.
         */
        void getCountryAbbFromLocationName(CountryResponce countryResponce,String locationName,String countryCode);

        void performValidationPhone(String countryCode, String phoneNumber, String countryAbbrivation);

        void performPhoneRegistration(String ccp, String phoneNumber, String countryAbbrivation);
    }

}
