/*
 * Lists incident types for one location or organization and submits them for it. getBundleData
 * reads the location id, title and alert types from intent extras. onCreate asks the presenter for
 * that location's alert types. setData and notifyAdapter are the contract methods that fill the
 * list and redraw it. Tapping the right toolbar text sends the adapter's data with the location id
 * through the presenter.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.IncidentTypeAdapter;
import com.ad.saferwatch.contract.SettingNonEmergencySubscribedContract;
import com.ad.saferwatch.presenter.SettingNonEmergencySubscribedPresenterImpl;
import com.ad.saferwatch.responsemodel.AlertTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;

import java.util.ArrayList;
import java.util.List;

public class SettingNonEmergencySubscribedActivity extends BaseActivity implements SettingNonEmergencySubscribedContract.SettingNonEmergencySubscribedView, View.OnClickListener {

    private String TAG = SettingNonEmergencySubscribedActivity.class.getSimpleName();
    private IncidentTypeAdapter adapter;
    private SettingNonEmergencySubscribedPresenterImpl mPresenterImpl;
    /**
     * The same list object is passed to the adapter in setUpAdapter.
     */
    private ArrayList<Incidents> data = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private String locationId;
    private String locationName;
    /**
     * getBundleData replaces this list with the EXTRA extra, and getAlertTypeArrayfromBundel
     * returns whatever it then holds.
     */
    private ArrayList<AlertTypeRes> alertTypeArrayfromBundel = new ArrayList<>();
    private TextView txtScreenTitle, txtLocationName;

    public SettingNonEmergencySubscribedActivity() {
    }

    @Override
    public void setData(List<Incidents> incidents) {
        // Appends to whatever data already holds rather than replacing it. notifyAdapter redraws
        // the list afterwards.
        data.addAll(incidents);
    }

    @Override
    public ArrayList<Incidents> getData() {
        return this.data;
    }

    @Override
    public ArrayList<AlertTypeRes> getAlertTypeArrayfromBundel() {
        return alertTypeArrayfromBundel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_non_emergency_sub);
        mPresenterImpl = new SettingNonEmergencySubscribedPresenterImpl(this, this);
        // locationId is set only by getBundleData, so that must have run before this line, or the
        // request is made with null.
        mPresenterImpl.getAlertTypesFromServer(locationId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void getBundleData() {
        locationId = getIntent().getStringExtra("LOCATION_ID");
        locationName = getIntent().getStringExtra("LOCATION_TITLE");
        // An unchecked cast of the serialized extra. When the extra is absent,
        // getSerializableExtra returns null, which replaces the empty list.
        alertTypeArrayfromBundel = (ArrayList<AlertTypeRes>) getIntent().getSerializableExtra("EXTRA");
    }

    @Override
    public void setUpAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter is built over the data field, which setData appends to.
        adapter = new IncidentTypeAdapter(data, this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void initView() {
        ImageView imgBackIcon = (ImageView) findViewById(R.id.leftIconImgVw);
        imgBackIcon.setVisibility(View.VISIBLE);
        txtScreenTitle = ((TextView) findViewById(R.id.centerTxtVw));
        txtLocationName = (TextView) findViewById(R.id.tvOrganization);
        mRecyclerView = (RecyclerView) findViewById(R.id.subscribeNonEmerRv);
        ((TextView) findViewById(R.id.leftTxtVw)).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setOnClickListener(this);
        imgBackIcon.setOnClickListener((view) -> onBackPressed());
    }

    @Override
    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }

    @Override
    public void updateUI() {
        // The title extra may be missing. When it is present it is shown in upper case, so "Main
        // Campus" becomes "MAIN CAMPUS".
        if (locationName != null)
            txtLocationName.setText(locationName.toUpperCase());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rightTxtVw:
                // Sends whatever adapter.getData returns, together with locationId from the
                // intent. The right toolbar text is the only view routed to this handler.
                mPresenterImpl.setorganizationalerttype(locationId, adapter.getData());
                break;
            default:
                break;
        }
    }
}
