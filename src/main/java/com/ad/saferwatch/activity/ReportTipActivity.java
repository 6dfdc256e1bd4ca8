/*
 * Runs a form for reporting a tip, a non-emergency incident or a tip on an existing alert (BOLO).
 * It builds a SubmitTipsterModel from the chosen location, the timing, the description, the
 * anonymity choice and any attached media, then hands it to the inherited submitTipster. onCreate
 * reads the selection held by App and the intent extras, binds the views, wires the listeners and
 * only then sets titles for the category, because each step reads fields set by the one before.
 * Sub-screens are opened after resultCode is set, and onActivityResult merges their results into
 * shared fields such as incidentLat, incidentLng, radius, incidentDateTimeType and
 * submitTipsterModel.media. A Google map mirrors the chosen point with a marker and, once a radius
 * is set, a geofence circle.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Size;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.requestmodel.EmgLocationOrOrganization;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.AlertData;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.AlertTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.ImageUtils;
import com.ad.saferwatch.utils.JFileUtils;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.ScrollSupportMapFragment;
import com.ad.saferwatch.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Extends SubmitTip, which supplies navigateTo, submitMedia, startUploadOnS3, the permission
 * checks and submitTipster. This class holds the screen state and overrides the permission, place
 * and capture callbacks that SubmitTip declares.
 */
