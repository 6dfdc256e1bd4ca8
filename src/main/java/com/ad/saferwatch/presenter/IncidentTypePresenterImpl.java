/*
 * Loads and holds the incident or alert types offered for one location or organization. The caller
 * sets the type, category, ids and admin flag first; getIncidentTypeFromServer uses them to choose
 * between "fetchincidenttypes" and "readincidenttypes". refreshHeaderViewContainer sets the title,
 * search hint and info view from the same type and category. A successful reply is sorted by
 * title, ignoring case, and copied into two lists, which both start with the same rows.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.IncidentTypeContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IncidentTypePresenterImpl extends BaseMvpPresenter implements IncidentTypeContract.IncidentTypePresenter, WebApiResultListener, AlertDialogListener {

    private IncidentTypeContract.IncidentTypeView mIncidentTypeView;
    private Context context;
    /**
     * Starts as an empty string rather than null.
     */
    private String alertNotificationType = "";
    private String locationName;
    private String locationId;
    private String comingFrom;
    private String organizationId;
    private int incidentType;
    private int incidentCategory;
    /**
     * The getter returns this list object itself, so callers see each later clear and refill.
     */
    private List<Incidents> incidentsList = new ArrayList<>();

    /**
     * Filled with the same rows as incidentsList on each response and likewise returned by
     * reference.
     */
    private List<Incidents> tempIncidentsList = new ArrayList<>();
    private LocationProfileRes selectedLocation;
    private UserGeofence incidentGeofence;
    private String header;

    public boolean isAdminOnMultipleLocationWithSubmitAlert() {
        return isAdminOnMultipleLocationWithSubmitAlert;
    }

    public void setAdminOnMultipleLocationWithSubmitAlert(boolean adminOnMultipleLocationWithSubmitAlert) {
        isAdminOnMultipleLocationWithSubmitAlert = adminOnMultipleLocationWithSubmitAlert;
    }

    /**
     * Defaults to false, which sends requests down the organization-or-location branch.
     */
    private boolean isAdminOnMultipleLocationWithSubmitAlert;


    public IncidentTypePresenterImpl(Context context, IncidentTypeContract.IncidentTypeView incidentTypeView) {
        super(context);
        this.context = context;
        this.mIncidentTypeView = incidentTypeView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        this.mIncidentTypeView.initView();
    }

    @Override
    public void getIncidentTypeFromServer() {
        GetRequestModel req = new GetRequestModel();
        req.incidentType = getIncidentType();
        req.incidentCategory = getIncidentCategory();

        if (isAdminOnMultipleLocationWithSubmitAlert()) {
            req.locationId = getLocationId();
            executeGetTypeWebApi("fetchincidenttypes", req, true);
        } else {
            // fetch by organization when one is known, otherwise by location
            if (getOrganizationId() != null && !getOrganizationId().isEmpty()) {
                req.organization_id = getOrganizationId();
                req.publish_status = "publish";
                executeGetTypeWebApi("readincidenttypes", req, true);
            } else {
                req.locationId = getLocationId();
                executeGetTypeWebApi("fetchincidenttypes", req, true);
            }
        }
    }

    @Override
    public void refreshHeaderViewContainer() {
        if (2 == getIncidentType()) {
            mIncidentTypeView.setSearchHint(context.getResources().getString(R.string.hint_alert_type));
            mIncidentTypeView.shouldShowTopInfoView(false);
            mIncidentTypeView.setScreenTitle(context.getResources().getString(R.string.tv_toolbar_alert));
        } else {
            mIncidentTypeView.setScreenTitle(context.getResources().getString(R.string.tv_toolbar_incident));
        }

        if (getIncidentCategory() == 1) {
            mIncidentTypeView.setSearchHint(context.getResources().getString(R.string.et_search_hint));
            mIncidentTypeView.shouldShowTopInfoView(true);
        } else if (getIncidentCategory() == 2) {
            mIncidentTypeView.setSearchHint(context.getResources().getString(R.string.non_emergency_search_hint));
        }
    }

    @Override
    public List<Incidents> getIncidentsList() {
        return this.incidentsList;
    }

    @Override
    public List<Incidents> getTempIncidentList() {
        return this.tempIncidentsList;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public int getIncidentType() {
        return incidentType;
    }

    public void setIncidentType(int incidentType) {
        this.incidentType = incidentType;
    }

    public int getIncidentCategory() {
        return incidentCategory;
    }

    public void setIncidentCategory(int incidentCategory) {
        this.incidentCategory = incidentCategory;
    }

    public String getAlertNotificationType() {
        return alertNotificationType;
    }

    public void setAlertNotificationType(String alertNotificationType) {
        this.alertNotificationType = alertNotificationType;
    }

    public String getComingFrom() {
        return comingFrom;
    }

    public void setComingFrom(String comingFrom) {
        this.comingFrom = comingFrom;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public LocationProfileRes getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(LocationProfileRes selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public UserGeofence getIncidentGeofence() {
        return incidentGeofence;
    }

    public void setIncidentGeofence(UserGeofence incidentGeofence) {
        this.incidentGeofence = incidentGeofence;
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String calledService) {
        if (calledService.equals("fetchincidenttypes") || calledService.equals("readincidenttypes")) {
            // Both lists are cleared and the adapter notified before parsing, so no stale rows
            // stay on screen even if parsing throws.
            this.incidentsList.clear();
            this.tempIncidentsList.clear();
            mIncidentTypeView.notifyIncidentAdapter();
            IncidentTypeRes incidentTypeRes = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IncidentTypeRes.class);
            // Case is ignored, so "bomb" and "Arson" sort as "Arson", "bomb".
            Collections.sort(incidentTypeRes.incidentsList, (o1, o2) -> o1.getTitle().compareToIgnoreCase(o2.getTitle()));
            this.incidentsList.addAll(incidentTypeRes.incidentsList);
            this.tempIncidentsList.addAll(incidentTypeRes.incidentsList);
            // A second notification shows the refilled lists.
            mIncidentTypeView.notifyIncidentAdapter();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogName, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(dialogName, dialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogName, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogName, DialogModel dialogModel) {
    }

}
