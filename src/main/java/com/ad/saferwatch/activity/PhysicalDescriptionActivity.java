/*
 * Collects a physical description of one individual (gender, ethnicity and optional age, height
 * and weight ranges) and stores it through the inherited setIndividualPhysicalData into the shared
 * SubmitTip.submitTipsterModel.individuals_info list. initView wires the widgets so their
 * listeners keep the gender, ethnicity and range fields in step with the UI. setData, run from
 * onResume, reloads a stored entry into those widgets by index. Saving happens only through
 * submitValues, which the back, more-info, skip/done and submit actions call, each choosing
 * between index 0 and listPos. Navigation to the detail description screen, and the results that
 * come back from it, decide whether this screen finishes or stays open to edit another entry.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.requestmodel.IndividualsInfoRequest;
import com.ad.saferwatch.responsemodel.SuspectAttributeInfo;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.appyvet.materialrangebar.RangeBar;

import java.util.ArrayList;

/**
 * Implements OnClickListener so that setListener can route the header, more-info and submit clicks
 * to the single onClick switch.
 */
public class PhysicalDescriptionActivity extends SubmitTip implements View.OnClickListener {

    CheckBox ageCheckBox;
    CheckBox heightCheckBox;
    CheckBox weightCheckBox;
    CheckBox maleCheckBox;
    CheckBox femaleCheckBox;
    TextView ageRangeTxt;
    TextView heightRangeTxt;
    TextView weightRangeTxt;
    private RangeBar heightRangeBar;
    private RangeBar ageRangeBar;
    private RangeBar weightRangeBar;
    /**
     * These defaults match the range bars' reset values (10–100, 20–300, 1–300). When the matching
     * box is unchecked, the range listeners set age and weight to 0 but set height back to "1" and
     * "300".
     */
    int startAge = 10, endAge = 100;
    int startWeight = 20, endWeight = 300;
    /**
     * Height is held as strings because the pin values arrive as strings and are passed on
     * unparsed. setFilledData rebuilds them from the stored integers, so 150 becomes "150".
     */
    String startHeight = "1", endHeight = "300";
    // 0 = none, 1 = male, 2 = female
    int gender = 0;
    private Spinner ethnicitySpinner;
    TextView maleTxt;
    TextView femaleTxt;
    FrameLayout submitTipFrameLay;
    /**
     * English label of the chosen ethnicity, or empty while the placeholder is selected.
     * submitValues passes it on trimmed.
     */
    private String ethnicityId = "";
    /**
     * Spinner position as text (position 3 gives "3"), or null for the placeholder at position 0.
     */
    private String ethnicitySpinnerId = "";

    String comingFrom = "";
    private Button submitTipBtn;
    /**
     * Index into individuals_info that the done, back and more-info actions save to. A value of 0
     * selects the non-multiple save path.
     */
    int listPos = 0;
    Bundle bundle;
    boolean isEdit = false;
    /**
     * Read from the launching intent. When true, back saves at listPos and returns a result
     * instead of only finishing.
     */
    private boolean sessionManageFlagForAnotherIndividual;

    /**
     * Display labels in the app's current language. Index 0 holds the placeholder, so positions
     * line up with ethnicityListInEng.
     */
    private ArrayList<String> ethnicityList = new ArrayList<>();

    /**
     * The same entries read from the English resource, so the stored ethnicity value does not
     * depend on the display language.
     */
    private ArrayList<String> ethnicityListInEng = new ArrayList<>();

    LinearLayout submitTipParentLinLay;

    TextView rightTxtVw;

    /**
     * Shown while heightCheckBox is unchecked and hidden once it is checked; ageView and
     * weightView follow their boxes the same way.
     */
    View heightView;

    View ageView;

    View weightView;

