/*
 * Lists incident types through a presenter, filters them as the user types, and handles the
 * choice. getBundle copies the selected location and category from the App instance, plus the
 * caller and incident type from the intent, into the presenter before the list is loaded. The
 * adapter shows the presenter's temporary list, which the search watcher rebuilds in place. A tap
 * either returns to a caller opened from the report screen, or opens that screen and finishes with
 * RESULT_OK once it returns.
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
import com.ad.saferwatch.contract.TipEmgIncidentTypeContract;
import com.ad.saferwatch.presenter.TipEmgIncidentTypePresenterImpl;
import com.ad.saferwatch.responsemodel.Incidents;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class TipsNonEmgIncidentTypeActivity extends BaseActivity implements TipEmgIncidentTypeContract.IncidentTypeView, View.OnClickListener, SelectIncidentAdapter.onItemClick {

    private RecyclerView incidentRv;
    private TextView tvMsg, txtScreenTitle;
    private TipEmgIncidentTypePresenterImpl mPresenterImpl;
    private EditText etSearch;
    private LinearLayout lltTopInfo;
    private SelectIncidentAdapter adapter;
    private App applicationInstant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_type);
        TypefaceHelper.typeface(this);
        // Cast once and kept here; the location getters and setSelectedIncidentId all go through
        // this instance.
        applicationInstant = (App) getApplication();
        mPresenterImpl = new TipEmgIncidentTypePresenterImpl(this, this);
        getBundle();
        mPresenterImpl.refreshHeaderViewContainer();
        // Uses incidentRv, so initView must already have assigned it; the adapter gets the
        // presenter's temporary list itself, so later changes to that list show once notified.
        setUpRecyclerView();
        mPresenterImpl.getIncidentTypeFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void getBundle() {
        if (applicationInstant != null) {
            mPresenterImpl.setSelectedLocation(applicationInstant.getSelectedLocationForTipNonEmg());
            mPresenterImpl.setLocationName(applicationInstant.getSelectedLocationForTipNonEmg().getName());
            // A location whose id is the text "Unknown Location" is sent to the presenter with an
            // empty id.
            mPresenterImpl.setLocationId(TextUtils.equals(applicationInstant.getSelectedLocationForTipNonEmg().getLocationOrOrganizationId(), "Unknown Location") ? "" : applicationInstant.getSelectedLocationForTipNonEmg().getLocationOrOrganizationId());
            mPresenterImpl.setIncidentCategory(applicationInstant.getSelectedIntelCategory());
        }
        if (getIntent() == null)
            return;

        mPresenterImpl.setComingFrom(getIntent().getStringExtra("COMINGFROM"));
        // The caller's marker and incident type decide, in onItemClickedListener, whether a tap
        // returns a result or opens the report screen.
        mPresenterImpl.setIncidentType(getIntent().getIntExtra("INCIDENT_TYPE", 0));
    }

    @Override
    public void initView() {
        tvMsg = findViewById(R.id.tvMsg);
        incidentRv = findViewById(R.id.incidentRv);
        txtScreenTitle = findViewById(R.id.headerTxt);
        etSearch = findViewById(R.id.etSearch);
        lltTopInfo = findViewById(R.id.lltTopInfo);
        findViewById(R.id.backImgVw).setOnClickListener(this);
        // The watcher refilters on each change, so the list follows the search box as the user
        // types.
        etSearch.addTextChangedListener(incidentSearchWatcher);
    }

    @Override
    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }

    @Override
    public void shouldShowTopInfoView(boolean shouldShow) {
        lltTopInfo.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchHint(String hint) {
        etSearch.setHint(hint);
    }

    @Override
    public void notifyIncidentAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        incidentRv.setLayoutManager(layoutManager);
        incidentRv.setNestedScrollingEnabled(false);
        incidentRv.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        incidentRv.addItemDecoration(dividerItemDecoration);
        adapter = new SelectIncidentAdapter(this, mPresenterImpl.getTempIncidentList(), this);
        incidentRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImgVw:
                onBackPressed();
                break;
        }
    }

    private TextWatcher incidentSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The list is emptied and the adapter notified before refilling, so the adapter never
            // shows entries that were just removed.
            mPresenterImpl.getTempIncidentList().clear();
            notifyIncidentAdapter();
            // An empty query restores every incident; otherwise the match is a case-insensitive
            // substring of the title, so "fir" keeps a title such as "Fire".
            if (TextUtils.isEmpty(s)) {
                mPresenterImpl.getTempIncidentList().addAll(mPresenterImpl.getIncidentsList());
            } else {
                for (Incidents incidents : mPresenterImpl.getIncidentsList()) {
                    if (incidents.getTitle().toLowerCase().contains(s.toString().toLowerCase())) {
                        mPresenterImpl.getTempIncidentList().add(incidents);
                    }
                }
            }
            notifyIncidentAdapter();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onItemClickedListener(int position) {
        // The position refers to the filtered list on screen, not the full incident list.
        Incidents incidents = mPresenterImpl.getTempIncidentList().get(position);
        // A caller that came from the report screen gets back RESULT_OK with an empty bundle; the
        // chosen id travels only through the App instance.
        if (TextUtils.equals(mPresenterImpl.getComingFrom(), "REPORTTIPSTERSCREEN")) {
            Bundle bundle = new Bundle();
            if (applicationInstant != null) {
                applicationInstant.setSelectedIncidentId(incidents.getId());
            }
            mPresenterImpl.setComingFrom("");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Clears the static tip model so the report screen opened next starts a new tip.
            SubmitTip.submitTipsterModel = null;
            Bundle bundle = new Bundle();
            if (applicationInstant != null) {
                applicationInstant.setSelectedIncidentId(incidents.getId());
            }
            // 2028 is the same value onActivityResult waits for as the request code.
            resultCode = 2028;
            navigateTo("REPORTTIPSTERSCREEN", bundle, true, false, false, this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When the report screen finishes with RESULT_OK, this screen passes RESULT_OK on and
        // closes too.
        if (resultCode == RESULT_OK && requestCode == 2028) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
