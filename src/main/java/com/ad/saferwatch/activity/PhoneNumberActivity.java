/*
 * Collects the user's phone number during sign-up. It prefills the field and country code from the
 * intent, attaches PhoneNumberTextWatcher to the input, and hands validation to the presenter when
 * Next is tapped. The presenter reports back through the view callbacks. On success, the selected
 * country and the entered number are forwarded to the confirmation-code screen under the keys that
 * screen reads.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.PhoneNumberContract;
import com.ad.saferwatch.presenter.PhoneNumberPresenterImpl;
import com.ad.saferwatch.responsemodel.Country;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.utils.PhoneNumberTextWatcher;

public class PhoneNumberActivity extends BaseActivity implements PhoneNumberContract.PhoneNumberView, View.OnClickListener {

    private String TAG = "SAFER_WATCH";
    private EditText etPhoneNumber;
    private TextView txtViewScreenTitle, tvCountryCode, tvErrorMsg;
    private Country selectedCountry;
    private PhoneNumberPresenterImpl mPhoneNumberPresenterImpl;
    private Button btnNext;
    private String phoneNumber; // phone number passed in to prefill the input
    private String mobile; // digits of the number entered when Next was pressed

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);
        mPhoneNumberPresenterImpl = new PhoneNumberPresenterImpl(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedCountry = (Country) bundle.getSerializable("SELECTED_COUNTRY");
            // The prefill comes from the otp_mobile extra; when it is absent the value is null and
            // the field starts empty, since a TextView treats null text as empty.
            phoneNumber = (String) bundle.get("otp_mobile");

        }
    }

    @Override
    public void initView() {
        ImageView backImageView = (ImageView) findViewById(R.id.commomBackImgVw);
        txtViewScreenTitle = (TextView) findViewById(R.id.commomHeaderTxt);
        tvCountryCode = (TextView) findViewById(R.id.tvCountryCode);
        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etPhoneNumber.requestFocus();
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        btnNext = (Button) findViewById(R.id.btnNext);

        etPhoneNumber.addTextChangedListener(new PhoneNumberTextWatcher(etPhoneNumber, tvErrorMsg, btnNext));

        btnNext.setOnClickListener(this);
        backImageView.setOnClickListener(view -> onBackPressed());
        // Prefilling happens after the watcher is attached, so the passed-in number goes through
        // the watcher just like typed text.
        setPhoneNumberText(phoneNumber);
        setScreenHeaderTitle(getString(R.string.str_phone_number));
        // Without a country from the intent, the country code label keeps its layout text, and
        // getCountryCode returns that text.
        if (selectedCountry != null) {
            setCountryCodeText(selectedCountry.countryCode);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnNext) {
            // mobile is saved before validation so that navigationOnOptVerification and getMobile
            // later use exactly the value the presenter checked.
            mobile = JUtils.getContactNumberFromString(etPhoneNumber.getText().toString());
            mPhoneNumberPresenterImpl.performPhoneNumberValidation(mobile);
        }
    }

    @Override
    public void setScreenHeaderTitle(String header) {
        txtViewScreenTitle.setText(header);
    }

    @Override
    public void setCountryCodeText(String text) {
        tvCountryCode.setText(text);
    }

    @Override
    public void setPhoneNumberText(String text) {
        etPhoneNumber.setText(text);
    }

    @Override
    public void onEmptyPhoneNumber() {

    }

    @Override
    public void onInValidPhoneNumber() {
        // Only the message text is set here; the label's visibility is left unchanged.
        tvErrorMsg.setText(getResources().getString(R.string.phone_number_invalid));
    }

    @Override
    public void navigationOnOptVerification() {
        Bundle aBundle = new Bundle();
        aBundle.putSerializable("SELECTED_COUNTRY", selectedCountry);
        // SELECTED_COUNTRY and PHONE must match the keys that OtpVerificationActivity reads in
        // getBundleData.
        aBundle.putString("PHONE", mobile);
        navigateTo("OTPVERIFICATIONSCREEN", aBundle, false, false, false, this);
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public Country getSelectedCountry() {
        return selectedCountry;
    }

    @Override
    public String getCountryCode() {
        return tvCountryCode.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        // Returns the raw field text with any formatting, unlike getMobile, which returns the
        // value extracted when Next was tapped.
        return etPhoneNumber.getText().toString();
    }
}
