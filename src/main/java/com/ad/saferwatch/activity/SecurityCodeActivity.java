/*
 * Lets the user choose how to reset their security PIN, by email or by phone, and passes each
 * choice to SecurityCodePresenterImpl. The presenter is built with this activity as both context
 * and view. initView, setScreenTitle and finishActivity are view callbacks that this class never
 * calls itself, so the header views are bound only once initView is invoked.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.SecurityCodeContract;
import com.ad.saferwatch.presenter.SecurityCodePresenterImpl;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class SecurityCodeActivity extends BaseActivity implements SecurityCodeContract.SecurityCodeView,
        View.OnClickListener {
    private SecurityCodePresenterImpl mSecurityCodePresenterImpl;
    private TextView txtScreenTitle;
    /**
     * Set to email when the email option is picked; the phone option leaves it unchanged.
     */
    private String resetType="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_securitycode);
        TypefaceHelper.typeface(this);

        mSecurityCodePresenterImpl = new SecurityCodePresenterImpl(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void initView() {
        TextView txtLeftTitle = findViewById(R.id.leftTxtVw);
        TextView txtRightTitle = findViewById(R.id.rightTxtVw);
        txtScreenTitle = findViewById(R.id.centerTxtVw);

        txtRightTitle.setVisibility(View.GONE);
        txtLeftTitle.setVisibility(View.GONE);

        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);

        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.emailSecurityLinLay).setOnClickListener(this);
        findViewById(R.id.phoneSecurityLinLay).setOnClickListener(this);
    }

    @Override
    public void setScreenTitle(String strTitle) {
        txtScreenTitle.setText(strTitle);
    }

    @Override
    public void finishActivity() {
        // Finishing goes through onBackPressed, so it behaves like the back button.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.leftIconImgVw:
                onBackPressed();
                break;
            case R.id.emailSecurityLinLay:
                resetType = "email";
                // An email reset goes to the server at once, with no confirmation step.
                mSecurityCodePresenterImpl.resetPinOnServer("email");
                break;

            case R.id.phoneSecurityLinLay:

                // A phone reset first shows a dialog with continue and cancel labels; the boolean
                // and null arguments are passed as they are to the presenter, which decides what
                // follows.
                mSecurityCodePresenterImpl.showAlertDialog(getResources()
                                .getString(R.string.tv_security_email_dialog),
                        getResources().getString(R.string.tv_security_msg_phone),
                        getResources().getString(R.string.tv_continue),
                        getResources().getString(R.string.tv_cancel),
                        true,
                        null);
                break;

        }
    }
}
