package com.ad.saferwatch.contract;

import android.widget.TextView;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: CancelStaffAssistReasonContract
 * @Description: this class is responsible for view and validate data through Presenter
 */
public interface CancelStaffAssistReasonContract {

    /**
     * Calls the view must support for choosing the reason a staff assist is cancelled.
     */
    interface CancelStaffAssistReasonView {

        void initView();

        void getBundle();

        /**
         * The tapped reason's TextView becomes the current selection.
         */
        void changeSelection(TextView textView);

        void showError(String msg);

        /**
         * Tells the presenter which screen opened this one.
         */
        String getComingFrom();

        void navigateToDashboard();
    }

    interface CancelStaffAssistPresenter {

        void callCancelStaffAssistReasonApi();

        void validateData();

        void intialize();
    }
}
