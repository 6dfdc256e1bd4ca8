/*
 * Lets the user pick alert recipients from the user types and groups returned by two web calls for
 * an organization or a location. onCreate reads the extras, builds the list and sends both
 * requests under one loader. Each success response fills its own list and bumps a counter. When
 * both have arrived, user types then groups are merged into allRecipent, the passed-in selection
 * is re-applied, and the select-all box is synced. tempData is the search-filtered view the
 * adapter shows. The right button returns the checked rows and a joined title string as the
 * result.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.SelectRecipientAdapter;
import com.ad.saferwatch.models.SelectRecipientModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.responsemodel.GetRecipient;
import com.ad.saferwatch.responsemodel.Recipient;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.webservice.APIClient;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class SelectRecipientActivity extends BaseActivity implements SelectRecipientAdapter.OnSelectRecipientClickListener, View.OnClickListener, TextWatcher {
    private String TAG = SelectRecipientActivity.class.getSimpleName();
    private SelectRecipientAdapter adapter;
    private String locationId, organizationId;
    private CheckBox selectAllCheckbox;
    private ArrayList<SelectRecipientModel> allRecipent = new ArrayList<>();
    private ArrayList<SelectRecipientModel> tempData = new ArrayList<>();
    private ArrayList<SelectRecipientModel> userTypeList = new ArrayList<>();
    private ArrayList<SelectRecipientModel> groupList = new ArrayList<>();
    /**
     * Earlier selection passed in under CONTENT; it may be null, in which case no selection is
     * restored.
     */
    private ArrayList<SelectRecipientModel> selectedRecipent;
    /**
     * Counts the success responses received; the combined list is built only when it reaches 2.
     */
    private int apiExecuteCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recipient);
        TypefaceHelper.typeface(this);
        getBundle();
        initView();
        getUserType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = SelectRecipientActivity.this;
    }

    private void getBundle() {
        locationId = getIntent().getStringExtra("LOCATION_ID");
        organizationId = getIntent().getStringExtra("ORGANIZATION_ID");
        selectedRecipent = getIntent().getParcelableArrayListExtra("CONTENT");
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.select_recipients));
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        findViewById(R.id.rightTxtVw).setOnClickListener(this);

        ((TextView) findViewById(R.id.leftTxtVw)).setTextColor(ContextCompat.getColor(SelectRecipientActivity.this, R.color.text_color));
        ((TextView) findViewById(R.id.centerTxtVw)).setTextColor(ContextCompat.getColor(SelectRecipientActivity.this, R.color.text_color));
        selectAllCheckbox = findViewById(R.id.selectAllCheckbox);
        selectAllCheckbox.setOnClickListener(SelectRecipientActivity.this);
        EditText editText = findViewById(R.id.search);
        editText.addTextChangedListener(this);

        adapter = new SelectRecipientAdapter(tempData, SelectRecipientActivity.this);
        RecyclerView rcyView = findViewById(R.id.userTypeRcyView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SelectRecipientActivity.this);
        rcyView.setLayoutManager(mLayoutManager);
        rcyView.setAdapter(adapter);
    }

    /**
     * Keeps the checked rows whose type is 1 and joins their titles with commas, so "Staff" and
     * "Guests" give "Staff,Guests". The select-all state is returned as well.
     */
    private void selectUserAndGroup() {
        ArrayList<SelectRecipientModel> selectedRecipionts = new ArrayList<>();
        String header = "";

        for (SelectRecipientModel recipent : allRecipent) {
            if (recipent.isChecked() && recipent.getType() == 1) {
                selectedRecipionts.add(recipent);

                if (TextUtils.isEmpty(header)) {
                    header = recipent.getTitle();
                } else {
                    header += "," + recipent.getTitle();
                }
            }
        }

        Intent mIntent = new Intent();
        mIntent.putExtra("CONTENT", selectedRecipionts);
        mIntent.putExtra("HEADER", header);
        mIntent.putExtra("HAS_CHECK_BOX_CHECK", selectAllCheckbox.isChecked());
        setResult(RESULT_OK, mIntent);
        finish();
    }


    /**
     * Only rows with type 1 and type item 3 are set; all other rows keep their checked state.
     */
    private void swapSelection(boolean isChecked) {
        for (int i = 0; i < allRecipent.size(); i++) {
            SelectRecipientModel recipent = allRecipent.get(i);
            if (recipent.getType() == 1) {
                if (3 == recipent.getTypeItem()) {
                    allRecipent.get(i).setChecked(isChecked);
                }
            }

        }
        adapter.notifyDataSetChanged();
    }

    private void getUserType() {
        GetRequestModel getRequestModel = new GetRequestModel();
        // An organization id, when present and non-empty, is sent instead of the location id.
        if (organizationId != null && !organizationId.isEmpty()) {
            getRequestModel.organization_id = this.organizationId;
        } else {
            getRequestModel.locationId = locationId;
        }
        showLoader();
        // Both requests run together; the loader is closed only in the handler once both have
        // answered successfully.
        executeGetTypeWebApi("readusertypes", getRequestModel, false, null);
        executeGetTypeWebApi("listgroup", getRequestModel, false, null);

    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce mResponce, String resquestUrl) {
        switch (resquestUrl) {
            case "listgroup":
                apiExecuteCount++;
                GetRecipient getGroup = APIClient.getGsonAsConvert().fromJson(mResponce.jsonString, GetRecipient.class);
                // A list gets a title row followed by one row per entry, and only when the
                // response has entries.
                if (getGroup.getGroups().size() > 0) {
                    groupList.add(new SelectRecipientModel(getResources().getString(R.string.groups), 0));
                    for (Recipient recipient : getGroup.getGroups()) {
                        groupList.add(new SelectRecipientModel(recipient.getGroupId(), recipient.getUserName(), false, 1, 2));
                    }
                }
                break;
            case "readusertypes":
                apiExecuteCount++;
                GetRecipient userTypeGet = APIClient.getGsonAsConvert().fromJson(mResponce.jsonString, GetRecipient.class);
                if (userTypeGet.getUserTypes().size() > 0) {
                    userTypeList.add(new SelectRecipientModel(getResources().getString(R.string.user_type), 0));

                    for (Recipient recipient : userTypeGet.getUserTypes()) {
                        userTypeList.add(new SelectRecipientModel(recipient.getUserTypeId(), recipient.getTitle(), true, 1, 3));
                    }
                }
                break;
        }

        // Both requests answered: build the combined list
        if (apiExecuteCount == 2) {
            tempData.clear();
            if (userTypeList.size() > 0) {
                allRecipent.addAll(userTypeList);
            }

            if (groupList.size() > 0) {
                allRecipent.addAll(groupList);
            }
            tempData.addAll(allRecipent);
            closeLoader();
            updateAdapter();
        }
    }

    private void updateAdapter() {
        // Restore the recipients passed in as already selected
        if (selectedRecipent != null && selectedRecipent.size() > 0) {
            // Each row is unchecked first and then rechecked only when its user type id matches
            // one of the passed-in recipients.
            for (SelectRecipientModel recipent : allRecipent) {
                recipent.setChecked(false);
                allRecipent.get(0).setChecked(true);
                for (SelectRecipientModel selecetRecipent1 : selectedRecipent) {
                    if (TextUtils.equals(recipent.getUser_type_id(), selecetRecipent1.getUser_type_id())) {
                        recipent.setChecked(true);
                        break;
                    }
                }
            }
        }

        // Syncs select-all with the restored state before the rows are redrawn.
        isAllUserSelected();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectRecipientClicked(int position, String userTypeId) {
        if (userTypeId != null) {
            for (SelectRecipientModel recipent : allRecipent) {
                if (recipent.getUser_type_id() != null) {
                    if (recipent.getUser_type_id().equalsIgnoreCase(userTypeId)) {
                        recipent.setChecked(!recipent.isChecked());
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            isAllUserSelected();
        }
    }

    /**
     * Ticked only when every row that has a user type id and type item 3 is checked; if there are
     * no such rows, it stays ticked.
     */
    private void isAllUserSelected() {
        boolean isAllChecked = true;
        for (SelectRecipientModel recipent : allRecipent) {
            if (recipent.getUser_type_id() != null) {
                if (3 == recipent.getTypeItem()) {
                    if (!recipent.isChecked()) {
                        isAllChecked = false;
                        break;
                    }
                }
            }
        }

        if (isAllChecked) {
            selectAllCheckbox.setChecked(true);
        } else {
            selectAllCheckbox.setChecked(false);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;
            case R.id.rightTxtVw:
                selectUserAndGroup();
                break;
            case R.id.selectAllCheckbox:
                // The box has already toggled when the click arrives, so its current state is the
                // state to apply to the rows.
                if (selectAllCheckbox.isChecked()) {
                    selectAllCheckbox.setChecked(true);
                    swapSelection(true);

                } else {
                    selectAllCheckbox.setChecked(false);
                    swapSelection(false);
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
        tempData.clear();
        if (TextUtils.isEmpty(sequence)) {
            tempData.addAll(allRecipent);
        } else {
            for (SelectRecipientModel recipent : allRecipent) {
                if (recipent.getTitle().toLowerCase().contains(sequence.toString().toLowerCase())) {
                    tempData.add(recipent);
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
