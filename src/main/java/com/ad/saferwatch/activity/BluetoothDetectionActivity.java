/*
 * Gates the physical panic button flow on Bluetooth. On resume and on the next button it checks
 * the default adapter. It routes to a manage screen when a button is already connected, or to the
 * connection screen otherwise, and alerts when the device has no Bluetooth. When Bluetooth exists
 * but is off, only the next button reacts, offering a dialog whose positive answer opens the
 * system Bluetooth settings. Coming back from settings runs onResume again, which repeats the
 * check.
 */
package com.ad.saferwatch.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.models.DialogModel;

public class BluetoothDetectionActivity extends BaseActivity implements View.OnClickListener {


    private TextView txtScreenTitle;

    /**
     * Request code sent with the Bluetooth settings intent; onActivityResult only forwards to
     * super, so the check after returning from settings comes from onResume.
     */
    private int BLUETOOTH_ON_REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_detection);
        initView();
        setScreenTitle(getString(R.string.str_saferwatch_button).toUpperCase());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the app-wide current context each time it comes to the
        // foreground.
        App.CurrentContext = this;
        // The adapter is null on hardware without Bluetooth; when it exists but is disabled this
        // branch does nothing, and the user stays on the screen until they tap next.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null)
            showAlertDialog("Alert!", "Device does not support Bluetooth", "OK", false, null);
        else if (mBluetoothAdapter.isEnabled()) {
            if (hasAnyButtonConnected())
                navigateTo("MANAGE_PHYSICAL_PANIC_BUTTON", null, false, true, false, this);
            else
                navigateTo("PHYSICAL_PANIC_CONNECTION_SCREEN", new Bundle(), false, true, false, this);
        }
    }


    private void initView() {
        // The header is shared: both side text slots are hidden, and the left icon is shown and
        // wired as back in onClick.
        txtScreenTitle = (TextView) findViewById(R.id.centerTxtVw);

        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);

        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        findViewById(R.id.llBtnNext).setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
    }


    public void setScreenTitle(String text) {
        txtScreenTitle.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPositiveAlertDialogRespond(String message, DialogModel payload) {
        super.onPositiveAlertDialogRespond(message, payload);
        // Dialogs are told apart by their message text, so this must stay the same string resource
        // that checkBluetoothAndNavigate shows for the disabled case; any other positive answer
        // only reaches the base handler.
        if (message.equals(getResources().getString(R.string.str_bluetooth_alert_msg))) {
            Intent bluetoothIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivityForResult(bluetoothIntent, BLUETOOTH_ON_REQUEST_CODE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBtnNext: {
                checkBluetoothAndNavigate();
            }
            break;
            case R.id.leftIconImgVw: {
                onBackPressed();
            }
            break;
        }
    }

    /**
     * Same routing as onResume, plus the disabled case, which shows a two-button dialog whose
     * positive answer is handled in onPositiveAlertDialogRespond.
     */
    private void checkBluetoothAndNavigate() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null)
            showAlertDialog("Alert!", "Device does not support Bluetooth", "OK", false, null);
        else if (mBluetoothAdapter.isEnabled()) {
            if (hasAnyButtonConnected())
                navigateTo("MANAGE_PHYSICAL_PANIC_BUTTON", null, false, true, false, this);
            else
                navigateTo("PHYSICAL_PANIC_CONNECTION_SCREEN", new Bundle(), false, true, false, this);
        } else {
            showAlertDialog("", getResources().getString(R.string.str_bluetooth_alert_msg),
                    getResources().getString(R.string.str_setting), getResources().getString(R.string.btn_no), true, null);
        }
    }
}
