/*
 * Shows one user's profile, fetched from the server by user id, with contact actions and an
 * optional map of a submitted location. onCreate reads the launch extras, binds the views, shows
 * the empty placeholder and sends the profile request. The success callback parses the reply and
 * hands it to updateUI. updateUI fills the fields, sets what is visible from the COMINGFROM value
 * and the anonymity flag, and starts the async map load that ends in onMapReady. The fields set by
 * getBundleValue (source screen, ids, address, coordinates, claim and contact flags) are read
 * later by updateUI, onMapReady and onClick, so they must be set before either of those runs.
 */
package com.ad.saferwatch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.MarkerInfoWindowAdapter;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.responsemodel.EmergencyContact;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.webservice.APIClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class UserDetailsActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    private TextView userNameTxt, divisionTxt, titleTxt, emailTxt, userRoleTxtVw;
    private LinearLayout titleLineaLay, descLineaLay, emailLinearLay, addressParentLinLay;
    private ImageView userProfilePic, userProfilePicDefault, callImg, chatImg;
    private CardView card_view;
    private TextView addressTxt;
    private boolean doNotContact;
    private boolean isClaimed;
    private boolean isAnonymousUser;
    private ArrayList<EmergencyContact> emergencyContactArrayList = new ArrayList<>();
    /**
     * getBundleValue overwrites these ids and address parts with Bundle.getString results, so they
     * can become null when an extra is absent, not just empty.
     */
    private String userId = "", title, locationId = "", organizationId = "", address = "", city = "", state = "", pincode = "";
    private UserDetail mUserDetail;
    /**
     * Joined as countryCode + phone to form the number used for dialing and messaging; both are
     * filled from the profile in updateUI.
     */
    private String countryCode = "", phone = "";
    /**
     * Boxed values set only for the INTELFRAGMENT and VIEWCOMMENTSCREEN sources; onMapReady and
     * the address click unbox them.
     */
    private Double latitude, longitude;
    private ProgressBar progressBar;
    /**
     * Source-screen tag from the COMINGFROM extra; it picks the branches in getBundleValue,
     * updateUI, onMapReady and onClick.
     */
    private String comingFrom = "";
    private View defaultEmptyView;
    /**
     * Read from the CONTENT extra; getUserDetail compares it with 5 to decide which scope id goes
     * into the request.
     */
    private int intelCatogery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        // The shared App.CurrentContext is pointed at this activity here and again in onResume, so
        // it is current both on first launch and on return to the screen.
        App.CurrentContext = UserDetailsActivity.this;
        // Extras must be read first: initView sets the header from title, and getUserDetail builds
        // its request from userId and the scope ids.
        getBundleValue();
        initView();
        // The placeholder stays visible until a profile reply arrives; onWebApiSuccessResponse
        // hides it before updating the UI.
        shouldShowDefaultEmptyView(true);
        getUserDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = UserDetailsActivity.this;
    }

    @Override
    protected void onPositiveAlertDialogRespond(String title, DialogModel dm) {
        super.onPositiveAlertDialogRespond(title, dm);
        // Reacts only to the dialog identified by the claim description text. dm.content holds the
        // action type stored by callClaimDialog ("Call", "Message" or "Email"), and the matching
        // contact action runs once the user confirms.
        if (title.equals(getResources().getString(R.string.unclaim_incident_description))) {
            if (dm.content == "Call") {
                performDialActionCalling(countryCode + phone);
            } else if (dm.content == "Message") {
                pushToMessage(countryCode + phone);
            } else if (dm.content == "Email") {
                pushToEmail(emailTxt.getText().toString());
            }
        }
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce response, String apiCallName) {
        // Replies for other API names are ignored here.
        if (apiCallName.equals("getuserprofiledetailsbyuserid")) {
            shouldShowDefaultEmptyView(false);
            // The parsed userDetail is kept in a field because the emergency-contact click later
            // forwards the whole object to the next screen.
            mUserDetail = APIClient.getGsonAsConvert().fromJson(response.jsonString, UserProfile.class).userDetail;
            updateUI(mUserDetail);
        }
    }

    @Override
    public void onAPIFailure(Object error) {

    }

    private void shouldShowDefaultEmptyView(boolean b) {
        defaultEmptyView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Turns off the map toolbar so taps on the marker do not offer the shortcut buttons to
        // open an external maps app.
        UiSettings ui = googleMap.getUiSettings();
        ui.setMapToolbarEnabled(false);
        // With no address, for example from ALERTFRAGMENT where getBundleValue never sets one, the
        // map keeps its default view and gets no marker.
        if (!TextUtils.isEmpty(address)) {
            final LatLng latlng = new LatLng(latitude, longitude);
            // Zoom level 16 frames a few streets around the point.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16.0f));
            if (TextUtils.equals(comingFrom, "INTELFRAGMENT") || TextUtils.equals(comingFrom, "VIEWCOMMENTSCREEN")) {
                // Both sources that show a location get a custom info window and a 300 m circle
                // around the point instead of a plain pin.
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(getApplicationContext()));
                final int circleRadiusInMeter = 300;
                // drawMarkerCircle comes from the base class; a null result skips the circle, and
                // the map click listener below then returns early.
                final CircleOptions circleOptions = drawMarkerCircle(latlng, googleMap, circleRadiusInMeter);
                if (circleOptions != null) {
                    try {
                        googleMap.addCircle(circleOptions);
                    } catch (Exception ex) {

                    }
                }
                // The drawable must be a BitmapDrawable for this cast. Scaling it to 1x1 pixel
                // leaves the marker practically invisible, so the circle and the info window show
                // the location.
                Bitmap markerIcon = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.ic_blue_map_new)).getBitmap();
                Bitmap resized = Bitmap.createScaledBitmap(markerIcon, 1, 1, false);
                final Marker marker = googleMap.addMarker(new MarkerOptions().position(latlng)
                        .title(getResources().getString(R.string.exact_location_map)).icon(BitmapDescriptorFactory.fromBitmap(resized)));
                // The info window opens each time the camera settles, including after the
                // animateCamera call above, so it stays open after the user pans or zooms.
                googleMap.setOnCameraIdleListener(() -> marker.showInfoWindow());
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng pointClicked) {
                        if (circleOptions == null) {
                            return;
                        }
                        //a click anywhere inside the circle shows the info-window,
                        //as if the marker itself had been clicked
                        LatLng circleCenter = circleOptions.getCenter();
                        double radius = circleOptions.getRadius();
                        float[] distance = new float[1];
                        // distanceBetween writes the distance in meters into distance[0]. With the
                        // 300 m radius, a tap 250 m from the centre opens the info window, while a
                        // tap 350 m away does nothing.
                        Location.distanceBetween(pointClicked.latitude, pointClicked.longitude, circleCenter.latitude, circleCenter.longitude, distance);
                        boolean insideCircle = distance[0] < radius;
                        if (insideCircle) {
                            marker.showInfoWindow();
                        }

                    }
                });
            } else {
                // Other sources get an ordinary pin in the configured colour, with an empty title.
                googleMap.addMarker(new MarkerOptions().position(latlng).title("").icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
            }
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emailTxt:
                // From the comment and alert screens, contact runs at once; the doNotContact and
                // claim checks apply only to other sources.
                if (TextUtils.equals(comingFrom, "VIEWCOMMENTSCREEN") || TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
                    pushToEmail(emailTxt.getText().toString());
                } else {
                    // The first else belongs to the inner if (not claimed, so ask to claim first),
                    // and the second else to the outer if (do-not-contact is set, so show only the
                    // notice). The same shape repeats for chat and call.
                    if (!doNotContact)
                        if (isClaimed)
                            pushToEmail(emailTxt.getText().toString());
                        else callClaimDialog("Email");
                    else callDoNotDialog();
                }
                break;
            case R.id.addressTxt:
                // Wraps the current address and coordinates in a UserGeofence so the map screen
                // can centre on the submitter's location.
                UserGeofence ug = new UserGeofence();
                ug.setAddress(address);
                ug.setLatitude(latitude);
                ug.setLongitude(longitude);
                Bundle mapScreenBundle = new Bundle();
                mapScreenBundle.putString("COMINGFROM", "USERDETAILSCREEN");
                // Only the INTELFRAGMENT source asks the map screen to hide its marker.
                if (TextUtils.equals(comingFrom, "INTELFRAGMENT"))
                    mapScreenBundle.putBoolean("SHOULD_HIDE_MARKER", true);
                mapScreenBundle.putSerializable("SUBMITTER_GEOFENCE", ug);
                navigateTo("MAPSCREEN", mapScreenBundle, false, false, false, UserDetailsActivity.this);
                break;

            case R.id.emergencyContactRelLay:
                Bundle emergencyContactBundle = new Bundle();
                // The profile goes across under the key "Public User"; the emergency contact
                // screen reads it from there.
                emergencyContactBundle.putSerializable("Public User", mUserDetail);
                navigateTo("SHOWEMERGENCYCONTACTSCREEN", emergencyContactBundle, false, false, false, UserDetailsActivity.this);
                break;
            case R.id.chatImg:
                if (TextUtils.equals(comingFrom, "VIEWCOMMENTSCREEN") || TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
                    pushToMessage(countryCode + phone);
                } else {
                    if (!doNotContact)
                        if (isClaimed)
                            pushToMessage(countryCode + phone);
                        else callClaimDialog("Message");
                    else callDoNotDialog();
                }
                break;
            case R.id.callImg:
                if (TextUtils.equals(comingFrom, "VIEWCOMMENTSCREEN") || TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
                    performDialActionCalling(countryCode + phone);
                } else {
                    if (!doNotContact)
                        if (isClaimed) performDialActionCalling(countryCode + phone);
                        else callClaimDialog("Call");
                    else callDoNotDialog();
                }
                break;
            case R.id.leftTxtVw:
                onBackPressed();
                break;
        }
    }

    private void getUserDetail() {
        // Only one scope id goes into the request.
        GetRequestModel getAllEventRequest = new GetRequestModel();
        getAllEventRequest.user_id = userId;
        // When intelCatogery is 5, the organization id is sent as is. Otherwise it is sent only
        // when non-empty, and the location id is used instead. For example, an empty (or null)
        // organization id with location id L1 sends locationId=L1.
        if (intelCatogery == 5) {
            getAllEventRequest.organization_id = organizationId;
        } else {
            if (TextUtils.isEmpty(organizationId)) {
                getAllEventRequest.locationId = locationId;
            } else {
                getAllEventRequest.organization_id = organizationId;
            }
        }
        // The result comes back by name in onWebApiSuccessResponse, so this string must match the
        // name checked there.
        executeGetTypeWebApi("getuserprofiledetailsbyuserid", getAllEventRequest, false, progressBar);
    }

    private void initView() {
        // The right header button is hidden and the left one acts as back, routed through onClick.
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        TextView headerTitle = findViewById(R.id.centerTxtVw);
        headerTitle.setText(title);
        progressBar = findViewById(R.id.progressBar);
        addressParentLinLay = findViewById(R.id.addressParentLinLay);
        userProfilePic = findViewById(R.id.userProfilePic);
        userProfilePicDefault = findViewById(R.id.userProfilePicDefault);
        card_view = findViewById(R.id.card_view);
        userNameTxt = findViewById(R.id.userNameTxt);
        callImg = findViewById(R.id.callImg);
        chatImg = findViewById(R.id.chatImg);
        titleLineaLay = findViewById(R.id.titleLineaLay);
        descLineaLay = findViewById(R.id.descLineaLay);
        emailLinearLay = findViewById(R.id.emailLinearLay);
        userRoleTxtVw = findViewById(R.id.userRoleTxtVw);
        titleTxt = findViewById(R.id.titleTxt);
        divisionTxt = findViewById(R.id.divisionTxt);
        emailTxt = findViewById(R.id.emailTxt);
        addressTxt = findViewById(R.id.addressTxt);
        defaultEmptyView = findViewById(R.id.defaultEmptyView);
        addressTxt.setOnClickListener(this);
        findViewById(R.id.emergencyContactRelLay).setOnClickListener(this);
        emailTxt.setOnClickListener(this);
        callImg.setOnClickListener(this);
        chatImg.setOnClickListener(this);
    }

    /**
     * The action type stored in the DialogModel comes back through onPositiveAlertDialogRespond
     * when the user confirms, and the matching contact action then runs.
     */
    public void callClaimDialog(String strType) {
        DialogModel dm = new DialogModel();
        dm.content = strType;
        showCustomDialog(getResources().getString(R.string.unclaim_incident_title),
                getResources().getString(R.string.unclaim_incident_description),
                getResources().getString(R.string.unclaim_incident_sure),
                getResources().getString(R.string.btn_yes),
                getResources().getString(R.string.btn_no),
                false, dm);
    }

    /**
     * An OK-only notice; no contact action follows it.
     */
    public void callDoNotDialog() {
        DialogModel dm = new DialogModel();
        showAlertDialog(getResources().getString(R.string.do_not_contact), getResources().getString(R.string.do_not_contact_msg),
                getResources().getString(R.string.btn_ok), false, dm);
    }

    /**
     * Each source sends a different set of extras. INTELFRAGMENT sends location, claim, contact
     * and anonymity data. ALERTFRAGMENT sends only the doNotContact flag. VIEWCOMMENTSCREEN sends
     * location and anonymity data but no claim flags. Any other source keeps the defaults, with an
     * empty address and false flags.
     */
    public void getBundleValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comingFrom = bundle.getString("COMINGFROM");
            title = bundle.getString("TITLE");
            userId = bundle.getString("userId");
            locationId = bundle.getString("LOCATION_ID");
            organizationId = bundle.getString("ORGANIZATION_ID");
            intelCatogery = bundle.getInt("CONTENT");
            if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
                address = bundle.getString("address");
                latitude = bundle.getDouble("latitude");
                longitude = bundle.getDouble("longitude");
                // isClaimed defaults to false when the extra is missing, which sends contact
                // clicks to the claim dialog.
                isClaimed = bundle.getBoolean("claim", false);
                doNotContact = bundle.getBoolean("doNotContact");
                isAnonymousUser = bundle.getBoolean("EXTRA");
                city = bundle.getString("CITYNAME");
                state = bundle.getString("STATE");
                pincode = bundle.getString("PINCODE");
            } else if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
                doNotContact = bundle.getBoolean("doNotContact");
            } else if (TextUtils.equals(comingFrom, "VIEWCOMMENTSCREEN")) {
                address = bundle.getString("address");
                latitude = bundle.getDouble("latitude");
                longitude = bundle.getDouble("longitude");
                isAnonymousUser = bundle.getBoolean("EXTRA");
                city = bundle.getString("CITYNAME");
                state = bundle.getString("STATE");
                pincode = bundle.getString("PINCODE");
            }
        }
    }

    public void updateUI(UserDetail userDetail) {
        // A null detail leaves the screen blank: the placeholder was already hidden by the caller
        // and no fields are filled.
        if (userDetail == null) {
            return;
        }

        // For the two location sources with an address, the address row is shown. When a city is
        // present, the displayed address is rebuilt from its parts. For example, city Springfield,
        // state IL and pincode 62701 give "Springfield, IL 62701". With no city, the raw address
        // is kept but its text view is made invisible while still taking up space.
        if ((TextUtils.equals(comingFrom, "INTELFRAGMENT") || TextUtils.equals(comingFrom, "VIEWCOMMENTSCREEN"))
                && !TextUtils.isEmpty(address)) {
            addressParentLinLay.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(city)) {
                addressTxt.setVisibility(View.INVISIBLE);
            } else {
                address = city + ", " + state + " " + pincode;
            }
        }

        addressTxt.setText(address);
        // The map is requested only after the profile arrives, so onMapReady sees the address
        // already rebuilt above. Without a map fragment in the layout, no map is loaded.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null)
            mapFragment.getMapAsync(this);
        emailTxt.setText(userDetail.getEmailId());
        phone = userDetail.getPhoneNumber();
        countryCode = userDetail.getCountryCode();
        // Call and chat icons show only when a phone number exists; later branches may hide them
        // again for do-not-contact or anonymous users.
        if (TextUtils.isEmpty(phone)) {
            callImg.setVisibility(View.GONE);
            chatImg.setVisibility(View.GONE);
        } else {
            callImg.setVisibility(View.VISIBLE);
            chatImg.setVisibility(View.VISIBLE);
        }
        // Sets the name label for each source and hides sections that do not apply; other sources
        // leave the name unset.
        switch (comingFrom) {
            case "INTELFRAGMENT":
                // On the user-profile title, the name gets a contact-status suffix. Do-not-contact
                // also hides the email and the call and chat icons, and anonymous users show the
                // anonymous label instead of their name.
                if (TextUtils.equals(title, getResources().getString(R.string.user_profile))) {
                    if (doNotContact) {
                        if (isAnonymousUser) {
                            userNameTxt.setText(getResources().getString(R.string.anonymous) + " - " + getResources().getString(R.string.not_to_contacted));
                        } else {
                            userNameTxt.setText(userDetail.getFullName() + " - " + getResources().getString(R.string.not_to_contacted));
                        }
                        emailTxt.setVisibility(View.GONE);
                        emailLinearLay.setVisibility(View.GONE);
                        callImg.setVisibility(View.GONE);
                        chatImg.setVisibility(View.GONE);
                    } else if (isAnonymousUser) {
                        userNameTxt.setText(getResources().getString(R.string.anonymous) + " - " + getResources().getString(R.string.to_be_contacted));
                    } else {
                        userNameTxt.setText(userDetail.getFullName() + " - " + getResources().getString(R.string.to_be_contacted));
                    }
                } else {
                    if (isAnonymousUser) {
                        userNameTxt.setText(getResources().getString(R.string.anonymous));
                    } else {
                        userNameTxt.setText(userDetail.getFullName());
                    }
                    // Any other title shows only the name and hides the emergency contacts, the
                    // other-info label and both dividers.
                    findViewById(R.id.emergencyContactRelLay).setVisibility(View.GONE);
                    findViewById(R.id.labelOtherInfo).setVisibility(View.GONE);
                    findViewById(R.id.lineDivider).setVisibility(View.GONE);
                    findViewById(R.id.lineDividerMap).setVisibility(View.GONE);
                }
                break;
            case "ALERTFRAGMENT":
                findViewById(R.id.emergencyContactRelLay).setVisibility(View.GONE);
                findViewById(R.id.labelOtherInfo).setVisibility(View.GONE);
                findViewById(R.id.lineDivider).setVisibility(View.GONE);
                findViewById(R.id.lineDividerMap).setVisibility(View.GONE);
                userNameTxt.setText(userDetail.getFullName());
                break;
            case "VIEWCOMMENTSCREEN":
                if (isAnonymousUser) {
                    emailTxt.setVisibility(View.GONE);
                    emailLinearLay.setVisibility(View.GONE);
                    callImg.setVisibility(View.GONE);
                    chatImg.setVisibility(View.GONE);
                    findViewById(R.id.emergencyContactRelLay).setVisibility(View.GONE);
                    findViewById(R.id.labelOtherInfo).setVisibility(View.GONE);
                    findViewById(R.id.lineDivider).setVisibility(View.GONE);
                    findViewById(R.id.lineDividerMap).setVisibility(View.GONE);
                    userNameTxt.setText(getResources().getString(R.string.anonymous));
                } else {
                    userNameTxt.setText(userDetail.getFullName());
                }

                break;
        }
        // Anonymous users never get their picture loaded: the card is hidden, the default picture
        // is shown, and title and division are hidden. The role is still shown when a profile
        // exists.
        if (isAnonymousUser) {
            if (card_view != null)
                card_view.setVisibility(View.GONE);
            if (userProfilePicDefault != null)
                userProfilePicDefault.setVisibility(View.VISIBLE);
            shouldHideShowTitleForUserProfile(false);
            shouldHideShowDivisionForUserProfile(false);
            findViewById(R.id.emergencyContactRelLay).setVisibility(View.GONE);
            findViewById(R.id.labelOtherInfo).setVisibility(View.GONE);
            findViewById(R.id.lineDivider).setVisibility(View.GONE);
            if (userDetail.profile != null) {
                userRoleTxtVw.setText(userDetail.profile.getUserRole());
            } else {
                shouldHideShowUserRoleForUserProfile(false);
            }
        } else {
            if (userDetail.profile != null) {

                userRoleTxtVw.setText(userDetail.profile.getUserRole());
                // Loads the picture from the URL with the default picture as placeholder and error
                // image; the card and the default view are passed in so the helper can toggle
                // them.
                ImageUtil.loadImageFromUrlUserDetail(UserDetailsActivity.this, userProfilePic, userDetail.getImageUrl(),
                        R.drawable.ic_default_picture, R.drawable.ic_default_picture, card_view, userProfilePicDefault);
                // Users with the Public User role have no title or division rows.
                if (TextUtils.equals(userDetail.profile.getUserRole(), "Public User")) {
                    shouldHideShowTitleForUserProfile(false);
                    shouldHideShowDivisionForUserProfile(false);
                } else {
                    titleTxt.setText(userDetail.profile.getTitle(this));
                    divisionTxt.setText(userDetail.profile.getDivision(this));
                    // Title and division get the accent colour only when their text is not the N/A
                    // string.
                    if (!getResources().getString(R.string.na_str).equalsIgnoreCase(userDetail.profile.getDivision(this))) {
                        divisionTxt.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    }

                    if (!getResources().getString(R.string.na_str).equalsIgnoreCase(userDetail.profile.getTitle(this))) {
                        titleTxt.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    }
                }
            } else {
                // With no profile object, role, division and title are all hidden.
                shouldHideShowUserRoleForUserProfile(false);
                shouldHideShowDivisionForUserProfile(false);
                shouldHideShowTitleForUserProfile(false);
            }
        }
        // This runs last, so for the comment screen it overrides the branches above and always
        // hides title, division and role.
        if ("VIEWCOMMENTSCREEN".equalsIgnoreCase(comingFrom)) {
            shouldHideShowTitleForUserProfile(false);
            shouldHideShowDivisionForUserProfile(false);
            shouldHideShowUserRoleForUserProfile(false);
        }
        // Appends rather than replaces, so each call to updateUI adds the contacts again to the
        // same list.
        emergencyContactArrayList.addAll(userDetail.emergencyContact);
    }

    /**
     * Every call in this class passes false, which hides the row with GONE so it takes no space.
     */
    private void shouldHideShowTitleForUserProfile(boolean b) {
        titleLineaLay.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void shouldHideShowDivisionForUserProfile(boolean b) {
        descLineaLay.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private void shouldHideShowUserRoleForUserProfile(boolean b) {
        userRoleTxtVw.setVisibility(b ? View.VISIBLE : View.GONE);
    }

}