    @Override
    public void onBackPressed() {
        // Saves the current entry first (action 1), because sessionManageOnBackAndMoreInfo may set
        // a result and finish before the default back handling runs.
        sessionManageOnBackAndMoreInfo(1);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physicals_descriptions);
        jUser = JUser.getInstance(this);
        // initView must run before setListener, which attaches to the submitTipBtn found there.
        // getBundleData must run before updateUiForTipsterAndNonEmergency, which reads the
        // incidentCategory it sets.
        initView();
        setListener();
        getBundleData();
        updateUiForTipsterAndNonEmergency(incidentCategory);
    }


    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
        // Refilling here rather than in onCreate reloads the widgets each time the screen returns
        // to the foreground, including after onActivityResult when a child screen closes.
        setData();
    }

    private void initView() {

        ageRangeBar = (RangeBar) findViewById(R.id.ageRangeBar);
        heightRangeBar = findViewById(R.id.heightRangeBar);
        weightRangeBar = findViewById(R.id.weightRangeBar);
        ageCheckBox = findViewById(R.id.ageCheckBox);
        heightCheckBox = findViewById(R.id.heightCheckBox);
        weightCheckBox = findViewById(R.id.weightCheckBox);
        maleCheckBox = findViewById(R.id.maleCheckBox);
        femaleCheckBox = findViewById(R.id.femaleCheckBox);
        ageRangeTxt = (TextView) findViewById(R.id.ageRangeTxt);
        heightRangeTxt = (TextView) findViewById(R.id.heightRangeTxt);
        weightRangeTxt = (TextView) findViewById(R.id.weightRangeTxt);
        ethnicitySpinner = findViewById(R.id.ethnicitySpinner);
        maleTxt = findViewById(R.id.maleTxt);
        femaleTxt = findViewById(R.id.femaleTxt);
        submitTipFrameLay = (FrameLayout) findViewById(R.id.submitTipFrameLay);
        submitTipBtn = (Button) findViewById(R.id.submitTipBtn);
        ((TextView) findViewById(R.id.rightTxtVw)).setText(getResources().getString(R.string.btn_skip_text));
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.st_physical_description));
        submitTipParentLinLay = findViewById(R.id.submitTipParentLinLay);
        submitTipParentLinLay.setVisibility(View.VISIBLE);
        findViewById(R.id.headerLinLay).setVisibility(View.VISIBLE);
        heightView = findViewById(R.id.heightView);
        ageView = findViewById(R.id.ageView);
        weightView = findViewById(R.id.weightView);

        // Male and female act as one exclusive choice, so checking one unchecks the other.
        // setChecked does not fire an OnClickListener, so each handler updates gender and both
        // label colours itself.
        maleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maleCheckBox.isChecked()) {
                    femaleCheckBox.setChecked(false);

                    maleTxt.setTextColor(ContextCompat.getColor(PhysicalDescriptionActivity.this, R.color.colorAccent));
                    femaleTxt.setTextColor(ContextCompat.getColor(PhysicalDescriptionActivity.this, R.color.color_4A4A4A));
                    gender = 1;

                } else {
                    // With neither box checked, gender alone no longer satisfies
                    // checkValidationTipster.
                    gender = 0;
                    maleTxt.setTextColor(ContextCompat.getColor(PhysicalDescriptionActivity.this, R.color.color_4A4A4A));
                }
            }
        });
        femaleCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (femaleCheckBox.isChecked()) {
                    gender = 2;
                    maleCheckBox.setChecked(false);

                    femaleTxt.setTextColor(ContextCompat.getColor(PhysicalDescriptionActivity.this, R.color.colorAccent));
                    maleTxt.setTextColor(ContextCompat.getColor(PhysicalDescriptionActivity.this, R.color.color_4A4A4A));
                } else {
                    gender = 0;
                    femaleTxt.setTextColor(ContextCompat.getColor(PhysicalDescriptionActivity.this, R.color.color_4A4A4A));
                }
            }
        });

        // Pin values arrive as strings and are parsed to int for age and weight. With the box
        // checked, pins at 25 and 40 give startAge 25, endAge 40 and a label of "25-40" plus the
        // years suffix. With it unchecked, both fields become 0 and the label shows the full
        // default range.
        ageRangeBar.setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {

            if (ageCheckBox.isChecked()) {

                startAge = Integer.parseInt(leftPinValue);
                endAge = Integer.parseInt(rightPinValue);

                ageRangeTxt.setText(leftPinValue + "-" + rightPinValue + " " + getResources().getString(R.string.yrs));
            } else {
                startAge = 0;
                endAge = 0;
                ageRangeTxt.setText(10 + "-" + 100 + " " + getResources().getString(R.string.yrs));
            }
        });

        heightRangeBar.setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {

            if (heightCheckBox.isChecked()) {
                startHeight = leftPinValue;
                endHeight = rightPinValue;
                // Stored heights stay as the raw pin values; only the label converts them with
                // Utility.centimeterToFeet.
                heightRangeTxt.setText(Utility.centimeterToFeet(leftPinValue) + " - " + Utility.centimeterToFeet(rightPinValue) + getResources().getString(R.string.ft));
            } else {
                startHeight = "1";
                endHeight = "300";
                heightRangeTxt.setText(getString(R.string.default_height));
            }
        });

        weightRangeBar.setOnRangeBarChangeListener((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {

            if (weightCheckBox.isChecked()) {
                startWeight = Integer.parseInt(leftPinValue);
                endWeight = Integer.parseInt(rightPinValue);
                weightRangeTxt.setText(leftPinValue + "-" + rightPinValue + " " + getResources().getString(R.string.lbs));
            } else {
                startWeight = 0;
                endWeight = 0;
                weightRangeTxt.setText(20 + "-" + 300 + " " + getResources().getString(R.string.lbs));
            }
        });

        // Checking a box hides its view. Unchecking shows the view again and moves the pins back
        // to the full range, 10–100 for age.
        ageCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ageView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            if (!isChecked)
                ageRangeBar.setRangePinsByValue(10, 100);
        });

        heightCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            heightView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            if (!isChecked)
                heightRangeBar.setRangePinsByValue(1, 300);
        });

        weightCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            weightView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            if (!isChecked)
                weightRangeBar.setRangePinsByValue(20, 300);
        });


        // Runs after the views are found, because it attaches an adapter to ethnicitySpinner.
        prepareEthnicitySpinnerData();
    }

    private void prepareEthnicitySpinnerData() {

        // Reads the ethnicity options from a bundled JSON resource in the app's language, then
        // again in English. If either parse yields null, the spinner gets no adapter and both
        // lists stay empty.
        SuspectAttributeInfo suspectAttributeInfo = APIClient.getGsonAsConvert().fromJson(JUtils.readSuspectAttributeInfoFromResource(LocaleHelper.getLanguage(this), this), SuspectAttributeInfo.class);

        if (suspectAttributeInfo == null)
            return;

        SuspectAttributeInfo suspectAttributeInfoInDefaultLang = APIClient.getGsonAsConvert().fromJson(JUtils.readSuspectAttributeInfoFromResource("en", this), SuspectAttributeInfo.class);

        if (suspectAttributeInfoInDefaultLang == null)
            return;

        ethnicityList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getEthnicity());
        // The placeholder goes to index 0 of both lists, so a spinner position picks the same
        // option in each.
        ethnicityList.add(0, getResources().getString(R.string.str_select));

        ethnicityListInEng = suspectAttributeInfoInDefaultLang.getStringArrayListFromListModel(suspectAttributeInfoInDefaultLang.getEthnicity());
        ethnicityListInEng.add(0, getResources().getString(R.string.str_select));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ethnicityList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ethnicitySpinner.setAdapter(dataAdapter);

        ethnicitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                try {
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(PhysicalDescriptionActivity.this, R.color.text_color));
                    ((TextView) parent.getChildAt(0)).setTextSize(15);
                    // The English value at the chosen position is what gets stored. An exception,
                    // such as a missing first child or a shorter English list, is caught and
                    // leaves both ethnicity fields as they were.
                    ethnicityId = ethnicityListInEng.get(position);
                    // Position 0 is the placeholder, so it clears both fields rather than storing
                    // the placeholder text.
                    if (position == 0) {
                        ethnicitySpinnerId = null;
                        ethnicityId = "";
                    } else
                        ethnicitySpinnerId = "" + position;
                } catch (Exception e) {
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Extras are absent on a plain launch. In that case comingFrom stays empty, isEdit and the
     * flag stay false, and incidentCategory keeps its inherited value.
     */
    private void getBundleData() {
        bundle = getIntent().getExtras();
        if (null != bundle) {
            comingFrom = bundle.getString("COMINGFROM", "");
            isEdit = bundle.getBoolean("ISEdIT", false);
            sessionManageFlagForAnotherIndividual = bundle.getBoolean("SESSEIONMANAGEFLAG_FORANOTHERINDIVIDUALS", false);
            // incidentCategory is read from the intent directly and defaults to 0, which leaves
            // the submit button text unchanged.
            incidentCategory = getIntent().getIntExtra("INCIDENT_CATEGOERY", 0);
        }
    }

    /**
     * A value of 1 labels the button as a tip submission and 2 as an incident submission; any
     * other value keeps the layout's text.
     */
    private void updateUiForTipsterAndNonEmergency(int action) {

        if (action == 1) {
            submitTipBtn.setText(getResources().getString(R.string.tv_submit_tip));
        } else if (action == 2) {
            submitTipBtn.setText(getResources().getString(R.string.tv_submit_incident));
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.leftIconImgVw:
                onBackPressed();
                break;
            case R.id.moreInfoBtn: {
                sessionManageOnBackAndMoreInfo(2);
            }
            break;
            case R.id.rightTxtVw:
                // The header's right text decides the action. It reads skip on a fresh entry and
                // done when the screen is opened from the detail screen (see setData).
                if (rightTxtVw.getText().toString().equalsIgnoreCase(getString(R.string.btn_skip_text))) {
                    bundle.putBoolean("ISANOTHERDIVIDUALS", false);
                    bundle.putInt("INCIDENT_CATEGOERY", incidentCategory);
                    bundle.putString("COMINGFROM", "PHYSICALDESCRIPTIONSREEN");
                    // Sets the inherited resultCode to 2034, the same value that onActivityResult
                    // checks as a request code.
                    resultCode = 2034;
                    navigateTo("DETAILDESCRIPTIONSCREEN", bundle, true, false, false, this);
                } else if (rightTxtVw.getText().toString().equalsIgnoreCase(getString(R.string.btn_done))) {
                    // Done saves into listPos, using the non-multiple path only for index 0, then
                    // reports FILL_PHYSICAL_DESC to the caller and closes.
                    if (listPos == 0)
                        submitValues(false, 0);
                    else
                        submitValues(true, listPos);
                    Intent intent = new Intent();
                    intent.putExtra("FILL_PHYSICAL_DESC", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.submitTipBtn:
                // Saves into index 0 before handing over to the inherited submitTipster. The entry
                // is marked as part of a multiple-individual list when the model already holds
                // entries.
                if (SubmitTip.submitTipsterModel != null && SubmitTip.submitTipsterModel.individuals_info != null && SubmitTip.submitTipsterModel.individuals_info.size() > 0)
                    submitValues(true, 0);
                else
                    submitValues(false, 0);

                submitTipster();
                break;
            default:
                break;
        }
    }

    // 1 = back pressed, 2 = more info
    private void sessionManageOnBackAndMoreInfo(int actionFrom) {
        // Action 1 saves and finishes; action 2 may save, then opens the detail description
        // screen.
        Bundle bundle;
        bundle = new Bundle();
        switch (actionFrom) {
            case 1:
                // When the screen was opened to add another individual, back saves at listPos and
                // returns RESULT_OK with FILL_PHYSICAL_DESC. The early return skips the plain
                // finish below.
                if (sessionManageFlagForAnotherIndividual) {
                    if (listPos == 0)
                        submitValues(false, 0);
                    else
                        submitValues(true, listPos);
                    Intent intent = new Intent();
                    intent.putExtra("FILL_PHYSICAL_DESC", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                } else {
                    // From the detail screen, a listPos of 0 means no stored index yet. After
                    // saving, listPos moves to the last index of individuals_info, so a list of 3
                    // entries gives 2. This path reads the model without a null check, so it needs
                    // submitTipsterModel to exist.
                    if (comingFrom.equals("DETAILDESCRIPTIONSCREEN")) {
                        if (listPos == 0) {
                            submitValues(false, 0);
                            listPos = SubmitTip.submitTipsterModel.individuals_info.size() - 1;
                        } else
                            submitValues(true, listPos);
                    } else {
                        // Otherwise the entry is saved at index 0 and flagged as multiple when the
                        // list already has entries.
                        if (SubmitTip.submitTipsterModel != null && SubmitTip.submitTipsterModel.individuals_info.size() > 0)
                            submitValues(true, 0);
                        else
                            submitValues(false, 0);

                    }
                }
                // Finishes without setting a result; onBackPressed then also calls
                // super.onBackPressed.
                finish();
                return;
            case 2:
                bundle.putInt("INCIDENT_CATEGOERY", incidentCategory);
                // More info from the detail screen saves only in edit mode. It then passes listPos
                // on as LIST_POS, with ISANOTHERDIVIDUALS set to true.
                if (comingFrom.equals("DETAILDESCRIPTIONSCREEN")) {
                    if (isEdit) {
                        if (listPos == 0) {
                            submitValues(false, 0);
                            listPos = SubmitTip.submitTipsterModel.individuals_info.size() - 1;
                        } else
                            submitValues(true, listPos);
                    }
                    bundle.putInt("LIST_POS", listPos);
                    bundle.putBoolean("ISANOTHERDIVIDUALS", true);
                    bundle.putString("COMINGFROM", "PHYSICALDESCRIPTIONSREEN");
                    resultCode = 2034;
                    navigateTo("DETAILDESCRIPTIONSCREEN", bundle, true, false, false, this);
                } else {

                    // From any other entry point the entry is saved first, at index 0, and the
                    // detail screen then opens with ISANOTHERDIVIDUALS set to false.
                    if (SubmitTip.submitTipsterModel != null && SubmitTip.submitTipsterModel.individuals_info.size() > 0)
                        submitValues(true, 0);
                    else
                        submitValues(false, 0);

                    bundle.putBoolean("ISANOTHERDIVIDUALS", false);
                    bundle.putString("COMINGFROM", "PHYSICALDESCRIPTIONSREEN");
                    resultCode = 2034;
                    navigateTo("DETAILDESCRIPTIONSCREEN", bundle, true, false, false, this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result leaves this screen as it is.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 2034:
                        if (data != null) {
                            // A LIST_POS of 0, or no data at all, passes RESULT_OK back and closes
                            // this screen. A non-zero value keeps the screen open with listPos
                            // pointing at that entry.
                            listPos = data.getIntExtra("LIST_POS", 0);
                            if (listPos == 0) {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    // For 2029 the result is set and the back path runs, so the entry is saved as
                    // in sessionManageOnBackAndMoreInfo(1) before the screen closes.
                    case 2029:
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                        break;
                }
                break;
        }

    }

    private void setListener() {
        findViewById(R.id.moreInfoBtn).setOnClickListener(this);
        submitTipBtn.setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        // rightTxtVw is assigned here, not in initView, so onClick depends on setListener having
        // run.
        rightTxtVw = (TextView) findViewById(R.id.rightTxtVw);
        rightTxtVw.setOnClickListener(this);
    }

    /**
     * Writes nothing unless at least one attribute is set. Otherwise it passes every field, the
     * target index and the multiple-individual flag to the inherited setIndividualPhysicalData.
     */
    public void submitValues(boolean isMultipleIndividuals, int index) {
        if (checkValidationTipster())
            setIndividualPhysicalData(gender, ethnicityId.trim(), ethnicitySpinnerId, ageCheckBox, startAge, endAge, weightCheckBox, startWeight, endWeight, heightCheckBox, startHeight, endHeight, index, isMultipleIndividuals);
    }


    /**
     * With gender 0, ethnicityId empty and all three boxes unchecked, the result is false.
     * Checking only the weight box gives true even if its pins were never moved.
     */
    private boolean checkValidationTipster() {
        if (gender != 0 || !TextUtils.isEmpty(ethnicityId)
                || ageCheckBox.isChecked() || heightCheckBox.isChecked()
                || weightCheckBox.isChecked())
            return true;
        else
            return false;

    }

    private void setData() {
        // comingFrom is non-empty only when extras existed, so bundle is non-null in this branch.
        if (comingFrom.equals("DETAILDESCRIPTIONSCREEN")) {
            ((TextView) findViewById(R.id.rightTxtVw)).setText(getResources().getString(R.string.btn_done));
            submitTipParentLinLay.setVisibility(View.VISIBLE);
            submitTipFrameLay.setVisibility(View.GONE);
            // String.valueOf never returns null, so only a non-zero LIST_POS reloads a stored
            // entry. With 0, the widgets keep their current values.
            if (String.valueOf(bundle.getInt("LIST_POS")) != null && bundle.getInt("LIST_POS") != 0) {
                listPos = bundle.getInt("LIST_POS");
                setFilledData(listPos);
            }
        } else {
            // Any other entry point shows the entry at index 0, if one exists.
            setFilledData(0);
        }
    }

    /**
     * Resets every widget to the full ranges with nothing selected before a stored entry is
     * applied. The gender, ethnicity and range fields are not assigned here, so they keep earlier
     * values unless listeners or setFilledData change them.
     */
    private void setDefaultValue() {
        weightRangeBar.setRangePinsByValue(20, 300);
        weightRangeTxt.setText(getResources().getString(R.string.default_weight));
        // Unchecking fires the box's change listener when its state changes, which shows
        // weightView again.
        weightCheckBox.setChecked(false);
        heightRangeBar.setRangePinsByValue(1, 300);
        heightRangeTxt.setText(getResources().getString(R.string.default_height));
        heightCheckBox.setChecked(false);

        ageRangeBar.setRangePinsByValue(10, 100);
        ageRangeTxt.setText(getResources().getString(R.string.default_age));
        ageCheckBox.setChecked(false);
        maleCheckBox.setChecked(false);
        femaleCheckBox.setChecked(false);
        maleTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
        femaleTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
        ethnicitySpinner.setSelection(0);
    }

    /**
     * When the list is non-empty, pos must be a valid index into individuals_info. A null model or
     * an empty list leaves the defaults in place.
     */
    public void setFilledData(int pos) {
        setDefaultValue();
        if (SubmitTip.submitTipsterModel != null && SubmitTip.submitTipsterModel.individuals_info.size() > 0) {


            IndividualsInfoRequest individualsInfoRequest = SubmitTip.submitTipsterModel.individuals_info.get(pos);

            // Only a non-null rangeStart marks a range as set. The box is then checked and the
            // fields take the stored values, so 120 and 180 give startWeight 120, endWeight 180
            // and a label of "120-180" plus the pounds suffix.
            if (individualsInfoRequest.person_info.weight != null) {

                if (individualsInfoRequest.person_info.weight.rangeStart != null) {

                    // Pin placement is wrapped so that a value the bar rejects leaves the pins at
                    // their defaults, while the label, box and fields still take the stored range.
                    try {
                        weightRangeBar.setRangePinsByValue(
                                individualsInfoRequest.person_info.weight.rangeStart.intValue(),
                                individualsInfoRequest.person_info.weight.rangeEnd.intValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    weightRangeTxt.setText(individualsInfoRequest.person_info.weight.rangeStart + "-" + individualsInfoRequest.person_info.weight.rangeEnd + " " + getResources().getString(R.string.lbs));
                    weightCheckBox.setChecked(true);
                    startWeight = individualsInfoRequest.person_info.weight.rangeStart;
                    endWeight = individualsInfoRequest.person_info.weight.rangeEnd;
                }
            }

            if (individualsInfoRequest.person_info.height != null) {
                if (individualsInfoRequest.person_info.height.rangeStart != null) {

                    try {
                        heightRangeBar.setRangePinsByValue(individualsInfoRequest.person_info.height.rangeStart.intValue(), individualsInfoRequest.person_info.height.rangeEnd.intValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The label reads range_start and range_end, while the pins and
                    // startHeight/endHeight use rangeStart and rangeEnd.
                    heightRangeTxt.setText(individualsInfoRequest.person_info.height.range_start + "-" + individualsInfoRequest.person_info.height.range_end + getResources().getString(R.string.ft));
                    heightCheckBox.setChecked(true);
                    startHeight = "" + individualsInfoRequest.person_info.height.rangeStart;
                    endHeight = "" + individualsInfoRequest.person_info.height.rangeEnd;
                }
            }

            if (individualsInfoRequest.person_info.age != null) {
                if (individualsInfoRequest.person_info.age.rangeStart != null) {

                    try {
                        ageRangeBar.setRangePinsByValue(individualsInfoRequest.person_info.age.rangeStart.intValue(), individualsInfoRequest.person_info.age.rangeEnd.intValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    ageRangeTxt.setText(individualsInfoRequest.person_info.age.rangeStart + "-" + individualsInfoRequest.person_info.age.rangeEnd + " " + getResources().getString(R.string.yrs));
                    ageCheckBox.setChecked(true);
                    startAge = individualsInfoRequest.person_info.age.rangeStart;
                    endAge = individualsInfoRequest.person_info.age.rangeEnd;
                }
            }

            // The checkboxes are set directly, and setChecked does not fire their click listeners,
            // so gender and the label colours are assigned here as well. Values other than 1 or 2
            // select nothing.
            if (individualsInfoRequest.person_info.gender != null) {
                if (individualsInfoRequest.person_info.gender.intValue() == 1) {
                    gender = 1;
                    maleCheckBox.setChecked(true);
                    femaleCheckBox.setChecked(false);
                    maleTxt.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    femaleTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
                } else if (individualsInfoRequest.person_info.gender.intValue() == 2) {
                    gender = 2;
                    maleCheckBox.setChecked(false);
                    femaleCheckBox.setChecked(true);
                    maleTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
                    femaleTxt.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                }
            }

            if (individualsInfoRequest.person_info.ethnicity != null && individualsInfoRequest.person_info.ethnicity.length() > 0) {
                ethnicityId = individualsInfoRequest.person_info.ethnicity;

                // The stored English value is matched against the English list, and its index
                // selects the same option in the localized spinner. If nothing matches, the
                // placeholder stays selected. ethnicitySpinnerId is not assigned here.
                for (String option : ethnicityListInEng) {
                    if (option.equals(ethnicityId)) {
                        ethnicitySpinner.setSelection(ethnicityListInEng.indexOf(option));
                    }
                }

            }

        }
    }
}
