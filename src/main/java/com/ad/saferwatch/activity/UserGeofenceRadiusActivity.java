/*
 * Lets the user pick a location and a radius, either by searching places, taking the current
 * location or choosing an unknown location, and shows it as a marker and circle on a Google map.
 * onCreate wires the views, reads the caller's extras into the shared search coordinates, address
 * and radius, and requests the map; onMapReady then places the first marker. Each seek bar change
 * snaps the radius to a step of 50 and redraws the circle around the same coordinates. On save,
 * the dashboard caller gets a home geofence posted to the server, while other callers receive the
 * values back as result extras.
 */
package com.ad.saferwatch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.requestmodel.UserDetailUpdateModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JUser;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;

import java.text.DecimalFormat;

/*******************************************************************************
 ** UserGeofenceRadiusActivity ** for choosing radius
 *******************************************************************************/
public class UserGeofenceRadiusActivity extends PlaceApi
        implements View.OnClickListener,
                   OnMapReadyCallback,
                   SeekBar.OnSeekBarChangeListener
{
    /************************ DECLARATIONS *****************************/
    //--------Variables--------
    private String                  LOG_TAG = "GeofenceRadiusActivity",
                                    searchaddress = "", comingFrom;
    /**
     * Centre of the chosen area, shared by the marker, the circle and the saved result; 0,0 is
     * written whenever the location is cleared or unknown.
     */
    private double                  searchlatitude, searchLongitude;
    /**
     * Read from the EXTRA key; when true the address box is made read-only and the clear button is
     * hidden.
     */
    private boolean                 isAutoAddressForLocation;
    /**
     * Always a multiple of 50 after onProgressChanged runs, and it is the value returned or posted
     * on save.
     */
    private int                     radius = 0;
    private CurrentLocationDetail   currentLocationDetail;

    //--------View---------
    private LinearLayout            selectedAddressLinLay;
    /**
     * errorMsg is the msgRadiusTxt view, shown when a zero radius is not acceptable for the
     * current caller.
     */
    private TextView                centerTxtVw, radiusTxt, addressTitleTxt, errorMsg;
    private AutoCompleteTextView    mAutocompleteTextView;

    private SeekBar                 seekBar;
    /**
     * Both map objects are kept so the old one can be removed before a redraw, leaving at most one
     * marker and one circle from this class on the map.
     */
    private Marker                  currentMarker;
    private Circle                  geoFenceCircle;

    //--------Object---------
    private GoogleMap               map;
    /**
     * Chosen in getBundleData from ICONTYPE or the caller and used by initMarker for every marker.
     */
    private Bitmap                  markerIconBitmap;
    private JUser                   jUser;
    /**
     * Its density scales the marker icons to 38 dp squares.
     */
    private DisplayMetrics          metrics;

    /********************* ACTIVITY LIFE CYCLE *************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_geofence_radius);
        // Set again in onResume, so it points at this screen whenever it returns to the
        // foreground.
        App.CurrentContext = this;

        metrics = getResources().getDisplayMetrics();
        // Its address fills the box when the current location button is tapped.
        currentLocationDetail = getCurrentLocationDetail();

        jUser = JUser.getInstance(this);

        // Order matters: getBundleData writes to views found in initView, and the map callback
        // registered in setListner reads the address and radius that getBundleData stores.
        initView();
        getBundleData();
        setListner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    /********************* ON CREATE METHODS *************************/
    /**
     * initView() is Used to set the initial view of different elements.
     */
    private void initView(){
        centerTxtVw                                     = findViewById(R.id.centerTxtVw);
        addressTitleTxt                                 = findViewById(R.id.addressTitleTxt);
        errorMsg                                        = findViewById(R.id.msgRadiusTxt);
        radiusTxt                                       = findViewById(R.id.radiusTxt);
        seekBar                                         = findViewById(R.id.seekBar);

        // Initialises the Maps SDK before markers are built with BitmapDescriptorFactory.
        MapsInitializer.initialize(getApplicationContext());

        mAutocompleteTextView                           = findViewById(R.id.autoCompleteTextView);

        // The threshold is the number of typed characters needed before suggestions appear; 200
        // keeps the list closed, and it is lowered to 3 once the box is cleared for a real search.
        mAutocompleteTextView.setThreshold(200);
        mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);

        setAutoCompleteTextView();

        // The adapter comes from the PlaceApi base class, and picking an item ends in
        // getSelectedPlace.
        mAutocompleteTextView.setAdapter(getmPlaceArrayAdapter());

        selectedAddressLinLay = findViewById(R.id.selectedAddressLinLay);
    }

    /**
     * setListner() is Used to set up different events related to views.
     */
    private void setListner(){
        findViewById(R.id.currentLocationLinLay).setOnClickListener(this);
        findViewById(R.id.unKnownLocationLinLay).setOnClickListener(this);
        // The map loads asynchronously; onMapReady runs once it is available.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) mapFragment.getMapAsync(this);

        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.clearBtn).setOnClickListener(this);
        findViewById(R.id.rightTxtVw).setOnClickListener(this);
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        // The right text view acts as the save button, handled in onClick.
        TextView tv_right = findViewById(R.id.rightTxtVw);
        tv_right.setText(getResources().getString(R.string.txt_save));
    }

    /**
     * getSelectedPlace() is an overridden method of PlaceApi class.
     * It will be called when user select any place in place api.
     **/
    @Override
    protected void getSelectedPlace(Place place) {
        // The coordinates come from the place, but the address saved is whatever text the box
        // shows after the selection.
        searchlatitude      = place.getLatLng().latitude;
        searchLongitude     = place.getLatLng().longitude;
        searchaddress       = mAutocompleteTextView.getText().toString();

        if(String.valueOf(searchLongitude)!=null){
            initMarker(new LatLng(searchlatitude,searchLongitude),mAutocompleteTextView.getText().toString());
        }
        // The keyboard is hidden so the map and marker are visible after a pick.
        hideSoftKeyboard(mAutocompleteTextView);
    }

    /**
     * getBundleData() is Used to get values from previous screen and manage view as per that.
     */
    @SuppressLint("NonConstantResourceId")
    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            if(String.valueOf(bundle.getInt("ICONTYPE"))  != null) {
                // getInt returns 0 for a missing key, so an absent ICONTYPE takes the home case.
                int iconType =bundle.getInt("ICONTYPE");
                switch (iconType) {
                    case 0:
                        // Icons are scaled to 38 dp, for example 38 × 2.0 density gives a 76 × 76
                        // pixel bitmap, without filtering.
                        markerIconBitmap        = Bitmap.createScaledBitmap(((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.oval_home)).getBitmap(), (int) (38 * metrics.density), (int) (38 * metrics.density), false);
                        centerTxtVw.setText(getResources().getString(R.string.tv_home_radius));
                        break;
                    case 1:
                        markerIconBitmap        = Bitmap.createScaledBitmap(((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.ic_work_map)).getBitmap(), (int) (38 * metrics.density), (int) (38 * metrics.density), false);
                        centerTxtVw.setText(getResources().getString(R.string.tv_work_radius));
                        break;
                    case 2:
                        markerIconBitmap        = Bitmap.createScaledBitmap(((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.ic_book_map)).getBitmap(), (int) (38 * metrics.density), (int) (38 * metrics.density), false);
                        centerTxtVw.setText(getResources().getString(R.string.tv_school_radius));
                        break;
                    case 3:
                        centerTxtVw.setText(getResources().getString(R.string.tv_other_address_radius));
                        markerIconBitmap        = Bitmap.createScaledBitmap(((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.ic_additional_address)).getBitmap(), (int) (38 * metrics.density), (int) (38 * metrics.density), false);
                        break;
                }
            }

            // Missing keys give 0 for the radius and coordinates and null for the strings.
            radius                  = bundle.getInt("RADIUS");
            comingFrom              = bundle.getString("COMINGFROM");
            searchaddress           = bundle.getString("SAVEDADDRESS");
            searchlatitude          = bundle.getDouble("SAVEDLATITUDE");
            searchLongitude         = bundle.getDouble("SAVEDLONGITUDE");
            isAutoAddressForLocation = bundle.getBoolean("EXTRA");

            // The address then cannot be edited or cleared, so only the current or unknown
            // location buttons can change it.
            if(isAutoAddressForLocation){
                mAutocompleteTextView.setFocusable(false);
                mAutocompleteTextView.setFocusableInTouchMode(false);
                findViewById(R.id.clearBtn).setVisibility(View.GONE);
                findViewById(R.id.searchRelLay).setBackgroundColor(getResources().getColor(R.color.color_D8D8D8));
            }

            if (comingFrom != null) {
                // The incident alert flow replaces the ICONTYPE icon, hides the title and adds a
                // watcher that controls the save button.
                if(comingFrom.equalsIgnoreCase("MAKEANALERT")){
                    addressTitleTxt.setVisibility(View.GONE);
                    markerIconBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.ic_blue_map_new)).getBitmap(), (int) (38 * metrics.density), (int) (38 * metrics.density), false);
                    centerTxtVw.setText(getResources().getString(R.string.incident_location).toUpperCase());
                    incidentLocationDropDown();
                }else if(comingFrom.equalsIgnoreCase("REPORTTIPSTERSCREEN")){
                    markerIconBitmap =  Bitmap.createScaledBitmap(((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.ic_blue_map_new)).getBitmap(), (int) (38 * metrics.density), (int) (38 * metrics.density), false);
                    centerTxtVw.setText(getResources().getString(R.string.incident_location_range));
                    addressTitleTxt.setText(getResources().getString(R.string.str_radius_range_header));
                }
            }
        }
    }

    /**
     * incidentLocationDropDown() is Used to manage drop down of selected incident location.
     */
    private void incidentLocationDropDown(){
        // Runs on every text change, including changes made by setText from the buttons and
        // onMapReady.
        mAutocompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save is disabled while the box is empty and enabled again as soon as it has
                // text.
                if (s == null || s.length() == 0){
                    findViewById(R.id.rightTxtVw).setEnabled(false);
                }else{
                    findViewById(R.id.rightTxtVw).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present, the selected address panel is hidden; emptying the box brings
                // it back and resets the location.
                if(s.toString().length()>0){
                    selectedAddressLinLay.setVisibility(View.GONE);
                }else{
                    selectedAddressLinLay.setVisibility(View.VISIBLE);
                    mAutocompleteTextView.setThreshold(3);
                    searchaddress = "";
                    searchlatitude = 0;
                    searchLongitude = 0;
                    // The reset places the marker at 0,0 with an empty title and redraws the
                    // circle there.
                    initMarker(new LatLng(searchlatitude, searchLongitude), searchaddress);
                }
            }
        });
    }

    /******************************** ON CLICK ********************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.currentLocationLinLay:
                // The address comes from the location detail read in onCreate, while the
                // coordinates come from JUser.
                searchaddress = currentLocationDetail.address;
                mAutocompleteTextView.setText(searchaddress);
                // A threshold of 200 stops the address just set from opening the suggestion list.
                mAutocompleteTextView.setThreshold(200);

                searchlatitude      = jUser.getCurrentLatitude();
                searchLongitude     = jUser.getCurrentLongitude();

                if(String.valueOf(searchLongitude)!=null){
                    initMarker(new LatLng(searchlatitude,searchLongitude),mAutocompleteTextView.getText().toString());
                }

                // Only the alert flow hides the radius message here.
                if (!comingFrom.equalsIgnoreCase("MAKEANALERT")){
                    errorMsg.setVisibility(View.VISIBLE);
                }else {
                    errorMsg.setVisibility(View.GONE);
                }
                break;
            case R.id.unKnownLocationLinLay:
                // The unknown location is stored as 0,0 with the fixed address "Unknown Location",
                // while the box shows the tv_no_location_specified text; saveGeofence checks that
                // text to allow a zero radius.
                searchlatitude      = 0;
                searchLongitude     = 0;
                searchaddress       = "Unknown Location";
                mAutocompleteTextView.setText(getResources().getString(R.string.tv_no_location_specified));
                mAutocompleteTextView.setSelection(mAutocompleteTextView.getText().length());
                mAutocompleteTextView.setThreshold(25);
                radius  = 0;
                // Resetting the progress to 0 updates the label and circle through
                // onProgressChanged when the progress was not already 0.
                seekBar.setProgress(0);
                initMarker(new LatLng(searchlatitude,searchLongitude), "");
                errorMsg.setVisibility(View.GONE);
                break;
            case R.id.clearBtn:
                // In the alert flow, clearing the text fires the watcher, which already resets the
                // location, so that branch only shows the panel.
                mAutocompleteTextView.setText("");
                mAutocompleteTextView.setThreshold(3);
                if(comingFrom.equals("MAKEANALERT")){
                    selectedAddressLinLay.setVisibility(View.VISIBLE);
                }else{
                    searchaddress = "";
                    searchlatitude = 0;
                    searchLongitude = 0;
                    initMarker(new LatLng(searchlatitude, searchLongitude), searchaddress);
                }
                break;
            case R.id.leftTxtVw:
                onBackPressed();
                break;
            case R.id.rightTxtVw:
                // Save does nothing while the box holds only blank text.
                if(mAutocompleteTextView.getText().toString().trim().length()!=0) {
                    saveGeofence();
                }
                break;
        } // Switch end
    } // On Click end


    /******************************* ON MAP READY CALLBACK ********************************/
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Until this point, initMarker cannot add markers because map is null.
        map     = googleMap;
        // An empty address means the caller sent no saved location, so the current location is
        // used; otherwise the saved place is restored.
        if (searchaddress.isEmpty()) {
            setCurrentLatLong();
        }else {
            mAutocompleteTextView.setText(searchaddress);
            mAutocompleteTextView.setThreshold(3);

            initMarker(new LatLng(searchlatitude, searchLongitude), searchaddress);
        }
        // This fires onProgressChanged when the value differs from the current progress, which
        // snaps the radius and draws the circle.
        seekBar.setProgress(radius);
    } // On Map Ready end

    /**
     * saveGeofence() is Used to manage save of selected geofence.
     */
    @SuppressLint("SetTextI18n")
    private void saveGeofence() {
        // Four routes depend on the caller: the dashboard posts to the server, and every other
        // caller gets the values back as RESULT_OK extras.
        if(comingFrom.equals("DASHBOARDSCREEN")){
            // A zero radius is never posted; nothing happens, and the message set in
            // onProgressChanged is already showing.
            if(seekBar.getProgress() > 0){
                UserDetailUpdateModel model = new UserDetailUpdateModel();

                if(jUser.userProfile!=null) {
                    UserDetail userDetail = jUser.userProfile.userDetail;
                    UserGeofence ob_homeGeofence = new UserGeofence();
                    ob_homeGeofence.setAddress(searchaddress);
                    ob_homeGeofence.setLatitude(searchlatitude);
                    ob_homeGeofence.setLongitude(searchLongitude);
                    ob_homeGeofence.setRadius(radius);

                    // The new geofence is written onto the UserDetail object held by
                    // jUser.userProfile, and that same object is sent.
                    userDetail.homeGeofenc = ob_homeGeofence;
                    model.user_details = userDetail;
                    executePostTypeWebApi("updateuserprofiledetails", model, true);
                }
            }
        }else if(comingFrom.equals("USER_PERSONAL_RADIUS_SCREEN")){
            // A zero radius is accepted only when the box shows the no-location text set by the
            // unknown location button.
            if((seekBar.getProgress()>0) || mAutocompleteTextView.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.tv_no_location_specified))){
                Intent returnIntent = new Intent();
                returnIntent.putExtra("RADIUS",radius);
                returnIntent.putExtra("SAVEDADDRESS",searchaddress);
                returnIntent.putExtra("SAVEDLATITUDE",searchlatitude);
                returnIntent.putExtra("SAVEDLONGITUDE",searchLongitude);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        }else if(TextUtils.equals(comingFrom, "MAKEANALERT") || TextUtils.equals(comingFrom, "REPORTTIPSTERSCREEN")){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("RADIUS",radius);
            returnIntent.putExtra("SAVEDADDRESS",searchaddress);
            returnIntent.putExtra("SAVEDLATITUDE",searchlatitude);
            returnIntent.putExtra("SAVEDLONGITUDE",searchLongitude);
            setResult(RESULT_OK,returnIntent);
            finish();
        }else{
            // Any other caller follows the same rule as the personal radius screen.
            if((seekBar.getProgress()>0) || mAutocompleteTextView.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.tv_no_location_specified))){
                Intent returnIntent = new Intent();
                returnIntent.putExtra("RADIUS",radius);
                returnIntent.putExtra("SAVEDADDRESS",searchaddress);
                returnIntent.putExtra("SAVEDLATITUDE",searchlatitude);
                returnIntent.putExtra("SAVEDLONGITUDE",searchLongitude);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        }
    }

    /********************* WEB API *************************/
    /**
     * onWebApiSuccessResponse() is an overridden method.
     * It will be called when any web api gives a response.
     **/
    @Override
    protected void onWebApiSuccessResponse(ServerResponce responce, String apiAction) {
        // Only the profile update posted by saveGeofence is handled; other actions are ignored
        // here.
        if (apiAction.equals("updateuserprofiledetails")) {
            // The returned profile JSON is stored before the screen closes with RESULT_OK and no
            // extras.
            saveGetProfileResponce(responce.jsonString);
            setResult(RESULT_OK);
            finish();
        }
    }

    /************************* MAP SECTION **************************/
    /**
     * setCurrentLatLong() : Method is used to set the current location coordinates.
     */
    public void setCurrentLatLong() {
        // Re-read so the address matches the latest known location.
        currentLocationDetail = getCurrentLocationDetail();
        if(String.valueOf(jUser.getCurrentLatitude())!=null && String.valueOf(jUser.getCurrentLongitude())!=null) {
            // With no address, the marker is still placed but with an empty title and the box
            // unchanged.
            if (currentLocationDetail.address != null) {
                searchaddress = currentLocationDetail.address;
                mAutocompleteTextView.setText(searchaddress);

                initMarker(new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude()), currentLocationDetail.address);
            } else {
                initMarker(new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude()), "");
            }
            // The search coordinates are set after the marker, so the later progress callback
            // draws the circle here.
            searchlatitude      = jUser.getCurrentLatitude();
            searchLongitude     = jUser.getCurrentLongitude();
        }
    }

    /**
     * initMarker() Method is used to add new marker on map at x,y position.
     **/
    private void initMarker(LatLng position, String text) {

        // The previous marker is removed so each call leaves only one marker.
        if (currentMarker != null)
            currentMarker.remove();

        // Building the marker for the given position
        MarkerOptions markerOptions = new MarkerOptions().position(position).title(text).icon(BitmapDescriptorFactory.fromBitmap(markerIconBitmap));
        // Centres the icon on the position instead of the default bottom-centre anchor.
        markerOptions.anchor(0.5f,0.5f);

        // The incident flows replace the options with a coloured default marker, discarding both
        // the bitmap and the centred anchor.
        if(comingFrom!=null && (comingFrom.equalsIgnoreCase("MAKEANALERT") || comingFrom.equalsIgnoreCase("REPORTTIPSTERSCREEN"))){
            markerOptions = new MarkerOptions().position(position).title(text).icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR));
        }
        // Before the map is ready, no marker is added or camera moved, but the circle step below
        // still runs.
        if (map != null) {
            // Adding Marker on the Google Map
            currentMarker = map.addMarker(markerOptions);
            // The camera jumps to zoom 14 first, then an animation to the same target follows.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
            map.getUiSettings().setZoomGesturesEnabled(true);
        }

        // The circle is redrawn at the new position with the current radius.
        addGeoCircleonMap(position);
    }


    /**
     * onProgressChanged() Method is Used to set text value of selected radius with respect to seekbar progress.
     **/
    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rounds down to a step of 50, for example 137 / 50 = 2 gives 100. setProgress re-enters
        // this method with 100, which snaps to itself, and the repeated call stops there.
        int curentRadius = (progress / 50) *50;
        seekBar.setProgress(curentRadius);
        radius = curentRadius;

        // A zero radius shows the message except in the alert and tipster flows.
        if(radius == 0){
            if (!comingFrom.equalsIgnoreCase("MAKEANALERT") && !TextUtils.equals(comingFrom, "REPORTTIPSTERSCREEN")){
                errorMsg.setVisibility(View.VISIBLE);
            }else {
                errorMsg.setVisibility(View.GONE);
            }
        }else {
            errorMsg.setVisibility(View.GONE);
        }
        // The label shows the radius with grouping, for example 1500 becomes "1,500", followed by
        // the unit string.
        radiusTxt.setText(getFormatedAmount(String.valueOf(radius))+" "+getResources().getString(R.string.tv_radius_ft));
        // The circle always follows the stored search coordinates, not the camera position.
        LatLng latLng = new LatLng(searchlatitude,searchLongitude);
        if(map!=null) {
            addGeoCircleonMap(latLng);
            // The zoom is computed from the radius plus 30, giving the circle some margin inside
            // the view.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,getMapZoomLevel(radius+30)));
        }
    }

    /**
     * addGeoCircleonMap() Method is Used to draw the selected geofence circle around the given center on map.
     **/
    private void addGeoCircleonMap(LatLng serchLatLng) {
        // The old circle is removed first so radius changes do not stack circles.
        if(geoFenceCircle != null)
            geoFenceCircle.remove();

        // The options come from drawMarkerCircle in the base class; when it returns null, no
        // circle is drawn.
        CircleOptions circleOption = drawMarkerCircle(serchLatLng,map,radius);

        if (circleOption !=null){
            geoFenceCircle = map.addCircle(circleOption);
        }
    }

    /**
     * Left empty because only progress changes matter, though the listener interface requires this
     * method.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Left empty; snapping and redrawing happen in onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * getFormatedAmount() is Used to get number format in particular pattern.
     **/
    private String getFormatedAmount(String amount){
        // The string is parsed back to a number so the pattern can group it; for example 1234567
        // gives "1,234,567", and the pattern has no fraction part, so no decimals are shown.
        double doubleValue = Double.parseDouble(amount);
        DecimalFormat decim = new DecimalFormat("#,###,###");
        return decim.format(doubleValue);
    }
}
