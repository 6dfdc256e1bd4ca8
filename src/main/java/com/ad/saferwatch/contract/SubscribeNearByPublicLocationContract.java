/*
 * Splits the nearby public location screen into a view and a presenter. The view has two lists,
 * nearby locations and search results, each with its own show/hide and notify method. The
 * presenter loads nearest and geofence locations, queries the local database and sends
 * subscription changes.
 */
package com.ad.saferwatch.contract;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;

public interface SubscribeNearByPublicLocationContract {

    interface SubscribeNearByPublicLocationView {

        void getBundleData();

        void setScreenTitle(String suggestedLocationSubscribed);

        void navigateToDashboard();

        void setUpListAdapters();

        void setSpanableData();

        void finishWithResultOk();

        void showHideSearchList();

        void showHideNearLocationList();

        void initView();

        void notifyPublicLocationAdapter();

        void notifySearchLocationAdapter();

        void closeKeyboardOnListScroll();

        /**
         * Receives the Disposable from a location search.
         */
        void addDisposable(Disposable searchLocationsDisposable);
    }

    interface SubscribeNearByPublicLocationPresenter {

        void initializeView();

        void setProfileStatus();

        void getNearestLocAndGeofenceLoc();

        /**
         * Takes separate ID sets for subscribing and unsubscribing, each with its own flag.
         */
        void subScribeSelectedLocation(HashSet<String> subIds, HashSet<String> usubIds, boolean isSubscribe, boolean isUnSubscribe);

        /**
         * Takes a query expression string for the database lookup.
         */
        void getLocationFromDB(String queryExpression);

        void prepareLocationList();
    }
}
