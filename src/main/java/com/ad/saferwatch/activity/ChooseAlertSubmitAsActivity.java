/*
 * Shows a searchable list of locations passed in as JSON and returns the one the user picks as an
 * activity result. The parsed list is sorted by name and, for an admin over several locations or
 * an organization user, topped with an organization row. That combined list is copied into the
 * list the adapter shows, which the search box rebuilds on each edit. A tap records the row and
 * sets SUBMIT_TYPE to 1 for the organization row or 2 otherwise, and the Next button sends both
 * back with RESULT_OK. The order in onCreate matters because getBundle writes into the adapter
 * that initView builds.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.SimpleDividerItemDecoration;
import com.ad.saferwatch.adapter.ChooseAlertSubmitAsAdapter;
import com.ad.saferwatch.adapter.SelectOrgLocationAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.APIClient;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseAlertSubmitAsActivity extends BaseActivity implements View.OnClickListener, SelectOrgLocationAdapter.OnLocationClickListener {

    private TextView rightTxtVw;
    /**
     * Read from the intent. When true, prepareDataListForAdapter builds a synthetic organization
     * row from the first location.
     */
    private boolean isAdminOnMultipleLocationWithSubmitAlert;
    private DatabaseHelper database;
    /**
     * Full, unfiltered list parsed from SELECTED_LOCATIONS. After preparation it also holds the
     * default row at index 0, so searches can match that row by name.
     */
    private List<LocationProfileRes> adapterLocationList = new ArrayList<>();
    private String selectedLocationJson;
    private LocationProfileRes selectedLocationOnHeaderDropDown;
    /**
     * The list the adapter actually shows, rebuilt from adapterLocationList on every search edit.
     */
    private List<LocationProfileRes> tempAdapterListData = new ArrayList<>();
    /**
     * Current choice, preset from the EXTRA extra and replaced on each row tap. It is returned as
     * it stands when Next is pressed.
     */
    private LocationProfileRes selectedSubmitAs;
    /**
     * 1 when the default row is chosen, 2 for any other row, and 0 if no row was tapped.
     */
    private int SUBMIT_TYPE;
    private ChooseAlertSubmitAsAdapter adapter;
    /**
     * The row pinned at the top, compared by reference in onLocationClicked. It is null when no
     * default row applies.
     */
    private LocationProfileRes defaultListItemAtFirstIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_alert_submit_as);
        jUser = JUser.getInstance(this);
        database = DatabaseHelper.getInstance(this);
        // initView must come before getBundle, which writes into the adapter's selection map.
        // getBundle must come before prepareDataListForAdapter, which needs the parsed list and
        // the admin flag.
        initView();
        getBundle();
        prepareDataListForAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is parsed, and the source list stays empty.
        if (bundle == null) return;
        selectedLocationOnHeaderDropDown = (LocationProfileRes) bundle.getSerializable("SELECTED_LOCATION");
        isAdminOnMultipleLocationWithSubmitAlert = bundle.getBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", false);
        selectedLocationJson = this.getIntent().getStringExtra("SELECTED_LOCATIONS");

        // A null parse result, as for a missing extra, leaves the list empty.
        List<LocationProfileRes> loca_profiledata = APIClient.getGsonAsConvert().fromJson(selectedLocationJson, new TypeToken<List<LocationProfileRes>>() {
        }.getType());
        if (loca_profiledata != null) {
            adapterLocationList.addAll(loca_profiledata);
        }
        //check already selected location if so highlight that location in list
        selectedSubmitAs = (LocationProfileRes) this.getIntent().getSerializableExtra("EXTRA");
        if (selectedSubmitAs != null) {
            // Marks the preselected item in the adapter by its location-or-organization id, so its
            // row shows as selected once the list is displayed.
            adapter.getSelectedLocaMap().put(selectedSubmitAs.getLocationOrOrganizationId(), selectedSubmitAs);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getString(R.string.str_submit_as));
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        rightTxtVw = (TextView) findViewById(R.id.rightTxtVw);
        rightTxtVw.setOnClickListener(this);
        // setTextAppearance(Context, int) is the form for releases before API 23; API 23 added the
        // single-argument one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            rightTxtVw.setTextAppearance(getApplicationContext(), R.style.normalText);
        } else {
            rightTxtVw.setTextAppearance(R.style.normalText);
        }
        rightTxtVw.setText(getResources().getString(R.string.btn_next_text));
        EditText search = (EditText) findViewById(R.id.search);
        search.addTextChangedListener(searchTextWatcher);
        // The adapter is bound to tempAdapterListData, so every change must go into that list and
        // be followed by a notify call.
        adapter = new ChooseAlertSubmitAsAdapter(this, tempAdapterListData, this);

        RecyclerView locationRcyView = (RecyclerView) findViewById(R.id.locationRcyView);
        locationRcyView.setLayoutManager(new LinearLayoutManager(this));
        locationRcyView.addItemDecoration(new SimpleDividerItemDecoration(this));
        locationRcyView.setAdapter(adapter);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence c, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence c, int start, int before, int count) {
            // Clears and refills the displayed list. Empty text restores everything; otherwise
            // only names containing the text, ignoring case, are kept. For example, "nor" keeps
            // "North Gate" but not "Main".
            tempAdapterListData.clear();
            if (TextUtils.isEmpty(c)) {
                tempAdapterListData.addAll(adapterLocationList);
            } else {
                for (LocationProfileRes data : adapterLocationList) {
                    if (data.getName().toLowerCase().contains(c.toString().toLowerCase())) {
                        tempAdapterListData.add(data);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void prepareDataListForAdapter() {
        // For an admin across several locations, a synthetic organization entry is built from the
        // first location's organization fields. Its locationId is the organization id. If the list
        // is empty, no entry is built, and nothing is inserted at index 0.
        if (isAdminOnMultipleLocationWithSubmitAlert) {
            if (adapterLocationList.size() > 0) {
                LocationProfileRes orgUser = new LocationProfileRes();
                orgUser.name = adapterLocationList.get(0).organizationName;
                orgUser.locationId = adapterLocationList.get(0).organizationId;
                orgUser.organizationId = adapterLocationList.get(0).organizationId;
                orgUser.logo = adapterLocationList.get(0).getOrganizationLogo();
                defaultListItemAtFirstIndex = orgUser;
            }
            shortAndNotifiyDataSetChange(adapterLocationList);
        } else if (jUser.isOrgUser()) {
            defaultListItemAtFirstIndex = jUser.userProfile.userDetail.organizationsRes.get(0);
            shortAndNotifiyDataSetChange(adapterLocationList);
        }
    }

    private void addDefaultListItemAtFirstIndex(LocationProfileRes defaultListItemAtFirstIndex, List<LocationProfileRes> tempAdapterListData) {
        // The insert happens after sorting, so the default item always sits at index 0.
        if (defaultListItemAtFirstIndex != null) {
            tempAdapterListData.add(0, defaultListItemAtFirstIndex);
        }
    }

    private void shortAndNotifiyDataSetChange(List<LocationProfileRes> locations) {
        if (locations.size() > 0) {
            // compareTo is case-sensitive, so "Zeta" sorts before "alpha".
            Collections.sort(locations, (data1, data2) ->
                    data1.getName().compareTo(data2.getName()));
        }
        // The locations argument here is adapterLocationList itself, so the default row is
        // inserted into the source list before the whole list is copied to the displayed one.
        addDefaultListItemAtFirstIndex(defaultListItemAtFirstIndex, locations);
        tempAdapterListData.addAll(locations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;

            case R.id.rightTxtVw:
                Bundle bundle = new Bundle();
                // Returns the current choice and SUBMIT_TYPE to the caller. With no tap, that is
                // the preselected item (possibly null) and 0.
                bundle.putSerializable("EXTRA", selectedSubmitAs);
                bundle.putInt("SUBMIT_TYPE", SUBMIT_TYPE);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onLocationClicked(int position) {
        // the default item is the organization itself, the rest are locations
        selectedSubmitAs = tempAdapterListData.get(position);
        // This is a reference comparison, so only the exact default object gives type 1, even if
        // another row shares its id. After a search, position indexes the filtered list, which is
        // the list the adapter shows.
        if (selectedSubmitAs == defaultListItemAtFirstIndex) {
            SUBMIT_TYPE = 1;
        } else {
            SUBMIT_TYPE = 2;
        }
    }
}
