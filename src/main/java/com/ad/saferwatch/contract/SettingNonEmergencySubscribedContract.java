/*
 * Connects the non-emergency alert settings screen to a presenter that loads alert types from the
 * server, handles an IncidentTypeRes through shortIncidentsListByTitle and updates alert type
 * status. The view holds the Incidents list: getData and setData read and replace it, and
 * notifyAdapter refreshes the display.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.AlertTypeRes;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;

import java.util.ArrayList;
import java.util.List;

public interface SettingNonEmergencySubscribedContract {
    interface SettingNonEmergencySubscribedView {
        void getBundleData();

        void setScreenTitle(String nonEmergencyAlerts);

        void initView();

        void setUpAdapter();

        ArrayList<Incidents> getData();

        void setData(List<Incidents> incidents);

        void notifyAdapter();

        void goBack();

        /**
         * Returns the AlertTypeRes list that the view reads from its bundle.
         */
        ArrayList<AlertTypeRes> getAlertTypeArrayfromBundel();

        void updateUI();
    }


    interface SettingNonEmergencySubscribedPresenter {
        /**
         * Takes one alert type ID together with the whole incidents list to apply to it.
         */
        void setorganizationalerttype(String alertTypeId, ArrayList<Incidents> incidentsList);

        void getAlertTypesFromServer(String alertType);

        void shortIncidentsListByTitle(IncidentTypeRes incidentTypeRes);

        void updateAlertTypeStatus();
    }
}
