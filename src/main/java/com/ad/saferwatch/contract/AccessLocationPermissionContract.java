package com.ad.saferwatch.contract;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: AccessLocationPermissionContract
 * @Description: Contract Interace between AccessLocationPermission View and AccessLocationPermission Presenter
 */
public interface AccessLocationPermissionContract {

    /**
     * Calls the view must support for the location permission screen; the presenter declares no
     * methods, so this screen's flow is driven from the view side.
     */
    interface AccessLocationPermissionView {
        void  initView();
        void setScreenTitle(String title);
        /**
         * Next step after the location permission screen is the notification permission screen.
         */
        void navigateOnNotificationPermissionScreen();

    }

    interface AccessLocationPermissionPresenter {

    }
}
