/*
 * A menu screen. The emergency and non-emergency rows open their settings screens through
 * navigateTo keys, and the left icon goes back. All three clicks go through the single onClick
 * handler.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class SettingNotificationsActivity extends BaseActivity implements View.OnClickListener {

    public SettingNotificationsActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notifications);
        TypefaceHelper.typeface(this);
        // Runs after setContentView because findViewById needs the inflated layout.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores this activity in App's static field each time it comes to the foreground.
        App.CurrentContext = this;
    }

    /**
     * <p>Initialize all views and add click listeners to them</p>
     */
    private void initView() {
        findViewById(R.id.emergencyServicesSettingRelLayout).setOnClickListener(this);
        findViewById(R.id.nonEmergencyServicesSettingRelLayout).setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.tv_toolbar_notification));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. Any other id does nothing.
        switch (view.getId()) {
            case R.id.leftIconImgVw:
                onBackPressed();
                break;
            case R.id.nonEmergencyServicesSettingRelLayout:
                // No bundle is passed; the target screen is chosen only by the key string.
                navigateTo("NONEMERGENCYNOTIFICATION", null, false, false, false, this);
                break;
            case R.id.emergencyServicesSettingRelLayout:
                navigateTo("EMERGENCYNOTIFICATION", null, false, false, false, this);
                break;
        }
    }
}
