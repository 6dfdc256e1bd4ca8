/*
 * Lets the user view and edit a profile's title, division and employee id for one location or
 * organization, and sends any change to the "updateusersorganizationprofile" web endpoint. The
 * launching intent's extras fill the fields. Text watchers and focus listeners then set the shared
 * ifDataChanged flag and reveal the save control. Back navigation with that flag set raises an
 * unsaved-changes dialog, and its positive answer finishes the activity. Tapping the locations
 * container opens a searchable, name-sorted location dialog. Admins on multiple locations see
 * their qualifying location profiles. Organizations see the shared
 * StaticConstant.locationListByOrgId list, which is loaded through DataBaseOperationThread when
 * empty and then shown from the locationByOrgIdLoadedFromDb callback.
 */
package com.ad.saferwatch.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.adapter.MultipleLocationAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.DatabaseOperationListner;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Of the database listener callbacks, only locationByOrgIdLoadedFromDb does any work; the others
 * are left empty.
 */
public class PrivateLocationActivity extends BaseActivity implements View.OnClickListener , AlertDialogListener, DatabaseOperationListner {

    private EditText divisionEdt,edtEmpId, titleEdt;
    private TextView phoneTxt, tvEmail;
    private JUser jUser;

    /**
     * Becomes true on any edit, or when a non-empty field loses focus, and is never reset here; it
     * decides whether saving sends a request and whether back prompts.
     */
    private boolean ifDataChanged;
    private TextView txtBtnSave;
    /**
     * Comes from the "LOCATION_ID" extra; in the multiple-location admin case it is compared with
     * each location's organization id, and when saving it is sent as either organization_id or
     * location_id.
     */
    private String locationOrOrganizationId;
    private DatabaseHelper database;
    /**
     * Both flags come from the extras; either one shows the locations container, the click handler
     * checks the admin flag first, and saving checks the organization flag first.
     */
    private boolean isAdminOnMultipleLocations,isOrganization;
    private TextView titleTxt;
    private TextView divisionTxt;
    private TextView organizationNameTxt;
    private LinearLayout llLocationsViewContainer;
    private TextView userRoleTxtVw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_organization);

        jUser =JUser.getInstance(PrivateLocationActivity.this);
        database = DatabaseHelper.getInstance(PrivateLocationActivity.this);

        initView();

        getIntentMethod();

        // Watchers are attached only after getIntentMethod has filled the fields, so the initial
        // setText calls neither mark the form changed nor show the save control.
        addTextChangeListner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity as the app's current context each time it returns to the
        // foreground.
        App.CurrentContext=this;
    }

    private void getIntentMethod() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Missing boolean keys read as false; the organization flag is carried under the
            // "TITLE" key.
            isAdminOnMultipleLocations=bundle.getBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT");
            isOrganization=bundle.getBoolean("TITLE");
            // Missing string extras come back as null, and setting null text on a TextView shows
            // an empty field.
            locationOrOrganizationId = (String) bundle.get("LOCATION_ID");
            String organizationName = (String) bundle.get("LOCATION_NAME");
            String userRole = (String) bundle.get("USER_ROLE");
            String regionTitle = (String) bundle.get("PROFILE_TITLE");
            String regionEmail = (String) bundle.get("PROFILE_EMAIL");
            String regionDivision = (String) bundle.get("LOCATION_DAILY_LOCATION");
            String regionPhone = (String) bundle.get("PROFILE_PHONE");
            String regionEmpId= bundle.getString("LOCATION_EMP_ID");

            hideShowLocationViewContainer(isAdminOnMultipleLocations,isOrganization);

            titleEdt.setText(regionTitle);
            edtEmpId.setText(regionEmpId);
            phoneTxt.setText(Utility.changePhoneNoFormat(regionPhone));
            tvEmail.setText(regionEmail);
            divisionEdt.setText(regionDivision);

            organizationNameTxt.setText(organizationName);
            userRoleTxtVw.setText(userRole);

        }
    }

    /**
     * Either flag makes the container visible, e.g. (false, true) gives VISIBLE and only (false,
     * false) gives GONE.
     */
    private void hideShowLocationViewContainer(boolean isAdminOnMultipleLocations, boolean isOrganization) {
        if (isAdminOnMultipleLocations || isOrganization ) {
            llLocationsViewContainer.setVisibility(View.VISIBLE);
        } else {
            llLocationsViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackArrow:
                onBackPressed();
                break;

            case R.id.txtSave:
                savePrivateLocationDetail();
                break;

            case R.id.llLocationsViewContainer:
                // When both flags are true this branch wins, so the admin's filtered location list
                // is shown, not the organization list.
                if(isAdminOnMultipleLocations) {
                    showMultipleLocationDialog(PrivateLocationActivity.this, getMultipleLocationsOnWhichUserHasAdmin(jUser.userProfile.userDetail.locationProfileRes));
                } else if(isOrganization) {
                    // An empty cache starts an asynchronous database load, and the dialog is
                    // opened later from locationByOrgIdLoadedFromDb; a filled cache is sorted and
                    // shown at once.
                    if(StaticConstant.locationListByOrgId.isEmpty()){
                        getLocationByOrgIdFromDb();
                    }else{
                        // Sorts the shared list in place with case-sensitive compareTo, so "Zeta"
                        // sorts before "alpha".
                        Collections.sort(StaticConstant.locationListByOrgId, (res1, res2) -> res1.getName().compareTo(res2.getName()));
                        showMultipleLocationDialog(PrivateLocationActivity.this, StaticConstant.locationListByOrgId);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A positive answer finishes the activity without saving; the negative handler does
        // nothing, so the user stays on the screen.
        if (ifDataChanged) {
            showAlertDialog(getResources().getString(R.string.unsaved_title), getResources().getString(R.string.unsaved_content), getResources().getString(R.string.btn_yes), getResources().getString(R.string.btn_no), false, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a full-width, cancelable dialog that shows the given locations in a RecyclerView with
     * a search box that filters the list as the user types.
     */
    private void showMultipleLocationDialog(Context context, List<LocationProfileRes> multipleLocationArray) {
        try {
            // The adapter holds this copy, so the filter can clear and refill it while the
            // caller's list stays whole as the source for every search.
            final ArrayList<LocationProfileRes> tempMultipleLocationArray = new ArrayList<>(multipleLocationArray);
            final Dialog dialog = new Dialog(context, R.style.full_screen_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_multiple_location);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }

            RecyclerView multipleLocationRv = dialog.findViewById(R.id.multipleLocationRv);
            EditText edtSearchLocation = dialog.findViewById(R.id.searchLocationEdt);
            TextView txtHeaderTitle = dialog.findViewById(R.id.txtHeaderTitle);
            ImageView searchIconimg=dialog.findViewById(R.id.searchIconimg);
            searchIconimg.setColorFilter(ContextCompat.getColor(context, R.color.white));
            txtHeaderTitle.setText(getResources().getString(R.string.txt_label_locations));
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
            multipleLocationRv.setLayoutManager(mLayoutManager);
            multipleLocationRv.setNestedScrollingEnabled(false);
            multipleLocationRv.setHasFixedSize(true);

            MultipleLocationAdapter multipleLocationAdapter = new MultipleLocationAdapter(context, tempMultipleLocationArray);
            multipleLocationRv.setAdapter(multipleLocationAdapter);

            edtSearchLocation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Rebuilds the shown list on each keystroke. An empty query restores every
                    // entry; otherwise a case-insensitive substring test applies, e.g. "port"
                    // keeps "Portland" and "Airport" but drops "Boston".
                    tempMultipleLocationArray.clear();
                    if (TextUtils.isEmpty(s)) {
                        tempMultipleLocationArray.addAll(multipleLocationArray);
                    } else {
                        for (LocationProfileRes multipleLocation : multipleLocationArray) {
                            if (multipleLocation.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                tempMultipleLocationArray.add(multipleLocation);
                            }
                        }
                    }
                    // The adapter works on the same list instance that was just changed, so a full
                    // refresh is enough to show the new contents.
                    multipleLocationAdapter.notifyDataSetChanged();
                }
            });

            dialog.findViewById(R.id.cancelImg).setOnClickListener(v -> dialog.dismiss());

            // Shows the dialog only while the activity is not finishing.
            if (!isFinishing()) {
                dialog.show();
            }

            hideSoftKeyboard(multipleLocationRv);
        } catch (Exception e) {

        }
    }

    /**
     * Passes this activity as the listener; the loaded rows come back through
     * locationByOrgIdLoadedFromDb, which fills the cache and opens the dialog.
     */
    @Override
    public void getLocationByOrgIdFromDb() {
        DataBaseOperationThread dataBaseOperationThread = new DataBaseOperationThread(this);
        dataBaseOperationThread.getLocationByOrgIdFromDb(database,jUser) ;
    }

    /**
     * Keeps a location when it has at least one of the submit-alerts, view-intel or
     * submit-emergency privileges and its organization id matches locationOrOrganizationId,
     * ignoring case. A null input gives an empty list. E.g. three profiles, two with submitAlerts
     * in the matching organization and one in another organization, give two results, sorted by
     * name.
     */
    private List<LocationProfileRes> getMultipleLocationsOnWhichUserHasAdmin(List<LocationProfileRes> multipleLocation) {
        List<LocationProfileRes> multipleLocationsOnWhichUserHasAdmin = new ArrayList<>();
        if (multipleLocation == null)
            return multipleLocationsOnWhichUserHasAdmin;

        for (LocationProfileRes locationProfileRes : multipleLocation) {
            if ((locationProfileRes.priviledges.submitAlerts ||
                    locationProfileRes.priviledges.isUserHasViewIntelRightOnAnyIntel() ||
                    locationProfileRes.priviledges.isSubmitEmergency()) &&
                    locationProfileRes.getOrganizationId().equalsIgnoreCase(locationOrOrganizationId)) {
                multipleLocationsOnWhichUserHasAdmin.add(locationProfileRes);
            }
        }

        if (multipleLocationsOnWhichUserHasAdmin.size() > 0) {
            Collections.sort(multipleLocationsOnWhichUserHasAdmin, (res1, res2) -> res1.getName().compareTo(res2.getName()));
        }

        return multipleLocationsOnWhichUserHasAdmin;
    }

    private void initView() {
        ((ImageView) findViewById(R.id.imgBackArrow)).setOnClickListener(this);
        txtBtnSave = (TextView) findViewById(R.id.txtSave);
        titleTxt= (TextView) findViewById(R.id.titleTxt);
        divisionTxt= (TextView) findViewById(R.id.divisionTxt);
        txtBtnSave.setOnClickListener(this);

        llLocationsViewContainer=(LinearLayout)findViewById(R.id.llLocationsViewContainer);
        organizationNameTxt=(TextView)findViewById(R.id.organizationNameTxt);
        userRoleTxtVw=(TextView)findViewById(R.id.userRoleTxtVw);

        titleEdt = (EditText) findViewById(R.id.titleEdt);
        edtEmpId = (EditText) findViewById(R.id.edtEmpId) ;

        phoneTxt = (TextView) findViewById(R.id.phoneTxt);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        divisionEdt = (EditText) findViewById(R.id.divisionEdt);
        // Leaving a field with text in it counts as a change; leaving an empty field does not,
        // although the text watchers still flag clearing a field.
        titleEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if(!titleEdt.getText().toString().isEmpty()) {
                        ifDataChanged = true;
                        txtBtnSave.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        divisionEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!divisionEdt.getText().toString().isEmpty()) {
                        ifDataChanged = true;
                        txtBtnSave.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        edtEmpId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if(!edtEmpId.getText().toString().isEmpty()) {
                        txtBtnSave.setVisibility(View.VISIBLE);
                        ifDataChanged = true;
                    }
                }
            }
        });

        TextView view =((TextView) findViewById(R.id.txt_view));

        // Underlines the "view" label by wrapping the string resource in HTML u tags.
        String text = "<u>"+getResources().getString(R.string.view)+"</u>";
        view.setText(Html.fromHtml(text));
        llLocationsViewContainer.setOnClickListener(this);
    }

    /**
     * Each watcher flags any change, including deleting all text, and shows the save control; the
     * three watchers share the same flag.
     */
    private void addTextChangeListner() {
        titleEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ifDataChanged = true;
                txtBtnSave.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        divisionEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ifDataChanged = true;
                txtBtnSave.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtEmpId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ifDataChanged = true;
                txtBtnSave.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the update request from the three fields. Organizations send their id; admins on
     * multiple locations send the id of every location that passes the privilege filter; otherwise
     * the single location id is sent. E.g. an admin with two qualifying locations sends both ids
     * in location_ids.
     */
    private void savePrivateLocationDetail() {

        if (ifDataChanged) {
            PostRequestModel postRequestModel = new PostRequestModel();
            postRequestModel.title = titleEdt.getText().toString();
            postRequestModel.division= divisionEdt.getText().toString();
            postRequestModel.employee_id = edtEmpId.getText().toString();
            if(isOrganization){
                postRequestModel.organization_id=locationOrOrganizationId;
            }else {
                if(isAdminOnMultipleLocations){
                    List<LocationProfileRes> multipleLocationsOnWhichUserHasAdmin=getMultipleLocationsOnWhichUserHasAdmin(jUser.userProfile.userDetail.locationProfileRes);
                    for (LocationProfileRes locationProfileRes : multipleLocationsOnWhichUserHasAdmin) {
                        postRequestModel.location_ids.add(locationProfileRes.locationId);
                    }
                 }else {
                    postRequestModel.location_id=locationOrOrganizationId;

                }
        }

            executePostTypeWebApi("updateusersorganizationprofile", postRequestModel, true);
        } else {
            // With nothing changed, this leads straight to the normal back behavior because the
            // unsaved prompt is skipped.
            onBackPressed();
        }
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverResponce, String strAppendedLinkAddress) {
        // Reacts only to the profile update endpoint: it stores the returned JSON through
        // saveGetProfileResponce, reports success, returns RESULT_OK to the caller and closes.
        if (strAppendedLinkAddress.equals("updateusersorganizationprofile")) {
            saveGetProfileResponce( serverResponce.jsonString);
            showLongToast("Profile updated successfully!");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void privateLocationDeleted() {

    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialogModel) {
            // Finishes no matter which tag is passed; the unsaved-changes prompt is the only alert
            // raised in this activity.
            finish();


    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialogModel) {

    }

    @Override
    public void allSWLocationLoadedFromDb(ArrayList<LocationResponce> allswLocation) {

    }

    @Override
    public void nearbyLocationInsertedIntoDb() {

    }

    @Override
    public void locationByOrgIdLoadedFromDb(ArrayList<LocationResponce> orgLocations) {
        // Every cached location gets the name of the first entry in the user's organization list
        // as its organization name.
        LocationProfileRes orgProfiles=jUser.userProfile.userDetail.organizationsRes.get(0);
        // Clears the shared cache before refilling it, so repeated loads do not add duplicate
        // entries.
        StaticConstant.locationListByOrgId.clear();
        for (LocationResponce locationResponce : orgLocations) {
            LocationProfileRes locationProfileRes =getLocationResponseResObjectFromLocationResponse(locationResponce);
            locationProfileRes.organizationName=orgProfiles.getName();
            StaticConstant.locationListByOrgId.add(locationProfileRes);
        }

        // Sorts by name the same way as the click handler, so cached and freshly loaded lists
        // appear in the same order.
        Collections.sort(StaticConstant.locationListByOrgId, (res1, res2) -> res1.getName().compareTo(res2.getName()));
        showMultipleLocationDialog(PrivateLocationActivity.this, StaticConstant.locationListByOrgId);
    }

    @Override
    public void nearbyLocationLoadedFromDb(ArrayList<LocationResponce> nearbyLocationList) {

    }

    @Override
    public void nearbyLocationRecordsDeleted() {

    }
}
