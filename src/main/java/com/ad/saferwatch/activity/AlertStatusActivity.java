/*
 * Lets the user pick one of eight alert statuses, coded 1 to 8, and returns the chosen code to the
 * screen that started this one. onCreate first looks up the views, then attaches the click
 * listeners, and then reads the "STATUS" extra, in that order, because highlighting the incoming
 * status needs the view fields to be set. Selection is shown by restyling all eight options so
 * that only the chosen one stands out. Tapping an option updates the status field and the
 * highlight. Tapping the right header text returns the status as a "STATUS" extra with RESULT_OK,
 * and tapping the left text goes back through onBackPressed.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class AlertStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The currently selected code. It keeps this default of 1 only when the intent carries no
     * extras at all.
     */
    private int status = 1;
    private TextView txtScreenTitle;
    private TextView activeTxt, evacuateTxt, lockdownTxt, lookoutTxt, underInvestigationTxt,
            resolvedTxt, testingTxt, safeandallclearTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_status);
        TypefaceHelper.typeface(this);
        initView();
        setClickEvents();
        // Must come after initView, because changeStatus dereferences all eight view fields that
        // initView assigns.
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void setClickEvents() {
        activeTxt.setOnClickListener(this);
        evacuateTxt.setOnClickListener(this);
        lockdownTxt.setOnClickListener(this);
        lookoutTxt.setOnClickListener(this);
        underInvestigationTxt.setOnClickListener(this);
        resolvedTxt.setOnClickListener(this);
        testingTxt.setOnClickListener(this);
        safeandallclearTxt.setOnClickListener(this);
    }

    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is missing. So extras without "STATUS" replace
            // the default 1 with 0, which matches no case below. The screen then opens with no
            // option highlighted, and 0 is returned if the user confirms without picking anything.
            status = extras.getInt("STATUS");
        }
        // Maps the code to its view. For example, STATUS 3 highlights lockdownTxt. Any code
        // outside 1 to 8 still stays in status but highlights nothing.
        switch (status) {
            case 1:
                changeStatus(activeTxt);
                break;
            case 2:
                changeStatus(evacuateTxt);
                break;
            case 3:
                changeStatus(lockdownTxt);
                break;
            case 4:
                changeStatus(lookoutTxt);
                break;
            case 5:
                changeStatus(underInvestigationTxt);
                break;
            case 6:
                changeStatus(resolvedTxt);
                break;
            case 7:
                changeStatus(testingTxt);
                break;
            case 8:
                changeStatus(safeandallclearTxt);
                break;
        }
    }

    private void initView() {
        activeTxt = (TextView) findViewById(R.id.activeTxt);
        evacuateTxt = (TextView) findViewById(R.id.evacuateTxt);
        lockdownTxt = (TextView) findViewById(R.id.lockdownTxt);
        lookoutTxt = (TextView) findViewById(R.id.lookoutTxt);
        underInvestigationTxt = (TextView) findViewById(R.id.underInvestigationTxt);
        resolvedTxt = (TextView) findViewById(R.id.resolvedTxt);
        testingTxt = (TextView) findViewById(R.id.testingTxt);
        safeandallclearTxt = (TextView) findViewById(R.id.safeandallclearTxt);
        txtScreenTitle = (TextView) findViewById(R.id.centerTxtVw);
        ((TextView) findViewById(R.id.leftTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        findViewById(R.id.rightTxtVw).setOnClickListener(this);
        txtScreenTitle.setText(getResources().getString(R.string.tv_toolbar_report_status));
    }

    /**
     * Resets all eight options to the unselected text color and border before highlighting the
     * given one. This way the previous highlight is cleared whichever option it was on, and
     * exactly one of the eight views ends up highlighted.
     */
    private void changeStatus(TextView txtView) {
        activeTxt.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        activeTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));

        evacuateTxt.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        evacuateTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));

        lockdownTxt.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        lockdownTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));

        lookoutTxt.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        lookoutTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));

        underInvestigationTxt.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        underInvestigationTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));

        resolvedTxt.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        resolvedTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));

        testingTxt.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        testingTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));

        safeandallclearTxt.setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        safeandallclearTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_rounded_border_light_grey_new));

        // Runs after the reset so that it overrides the unselected style just applied to this same
        // view.
        txtView.setTextColor(ContextCompat.getColor(this, R.color.white));
        txtView.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_rounded_border_fill));
    }

    @Override
    public void onClick(View v) {
        // Each option sets the same code that getBundleData maps back to that view. A code
        // returned from here therefore reopens with the same option highlighted.
        switch (v.getId()) {
            case R.id.activeTxt:
                status = 1;
                changeStatus(activeTxt);
                break;
            case R.id.evacuateTxt:
                status = 2;
                changeStatus(evacuateTxt);
                break;
            case R.id.lockdownTxt:
                status = 3;

                changeStatus(lockdownTxt);
                break;
            case R.id.lookoutTxt:
                status = 4;
                changeStatus(lookoutTxt);
                break;
            case R.id.underInvestigationTxt:
                status = 5;
                changeStatus(underInvestigationTxt);
                break;
            case R.id.resolvedTxt:
                status = 6;
                changeStatus(resolvedTxt);
                break;
            case R.id.testingTxt:
                status = 7;
                changeStatus(testingTxt);
                break;
            case R.id.safeandallclearTxt:
                status = 8;
                changeStatus(safeandallclearTxt);
                break;
            case R.id.leftTxtVw:
                onBackPressed();
                break;
            // Returns whatever status currently holds. That is the incoming value if no option was
            // tapped.
            case R.id.rightTxtVw:
                Intent intent = new Intent();
                intent.putExtra("STATUS", status);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
