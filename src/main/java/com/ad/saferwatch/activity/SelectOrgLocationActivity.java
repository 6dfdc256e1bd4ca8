/*
 * Shows the locations of one organization as a searchable, checkable list and passes the chosen
 * locations on for an alert. onCreate builds the list and its adapter, then reads the launch
 * extras and pre-selects any locations already saved on the App instance, then loads the
 * locations. For an admin on several locations, the loaded locations are the profile locations in
 * the header location's organization that allow submitting alerts. Otherwise, for an organization
 * user, they come from the StaticConstant.locationListByOrgId cache, or from the database through
 * locationByOrgIdLoadedFromDb when the cache is empty. The selection lives in the adapter's map
 * keyed by location or organization id, and tempData is the search-filtered view of
 * organisationLocationList that the adapter displays. Next saves the selection on the App instance
 * and either returns a result or opens the incident type screen.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.R;
import com.ad.saferwatch.SimpleDividerItemDecoration;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.adapter.SelectOrgLocationAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.DatabaseOperationListner;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class SelectOrgLocationActivity extends BaseActivity implements SelectOrgLocationAdapter.OnLocationClickListener, View.OnClickListener, TextWatcher, DatabaseOperationListner {
    /**
     * Set to the newest instance in onCreate, so it points at whichever copy of this screen was
     * created last.
     */
    public static SelectOrgLocationActivity selectOrgLocationActivity;
    private App applicationInstant;
    private String TAG = SelectOrgLocationActivity.class.getSimpleName();
    private SelectOrgLocationAdapter adapter;
    private JUser jUser;
    private DatabaseHelper database;
    private TextView organizationNameTxt, rightTxtVw;
    private CheckBox selectAllCheckbox;
    private String alertNotificationType = "";
    private boolean isAdminOnMultipleLocationWithSubmitAlert;
    /**
     * Full list of selectable locations; select-all and search both work against this list, not
     * against what is shown.
     */
    private ArrayList<LocationProfileRes> organisationLocationList = new ArrayList<>();
    /**
     * The list the adapter displays; search replaces its contents with matches from
     * organisationLocationList.
     */
    private ArrayList<LocationProfileRes> tempData = new ArrayList<>();
    private String comingFrom, header, orgId = "";
    private LocationProfileRes selectedLocationOnHeaderDropDown;
    private UserGeofence incidentGeofence;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectOrgLocationActivity = this;
        applicationInstant = (App) getApplication();
        setContentView(R.layout.activity_select_orglocation);
        jUser = JUser.getInstance(SelectOrgLocationActivity.this);
        database = DatabaseHelper.getInstance(SelectOrgLocationActivity.this);

        // initView must run before getBundle, because getBundle writes into the adapter's
        // selection map, which initView creates.
        initView();
        getBundle();
        fillUpLocationDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = SelectOrgLocationActivity.this;
    }

    private void initView() {

        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.saferwatch_location));

        findViewById(R.id.leftTxtVw).setOnClickListener(this);

        rightTxtVw = findViewById(R.id.rightTxtVw);
        rightTxtVw.setOnClickListener(this);
        // The two-argument setTextAppearance is used below API 23; the one-argument form exists
        // only from API 23.
        if (Build.VERSION.SDK_INT < 23) {
            rightTxtVw.setTextAppearance(getApplicationContext(), R.style.normalText);
        } else {
            rightTxtVw.setTextAppearance(R.style.normalText);
        }
        rightTxtVw.setText(getResources().getString(R.string.btn_next_text));
        rightTxtVw.setTypeface(rightTxtVw.getTypeface(), Typeface.BOLD);
        organizationNameTxt = findViewById(R.id.organizationNameTxt);
        selectAllCheckbox = findViewById(R.id.selectAllCheckbox);
        selectAllCheckbox.setOnClickListener(this);
        EditText editText = findViewById(R.id.search);
        editText.addTextChangedListener(this);

        // The adapter holds tempData itself, so filling or filtering tempData and calling
        // notifyDataSetChanged is how the rows get updated.
        adapter = new SelectOrgLocationAdapter(SelectOrgLocationActivity.this, tempData, this);
        RecyclerView recyclerView = findViewById(R.id.locationRcyView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SelectOrgLocationActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(SelectOrgLocationActivity.this));

        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the launch extras and restores the locations already selected for the alert.
     */
    private void getBundle() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle mBundle = getIntent().getExtras();
                comingFrom = mBundle.getString("COMINGFROM");
                header = mBundle.getString("HEADER");
                selectedLocationOnHeaderDropDown = (LocationProfileRes) mBundle.getSerializable("SELECTED_LOCATION");
                alertNotificationType = mBundle.getString("NOTIFICATION_TYPE");
                incidentGeofence = (UserGeofence) mBundle.getSerializable("INCIDENT_GEOFENCE");
                isAdminOnMultipleLocationWithSubmitAlert = mBundle.getBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", false);
                // Restores earlier choices into the selection map; because the map is keyed by id,
                // a location that appears twice is held once.
                ArrayList<LocationProfileRes> locationProfileResList = applicationInstant.getSelectedLocationsForAlert();
                if (locationProfileResList != null) {

                    for (LocationProfileRes locationProfileRes : locationProfileResList) {
                        adapter.getSelectedLocaMap().put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void getLocationByOrgIdFromDb() {
        // Passes this activity, which implements the listener; the loaded rows are handled in
        // locationByOrgIdLoadedFromDb.
        new DataBaseOperationThread(SelectOrgLocationActivity.this).getLocationByOrgIdFromDb(database, jUser);
    }

    @Override
    public void nearbyLocationInsertedIntoDb() {

    }

    @Override
    public void privateLocationDeleted() {

    }

    private void fillUpLocationDetail() {
        // Relies on the SELECTED_LOCATION extra being present, since its organization id is
        // compared for every profile location.
        if (isAdminOnMultipleLocationWithSubmitAlert) {
            UserDetail userDetails = jUser.userProfile.userDetail;
            if (userDetails.locationProfileRes != null && userDetails.locationProfileRes.size() > 0) {
                for (LocationProfileRes locationProfileRes : userDetails.locationProfileRes) {
                    if (locationProfileRes.priviledges.submitAlerts && selectedLocationOnHeaderDropDown.getOrganizationId().equalsIgnoreCase(locationProfileRes.getOrganizationId())) {
                        // The organization name and orgId come from the first matching location
                        // only; later matches just add to the list.
                        if (organizationNameTxt.getText().toString().isEmpty()) {
                            organizationNameTxt.setText(locationProfileRes.getOrganizationName().toUpperCase());
                            orgId = locationProfileRes.getOrganizationId();
                        }
                        organisationLocationList.add(locationProfileRes);

                    }
                }
                // The header location is pre-selected unless the screen was opened from the
                // incident type screen.
                if (!TextUtils.equals(comingFrom, "INCIDENTTYPESCREEN")) {
                    if (adapter != null) {
                        if (selectedLocationOnHeaderDropDown != null) {
                            adapter.getSelectedLocaMap().put(selectedLocationOnHeaderDropDown.getLocationOrOrganizationId(), selectedLocationOnHeaderDropDown);
                        }
                    }
                }
                shortAndNotifiyDataSetChange(organisationLocationList);
            }

        } else {
            if (jUser.isOrgUser()) {

                // Takes the first organization of the profile; orgId here is that organization's
                // location-or-organization id.
                LocationProfileRes organizationsRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                organizationNameTxt.setText(organizationsRes.getName().toUpperCase());
                orgId = organizationsRes.getLocationOrOrganizationId();
                // An empty cache triggers a database load whose result arrives later; otherwise
                // the cached locations are reused at once.
                if (StaticConstant.locationListByOrgId.size() == 0) {
                    getLocationByOrgIdFromDb();
                } else {
                    organisationLocationList.addAll(StaticConstant.locationListByOrgId);
                    if (!TextUtils.equals(comingFrom, "INCIDENTTYPESCREEN")) {
                        if (adapter != null) {
                            if (selectedLocationOnHeaderDropDown != null) {
                                adapter.getSelectedLocaMap().put(selectedLocationOnHeaderDropDown.getLocationOrOrganizationId(), selectedLocationOnHeaderDropDown);
                            }
                        }
                    }
                    shortAndNotifiyDataSetChange(organisationLocationList);
                }

            }
        }

    }


    /**
     * Sorts the given list in place, appends it to tempData and refreshes. Select-all is ticked
     * when the number of selected entries equals the list size: for example, 4 locations with 4
     * selected gives ticked, and 3 selected gives unticked.
     */
    private void shortAndNotifiyDataSetChange(ArrayList<LocationProfileRes> data) {
        if (!data.isEmpty()) {
            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
            Collections.sort(data, (sR, sR1) -> {
                return sR.getName().compareTo(sR1.getName());
            });
        }
        tempData.addAll(data);
        adapter.notifyDataSetChanged();
        if (adapter.getSelectedLocaMap().size() == data.size()) {
            selectAllCheckbox.setChecked(true);
        } else {
            selectAllCheckbox.setChecked(false);
        }
    }

    @Override
    public void onLocationClicked(int position) {
        if (adapter.getSelectedLocaMap().size() > 0) {
            rightTxtVw.setTypeface(rightTxtVw.getTypeface(), Typeface.BOLD);
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                rightTxtVw.setTextAppearance(getApplicationContext(), R.style.normalText);
            } else {
                rightTxtVw.setTextAppearance(R.style.normalText);
            }
        }
        if (adapter.getSelectedLocaMap().size() == organisationLocationList.size()) {
            selectAllCheckbox.setChecked(true);
        } else {
            selectAllCheckbox.setChecked(false);
        }
    }

    /**
     * Both paths copy the selection map's values onto the App instance before leaving.
     */
    private void navigateToMakeAnAlert() {
        // With an EXTRA extra, the screen returns RESULT_OK with an empty bundle, and the caller
        // reads the selection from the App instance.
        if (getIntent().hasExtra("EXTRA")) {
            Bundle mBundle = new Bundle();
            ArrayList<LocationProfileRes> locationProfileRes = new ArrayList<>();
            for (Map.Entry<String, LocationProfileRes> entry : adapter.getSelectedLocaMap().entrySet()) {
                locationProfileRes.add(entry.getValue());
            }
            applicationInstant.setSelectedLocationsForAlert(locationProfileRes);
            Intent mIntent = new Intent();
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            // Otherwise the header location, organization and notification data are forwarded to
            // the incident type screen.
            Bundle mBundle = new Bundle();
            mBundle.putString("HEADER", header);
            mBundle.putString("NOTIFICATION_TYPE", alertNotificationType);
            mBundle.putSerializable("SELECTED_LOCATION", selectedLocationOnHeaderDropDown);
            // Dereferences selectedLocationOnHeaderDropDown, so this path needs the
            // SELECTED_LOCATION extra.
            mBundle.putString("LOCATIONNAME", selectedLocationOnHeaderDropDown.getName());
            mBundle.putString("LOCATION_ID", selectedLocationOnHeaderDropDown.getLocationOrOrganizationId());
            mBundle.putBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", isAdminOnMultipleLocationWithSubmitAlert);
            mBundle.putString("ORGANIZATION_ID", orgId);
            mBundle.putString("COMINGFROM", "SELECTORGLOCATIONSCREEN");
            mBundle.putInt("INCIDENT_TYPE", 2);
            // The emergency category maps to 3 and non-emergency to 2; any other notification type
            // leaves INCIDENT_CATEGOERY unset.
            if (alertNotificationType.equalsIgnoreCase(getResources().getString(R.string.category_emergency))) {
                mBundle.putInt("INCIDENT_CATEGOERY", 3);
            } else if (alertNotificationType.equalsIgnoreCase(getResources().getString(R.string.category_non_emergency))) {
                mBundle.putInt("INCIDENT_CATEGOERY", 2);
            }
            mBundle.putSerializable("INCIDENT_GEOFENCE", incidentGeofence);
            ArrayList<LocationProfileRes> locationProfileRes = new ArrayList<>();
            for (Map.Entry<String, LocationProfileRes> entry : adapter.getSelectedLocaMap().entrySet()) {
                locationProfileRes.add(entry.getValue());
            }
            applicationInstant.setSelectedLocationsForAlert(locationProfileRes);
            navigateTo("INCIDENTTYPESCREEN", mBundle, false, false, false, SelectOrgLocationActivity.this);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;
            case R.id.rightTxtVw:
                // Next does nothing but show a toast until at least one location is selected.
                if (adapter.getSelectedLocaMap().size() > 0) {
                    navigateToMakeAnAlert();
                } else {
                    showLongToast(getResources().getString(R.string.select_location_validation));
                }
                break;
            case R.id.selectAllCheckbox:
                // The checkbox has already toggled when the click arrives, so isChecked is the new
                // state. Ticking selects every location in the full list, including rows hidden by
                // the search; unticking clears the whole map.
                if (selectAllCheckbox.isChecked()) {
                    selectAllCheckbox.setChecked(true);
                    for (LocationProfileRes locationProfileRes : organisationLocationList) {
                        adapter.getSelectedLocaMap().put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes);
                    }
                    rightTxtVw.setTypeface(rightTxtVw.getTypeface(), Typeface.BOLD);

                } else {
                    selectAllCheckbox.setChecked(false);
                    adapter.getSelectedLocaMap().clear();
                    if (Build.VERSION.SDK_INT < 23) {
                        rightTxtVw.setTextAppearance(getApplicationContext(), R.style.normalText);
                    } else {
                        rightTxtVw.setTextAppearance(R.style.normalText);
                    }

                }
                // Redraws the rows so their check marks follow the map.
                adapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void locationByOrgIdLoadedFromDb(ArrayList<LocationResponce> locationResponseRes) {
        LocationProfileRes organizData = jUser.userProfile.userDetail.organizationsRes.get(0);
        StaticConstant.locationListByOrgId.clear();
        for (LocationResponce locationResponse : locationResponseRes) {
            LocationProfileRes locationProfileRes = getLocationResponseResObjectFromLocationResponse(locationResponse);
            locationProfileRes.organizationName = organizData.getName();
            organisationLocationList.add(locationProfileRes);
            StaticConstant.locationListByOrgId.add(locationProfileRes);
        }
        if (!TextUtils.equals(comingFrom, "INCIDENTTYPESCREEN")) {

            if (adapter != null) {
                if (selectedLocationOnHeaderDropDown != null) {
                    adapter.getSelectedLocaMap().put(selectedLocationOnHeaderDropDown.getLocationOrOrganizationId(), selectedLocationOnHeaderDropDown);
                }
            }
        }
        shortAndNotifiyDataSetChange(organisationLocationList);
    }

    @Override
    public void allSWLocationLoadedFromDb(ArrayList<LocationResponce> locationResponseRes) {

    }

    @Override
    public void nearbyLocationLoadedFromDb(ArrayList<LocationResponce> locationResponseRes) {

    }

    @Override
    public void nearbyLocationRecordsDeleted() {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        tempData.clear();
        if (TextUtils.isEmpty(sequence)) {
            tempData.addAll(organisationLocationList);
        } else {
            for (LocationProfileRes locationProfileRes : organisationLocationList) {
                if (locationProfileRes.getName().toLowerCase().contains(sequence.toString().toLowerCase())) {
                    tempData.add(locationProfileRes);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable sequence) {

    }
}
