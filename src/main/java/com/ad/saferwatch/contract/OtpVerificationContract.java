/*
 * Joins an OTP screen with a presenter that checks an OTP string and calls the code verification
 * and resend APIs with PostRequestModel bodies. The view reports success with the code or failure
 * with an int type, or moves to the PIN screen.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.requestmodel.PostRequestModel;

public interface OtpVerificationContract {
    interface OtpVerificationView {
        void initView();

        void getBundleData();

        void onOtpValidationSuccess(String otpNumber);

        void navigateOnPinNumberScreen();

        void setHeaderText(String headerTxt);

        void onOtpVerificationFailed(int otpType);

        void setScreenTitle(String title);
    }

    interface OtpVerificationPresenter {
        void validateOTP(final String sixDigitOTPString);

        void callCodeVerificationApi(final PostRequestModel codeVerificationPostModel);

        void callReSendOtpApi(final PostRequestModel reSendOTPModel);
    }
}
