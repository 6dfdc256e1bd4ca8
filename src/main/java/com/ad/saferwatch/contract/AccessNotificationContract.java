package com.ad.saferwatch.contract;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: AccessNotificationContract
 * @Description: Contract Interace between AccessNotification View and AccessNotification Presenter
 */
public interface AccessNotificationContract {

    /**
     * Calls the view must support for the notification access screen; the presenter declares no
     * methods.
     */
    interface AccessNotificationView {
        void  initView();
        void setScreenTitle(String title);
        void setScreenTitleColor(int color);
        /**
         * Next step after notification access is the join locations screen.
         */
        void navigateOnJoinLocationsScreen();
    }

    interface AccessNotificationPresenter {

    }
}
