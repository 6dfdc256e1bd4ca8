/*
 * Lists the device contacts so the user can pick an emergency contact, with a search box that
 * filters the list by name. The presenter owns two lists: the full data list and a temp list that
 * the adapter displays. Each search rebuilds the temp list, then sorts it and notifies the
 * adapter. Contacts are loaded only after the inherited contact-permission check reports the
 * permission as granted. Tapping a contact opens the relationship screen, and a successful result
 * from that screen is passed back to this screen's caller.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.EmergencyContactsAdapter;
import com.ad.saferwatch.contract.EmergencyContactContract;
import com.ad.saferwatch.presenter.EmergencyContactPresenterImpl;
import com.ad.saferwatch.responsemodel.EmergencyContact;

import java.util.Collections;
import java.util.List;

public class EmergencyContactActivity extends BaseActivity implements EmergencyContactContract.EmergencyContactView, EmergencyContactsAdapter.onRecyclerViewItemClickListener {
    private EmergencyContactPresenterImpl contactPresenterImpl;
    private RecyclerView rvContacts;
    private EmergencyContactsAdapter contactAdapter;
    private EditText searchEdt;
    private TextView txtScreenTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_emergencycontact_list);
        contactPresenterImpl = new EmergencyContactPresenterImpl(this, this);

        // Requires initView to have assigned rvContacts, and runs before the permission check so
        // the adapter is in place before any refresh calls notifyDataSetChanged.
        setUpRecyclerViewAdapter();
        checkReadContactPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void initView() {
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(view -> onBackPressed());
        rvContacts = findViewById(R.id.rvContacts);
        txtScreenTitle = findViewById(R.id.centerTxtVw);
        searchEdt = (EditText) findViewById(R.id.searchEdt);
        searchEdt.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void setScreenTitle(String screenTitle) {
        txtScreenTitle.setText(screenTitle);
    }

    @Override
    protected void readContactPermissionAllow() {
        contactPresenterImpl.getUserContactNumber();
    }

    @Override
    protected void readContactPermissionDeny() {
        // The explanatory dialog appears only when the system will not show a rationale, for
        // example after a denial with don't ask again.
        boolean permissionDenied = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
        if (permissionDenied) {
            contactPresenterImpl.showAlertDialog(getResources().getString(R.string.Cant_access_contacts), getResources().getString(R.string.contacts_msg), getResources().getString(R.string.btn_ok), false, null);
        }
    }

    @Override
    public void onBackPressNavigation() {
        onBackPressed();
    }

    @Override
    public void refreshAndSortAdapterDataList(List<EmergencyContact> contactList) {
        // Sorts the given list in place by name, ignoring case, so "anna" comes before "Ben". The
        // adapter is only notified, so it shows the new order only if this is the list object it
        // was built with.
        Collections.sort(contactList, (emerContact1, emerContact2) ->
                (emerContact1.getContactName().compareToIgnoreCase(emerContact2.getContactName())));
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2005 is the value stored in resultCode before the relationship screen is opened. On
        // RESULT_OK the returned data is forwarded unchanged to the caller and this screen closes.
        if (requestCode == 2005 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // position indexes the temp list, which is the list on screen, so a tap on a filtered
        // result picks the matching contact.
        EmergencyContact model = contactPresenterImpl.getContactTempList().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("EMERGENCY_PHONE", model.getPhone());
        bundle.putString("EMERGENCY_NAME", model.getContactName());
        resultCode = 2005;
        navigateTo("RELATIONSHIPCONTACT", bundle, true, false, false, EmergencyContactActivity.this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The temp list is emptied, then refilled with case-insensitive substring matches on
            // the name; for example, "an" matches both "Joan" and "ANNA". An empty or null query
            // puts the full data list back.
            contactPresenterImpl.getContactTempList().clear();
            if (s != null && s.length() != 0) {
                for (EmergencyContact contact : contactPresenterImpl.getContactDataList()) {
                    if (contact.getContactName().toLowerCase().contains(s.toString().toLowerCase()))
                        contactPresenterImpl.getContactTempList().add(contact);
                }
            } else {
                contactPresenterImpl.setContactTempList(contactPresenterImpl.getContactDataList());
            }
            refreshAndSortAdapterDataList(contactPresenterImpl.getContactTempList());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void setUpRecyclerViewAdapter() {
        // The adapter is built on the presenter's temp list, so later changes made to that same
        // list appear after notifyDataSetChanged.
        contactAdapter = new EmergencyContactsAdapter(EmergencyContactActivity.this, contactPresenterImpl.getContactTempList());
        contactAdapter.setOnItemClickListener(this);
        rvContacts.setLayoutManager(new LinearLayoutManager(EmergencyContactActivity.this));
        // Tells the RecyclerView that changes to its items do not change its own size.
        rvContacts.setHasFixedSize(true);
        rvContacts.setAdapter(contactAdapter);
    }

}
