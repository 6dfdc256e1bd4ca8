/*
 * Ties the login screen to a presenter that validates an email and password, calls the login and
 * sign-up APIs, sends a device token and parses the login ServerResponce. The view reacts with
 * errors typed by ErrorMessageType, keyboard and content toggles, and saving of language and
 * device info. It navigates to configure, forgot-password or sign-up email verification.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.enums.ErrorMessageType;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: LoginContract
 * @Description: Contract Interace between Login View and Login Presenter
 */

public interface LoginContract {

    interface LoginView {

        void initView();

        void setScreenHeaderTitle(String title);

        void hideErrorMessageView();

        void enableLoginButton();

        void setLanguagePreference();

        void navigateToConfigureScreen();

        void navigateToForgotPasswordScreen();

        void saveDeviceInfo();

        void hideKeyboard();

        void toggleMainScreenContent();

        void showErrorMessage(ErrorMessageType errorMessageType);

        void navigateToSignUpEmailVerificationScreen(String username, String password);
    }

    interface LoginPresenter {
        boolean validateEmailAndPassword(String username, String password);

        void callLoginApi(String username, String password);

        void callSignUPApi(PostRequestModel signUpApiParameters);

        void callSendDeviceTokenApi();

        void parseLoginResponse(ServerResponce loginAPIResponse);

    }
}
