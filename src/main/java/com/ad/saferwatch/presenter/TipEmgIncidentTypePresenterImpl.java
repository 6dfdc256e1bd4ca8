/*
 * Fetches incident types for one location, category and type from the server, and keeps them
 * sorted by title, ignoring case, for the view's adapter. The request fields are read from the
 * setters' values, so those must be set before getIncidentTypeFromServer is called. Each
 * successful reply refills both incidentsList and tempIncidentsList with the same sorted items.
 * Category 1 and category 2 get different search hints.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.TipEmgIncidentTypeContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TipEmgIncidentTypePresenterImpl extends BaseMvpPresenter
    implements TipEmgIncidentTypeContract.IncidentTypePresenter, WebApiResultListener,
    AlertDialogListener {
  private TipEmgIncidentTypeContract.IncidentTypeView mIncidentTypeView;
  private String locationId;
  private String locationName;
  private int incidentType;
  private int incidentCategory;
  private String organizationId;
  private String comingFrom;
  private LocationProfileRes selectedLocation;
  /**
   * Both lists are refilled together on every fetch; the view reads them through the two getters.
   */
  private List<Incidents> incidentsList = new ArrayList<>();
  private List<Incidents> tempIncidentsList = new ArrayList<>();
  private Context context;

  public TipEmgIncidentTypePresenterImpl(Context context,
      TipEmgIncidentTypeContract.IncidentTypeView incidentTypeView) {
    super(context);
    this.context = context;
    this.mIncidentTypeView = incidentTypeView;
    setWebApiResultListener(this);
    setAlertDialogListener(this);
    // initView runs inside the constructor, before any setter has been called, so it cannot rely
    // on location or category values.
    mIncidentTypeView.initView();
  }

  /**
   * Uses the current field values; any that were never set go out as 0 or null.
   */
  @Override
  public void getIncidentTypeFromServer() {
    GetRequestModel getRequestModel = new GetRequestModel();
    getRequestModel.incidentType = getIncidentType();
    getRequestModel.incidentCategory = getIncidentCategory();
    getRequestModel.locationId = getLocationId();
    executeGetTypeWebApi("fetchincidenttypes", getRequestModel, true);
  }

  @Override
  public void refreshHeaderViewContainer() {
    mIncidentTypeView.setScreenTitle(context.getResources().getString(R.string.tv_toolbar_incident));
    // Category 1 also turns on the top info view; nothing here turns it off. Other categories only
    // get the title.
    if (getIncidentCategory() == 1) {
      mIncidentTypeView.setSearchHint(context.getResources().getString(R.string.et_search_hint));
      mIncidentTypeView.shouldShowTopInfoView(true);
    } else if (getIncidentCategory() == 2) {
      mIncidentTypeView.setSearchHint(
          context.getResources().getString(R.string.non_emergency_search_hint));
    }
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

  public String getLocationName() {
    return locationName;
  }

  public void setLocationName(String locationName) {
    this.locationName = locationName;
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

  public String getComingFrom() {
    return comingFrom;
  }

  public void setComingFrom(String comingFrom) {
    this.comingFrom = comingFrom;
  }

  public LocationProfileRes getSelectedLocation() {
    return selectedLocation;
  }

  public void setSelectedLocation(LocationProfileRes selectedLocation) {
    this.selectedLocation = selectedLocation;
  }

  @Override public void onWebApiSuccessResponse(ServerResponce serverResponce, String apiName) {
    if (apiName.equals("fetchincidenttypes")) {
      // The lists are emptied and the adapter told before parsing, so if parsing throws, the view
      // is left showing an empty list.
      incidentsList.clear();
      tempIncidentsList.clear();
      mIncidentTypeView.notifyIncidentAdapter();
      IncidentTypeRes incidentTypeRes =
          APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IncidentTypeRes.class);
      // Sorts the parsed list in place; each item's title must be non-null for
      // compareToIgnoreCase.
      Collections.sort(incidentTypeRes.incidentsList,
          (incidents, otherIncidents) -> incidents.getTitle().compareToIgnoreCase(otherIncidents.getTitle()));
      incidentsList.addAll(incidentTypeRes.incidentsList);
      // Both lists receive the same element references, so changing an item through one list
      // affects the other.
      tempIncidentsList.addAll(incidentTypeRes.incidentsList);
      mIncidentTypeView.notifyIncidentAdapter();
    }
  }

  @Override public void onPositiveAlertDialogRespond(String tag, DialogModel dialogModel) {
    // Positive responses are handled by the base presenter.
    super.onPositiveAlertDialogRespond(tag, dialogModel);

  }

  @Override public void onNegativeAlertDialogRespond(String tag, DialogModel dialogModel) {

  }

  @Override public void onNeutralAlertDialogRespond(String tag, DialogModel dialogModel) {

  }
}
