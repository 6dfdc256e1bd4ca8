/*
 * Shows the notification-access step of the setup flow and, once the user continues, advances to
 * the join-locations screen. onCreate builds the presenter, loads the stored user into the
 * inherited jUser field and styles the header. initView binds the views, builds the styled labels
 * and routes Continue to a presenter dialog. navigateOnJoinLocationsScreen then changes the
 * profile status on jUser and saves it. It also records the next screen in shared preferences and
 * navigates with a bundle naming this screen as the origin.
 */
package com.ad.saferwatch.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.AccessNotificationContract;
import com.ad.saferwatch.presenter.AccessNotificationPresenterImpl;
import com.ad.saferwatch.utils.SharedPrefUtility;

public class AccessNotificationActivity extends BaseActivity implements AccessNotificationContract.AccessNotificationView {

    private AccessNotificationPresenterImpl mAccessNotificationPresenterImpl;
    private TextView mTxtLabelNotificationAllow, txtScreenTitle, example_saferwatch_alert;
    private Button btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_notification);

        mAccessNotificationPresenterImpl = new AccessNotificationPresenterImpl(this, this);
        // jUser must be loaded here because navigateOnJoinLocationsScreen writes to it later
        // without reloading it.
        jUser = mAccessNotificationPresenterImpl.getUserPref();

        // Both header calls need txtScreenTitle, which only initView assigns, so initView has to
        // have run before them.
        setScreenTitle(getString(R.string.str_access_permission));
        setScreenTitleColor(ContextCompat.getColor(AccessNotificationActivity.this, R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = AccessNotificationActivity.this;
    }

    private void setSpannableTextToLabel() {
        String boldText = getResources().getString(R.string.str_notification_access_label_bold);
        String normalText = getResources().getString(R.string.str_notification_access_label_normal);

        SpannableString spannableString = new SpannableString(normalText + " " + boldText);
        // The bold span starts at normalText.length(), the index of the joining space, so it
        // covers that space and the whole bold string; with a 10-character normal text and a
        // 6-character bold text the total length is 17 and the span runs from 10 up to 17,
        // exclusive. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unstyled.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), normalText.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtLabelNotificationAllow.setText(spannableString);
        SpannableString content = new SpannableString(getResources().getString(R.string.example_saferwatch_alert));
        // Underlines the entire example text from index 0 to its length, passing 0 as the flags
        // instead of a named span mode.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        example_saferwatch_alert.setText(content);

    }


    @Override
    public void initView() {

        btnContinue = (Button) findViewById(R.id.btn_continue_notification_allow);
        mTxtLabelNotificationAllow = (TextView) findViewById(R.id.txt_label_notification_always_allow);
        example_saferwatch_alert = (TextView) findViewById(R.id.example_saferwatch_alert);

        ImageView imgBack = (ImageView) findViewById(R.id.commomBackImgVw);
        txtScreenTitle = (TextView) findViewById(R.id.commomHeaderTxt);
        imgBack.setColorFilter(Color.parseColor("#FFFFFF"));
        imgBack.setOnClickListener(v -> onBackPressed());
        imgBack.setVisibility(View.GONE);
        // Must come after the findViewById calls above because it writes into
        // mTxtLabelNotificationAllow and example_saferwatch_alert.
        setSpannableTextToLabel();
        btnContinue.setOnClickListener(v -> mAccessNotificationPresenterImpl.showAlertDialog(
                getResources().getString(R.string.access_notification_title), getResources().getString(R.string.access_notification_msg),
                "Allow", "Don’t Allow", true, null)

        );
    }

    @Override
    public void setScreenTitleColor(int strScreenTitleColor) {
        txtScreenTitle.setTextColor(strScreenTitleColor);
    }

    @Override
    public void setScreenTitle(String strScreenTitle) {
        txtScreenTitle.setText(strScreenTitle);
    }

    @Override
    public void navigateOnJoinLocationsScreen() {
        // The profile status is changed on the in-memory jUser and persisted with save before the
        // preference is written or any navigation happens.
        jUser.userProfile.userDetail.profileStatus = 2;
        jUser.save(this, jUser);
        SharedPrefUtility.getInstance(AccessNotificationActivity.this).putPreferenceValue("NAVIGATION_SCREEN_NAME", "JOINPUBLICLOCATIONSCREEN");
        Bundle mBundle = new Bundle();
        mBundle.putString("COMINGFROM", "NOTIFIATIONPERMISSIONSCREEN");
        navigateTo("JOINPUBLICLOCATIONSCREEN", mBundle, false, false, true, this);
    }
}