public class ReportTipActivity extends SubmitTip implements View.OnClickListener,
        OnMapReadyCallback {

    // variable for handling: Location Autocomplete & Geofencing
    private int radius = 0;
    /**
     * Incident coordinates sent with the report and plotted on the map. The pair 0.0, 0.0 is used
     * for a cleared or unknown location and is still plotted as is.
     */
    private double incidentLat = 0.0, incidentLng = 0.0;
    /**
     * Alert from the EXTRA intent extra. It is read only when building BOLO data in
     * prepareDataForBoloTip.
     */
    private AlertFeedsList alert;
    /**
     * organizationObj comes from the intent and is shown only for category 5.
     * selectedSWLocationForReportTips comes from App and drives the header, the location id and
     * the auto-address behaviour.
     */
    private LocationProfileRes organizationObj, selectedSWLocationForReportTips;
    /**
     * Incident type from the intent whose id, title and icons are copied into the alert type for
     * BOLO tips.
     */
    private Incidents incidentObj;
    private TextView txtOrgLocationName;
    private ImageView imgOrgLocation, eyeImg, audioIconImg, radiusIconImg;
    private ToggleButton anonymousTogleBtn;
    private EditText descriptionEdt;
    private AutoCompleteTextView autoCompleteTextView;
    private Button submitTipBtn;
    private RelativeLayout incidentSpinnerContainer, uploadedMediaRelLay, rangeRelLay;
    private FrameLayout imageCounterFrameLay;
    private ImageView imageFrameImg, videoIconImgVw;
    private CurrentLocationDetail currentLocationDetail;
    private LinearLayout selectedAddressLinLay;
    /**
     * 1 means happening now. Any other value is the chosen list position plus one, so the timeline
     * screen receives this value minus one as HAPPEN_TYPE.
     */
    private int incidentDateTimeType = 1;
    /**
     * The type in effect before the timeline screen was opened, restored if that screen is
     * cancelled while a date is already shown.
     */
    private int previousDateTimeType;
    /**
     * incidentDateTime is filled by setTimelineValue, while incidentId and locationName come from
     * the App selection.
     */
    private String incidentDateTime, locationName, incidentId, comingFrom;
    private String timeLineDescription, locationId;
    private TextView incidentTxtVw, dateTimeTxt, audioTxt, timeLineDescriptionTxt, userNameTxt, imageCountTxt;
    private LinearLayout editLinLay, submitTipParentLinLay, titleLinLay;
    private TextView radiusTxt;
    private GoogleMap map;
    private Circle geoFenceCircle;
    /**
     * imageKey, videoKey and thumbnailKey hold the upload names built by
     * getMediaFileNameForUploadOnServer for captured media. time, date and currentTime hold the
     * last values returned by the timeline screen.
     */
    private String filePath, filePathThumbnail, imageKey = "", videoKey = "", thumbnailKey = "", incidentAddress = "", time = "", date = "", currentTime = "";
    /**
     * When true, the address is fixed to the headquarter address and the search field is locked.
     * setUserLocationAddress clears it whenever that address cannot be used.
     */
    private boolean isAutoAddressForLocation = false;
    private App applicationInstant;
    /**
     * Holds the R.array.incident_type strings shown in the timing dialog. Position 0 is treated as
     * happening now, and position plus one gives incidentDateTimeType.
     */
    ArrayAdapter<String> arrayAdapterGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below must run in this order. getBundleData needs applicationInstant, initView
        // needs the location flags, and setListener and updateUiForTipsterAndNonEmergency need the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_tip);
        // Assigned before initView, which reads the profile name and current coordinates from
        // jUser.
        jUser = JUser.getInstance(this);
        // Starts the inherited GET call named authenticateappforfiles, with no parameters.
        executeGetTypeWebApi("authenticateappforfiles", null, false, null);
        // Must be set before getBundleData, which reads the App selection only when this is
        // non-null.
        applicationInstant = (App) getApplication();
        arrayAdapterGender = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.incident_type));
        getBundleData();
        initView();
        setListener();
        // incidentCategory is an inherited field set in getBundleData from the App selection.
        updateUiForTipsterAndNonEmergency(incidentCategory);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this activity as the app-wide current context each time it comes to the front.
        App.CurrentContext = this;
    }

    /**
     * Loads the location, incident and category chosen on earlier screens from App, then the
     * extras from the intent.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (applicationInstant != null) {
            selectedSWLocationForReportTips = applicationInstant.getSelectedLocationForTipNonEmg();
            // A location whose id is the text "Unknown Location" is stored as an empty locationId,
            // so no placeholder id is sent with the report.
            locationId = TextUtils.equals(applicationInstant.getSelectedLocationForTipNonEmg().getLocationOrOrganizationId(), "Unknown Location") ? "" : applicationInstant.getSelectedLocationForTipNonEmg().getLocationOrOrganizationId();
            locationName = selectedSWLocationForReportTips.getName();
            incidentId = applicationInstant.getSelectedIncidentId();
            incidentCategory = applicationInstant.getSelectedIntelCategory();
        }
        // The auto-address flag is taken from the headquarter only when one exists. Otherwise it
        // stays false and the user's own location is used.
        if (selectedSWLocationForReportTips != null && selectedSWLocationForReportTips.headquarter != null) {
            isAutoAddressForLocation = selectedSWLocationForReportTips.headquarter.isAutoAddressForLocation();
        }
        // With no extras, alert, organizationObj and incidentObj stay null. The category 5 branch
        // then stops at its organizationObj check.
        if (bundle == null) return;
        comingFrom = bundle.getString("COMINGFROM");
        alert = (AlertFeedsList) bundle.getSerializable("EXTRA");
        organizationObj = (LocationProfileRes) bundle.getSerializable("SELECTED_ORGANIZATION");
        incidentObj = (Incidents) bundle.getSerializable("INCIDENT_TITLE");


    }

    /**
     * Category 1 is a tip and category 2 a non-emergency report; both show the selected location's
     * name and logo. Category 5 is a BOLO tip on an existing alert and shows the organization from
     * the intent. Any other value leaves the layout defaults unchanged.
     */
    private void updateUiForTipsterAndNonEmergency(int incidentCategory) {
        if (incidentCategory == 1) {
            descriptionEdt.setHint(getResources().getString(R.string.tv_add_detail));
            submitTipBtn.setText(getResources().getString(R.string.tv_submit_tip));
            TextView textView = findViewById(R.id.centerTxtVw);
            textView.setText(getResources().getString(R.string.report_tip).toUpperCase());
            txtOrgLocationName.setText(selectedSWLocationForReportTips.getName());
            ImageUtil.loadCircularImageFromUrl(ReportTipActivity.this, imgOrgLocation, "https://media-cdn.example/" + selectedSWLocationForReportTips.getLogo(), 0, 0, true);

        } else if (incidentCategory == 2) {

            descriptionEdt.setHint(getResources().getString(R.string.tv_add_detail));
            submitTipBtn.setText(getResources().getString(R.string.tv_submit_incident));
            TextView textView = findViewById(R.id.centerTxtVw);
            textView.setText(getResources().getString(R.string.report_non_emergency).toUpperCase());
            txtOrgLocationName.setText(selectedSWLocationForReportTips.getName());
            ImageUtil.loadCircularImageFromUrl(ReportTipActivity.this, imgOrgLocation, "https://media-cdn.example/" + selectedSWLocationForReportTips.getLogo(), 0, 0, true);
        }
        // BOLO tips
        else if (incidentCategory == 5) {
            TextView textView = findViewById(R.id.centerTxtVw);
            textView.setText(getResources().getString(R.string.report_a_tip).toUpperCase());
            // Without an organization passed in, the BOLO header and model data are left unset.
            if (organizationObj == null) return;
            txtOrgLocationName.setText(organizationObj.getName());
            ImageUtil.loadCircularImageFromUrl(ReportTipActivity.this, imgOrgLocation, "https://media-cdn.example/" + organizationObj.getLogo(), 0, 0, true);
            // BOLO tips carry the organization and alert data in the model; the other categories
            // rely on the location fields passed later to setReportIncidentAndTimeLineData.
            prepareDataForBoloTip();
        }

    }

    /**
     * Creates the model if needed and attaches the alert's organization, organization id, alert
     * id, report id and alert type. It reads alert and incidentObj, so both extras must be present
     * whenever organizationObj is.
     */
    private void prepareDataForBoloTip() {
        if (submitTipsterModel == null) submitTipsterModel = new SubmitTipsterModel();
        EmgLocationOrOrganization organization = new EmgLocationOrOrganization();
        organization.setLocationOrOrganizationId(alert.getOrganization().getLocationOrOrganizationId());
        organization.setLocationOrOrganizationName(alert.getOrganization().getName());
        organization.setLocationOrOrganizationLogo(alert.getOrganization().getLogo());
        submitTipsterModel.organization = organization;
        submitTipsterModel.organization_id = alert.getOrganizationId();

        AlertData alertData = new AlertData();
        alertData.alertId = alert.getAlertId();
        // The report id is turned into text by concatenating it with an empty string, because
        // AlertData keeps it as a string.
        alertData.reportId = alert.getReportId() + "";

        AlertTypeRes alertTypeRes = new AlertTypeRes();
        alertTypeRes.id = incidentObj.getId();
        alertTypeRes.title = incidentObj.getTitle();
        alertTypeRes.incidentMapIcon = incidentObj.getIncidentMapIcon();
        alertTypeRes.app_small_icon = incidentObj.getAppSmallIcon();
        alertTypeRes.image = incidentObj.getImage();


        alertData.alertType = alertTypeRes;
        submitTipsterModel.alertData = alertData;

    }

    /**
     * Binds the views, fills the address and the author name, and starts loading the map. It runs
     * before setListener, which uses the bound views.
     */
    private void initView() {
        incidentSpinnerContainer = findViewById(R.id.incidentSpinnerContainer);
        uploadedMediaRelLay = findViewById(R.id.uploadedMediaRelLay);
        audioTxt = findViewById(R.id.audioTxt);
        audioIconImg = findViewById(R.id.audioIconImg);
        videoIconImgVw = findViewById(R.id.videoIconImgVw);
        imageCountTxt = findViewById(R.id.imageCountTxt);
        titleLinLay = findViewById(R.id.titleLinLay);
        imageCounterFrameLay = findViewById(R.id.imageCounterFrameLay);
        imageFrameImg = findViewById(R.id.imageFrameImg);
        submitTipParentLinLay = findViewById(R.id.submitTipParentLinLay);
        // The form container is made visible here in code.
        submitTipParentLinLay.setVisibility(View.VISIBLE);
        rangeRelLay = findViewById(R.id.rangeRelLay);
        radiusIconImg = findViewById(R.id.radiusIconImg);
        incidentTxtVw = findViewById(R.id.incidentTxtVw);
        eyeImg = findViewById(R.id.eyeImg);
        editLinLay = findViewById(R.id.editLinLay);
        dateTimeTxt = findViewById(R.id.dateTimeTxt);
        timeLineDescriptionTxt = findViewById(R.id.timeLineDescriptionTxt);
        userNameTxt = findViewById(R.id.userNameTxt);
        radiusTxt = findViewById(R.id.radiusTxt);
        ScrollView scrollView = findViewById(R.id.scrollView);
        anonymousTogleBtn = findViewById(R.id.anonymousTogleBtn);
        submitTipBtn = findViewById(R.id.submitTipBtn);
        ImageView iv = findViewById(R.id.leftIconImgVw);
        iv.setVisibility(View.VISIBLE);
        txtOrgLocationName = findViewById(R.id.org_name);
        imgOrgLocation = findViewById(R.id.org_icon);
        selectedAddressLinLay = findViewById(R.id.selectedAddressLinLay);
        descriptionEdt = findViewById(R.id.descriptionEdt);
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        // Fetched before setUserLocationAddress, whose non-auto branch takes the address text from
        // it.
        currentLocationDetail = getCurrentLocationDetail();
        setUserLocationAddress();
        // Every new screen starts as happening now. The dialog and timeline results can change
        // this later.
        incidentDateTimeType = 1;
        incidentTxtVw.setText(getResources().getString(R.string.happening_now));
        userNameTxt.setText(jUser.userProfile.userDetail.getFirstName() + " " + jUser.userProfile.userDetail.getLastName());
        // map
        ScrollSupportMapFragment mapFragment = (ScrollSupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.setListener(new ScrollSupportMapFragment.OnTouchListener() {
                @Override
                public void onTouch() {
                    // Stops the enclosing ScrollView from taking touch events while the map is
                    // touched, so map panning is not turned into page scrolling.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            });
            // onMapReady is invoked later with the map; until then map is null.
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Picks the starting incident address and sets how the search field looks and behaves. It then
     * attaches the place autocomplete and a watcher that resets the location when the text is
     * cleared.
     */
    private void setUserLocationAddress() {
        // The headquarter address is used only when auto-address is on, the report is not a BOLO
        // tip (category 5) and a headquarter exists.
        if (isAutoAddressForLocation && incidentCategory != 5 && selectedSWLocationForReportTips != null && selectedSWLocationForReportTips.headquarter != null) {
            incidentAddress = selectedSWLocationForReportTips.headquarter.getHeadQuarterAddress();
            incidentLat = selectedSWLocationForReportTips.headquarter.getHeadQuarterlatitude();
            incidentLng = selectedSWLocationForReportTips.headquarter.getHeadQuarterlongitude();

            // The field is locked with a grey background, and the search icon and the cancel
            // button are hidden, so the fixed address cannot be edited.
            autoCompleteTextView.setFocusable(false);
            autoCompleteTextView.setFocusableInTouchMode(false);
            autoCompleteTextView.setPadding(25, 0, 25, 0);
            findViewById(R.id.searchRelLay).setBackgroundColor(getResources().getColor(R.color.color_D8D8D8));
            findViewById(R.id.searchImg).setVisibility(View.GONE);
            findViewById(R.id.cancelBtn).setVisibility(View.GONE);

        } else {
            // The flag is cleared here too, so later readers such as the radius screen's EXTRA see
            // false whenever the headquarter address was not used.
            isAutoAddressForLocation = false;
            incidentAddress = currentLocationDetail.address;
            incidentLat = jUser.getCurrentLatitude();
            incidentLng = jUser.getCurrentLongitude();

            autoCompleteTextView.setFocusable(true);
            autoCompleteTextView.setFocusableInTouchMode(true);
            // The wider padding leaves room for the search icon and the cancel button, which are
            // shown again.
            autoCompleteTextView.setPadding(85, 0, 85, 0);
            findViewById(R.id.searchRelLay).setBackgroundColor(getResources().getColor(R.color.transparent_bg));
            findViewById(R.id.searchImg).setVisibility(View.VISIBLE);
            findViewById(R.id.cancelBtn).setVisibility(View.VISIBLE);
        }
        autoCompleteTextView.setText(incidentAddress);
        // Suggestions appear after three typed characters. Other handlers raise this value after
        // filling in text programmatically.
        autoCompleteTextView.setThreshold(3);
        autoCompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
        // The inherited setup runs before the adapter is attached; selections arrive through
        // mAutocompleteClickListener and then getSelectedPlace.
        setAutoCompleteTextView();
        autoCompleteTextView.setAdapter(getmPlaceArrayAdapter());

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text hides the location choice panel. Clearing the text fully resets the
                // location: the radius goes to 0, the coordinates to 0.0, 0.0 and the address to
                // empty, the choices are shown again, and the map is redrawn at 0,0 without a
                // circle.
                if (s.toString().length() > 0) {
                    selectedAddressLinLay.setVisibility(View.GONE);
                } else {
                    radius = 0;
                    radiusIconImg.setVisibility(View.VISIBLE);
                    radiusTxt.setVisibility(View.GONE);
                    selectedAddressLinLay.setVisibility(View.VISIBLE);
                    incidentAddress = "";
                    incidentLat = 0.0;
                    incidentLng = 0.0;
                    autoCompleteTextView.setThreshold(3);
                    addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
                }
            }
        });
    }

    /**
     * Registers this activity as click handler for every tappable control, so the clicks are
     * routed through the switch in onClick.
     */
    private void setListener() {
        findViewById(R.id.org_view).setOnClickListener(this);
        findViewById(R.id.editTxt).setOnClickListener(this);
        incidentSpinnerContainer.setOnClickListener(this);
        uploadedMediaRelLay.setOnClickListener(this);
        findViewById(R.id.useCurrentLocationLinLay).setOnClickListener(this);
        findViewById(R.id.knowLocationLinLay).setOnClickListener(this);
        findViewById(R.id.unKnownLocationLinLay).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.moreInfoBtn).setOnClickListener(this);
        submitTipBtn.setOnClickListener(this);
        findViewById(R.id.uploadMediaRelLay).setOnClickListener(this);
        findViewById(R.id.recordAudioRelLay).setOnClickListener(this);
        // Initialises the maps library with the application context before the map is used.
        MapsInitializer.initialize(getApplicationContext());
        rangeRelLay.setOnClickListener(this);
        // The toggle only changes how the author name is shown. The checked state itself is read
        // when the report is built in onClick.
        anonymousTogleBtn.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                eyeImg.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                userNameTxt.setText(getResources().getString(R.string.anonymous));
            } else {
                userNameTxt.setText(jUser.userProfile.userDetail.getFirstName() + " " + jUser.userProfile.userDetail.getLastName());
                eyeImg.setColorFilter(ContextCompat.getColor(this, R.color.tv_profile_field_color));
            }
        });
    }

    /**
     * Uses the device's current address and coordinates as the incident location and plots them
     * with the current radius.
     */
    protected void currentLocation() {
        incidentAddress = getCurrentLocationDetail().address;
        autoCompleteTextView.setText(incidentAddress);
        incidentLat = jUser.getCurrentLatitude();
        incidentLng = jUser.getCurrentLongitude();
        selectedAddressLinLay.setVisibility(View.GONE);
        // A threshold of 200 characters keeps the filled-in address from opening the suggestion
        // list.
        autoCompleteTextView.setThreshold(200);
        if (String.valueOf(incidentLng) != null) {
            addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
        }
    }

    @Override
    public void locationServiceNotSatisfied(ApiException apiException) {
        super.locationServiceNotSatisfied(apiException);
    }

    @Override
    public void onClick(View view) {
        // A new bundle is built for each click and carries the extras of whichever screen the
        // chosen control opens.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.editTxt:
                // Remembers the current type so a cancelled edit can restore it in
                // onActivityResult.
                previousDateTimeType = incidentDateTimeType;
                bundle.putString("COMINGFROM", "REPORTTIPSTERSCREEN");
                bundle.putBoolean("EDITTIMELINE", true);
                bundle.putString("TIME", time);
                bundle.putString("CURRENT_TIME", currentTime);
                bundle.putString("DATE", date);
                // Passes the list position rather than the type, for example type 3 is sent as 2.
                bundle.putInt("HAPPEN_TYPE", incidentDateTimeType - 1);
                bundle.putString("DESCRIPTION", timeLineDescription);
                // The request code for the timeline screen, handled as case 2026 in
                // onActivityResult.
                resultCode = 2026;
                navigateTo("TIMELINESCREEN", bundle, true, false, false, this);
                break;

            case R.id.incidentSpinnerContainer:
                // showing dialog for date time picker
                showIncidentSelectionDialog();
                break;

            case R.id.uploadMediaRelLay:
                checkImageValidation();
                break;

            case R.id.uploadedMediaRelLay:
                validationForGallery();
                break;

            case R.id.useCurrentLocationLinLay:
                currentLocation();
                // Also starts the inherited location monitoring after the current position has
                // been plotted.
                startLocationMonitoring();
                break;

            case R.id.knowLocationLinLay:
                // Opens the radius screen with a starting radius of 1000 and the current point and
                // address; its result is handled as case 1999.
                resultCode = 1999;
                bundle.putInt("RADIUS", 1000);
                bundle.putString("COMINGFROM", "REPORTTIPSTERSCREEN");
                bundle.putDouble("SAVEDLATITUDE", incidentLat);
                bundle.putDouble("SAVEDLONGITUDE", incidentLng);
                bundle.putString("SAVEDADDRESS", incidentAddress);
                navigateTo("USERGEOFENCERADIUS", bundle, true, false, false, this);
                // Hides the location choice panel when the radius screen opens.
                selectedAddressLinLay.setVisibility(View.GONE);
                break;

            case R.id.unKnownLocationLinLay:
                // Unknown location shows localized text in the field, but stores the literal
                // address "Unknown Location" at 0.0, 0.0 and draws no circle.
                autoCompleteTextView.setText(getResources().getString(R.string.tv_unknow_location));
                selectedAddressLinLay.setVisibility(View.GONE);
                incidentLat = 0.0;
                incidentLng = 0.0;
                incidentAddress = "Unknown Location";
                // A threshold of 25 keeps the filled-in text from opening the suggestion list.
                autoCompleteTextView.setThreshold(25);
                autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
                addMarker(0, new LatLng(incidentLat, incidentLng), incidentAddress);
                break;

            case R.id.rangeRelLay:
                resultCode = 1999;
                // The radius screen always gets a positive value to start from: a radius of 0 is
                // sent as 1000, while a set radius such as 250 is sent as is.
                if (radius == 0) {
                    bundle.putInt("RADIUS", 1000);
                } else {
                    bundle.putInt("RADIUS", radius);
                }
                bundle.putString("COMINGFROM", "REPORTTIPSTERSCREEN");
                bundle.putDouble("SAVEDLATITUDE", incidentLat);
                bundle.putDouble("SAVEDLONGITUDE", incidentLng);
                bundle.putString("SAVEDADDRESS", incidentAddress);
                // Tells the radius screen whether the address is fixed to the headquarter.
                bundle.putBoolean("EXTRA", isAutoAddressForLocation);
                navigateTo("USERGEOFENCERADIUS", bundle, true, false, false, this);
                break;

            case R.id.moreInfoBtn:
                // Copies the current form state into the inherited model before the physical
                // description screen opens. That screen's OK result (case 2033) closes this
                // activity with RESULT_OK.
                setReportIncidentAndTimeLineData(incidentAddress, incidentLat, incidentLng,
                        radius, locationName, locationId, incidentId, incidentDateTimeType,
                        incidentDateTime, timeLineDescription, anonymousTogleBtn.isChecked(),
                        descriptionEdt.getText().toString().trim(), incidentCategory);
                resultCode = 2033;
                bundle.putInt("INCIDENT_CATEGOERY", incidentCategory);
                navigateTo("PHYSICALDESCRIPTIONSREEN", bundle, true, false, false, this);
                break;

            case R.id.recordAudioRelLay:
                // Recording is offered only when no image or video is attached. If an audio item
                // already exists, the recorder opens with the model so it can be replaced;
                // otherwise the upload or record sheet is shown.
                if (shouldUploadAudioRecording()) {
                    boolean isAudioUploaded = false;
                    if (submitTipsterModel != null && submitTipsterModel.media != null && submitTipsterModel.media.size() > 0) {
                        for (Media media : submitTipsterModel.media) {
                            if (media.type == 3) {
                                isAudioUploaded = true;
                                break;
                            }
                        }
                    }

                    if (isAudioUploaded) {
                        resultCode = 2031;
                        Bundle bundleData = new Bundle();
                        bundleData.putSerializable("MEDIA_MODEL_OBJECT", submitTipsterModel);
                        navigateTo("RECORDAUDIOSCREEN", bundleData, true, false, false, this);
                    } else {
                        showMediaBottomBar(MediaDialogType.AUDIO);
                    }

                }
                break;

            case R.id.submitTipBtn:
                // The form is copied into the model right before submitTipster, so the values sent
                // are those on screen at the moment of the tap.
                setReportIncidentAndTimeLineData(incidentAddress, incidentLat, incidentLng,
                        radius, locationName, locationId, incidentId, incidentDateTimeType,
                        incidentDateTime, timeLineDescription, anonymousTogleBtn.isChecked(),
                        descriptionEdt.getText().toString().trim(), incidentCategory);
                submitTipster();
                break;

            case R.id.leftIconImgVw:
                onBackPressed();
                break;

            case R.id.cancelBtn:
                // Clearing the text fires the watcher in setUserLocationAddress, which resets the
                // location. The threshold goes back to 3 so suggestions work again for new typing.
                autoCompleteTextView.setThreshold(3);
                autoCompleteTextView.setText("");
                break;
        }
    }


    @Override
    protected void recordingPermissionAllow() {
        resultCode = 2031;
        Bundle bundleData = new Bundle();
        bundleData.putSerializable("MEDIA_MODEL_OBJECT", submitTipsterModel);
        navigateTo("RECORDAUDIOSCREEN", bundleData, true, false, false, this);
    }

    @Override
    protected void recordingPermissionDeny() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(ReportTipActivity.this, Manifest.permission.CAMERA);
        if (!showRationale) {
            Bundle bundle = new Bundle();
            bundle.putString("HEADER", getResources().getString(R.string.audio));
            bundle.putString("TITLE", getResources().getString(R.string.allow_audio_access));
            bundle.putString("MESSAGE", getResources().getString(R.string.allow_audio_msg));
            bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingstepsaudio));
            navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
        }
    }

    @Override
    protected void getSelectedPlace(Place place) {
        incidentLat = place.getLatLng().latitude;
        incidentLng = place.getLatLng().longitude;
        incidentAddress = autoCompleteTextView.getText().toString();
        if (String.valueOf(incidentLng) != null) {
            addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
        }
        hideSoftKeyboard(autoCompleteTextView);
    }

    /**
     * Shows the incident timing list. The item listener is set on the shown dialog's list view,
     * because the builder's adapter has a null listener. Any exception while building or showing
     * the dialog is discarded, so the selection stays as it was.
     */
    private void showIncidentSelectionDialog() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setAdapter(arrayAdapterGender, null);

            if (!isFinishing()) {
                AlertDialog alert = builder.show();
                alert.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, long id) {
                        try {
                            ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(ReportTipActivity.this, R.color.colorAccent));
                            incidentTxtVw.setText(arrayAdapterGender.getItem(position));
                            previousDateTimeType = incidentDateTimeType;
                            // For example, tapping position 2 sets type 3 and opens the timeline
                            // screen with HAPPEN_TYPE 2. Position 0 sets type 1 and clears any
                            // date shown.
                            incidentDateTimeType = position + 1;
                            if (position == 0) {
                                dateTimeTxt.setText("");
                                editLinLay.setVisibility(View.GONE);
                            }
                            alert.dismiss();
                            if (position != 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("COMINGFROM", "REPORTTIPSTERSCREEN");
                                bundle.putInt("HAPPEN_TYPE", position);
                                bundle.putBoolean("EDITTIMELINE", false);
                                resultCode = 2026;
                                // The timeline screen's result comes back as case 2026. Cancelling
                                // it is handled in the RESULT_CANCELED branch.
                                navigateTo("TIMELINESCREEN", bundle, true, false, false, ReportTipActivity.this);
                            }

                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode1, Intent data) {

        super.onActivityResult(requestCode, resultCode1, data);
        if (resultCode1 == RESULT_OK && data != null) {
            switch (requestCode) {
                // The physical description screen finished the report, so this screen closes with
                // RESULT_OK too.
                case 2033:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;

                // Timeline result. The date and time label shows only when both values are
                // non-null, and is hidden again when both are null or empty. The description label
                // shows only when the description is non-empty.
                case 2026:
                    if (data != null) {
                        currentTime = data.getStringExtra("CURRENT_TIME");
                        time = data.getStringExtra("TIME");
                        date = data.getStringExtra("DATE");
                        editLinLay.setVisibility(View.VISIBLE);
                        if (currentTime != null && date != null) {
                            dateTimeTxt.setVisibility(View.VISIBLE);
                            dateTimeTxt.setText(date + " " + currentTime);
                        } else {
                            dateTimeTxt.setVisibility(View.GONE);
                        }
                        if ((currentTime == null || currentTime.isEmpty()) && (date == null || date.isEmpty())) {
                            dateTimeTxt.setVisibility(View.GONE);
                        }
                        timeLineDescription = data.getStringExtra("DESCRIPTION");
                        if (timeLineDescription != null && timeLineDescription.length() > 0) {
                            timeLineDescriptionTxt.setText(timeLineDescription);
                            timeLineDescriptionTxt.setVisibility(View.VISIBLE);
                        } else {
                            timeLineDescriptionTxt.setVisibility(View.GONE);
                        }
                        // Turns the returned values into the report's incidentDateTime for the
                        // current type.
                        setTimelineValue(incidentDateTimeType, data.getStringExtra("CURRENT_TIME"), data.getStringExtra("DATE"));
                    }
                    break;

                // Radius screen result. It is ignored when no address comes back, so the earlier
                // location stays in place.
                case 1999:
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("SAVEDADDRESS"))) {
                        radius = data.getIntExtra("RADIUS", 0);
                        incidentAddress = data.getStringExtra("SAVEDADDRESS");
                        incidentLat = data.getDoubleExtra("SAVEDLATITUDE", 0.0);
                        incidentLng = data.getDoubleExtra("SAVEDLONGITUDE", 0.0);
                        autoCompleteTextView.setText(incidentAddress);
                        autoCompleteTextView.setThreshold(200);
                        // A positive radius replaces the icon with the formatted radius and draws
                        // a circle; 0 restores the icon and plots the marker alone.
                        if (radius > 0) {
                            radiusIconImg.setVisibility(View.GONE);
                            radiusTxt.setText(getFormatedRadius(radius + "") + " " + getResources().getString(R.string.ft));
                            radiusTxt.setVisibility(View.VISIBLE);
                            addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);

                        } else {
                            radiusIconImg.setVisibility(View.VISIBLE);
                            radiusTxt.setVisibility(View.GONE);
                            addMarker(0, new LatLng(incidentLat, incidentLng), incidentAddress);
                        }
                    }
                    break;

                // Gallery result. The arrays FILEPATH and FILETYPE line up by index, and MESSAGE,
                // when present, holds a MediaFileDetail for the same index.
                case 2006:
                    String[] mediaPath = data.getStringArrayExtra("FILEPATH");
                    String[] mediaType = data.getStringArrayExtra("FILETYPE");
                    ArrayList<MediaFileDetail> mMediaFileDetail = (ArrayList<MediaFileDetail>) data.getSerializableExtra("MESSAGE");

                    for (int i = 0; i < mediaPath.length; i++) {
                        // Images are uploaded as upload type 0 and added as media type 1 with
                        // their decoded size. Videos are uploaded as upload type 1 and added as
                        // media type 2.
                        if (mediaType[i].equals("image")) {
                            Bitmap imageBitmap = ImageUtils.getImage(Uri.parse(mediaPath[i]), ReportTipActivity.this);
                            String imageUrl = getMediaFileNameForUploadOnServer(locationId, new File(mediaPath[i]).getName());
                            startUploadOnS3(imageUrl, mediaPath[i], 0);
                            // 640 by 360 is used when the image cannot be decoded.
                            int width = 640, height = 360;
                            if (imageBitmap != null) {
                                width = imageBitmap.getWidth();
                                height = imageBitmap.getHeight();
                            }
                            submitMedia(mediaPath[i], imageUrl, 1, null, width, height, null, false);
                        } else if (mediaType[i].equals("video")) {
                            String videoUrl = getMediaFileNameForUploadOnServer(locationId, new File(mediaPath[i]).getName());
                            if (mMediaFileDetail != null && mMediaFileDetail.size() > 0) {
                                // The compression flag is read from the detail at the same index
                                // as the path.
                                boolean shouldCompress = mMediaFileDetail.get(i).isShouldCompress();
                                startUploadOnS3(videoUrl, mediaPath[i], 1, shouldCompress);
                            } else {
                                startUploadOnS3(videoUrl, mediaPath[i], 1);
                            }

                            // Videos from the gallery are always recorded as 640 by 360.
                            int vWidth = 640;
                            int vHeight = 360;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Size size = new Size(vWidth, vHeight);
                            }
                            Bitmap bitmapImage = ThumbnailUtils.createVideoThumbnail(mediaPath[i],
                                    MediaStore.Images.Thumbnails.MINI_KIND);
                            String imageUrl = "";
                            if (bitmapImage != null) {
                                String thumbImagePath = JFileUtils.getRealPath(this, bitmapImage);
                                if (thumbImagePath != null && !thumbImagePath.isEmpty()) {
                                    imageUrl = getMediaFileNameForUploadOnServer(locationId, new File(thumbImagePath).getName());
                                    // The thumbnail is uploaded only when its name contains jpg.
                                    // The video is still added, with imageUrl left as an empty
                                    // string if no thumbnail was made.
                                    if (imageUrl.contains("jpg")) {
                                        startUploadOnS3(imageUrl, thumbImagePath, 0);
                                    }
                                }
                            }
                            submitMedia(mediaPath[i], videoUrl, 2, imageUrl, vWidth, vHeight, null, false);
                        }
                    }

                    // Once media exists, the first item is shown as the preview and the media
                    // review screen opens, handled as case 2027.
                    if (submitTipsterModel != null && submitTipsterModel.media != null && submitTipsterModel.media.size() > 0) {

                        imageFrameImg.setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(Uri.parse("file:///" + submitTipsterModel.media.get(0).getLocalFilePath()))
                                .apply(new RequestOptions().transforms(new RoundedCorners(Utility.dpToPx(8))))
                                .into(imageFrameImg);
                        if (submitTipsterModel.media.get(0).getType() == 2) {
                            setImageVideo(2);
                        } else {
                            setImageVideo(1);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FILEPATH", submitTipsterModel.media);
                        bundle.putString("LOCATION_ID", locationId);
                        resultCode = 2027;
                        navigateTo("UPLOADMEDIASCREEN", bundle, true, false, false, this);
                    }
                    break;

                // Closes with RESULT_OK when the screen launched for request 2029 reports success.
                case 2029:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;

                // Reloads the location, incident and category from App, re-reads the auto-address
                // flag, then reapplies the category header and the starting address.
                case 2028:
                    if (applicationInstant != null) {
                        locationId = selectedSWLocationForReportTips.getLocationOrOrganizationId();
                        locationName = selectedSWLocationForReportTips.getName();
                        incidentId = applicationInstant.getSelectedIncidentId();
                        incidentCategory = applicationInstant.getSelectedIntelCategory();
                        selectedSWLocationForReportTips = applicationInstant.getSelectedLocationForTipNonEmg();
                    }
                    if (selectedSWLocationForReportTips != null && selectedSWLocationForReportTips.headquarter != null) {
                        isAutoAddressForLocation = selectedSWLocationForReportTips.headquarter.isAutoAddressForLocation();
                    }
                    updateUiForTipsterAndNonEmergency(incidentCategory);
                    setUserLocationAddress();

                    break;

                // Picked audio file. The label is set to a fixed file name, the file is uploaded
                // as upload type 2 and added as media type 3 with its duration.
                case 2041:
                    Uri audioUri = data.getData();
                    int duration = 0;
                    if (audioUri != null && audioUri.getPath() != null) {
                        audioTxt.setText("Recording1.m4a");
                        audioIconImg.setImageResource(R.drawable.ic_audio_file);
                        String audioPath = JFileUtils.getPathFromUri(this, audioUri);
                        String audioUrl = getMediaFileNameForUploadOnServer(locationId, new File(audioPath).getName());
                        startUploadOnS3(audioUrl, audioPath, 2);

                        try {
                            MediaPlayer mp = MediaPlayer.create(this, Uri.parse(audioPath));
                            // MediaPlayer reports milliseconds, so 95000 becomes 95 seconds before
                            // formatting. If the player cannot be created, the duration stays 0.
                            duration = mp.getDuration() / 1000;
                            mp.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        submitMedia(audioPath, audioUrl, 3, null, 0, 0, Utility.getHHMMSSFromSeconds(duration + ""), false);
                    }
                    break;

                // Recorder result. A non-empty path replaces the whole media list with the single
                // recording and its reported duration. An empty path resets the audio control and
                // empties the list.
                case 2031:
                    if (data != null) {
                        if (data.getStringExtra("AUDIO_PATH") != null && data.getStringExtra("AUDIO_PATH").trim().length() > 0) {
                            audioTxt.setText("Recording1.m4a");
                            audioIconImg.setImageResource(R.drawable.ic_audio_file);
                            String audioUrl = getMediaFileNameForUploadOnServer(locationId, new File(data.getStringExtra("AUDIO_PATH")).getName());
                            startUploadOnS3(audioUrl, data.getStringExtra("AUDIO_PATH"), 2);

                            if (submitTipsterModel != null && submitTipsterModel.media != null) {
                                submitTipsterModel.media.clear();
                            }
                            submitMedia(data.getStringExtra("AUDIO_PATH"), audioUrl, 3, null, 0, 0, data.getStringExtra("AUDIO_DURATION"), false);
                        } else {
                            audioIconImg.setImageBitmap(null);
                            audioIconImg.setImageResource(R.drawable.ic_audio);
                            audioTxt.setText(getResources().getString(R.string.tv_audio));
                            submitTipsterModel.media.clear();
                        }
                    }
                    break;

                // Media review result. The edited list replaces the model's media, and the last
                // item becomes the preview. An empty or missing list clears all media and its
                // preview.
                case 2027:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.getSerializable("FILEPATH") != null) {
                            ArrayList<Media> mediaList = (ArrayList<Media>) extras.getSerializable("FILEPATH");
                            if (mediaList != null && mediaList.size() > 0) {
                                submitTipsterModel.media = mediaList;
                                Media lastMedia = submitTipsterModel.media.get(submitTipsterModel.media.size() - 1);
                                Glide.with(this)
                                        .load(Uri.parse("file:///" + lastMedia.getLocalFilePath()))
                                        .apply(new RequestOptions().transforms(new RoundedCorners(Utility.dpToPx(8))))
                                        .into(imageFrameImg);
                                if (lastMedia.getType() == 2) {
                                    setImageVideo(2);
                                } else {
                                    setImageVideo(1);
                                }
                            } else {
                                clearSelectedMedia();
                            }
                        } else {
                            clearSelectedMedia();
                        }
                    }
                    break;
            }

        } else if (resultCode1 == RESULT_CANCELED) {

            // Cancelling the timeline screen with no date shown goes back to happening now. With a
            // date shown, the earlier type is restored; for example, a previous type of 3 shows
            // list item 2.
            if (requestCode == 2026) {

                if (dateTimeTxt.getText().toString().isEmpty()) {
                    incidentDateTimeType = 1;
                    incidentTxtVw.setText(getResources().getString(R.string.happening_now));
                    incidentTxtVw.setText(arrayAdapterGender.getItem(0));
                    editLinLay.setVisibility(View.GONE);
                } else {
                    incidentDateTimeType = previousDateTimeType;
                    incidentTxtVw.setText(arrayAdapterGender.getItem(previousDateTimeType - 1));
                    editLinLay.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the media list with an empty one and brings back the empty upload title in place of
     * the preview, counter and video icon.
     */
    private void clearSelectedMedia() {
        submitTipsterModel.media = new ArrayList<>();
        titleLinLay.setVisibility(View.VISIBLE);
        imageCounterFrameLay.setVisibility(View.GONE);
        videoIconImgVw.setVisibility(View.GONE);
        imageFrameImg.setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
    }

    /**
     * map.clear removes the old marker and any circle before the new marker is placed at zoom 14.
     * When zoomRadius is positive, a circle from drawMarkerCircle is added and the camera animates
     * to the zoom getMapZoomLevel gives for that radius. It uses the map assigned in onMapReady.
     */
    private void addMarker(int zoomRadius, LatLng latLng, String address) {
        map.clear();
        // Add a marker at the location and move the camera
        map.addMarker(new MarkerOptions().position(latLng).title(address).icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
        map.getUiSettings().setZoomGesturesEnabled(true);
        if (zoomRadius > 0) {
            if (geoFenceCircle != null) geoFenceCircle.remove();
            CircleOptions circleOptions = drawMarkerCircle(latLng, map, zoomRadius);
            if (circleOptions != null) {
                geoFenceCircle = map.addCircle(circleOptions);
            }
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getMapZoomLevel(zoomRadius)));
        }
    }

    /**
     * Type 1 stamps the current device time as yyyy-MM-dd HH:mm:ss. Types 2 and 3 convert local
     * input to UTC with a format that depends on what was given: time only, date only, or both. If
     * both are empty, incidentDateTime keeps its earlier value.
     */
    public void setTimelineValue(int dateTimeType, String time, String date) {
        switch (dateTimeType) {
            case 1:
                incidentDateTime = Utility.convertimeTimeMillisecondsToFormattedDate(System.currentTimeMillis(),
                        "yyyy-MM-dd HH:mm:ss");
                break;
            case 2:
            case 3:
                if (TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                    incidentDateTime = Utility.convertDateLocalToUtc(this,
                            date + " " + time,
                            "hh:mm a",
                            "HH:mm:ss");
                } else if (!TextUtils.isEmpty(date) && TextUtils.isEmpty(time)) {
                    incidentDateTime = Utility.convertDateLocalToUtc(this,
                            date + " " + time,
                            "MMM dd, yyyy",
                            "yyyy-MM-dd");
                } else if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(time)) {
                    incidentDateTime = Utility.convertDateLocalToUtc(this,
                            date + " " + time,
                            "MMM dd, yyyy hh:mm a",
                            "yyyy-MM-dd HH:mm:ss");
                }
                break;
        }
    }

    /**
     * Reuses one bottom sheet for both media kinds and relabels its edit and delete buttons. For
     * audio they mean upload and record; otherwise they mean capture image and capture video. Any
     * exception while building the sheet is discarded.
     */
    public void showMediaBottomBar(MediaDialogType dialogType) {
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            View view = getLayoutInflater().inflate(R.layout.bottom_sheet_individuals, null);
            dialog.setContentView(view);
            ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
            Button cancelBtn = view.findViewById(R.id.cancelBtn);
            Button deleteBtn = view.findViewById(R.id.deleteBtn);
            Button editBtn = view.findViewById(R.id.editBtn);

            editBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            deleteBtn.setTextColor(ContextCompat.getColor(this, R.color.black));

            if (dialogType == MediaDialogType.AUDIO) {
                editBtn.setText(getResources().getString(R.string.str_upload_audio));
                deleteBtn.setText(getResources().getString(R.string.str_record_audio));
            } else {
                editBtn.setText(getResources().getString(R.string.capture_image));
                deleteBtn.setText(getResources().getString(R.string.capture_Video));
            }

            cancelBtn.setOnClickListener(v -> {
                dialog.cancel();
            });
            editBtn.setOnClickListener(v -> {
                dialog.cancel();
                if (dialogType == MediaDialogType.AUDIO) {
                    boolean isAudioUploaded = false;
                    if (submitTipsterModel != null && submitTipsterModel.media != null && submitTipsterModel.media.size() > 0) {
                        for (Media media : submitTipsterModel.media) {
                            if (media.type == 3) {
                                isAudioUploaded = true;
                                break;
                            }
                        }
                    }
                    // An existing audio item sends the user to the recorder to replace it;
                    // otherwise the storage permission is requested for the audio picker.
                    if (isAudioUploaded) {
                        resultCode = 2031;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MEDIA_MODEL_OBJECT", submitTipsterModel);
                        navigateTo("RECORDAUDIOSCREEN", bundle, true, false, false, this);
                    } else {
                        checkReadWriteStoragePermission("UPLOAD_AUDIO");
                    }

                } else {//Capture image
                    // Storage permission for the camera path; once granted,
                    // readWriteStoragePermissionAllow sends the capture intent.
                    checkReadWriteStoragePermission("CAMERA");
                }
            });

            deleteBtn.setOnClickListener(v -> {
                dialog.cancel();
                if (dialogType == MediaDialogType.AUDIO) {
                    // Rechecks that no image or video is attached before asking for the recording
                    // permission.
                    if (shouldUploadAudioRecording()) {
                        checkAudioRecordingPermission();
                    }
                } else {
                    checkReadWriteStoragePermission("RECORD_VIDEO");
                }
            });

            // The sheet is not shown while the activity is finishing.
            if (!isFinishing()) dialog.show();

        } catch (Exception ignored) {

        }
    }

    @Override
    protected void readWriteStoragePermissionAllow(String permission) {

        int requestCode = -1;
        switch (permission) {
            case "GALLARY":
                requestCode = 2;
                break;
            case "CAMERA":
                requestCode = 0;
                break;
            case "RECORD_VIDEO":
                requestCode = 1;
                break;
            case "UPLOAD_AUDIO":
                requestCode = 3;
                break;

        }

        switch (requestCode) {
            case 0:  // for capturing image
                // The capture intents are sent only on devices that report a camera.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    sendTakePictureIntent();
                }
                break;
            case 1: //  for capturing video
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    sendTakeVideoIntent();
                }
                break;
            case 2: // for image from gallery
                Bundle bundle = new Bundle();
                if (submitTipsterModel != null && submitTipsterModel.media != null && submitTipsterModel.media.size() > 0) {
                    // The gallery may add only up to six items in total; with two already
                    // attached, SELECTCOUNT is 4.
                    int previoussize = 6 - submitTipsterModel.media.size();
                    bundle.putInt("SELECTCOUNT", previoussize);

                } else {
                    bundle.putInt("SELECTCOUNT", 6);
                }
                bundle.putInt("FILETYPE", 2);
                resultCode = 2006;
                navigateTo("GALLERYSCREEN", bundle, true, false, false, this);
                break;

            case 3:
                // The audio picker is started here directly with request code 2041 rather than
                // through navigateTo.
                resultCode = 2041;
                // To pick audio file instead of recording.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2041);
                break;

        }

    }

    @Override
    protected void readWriteStoragePermissionDeny(String permission) {

        if (permission.equals("CAMERA") || permission.equals("RECORD_VIDEO")) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(ReportTipActivity.this, Manifest.permission.CAMERA);
            if (!showRationale) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_photo_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
            }
        } else if (permission.equals("GALLARY")) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(ReportTipActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!showRationale) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_gallary_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_gallary_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
            }
        }
    }

    @Override
    protected void getCapturedImage(File file) {
        if (file != null && file.exists()) {

            imageFrameImg.setVisibility(View.VISIBLE);

            filePath = file.getAbsolutePath();
            Glide.with(this)
                    .load(Uri.parse("file:///" + file))
                    .apply(new RequestOptions().transforms(new RoundedCorners(Utility.dpToPx(8))))
                    .into(imageFrameImg);
            // The upload name is built from the location id and the file's name.
            imageKey = getMediaFileNameForUploadOnServer(locationId, new File(filePath).getName());
            Bitmap imageBitmap = ImageUtils.getImage(Uri.parse(filePath), ReportTipActivity.this);
            startUploadOnS3(imageKey, filePath, 0);
            // These are fallback dimensions, used only when the captured image cannot be decoded.
            int width = 640, height = 360;
            if (imageBitmap != null) {
                width = imageBitmap.getWidth();
                height = imageBitmap.getHeight();
            }
            submitMedia(filePath, imageKey, 1, null, width, height, null, false);
            setImageVideo(1);
        }
    }

    @Override
    protected void getCapturedVideo(File file) {
        if (file != null && file.exists()) {
            imageFrameImg.setVisibility(View.VISIBLE);

            filePath = file.getAbsolutePath();
            MediaFileDetail mediaFileDetail = getVideoFileDetail(file.getAbsolutePath());

            Uri uri = Uri.parse("file:///" + file);
            Glide.with(this)
                    .load(uri)
                    .apply(new RequestOptions().transforms(new RoundedCorners(Utility.dpToPx(8))))
                    .into(imageFrameImg);
            videoKey = getMediaFileNameForUploadOnServer(locationId, new File(filePath).getName());
            startUploadOnS3(videoKey, filePath, 1, mediaFileDetail.isShouldCompress());

            int width = 640;
            int height = 360;

            Bitmap bitmapImage = null;
            // On Android 10 and later, a 640 by 360 thumbnail is first requested from the content
            // resolver. An IOException leaves it null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Size size = new Size(width, height);
                if (uri != null) {
                    try {
                        bitmapImage = this.getContentResolver().loadThumbnail(uri, size, null);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Falls back to ThumbnailUtils for older versions or when the resolver gave no
            // thumbnail.
            if (bitmapImage == null) {
                bitmapImage = ThumbnailUtils.createVideoThumbnail(filePath,
                        MediaStore.Images.Thumbnails.MINI_KIND);
            }
            if (bitmapImage != null) {
                String thumbImagePath = JFileUtils.getRealPath(this, bitmapImage);
                if (thumbImagePath != null && !thumbImagePath.isEmpty()) {
                    thumbnailKey = getMediaFileNameForUploadOnServer(locationId, new File(thumbImagePath).getName());
                    // The thumbnail is uploaded only when its name contains jpg.
                    if (thumbnailKey.contains("jpg")) {
                        startUploadOnS3(thumbnailKey, thumbImagePath, 0);
                    }
                }
            }
            // thumbnailKey is passed as the thumbnail reference for this video.
            submitMedia(filePath, videoKey, 2, thumbnailKey, width, height, null, false);
            setImageVideo(2);
        }
    }

    /**
     * Type 1 hides the video badge and any other type shows it. With media present, the counter
     * shows the list size and the preview replaces the upload title.
     */
    private void setImageVideo(int type) {
        if (1 == type) {
            videoIconImgVw.setVisibility(View.GONE);
        } else {
            videoIconImgVw.setVisibility(View.VISIBLE);
        }

        if (submitTipsterModel.media != null && submitTipsterModel.media.size() > 0) {
            imageCounterFrameLay.setVisibility(View.VISIBLE);
            imageCountTxt.setText(submitTipsterModel.media.size() + "");
            titleLinLay.setVisibility(View.GONE);
            imageFrameImg.setVisibility(View.VISIBLE);
        } else {
            titleLinLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the media review screen for existing image or video media, but refuses when audio is
     * attached. With no media, it asks for storage permission on Android 6 and later, or opens the
     * gallery directly with room for six items.
     */
    public void validationForGallery() {

        if (submitTipsterModel != null && submitTipsterModel.media != null && submitTipsterModel.media.size() > 0) {
            boolean isAudioUploaded = false;
            for (Media media : submitTipsterModel.media) {
                if (media.type == 3) {
                    isAudioUploaded = true;
                    break;
                }
            }
            if (isAudioUploaded) {
                showLongToast(getResources().getString(R.string.image_validation_msg));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("FILEPATH", submitTipsterModel.media);
            bundle.putString("LOCATION_ID", locationId);
            resultCode = 2027;
            navigateTo("UPLOADMEDIASCREEN", bundle, true, false, false, this);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkReadWriteStoragePermission("GALLARY");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("SELECTCOUNT", 6);
                bundle.putInt("FILETYPE", 2);
                resultCode = 2006;
                navigateTo("GALLERYSCREEN", bundle, true, false, false, this);
            }
        }
    }

    /**
     * Before the capture sheet opens, it refuses when audio is attached or when six or more items
     * already exist. An empty list goes straight to the sheet.
     */
    public void checkImageValidation() {
        if (submitTipsterModel != null && submitTipsterModel.media != null && submitTipsterModel.media.size() > 0) {
            boolean isAudioUploaded = false;
            for (Media media : submitTipsterModel.media) {
                if (media.type == 3) {
                    isAudioUploaded = true;
                    break;
                }
            }
            if (isAudioUploaded) {
                showLongToast(getResources().getString(R.string.image_validation_msg));
                return;
            }

            if (submitTipsterModel.media.size() >= 6) {
                showLongToast(getResources().getString(R.string.image_size_validation));
                return;
            }
            showMediaBottomBar(MediaDialogType.IMAGE_VIDEO);
        } else {
            showMediaBottomBar(MediaDialogType.IMAGE_VIDEO);
        }

    }

    /**
     * Returns false, and shows the validation toast, when any image (type 1) or video (type 2) is
     * attached. Returns true for no media or audio only.
     */
    public boolean shouldUploadAudioRecording() {
        boolean shouldUploadAudio = true;
        if (submitTipsterModel != null && submitTipsterModel.media != null && submitTipsterModel.media.size() > 0) {
            for (Media media : submitTipsterModel.media) {
                if (media.type == 1 || media.type == 2) {
                    shouldUploadAudio = false;
                    break;
                }
            }
            if (!shouldUploadAudio)
                showLongToast(getResources().getString(R.string.image_validation_msg));
        }
        return shouldUploadAudio;
    }

    /**
     * No action is taken here when location permission is granted.
     */
    @Override
    protected void locationPermissionAllow() {

    }

    /**
     * No action is taken here when location permission is denied.
     */
    @Override
    protected void locationPermissionDeny() {

    }

    /**
     * No action is taken here when the GPS service is disabled.
     */
    @Override
    protected void gpsServiceDisable() {

    }

    /**
     * Chooses the labels and actions of the media bottom sheet: image and video capture, or audio
     * upload and recording.
     */
    public enum MediaDialogType {
        IMAGE_VIDEO,
        AUDIO
    }
}
