/*
 * Loads the published incident types for a location and organization, sorts them by title, and
 * lets the user pick one for an intel record. The view must set locationId and organizationId
 * before getIncidentTypeFromServer is called, because the request reads them. A readincidenttypes
 * response fills two lists with the same sorted items: incidentsList as the full set and
 * tempIncidentsList for the view's own use. updateIntelIncidentType posts the pick, and its
 * success response ends the screen with a result of OK.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.LiveVideoIncidentTypeContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveVideoIncidentTypePresenterImpl extends BaseMvpPresenter implements LiveVideoIncidentTypeContract.IncidentTypePresenter, WebApiResultListener, AlertDialogListener {

    private Context context;
    /**
     * Holds the full sorted list from the last readincidenttypes response.
     */
    private List<Incidents> incidentsList = new ArrayList<>();
    /**
     * A second list that starts with the same elements as incidentsList; the two share the same
     * Incidents objects.
     */
    private List<Incidents> tempIncidentsList = new ArrayList<>();
    private LiveVideoIncidentTypeContract.IncidentTypeView mIncidentTypeView;
    private String locationId;
    private String locationName;
    private String organizationId;
    /**
     * Holds the view's pick; nothing in this class reads it.
     */
    private Incidents selectIncidentType;
    private int incidentType;
    private int incidentCategory;
    private String intelId;
    private LocationProfileRes selectedLocation;

    public LiveVideoIncidentTypePresenterImpl(Context context, LiveVideoIncidentTypeContract.IncidentTypeView mIncidentTypeView) {
        super(context);
        this.context = context;
        this.mIncidentTypeView = mIncidentTypeView;
        this.setWebApiResultListener(this);
        this.setAlertDialogListener(this);
        // Listeners are set before initView so that any request the view makes while starting is
        // routed here.
        mIncidentTypeView.initView();
    }

    @Override
    public void getIncidentTypeFromServer() {
        GetRequestModel getRequestModel = new GetRequestModel();
        // Asks for published types only; locationId and organizationId are sent as they are, which
        // is null if never set.
        getRequestModel.incidentType = 1;
        getRequestModel.locationId = getLocationId();
        getRequestModel.organization_id = getOrganizationId();
        getRequestModel.publish_status = "publish";
        executeGetTypeWebApi("readincidenttypes", getRequestModel, true);
    }

    @Override
    public void updateIntelIncidentType(String intel_id, Incidents incidents) {
        PostRequestModel getRequestModel = new PostRequestModel();
        getRequestModel.intel_id = intel_id;
        // Sends the chosen incident's id together with the intel id.
        getRequestModel.incidentId = incidents.getId();
        executePostTypeWebApi("updateintelincidenttype", getRequestModel, true);

    }

    @Override
    public List<Incidents> getIncidentsList() {
        return incidentsList;
    }

    @Override
    public List<Incidents> getTempIncidentList() {
        return tempIncidentsList;
    }


    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public Incidents getSelectIncidentType() {
        return selectIncidentType;
    }

    public void setSelectIncidentType(Incidents selectIncidentType) {
        this.selectIncidentType = selectIncidentType;
    }

    public String getIntelId() {
        return intelId;
    }

    public void setIntelId(String intelId) {
        this.intelId = intelId;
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

    public LocationProfileRes getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(LocationProfileRes locationResponce) {
        this.selectedLocation = locationResponce;
    }


    @Override
    public void onWebApiSuccessResponse(ServerResponce response, String type) {
        if (type.equals("readincidenttypes")) {
            // Both lists are cleared and the adapter is told before parsing, so stale items are
            // gone even if parsing fails.
            incidentsList.clear();
            tempIncidentsList.clear();
            mIncidentTypeView.notifyIncidentAdapter();
            IncidentTypeRes incidentTypeRes = APIClient.getGsonAsConvert().fromJson(response.jsonString, IncidentTypeRes.class);
            // Sorts by title ignoring case, so "fire", "Assault" and "burglary" become Assault,
            // burglary, fire.
            Collections.sort(incidentTypeRes.incidentsList, (m1, m2) -> m1.getTitle().compareToIgnoreCase(m2.getTitle()));
            incidentsList.addAll(incidentTypeRes.incidentsList);
            tempIncidentsList.addAll(incidentTypeRes.incidentsList);
            mIncidentTypeView.notifyIncidentAdapter();
        } else if (type.equals("updateintelincidenttype")) {
            // A successful update ends the screen with a result of OK.
            mIncidentTypeView.finishWithResultOk();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogTag, DialogModel dialogModel) {
        // Only positive dialog clicks reach the base presenter; negative and neutral clicks are
        // ignored.
        super.onPositiveAlertDialogRespond(dialogTag, dialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogTag, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogTag, DialogModel dialogModel) {

    }
}
