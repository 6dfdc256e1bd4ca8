/*
 * Collects an email address for a password reset. Each edit hides the error text and restyles the
 * send button. A tap on send trims the address and passes it to the presenter's check, and the
 * reset API is called only when that check passes. The view methods show the empty or invalid
 * message, clear it for a valid address, show the confirmation dialog, and close the screen once
 * the link has been sent.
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
import com.ad.saferwatch.contract.ForgotPasswordContract;
import com.ad.saferwatch.presenter.ForgotPasswordPresenterImpl;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordContract.ForgotPasswordView, View.OnClickListener {

    private String TAG = ForgotPasswordActivity.class.getSimpleName();

    private TextView commomHeaderTxt;
    private TextView tvErrorMsg;
    private Button btnSend;
    private EditText etEmail;
    private ForgotPasswordPresenterImpl mForgotPasswordPresenterImpl;
    /**
     * Built when the field is initialised, but its callbacks fire only on text changes, which can
     * happen only after initView has bound tvErrorMsg and added this watcher.
     */
    private TextWatcher emailNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any edit dismisses an earlier validation message at once, before afterTextChanged
            // restyles the button.
            tvErrorMsg.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            enableSendButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mForgotPasswordPresenterImpl = new ForgotPasswordPresenterImpl(this, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void initView() {
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        etEmail = (EditText) findViewById(R.id.etEmail);
        btnSend = (Button) findViewById(R.id.btnSend);
        ImageView backImg = (ImageView) findViewById(R.id.commomBackImgVw);
        commomHeaderTxt = (TextView) findViewById(R.id.commomHeaderTxt);
        btnSend.setOnClickListener(this);
        backImg.setOnClickListener(this);

        etEmail.addTextChangedListener(emailNameTextWatcher);
    }

    @Override
    public void setScreenHeaderTitle() {
        commomHeaderTxt.setText(getResources().getString(R.string.forgot_password));
    }

    @Override
    public void onSuccessPasswordLinkSend() {
        // Finishing on success returns the user to the screen that opened this one.
        finish();
    }


    // Styles the send button as active only when an email has been entered
    private void enableSendButton() {
        // Because of trim, whitespace alone counts as empty, so "   " leaves the button
        // unselected. Only the look changes: the button still receives clicks in both styles, and
        // this method sets the style only after an edit.
        boolean isFormValid = !TextUtils.isEmpty(etEmail.getText().toString().trim());


        if (!isFormValid) {
            btnSend.setTextColor(ContextCompat.getColor(this, R.color.btn_color_unselected));
            btnSend.setBackgroundResource(R.drawable.btn_border_unselected);
        } else {
            btnSend.setTextColor(ContextCompat.getColor(this, R.color.btn_color_fill));
            btnSend.setBackgroundResource(R.drawable.btn_border_fill);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commomBackImgVw:
                onBackPressed();
                break;
            case R.id.btnSend:
                // Trimmed the same way as in enableSendButton, so the presenter sees the address
                // without surrounding spaces.
                String email = etEmail.getText().toString().trim();
                boolean hasValidEmail = mForgotPasswordPresenterImpl.hasValidEmail(email);

                // The API is called only when the presenter's check returns true; otherwise the
                // click does nothing more here.
                if (hasValidEmail) {
                    mForgotPasswordPresenterImpl.callForgotPasswordApi(email);
                }

                break;
        }
    }

    @Override
    public void onEmptyEmail() {
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(getResources().getString(R.string.tv_login_email_error));
    }

    @Override
    public void onInValidEmail() {
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(getResources().getString(R.string.tv_login_email_invalid));
    }

    @Override
    public void onValidEmail() {
        // Hides the keyboard, and clears the error text as well as hiding it, so an old message
        // cannot reappear if the view is later made visible without new text.
        hideSoftKeyboard(tvErrorMsg);
        tvErrorMsg.setVisibility(View.GONE);
        tvErrorMsg.setText("");
    }

    @Override
    public void showAlertDialog() {

        // Hands the dialog to the presenter's base view with the forgot-password title, the reset
        // message, an OK button label, true as the fourth argument and no listener.
        mForgotPasswordPresenterImpl.getBaseMvpView().showAlertDialog(getResources().getString(R.string.forgot_password)
                , getResources().getString(R.string.reset_password_message)
                , "OK"
                , true
                , null);
    }
}
