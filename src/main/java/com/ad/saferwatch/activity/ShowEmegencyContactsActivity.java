/*
 * Builds a read-only list of another user's emergency contacts from an intent extra and turns a
 * tap into a call. getBundleData must run before initView, because the adapter and the empty-state
 * text are set up from the list it fills. Nothing here changes the list after that, so the
 * positions the adapter reports index the same entries.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.EmergencyContactAdapter;
import com.ad.saferwatch.responsemodel.EmergencyContact;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the emergency contacts of the user passed as "Public User" (a UserDetail), read-only.
 * Tapping a contact opens the dialer with its number.
 */
public class ShowEmegencyContactsActivity extends BaseActivity implements EmergencyContactAdapter.onRecyclerViewItemClickListener {

    /**
     * Filled once from the intent and then only read, by the adapter and by the click handler.
     */
    private final List<EmergencyContact> emergencyContactList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_emergency_contacts);
        TypefaceHelper.typeface(this);
        getBundleData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void getBundleData() {
        UserDetail userDetail = (UserDetail) getIntent().getSerializableExtra("Public User");
        // A missing extra or a null contact list leaves the list empty, and the no-contact text is
        // then shown.
        if (userDetail != null && userDetail.emergencyContact != null) {
            emergencyContactList.addAll(userDetail.emergencyContact);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getString(R.string.p9_emergency_contacts_title));
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(view -> onBackPressed());

        RecyclerView emergencyContactRv = findViewById(R.id.emergencyContactRv);
        emergencyContactRv.setLayoutManager(new LinearLayoutManager(this));
        EmergencyContactAdapter emergencyContactAdapter = new EmergencyContactAdapter(this, emergencyContactList, false);
        emergencyContactAdapter.setOnItemClickListener(this);
        emergencyContactRv.setAdapter(emergencyContactAdapter);

        // The empty state is decided once, because this screen never adds to or removes from the
        // list.
        findViewById(R.id.noContactTxt).setVisibility(emergencyContactList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEmergencyContactClick(View view, int pos) {
        // pos is used as given, so it must be a valid index into this list.
        performDialActionCalling(emergencyContactList.get(pos).getPhone());
    }
}
