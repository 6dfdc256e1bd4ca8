/*
 * Lets the user pick emergency or non-emergency as a report's notification type and returns the
 * choice. The previous choice arrives as the NOTIFICATION_TYPE extra and preselects a button.
 * Tapping a button swaps the highlighted and plain styles and stores that button's text. The right
 * header text returns the stored value under NOTIFICATION_TYPE with RESULT_OK, while the left one
 * goes back without setting a result.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;

public class NotificationTypeActivity extends BaseActivity implements View.OnClickListener {

    private TextView emergencyTxt, nonEmergencyTxt;
    /**
     * Holds the chosen label text. It starts empty, and getBundleData may replace it with the
     * incoming value, which is null when the bundle lacks that key.
     */
    private String notificationType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_type);
        // initView must run first, since getBundleData styles the buttons that it binds.
        initView();
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initView() {
        emergencyTxt = findViewById(R.id.emergencyTxt);
        nonEmergencyTxt = findViewById(R.id.nonEmergencyTxt);
        TextView headerTextView = findViewById(R.id.centerTxtVw);
        TextView leftTextView = findViewById(R.id.leftTxtVw);
        leftTextView.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        headerTextView.setText(getResources().getString(R.string.tv_toolbar_report_notification));
        headerTextView.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        findViewById(R.id.rightTxtVw).setOnClickListener(this);
        emergencyTxt.setOnClickListener(this);
        nonEmergencyTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;
            case R.id.rightTxtVw:
                // The stored text is returned even if the user tapped nothing, so an untouched
                // preselection is sent back exactly as it arrived.
                Intent intent = new Intent();
                intent.putExtra("NOTIFICATION_TYPE", notificationType);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            // Selecting one button highlights it and greys the other, so only one appears chosen.
            // The stored type is the button's visible text, so it follows the current language.
            case R.id.emergencyTxt:
                emergencyTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
                emergencyTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_rounded_border_fill));
                nonEmergencyTxt.setTextColor(ContextCompat.getColor(this, R.color.text_color));
                nonEmergencyTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
                notificationType = emergencyTxt.getText().toString();

                break;
            case R.id.nonEmergencyTxt:
                emergencyTxt.setTextColor(ContextCompat.getColor(this, R.color.text_color));
                emergencyTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
                nonEmergencyTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
                nonEmergencyTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_rounded_border_fill));

                notificationType = nonEmergencyTxt.getText().toString();

                break;
        }
    }

    public void getBundleData() {
        // Without extras nothing is preselected and the type stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        } else {
            notificationType = bundle.getString("NOTIFICATION_TYPE");
            // A value equal to the category_emergency string, ignoring case, preselects emergency;
            // any other non-empty value preselects non-emergency.
            if (notificationType != null && !TextUtils.isEmpty(notificationType)) {
                if (notificationType.equalsIgnoreCase(getResources().getString(R.string.category_emergency))) {
                    emergencyTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
                    emergencyTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_rounded_border_fill));
                    // Preselection colours the unselected button black, unlike the text_color used
                    // after a tap.
                    nonEmergencyTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
                    nonEmergencyTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
                    notificationType = bundle.getString("NOTIFICATION_TYPE");
                } else {
                    emergencyTxt.setTextColor(ContextCompat.getColor(this, R.color.black));
                    emergencyTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));
                    nonEmergencyTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
                    nonEmergencyTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_rounded_border_fill));
                    notificationType = bundle.getString("NOTIFICATION_TYPE");
                }
            }
        }
    }
}
