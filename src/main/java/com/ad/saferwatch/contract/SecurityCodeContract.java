/*
 * Connects a security-code screen to a presenter that sends a new PIN to the server.
 */
package com.ad.saferwatch.contract;

public interface SecurityCodeContract {

    interface SecurityCodeView {
        void setScreenTitle(String headerTitle);

        void initView();

        void finishActivity();
    }

    interface SecurityCodePresenter {
        void resetPinOnServer(String newPin);
    }
}
