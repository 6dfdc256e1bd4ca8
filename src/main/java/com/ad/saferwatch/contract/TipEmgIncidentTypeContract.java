/*
 * Pairs the incident type screen with a presenter that fetches types from the server. The
 * presenter holds a main incidents list and a temporary one.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.Incidents;

import java.util.List;

public interface TipEmgIncidentTypeContract {

     interface IncidentTypeView{

          void setScreenTitle(String categorySelect);

          void setSearchHint(String searchIncidentType);

          void initView();

          void shouldShowTopInfoView(boolean isShow);

          void notifyIncidentAdapter();
     }
     
     interface IncidentTypePresenter{
          
          void getIncidentTypeFromServer();

          List<Incidents> getIncidentsList();

          /**
           * Returns a list separate from getIncidentsList.
           */
          List<Incidents> getTempIncidentList();

          void refreshHeaderViewContainer();
     }
}
