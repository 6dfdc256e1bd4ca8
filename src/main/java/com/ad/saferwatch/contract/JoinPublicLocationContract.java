/*
 * Connects the join-public-location screen to a presenter that lists nearby and geofence locations
 * and searches the local database by name. It also records subscribed or selected flags per
 * location id in that database. The view holds two list adapters, closes the keyboard on list
 * scroll and takes RxJava Disposable objects through addDisposable.
 */
package com.ad.saferwatch.contract;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: JoinPublicLocationContract
 * @Description: Contract Interace between JoinPublicLocation View and JoinPublicLocation Presenter
 */

public interface JoinPublicLocationContract {

    interface JoinPublicLocationView {
        void initView();

        void notifyPublicLocationAdapter();

        void notifySearchLocationAdapter();

        void getBundleData();

        void navigateToDashboard();

        void addDisposable(Disposable disposable);

        void closeKeyboardOnListScroll();

        void setScreenTitle(String title);

        void setSpanableData();

        void finishWithResultOk();

        void setUpListAdapters();

        void showHideNearLocationList();

        void showHideSearchList();
    }

    interface JoinPublicLocationPresenter {
        /**
         * Takes the subscribed and selected ids as HashSet<String>, so each location id appears at
         * most once in each set; two booleans further qualify the call.
         */
        void subScribeSelectedLocation(final HashSet<String> mSubscribeLocationArray, final HashSet<String> mSelectedLocationArray, final boolean isPublicList, boolean isUpdateMapView);

        void getLocationFromDB(String locationName);

        void prepareLocationList();

        void initializeView();

        void updateLocationAsSelectedLocationIntoDb(String s, int selectedProfile);

        /**
         * Sets both flags for one location id in a single call, whereas
         * updateLocationAsSelectedLocationIntoDb sets only the selected profile.
         */
        void updateLocationAsSubscribeOrSelectedLocationIntoDb(String locationId, int isSub, int isSel);

        void getNearestLocAndGeofenceLoc();

        void setProfileStatus();

    }
}
