/*
 * Collects a new PIN and its confirmation and hands both to UserPinPresenterImpl when Next is
 * pressed. The presenter drives focus, error visibility, field text and the move to the
 * location-permission screen through the UserPinView methods. A TextWatcher on the first field
 * hides the error once text exists, restyles Next, and moves focus to the confirmation field at
 * four characters. Only the first field is watched, so typing in the confirmation field changes
 * neither the error nor the button.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.UserPinContract;
import com.ad.saferwatch.presenter.UserPinPresenterImpl;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class PinActivity extends BaseActivity implements UserPinContract.UserPinView, View.OnClickListener {

    private String TAG = "dPinActivity";
    private EditText etPin, etRePin;
    private TextView tvErrorMsg;
    private Button btnNext;
    private UserPinPresenterImpl mUserPinPresenterImpl;
    private TextView txtScreenTitle;
    private TextWatcher pinTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typing only ever hides the error. Showing it is left to the presenter.
            if (etPin.length() != 0)
                shouldShowErrorTextView(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
            enableNextButton();
            // For example, typing "1234" moves focus to the confirmation field. Deleting one digit
            // and typing it again moves focus there once more.
            if (etPin.getText().toString().length() == 4) {
                requestRePinFocus();
                etPin.setNextFocusDownId(R.id.etRePin);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        TypefaceHelper.typeface(this);
        mUserPinPresenterImpl = new UserPinPresenterImpl(this, this);
        // etPin is only assigned in initView, so initView must have run before this call.
        requestPinFocus();
        setScreenTitle(getString(R.string.str_pin_activity_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void initView() {
        etPin = (EditText) findViewById(R.id.etPin);
        etRePin = (EditText) findViewById(R.id.etRePin);
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        btnNext = (Button) findViewById(R.id.btnNext);
        txtScreenTitle = findViewById(R.id.commomHeaderTxt);
        ImageView backImage = findViewById(R.id.commomBackImgVw);
        // The back icon gets a listener but is then hidden, so it only takes effect if the icon is
        // made visible again.
        backImage.setOnClickListener(v -> onBackPressed());
        backImage.setVisibility(View.GONE);
        etPin.addTextChangedListener(pinTextWatcher);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void setScreenTitle(final String title) {
        txtScreenTitle.setText(title);
    }

    @Override
    public void requestPinFocus() {
        etPin.requestFocus();
    }

    @Override
    public void requestRePinFocus() {
        etRePin.requestFocus();
    }

    @Override
    public void shouldShowErrorTextView(final boolean errorMessage) {
        if (errorMessage) {
            tvErrorMsg.setVisibility(View.VISIBLE);
        } else {
            tvErrorMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPinText(final String msg) {
        etPin.setText(msg);
    }

    @Override
    public void setRePinText(final String msg) {
        etRePin.setText(msg);
    }

    @Override
    public void navigateOnLocationPermissionScreen() {
        navigateTo("LOCATIONPERMISSIONSCREEN", null, false, false, true, this);
    }

    private void enableNextButton() {
        // Trimming makes whitespace-only input count as empty. For example, "  " keeps Next in the
        // unselected style.
        if (TextUtils.isEmpty(etPin.getText().toString().trim())) {
            btnNext.setTextColor(ContextCompat.getColor(this, R.color.btn_color_unselected));
            btnNext.setBackgroundResource(R.drawable.btn_border_unselected);
        } else {
            btnNext.setTextColor(ContextCompat.getColor(this, R.color.btn_color_fill));
            btnNext.setBackgroundResource(R.drawable.btn_border_fill);
        }
    }


    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // The raw text of both fields, untrimmed, goes to the presenter, which does all
                // the validation.
                final String pin = etPin.getText().toString();
                final String rePin = etRePin.getText().toString();
                mUserPinPresenterImpl.performValidationOnPin(pin, rePin);
                break;
        }
    }
}
