/*
 * Lets the user edit a phone number and its country code, keeping the typed digits grouped as
 * XXX-XXX-XXXX while the presenter holds the current number, code and country name. onCreate
 * builds the presenter and asks it to initialise the view, which calls back into initview to seed
 * the presenter from the stored user detail and wire up the widgets. The Next button hands the
 * field text and code to the presenter for validation. The country row opens a picker whose result
 * (request 2017) updates both labels and the presenter, and the confirmation screen's result
 * (2018) is passed straight back to this screen's caller.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.EditPhoneNumberContract;
import com.ad.saferwatch.presenter.EditPhoneNumberPresenterImpl;
import com.ad.saferwatch.responsemodel.Country;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.utils.JUtils;

public class EditPhoneNumberActivity extends BaseActivity implements View.OnClickListener, EditPhoneNumberContract.EditPhoneNumberView {
    private String TAG = "dEditPhoneNumberActivity";
    private EditPhoneNumberPresenterImpl mEditPhoneNumberPresenterImpl;
    private TextView commonHeaderTxtv;
    private TextView countryCodeTxt, countryAbbTxt;
    private EditText phoneNumberEdt;
    /**
     * Set by the key listener when backspace is pressed so the next afterTextChanged skips
     * reformatting once; otherwise deleting a dash would immediately put it back.
     */
    private boolean isDelete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_phonenumber);
        mEditPhoneNumberPresenterImpl = new EditPhoneNumberPresenterImpl(this, this);
        // The presenter must exist before this call, since initview reads and writes it through
        // mEditPhoneNumberPresenterImpl.
        mEditPhoneNumberPresenterImpl.initialiseView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void initview() {
        // Seeds the presenter from the stored profile so that leaving through the back icon before
        // any edit returns the unchanged values.
        UserDetail userDetail = jUser.userProfile.userDetail;
        mEditPhoneNumberPresenterImpl.setPhoneNumber(userDetail.getPhoneNumber());
        mEditPhoneNumberPresenterImpl.setCountryCode(userDetail.getCountryCode());
        mEditPhoneNumberPresenterImpl.setCountryName(userDetail.getCountryName());


        commonHeaderTxtv = findViewById(R.id.centerTxtVw);
        commonHeaderTxtv.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.rightTxtVw)).setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        ((TextView) findViewById(R.id.rightTxtVw)).setText(getResources().getString(R.string.btn_next_text));
        ((TextView) findViewById(R.id.rightTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.tv_edit_field_color));


        countryCodeTxt = findViewById(R.id.countryCodeTxt);
        countryAbbTxt = findViewById(R.id.countryAbbTxt);
        phoneNumberEdt = findViewById(R.id.phoneNumberEdt);

        phoneNumberEdt.requestFocus();

        findViewById(R.id.clearImgVw).setOnClickListener(this);

        phoneNumberEdt.setCursorVisible(true);
        phoneNumberEdt.requestFocus();
        phoneNumberEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //this is for backspace
                    isDelete = true;
                }
                // Returning false lets the key event reach the EditText, so the character is still
                // deleted.
                return false;
            }
        });

        // Formats the typed number as XXX-XXX-XXXX
        phoneNumberEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

                // Runs before afterTextChanged, so the presenter receives the text as typed,
                // dashes included; the regrouped text set below is not pushed here because the
                // watcher is detached around that setText.
                mEditPhoneNumberPresenterImpl.setPhoneNumber(text.toString())
                ;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 12 characters, the length of a full 555-123-4567, is left as
                // typed.
                if (s.length() > 12)
                    return;
                if (isDelete) {
                    isDelete = false;
                    return;
                }
                String trimedNumber = "";
                String unFormatedNumber = s.toString();

                if (unFormatedNumber != null && unFormatedNumber.length() > 0) {
                    // Dashes are stripped and the digits regrouped; typing a seventh digit gives
                    // 555-1234, trimmed to 5551234, split into 555, 123 and 4, and rebuilt as
                    // 555-123-4.
                    trimedNumber = unFormatedNumber.replace("-", "");

                    String areaCode = "";
                    if (trimedNumber.length() >= 3) {
                        areaCode = trimedNumber.substring(0, 3);
                    } else if (trimedNumber.length() < 3) {
                        areaCode = trimedNumber;
                    }
                    String middlePart = "";
                    String lastParts = "";

                    if (trimedNumber.length() >= 6) {
                        middlePart = trimedNumber.substring(3, 6);
                        // Everything past the sixth digit goes to the last group with no bound
                        // here; only the length check above limits it.
                        lastParts = trimedNumber.substring(6);
                    } else if (trimedNumber.length() > 3 && trimedNumber.length() < 6) {
                        middlePart = trimedNumber.substring(3);
                    }


                    StringBuffer formatedNumber = new StringBuffer();
                    if (areaCode != null && areaCode.length() > 0) {
                        formatedNumber.append(areaCode);
                        // A dash follows a group only once it is full, so 55 stays 55 while 555
                        // becomes 555-, placing the separator before the next digit is typed.
                        if (areaCode.length() == 3) {
                            formatedNumber.append("-");
                        }
                    }

                    if (middlePart != null && middlePart.length() > 0) {
                        formatedNumber.append(middlePart);
                        if (middlePart.length() == 3) {
                            formatedNumber.append("-");
                        }
                    }

                    if (lastParts != null && lastParts.length() > 0) {
                        formatedNumber.append(lastParts);
                    }

                    // The watcher is removed around setText, otherwise setting the text would
                    // re-enter afterTextChanged; the cursor is then moved to the end because
                    // setText resets it.
                    phoneNumberEdt.removeTextChangedListener(this);
                    phoneNumberEdt.setText(formatedNumber.toString());
                    phoneNumberEdt.setSelection(phoneNumberEdt.getText().toString().length());
                    phoneNumberEdt.addTextChangedListener(this);

                } else {


                    // Text cleared entirely also clears the presenter's number.
                    phoneNumberEdt.removeTextChangedListener(this);
                    phoneNumberEdt.setText("");
                    mEditPhoneNumberPresenterImpl.setPhoneNumber("");
                    phoneNumberEdt.addTextChangedListener(this);
                }

            }
        });


        findViewById(R.id.countryCodeLinLay).setOnClickListener(view -> navigateToSelectCountryEditScreen());
    }

    @Override
    public void setScreenHeaderTitle(String title) {
        commonHeaderTxtv.setText(title);
    }

    @Override
    public void showShortToastMessage(String message) {
        showShortToast(message);
    }

    @Override
    public String getPhoneNumberFromEdtView() {
        return phoneNumberEdt.getText().toString();
    }

    @Override
    public String getCountryCodeFromTxtView() {
        return countryCodeTxt.getText().toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rightTxtVw:
                // Validation uses the on-screen text with dashes and the presenter's stored
                // country name; whether the flow moves on is left to the presenter.
                mEditPhoneNumberPresenterImpl.performValidationPhone(getPhoneNumberFromEdtView(), getCountryCodeFromTxtView(), mEditPhoneNumberPresenterImpl.getCountryName());
                break;
            case R.id.leftIconImgVw:
                // The back icon returns RESULT_OK with the presenter's current values, validated
                // or not, under the same PHONE, COUNTRY_CODE and EXTRA keys used for the
                // confirmation screen.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("PHONE", mEditPhoneNumberPresenterImpl.getPhoneNumber());
                returnIntent.putExtra("COUNTRY_CODE", mEditPhoneNumberPresenterImpl.getCountryCode());
                returnIntent.putExtra("EXTRA", mEditPhoneNumberPresenterImpl.getCountryName());
                setResult(Activity.RESULT_OK, returnIntent);
                onBackPressed();
                break;
            case R.id.clearImgVw:
                // This setText also runs the watcher's empty branch, and the presenter is cleared
                // here directly as well.
                phoneNumberEdt.setText("");
                mEditPhoneNumberPresenterImpl.setPhoneNumber("");
                phoneNumberEdt.setCursorVisible(true);
                break;
        }
    }


    @Override
    public void fillPhoneUI(String countryAbb, String countryCode, String phoneNumber) {
        countryAbbTxt.setText(countryAbb);
        countryCodeTxt.setText(countryCode);
        phoneNumberEdt.setText(phoneNumber);
    }

    @Override
    public void navigateToConfirmationCodeEditScreen() {
        // 2018 matches the request code handled in onActivityResult, where the confirmation result
        // is forwarded; the phone is passed through JUtils.getContactNumberFromString rather than
        // as the dashed field text.
        resultCode = 2018;
        Bundle bundle = new Bundle();
        bundle.putString("PHONE", JUtils.getContactNumberFromString(getPhoneNumberFromEdtView()));
        bundle.putString("COUNTRY_CODE", getCountryCodeFromTxtView());
        bundle.putString("EXTRA", mEditPhoneNumberPresenterImpl.getCountryName());
        navigateTo("CONFIRMATIONCODEEDITSCREEN", bundle, true, false, false, this);
    }

    @Override
    public void navigateToSelectCountryEditScreen() {
        // 2017 pairs with the country branch of onActivityResult; the picker gets the country list
        // held in jUser.countryResponce.
        resultCode = 2017;
        Bundle bundle = new Bundle();
        bundle.putSerializable("SELECTED_COUNTRY_LIST", jUser.countryResponce);
        navigateTo("SELECTCOUNTRYEDITSCREEN", bundle, true, false, false, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 2018:
                    // The confirmation screen's data is forwarded unchanged and this screen
                    // closes, so the caller receives it directly.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                case 2017:
                    // Both the labels and the presenter are updated, so the back icon and Next
                    // both use the picked country.
                    Country country = (Country) data.getExtras().getSerializable("SELECTED_COUNTRY");

                    countryAbbTxt.setText(country.countryAbbr);
                    countryCodeTxt.setText(country.countryCode);
                    mEditPhoneNumberPresenterImpl.setCountryCode(country.countryCode);
                    mEditPhoneNumberPresenterImpl.setCountryName(country.countryName);
                    break;
            }
        }
    }


}
