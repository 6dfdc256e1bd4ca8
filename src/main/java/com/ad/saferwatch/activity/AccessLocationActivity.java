/*
 * Shows the location-access step of a setup flow and moves on to the notification-permission
 * screen whatever the location outcome is. onCreate builds the presenter and sets the header
 * title. initView wires the Continue button to startLocationMonitoring, inherited from
 * BaseActivity. Its results come back through the overridden locationPermissionAllow,
 * locationPermissionDeny and gpsServiceDisable callbacks. Each of those three ends in
 * navigateOnNotificationPermissionScreen, which records the next step in shared preferences before
 * navigating.
 */
package com.ad.saferwatch.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.AccessLocationPermissionContract;
import com.ad.saferwatch.presenter.AccessLocationPermissionPresenterImpl;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class AccessLocationActivity extends BaseActivity implements AccessLocationPermissionContract.AccessLocationPermissionView {

    private String TAG = "AccessLocationActivity";
    private Button btnContinue;
    private AccessLocationPermissionPresenterImpl mAccessLocationPermissionPresenterImpl;
    private TextView mTxtLabelLocationAlwaysAllow, txtScreenTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_permission);
        TypefaceHelper.typeface(AccessLocationActivity.this);
        mAccessLocationPermissionPresenterImpl = new AccessLocationPermissionPresenterImpl(this, this);

        // txtScreenTitle is assigned only in initView, so initView must already have run by this
        // point or setText throws a NullPointerException.
        setScreenTitle(getString(R.string.str_access_permission));
    }

    @Override
    protected void userLocationUpdated() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the app-wide current context on every resume, so code reading App.CurrentContext
        // gets this screen again after returning from another activity.
        App.CurrentContext = AccessLocationActivity.this;
    }

    @Override
    public void initView() {
        mTxtLabelLocationAlwaysAllow = (TextView) findViewById(R.id.txt_label_location_always_allow);
        btnContinue = (Button) findViewById(R.id.btn_continue_always_allow);

        ImageView imgBack = (ImageView) findViewById(R.id.commomBackImgVw);
        txtScreenTitle = (TextView) findViewById(R.id.commomHeaderTxt);
        // The back arrow is hidden, so the click listener set below only takes effect if its
        // visibility is changed elsewhere.
        imgBack.setVisibility(View.GONE);

        imgBack.setOnClickListener(v -> onBackPressed());

        btnContinue.setOnClickListener(v -> startLocationMonitoring());
    }


    @Override
    public void setScreenTitle(String strScreenTitle) {
        txtScreenTitle.setText(strScreenTitle);
    }

    @Override
    public void navigateOnNotificationPermissionScreen() {
        // The same screen name is stored and passed to navigateTo, so the saved preference and the
        // actual destination agree.
        SharedPrefUtility.getInstance(AccessLocationActivity.this).putPreferenceValue("NAVIGATION_SCREEN_NAME", "NOTIFIATIONPERMISSIONSCREEN");
        navigateTo("NOTIFIATIONPERMISSIONSCREEN", null, false, false, true, AccessLocationActivity.this);
    }

    @Override
    protected void locationPermissionAllow() {
        super.locationPermissionAllow();
        navigateOnNotificationPermissionScreen();
    }

    @Override
    protected void locationPermissionDeny() {
        // Unlike the allow and GPS-disabled callbacks, this one skips the superclass handler, yet
        // a denial still advances the flow to the notification screen.
        navigateOnNotificationPermissionScreen();
    }

    @Override
    protected void gpsServiceDisable() {
        super.gpsServiceDisable();
        navigateOnNotificationPermissionScreen();
    }

    private void setSpannableTextToLabel() {
        String boldText = getResources().getString(R.string.str_location_access_label_bold);
        String normalText = getResources().getString(R.string.str_location_access_label_normal);

        SpannableString spannableString = new SpannableString(normalText + " " + boldText);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), normalText.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtLabelLocationAlwaysAllow.setText(spannableString);
    }
}
