package com.ad.saferwatch.contract;

import com.ad.saferwatch.requestmodel.PostRequestModel;

/**
 * Interface to manage the contract between the user pin view and UserPinPresenter. The methods listed in UserPinView are responsible for the view
 * and must be implemented by the class which implements UserPinView.
 */

public interface UserPinContract {

    /**
     * View side of the PIN creation screen with its PIN and re-entered PIN fields.
     */
    interface UserPinView {

        void setScreenTitle(String pin);

        void requestPinFocus();

        void requestRePinFocus();

        void navigateOnLocationPermissionScreen();

        void shouldShowErrorTextView(boolean isShow);

        void setPinText(String str);

        void setRePinText(String str);

        void initView();

    }

    interface UserPinPresenter {

        /**
         * Checks the PIN against its re-entry; errors are shown through shouldShowErrorTextView.
         */
        void performValidationOnPin(String inputPassword, String inputRePinField);

        void callCreatePinApi(PostRequestModel postRequestModel);
    }
}
