/*
 * Shows an on/off switch for a geofence alert flag and sends the chosen value back to the screen
 * that started this one. The starting value comes from the boolean "CONTENT" extra, which is false
 * when absent. Each time the switch changes, the flag is updated and the header's right text is
 * recolored to match. Tapping that right text returns the flag in a "CONTENT" extra with
 * RESULT_OK, and tapping the left text goes back through onBackPressed.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;

public class AlertRadiusToggleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The value that gets returned. It starts from the intent extra and is updated by every switch
     * change.
     */
    boolean isGeofenceAlert;
    ToggleButton swAlerts;
    TextView rightTxtVw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_radius_toggle);
        isGeofenceAlert = getIntent().getBooleanExtra("CONTENT", false);

        initHeader();
        // Must run after initHeader, because iniView recolors rightTxtVw and that field is only
        // assigned in initHeader.
        iniView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initHeader() {
        ((TextView) findViewById(R.id.leftTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.tv_toolbar_alertradius));
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        rightTxtVw = findViewById(R.id.rightTxtVw);
        rightTxtVw.setOnClickListener(this);

    }

    private void iniView() {
        swAlerts = findViewById(R.id.swAlerts);
        // The checked state is set before the listener is attached, so the listener does not run
        // for it. That is why the initial color is applied here directly.
        if (isGeofenceAlert) {
            swAlerts.setChecked(true);
            rightTxtVw.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            swAlerts.setChecked(false);
            rightTxtVw.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
        }

        swAlerts.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                isGeofenceAlert = true;
                rightTxtVw.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                isGeofenceAlert = false;
                rightTxtVw.setTextColor(ContextCompat.getColor(this, R.color.color_4A4A4A));
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;
            // This is the only path that puts the flag into a result. The flag holds the latest
            // switch position, or the incoming value if the switch was never touched.
            case R.id.rightTxtVw:
                Intent intent = new Intent();
                intent.putExtra("CONTENT", isGeofenceAlert);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
