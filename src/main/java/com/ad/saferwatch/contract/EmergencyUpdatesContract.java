/*
 * Binds an emergency-updates screen to a presenter that fetches an emergency's details and its
 * update list by string id, keeps the details as an IntelFeedsList and pushes header fields into
 * the view. The view owns the EmergencyUpdateAdapter the presenter fills. It also offers
 * navigation to a user profile, a map, a media gallery or a video player.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.adapter.EmergencyUpdateAdapter;
import com.ad.saferwatch.responsemodel.EmergencyUpdate;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.Media;

import java.util.ArrayList;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: EmergencyUpdatesContract
 * @Description: this class is responsible for disply emergency updates
 */
public interface EmergencyUpdatesContract {
    interface EmergencyUpdatesView {

        void initView();

        void notifyEmergencyUpdateListAndRefreshEmptyView();

        EmergencyUpdateAdapter getUpdateFeedAdapter();

        void setRefresingFalse();

        void setReportId(String reportId);

        void setIncidentTypeText(String incidentType);

        void setIncidentLocationName(String incidentLocation);

        void setEmergencyStatusSentTxt(String emergencyStatusTxt);

        void loadIncidentTypeIcon(String incidentTypeImage);

        void loadIncidentLocationIcon(String incidentLocationIcon);

        void navigateToUserProfileScreen();

        void navigateToMapViewScreen(EmergencyUpdate emergencyUpdate);

        void navigateToMediaDisplayScreen(int pos, ArrayList<Media> mediaArrayList);

        void navigateToVideoPlayerScreen(String url);
    }

    interface EmergencyUpdatesPresenter {

        /**
         * Takes one IntelFeedsList so a single call can fill the view's header setters: report id,
         * incident type and location text, status text and the two icons.
         */
        void updateHeaderView(IntelFeedsList emgUpdateReportDetails);

        void getEmergencyDetailsFromServer(String emgId);

        /**
         * isRefresh marks a refresh load; setRefresingFalse on the view is the matching call for
         * ending a refresh.
         */
        void getEmergencyUpdateListFromServer(String emgId, boolean isRefresh);

        IntelFeedsList getEmergencyUpdateDetails();

        void setEmergencyUpdateDetails(IntelFeedsList emergencyUpdateDetail);

        void pullTroRefresh();
    }
}
