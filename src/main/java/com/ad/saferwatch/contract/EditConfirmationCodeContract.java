/*
 * Links the confirmation-code edit screen with its presenter. The presenter registers a phone
 * number and verifies an entered code. The view reports back by toast, or finishes with the
 * country code, number and country abbreviation as its result.
 */
package com.ad.saferwatch.contract;

public interface EditConfirmationCodeContract {
    interface EditConfirmationCodeView {
        void initView();

        void getBundle();

        void setScreenHeaderTitle(String title);

        void setSpanableData();

        void finishActivityWithResult(String ccp,String phoneNumber,String countryAbbrivation);

        void showToastMessage(String msg);
    }

    interface EditConfirmationCodePresenter {
        void initialiseView();
        void performPhoneRegistration(String ccp,String phoneNumber,String countryAbbrivation);
        void performConfirmationCodeVerification(String enteredCode,String phoneNumber);
    }
}
