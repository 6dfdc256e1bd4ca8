/*
 * Builds the screen where a user writes a new alert or edits an existing one, then sends it to the
 * server. onCreate reads the launching Intent in getBundle. getBundle fills the shared fields
 * (incident type, geofence, recipients, status, submit-as entity) either for a new alert
 * (COMINGFROM INCIDENTTYPESCREEN) or for an edit (ALERTFRAGMENT), and the refresh methods then
 * draw those fields. Each row click stores a number in resultCode and opens a picker;
 * onActivityResult handles the case with that same number, updates the matching field and redraws
 * its row. The submit button runs validateAlert, then a confirmation dialog, then submitAlert,
 * which maps the fields into a MakeAnAlertModel and posts it to reportadminalert or udpatealert.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ad.saferwatch.App;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.models.SelectRecipientModel;
import com.ad.saferwatch.requestmodel.MakeAnAlertModel;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.SubmittedAs;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.responsemodel.UserTypeIdsObj;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements View.OnClickListener itself, so every row registered in setClickListener goes to the
 * single onClick switch.
 */
public class MakeAnAlertActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout notificationTypeLinLay, alertTypeLinLay, recipientLinLay, radiusLinLay, submitUsLinLay, selectedLocationLinLay;
    private EditText alertDescribtionEdt;
    private TextView recipientsHeaderTxt, locationNameTxt, alertTypeHeaderTxt,
            incidentLocationValueTxt, notificationTypeValueTxt, statusValueTxt, alertTypeValueTxt, recipientValueTxt,
            radiusValueTxt, notificationTypeHeaderTxt, statusHeaderTxt, incidentLocationHeaderTxt, mediaHeaderTxt, radiusHeaderTxt,
            mediaValueTxt, centerTxtVw, submitUsValueTxt, submitUsTxt, selectedLocationValueTxt, selectedLocationTxt;
    /**
     * alertNotificationType holds the emergency or non-emergency label. onClick and submitAlert
     * compare it, ignoring case, with the category_emergency and category_non_emergency strings to
     * get category 3 or 2, so an empty or unmatched value leaves the category unset. comingFrom
     * chooses between the create path and the edit path throughout the class.
     */
    private String header, alertNotificationType = "", comingFrom, alertId;
    /**
     * alertStatus starts at 1 for a new alert. The edit path resets it to 0, which validateAlert
     * rejects, so an edit cannot be sent until a status is picked again. A radius of 0 makes the
     * location text show the address alone.
     */
    private int alertStatus = 1, radius;
    /**
     * locationProfileRes is the primary location; its id goes into location_id and into the picker
     * bundles. selectedSubmitAs is the LocationProfileRes form of submittedAs, and setSubmiteAs
     * assigns both at once so they describe the same entity.
     */
    private LocationProfileRes locationProfileRes, selectedSubmitAs;
    private SubmittedAs submittedAs;
    /**
     * The literal "Unknown Location" marks an alert with no geofence. Wherever the address is
     * displayed, it shows the no-location string instead, and submitAlert leaves out
     * incident_geofence.
     */
    private String incidentAddress = "";
    private double incidentLat = 0.0D, incidentLng = 0.0D;
    private Incidents incidentsType = new Incidents();
    private ImageView notificationIconImg, statusIconImg, incidentIconImg, mediaIconImg, alertIconImg, locationLogoImg,
            recipientIconImg, radiusIconImg, submitUsIcon, selectedLocationIcon;
    /**
     * isAdminOnMultipleLocationWithSubmitAlert comes from the caller's extras. It keeps the
     * location and submit-as rows editable, and it makes the organization of the first selected
     * location the default submit-as.
     */
    private boolean isAdminOnMultipleLocationWithSubmitAlert, isGeofenceAlert = false;
    /**
     * Each entry carries a type item: 3 marks a user type and 2 marks a group. submitAlert splits
     * the list into user_type_ids and group_ids by that value.
     */
    private ArrayList<SelectRecipientModel> selectedRecipent = new ArrayList<>();
    private ArrayList<Media> alertMedia = new ArrayList<>();
    private boolean hasAllRecipientSelected;
    /**
     * Holds every location the alert targets. A new alert takes it from App; an edit takes it from
     * the alert's own locations. refreshLocationsView sorts this list in place.
     */
    private ArrayList<LocationProfileRes> selectedLocationList;
    private JUser jUser;
    private App applicationInstant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ad.saferwatch.R.layout.activity_make_an_alert);
        jUser = JUser.getInstance(this);
        applicationInstant = (App) getApplication();
        // Requests authenticateappforfiles before any view work. onWebApiSuccessResponse has no
        // case for this URL, so its success result triggers nothing here.
        executeGetTypeWebApi("authenticateappforfiles", null, false, null);
        // The order matters. initView must run before getBundle, because getBundle writes into
        // incidentLocationValueTxt and recipientValueTxt. getBundle must run before fillDataIntoUI
        // and the refresh calls, because they read header, submittedAs and selectedLocationList,
        // which it sets.
        initView();
        setClickListener();
        getBundle();
        fillDataIntoUI();
        refreshTopImageviewAndTextView(submittedAs);
        refreshLocationsView(selectedLocationList);
        refreshSubmitAsView(submittedAs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Used to set the current activity context.
        App.CurrentContext = MakeAnAlertActivity.this;
    }

    /**
     * Binds each view field once. It hides the right header button and recolours the left one,
     * which onClick treats as back.
     */
    private void initView() {
        findViewById(com.ad.saferwatch.R.id.rightTxtVw).setVisibility(View.GONE);
        ((TextView) findViewById(com.ad.saferwatch.R.id.leftTxtVw)).setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.tv_profile_field_color));
        centerTxtVw = (TextView) findViewById(com.ad.saferwatch.R.id.centerTxtVw);
        notificationTypeLinLay = (LinearLayout) findViewById(com.ad.saferwatch.R.id.notificationTypeLinLay);
        alertTypeLinLay = (LinearLayout) findViewById(com.ad.saferwatch.R.id.alertTypeLinLay);
        recipientLinLay = (LinearLayout) findViewById(com.ad.saferwatch.R.id.recipientLinLay);
        radiusLinLay = (LinearLayout) findViewById(com.ad.saferwatch.R.id.radiusLinLay);
        locationLogoImg = (ImageView) findViewById(com.ad.saferwatch.R.id.locationLogoImg);
        locationNameTxt = (TextView) findViewById(com.ad.saferwatch.R.id.locationNameTxt);
        alertDescribtionEdt = (EditText) findViewById(com.ad.saferwatch.R.id.alertDescribtionEdt);
        notificationTypeValueTxt = (TextView) findViewById(com.ad.saferwatch.R.id.notificationTypeValueTxt);
        notificationTypeHeaderTxt = (TextView) findViewById(com.ad.saferwatch.R.id.notificationTypeHeaderTxt);
        notificationIconImg = (ImageView) findViewById(com.ad.saferwatch.R.id.notificationIconImg);
        statusValueTxt = (TextView) findViewById(com.ad.saferwatch.R.id.statusValueTxt);
        statusHeaderTxt = (TextView) findViewById(com.ad.saferwatch.R.id.statusHeaderTxt);
        statusIconImg = (ImageView) findViewById(com.ad.saferwatch.R.id.statusIconImg);
        incidentIconImg = (ImageView) findViewById(com.ad.saferwatch.R.id.incidentIconImg);
        incidentLocationHeaderTxt = (TextView) findViewById(com.ad.saferwatch.R.id.incidentLocationHeaderTxt);
        incidentLocationValueTxt = (TextView) findViewById(com.ad.saferwatch.R.id.incidentLocationValueTxt);
        alertTypeValueTxt = (TextView) findViewById(com.ad.saferwatch.R.id.alertTypeValueTxt);
        alertTypeHeaderTxt = (TextView) findViewById(com.ad.saferwatch.R.id.alertTypeHeaderTxt);
        alertIconImg = (ImageView) findViewById(com.ad.saferwatch.R.id.alertIconImg);
        mediaHeaderTxt = (TextView) findViewById(com.ad.saferwatch.R.id.mediaHeaderTxt);
        mediaValueTxt = (TextView) findViewById(com.ad.saferwatch.R.id.mediaValueTxt);
        mediaIconImg = (ImageView) findViewById(com.ad.saferwatch.R.id.mediaIconImg);
        recipientIconImg = (ImageView) findViewById(com.ad.saferwatch.R.id.recipientIconImg);
        recipientsHeaderTxt = (TextView) findViewById(com.ad.saferwatch.R.id.recipientsHeaderTxt);
        recipientValueTxt = (TextView) findViewById(com.ad.saferwatch.R.id.recipientValueTxt);
        radiusIconImg = (ImageView) findViewById(com.ad.saferwatch.R.id.radiusIconImg);
        radiusHeaderTxt = (TextView) findViewById(com.ad.saferwatch.R.id.radiusHeaderTxt);
        radiusValueTxt = (TextView) findViewById(com.ad.saferwatch.R.id.radiusValueTxt);
        submitUsLinLay = (LinearLayout) findViewById(com.ad.saferwatch.R.id.submitUsLinLay);
        submitUsValueTxt = (TextView) findViewById(com.ad.saferwatch.R.id.submitUsValueTxt);
        submitUsTxt = (TextView) findViewById(com.ad.saferwatch.R.id.submitUsTxt);
        selectedLocationLinLay = (LinearLayout) findViewById(com.ad.saferwatch.R.id.selectedLocationLinLay);
        selectedLocationIcon = (ImageView) findViewById(com.ad.saferwatch.R.id.selectedLocationIcon);
        selectedLocationValueTxt = (TextView) findViewById(com.ad.saferwatch.R.id.selectedLocationValueTxt);
        selectedLocationTxt = (TextView) findViewById(com.ad.saferwatch.R.id.selectedLocationTxt);
        submitUsIcon = (ImageView) findViewById(com.ad.saferwatch.R.id.submitUsIcon);
    }


    /**
     * Every row and button listed here is handled by a case in onClick; the left header text acts
     * as the back button.
     */
    public void setClickListener() {
        findViewById(com.ad.saferwatch.R.id.submitNotificationBtn).setOnClickListener(this);
        findViewById(com.ad.saferwatch.R.id.leftTxtVw).setOnClickListener(this);
        notificationTypeLinLay.setOnClickListener(this);
        findViewById(com.ad.saferwatch.R.id.statusLinLay).setOnClickListener(this);
        findViewById(com.ad.saferwatch.R.id.incidentLocationLinLay).setOnClickListener(this);
        alertTypeLinLay.setOnClickListener(this);
        findViewById(com.ad.saferwatch.R.id.mediaLinLay).setOnClickListener(this);
        recipientLinLay.setOnClickListener(this);
        selectedLocationLinLay.setOnClickListener(this);
        findViewById(com.ad.saferwatch.R.id.radiusLinLay).setOnClickListener(this);
        submitUsLinLay.setOnClickListener(this);
    }

    /**
     * Loads the starting state from the Intent extras. When there are no extras, every field keeps
     * its declared default and prepareSubmitAs is not reached.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        comingFrom = bundle.getString("COMINGFROM");
        header = bundle.getString("HEADER");
        locationProfileRes = (LocationProfileRes) bundle.getSerializable("SELECTED_LOCATION");
        // A new alert takes its target locations from the application-wide selection kept in App;
        // the edit branch below replaces this list.
        selectedLocationList = applicationInstant.getSelectedLocationsForAlert();

        // New-alert path: the notification type, the incident and an optional starting geofence
        // come straight from the extras.
        if (TextUtils.equals(comingFrom, "INCIDENTTYPESCREEN")) {
            alertNotificationType = bundle.getString("NOTIFICATION_TYPE");
            this.incidentsType = (Incidents) bundle.getSerializable("INCIDENT");
            isAdminOnMultipleLocationWithSubmitAlert = bundle.getBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", false);
            UserGeofence incidentGeofence = (UserGeofence) bundle.getSerializable("INCIDENT_GEOFENCE");
            if (incidentGeofence != null) {
                radius = incidentGeofence.getRadius();
                incidentAddress = incidentGeofence.getAddress();
                incidentLat = incidentGeofence.getLatitude();
                incidentLng = incidentGeofence.getLongitude();

                // Example: radius 5 with address A shows "5 ", then the tv_radius_from string,
                // then A. Radius 0 shows A alone, and "Unknown Location" shows the no-location
                // string.
                if (TextUtils.equals(incidentAddress, "Unknown Location"))
                    this.incidentLocationValueTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_no_location_specified));
                else
                    this.incidentLocationValueTxt.setText(radius == 0 ? incidentAddress : radius + " " + getResources().getString(com.ad.saferwatch.R.string.tv_radius_from) + incidentAddress);
                this.incidentLocationHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_incident_location));
            }
        } else if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
            // Edit path: the alert arrives as a JSON string and is parsed with the shared Gson
            // converter. Its first location becomes the primary location, and its stored submit-as
            // entity is kept so prepareSubmitAs rebuilds from it rather than choosing a default.
            String alertFeedDetailString = getIntent().getStringExtra("ALERT_FEED_LIST");
            AlertFeedsList alertFeedsList = APIClient.getGsonAsConvert().fromJson(alertFeedDetailString, AlertFeedsList.class);
            isAdminOnMultipleLocationWithSubmitAlert = bundle.getBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", false);
            alertId = alertFeedsList.alertId;
            locationProfileRes = alertFeedsList.getMutlipleLocations().get(0);
            submittedAs = alertFeedsList.getSubmittedAs();
            selectedLocationList = alertFeedsList.getMutlipleLocations();
            if (alertFeedsList.getIncidentGeofence() != null) {
                incidentAddress = alertFeedsList.getIncidentGeofence().getAddress();
                radius = alertFeedsList.getIncidentGeofence().getRadius();
                incidentLat = alertFeedsList.getIncidentGeofence().getLatitude();
                incidentLng = alertFeedsList.getIncidentGeofence().getLongitude();
            } else {
                // An alert saved without a geofence gets the "Unknown Location" marker, so the
                // display and submitAlert treat it as having no location.
                incidentAddress = "Unknown Location";
            }
            this.incidentsType = alertFeedsList.incident;
            isGeofenceAlert = alertFeedsList.isGeofenceAlert();
            // Status 0 forces the user to choose a status again before validateAlert lets the
            // update through.
            alertStatus = 0;
            // The server category is turned back into the label the rest of the class compares
            // against: 3 gives emergency, 2 gives non-emergency, and any other value leaves the
            // label empty.
            if (alertFeedsList.getCategory() == 3) {
                alertNotificationType = getResources().getString(com.ad.saferwatch.R.string.category_emergency);
            } else if (alertFeedsList.getCategory() == 2) {
                alertNotificationType = getResources().getString(com.ad.saferwatch.R.string.category_non_emergency);
            }
            // Builds the recipient summary by joining names with ", ". For example, user types
            // Staff and Parents followed by group Drivers give "Staff, Parents, Drivers", while
            // the list gains entries typed 3, 3 and 2.
            String recipents = ("");
            if (alertFeedsList.userTypeIdsObj != null && alertFeedsList.userTypeIdsObj.size() > 0) {
                for (UserTypeIdsObj userTypeIdsObj : alertFeedsList.userTypeIdsObj) {
                    selectedRecipent.add(new SelectRecipientModel(userTypeIdsObj.userTypeId, userTypeIdsObj.title, true, 1, 3));
                    if (recipents.length() == 0)
                        recipents = userTypeIdsObj.getTitle();
                    else recipents += ", " + userTypeIdsObj.getTitle();
                }
            }
            if (alertFeedsList.groupIdsObj != null && alertFeedsList.groupIdsObj.size() > 0) {
                for (UserTypeIdsObj userTypeGroup : alertFeedsList.groupIdsObj) {
                    selectedRecipent.add(new SelectRecipientModel(userTypeGroup.group_id, userTypeGroup.name, true, 1, 2));
                    if (recipents.length() == 0)
                        recipents = userTypeGroup.getName();
                    else recipents += ", " + userTypeGroup.getName();
                }
            }
            recipientValueTxt.setText(recipents);
            recipientsHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_incident_recipient));
            // An edit can't change its notification type, alert type, recipients or radius, so
            // those rows are locked here.
            makeViewUnClickable();
        }

        // Runs on both paths. For a new alert submittedAs is still null, which selects the branch
        // that chooses a default.
        prepareSubmitAs(submittedAs);

    }

    /**
     * Picks the submit-as entity. A given SubmittedAs is copied into a LocationProfileRes, with
     * its id placed in locationId, and stored with its own submitType. Without one, the primary
     * location is first stored as type 2. It is then replaced by an organization stored as type 1
     * in two cases: when the user is an admin on multiple locations (the first selected location's
     * organization is used), or when the user is an org user whose first organization matches the
     * primary location's organization. Otherwise the location choice stands.
     */
    private void prepareSubmitAs(SubmittedAs submitedAsTemp) {
        if (submitedAsTemp != null) {
            LocationProfileRes submittedAsResTemp = new LocationProfileRes();
            submittedAsResTemp.locationId = submitedAsTemp.id;
            submittedAsResTemp.name = submitedAsTemp.name;
            submittedAsResTemp.logo = submitedAsTemp.logo;
            setSubmiteAs(submittedAsResTemp, submitedAsTemp.submitType);
        } else {
            setSubmiteAs(locationProfileRes, 2);
            if (isAdminOnMultipleLocationWithSubmitAlert) {
                LocationProfileRes defaultSubmitAs = new LocationProfileRes();
                // Builds the organization entity from the first selected location's organization
                // fields, so selectedLocationList must hold at least one entry here.
                defaultSubmitAs.locationId = selectedLocationList.get(0).getOrganizationId();
                defaultSubmitAs.name = selectedLocationList.get(0).getOrganizationName();
                defaultSubmitAs.logo = selectedLocationList.get(0).getOrganizationLogo();
                setSubmiteAs(defaultSubmitAs, 1);
            } else {
                if (jUser.isOrgUser()) {
                    LocationProfileRes orgProfileRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                    // Example: an org user whose first organization id is O1 submits as O1 only
                    // when the primary location's organization id is also O1; for a location under
                    // O2, the location itself stays the submit-as entity.
                    if (TextUtils.equals(locationProfileRes.getOrganizationId(), orgProfileRes.getLocationOrOrganizationId()))
                        setSubmiteAs(orgProfileRes, 1);
                }
            }
        }
    }

    //here selectedSubmiteAsRes selecte submit type = int  selectedSubmitType (1=For org , 2= for location)
    private void setSubmiteAs(LocationProfileRes selectedSubmiteAsRes, int selectedSubmitType) {
        // Builds a fresh SubmittedAs from the chosen entity instead of changing the old one. It
        // sets both submittedAs and selectedSubmitAs, so the header, the submit-as row and the
        // request all refer to the same entity.
        SubmittedAs submittedAsTemp = new SubmittedAs();
        submittedAsTemp.id = selectedSubmiteAsRes.getLocationOrOrganizationId();
        submittedAsTemp.name = selectedSubmiteAsRes.getName();
        submittedAsTemp.logo = selectedSubmiteAsRes.getLogo();
        submittedAsTemp.submitType = selectedSubmitType;
        submittedAs = submittedAsTemp;
        selectedSubmitAs = selectedSubmiteAsRes;
    }

    /**
     * Fills the rows that depend on the entry path, using fields getBundle has already set. A new
     * alert shows the notification type, the incident title in upper case, and the incident's
     * default description with the cursor at its end. An edit shows the location, the incident
     * title, and the update label in place of the notification type.
     */
    private void fillDataIntoUI() {
        // The header text comes from the HEADER extra and is shown in upper case.
        centerTxtVw.setText(header.toUpperCase());

        if (TextUtils.equals(comingFrom, "INCIDENTTYPESCREEN")) {
            this.notificationTypeValueTxt.setText(alertNotificationType);
            this.notificationTypeHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_notification));
            this.alertTypeValueTxt.setText(incidentsType.getTitle().toUpperCase());
            this.alertTypeHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_alert));
            this.alertDescribtionEdt.setText(incidentsType.getDescription());
            this.alertDescribtionEdt.setSelection(alertDescribtionEdt.getText().length());
        } else if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
            if (TextUtils.equals(incidentAddress, "Unknown Location"))
                this.incidentLocationValueTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_no_location_specified));
            else
                this.incidentLocationValueTxt.setText(radius == 0 ? incidentAddress : radius + " " + getResources().getString(com.ad.saferwatch.R.string.tv_radius_from) + incidentAddress);

            this.incidentLocationHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_incident_location));
            this.alertTypeValueTxt.setText(incidentsType.getTitle().toUpperCase());
            this.notificationTypeValueTxt.setText(getResources().getString(com.ad.saferwatch.R.string.update));
        }
        // The status header uses tv_status when Utility.getAlertStatus returns an empty label for
        // the current status, and tv_intel_status otherwise.
        statusValueTxt.setText(Utility.getAlertStatus(this, alertStatus));
        if (Utility.getAlertStatus(this, alertStatus).isEmpty()) {
            this.statusHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_status));
        } else {
            this.statusHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_status));
        }
        // The radius row shows only the on/off state of the geofence flag; the radius number
        // itself is part of the location text.
        if (isGeofenceAlert) {
            this.radiusValueTxt.setText(getResources().getString(com.ad.saferwatch.R.string.on));
        } else {
            this.radiusValueTxt.setText(getResources().getString(com.ad.saferwatch.R.string.off));
        }
    }

    /**
     * Loads the submit-as logo by appending its file name to the media base address and
     * centre-cropping it. setResource replaces Glide's plain bitmap with a circular drawable. The
     * name text is set right away, while the image arrives later.
     */
    private void refreshTopImageviewAndTextView(SubmittedAs submittedAs) {
        Glide.with(this)
                .asBitmap()
                .load("https://media-cdn.example/" + submittedAs.getLogo())
                .apply(new RequestOptions().centerCrop())
                .into(new BitmapImageViewTarget(locationLogoImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the loaded bitmap so it is drawn as a circle in the logo view.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(MakeAnAlertActivity.this.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        MakeAnAlertActivity.this.locationLogoImg.setImageDrawable(circularBitmapDrawable);
                    }
                });
        locationNameTxt.setText(submittedAs.getName());
    }

    /**
     * Shows the target locations as one comma-joined line. The list is first sorted by name with a
     * case-sensitive compareTo, so Beta and Alpha display as "Alpha, Beta".
     */
    private void refreshLocationsView(ArrayList<LocationProfileRes> selectedLocationList) {
        String locationNames = "";
        if (selectedLocationList != null && selectedLocationList.size() > 0) {
            // The sort changes the order of the passed list itself, so the order later used for
            // location_ids and for get(0) follows the names.
            Collections.sort(selectedLocationList, (res, t1) -> res.getName().compareTo(t1.getName()));
        }
        if (selectedLocationList != null && selectedLocationList.size() > 0) {
            for (LocationProfileRes res : selectedLocationList) {
                if (locationNames.isEmpty()) {
                    locationNames = res.getName();
                } else
                    locationNames += ", " + res.getName();
            }
        }

        selectedLocationValueTxt.setText(locationNames);
        // Clickability is set back to true first, so a later call can re-enable the row. The row
        // stays enabled only when creating an alert and either the user is an admin on multiple
        // locations, or the user is an org user whose first organization matches the primary
        // location's organization.
        selectedLocationLinLay.setClickable(true);
        if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
            disableView(selectedLocationValueTxt, selectedLocationTxt, selectedLocationIcon, selectedLocationLinLay);
        } else {
            if (!isAdminOnMultipleLocationWithSubmitAlert) {
                if (jUser.isOrgUser()) {
                    String orgId = jUser.userProfile.userDetail.organizationsRes.get(0).getLocationOrOrganizationId();
                    if (!TextUtils.equals(locationProfileRes.getOrganizationId(), orgId)) {
                        disableView(selectedLocationValueTxt, selectedLocationTxt, selectedLocationIcon, selectedLocationLinLay);
                    }
                } else {
                    disableView(selectedLocationValueTxt, selectedLocationTxt, selectedLocationIcon, selectedLocationLinLay);
                }
            }
        }
    }

    /**
     * Applies the same lock rules as refreshLocationsView to the submit-as row, so the two rows
     * are editable or locked together for a given state.
     */
    private void refreshSubmitAsView(SubmittedAs submittedAs) {
        submitUsValueTxt.setText(submittedAs.getName());
        submitUsLinLay.setClickable(true);
        if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
            disableView(submitUsValueTxt, submitUsTxt, submitUsIcon, submitUsLinLay);
        } else {
            if (!isAdminOnMultipleLocationWithSubmitAlert) {
                if (jUser.isOrgUser()) {
                    String orgId = jUser.userProfile.userDetail.organizationsRes.get(0).getLocationOrOrganizationId();
                    if (!TextUtils.equals(locationProfileRes.getOrganizationId(), orgId)) {
                        disableView(submitUsValueTxt, submitUsTxt, submitUsIcon, submitUsLinLay);
                    }
                } else {
                    disableView(submitUsValueTxt, submitUsTxt, submitUsIcon, submitUsLinLay);
                }
            }
        }
    }

    /**
     * Greys the value text, label and icon with the disabled colour and blocks clicks on the row.
     * The parameter names come from the location row, but any row's four views can be passed.
     */
    private void disableView(TextView selectedLocationValueTxt, TextView selectedLocationTxt, ImageView selectedLocationIcon, LinearLayout selectedLocationLinLay) {
        selectedLocationValueTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        selectedLocationTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        selectedLocationIcon.setColorFilter(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        selectedLocationLinLay.setClickable(false);
    }

    /**
     * Used only on the edit path. It locks the notification type, alert type, recipient and radius
     * rows and rewrites their headers, leaving status, incident location, media and description
     * editable.
     */
    private void makeViewUnClickable() {
        this.notificationTypeLinLay.setClickable(false);
        this.notificationIconImg.setColorFilter(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.notificationTypeHeaderTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.notificationTypeValueTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.notificationTypeHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_notification));

        this.alertTypeLinLay.setClickable(false);
        this.alertIconImg.setColorFilter(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.alertTypeHeaderTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.alertTypeValueTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.alertTypeHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_alert));

        this.recipientIconImg.setColorFilter(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.recipientLinLay.setClickable(false);
        this.recipientsHeaderTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.recipientValueTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.recipientsHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_incident_recipient));

        this.radiusLinLay.setClickable(false);
        this.radiusIconImg.setColorFilter(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.radiusHeaderTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
        this.radiusValueTxt.setTextColor(ContextCompat.getColor(this, com.ad.saferwatch.R.color.et_phone_text_color));
    }

    /**
     * Finishes any picker instance still held in the static field before opening a new one, and
     * passes the primary location and the flags. The result comes back as case 2038, which reads
     * the new selection from App rather than from the returned Intent.
     */
    private void navigateToOrgLocation() {
        if (SelectOrgLocationActivity.selectOrgLocationActivity != null) {
            SelectOrgLocationActivity.selectOrgLocationActivity.finish();
        }
        resultCode = 2038;
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA", true);
        bundle.putString("HEADER", header);
        bundle.putString("NOTIFICATION_TYPE", alertNotificationType);
        bundle.putSerializable("SELECTED_LOCATION", locationProfileRes);
        bundle.putString("COMINGFROM", this.comingFrom);
        bundle.putBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", isAdminOnMultipleLocationWithSubmitAlert);
        navigateTo("SELECTORGLOCATIONSCREEN", bundle, true, false, false, this);
    }

    @Override
    public void onClick(View v) {
        // Each click gets a new bundle, filled only by the case that handles the clicked view.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case com.ad.saferwatch.R.id.alertTypeLinLay:
                // ORGANIZATION_ID is added only when the alert is submitted as the user's own
                // organization, so the incident list covers that organization as well as the
                // location.
                if (jUser.isOrgUser()) {
                    LocationProfileRes orgRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                    if (TextUtils.equals(submittedAs.getId(), orgRes.getLocationOrOrganizationId())) {
                        bundle.putString("ORGANIZATION_ID", orgRes.getLocationOrOrganizationId());
                    }
                }
                bundle.putString("LOCATION_ID", locationProfileRes.getLocationOrOrganizationId());
                bundle.putString("LOCATIONNAME", locationProfileRes.getName());
                bundle.putString("COMINGFROM", "MAKEANALERT");
                // The number 2023 pairs with case 2023 in onActivityResult, which receives the
                // chosen incident.
                this.resultCode = 2023;
                bundle.putInt("INCIDENT_TYPE", 2);
                // An incident type can be chosen only after a notification type; its label becomes
                // INCIDENT_CATEGOERY 3 or 2 so the picker lists incidents of that category.
                // Without a label, a toast asks for the notification type first.
                if (this.alertNotificationType != null && !this.alertNotificationType.isEmpty()) {
                    if (alertNotificationType.equalsIgnoreCase(getResources().getString(com.ad.saferwatch.R.string.category_emergency)))
                        bundle.putInt("INCIDENT_CATEGOERY", 3);
                    else if (alertNotificationType.equalsIgnoreCase(getResources().getString(com.ad.saferwatch.R.string.category_non_emergency)))
                        bundle.putInt("INCIDENT_CATEGOERY", 2);
                    navigateTo("INCIDENTTYPESCREEN", bundle, true, false, false, this);
                } else {
                    this.showLongToast(getResources().getString(com.ad.saferwatch.R.string.notification_first));
                }
                break;
            case com.ad.saferwatch.R.id.incidentLocationLinLay:
                bundle.putString("COMINGFROM", "MAKEANALERT");
                // The current radius, coordinates and address are sent so the geofence picker
                // starts from them; case 1999 reads back the same four keys.
                resultCode = 1999;
                bundle.putInt("RADIUS", radius);
                bundle.putDouble("SAVEDLATITUDE", incidentLat);
                bundle.putDouble("SAVEDLONGITUDE", incidentLng);
                bundle.putString("SAVEDADDRESS", incidentAddress);
                navigateTo("USERGEOFENCERADIUS", bundle, true, false, false, this);
                break;
            case com.ad.saferwatch.R.id.leftTxtVw:
                onBackPressed();
                break;
            case com.ad.saferwatch.R.id.mediaLinLay:
                // The current media list is passed under FILEPATH and returned under the same key
                // in case 2027.
                bundle.putSerializable("FILEPATH", alertMedia);
                bundle.putString("LOCATION_ID", locationProfileRes.getLocationOrOrganizationId());
                resultCode = 2027;
                navigateTo("UPLOADMEDIASCREEN", bundle, true, false, false, this);
                break;
            case com.ad.saferwatch.R.id.notificationTypeLinLay:
                bundle.putString("COMINGFROM", "MAKEANALERT");
                // Sends the displayed text, which is in upper case, as the current notification
                // type; case 2019 compares the returned type with that text, ignoring case.
                bundle.putString("NOTIFICATION_TYPE", this.notificationTypeValueTxt.getText().toString());
                resultCode = 2019;
                navigateTo("NOTIFICATIONTYPESCREEN", bundle, true, false, false, this);
                break;
            case com.ad.saferwatch.R.id.radiusLinLay:
                // The picker receives the current geofence flag as CONTENT and returns the new
                // flag under the same key in case 2024.
                resultCode = 2024;
                bundle.putBoolean("CONTENT", isGeofenceAlert);
                navigateTo("ALERTRADIUSTOGGLESCRREN", bundle, true, false, false, this);
                break;
            case com.ad.saferwatch.R.id.recipientLinLay:
                // The current recipients go out as CONTENT and return, replaced, in case 2025. The
                // organization id is added under the same rule as for the alert type.
                resultCode = 2025;
                if (jUser.isOrgUser()) {
                    LocationProfileRes orgRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                    if (TextUtils.equals(submittedAs.getId(), orgRes.getLocationOrOrganizationId())) {
                        bundle.putString("ORGANIZATION_ID", orgRes.getLocationOrOrganizationId());
                    }
                }
                bundle.putString("LOCATION_ID", locationProfileRes.getLocationOrOrganizationId());
                bundle.putParcelableArrayList("CONTENT", selectedRecipent);
                navigateTo("SELECTRECIPIENTSCREEN", bundle, true, false, false, this);
                break;
            case com.ad.saferwatch.R.id.statusLinLay:
                // The current status goes out under STATUS, and case 2021 reads the new one back
                // with 0 as default.
                resultCode = 2021;
                bundle.putInt("STATUS", this.alertStatus);
                navigateTo("ALERTSTATUSSCREEN", bundle, true, false, false, this);
                break;
            case com.ad.saferwatch.R.id.submitNotificationBtn:
                this.validateAlert();
                break;
            case com.ad.saferwatch.R.id.selectedLocationLinLay:
                navigateToOrgLocation();
                break;
            case com.ad.saferwatch.R.id.submitUsLinLay:
                navigateOnChooseAlertSubmitAsScreen();
                break;
        }
    }

    /**
     * Passes the current submit-as entity as EXTRA and the selected locations as JSON; the chosen
     * entity and its SUBMIT_TYPE come back in case 2043.
     */
    private void navigateOnChooseAlertSubmitAsScreen() {
        Log.d("SaferWatch", " clickable view ");
        resultCode = 2043;
        Bundle bundle = new Bundle();
        bundle.putSerializable("SELECTED_LOCATION", locationProfileRes);
        bundle.putBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", isAdminOnMultipleLocationWithSubmitAlert);
        bundle.putSerializable("EXTRA", selectedSubmitAs);
        bundle.putString("SELECTED_LOCATIONS", APIClient.getGsonAsConvert().toJson(selectedLocationList));
        navigateTo("CHOOSE_ALERT_SUBMIT_AS_SCREEN", bundle, true, false, false, this);
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure: blank description,
     * status 0, no incident type, empty location text, then recipients. With no recipients, a
     * non-geofence alert is rejected, while a geofence alert gets a yes/no dialog that offers to
     * pick user types. When every check passes, the send confirmation opens, and submitAlert runs
     * only after the user agrees.
     */
    private void validateAlert() {
        if (TextUtils.isEmpty(alertDescribtionEdt.getText().toString().trim())) {
            this.showSnackBar(this.findViewById(android.R.id.content), getResources().getString(com.ad.saferwatch.R.string.description_mand));
        } else if (this.alertStatus == 0) {
            this.showSnackBar(this.findViewById(android.R.id.content), getResources().getString(com.ad.saferwatch.R.string.alert_status_man));
        } else if (this.incidentsType == null) {
            this.showSnackBar(this.findViewById(android.R.id.content), getResources().getString(com.ad.saferwatch.R.string.alert_type_mand));
        } else if (this.incidentLocationValueTxt.getText().toString().trim().isEmpty()) {
            this.showSnackBar(this.findViewById(android.R.id.content), getResources().getString(com.ad.saferwatch.R.string.location_mand));
        } else if (this.selectedRecipent == null || this.selectedRecipent.size() == 0 && !isGeofenceAlert) {
            this.showSnackBar(this.findViewById(android.R.id.content), getResources().getString(com.ad.saferwatch.R.string.user_type_mand));
        } else if (this.selectedRecipent == null || this.selectedRecipent.size() == 0 && isGeofenceAlert) {
            DialogModel dialogModel = new DialogModel();
            this.showCustomDialog(getResources().getString(com.ad.saferwatch.R.string.user_ty_sel),
                    getResources().getString(com.ad.saferwatch.R.string.user_type_msg),
                    getResources().getString(com.ad.saferwatch.R.string.user_type_con_msg),
                    getResources().getString(com.ad.saferwatch.R.string.btn_yes),
                    getResources().getString(com.ad.saferwatch.R.string.btn_no),
                    true, dialogModel);
        } else {
            DialogModel dialogModel = new DialogModel();
            this.showCustomDialog(getResources().getString(com.ad.saferwatch.R.string.tv_send_alert_),
                    getResources().getString(com.ad.saferwatch.R.string.tv_send_alert_msg),
                    getResources().getString(com.ad.saferwatch.R.string.tv_send_alert_con_msg),
                    getResources().getString(com.ad.saferwatch.R.string.btn_yes),
                    getResources().getString(com.ad.saferwatch.R.string.btn_no),
                    false, dialogModel);
        }
    }

    @Override
    protected void onPositiveAlertDialogRespond(String headerText, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(headerText, dialogModel);
        if (headerText.equals(getResources().getString(com.ad.saferwatch.R.string.tv_send_alert_msg))) {
            submitAlert();
        }
        if (headerText.equals(getResources().getString(com.ad.saferwatch.R.string.user_type_msg))) {
            Bundle bundle = new Bundle();
            this.resultCode = 2025;
            if (jUser.isOrgUser()) {
                LocationProfileRes orgRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                if (TextUtils.equals(submittedAs.getId(), orgRes.getLocationOrOrganizationId())) {
                    bundle.putString("ORGANIZATION_ID", orgRes.getLocationOrOrganizationId());
                }
            }
            bundle.putString("LOCATION_ID", locationProfileRes.getLocationOrOrganizationId());
            bundle.putParcelableArrayList("CONTENT", selectedRecipent);
            this.navigateTo("SELECTRECIPIENTSCREEN", bundle, true, false, false, this);
        }
    }

    @Override
    protected void onNegativeAlertDialogRespond(String headerText, DialogModel dialogModel) {
        super.onNegativeAlertDialogRespond(headerText, dialogModel);
        if (headerText.equals(getResources().getString(com.ad.saferwatch.R.string.user_type_msg))) {
            this.showCustomDialog(getResources().getString(com.ad.saferwatch.R.string.tv_send_alert_), getResources().getString(com.ad.saferwatch.R.string.tv_send_alert_msg), getResources().getString(com.ad.saferwatch.R.string.tv_send_alert_con_msg), getResources().getString(com.ad.saferwatch.R.string.btn_yes), getResources().getString(com.ad.saferwatch.R.string.btn_no), false, dialogModel);
        }
    }

    /**
     * Maps the screen's fields into the request model. It runs only after validateAlert has passed
     * and the user has confirmed, so the description, status and incident type are set.
     */
    private void submitAlert() {
        MakeAnAlertModel makeAnAlertModel = new MakeAnAlertModel();
        // location_id carries the primary location, while location_ids lists every selected
        // location in its current, name-sorted order.
        makeAnAlertModel.location_id = locationProfileRes.getLocationOrOrganizationId();
        if (selectedLocationList != null) {
            for (LocationProfileRes model : selectedLocationList) {
                makeAnAlertModel.location_ids.add(model.getLocationOrOrganizationId());
            }
        }
        // A new alert sends an empty alert_id; an edit sends the id parsed from the alert feed.
        if (TextUtils.equals(comingFrom, "INCIDENTTYPESCREEN")) {
            makeAnAlertModel.alert_id = "";
        } else if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
            makeAnAlertModel.alert_id = alertId;
        }
        makeAnAlertModel.submit_as = this.submittedAs;
        // Example: a label equal to category_emergency, ignoring case, gives category 3. An edit
        // whose server category was neither 2 nor 3 has an empty label and leaves category unset.
        if (this.alertNotificationType.equalsIgnoreCase(getResources().getString(com.ad.saferwatch.R.string.category_emergency))) {
            makeAnAlertModel.category = 3;
        } else if (this.alertNotificationType.equalsIgnoreCase(getResources().getString(com.ad.saferwatch.R.string.category_non_emergency))) {
            makeAnAlertModel.category = 2;
        }
        makeAnAlertModel.alert_description = this.alertDescribtionEdt.getText().toString();
        // The status goes into alert_status for an update and into status for a new alert,
        // matching the two endpoints chosen below.
        if (comingFrom.equals("ALERTFRAGMENT")) {
            makeAnAlertModel.alert_status = this.alertStatus;
        } else {
            makeAnAlertModel.status = this.alertStatus;
        }
        // incidentsType can't be null here because validateAlert stops on a missing type,
        // including after case 2019 has cleared it.
        makeAnAlertModel.incident_id = this.incidentsType.getId();
        // The geofence is sent only for a real location, rebuilt from the current address,
        // coordinates and radius.
        if (!TextUtils.equals(incidentAddress, "Unknown Location")) {
            UserGeofence geofence = new UserGeofence();
            geofence.setAddress(this.incidentAddress);
            geofence.setLatitude(this.incidentLat);
            geofence.setLongitude(this.incidentLng);
            geofence.setRadius(this.radius);
            makeAnAlertModel.incident_geofence = geofence;
        }
        makeAnAlertModel.media = alertMedia;
        makeAnAlertModel.is_geofence_alert = isGeofenceAlert;
        ArrayList<String> userTypeIds = new ArrayList<>();
        ArrayList<String> userTypeGroupIds = new ArrayList<>();
        // Example: recipients typed 3, 2, 3 put the first and third ids into user_type_ids and the
        // second into group_ids; entries of any other type are dropped.
        for (SelectRecipientModel selectRecipientModel : this.selectedRecipent) {
            if (selectRecipientModel.getTypeItem() == 3) {
                userTypeIds.add(selectRecipientModel.getUser_type_id());
            } else if (selectRecipientModel.getTypeItem() == 2) {
                userTypeGroupIds.add(selectRecipientModel.getUser_type_id());
            }
        }
        makeAnAlertModel.user_type_ids = userTypeIds;
        makeAnAlertModel.group_ids = userTypeGroupIds;

        // Updates go to udpatealert; new alerts are logged as JSON and posted to reportadminalert.
        if (comingFrom.equals("ALERTFRAGMENT")) {
            this.executePostTypeWebApi("udpatealert", makeAnAlertModel, true);
        } else {
            showLog("JSON", "POST REQUEST" + APIClient.getGsonAsConvert().toJson(makeAnAlertModel));
            this.executePostTypeWebApi("reportadminalert", makeAnAlertModel, true);
        }
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverResponce, String urlForServerRequest) {
        switch (urlForServerRequest) {
            case "reportadminalert":
                onBackPressed();
                break;
            case "udpatealert":
                if (SelectOrgLocationActivity.selectOrgLocationActivity != null) {
                    SelectOrgLocationActivity.selectOrgLocationActivity.finish();
                }
                // After an update RESULT_OK is returned with an Intent, which the feed needs to count it.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (SelectOrgLocationActivity.selectOrgLocationActivity != null) {
            SelectOrgLocationActivity.selectOrgLocationActivity.finish();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2025:
                    if (data != null) {
                        // The returned list replaces the current recipients; HEADER brings the
                        // summary text shown in the row.
                        selectedRecipent = data.getParcelableArrayListExtra("CONTENT");
                        recipientValueTxt.setText(data.getStringExtra("HEADER"));
                        hasAllRecipientSelected = data.getBooleanExtra("HAS_CHECK_BOX_CHECK", false);
                        this.recipientsHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_incident_recipient));
                    }
                    break;
                case 2019:
                    if (data != null) {
                        // When the new type differs from the displayed one, ignoring case, the
                        // alert type, its description and incidentsType are cleared, because
                        // incidents are requested per category. validateAlert then requires a new
                        // incident type.
                        alertNotificationType = data.getStringExtra("NOTIFICATION_TYPE");
                        if (!notificationTypeValueTxt.getText().toString().equalsIgnoreCase(alertNotificationType)) {
                            this.alertDescribtionEdt.setText("");
                            this.alertTypeValueTxt.setText("");
                            this.incidentsType = null;
                        }
                        this.notificationTypeValueTxt.setText(alertNotificationType.toUpperCase());
                        this.notificationTypeHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_notification));
                        // Only a new alert retitles the screen to match the newly chosen emergency
                        // or non-emergency type.
                        if (comingFrom.equals("INCIDENTTYPESCREEN")) {
                            if (data.getStringExtra("NOTIFICATION_TYPE").equalsIgnoreCase(getResources().getString(com.ad.saferwatch.R.string.category_emergency))) {
                                centerTxtVw.setText(getResources().getString(com.ad.saferwatch.R.string.str_emergency_alert).toUpperCase());
                            } else if (data.getStringExtra("NOTIFICATION_TYPE").equalsIgnoreCase(getResources().getString(com.ad.saferwatch.R.string.category_non_emergency))) {
                                centerTxtVw.setText(getResources().getString(com.ad.saferwatch.R.string.tv_non_emergencys).toUpperCase());
                            }
                        }

                    }
                    break;
                case 2021:
                    if (data != null) {
                        // A missing STATUS extra gives 0, which validateAlert treats as no status
                        // chosen.
                        this.alertStatus = data.getIntExtra("STATUS", 0);
                        this.statusValueTxt.setText(Utility.getAlertStatus(this, alertStatus));
                        this.statusHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_status));
                    }
                    break;
                case 2023:
                    if (data != null && data.getExtras() != null) {
                        this.incidentsType = (Incidents) data.getExtras().getSerializable("INCIDENT");
                        this.alertTypeValueTxt.setText(incidentsType.getTitle().toUpperCase());
                        this.alertTypeHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_alert));
                        // The incident's default description is applied only when the field is
                        // blank, so text the user already typed is kept; the cursor then moves to
                        // the end.
                        if (this.alertDescribtionEdt.getText().toString().trim().isEmpty()) {
                            this.alertDescribtionEdt.setText(incidentsType.getDescription());
                        }
                        this.alertDescribtionEdt.setSelection(alertDescribtionEdt.getText().length());
                    }
                    break;
                case 1999:
                    if (data != null) {
                        // Stores the new geofence and redraws it with the same rule as getBundle.
                        // A returned "Unknown Location" clears the location for submitAlert.
                        this.radius = data.getIntExtra("RADIUS", 0);
                        this.incidentAddress = data.getStringExtra("SAVEDADDRESS");
                        this.incidentLat = data.getDoubleExtra("SAVEDLATITUDE", 0.0D);
                        this.incidentLng = data.getDoubleExtra("SAVEDLONGITUDE", 0.0D);
                        if (TextUtils.equals(incidentAddress, "Unknown Location"))
                            this.incidentLocationValueTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_no_location_specified));
                        else
                            this.incidentLocationValueTxt.setText(radius == 0 ? incidentAddress : radius + " " + getResources().getString(com.ad.saferwatch.R.string.tv_radius_from) + incidentAddress);

                        this.incidentLocationHeaderTxt.setText(getResources().getString(com.ad.saferwatch.R.string.tv_intel_incident_location));
                    }
                    break;
                case 2027:
                    if (data != null && data.getExtras() != null) {
                        alertMedia = (ArrayList<Media>) data.getExtras().getSerializable("FILEPATH");
                        // A non-empty media list shows "View" and the media header; an empty list
                        // clears the value and falls back to the plain media header.
                        this.mediaValueTxt.setText(alertMedia.size() > 0 ? "View" : "");
                        this.mediaHeaderTxt.setText(alertMedia.size() > 0 ? getResources().getString(com.ad.saferwatch.R.string.tv_intel_incident_media) : getResources().getString(com.ad.saferwatch.R.string.tv_media));
                    }
                    break;
                case 2024:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // A missing CONTENT extra turns the geofence flag off.
                        isGeofenceAlert = data.getBooleanExtra("CONTENT", false);
                        if (isGeofenceAlert) {
                            this.radiusValueTxt.setText(getResources().getString(com.ad.saferwatch.R.string.on));
                        } else {
                            this.radiusValueTxt.setText(getResources().getString(com.ad.saferwatch.R.string.off));
                        }
                    }
                    break;
                case 2038:
                    if (data == null) return;

                    Bundle bundle = data.getExtras();
                    // The new selection is read from App, not from the returned Intent, and the
                    // location row is redrawn first.
                    selectedLocationList = applicationInstant.getSelectedLocationsForAlert();
                    refreshLocationsView(selectedLocationList);
                    boolean isToRefresh = hasSubmitAsIsRemovedFromSelectedLocationList(selectedSubmitAs, selectedLocationList);
                    // Example: shrinking the selection to one location, or removing the location
                    // that was the submit-as entity, makes its first entry the primary location
                    // and recomputes the default submit-as. A change that keeps the submit-as
                    // entity among two or more locations leaves both unchanged.
                    if (selectedLocationList.size() == 1 || isToRefresh) {
                        if (!TextUtils.equals(locationProfileRes.getLocationOrOrganizationId(), selectedLocationList.get(0).getLocationOrOrganizationId())) {
                            locationProfileRes = selectedLocationList.get(0);
                        }
                        prepareSubmitAs(null);
                        refreshTopImageviewAndTextView(submittedAs);
                        refreshSubmitAsView(submittedAs);
                    }
                    break;
                case 2043:
                    if (data == null) return;
                    Bundle bundleSubmitAsExtra = data.getExtras();
                    if (bundleSubmitAsExtra == null) return;
                    selectedSubmitAs = (LocationProfileRes) bundleSubmitAsExtra.getSerializable("EXTRA");
                    // A missing SUBMIT_TYPE reads as 0, and a missing entity keeps the previous
                    // submit-as; the header and row are redrawn either way.
                    int selectType = bundleSubmitAsExtra.getInt("SUBMIT_TYPE");
                    if (selectedSubmitAs != null) {
                        setSubmiteAs(selectedSubmitAs, selectType);
                    }

                    refreshTopImageviewAndTextView(submittedAs);
                    refreshSubmitAsView(submittedAs);
                    break;
            }
        }
    }

    // True when the submit-as entry has an organization id and no longer matches any selected location.
    private boolean hasSubmitAsIsRemovedFromSelectedLocationList(LocationProfileRes selectedSubmitAs, ArrayList<LocationProfileRes> selectedLocationList) {
        // A missing or empty organization id returns false at once. Example: submit-as id O1 with
        // selected ids L1 and L2 returns true, so case 2038 recomputes the default; if any
        // selected id equals O1, the loop clears the flag and the method returns false.
        if (selectedSubmitAs.getOrganizationId() == null || selectedSubmitAs.getOrganizationId().isEmpty()) return false;
        boolean hasRemoved = true;
        for (LocationProfileRes model : selectedLocationList) {
            if (TextUtils.equals(selectedSubmitAs.getLocationOrOrganizationId(), model.getLocationOrOrganizationId())) {
                hasRemoved = false;
            }
        }
        return hasRemoved;
    }

}
