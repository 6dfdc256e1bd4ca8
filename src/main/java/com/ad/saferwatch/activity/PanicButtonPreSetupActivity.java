/*
 * Shows the intro screen before pairing a physical panic button. Four instruction lines are styled
 * using per-language character offsets, and the connect button routes according to Bluetooth
 * state. With no adapter an alert appears, with Bluetooth off the detection screen opens, and with
 * it on the app either lists connected buttons or opens the connection screen and waits for a
 * result. A successful result for request 2062 closes this screen with RESULT_OK, passing success
 * back to the screen that opened it.
 */
package com.ad.saferwatch.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;

public class PanicButtonPreSetupActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic_button_pre_setup);
        // initView is called directly here, right after the layout is set, because it looks up
        // views from that layout.
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initView() {
        TextView centerTxtVw = (TextView) findViewById(R.id.centerTxtVw);
        centerTxtVw.setText(getString(R.string.set_up));
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.llBtnConnection).setOnClickListener(this);

        // Offsets into the four localized instruction strings. These initial values serve English
        // and any unlisted language, and each case below replaces them with offsets matching its
        // own translation.
        int startBluetoothSpanStyle=10,endBluetoothSpanStyle=12,startBluetoothColor=10;
        int  startLocationSpanStyle=18,endLocationSpanStyle=20,startLocService=18,deviceSettingStart=88;
        int startPhysicalSpanStyle=16,endPhysicalSpanStyle=18,phyNearbySpanStyle=16;
        switch (LocaleHelper.getLanguage(this)) {
            case "ht":
                startBluetoothSpanStyle = 10;
                endBluetoothSpanStyle = 12;
                startBluetoothColor = 10;
                startLocationSpanStyle = 18;
                endLocationSpanStyle = 20;
                startLocService = 15;
                deviceSettingStart = 88;
                startPhysicalSpanStyle = 16;
                endPhysicalSpanStyle = 18;
                phyNearbySpanStyle = 13;
                break;
            case "pt":
                startBluetoothSpanStyle = 10;
                endBluetoothSpanStyle = 12;
                startBluetoothColor = 10;
                startLocationSpanStyle = 18;
                endLocationSpanStyle = 20;
                startLocService = 15;
                deviceSettingStart = 90;
                startPhysicalSpanStyle = 16;
                endPhysicalSpanStyle = 18;
                phyNearbySpanStyle = 15;
                break;
            case "es":
                startBluetoothSpanStyle = 10;
                endBluetoothSpanStyle = 12;
                startBluetoothColor = 10;
                startLocationSpanStyle = 18;
                endLocationSpanStyle = 20;
                startLocService = 23;
                deviceSettingStart = 112;
                startPhysicalSpanStyle = 16;
                endPhysicalSpanStyle = 18;
                phyNearbySpanStyle = 16;
                break;
            // The Chinese strings are much shorter, so every offset shrinks and each italic range
            // covers one character, for example 2 to 3.
            case "zh":
                startBluetoothSpanStyle = 2;
                endBluetoothSpanStyle = 3;
                startBluetoothColor = 2;
                startLocationSpanStyle = 5;
                endLocationSpanStyle = 6;
                startLocService = 5;
                deviceSettingStart = 36;
                startPhysicalSpanStyle = 5;
                endPhysicalSpanStyle = 6;
                phyNearbySpanStyle = 4;
                break;
            case "en":
            // English falls through to the initial values, so no assignments are needed.
            default:
        }

        // Any exception, such as setSpan rejecting an offset beyond a string's length, is
        // swallowed. Lines styled before it keep their spans, and the rest keep the plain text
        // from the layout.
        try {
            TextView txtBluetooth = (TextView) findViewById(R.id.txt_bluetooth);
            SpannableString bluetoothSpanString = new SpannableString(getResources().getString(R.string.str_bluetooth));
            // The color span runs from the start offset to the end of the string, while the italic
            // span covers only the short start-to-end range.
            bluetoothSpanString.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.color_FF137FCB)), startBluetoothColor, bluetoothSpanString.length(), 0);
            bluetoothSpanString.setSpan(new StyleSpan(Typeface.ITALIC),
                    startBluetoothSpanStyle, endBluetoothSpanStyle, 0);
            txtBluetooth.setText(bluetoothSpanString, TextView.BufferType.SPANNABLE);

            //location Service
            TextView txtLocSer = (TextView) findViewById(R.id.txt_loc_ser);
            SpannableString locSerSpanString = new SpannableString(getResources().getString(R.string.str_loc_ser));
            locSerSpanString.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.color_FF137FCB)), startLocService, locSerSpanString.length(), 0);
            locSerSpanString.setSpan(new StyleSpan(Typeface.ITALIC),
                    startLocationSpanStyle, endLocationSpanStyle, 0);
            txtLocSer.setText(locSerSpanString, TextView.BufferType.SPANNABLE);

            TextView txtDeviceSetting = (TextView) findViewById(R.id.txt_device_setting);
            SpannableString deviceSettingString = new SpannableString(getResources().getString(R.string.str_device_setting));
            // Bold runs from deviceSettingStart to the end, for example from 88 for English and
            // Haitian or from 112 for Spanish.
            deviceSettingString.setSpan(new StyleSpan(Typeface.BOLD), deviceSettingStart, deviceSettingString.length(), 0);
            txtDeviceSetting.setText(deviceSettingString, TextView.BufferType.SPANNABLE);

            TextView physicalBtnTxt = (TextView) findViewById(R.id.txt_phy_neary);
            SpannableString physicalBtnTxtSpan = new SpannableString(getResources().getString(R.string.str_phy_neary));
            physicalBtnTxtSpan.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.color_FF137FCB)), phyNearbySpanStyle, physicalBtnTxtSpan.length(), 0);
            physicalBtnTxtSpan.setSpan(new StyleSpan(Typeface.ITALIC),
                    startPhysicalSpanStyle, endPhysicalSpanStyle, 0);
            physicalBtnTxt.setText(physicalBtnTxtSpan, TextView.BufferType.SPANNABLE);
        }catch (Exception ex){

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftIconImgVw) {
            onBackPressed();
        } else if (id == R.id.llBtnConnection) {
            // getDefaultAdapter returns null on devices without Bluetooth hardware, which is why
            // that case is checked first.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                showAlertDialog("Alert!","Device does not support Bluetooth","OK",false,null);
            }else if (mBluetoothAdapter.isEnabled()) {
                if(hasAnyButtonConnected()){
                    // navigate the list screen..
                    navigateTo("MANAGE_PHYSICAL_PANIC_BUTTON", null, false, false,false,this);
                }else{
                    // navigate to search screen by passing code 2062
                    resultCode = 2062;
                    // resultCode is set to the same number that onActivityResult checks as the
                    // request code before closing this screen.
                    navigateTo("PHYSICAL_PANIC_CONNECTION_SCREEN", null, true, false,false,this);
                }
            }else{
                // Bluetooth is present but off, so the user is sent to the screen for enabling it.
                navigateTo("BLUETOOTH_DETECTION_SCREEN", null, false, false,false,this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave this screen open so the user can try again.
        if(resultCode == RESULT_OK) {
            if(requestCode == 2062){ // while adding a new panic Code we get 2062 value
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
