/*
 * Lets the user pick locations from a list and subscribe to them. The location ids passed in under
 * "ALL_LOCATION" go to the presenter, whose returned list feeds the adapter. Tapping a row toggles
 * it in the adapter's selected map, and the save button shows only while something is selected.
 * Save joins the selected ids into a comma-separated string for the presenter. On success the
 * activity opens the subscribed-locations screen, then passes that screen's result back to its own
 * caller.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.SubscribeManageAlertLocationAdapter;
import com.ad.saferwatch.contract.SubscribeManageAlertLocationContract;
import com.ad.saferwatch.presenter.SubscribeManageAlertLocationPresenterImpl;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;

import java.util.ArrayList;

public class SubscribeAndManageAlertLocationActivity extends BaseActivity implements View.OnClickListener, SubscribeManageAlertLocationContract.SubscribeManageAlertLocationView {

    /**
     * Starts empty so the presenter gets an empty list when the intent has no extras;
     * getBundleData replaces it with the "ALL_LOCATION" extra.
     */
    ArrayList<String> locationIdList = new ArrayList<>();
    private SubscribeManageAlertLocationPresenterImpl presenterImpl;
    private RecyclerView recylerview;
    private Button btnSave;
    private SubscribeManageAlertLocationAdapter recylerviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_and_manage_alert_location);
        // The presenter must exist before setUpListAdapters runs, because that method asks it for
        // the location list.
        presenterImpl = new SubscribeManageAlertLocationPresenterImpl(this, this);
        setUpListAdapters();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the app-wide context at this activity each time it comes to the front, so code
        // reading App.CurrentContext gets the visible screen.
        App.CurrentContext = this;
    }

    @Override
    public void getBundleData() {
        if (getIntent().getExtras() != null) {
            locationIdList = (ArrayList<String>) getIntent().getExtras().getSerializable("ALL_LOCATION");
        }

    }

    @Override
    public void onLocationSubscribeSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "ALERTFRAGMENT");
        // 2014 is the same number onActivityResult checks as the request code when the
        // subscribed-locations screen returns.
        setResultCode(2014);
        navigateTo("SUBSCRIBEDLOCATIONSCREEN", bundle, true, false, false, SubscribeAndManageAlertLocationActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data or extras closes this screen without calling setResult.
        if (data == null || data.getExtras() == null) {
            finish();
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // If the returned location has privileges, it is passed back with "EXTRA" set to true.
            // Otherwise an empty bundle is still sent with RESULT_OK, so the caller can tell that
            // the flow ended.
            if (requestCode == 2014) {
                LocationProfileRes location = (LocationProfileRes) data.getExtras().getSerializable("SELECTED_LOCATION");
                if (location != null && location.priviledges != null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("SELECTED_LOCATION", location);
                    bundle2.putBoolean("EXTRA", true);
                    Intent i = new Intent();
                    i.putExtras(bundle2);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    Intent i = new Intent();
                    i.putExtras(bundle);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        }
    }

    @Override
    public SubscribeManageAlertLocationAdapter getFeedAdapter() {
        return recylerviewAdapter;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.str_subscribe_to_locations));
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        recylerview = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /* adapter set up */
    public void setUpListAdapters() {
        // Relies on initView having already assigned recylerview and on locationIdList being set,
        // since both are read here; a null recylerview would throw.
        LinearLayoutManager layoutManagers = new LinearLayoutManager(this);
        layoutManagers.setOrientation(RecyclerView.VERTICAL);
        recylerview.setLayoutManager(layoutManagers);
        recylerviewAdapter = new SubscribeManageAlertLocationAdapter(this, presenterImpl.getLocationListFromDb(locationIdList), adapterClickListener);
        recylerview.setAdapter(recylerviewAdapter);
    }

    /**
     * Toggles the tapped location in the adapter's selection map, keyed by locationID: the first
     * tap adds it and a second tap removes it.
     */
    private SubscribeManageAlertLocationAdapter.OnLocationClickListener adapterClickListener = new SubscribeManageAlertLocationAdapter.OnLocationClickListener() {
        @Override
        public void onLocationClicked(int position, LocationResponce location) {

            if (recylerviewAdapter.getSelectedLocation().containsKey(location.locationID)) {
                recylerviewAdapter.getSelectedLocation().remove(location.locationID);
            } else {
                recylerviewAdapter.getSelectedLocation().put(location.locationID, location);
            }
            // Save is hidden while nothing is selected, so the subscribe call can only be reached
            // with at least one id.
            if (recylerviewAdapter.getSelectedLocation().isEmpty()) {
                btnSave.setVisibility(View.GONE);
            } else {
                btnSave.setVisibility(View.VISIBLE);
            }
            // Redraws every row so the changed selection is shown.
            recylerviewAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftTxtVw) {
            onBackPressed();
        } else if (id == R.id.btnSave) {
            // Joins the selected ids with commas and puts no separator before the first, so ids 7
            // then 9 give "7,9". The order follows the map's key iteration order.
            String locationList = "";
            for (String id1 : recylerviewAdapter.getSelectedLocation().keySet()) {
                locationList = locationList + (TextUtils.isEmpty(locationList) ? "" : ",") + id1;
            }
            presenterImpl.subscribeUnSubscribeSelectedLocation(locationList, null, false, false);
        }
    }
}
