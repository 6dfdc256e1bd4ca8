/*
 * Joins a case-note list view with a presenter that loads notes by case id and posts a new note,
 * with text and a Media list, for an incident. The view shows incident type, location, intel
 * category, report and case ids with two icons, refreshes the notes adapter, ends refresh and
 * resets the note-entry UI.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.Media;

import java.util.List;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: IntelCaseNoteContract
 * @Description: for displaying case note details in a list for each incdent
 */
public interface IntelCaseNoteContract {


    interface IntelCaseNoteView {
        void initView();

        void setIncidentType(String incidentType);

        void setIncidentLocationName(String incidentLocationName);

        void setIntelCategoryType(String intelCategoryType);

        void setReportId(String reportID);

        void setRefresingFalse();

        void setCaseId(String caseID);

        void loadIncidentTypeIcon(String incidentTypeIcon);

        void loadIncidentLocationIcon(String incidentLocationIcon);

        void notifyCaseNotesAdapterListAndRefreshEmptyView();

        void setDefaultUIForCaseNoteCreation();


    }

    interface IntelCaseNotePresenter {
        void getIntelCaseNotes(String caseID, boolean isUpdateonUI);

        void postCaseNoteOnServer(String mIncidentId, String mCaseNoteDetails, List<Media> mediaList);
    }
}
