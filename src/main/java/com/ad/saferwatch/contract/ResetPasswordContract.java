/*
 * Connects a reset-password screen to a presenter that sends the new password to the server.
 */
package com.ad.saferwatch.contract;

public interface ResetPasswordContract {

    interface ResetPasswordView {
        void setScreenTitle(String pin);

        void initView();

        void finishActivity();
    }

    interface ResetPasswordPresenter  {
        void resetPasswordOnServer(String password);
    }
}
