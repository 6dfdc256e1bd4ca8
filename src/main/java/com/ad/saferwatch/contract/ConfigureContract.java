/*
 * Pairs a configure view with a presenter. The view exposes four navigation targets and an int
 * counter it can be asked to store and return. The presenter loads incident types and paged
 * private locations, then chooses a path through doNavigation.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.PageKey;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: ConfigureContract
 * @Description: Contract Interace between Configure View and Configure Presenter
 */
public interface ConfigureContract {

    interface ConfigureView {
        void navigateToDashBoardScreen();
        void navigateToLocationPermissionScreen();
        void navigateToSelectCountryScreen();
        void navigateToPinNumberScreen();
        void setNumber(int attempts);
        int getNumber();

    }

    interface ConfigurePresenter {
        void getIncidentType();
        void getPrivateLocation(PageKey pageKey);
        void  doNavigation();
    }
}
