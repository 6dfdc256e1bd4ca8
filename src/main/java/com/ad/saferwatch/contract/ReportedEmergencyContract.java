/*
 * Splits the reported-emergency screen into a view and a presenter. The view shows the incident
 * type, location, address, two images, status text and a live-video button. The presenter reads
 * saved emergency details and status from preferences and sends contact preference updates to the
 * server. RxJava Disposable objects are handed to the view through addDisposable.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.UserGeofence;

import io.reactivex.disposables.Disposable;

public interface ReportedEmergencyContract {

    interface ReportedEmergencyView {

        void setScreenTitle(String reportEmergencyHeaderTitle);

        void setLocationText(String locationString);

        void setIncidentAddress(String addressString);

        /**
         * Both image loaders take a URL and two resource IDs: one for the placeholder and one for
         * the error image.
         */
        void loadIncidentImageFromUrl(String imageUrl, int placeHolderImageResID, int errorImageResId);

        void loadLocationImageFromUrl(String imageUrl, int placeHolderImageResID, int errorImageResId);

        void setIncidentType(String incidentTitle);

        void initView();

        /**
         * A single boolean switches the network-error blur on or off.
         */
        void doBlurScreenOnNetworkError(boolean isForBlur);

        void addDisposable(Disposable disposable);

        void setLiveVideoButtonVisibility(boolean shouldVisible);

        void setStatusText(String statusString);
    }

    interface ReportedEmergencyPresenter {

        Incidents getSelectedIncidentType();

        LocationProfileRes getSelectedLocationForEmergency();

        void performActionOnLiveVideoBtnClick();

        void shouldShowLiveVideoButton();

        void getEmgStatusFromPreference();

        /**
         * The server update is built from a SubmitTipsterModel, the same request type used to
         * submit a report.
         */
        void updateEmergencyContactPreferenceOnServer(SubmitTipsterModel emergencyRequestInput);

        /**
         * lastUpdatedIncidentAddress and submittedLocationAddress each return their own
         * UserGeofence.
         */
        UserGeofence lastUpdatedIncidentAddress();

        UserGeofence submittedLocationAddress();

        String getEmergencyStatus();

        void getSavedEmgDetailsFromPreference();


    }
}
