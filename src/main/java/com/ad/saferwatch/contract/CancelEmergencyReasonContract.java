package com.ad.saferwatch.contract;

import android.widget.TextView;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: CancelEmergencyReasonContract
 * @Description: this class is responsible for show why user is cancelling an emergency
 */
public interface CancelEmergencyReasonContract {

    /**
     * Calls the view must support for choosing the reason an emergency is cancelled.
     */
    interface CancelEmergencyReasonView {

        void initView();

        void getBundle();

        /**
         * The tapped reason's TextView becomes the current selection.
         */
        void changeSelection(TextView textView);

        void showError(String msg);

        /**
         * Tells the presenter which screen opened this one, so it can choose between the cancel
         * reason request and the live video reason request.
         */
        String getComingFrom();

        void navigateToDashboard();
    }

    interface CancelEmergencyPresenter {

        void callCancelEmergencyReasonApi();

        void validateData();

        void intialize();

        /**
         * Separate submit path used when the reason belongs to a live video rather than an
         * emergency.
         */
        void validateAndSubmitLiveVideoReason();
    }
}
