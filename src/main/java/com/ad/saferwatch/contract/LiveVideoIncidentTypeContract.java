/*
 * Lets a view pick an incident type for live video. The presenter loads incidents from the server
 * into a main list and a temp list, and applies the chosen Incidents to a case id. The view can
 * then end with finishWithResultOk.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.Incidents;

import java.util.List;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: LiveVideoIncidentTypeContract
 * @Description: this class is implemented to view/set incidents listing
 */
public interface LiveVideoIncidentTypeContract {

    interface IncidentTypeView {
        void initView();

        void notifyIncidentAdapter();

        void finishWithResultOk();

    }

    interface IncidentTypePresenter {
        void updateIntelIncidentType(String caseId, Incidents incidents);

        void getIncidentTypeFromServer();

        List<Incidents> getIncidentsList();

        List<Incidents> getTempIncidentList();
    }
}
