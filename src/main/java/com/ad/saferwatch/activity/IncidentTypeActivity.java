/*
 * Shows a searchable list of incident types for reporting an alert. It stores the launching
 * intent's extras in a presenter, which also holds the full and filtered incident lists and drives
 * the header through the view callbacks. Typing filters the full list into the presenter's
 * temporary list, which the adapter displays. A tap either forwards the context to the
 * make-an-alert screen or returns the chosen incident, depending on where the screen was opened
 * from.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.SelectIncidentAdapter;
import com.ad.saferwatch.contract.IncidentTypeContract;
import com.ad.saferwatch.presenter.IncidentTypePresenterImpl;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Activity to show the incidents list to report an incident.
 * Opens the make-an-alert screen or returns the selected incident to the caller.
 */
public class IncidentTypeActivity extends BaseActivity implements IncidentTypeContract.IncidentTypeView, View.OnClickListener, SelectIncidentAdapter.onItemClick {

    private TextView txtScreenTitle;
    private TextView tvMsg;
    private EditText etSearch;
    private RecyclerView incidentRv;
    private LinearLayout lltTopInfo;

    private SelectIncidentAdapter adapter;

    /**
     * The presenter owns all screen state. It is created before getBundle so the extras have
     * somewhere to be stored.
     */
    private IncidentTypePresenterImpl mPresenterImpl;
    private App applicationInstant;

    /*
    This Text watcher will search the list for the user entered string.
     */
    private TextWatcher incidentSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The temporary list is the adapter's data, so it is cleared in place. The adapter is
            // notified right away, before the list is rebuilt.
            mPresenterImpl.getTempIncidentList().clear();
            notifyIncidentAdapter();
            if (TextUtils.isEmpty(s)) {
                // An empty query restores every incident from the full list.
                mPresenterImpl.getTempIncidentList().addAll(mPresenterImpl.getIncidentsList());
            } else {
                for (Incidents incident : mPresenterImpl.getIncidentsList()) { // search in main list
                    // The match is a case-insensitive substring test on the title, so typing
                    // "FIRE" keeps an incident titled "Wildfire".
                    if (incident.getTitle().toLowerCase().contains(s.toString().toLowerCase())) {
                        mPresenterImpl.getTempIncidentList().add(incident); // add to temp list
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_type);
        TypefaceHelper.typeface(this);

        mPresenterImpl = new IncidentTypePresenterImpl(this, this);
        applicationInstant = (App) getApplication();

        getBundle();

        // The header is refreshed only after getBundle has stored HEADER and the other extras it
        // may depend on.
        mPresenterImpl.refreshHeaderViewContainer();

        // The adapter is attached before the server fetch, so incidents loaded later can be shown
        // through notifyIncidentAdapter.
        setUpRecyclerView();
        mPresenterImpl.getIncidentTypeFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void getBundle() {
        if (getIntent() == null) return;
        mPresenterImpl.setHeader(getIntent().getStringExtra("HEADER"));
        mPresenterImpl.setAlertNotificationType(getIntent().getStringExtra("NOTIFICATION_TYPE"));
        mPresenterImpl.setSelectedLocation((LocationProfileRes) getIntent().getSerializableExtra("SELECTED_LOCATION"));
        mPresenterImpl.setLocationName(getIntent().getStringExtra("LOCATIONNAME"));
        mPresenterImpl.setLocationId(getIntent().getStringExtra("LOCATION_ID"));
        mPresenterImpl.setOrganizationId(getIntent().getStringExtra("ORGANIZATION_ID"));
        mPresenterImpl.setAdminOnMultipleLocationWithSubmitAlert(getIntent().getBooleanExtra("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", false));
        mPresenterImpl.setComingFrom(getIntent().getStringExtra("COMINGFROM"));
        // Missing extras fall back to 0 for the integers, false for the boolean and null for the
        // strings and serializables.
        mPresenterImpl.setIncidentType(getIntent().getIntExtra("INCIDENT_TYPE", 0));
        mPresenterImpl.setIncidentCategory(getIntent().getIntExtra("INCIDENT_CATEGOERY", 0));
        mPresenterImpl.setIncidentGeofence((UserGeofence) getIntent().getSerializableExtra("INCIDENT_GEOFENCE"));
    }

    @Override
    public void initView() {
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        incidentRv = (RecyclerView) findViewById(R.id.incidentRv);
        txtScreenTitle = (TextView) findViewById(R.id.headerTxt);
        etSearch = (EditText) findViewById(R.id.etSearch);
        lltTopInfo = (LinearLayout) findViewById(R.id.lltTopInfo);

        findViewById(R.id.backImgVw).setOnClickListener(this);
        // Every edit to the search box rebuilds the filtered list through incidentSearchWatcher.
        etSearch.addTextChangedListener(incidentSearchWatcher);
    }

    @Override
    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }

    @Override
    public void shouldShowTopInfoView(boolean isShow) {
        lltTopInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchHint(String text) {
        etSearch.setHint(text);
    }

    @Override
    public void notifyIncidentAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void setUpRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        incidentRv.setLayoutManager(linearLayoutManager);
        incidentRv.setNestedScrollingEnabled(false);
        incidentRv.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        incidentRv.addItemDecoration(divider);

        // The adapter is bound to the presenter's temporary list instance, not a copy, so
        // filtering changes what it shows.
        adapter = new SelectIncidentAdapter(this, mPresenterImpl.getTempIncidentList(), IncidentTypeActivity.this);
        incidentRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImgVw:
                onBackPressed();
                break;
        }
    }

    /**
     * Handles the selection of an incident from the list.
     * Opens the make-an-alert screen, or returns the incident when called from there.
     */
    @Override
    public void onItemClickedListener(int pos) {
        // pos indexes the filtered list currently on screen, not the full incident list.
        Incidents incidents = mPresenterImpl.getTempIncidentList().get(pos);
        // The screen-of-origin value is compared ignoring case. A value matching none of the three
        // names makes the tap do nothing.
        if (mPresenterImpl.getComingFrom().equalsIgnoreCase("REPORTFRAGMENT") || mPresenterImpl.getComingFrom().equalsIgnoreCase("SELECTORGLOCATIONSCREEN")) {
            Bundle bundle = new Bundle();
            bundle.putString("HEADER", mPresenterImpl.getHeader());
            bundle.putString("NOTIFICATION_TYPE", mPresenterImpl.getAlertNotificationType());
            bundle.putSerializable("SELECTED_LOCATION", mPresenterImpl.getSelectedLocation());
            // The next screen is told it was opened from this incident-type screen.
            bundle.putString("COMINGFROM", "INCIDENTTYPESCREEN");
            bundle.putSerializable("INCIDENT", incidents);
            bundle.putSerializable("INCIDENT_GEOFENCE", mPresenterImpl.getIncidentGeofence());
            bundle.putBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", mPresenterImpl.isAdminOnMultipleLocationWithSubmitAlert());
            navigateTo("MAKEANALERT", bundle, false, true, false, this);
        } else if (mPresenterImpl.getComingFrom().equalsIgnoreCase("MAKEANALERT")) {
            Intent intent = new Intent();
            intent.putExtra("INCIDENT", incidents);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Only a RESULT_OK for request code 2028 closes this screen. The success is passed on to this
     * screen's caller without the returned intent's data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 2028) { // the opened screen finished successfully
            setResult(RESULT_OK); // pass the result on to the caller
            finish(); // finish this screen
        }
    }
}
