/*
 * Shows the status codes an intel report can take as a column of tappable labels and lets the user
 * pick one and submit it. The starting code, the report id and its category come from the
 * launching intent's extras, and the category decides whether the cancel label is shown at all.
 * Tapping a label only updates the in-memory status and moves the highlight. Tapping the right
 * toolbar view posts the id and status to the "updateintelstatus" endpoint, and on success the
 * activity finishes with the chosen status as its result.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class IntelStatusActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Selected status code, one of 0, 1, 5, 7, 8, 9, 10 or 11. It is overwritten first by the STATUS
   * extra and then by each label tap, and it is the value that gets submitted and returned.
   */
  private int status = 0;
  private TextView unverifiedTxt, verifyingTxt, reportedTxt, assignedTxt, forwardedTxt,
      underInvestigationTxt, closedTxt, txtBtnCancel;
  /**
   * Report id that is sent as intel_id. It stays null if the intent carries no extras.
   */
  private String intelId;
  /**
   * Read only to decide whether the cancel label is visible.
   */
  private int intelCategoery;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_intel_status);
    TypefaceHelper.typeface(this);
    // initView must run before getBundleData, because getBundleData changes txtBtnCancel's
    // visibility and that field is null until findViewById has filled it.
    initView();
    getBundleData();
    // Maps the incoming code to its label, for example STATUS 9 highlights underInvestigationTxt.
    // A code outside the listed cases leaves every label grey.
    switch (status) {
      case 0:
        changeStatus(unverifiedTxt);
        break;
      case 1:
        changeStatus(verifyingTxt);
        break;
      case 5:
        changeStatus(reportedTxt);
        break;
      case 7:
        changeStatus(assignedTxt);
        break;
      case 9:
        changeStatus(underInvestigationTxt);
        break;
      case 8:
        changeStatus(forwardedTxt);
        break;
      case 10:
        changeStatus(closedTxt);
        break;
      case 11:
        changeStatus(txtBtnCancel);
        break;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every resume, so App.CurrentContext points at this activity whenever it returns to
    // the foreground.
    App.CurrentContext = this;

  }

  private void getBundleData() {
    if (getIntent() != null) {
      if (getIntent().getExtras() != null) {
        Bundle b = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so a missing STATUS extra selects the
        // unverified label.
        status = b.getInt("STATUS");
        intelId = b.getString("intelId");
        intelCategoery = b.getInt("INCIDENT_CATEGOERY");
        // Only categories 3 and 4 offer the cancel status
        if (intelCategoery == 3 ||
            intelCategoery == 4) {
          shouldShowCancelStatusBtnView(true);
        } else {
          shouldShowCancelStatusBtnView(false);
        }
      }
    }
  }

  /**
   * Binds the eight status labels and the toolbar, then routes every click to onClick. The left
   * toolbar view acts as back and the right one submits.
   */
  private void initView() {
    unverifiedTxt = (TextView) findViewById(R.id.unverifiedTxt);
    verifyingTxt = (TextView) findViewById(R.id.verifyingTxt);
    reportedTxt = (TextView) findViewById(R.id.reportedTxt);
    assignedTxt = (TextView) findViewById(R.id.assignedTxt);
    forwardedTxt = (TextView) findViewById(R.id.forwardedTxt);
    underInvestigationTxt = (TextView) findViewById(R.id.underInvestigationTxt);
    closedTxt = (TextView) findViewById(R.id.closedTxt);
    txtBtnCancel = (TextView) findViewById(R.id.txtBtnCancel);
    ((TextView) findViewById(R.id.leftTxtVw)).setTextColor(
        ContextCompat.getColor(this, R.color.tv_profile_field_color));
    ((TextView) findViewById(R.id.centerTxtVw)).setText(
        getResources().getString(R.string.tv_toolbar_report_status));
    findViewById(R.id.leftTxtVw).setOnClickListener(this);
    findViewById(R.id.rightTxtVw).setOnClickListener(this);
    unverifiedTxt.setOnClickListener(this);
    verifyingTxt.setOnClickListener(this);
    reportedTxt.setOnClickListener(this);
    assignedTxt.setOnClickListener(this);
    underInvestigationTxt.setOnClickListener(this);
    forwardedTxt.setOnClickListener(this);
    closedTxt.setOnClickListener(this);
    txtBtnCancel.setOnClickListener(this);
  }

  private void shouldShowCancelStatusBtnView(boolean shouldShow) {
    this.txtBtnCancel.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
  }

  /**
   * Resets all eight labels to grey text on the light border, then fills only the given label.
   * This makes sure exactly one label looks selected, whichever label was highlighted before.
   */
  private void changeStatus(TextView textView) {
    unverifiedTxt.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
    unverifiedTxt.setBackground(
        ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
    verifyingTxt.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
    verifyingTxt.setBackground(
        ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
    reportedTxt.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
    reportedTxt.setBackground(
        ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
    assignedTxt.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
    assignedTxt.setBackground(
        ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
    underInvestigationTxt.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
    underInvestigationTxt.setBackground(
        ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
    forwardedTxt.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
    forwardedTxt.setBackground(
        ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
    closedTxt.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
    closedTxt.setBackground(
        ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
    txtBtnCancel.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
    txtBtnCancel.setBackground(
        ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));

    textView.setTextColor(ContextCompat.getColor(this, R.color.white));
    textView.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_rounded_border_fill));
  }

  /**
   * Label taps change only local state. Nothing reaches the server until rightTxtVw is tapped.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.leftTxtVw:
        onBackPressed();
        break;
      case R.id.unverifiedTxt:
        status = 0;
        changeStatus(unverifiedTxt);
        break;
      case R.id.verifyingTxt:
        status = 1;
        changeStatus(verifyingTxt);
        break;
      case R.id.reportedTxt:
        status = 5;
        changeStatus(reportedTxt);
        break;
      case R.id.assignedTxt:
        status = 7;
        changeStatus(assignedTxt);
        break;
      case R.id.underInvestigationTxt:
        status = 9;
        changeStatus(underInvestigationTxt);
        break;
      case R.id.forwardedTxt:
        status = 8;
        changeStatus(forwardedTxt);
        break;
      case R.id.closedTxt:
        status = 10;
        changeStatus(closedTxt);
        break;
      case R.id.txtBtnCancel:
        status = 11;
        changeStatus(txtBtnCancel);
        break;
      case R.id.rightTxtVw:
        // Submits whatever status was last chosen. For example, tapping assignedTxt and then the
        // right view sends status 7, while tapping the right view with no label tapped resends the
        // incoming code.
        changeIntelStatus(this.intelId, status);
        break;
    }
  }

  private void changeIntelStatus(String intel_Id, int status) {
    PostRequestModel postRequestModel = new PostRequestModel();
    postRequestModel.intel_id = intel_Id;
    postRequestModel.status = status;
    executePostTypeWebApi("updateintelstatus", postRequestModel, true);
  }

  /**
   * Ignores the response body and apiName. It hands the submitted status back under the same
   * "STATUS" key this screen reads on launch, marks the result RESULT_OK, and closes the screen.
   */
  @Override protected void onWebApiSuccessResponse(ServerResponce serverResponse, String apiName) {
    Intent mIntent = new Intent();
    mIntent.putExtra("STATUS", status);
    setResult(Activity.RESULT_OK, mIntent);
    finish();
  }
}
