package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.Incidents;

import java.util.List;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: IncidentTypeContract
 * @Description: this class is responsible to set data on view/adapter as per their marked selections
 */
public interface IncidentTypeContract {

    /**
     * Calls the view must support for the incident type list.
     */
    interface IncidentTypeView {

        void initView();

        void setScreenTitle(String screenTitle);

        void setSearchHint(String hint);

        /**
         * The true value of the flag is named shouldHide.
         */
        void shouldShowTopInfoView(boolean shouldHide);

        void notifyIncidentAdapter();
    }

    interface IncidentTypePresenter {

        void getIncidentTypeFromServer();

        void refreshHeaderViewContainer();

        /**
         * The presenter keeps both the full list and a temporary working list of incidents.
         */
        List<Incidents> getIncidentsList();

        List<Incidents> getTempIncidentList();
    }
}
