/*
 * Links country selection with its presenter. The presenter fetches and prepares the country list
 * and validates the chosen country. The view fills a spinner and moves to phone entry.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.CountryResponce;

public interface SelectCountryContract {
    interface SelectCountryView {

        void setScreenHeaderTitle(String phoneNumber);

        void initializeSpinnerAdapter(CountryResponce response, String[] countryNames);

        void initView();

        void navigateOnPhoneNumberScreen();
    }
    interface SelectCountryPresenter{

        void performValidationOnSelectCountry(String selectedCountry);

        void prepareCountryListData();

        void callGetCountryListApi();

        void showWarningDialog();
    }
}
