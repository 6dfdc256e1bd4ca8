/*
 * Shows two buttons and hands the chosen one to BaseActivity.navigateTo, passing a screen name.
 * The activity keeps no state of its own. Its only other work is to register itself as
 * App.CurrentContext each time it comes to the front.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * First screen of a signed-out user: sign up or log in. navigateTo stores the chosen screen as
 * CURRENT_SELECTED_SCREEN, which SplashActivity reads to send a Clever sign-in redirect back to
 * the same screen. This screen stays below the chosen one, so back returns here.
 */
public class SignUpLoginTypeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_login_type);
        TypefaceHelper.typeface(this);
        findViewById(R.id.btnSignUp).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on create, so App.CurrentContext points at this
        // screen again when the user comes back to it, for example by pressing back from the login
        // screen.
        App.CurrentContext = this;
    }

    @Override
    public void onClick(View view) {
        // A click from any view other than the two registered buttons matches neither case and
        // does nothing.
        switch (view.getId()) {
            case R.id.btnSignUp:
                navigateTo("SIGNUPSCREEN", null, false, false, false, this);
                break;
            case R.id.btnLogin:
                navigateTo("LOGINSCREEN", null, false, false, false, this);
                break;
        }
    }
}
