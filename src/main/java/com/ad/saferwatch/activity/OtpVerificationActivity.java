/*
 * Drives the confirmation-code step of phone sign-up. It reads the country and phone number passed
 * in the launching intent, re-validates the typed code through the presenter on every edit, and on
 * a valid code sends the code and phone number to the verification call. The header line is built
 * as a spannable with two tappable ranges. One asks the presenter to resend the code for the same
 * country and number, and the other opens an email chooser addressed to support. Presenter
 * callbacks either move on to the PIN screen or show a status-code message under the input.
 */
package com.ad.saferwatch.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.OtpVerificationContract;
import com.ad.saferwatch.presenter.OtpVerificationPresenterImpl;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.Country;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.webservice.StatusCodeManager;

import java.util.Objects;

public class OtpVerificationActivity extends BaseActivity implements OtpVerificationContract.OtpVerificationView {

    private String TAG = "dOtpVerificationActivity";
    private EditText pinEdt;
    private TextView otpTagLineTxt;
    private OtpVerificationPresenterImpl mOtpVerificationPresenterImpl;
    private TextView txtScreenTitle, tvErrorMsg;
    private String enteredPhoneNumber;
    private Country selectedCountry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification1);
        mOtpVerificationPresenterImpl = new OtpVerificationPresenterImpl(this, this);
        // setHeaderText writes into otpTagLineTxt, so it relies on initView having bound that view
        // before this line runs.
        setHeaderText(getResources().getString(R.string.tv_otp_verification_text_first));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.CurrentContext is a shared static that each of these activities overwrites on
        // resume, so it holds whichever one resumed last.
        App.CurrentContext = this;
    }

    private void initTextWatcher() {

        pinEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including single keystrokes and pastes, so validation
                // sees the trimmed full text each time, not only a finished code.
                mOtpVerificationPresenterImpl.validateOTP(pinEdt.getText().toString().trim());
            }
        });

    }

    public void showSoftKeyboard(EditText view) {
        // A null view is ignored, but the input service itself is required, so a missing service
        // makes requireNonNull throw NullPointerException.
        if (view == null) return;

        ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE)))
                .showSoftInput(view, 0);
    }

    @Override
    public void getBundleData() {
        // Without an intent or extras, both fields stay null, and a resend request then carries no
        // country and a null phone number.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                selectedCountry = (Country) bundle.getSerializable("SELECTED_COUNTRY");
                enteredPhoneNumber = bundle.getString("PHONE");

            }
        }
    }


    @Override
    public void initView() {
        pinEdt = (EditText) findViewById(R.id.pinEdt);
        otpTagLineTxt = (TextView) findViewById(R.id.otpTagLineTxt);
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        txtScreenTitle = (TextView) findViewById(R.id.commomHeaderTxt);
        ImageView backImgVw = (ImageView) findViewById(R.id.commomBackImgVw);
        backImgVw.setOnClickListener(e -> {
            onBackPressed();
        });
        setScreenTitle(getString(R.string.str_confirmation_code));
        pinEdt.requestFocus();
        // The watcher is attached last, after pinEdt is bound; attaching it earlier would
        // dereference a null field.
        initTextWatcher();
    }


    @Override
    public void setScreenTitle(String aScreenTitle) {
        txtScreenTitle.setText(aScreenTitle);
    }

    @Override
    public void setHeaderText(String aText) {
        // The support suffix is appended after the localized text, so its position depends only on
        // the length of aText, unlike the resend link below.
        String support = " or email Support@helpdesk.example";
        String text = aText + support;
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the support link does nothing when no user detail is loaded; otherwise
                // the user's email and phone fill the message body.
                UserDetail userDetail = jUser.userProfile.userDetail;
                if (userDetail != null) {
                    emailSupportTeam(userDetail.getEmailId(), userDetail.getPhoneNumber());
                }
            }
        };

        ClickableSpan otpResendClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PostRequestModel postRequestModel = new PostRequestModel();
                // Country fields are filled only when a country came in with the intent, while the
                // phone number is sent exactly as received.
                if (selectedCountry != null) {
                    postRequestModel.country_code = selectedCountry.countryCode;
                    postRequestModel.country_name = selectedCountry.countryName;
                }
                postRequestModel.phone_number = enteredPhoneNumber;
                mOtpVerificationPresenterImpl.callReSendOtpApi(postRequestModel);
            }
        };

        // These are character offsets of the resend link inside the localized header string. The
        // English values are defaults that each language below overrides, so changing a
        // translation means updating its pair here.
        int startOtpResend = 74;
        int endOtpResend = 92;
        // the support link starts after " or email "
        int supportStart = aText.length() + 10;
        // Worked example: a 50-character aText gives an 84-character text, so the support span
        // covers 60 to 84, which is just the address.
        int supportEnd = text.length();
        switch (LocaleHelper.getLanguage(OtpVerificationActivity.this)) {
            case "es":
                startOtpResend = 72;
                endOtpResend = 98;
                break;
            case "ht":
                startOtpResend = 70;
                endOtpResend = 93;
                break;
            case "pt":
                startOtpResend = 89;
                endOtpResend = 113;
                break;
            case "zh":
                startOtpResend = 26;
                endOtpResend = 36;
                break;
            case "en":
            default:
                break;

        }
        // Offsets beyond the text length make setSpan throw, so each language's pair must stay
        // inside that language's header string.
        spannableString.setSpan(otpResendClickableSpan, startOtpResend, endOtpResend, 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), startOtpResend, endOtpResend, 0);
        spannableString.setSpan(new UnderlineSpan(), startOtpResend, endOtpResend, 0);
        spannableString.setSpan(clickableSpan, supportStart, supportEnd, 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), supportStart, supportEnd, 0);
        spannableString.setSpan(new UnderlineSpan(), supportStart, supportEnd, 0);

        // LinkMovementMethod routes taps to the ClickableSpans; without it the links render but
        // never fire.
        otpTagLineTxt.setMovementMethod(LinkMovementMethod.getInstance());
        otpTagLineTxt.setText(spannableString, TextView.BufferType.SPANNABLE);
        otpTagLineTxt.setSelected(true);
    }


    @Override
    public void navigateOnPinNumberScreen() {
        navigateTo("PINNUMBERSCREEN", null, false, false, true, this);
    }

    @Override
    public void onOtpVerificationFailed(int aErrorCode) {
        showSoftKeyboard(pinEdt);
        tvErrorMsg.setVisibility(View.VISIBLE);
        // The message comes from StatusCodeManager, keyed by the error code the presenter reports.
        tvErrorMsg.setText(StatusCodeManager.getMessageUsingStatusCode(this, aErrorCode));
        ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE))).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onOtpValidationSuccess(String aEnteredCode) {
        PostRequestModel postRequestModel = new PostRequestModel();
        // The verification request carries only the code and the phone number, without the country
        // fields that the resend request adds.
        postRequestModel.confirmation_code = aEnteredCode;
        postRequestModel.phone_number = enteredPhoneNumber;
        mOtpVerificationPresenterImpl.callCodeVerificationApi(postRequestModel);
    }


    public void emailSupportTeam(String userEmailId, String phoneNumber) {
        // ACTION_SEND with text/plain, shown through a chooser, lets any app that handles
        // plain-text sharing receive the message, not only mail apps.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"Support@helpdesk.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Issue Verifying Mobile Phone Number");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I’m in the process of setting up my account and I’m trying to confirm my mobile phone number: "
                + phoneNumber + " but I have not received a confirmation code via text message." + "\n"
                + "Please help me verify my phone number in order to create a SaferWatch account. My email I’m signing up with is: " + userEmailId);
        try {
            startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));

        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, a toast is shown instead of the activity
            // crashing.
            showLongToast("No email clients installed.");
        }
    }
}
