/*
 * Lists relationship types read from a locale-specific JSON resource. When one is tapped, the
 * screen returns it to the caller together with the contact name and phone passed in. The name and
 * phone come from the starting intent and pass through unchanged, except that the name is split
 * and rejoined.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.RelationshipContactAdapter;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.SuspectAttributeInfo;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationshipContactNewActivity extends BaseActivity implements RelationshipContactAdapter.onRecyclerViewItemClickListener {

    /**
     * Replaced by the parsed list in initView. The adapter and the click handler both index this
     * same list.
     */
    private List<SuspectAttributeInfo.BaseAttributeInfo> relationshipList = new ArrayList<SuspectAttributeInfo.BaseAttributeInfo>();
    private RelationshipContactAdapter relationshipContactAdapter;
    private RecyclerView rvRelationship;
    private String firstName = "", lastName = "", phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relationshipcontact_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initView() {

        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(view -> onBackPressed());
        TextView txtV = findViewById(R.id.centerTxtVw);
        txtV.setText(getResources().getString(R.string.tv_toolbar_relationship));
        txtV.setTextColor(ContextCompat.getColor(this, R.color.text_color));

        this.rvRelationship = findViewById(R.id.rvRelationship);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRelationship.setLayoutManager(layoutManager);
        rvRelationship.setHasFixedSize(true);

        // The attribute JSON is chosen by the current app language. If it parses to null, the
        // method returns before the adapter is attached and before getBundleData runs, leaving an
        // empty list and no intent data.
        String strJson = JUtils.readSuspectAttributeInfoFromResource(LocaleHelper.getLanguage(RelationshipContactNewActivity.this), RelationshipContactNewActivity.this);
        SuspectAttributeInfo suspectAttributeInfo = APIClient.getGsonAsConvert().fromJson(strJson, SuspectAttributeInfo.class);
        if (suspectAttributeInfo == null)
            return;
        relationshipList = suspectAttributeInfo.getRelationships();
        relationshipContactAdapter = new RelationshipContactAdapter(this, relationshipList);
        relationshipContactAdapter.setOnItemClickListener(this);
        rvRelationship.setAdapter(relationshipContactAdapter);
        getBundleData();
    }

    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("EMERGENCY_PHONE") != null)
                phone = bundle.getString("EMERGENCY_PHONE");

            if (bundle.getString("EMERGENCY_NAME") != null) {
                // The first word becomes firstName, and every later word is appended with a
                // leading space. For example, "Ann Marie Lee" gives firstName "Ann" and lastName "
                // Marie Lee"; a one-word name leaves lastName empty.
                String[] splArr = Objects.requireNonNull(bundle.getString("EMERGENCY_NAME")).split(" ");
                firstName = splArr[0];
                for (int i = 1; i < splArr.length; i++) {
                    lastName = lastName + " " + splArr[i];
                }
            }
        }
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // The position indexes the same list that was given to the adapter.
        SuspectAttributeInfo.BaseAttributeInfo baseAttributeInfo = relationshipList.get(position);

        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.first_name = firstName;
        postRequestModel.last_name = lastName;
        postRequestModel.phone = phone;
        // Integer.parseInt throws NumberFormatException if an id in the JSON is not numeric.
        postRequestModel.relationship_id = Integer.parseInt(baseAttributeInfo.getId());
        postRequestModel.relationship_title = baseAttributeInfo.getEngtitle();

        Intent intent = new Intent();
        // The name is rebuilt by joining firstName and lastName with a space, and an empty
        // identifier is returned alongside the chosen relationship's id and title.
        intent.putExtra("EMERGENCY_NAME", firstName + " " + lastName);
        intent.putExtra("EMERGENCY_PHONE", phone);
        intent.putExtra("RELATIONSHIP", baseAttributeInfo.getEngtitle());
        intent.putExtra("EMERGENCY_RELATIONSHIP_ID", postRequestModel.relationship_id);
        intent.putExtra("EMERGENCY_IDENTIFIER", "");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce responce, String strApiName) {
        if (strApiName.equals("addemergencycontact")) {

            try {
                // A response body that is not valid JSON is only logged.
                JSONObject data = new JSONObject(responce.jsonString);
                data.optString("identifier");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
