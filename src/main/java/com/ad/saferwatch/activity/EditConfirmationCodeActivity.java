/*
 * Checks the code sent to a changed phone number and returns that number to the screen that asked
 * for it. The presenter is created with this activity as its view, and the contract methods below
 * are its hooks into the screen. It keeps the number, the country code and the country name read
 * from the intent. A sixth digit starts verification, and the resend link repeats the registration
 * call. finishActivityWithResult returns the three values with RESULT_OK.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.EditConfirmationCodeContract;
import com.ad.saferwatch.presenter.EditConfirmationCodePresenterImpl;

/**
 * Code check of a changed phone number. EditPhoneNumberActivity has already asked the server to
 * send the code (PHONE, COUNTRY_CODE and the country name in EXTRA come with the intent); a
 * verified code hands the new number back to it.
 */
public class EditConfirmationCodeActivity extends BaseActivity implements EditConfirmationCodeContract.EditConfirmationCodeView {

    /**
     * Set in onCreate before any contract method runs; getBundle, the text watcher and the resend
     * link all read or write the number, code and name stored in it.
     */
    private EditConfirmationCodePresenterImpl mEditConfirmationCodePresenterImpl;
    private TextView txtScreenTitle, otpTagLineTxt;
    private EditText pinEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_confirmation_code);
        // The presenter must exist before initialiseView, because every view callback dereferences
        // this field.
        mEditConfirmationCodePresenterImpl = new EditConfirmationCodePresenterImpl(this, this);
        mEditConfirmationCodePresenterImpl.initialiseView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set on the presenter.
        if (bundle == null) return;
        mEditConfirmationCodePresenterImpl.setEnteredPhoneNumber(bundle.getString("PHONE"));
        mEditConfirmationCodePresenterImpl.setSelectedCountryCode(bundle.getString("COUNTRY_CODE"));
        mEditConfirmationCodePresenterImpl.setCountryName(bundle.getString("EXTRA"));
    }

    @Override
    public void initView() {
        txtScreenTitle = findViewById(R.id.commomHeaderTxt);
        otpTagLineTxt = findViewById(R.id.otpTagLineTxt);
        pinEdt = findViewById(R.id.pinEdt);
        findViewById(R.id.commomBackImgVw).setOnClickListener(view -> onBackPressed());
        // Focus goes to the code field so the user can start typing at once.
        pinEdt.requestFocus();
        pinEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code has six digits, as on the sign-up code screen; it is sent once complete.
                String code = s.toString().trim();
                // This fires on every edit that leaves exactly six characters after trimming. For
                // example, "12345" does nothing and "123456" sends. Deleting one digit and typing
                // it again sends the code again.
                if (code.length() == 6) {
                    mEditConfirmationCodePresenterImpl.performConfirmationCodeVerification(code,
                            mEditConfirmationCodePresenterImpl.getEnteredPhoneNumber());
                }
            }
        });
    }

    @Override
    public void setScreenHeaderTitle(String title) {
        txtScreenTitle.setText(title);
    }

    /**
     * The tag line names the number the code went to and ends with a link that sends the code
     * again through the same update call.
     */
    @Override
    public void setSpanableData() {
        // The country code and the number are joined by one space, the form shown in the message.
        String number = mEditConfirmationCodePresenterImpl.getSelectedCountryCode() + " " + mEditConfirmationCodePresenterImpl.getEnteredPhoneNumber();
        String message = getString(R.string.p9_code_sent_to, number) + " ";
        String resend = getString(R.string.p9_resend_code);
        SpannableString spannableString = new SpannableString(message + resend);
        ClickableSpan resendClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mEditConfirmationCodePresenterImpl.performPhoneRegistration(mEditConfirmationCodePresenterImpl.getSelectedCountryCode(),
                        mEditConfirmationCodePresenterImpl.getCountryName(), mEditConfirmationCodePresenterImpl.getEnteredPhoneNumber());
            }
        };
        // The spans cover only the resend text. start is the message length, which includes its
        // trailing space, and end is the full length. For example, a 30-character message followed
        // by an 11-character link gives a span from 30 to 41.
        int start = message.length();
        int end = spannableString.length();
        spannableString.setSpan(resendClickableSpan, start, end, 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), start, end, 0);
        spannableString.setSpan(new UnderlineSpan(), start, end, 0);
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        otpTagLineTxt.setMovementMethod(LinkMovementMethod.getInstance());
        otpTagLineTxt.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * The presenter passes the number, the country code and the country name, in that order. They
     * go back under the keys EditPhoneNumberActivity returns to its own caller.
     */
    @Override
    public void finishActivityWithResult(String phoneNumber, String countryCode, String countryName) {
        Intent intent = new Intent();
        // The keys are the same ones this screen reads in getBundle, so the caller gets the values
        // back in the same shape it sent them.
        intent.putExtra("PHONE", phoneNumber);
        intent.putExtra("COUNTRY_CODE", countryCode);
        intent.putExtra("EXTRA", countryName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showToastMessage(String msg) {
        showShortToast(msg);
    }
}
