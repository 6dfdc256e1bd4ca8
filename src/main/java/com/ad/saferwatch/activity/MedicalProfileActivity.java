/*
 * Shows a read-only medical profile in labelled text views. When opened from the emergency user
 * profile screen, it shows the MedicalInfo passed in the intent and hides the edit button.
 * Otherwise it shows the signed-in user's medical info from jUser and offers an edit button. That
 * button opens the edit screen with request code 2015, and a successful return reloads the data
 * from jUser and refills the views.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.MedicalInfo;

public class MedicalProfileActivity extends BaseActivity implements View.OnClickListener{
  private String TAG = MedicalProfileActivity.class.getSimpleName();

  private TextView txtBtnEdit;
  private TextView dateOfBirthTxt, medicalConditionTxt, medicalNotesTxt, allergiesReactionsTxt, medicationsTxt, bloodTypeTxt, txtGender, txtEthnicity, txtHeight, txtWeight;
  public Button btnEdit;
  private MedicalInfo medicalDetails;
  private String comingFrom = "";
  /**
   * initView must run before the branch below, since the branch toggles txtBtnEdit, which initView
   * binds.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_medical_profile);

    initView();
    getBundleData();

    // TextUtils.equals returns false for a null comingFrom, so a launch with no COMINGFROM extra
    // takes the editable branch.
    if (comingFrom != null && TextUtils.equals("EMERGENCY_USER_PROFILE_SCREEN", comingFrom)) {
      txtBtnEdit.setVisibility(View.GONE);
    } else {
      txtBtnEdit.setVisibility(View.VISIBLE);
      // In the editable branch any MedicalInfo passed as EXTRA is discarded in favour of jUser's
      // stored profile.
      medicalDetails = jUser.userProfile.userDetail.medicalInfo;
    }
    fillMedicalInfo(medicalDetails);
  }

  @Override protected void onResume() {
    super.onResume();
    App.CurrentContext = this;
  }

  private void getBundleData() {
    // Either value may be null when the extra is absent; a null MedicalInfo leaves the fields as
    // laid out by the layout.
    medicalDetails = (MedicalInfo) getIntent().getSerializableExtra("EXTRA");
    comingFrom = getIntent().getStringExtra("COMINGFROM");
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.leftIconImgVw:
        onBackPressed();
        break;
      case R.id.rightTxtVw:
        // 2015 is stored before navigating and is the same code onActivityResult checks; the two
        // values must be kept equal.
        resultCode = 2015;
        navigateTo("MEDICALPROFILEEDITSCREEN", null, true, false, false, this);
        break;
    }
  }

  private void initView() {
    findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
    findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
    ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.tv_medical_profile_toolbar));
    txtBtnEdit=(TextView) findViewById(R.id.rightTxtVw);
    txtBtnEdit.setText(getResources().getString(R.string.btn_edit_profile));
    findViewById(R.id.leftIconImgVw).setOnClickListener(this);
    txtBtnEdit.setOnClickListener(this);
    txtBtnEdit.setTextColor(ContextCompat.getColor(this, R.color.btn_color_text_org));

    dateOfBirthTxt = (TextView) findViewById(R.id.dateOfBirthTxt);
    medicalConditionTxt = (TextView) findViewById(R.id.medicalConditionTxt);
    medicalNotesTxt = (TextView) findViewById(R.id.medicalNotesTxt);
    allergiesReactionsTxt = (TextView) findViewById(R.id.allergiesReactionsTxt);
    medicationsTxt = (TextView) findViewById(R.id.medicationsTxt);
    bloodTypeTxt = (TextView) findViewById(R.id.bloodTypeTxt);
    txtGender = (TextView) findViewById(R.id.txtGender);
    txtEthnicity = (TextView) findViewById(R.id.txtEthnicity);
    txtHeight = (TextView) findViewById(R.id.txtHeight);
    txtWeight = (TextView) findViewById(R.id.txtWeight);
  }

  /**
   * Does nothing on null, so earlier text stays in place; the fields with a default value getter
   * show that default instead of empty text.
   */
  protected void fillMedicalInfo(MedicalInfo medicalInfo) {
    if (medicalInfo != null) {
      dateOfBirthTxt.setText(medicalInfo.getDobWithDefaultValue());
      medicalConditionTxt.setText(medicalInfo.getMedicalConditions());
      medicalNotesTxt.setText(medicalInfo.getMedicalNotes());
      allergiesReactionsTxt.setText(medicalInfo.getAllergiesReactions());
      medicationsTxt.setText(medicalInfo.getMedications());
      bloodTypeTxt.setText(medicalInfo.getBloodType());
      txtGender.setText(medicalInfo.getGenderWithDefaultValue());
      txtEthnicity.setText(medicalInfo.getEthnicityWithDefaultValue());
      txtHeight.setText(medicalInfo.getHeightWithDefaultValue());
      txtWeight.setText(medicalInfo.getWeightWithDefaultValue());
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK return from the edit screen triggers a refresh; a cancelled edit leaves the
    // displayed values as they were.
    if (resultCode == Activity.RESULT_OK && requestCode == 2015) {
      // Reads jUser again rather than the returned Intent, so the edit screen is expected to have
      // updated jUser before returning.
      medicalDetails = jUser.userProfile.userDetail.medicalInfo;
      fillMedicalInfo(medicalDetails);
    }
  }
}
