/*
 * Shows a network error notice for a named location and returns RESULT_OK to its caller when
 * dismissed. onCreate sets the orientation, binds the views, and reads LOCATION_NAME and the EXTRA
 * flag. It then shows the composed message only when that flag is true; otherwise the message view
 * is left unchanged.
 */
package com.ad.saferwatch.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;

public class NetworkErrorActivity extends BaseActivity {

    private TextView txtMessage;
    private String locationName;
    private boolean shouldShowCustomMessage;
    private ImageView blureImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);
        // Orientation is left unspecified on API level 26 only; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        intView();
        getBundleData();
        setBlureImageOnView();
        // The message is joined with spaces as part one, the location, part two. With no extras
        // locationName is null and appears as "null", but the flag is then false, so the message
        // is not shown.
        String errorMessage = getResources().getString(R.string.str_emg_network_error_one) + " " +
                locationName + " " + getResources().getString(R.string.str_emg_network_error_two);

        if (shouldShowCustomMessage) {
            setMessageText(errorMessage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    //Method for initialize the view
    private void intView() {
        txtMessage = findViewById(R.id.txtMessage);
        findViewById(R.id.btnOk).setOnClickListener(view -> onBackPressed());
        blureImage = findViewById(R.id.blure_image);
    }

    //Method for setting message text view
    private void setMessageText(String errorMessage) {
        txtMessage.setText(errorMessage);
    }

    //Method for getting data from extras
    private void getBundleData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            locationName = getIntent().getExtras().getString("LOCATION_NAME");
            shouldShowCustomMessage = getIntent().getExtras().getBoolean("EXTRA");
        }
    }

    private void setBlureImageOnView() {
    }

    @Override
    public void onBackPressed() {
        // Setting RESULT_OK before finishing means the caller gets OK whether the user taps the OK
        // button, which routes here, or presses back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
