/*
 * Shows an invited user the address and location their verification mail was sent for, and the
 * button asks the server whether that address is verified. A success reply replaces the stored
 * profile, clears the invited flag, saves the user and opens the configure screen.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Tells an invited user to verify the e-mail sent to EMAILADDRESS for the location LOCATIONNAME.
 * Once the server confirms the verification, the user is no longer treated as invited and goes on
 * to configuration, as login and sign-up do for a user who is not invited.
 */
public class SignUpEmailVerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The empty defaults keep the message from showing null when an extra is missing.
     */
    private String emailAddress = "";
    private String locationName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_email_verification);
        TypefaceHelper.typeface(this);
        getBundleData();
        TextView verifyEmailMsgTxt = findViewById(R.id.verifyEmailMsgTxt);
        // The address and the location fill the message's placeholders in that order.
        verifyEmailMsgTxt.setText(getString(R.string.p9_verify_email_message, emailAddress, locationName));
        findViewById(R.id.btnEmailVerified).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    /**
     * CITYNAME is passed empty by every caller and is not shown.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        // Each key is read on its own, so a missing one keeps its empty default while the other is
        // still used.
        if (bundle.getString("EMAILADDRESS") != null) emailAddress = bundle.getString("EMAILADDRESS");
        if (bundle.getString("LOCATIONNAME") != null) locationName = bundle.getString("LOCATIONNAME");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnEmailVerified) {
            // The server answers with a failure status while the e-mail is not verified yet; the
            // base class then shows its message.
            executeGetTypeWebApi("verifyinviteemail", null, true);
        }
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce responce, String apiName) {
        if (apiName.equals("verifyinviteemail")) {
            // The profile the user now has, a member of the location, goes on to configuration.
            saveGetProfileResponce(responce.jsonString);
            // Cleared and saved so the splash screen no longer sends the user back here.
            if (jUser.userProfile != null && jUser.userProfile.userDetail != null) {
                jUser.userProfile.userDetail.isInvited = false;
                jUser.save(this, jUser);
            }
            // LOGINSCREEN lets the configure screen pick the next step from the profile status.
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "LOGINSCREEN");
            navigateTo("CONFIGURESCREEN", bundle, false, false, true, this);
        }
    }
}
