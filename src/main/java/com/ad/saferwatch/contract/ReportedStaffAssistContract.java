/*
 * Splits the reported staff-assist screen into a view and a presenter. The view shows the incident
 * type, location, address, images and status text. The presenter reads saved staff-assist details
 * and status from preferences and sends contact preference updates to the server. Unlike the
 * emergency contract, it has no live-video button.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.UserGeofence;

import io.reactivex.disposables.Disposable;

public interface ReportedStaffAssistContract {

    interface ReportedStaffAssistView {
        void setScreenTitle(String reportStaffAssistHeaderTitle);

        void setLocationText(String addressLabel);

        void setIncidentAddress(String addressString);

        /**
         * Both loaders take a URL, a placeholder resource ID and an error resource ID.
         */
        void loadIncidentImageFromUrl(String imageUrl, int placeHolderImageResID, int errorImageResId);

        void loadLocationImageFromUrl(String imageUrl, int placeHolderImageResID, int errorImageResId);

        void setIncidentType(String incidentTitle);

        void initView();

        void doBlurScreenOnNetworkError(boolean isForBlur);

        /**
         * Receives RxJava Disposable objects, so the view holds the subscriptions it is given.
         */
        void addDisposable(Disposable disposable);

        void setStatusText(String statusString);
    }

    interface ReportedStaffAssistPresenter {

        Incidents getSelectedIncidentType();

        LocationProfileRes getSelectedLocationForStaffAssist();

        void getStaffAssistStatusFromPreference();

        /**
         * The update is carried by a SubmitTipsterModel request object.
         */
        void updateStaffAssistContactPreferenceOnServer(SubmitTipsterModel staffAssistRequestInput);

        UserGeofence lastUpdatedIncidentAddress();

        String getStaffAssistStatus();

        void getSavedStaffAssistDetailsFromPreference();
    }
}
