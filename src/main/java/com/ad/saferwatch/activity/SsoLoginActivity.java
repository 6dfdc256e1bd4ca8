/*
 * Shows the SSO login layout, loads the JUser instance into jUser, reads the COMINGFROM extra and,
 * on API 21 and above, draws a black status bar.
 */
package com.ad.saferwatch.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.utils.JUser;

public class SsoLoginActivity extends BaseActivity {

    private String comingFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_login);
        jUser = JUser.getInstance(this);

        getBundleData();
        initView();

        // setStatusBarColor exists from API 21. It takes effect only when the window draws system
        // bar backgrounds and the translucent status flag is cleared, which the two lines before
        // it arrange.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

    }

    private void getBundleData() {
        // Null when the launching intent has no COMINGFROM extra, as in the plain intent sent by
        // SocialLogin.doSsoLogin.
        comingFrom = getIntent().getStringExtra("COMINGFROM");
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initView() {

    }
}
