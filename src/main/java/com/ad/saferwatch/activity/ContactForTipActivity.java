/*
 * Records whether the tipster of a tip that was already sent may be contacted, then ends the tip
 * flow. onCreate reads the intel id and the incident category from the intent. Either button
 * builds one request and posts it to inteldonotcontact. The success callback for that call, like
 * back, returns RESULT_OK and closes the screen.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Opened for result (2029) by SubmitTip once a tip (INCIDENT_CATEGOERY 5 for a BOLO tip) has been
 * sent as intel intelId. The tipster says whether they may be contacted about it; that choice is
 * sent to the server, and RESULT_OK with an Intent tells the tip screens below that the report is
 * done.
 */
public class ContactForTipActivity extends BaseActivity implements View.OnClickListener {

    private String intelId;
    private int incidentCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_for_tip);
        TypefaceHelper.typeface(this);
        intelId = getIntent().getStringExtra("intelId");
        // The category defaults to 1 when the extra is missing, so only an explicit 5 shows the
        // BOLO title.
        incidentCategory = getIntent().getIntExtra("INCIDENT_CATEGOERY", 1);

        ((TextView) findViewById(R.id.centerTxtVw)).setText(getString(incidentCategory == 5 ? R.string.str_bolo_tip : R.string.report_tip));
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btnContactMe).setOnClickListener(this);
        findViewById(R.id.btnDoNotContact).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void onClick(View view) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.intel_id = intelId;
        // Both buttons share this handler; the flag is true only for the do-not-contact button and
        // false for contact me.
        postRequestModel.do_not_contact = view.getId() == R.id.btnDoNotContact;
        // Nothing finishes here; the screen closes only in onWebApiSuccessResponse, and only for
        // this api name.
        executePostTypeWebApi("inteldonotcontact", postRequestModel, true);
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce responce, String apiName) {
        // The name check keeps replies to any other call made through the base class from closing
        // the screen.
        if (apiName.equals("inteldonotcontact")) {
            finishTip();
        }
    }

    /**
     * The tip is already sent, so leaving without a choice also ends the report; the tip keeps
     * the server's default contact setting.
     */
    @Override
    public void onBackPressed() {
        finishTip();
    }

    private void finishTip() {
        // The Intent carries no extras; RESULT_OK alone marks the report as done.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
