/*
 * Collects optional contact details for a report (name, phone, email, relationship,
 * place-autocompleted address and description), or shows them read-only. onCreate reads the intent
 * extras, binds the views and listeners, then checkComingfrom picks a mode. With
 * "MOREDETIALSCREEN" the passed AdditionalInformation is displayed with "N/A" for blanks and
 * editing is disabled. Otherwise a dash-inserting phone formatter is attached and earlier input is
 * restored from submitTipsterModel. On submit or back, anything entered is checked for phone
 * length and email format and handed to submitAdditionalInformation; the relationship comes back
 * from a picker screen through onActivityResult.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.AdditionalInformation;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.utils.Validate;
import com.google.android.libraries.places.api.model.Place;

/**
 * Class to fill the Additional information data for Incident Report
 */
public class AdditionalInformationActivity extends SubmitTip implements View.OnClickListener {

    private EditText descriptionEdtTxt;
    private EditText emailEdtTxt;
    private EditText phoneNoEdtTxt;
    private EditText nameEdt;
    private TextView txtAdditionalInfoHelper;
    private TextView relationshipTxt;
    private Button submitTipBtn;
    private AutoCompleteTextView addressAutoComplete;
    /**
     * Both coordinates stay 0.0 until a place is picked or restored, and checkValidation counts
     * any non-zero value as user input.
     */
    private double searchlatitude = 0.0;
    private double searchLongitude = 0.0;
    private String searchaddress = "";
    private String comingFrom;
    private String relationShipNameInEng = "";             //Relationship title passed along with the additional information
    /**
     * Stays 0 until a relationship is picked (request 2005) or parsed from stored data in
     * setFillData.
     */
    private int relationShipId;
    private AdditionalInformation additionalInformation;
    /**
     * Set by the delete-key listener and cleared by the phone TextWatcher, so one edit caused by
     * backspace is left unformatted.
     */
    private boolean isDelete;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: getBundleData must fill comingFrom, additionalInformation and
        // incidentCategory, and initView must bind the views, before checkComingfrom and the UI
        // update read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_information);
        getBundleData();
        initView();                             //Initialize view of Activity
        setListener();                          //Set Listener to views of Activity
        checkComingfrom();                      //Checking Screen execution from where
        updateUiForTipsterAndNonEmergency(incidentCategory);          //Updating UI for  Tipster and Non Emergency Screen
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers this screen again as the app-wide current context.
        App.CurrentContext = this;
    }

    /**
     * Used to initialized the view
     */
    private void initView() {
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.st_additional_information).toUpperCase());
        descriptionEdtTxt = findViewById(R.id.descriptionEdtTxt);
        emailEdtTxt = findViewById(R.id.emailEdtTxt);
        txtAdditionalInfoHelper = findViewById(R.id.txtAdditionalInfoHelper);
        phoneNoEdtTxt = findViewById(R.id.phoneNoEdtTxt);
        nameEdt = findViewById(R.id.nameEdt);
        submitTipBtn = findViewById(R.id.submitTipBtn);
        relationshipTxt = findViewById(R.id.relationshipTxt);
        addressAutoComplete = findViewById(R.id.addressAutoComplete);
        // Suggestions start only after three characters are typed; the click listener and the
        // adapter come from the parent class.
        addressAutoComplete.setThreshold(3);
        addressAutoComplete.setOnItemClickListener(mAutocompleteClickListener);
        setAutoCompleteTextView();
        addressAutoComplete.setAdapter(getmPlaceArrayAdapter());

        // Returning false leaves the key unconsumed, so the deletion still happens. The flag stops
        // the formatter from undoing it: backspacing "123-" gives "123", which the watcher would
        // turn straight back into "123-".
        phoneNoEdtTxt.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode ==  KeyEvent.KEYCODE_DEL) {
                //this is for backspace
                isDelete = true;

            }
            return false;
        });


    }

    /**
     * Used to update UI for Tipster and NonEmergency screen
     */
    private void updateUiForTipsterAndNonEmergency(int incident_categoery) {
        // Category 1 gets the tip wording and 2 the non-emergency wording; any other value,
        // including the default 0, keeps the layout's text.
        if (incident_categoery == 1) {
            txtAdditionalInfoHelper.setText(getResources().getString(R.string.tv_add_info_sub));
            submitTipBtn.setText(getResources().getString(R.string.tv_submit_tip));
        } else if (incident_categoery == 2) {
            txtAdditionalInfoHelper.setText(getResources().getString(R.string.tv_add_info_sub_non_emergency));
            submitTipBtn.setText(getResources().getString(R.string.tv_submit_incident));
        }
    }

    /**
     * Used to set the listener to views
     */
    private void setListener() {
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.relationshipTxt).setOnClickListener(this);
        submitTipBtn.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the context that the submit click sets with setContext(this).
        setContext(null);
    }

    /**
     * set Data on back button press
     */
    public void setDataOnBackPressed() {
        // Used only outside the read-only mode. When any field has content, a bad phone or email
        // shows a toast and keeps the screen open; otherwise the values are stored and the screen
        // closes. With nothing entered, it closes without storing anything.
        hideSoftKeyboard(findViewById(R.id.centerTxtVw));
        if (checkValidation()) {
            // A complete formatted number such as "123-456-7890" is 12 characters, so any shorter
            // non-empty entry is rejected.
            if (!TextUtils.isEmpty(phoneNoEdtTxt.getText().toString().trim()) && phoneNoEdtTxt.getText().toString().trim().length() < 12) {
                showLongToast(getResources().getString(R.string.phone_number_invalid_msg));
            } else if (!TextUtils.isEmpty(emailEdtTxt.getText().toString().trim()) && !Validate.isEmailValid(emailEdtTxt.getText().toString().trim())) {
                showLongToast(getResources().getString(R.string.invalid_email_reenter));
            } else {
                submitAdditionalInformation(nameEdt.getText().toString().trim(), phoneNoEdtTxt.getText().toString().trim(), relationShipNameInEng,
                        emailEdtTxt.getText().toString().trim(), addressAutoComplete.getText().toString().trim(), searchlatitude,
                        searchLongitude, descriptionEdtTxt.getText().toString().trim(), relationShipId);
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIconImgVw:
                onBackPressed();
                break;

            case R.id.submitTipBtn:
                // The submit flow runs with this activity as the context; onStop clears it again.
                setContext(this);
                // With content present, a failed phone or email check returns early, so nothing is
                // stored or submitted. With no content, submitTipster runs without calling
                // submitAdditionalInformation.
                if (checkValidation()) {
                    if (!TextUtils.isEmpty(phoneNoEdtTxt.getText().toString().trim()) && phoneNoEdtTxt.getText().toString().trim().length() < 12) {
                        showLongToast(getResources().getString(R.string.phone_number_invalid_msg));
                        return;
                    }
                    if (!TextUtils.isEmpty(emailEdtTxt.getText().toString().trim()) && !Validate.isEmailValid(emailEdtTxt.getText().toString().trim())) {
                        showLongToast(getResources().getString(R.string.invalid_email_reenter));
                        return;
                    }
                    submitAdditionalInformation(nameEdt.getText().toString().trim(), phoneNoEdtTxt.getText().toString().trim(), relationShipNameInEng,
                            emailEdtTxt.getText().toString().trim(), addressAutoComplete.getText().toString().trim(), searchlatitude,
                            searchLongitude, descriptionEdtTxt.getText().toString().trim(), relationShipId);
                     submitTipster();
                } else {
                    submitTipster();

                }
                break;

            case R.id.relationshipTxt:
                // The field is inherited; 2005 is the request code that onActivityResult handles
                // by reading the picked relationship.
                resultCode = 2005;
                navigateTo("RELATIONSHIPCONTACT", null, true, false, false, this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The read-only screen closes without validating or storing, because its fields may hold
        // "N/A" placeholders.
        if (!comingFrom.equals("MOREDETIALSCREEN")) {
            setDataOnBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Reports whether anything was entered, not whether the input is valid. Non-blank text in any
     * view, or a non-zero coordinate, makes it true.
     */
    public boolean checkValidation() {
        return (nameEdt.getText().toString().trim().length() > 0 || phoneNoEdtTxt.getText().toString().trim().length() > 0 ||
                        emailEdtTxt.getText().toString().trim().length() > 0 || relationshipTxt.getText().toString().trim().length() > 0 ||
                        addressAutoComplete.getText().toString().trim().length() > 0 || searchlatitude != 0.0 ||
                        searchLongitude != 0.0 || descriptionEdtTxt.getText().toString().trim().length() > 0
        );
    }

    @Override
    protected void getSelectedPlace(Place place) {
        //Getting selected place from auto complete place api
        searchlatitude = place.getLatLng().latitude; //Getting latitude of place
        searchLongitude = place.getLatLng().longitude; //Getting longitude of place
        searchaddress = addressAutoComplete.getText().toString();
        hideSoftKeyboard(findViewById(R.id.centerTxtVw));
    }

    /**
     * Getting data from bundle passed from previous Screen
     */
    public void getBundleData() {
        // With no extras at all, comingFrom stays null and incidentCategory keeps its current
        // value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comingFrom = bundle.getString("COMINGFROM");
            // A missing category defaults to 0, which matches neither branch of
            // updateUiForTipsterAndNonEmergency.
            incidentCategory = getIntent().getIntExtra("INCIDENT_CATEGOERY", 0);
            // Only the read-only branch of checkComingfrom reads additionalInformation, so other
            // callers may omit it.
            if (bundle.getSerializable("ADDITIONAL_INFO") != null) {
                additionalInformation = (AdditionalInformation) bundle.getSerializable("ADDITIONAL_INFO");
            }
        }
    }

    /**
     * Checking Screen execution from where
     */
    private void checkComingfrom() {
        if (comingFrom.equals("MOREDETIALSCREEN")) {
            // This runs after setListener, and setOnClickListener makes a view clickable, so this
            // later call is what disables the relationship click.
            setClickableWidget(false);
            findViewById(R.id.submitTipFrameLay).setVisibility(View.GONE);
            submitTipBtn.setVisibility(View.GONE);
            nameEdt.setText(additionalInformation.getName().isEmpty() ? "N/A" : additionalInformation.getName());
            emailEdtTxt.setText(additionalInformation.getEmail().isEmpty() ? "N/A" : additionalInformation.getEmail());
            descriptionEdtTxt.setText(additionalInformation.getOtherDescription().isEmpty() ? "N/A" : additionalInformation.getOtherDescription());
            phoneNoEdtTxt.setText(additionalInformation.getPhoneNumber().isEmpty() ? "N/A" : additionalInformation.getPhoneNumber());
            relationShipNameInEng = additionalInformation.getRelationshipTitle().isEmpty() ? "" : additionalInformation.getRelationshipTitle();
            // A non-empty relation id must be numeric, because Integer.parseInt throws on anything
            // else; the id is mapped to its display text.
            relationshipTxt.setText(TextUtils.isEmpty(additionalInformation.getRelationId()) ? "N/A" : JUtils.getRelationTypeText(Integer.parseInt(additionalInformation.getRelationId()), this));
            if (additionalInformation.getAddress() != null) {
                addressAutoComplete.setText(additionalInformation.getAddress().getAddress().isEmpty() ? "N/A" : additionalInformation.getAddress().getAddress());
            } else {
                addressAutoComplete.setText("N/A");
            }

        } else {
            phoneNoEdtTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Input longer than a full 12-character number is left unformatted.
                    if (editable.length() > 12) {
                        return; // exit
                    } else if (isDelete)  {
                       isDelete = false;
                       return;
                    }

                    String text = editable.toString();

                    String actualNumber = "";
                    String first = "";
                    String second = "";
                    String third = "";

                    if (text != null && text.length() > 0) {
                        // Dashes are removed and the digits regrouped 3-3-rest. For example,
                        // "1234567" gives first "123", second "456", third "7", which produces
                        // "123-456-7".
                        actualNumber = text.replace("-", "");

                        if (actualNumber.length() >= 3) {
                            first = actualNumber.substring(0, 3);
                        } else if (actualNumber.length() < 3) {
                            first = actualNumber;
                        }

                        if (actualNumber.length() >= 6) {
                            second = actualNumber.substring(3, 6);
                            third = actualNumber.substring(6);
                        } else if ((actualNumber.length() > 3) && (actualNumber.length() < 6)) {
                            second = actualNumber.substring(3);
                            third = "";
                        }

                        StringBuffer sb = new StringBuffer();

                        if ((first != null) && (first.length() > 0)) {
                            sb.append(first);
                            // A dash follows each complete group even when nothing comes after it,
                            // so typing "123" shows "123-" at once, and "123456" shows "123-456-".
                            if (first.length() == 3) {
                                sb.append("-");
                            }
                        }
                        if ((second != null) && (second.length() > 0)) {
                            sb.append(second);

                            if (second.length() == 3) {
                                sb.append("-");
                            }
                        }
                        if ((third != null) && (third.length() > 0)) {
                            sb.append(third);
                        }
                        // The watcher is detached while the formatted text is written back;
                        // otherwise setText would call afterTextChanged again for its own change.
                        // The cursor then moves to the end before the watcher is reattached.
                        phoneNoEdtTxt.removeTextChangedListener(this);
                        phoneNoEdtTxt.setText(sb.toString());
                        phoneNoEdtTxt.setSelection(phoneNoEdtTxt.getText().toString().length());
                        phoneNoEdtTxt.addTextChangedListener(this);
                    } else {
                        // Reached when the field is emptied; the text is reset with the watcher
                        // detached, for the same reason.
                        phoneNoEdtTxt.removeTextChangedListener(this);
                        phoneNoEdtTxt.setText("");
                        phoneNoEdtTxt.addTextChangedListener(this);
                    }
                }
            });
            // The watcher is attached first, so the phone number restored here is formatted as
            // well: a stored "1234567890" is shown as "123-456-7890".
            setFillData();
        }

    }



    /**
     * Fill the views with the additional information already stored in the tipster model
     */
    private void setFillData() {
        // Restores input already kept on the shared tipster model, so reopening the screen shows
        // earlier entries. The restored coordinates make checkValidation treat the data as
        // present.
        if (submitTipsterModel != null && submitTipsterModel.additional_information != null) {
            AdditionalInformation additional_information = submitTipsterModel.additional_information;
            nameEdt.setText(additional_information.getName());
            emailEdtTxt.setText(additional_information.getEmail());
            descriptionEdtTxt.setText(additional_information.getOtherDescription());
            phoneNoEdtTxt.setText(additional_information.getPhoneNumber());
            relationShipNameInEng = additional_information.getRelationshipTitle().isEmpty() ? "" : additional_information.getRelationshipTitle();
            if (TextUtils.isEmpty(additional_information.getRelationId())) {
                relationshipTxt.setText("");
            } else {
                // The parsed id is kept so that a later submit sends it back unchanged when no new
                // relationship is picked.
                relationShipId = Integer.parseInt(additional_information.getRelationId());
                relationshipTxt.setText(JUtils.getRelationTypeText(relationShipId, this));
            }
            if (additional_information.getAddress() != null) {
                addressAutoComplete.setText(additional_information.getAddress().getAddress());
                searchlatitude = additional_information.getAddress().getLatitude();
                searchLongitude = additional_information.getAddress().getLongitude();
            }
        }
    }

    /**
     * Set focus and clickable Off to view if comingFrom MOREDETIALSCREEN
     *
     * @param check available for MOREDETIALSCREEN is false other case true
     */
    public void setClickableWidget(boolean check) {
        // Setting both clickable and focusable-in-touch-mode to false stops taps from activating a
        // view or focusing it for typing, which makes the fields read-only without changing their
        // look.
        addressAutoComplete.setClickable(check);
        relationshipTxt.setClickable(check);
        nameEdt.setClickable(check);
        phoneNoEdtTxt.setClickable(check);
        emailEdtTxt.setClickable(check);
        descriptionEdtTxt.setClickable(check);
        addressAutoComplete.setFocusableInTouchMode(check);
        relationshipTxt.setFocusableInTouchMode(check);
        nameEdt.setFocusableInTouchMode(check);
        phoneNoEdtTxt.setFocusableInTouchMode(check);
        emailEdtTxt.setFocusableInTouchMode(check);
        descriptionEdtTxt.setFocusableInTouchMode(check);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results are handled; a cancelled picker leaves the current relationship
        // as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2005:
                    if (intent != null) {
                        // The picker returns the English title, which is stored for submission,
                        // and an id, from which the shown text is built through JUtils.
                        if (intent.getStringExtra("RELATIONSHIP") != null) {
                            relationShipId = intent.getIntExtra("EMERGENCY_RELATIONSHIP_ID", 0);
                            relationShipNameInEng = intent.getStringExtra("RELATIONSHIP");
                            relationshipTxt.setText(JUtils.getRelationTypeText(relationShipId, this));
                        }
                    }
                    break;
                case 2029:
                    // A successful result for request 2029 also closes this screen and passes
                    // RESULT_OK on to its caller.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;

            }
        }
    }

}
