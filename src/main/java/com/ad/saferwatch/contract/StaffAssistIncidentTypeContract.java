/*
 * Connects the staff-assist incident type screen to its presenter. The presenter loads incident
 * types from the server or the local database, builds a UserGeofence from a CurrentLocationDetail,
 * submits the report and updates user preferences for a chosen location. The view exposes its
 * StaffAssistIncidentTypeAdapter and notifyAdapter.
 */
package com.ad.saferwatch.contract;

import android.content.Context;

import com.ad.saferwatch.adapter.StaffAssistIncidentTypeAdapter;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JUser;

public interface StaffAssistIncidentTypeContract {


      interface StaffAssistIncidentTypeView{

          void blurScreenAndNavigateToNetworkError();

          void notifyAdapter();

          void initView();

          StaffAssistIncidentTypeAdapter getStaffAssistIncidentTypeAdapter();

          /**
           * Takes the location name that the report screen uses.
           */
          void navigateToReportStaffAssist(String validLocationNameForStaffAssist);
      }

     interface StaffAssistIncidentTypePresenter{

        void getIncidentTypeFromServer();

        /**
         * Turns a CurrentLocationDetail into the UserGeofence used in a report.
         */
        UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail currentLocation);

        void reportStaffAssist(SubmitTipsterModel submitTipsterReportData);

        /**
         * Needs a Context, a JUser and the chosen LocationProfileRes.
         */
        void updateUserPrefBySelectedLocationOnEmergency(Context activity, JUser jUser, LocationProfileRes locationToSetEmergency);

        void getIncidentTypeFromLocalDb(String emergency);


    }
}
