/*
 * Lets the user choose email or phone password reset. The work is delegated to a presenter that
 * receives this activity both as context and as its view. The presenter drives the view contract
 * methods for binding views, setting the title and finishing.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.ResetPasswordContract;
import com.ad.saferwatch.presenter.ResetPasswordPresenterImpl;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.ResetPasswordView, View.OnClickListener {

    private TextView txtScreenTitle;
    private String resetType = "";
    private ResetPasswordPresenterImpl mResetPasswordPresenterImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // The views are not bound here; initView is part of the view contract implemented for the
        // presenter.
        mResetPasswordPresenterImpl = new ResetPasswordPresenterImpl(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void initView() {
        txtScreenTitle = findViewById(R.id.commonHeaderTxtVw);
        findViewById(R.id.emailResetLinLay).setOnClickListener(this);
        findViewById(R.id.phoneResetLinLay).setOnClickListener(this);
        findViewById(R.id.commomBackIconImgVw).setOnClickListener(this);
    }

    @Override
    public void setScreenTitle(String mScreenTitle) {
        txtScreenTitle.setText(mScreenTitle);
    }

    @Override
    public void finishActivity() {
        // Finishing goes through normal back handling.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commomBackIconImgVw:
                onBackPressed();
                break;
            case R.id.emailResetLinLay:
                // An email tap asks the presenter to reset on the server right away. A phone tap
                // only opens a confirmation dialog through the presenter and leaves resetType
                // unchanged.
                resetType = "email";
                mResetPasswordPresenterImpl.resetPasswordOnServer("email");
                break;
            case R.id.phoneResetLinLay:
                mResetPasswordPresenterImpl.showAlertDialog(getResources().getString(R.string.tv_security_email_dialog), getResources().getString(R.string.tv_security_msg_phone), getResources().getString(R.string.tv_continue), getResources().getString(R.string.tv_cancel), true, null);
                break;
        }
    }
}
