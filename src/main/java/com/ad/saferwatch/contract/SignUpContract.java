/*
 * Splits sign-up into a presenter and a view. The presenter validates the four input fields, calls
 * the sign-up API, parses the ServerResponce and sends the device token. The view shows
 * ErrorMessageType errors, saves device info and the language setting, and navigates either to
 * configuration or to email verification.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.enums.ErrorMessageType;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public interface SignUpContract {
    interface SignUpView {

        void initView();

        void hideErrorMessageView();

        void showErrorMessage(ErrorMessageType errorMessageType);

        void setScreenHeaderTitle(String signUP2);

        void saveDeviceInfo();

        void setLanguagePreference();

        void navigateToConfigureScreen();

        /**
         * The entered email and password are passed on to the verification screen.
         */
        void navigateToSignUpEmailVerificationScreen(String email, String password);

        void enableSignUpButton();

        void hideKeyboard();

        void toggleMainScreenContent();
    }

    interface SignUpPresenter {

        /**
         * Returns a boolean for email, password, first name and last name, so the caller can
         * decide whether to call callSignUPApi.
         */
        boolean validateSignUpFields(String inputEmail, String inputPassword, String inputFirstName, String inputLastName);

        void parseSignUpResponse(ServerResponce responce);

        void callSignUPApi(PostRequestModel requestData);

        void callSendDeviceTokenApi();


    }
}
