/*
 * Backs a live-video timeline screen. The presenter loads the timeline for a report id and posts a
 * note with media against a case id. The view shows incident, location, category, report and case
 * headers, reloads its notes adapter and empty view, and clears the pull-to-refresh loader.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.Media;

import java.util.List;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: LiveVideoTimeLineContract
 * @Description: this class is implemented to populate and display live video details with posting closeOut note on timeline;
 */

public interface LiveVideoTimeLineContract {
    interface LiveVideoTimeLineView {
        void initView();

        void setIncidentType(String incidentType);

        void setIncidentLocationName(String incidentLocationName);

        void setIntelCategoryType(String intelCategoryType);

        void setReportId(String reportID);

        void removePullToRefreshLoader();

        void setCaseId(String caseID);

        void loadIncidentTypeIcon(String incidentTypeIcon);

        void loadIncidentLocationIcon(String incidentLocationIcon);

        void notifyCaseNotesAdapterListAndRefreshEmptyView();

        void setDefaultUIForCaseNoteCreation();
    }

    interface LiveVideoTimeLinePresenter {

        /**
         * Keyed by case id, while getLiveVideoTimeLine is keyed by report id, so the screen needs
         * both values; the view receives them through setCaseId and setReportId.
         */
        void postCaseNoteOnServer(String mCaseId, String mCaseNoteDetails, List<Media> captureCaseNoteImage);

        void getLiveVideoTimeLine(String mReportId, boolean isUpdateonUI);
    }
}
