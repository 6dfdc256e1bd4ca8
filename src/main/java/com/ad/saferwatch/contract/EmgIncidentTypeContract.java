/*
 * Connects the emergency incident-type picker to a presenter that loads incident types from the
 * server, or from a local database by location id. The presenter builds a UserGeofence from the
 * user's position, reports an emergency from a SubmitTipsterModel and updates user preferences for
 * a chosen location. The view owns the adapter and navigates onward with the chosen incident type
 * id or to a network error.
 */
package com.ad.saferwatch.contract;

import android.content.Context;

import com.ad.saferwatch.adapter.EmergencyIncidentTypeAdapter;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JUser;

public interface EmgIncidentTypeContract {

    interface EmgIncidentTypeView {
        void initView();

        void notifyAdapter();

        void navigateToReportEmergency(String incidentTypeID);

        void blurScreenAndNavigateToNetworkError();

        EmergencyIncidentTypeAdapter getEmgIncidentTypeAdapter();

    }

    interface EmgIncidentTypePresenter {
        void getIncidentTypeFromServer();

        void getIncidentTypeFromLocalDb(String locationId);

        UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail mUserCurrentLatLng);

        void reportAnEmergency(SubmitTipsterModel submitTipsterModel);

        void updateUserPrefBySelectedLocationOnEmergency(Context context, JUser userInfo, LocationProfileRes locationProfile);

    }
}
