package com.ad.saferwatch.contract;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: ForgotPasswordContract
 * @Description: contract  for forgot password activity for view and presenter
 */



public interface ForgotPasswordContract {

    /**
     * Calls the view must support for the forgot password screen; the presenter reports email
     * checks through three separate outcomes.
     */
    interface ForgotPasswordView {

        void initView();

        void setScreenHeaderTitle();

        void onValidEmail();

        void onInValidEmail();

        /**
         * Called for empty input, kept separate from an invalid email.
         */
        void onEmptyEmail();

        void showAlertDialog();

        void onSuccessPasswordLinkSend();
    }


    interface ForgotPasswordPresenter {

        /**
         * The email is sent as given.
         */
        void callForgotPasswordApi(String email);

        /**
         * Returns whether the email format is valid.
         */
        boolean hasValidEmail(String emailId);
    }

}
