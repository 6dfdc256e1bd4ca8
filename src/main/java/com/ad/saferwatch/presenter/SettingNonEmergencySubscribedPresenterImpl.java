/*
 * Presenter for one location's non-emergency alert type settings. The constructor drives the view
 * through setup in a fixed order: view init, bundle data, title, adapter, then UI.
 * getAlertTypesFromServer fetches the incident types. On success, the list is sorted by title and
 * handed to the view, the statuses carried in the bundle are copied onto matching incidents, and
 * the adapter is refreshed. setorganizationalerttype posts only the incidents whose status is 0;
 * on success it stores the returned profile and closes the screen.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.SettingNonEmergencySubscribedContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.AlertTypeRes;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.Collections;

public class SettingNonEmergencySubscribedPresenterImpl extends BaseMvpPresenter implements
        SettingNonEmergencySubscribedContract.SettingNonEmergencySubscribedPresenter, WebApiResultListener, AlertDialogListener {

    private SettingNonEmergencySubscribedContract.SettingNonEmergencySubscribedView mMvpView;
    private Context context;

    public SettingNonEmergencySubscribedPresenterImpl(Context context, SettingNonEmergencySubscribedContract.SettingNonEmergencySubscribedView mView) {
        super(context);
        this.context = context;
        this.mMvpView = mView;
        this.mMvpView.initView();
        // getBundleData runs before setUpAdapter and updateUI, which may read the bundle values it
        // loads.
        this.mMvpView.getBundleData();
        this.mMvpView.setScreenTitle(context.getResources().getString(R.string.non_emergency_org_settings));
        this.mMvpView.setUpAdapter();
        this.mMvpView.updateUI();
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    @Override
    public void getAlertTypesFromServer(String locationId) {
        GetRequestModel getRequestModel = new GetRequestModel();
        getRequestModel.locationId = locationId;
        // The chained assignment sets incidentType to 2 first and then copies that value into
        // incidentCategory.
        getRequestModel.incidentCategory = getRequestModel.incidentType = 2; // Non emergency is always 2
        executeGetTypeWebApi("fetchincidenttypes", getRequestModel, true);
    }

    @Override
    public void shortIncidentsListByTitle(IncidentTypeRes typeRes) {
        // The sort is case-insensitive and in place on the response's own list, which is then
        // given to the view; for example, "fire", "Alarm", "bomb" become "Alarm", "bomb", "fire".
        Collections.sort(typeRes.incidentsList, (incidents, incidents1) -> incidents.getTitle().compareToIgnoreCase(incidents1.getTitle()));
        mMvpView.setData(typeRes.incidentsList);
    }

    /* Load the alert type status from the bundle and apply it to the matching incidents in the complete list */
    @Override
    public void updateAlertTypeStatus() {
        // This walks mMvpView.getData(), so it must run after setData has supplied the list, as
        // onWebApiSuccessResponse does. Every bundle entry is checked against every incident, and
        // an incident with no matching id keeps the status it came with.
        if (mMvpView.getAlertTypeArrayfromBundel() != null && mMvpView.getAlertTypeArrayfromBundel().size() > 0) {
            for (AlertTypeRes ates : mMvpView.getAlertTypeArrayfromBundel()) {
                for (Incidents incidents : mMvpView.getData()) {

                    if (TextUtils.equals(incidents.getId(), ates.getId())) {
                        incidents.status = ates.status;
                    }
                }
            }
        }
    }

    @Override
    public void setorganizationalerttype(String locationId, ArrayList<Incidents> incidentslist) {

        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.location_id = locationId;

        // Only incidents with status 0 are sent; for example, statuses 0, 1, 0 send the first and
        // third incidents.
        ArrayList<Incidents> arrIncidents = new ArrayList<>();
        for (Incidents i : incidentslist) {
            if (i.status == 0) {
                arrIncidents.add(i);
            }
        }

        postRequestModel.alert_types = arrIncidents;
        executePostTypeWebApi("setorganizationalerttype", postRequestModel, true);
    }

    @Override
    public void onPositiveAlertDialogRespond(String
                                                     callerName, DialogModel model) {
        super.onPositiveAlertDialogRespond(callerName, model);
    }

    @Override
    public void onNegativeAlertDialogRespond(String callerName, DialogModel model) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String callerName, DialogModel model) {

    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String callerName) {

        switch (callerName) {
            case "fetchincidenttypes":
                IncidentTypeRes incidentTypeRes = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IncidentTypeRes.class);
                // The order matters: the sort hands the list to the view, statuses are applied to
                // that list, and only then is the adapter told to redraw.
                shortIncidentsListByTitle(incidentTypeRes);
                updateAlertTypeStatus();
                mMvpView.notifyAdapter();
                break;
            case "setorganizationalerttype":
                // The response body is stored as the profile before the view goes back, so the
                // previous screen sees the updated settings.
                saveGetProfileResponce(serverResponce.jsonString);
                mMvpView.goBack();
                break;

        }
    }
}
