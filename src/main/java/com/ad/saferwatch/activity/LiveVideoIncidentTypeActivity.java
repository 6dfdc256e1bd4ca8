/*
 * Lists incident types loaded through the presenter, filters them with a search box, and returns
 * the chosen one to the caller. The adapter shows the presenter's temporary list, which the search
 * watcher rebuilds from the full list on each text change. Tapping a row records the choice on the
 * presenter and asks it to update the intel's incident type. finishWithResultOk hands the recorded
 * choice back under "SELECTED_INCIDENT". The location, organization, category and intel id come
 * from the "INTEL_DATA" extra.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.LiveVideoIncidentAdapter;
import com.ad.saferwatch.contract.LiveVideoIncidentTypeContract;
import com.ad.saferwatch.presenter.LiveVideoIncidentTypePresenterImpl;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class LiveVideoIncidentTypeActivity extends BaseActivity implements LiveVideoIncidentTypeContract.IncidentTypeView, View.OnClickListener {

    private LiveVideoIncidentTypePresenterImpl mPresenterImpl;
    private RecyclerView incidentRv;
    private TextView txtScreenTitle;
    private EditText etSearch;
    private LiveVideoIncidentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_incident_type);
        TypefaceHelper.typeface(this);
        // The presenter must exist before getBundle, which stores the intent's values on it.
        mPresenterImpl = new LiveVideoIncidentTypePresenterImpl(this, this);
        getBundle();
        // setUpRecyclerView uses incidentRv, which is assigned only in initView, so initView must
        // have run by this point. The adapter is also created before the incident types are
        // fetched.
        setUpRecyclerView();
        mPresenterImpl.getIncidentTypeFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void getBundle() {
        if (getIntent() == null)
            return;

        IntelFeedsList feedsList = (IntelFeedsList) getIntent().getSerializableExtra("INTEL_DATA");
        if (feedsList != null) {
            // When the extra is present, getIntelFeedLoadedForLocation is assumed to be non-null.
            mPresenterImpl.setLocationName(feedsList.getIntelFeedLoadedForLocation().getName());
            mPresenterImpl.setLocationId(feedsList.getIntelFeedLoadedForLocation().getLocationOrOrganizationId());
            mPresenterImpl.setOrganizationId(feedsList.getIntelFeedLoadedForLocation().getOrganizationId());
            mPresenterImpl.setIncidentCategory(feedsList.getCategory());
            mPresenterImpl.setIntelId(feedsList.getIntelId());
        }
    }


    @Override
    public void initView() {

        incidentRv = findViewById(R.id.incidentRv);

        txtScreenTitle = findViewById(R.id.headerTxt);
        etSearch = findViewById(R.id.etSearch);
        findViewById(R.id.backImgVw).setOnClickListener(this);
        etSearch.addTextChangedListener(incidentSearchWatcher);

    }

    @Override
    public void notifyIncidentAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishWithResultOk() {
        Incidents selectedIncident = mPresenterImpl.getSelectIncidentType();
        // Copies the image into the small-icon field before the object is handed back.
        selectedIncident.setAppSmallIcon(selectedIncident.getImage());
        Intent mIntent = new Intent();
        mIntent.putExtra("SELECTED_INCIDENT", selectedIncident);
        setResult(RESULT_OK, mIntent);
        finish();
    }


    private void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        incidentRv.setLayoutManager(layoutManager);
        incidentRv.setNestedScrollingEnabled(false);
        incidentRv.setHasFixedSize(true);


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.HORIZONTAL);
        incidentRv.addItemDecoration(dividerItemDecoration);


        // The adapter is bound to the presenter's temporary list object. The watcher therefore
        // clears and refills that same list in place rather than replacing it.
        adapter = new LiveVideoIncidentAdapter(this, mPresenterImpl.getTempIncidentList(), new LiveVideoIncidentAdapter.onItemClick() {
            @Override
            public void onItemClickedListener(int position) {
                // Position indexes the filtered list, not the full one; with a search active,
                // position 0 is the first matching title.
                Incidents selectedIncidentType = mPresenterImpl.getTempIncidentList().get(position);
                mPresenterImpl.setSelectIncidentType(selectedIncidentType);
                mPresenterImpl.updateIntelIncidentType(mPresenterImpl.getIntelId(), selectedIncidentType);
            }
        });
        incidentRv.setAdapter(adapter);
    }


    private TextWatcher incidentSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The list is emptied and the adapter notified before the rebuild, then notified again
            // once the list is refilled.
            mPresenterImpl.getTempIncidentList().clear();
            notifyIncidentAdapter();
            // Empty text restores every incident. Otherwise titles are kept by a case-insensitive
            // substring match; for example, the search "IR" keeps a title "Fire".
            if (TextUtils.isEmpty(s)) {

                mPresenterImpl.getTempIncidentList().addAll(mPresenterImpl.getIncidentsList());
            } else {

                for (Incidents incidents : mPresenterImpl.getIncidentsList()) {
                    if (incidents.getTitle().toLowerCase().contains(s.toString().toLowerCase())) {
                        mPresenterImpl.getTempIncidentList().add(incidents);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImgVw:
                onBackPressed();
                break;
        }
    }


}
