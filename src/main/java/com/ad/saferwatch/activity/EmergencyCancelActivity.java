/*
 * Shows a four-digit PIN pad that the user fills in to cancel an active emergency, and keeps the
 * user on this screen while the shared preference flag IS_IN_EMERGENCY is true. Digit and delete
 * taps rewrite the text of textViewNumber, and the text watcher repaints the four dots from the
 * text length. Once exactly four digits are present, the watcher hands the PIN to the presenter,
 * which checks it on the server. Between onResume and onPause three non-exported broadcast
 * receivers are live. One leaves for the dashboard when the emergency is cancelled, and the other
 * two raise location problems through the presenter or an inherited handler. The presenter drives
 * the remaining view callbacks through CancelEmergencyContract.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.contract.CancelEmergencyContract;
import com.ad.saferwatch.presenter.CancelEmergencyPresenterImpl;
import com.ad.saferwatch.utils.SharedPrefUtility;

public class EmergencyCancelActivity extends BaseActivity implements CancelEmergencyContract.CancelEmergencyView, View.OnClickListener {

    private TextView textViewNumber, txtBtnDelete;
    private View passwordViewOne, passwordViewTwo, passwordViewThree, passwordViewFour;
    private LinearLayout numberOne, numberTwo, numberThree, numberFour, numberFive, numberSix,
            numberSeven, numberEight, numberNine, numberZero;
    private Button btnResetPin;
    private ImageView imgCrossBtn;
    private RelativeLayout rootView;
    /**
     * Created in onCreate before any receiver is registered or any text is typed, because the text
     * watcher and two of the receivers call into it.
     */
    private CancelEmergencyPresenterImpl mPresenterImpl;
    /**
     * Each receiver field gets a fresh instance on every onResume and is unregistered in onPause,
     * so it only ever holds the receiver that is registered at the moment.
     */
    private BroadcastReceiver pushReceiverEmergencyCancel;


    private BroadcastReceiver recieverLocationServiceNotSatisfied;
    private BroadcastReceiver receiverForLocationPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_cancel);
        // The presenter must exist before the first text change, because reaching four digits
        // calls it from the watcher.
        mPresenterImpl = new CancelEmergencyPresenterImpl(this, this);
        // Uses the views assigned in initView; if they were still null here, every
        // setOnClickListener call would throw a NullPointerException.
        setClickEventOnViews();
        // Passes the presenter the location detail from the inherited getCurrentLocationDetail as
        // soon as the presenter exists.
        mPresenterImpl.setCurrentLocationDetail(getCurrentLocationDetail());
    }


    /**
     * checking current status of emergency.
     */
    private void checkIsInEmergencyAndNavigateToDashboard() {
        // The default of false means a missing key counts as not in emergency, which sends the
        // user straight to the dashboard.
        boolean isInEmergency = SharedPrefUtility.getInstance(EmergencyCancelActivity.this)
                .getPreferenceValue("IS_IN_EMERGENCY", false);
        //User cannot move from current screen if he is in emergency state.
        if (!isInEmergency) {
            navigateToDashboard();
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity in the app-wide static App.CurrentContext each time it comes to
        // the front.
        App.CurrentContext = this;
        // Checked on every resume rather than only on create, so the screen is left if the flag
        // was cleared while the activity was in the background. The receivers below are still
        // registered afterwards, which keeps the unregister calls in onPause balanced.
        checkIsInEmergencyAndNavigateToDashboard();
        registerEmergencyCanceledReceiver();
        registerLocationServiceNotSatisfiedReceiver();
        registerRequestForLocationPermissionReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Each unregister pairs with a register in onResume. Unregistering a receiver that was
        // never registered throws IllegalArgumentException, so these calls rely on onResume having
        // run first.
        unregisterReceiver(pushReceiverEmergencyCancel);
        unregisterReceiver(recieverLocationServiceNotSatisfied);
        unregisterReceiver(receiverForLocationPermission);
    }

    private void registerRequestForLocationPermissionReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_REQUEST_FOR_LOCATION_PERMISSION");
        receiverForLocationPermission = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // shouldShowRequestPermissionRationale returns false when the system will not
                // explain the permission again, for example after a denial with don't ask again,
                // and also when the permission was never requested. The dialog is shown only in
                // those cases.
                boolean permissionDenied = !ActivityCompat.shouldShowRequestPermissionRationale(EmergencyCancelActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionDenied)
                    mPresenterImpl.showLocationServiceRequiredDialog(EmergencyCancelActivity.this);
            }
        };
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, receiverForLocationPermission, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void registerLocationServiceNotSatisfiedReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_LOCATION_SERVICE_NOT_SATISFIED");
        recieverLocationServiceNotSatisfied = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The exception is read from the shared static StaticConstant.exception rather
                // than from the intent, so a broadcast that arrives while no exception is stored
                // is ignored.
                if (StaticConstant.exception != null)
                    locationServiceNotSatisfied(StaticConstant.exception);
            }
        };
        ContextCompat.registerReceiver(this, recieverLocationServiceNotSatisfied, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private void registerEmergencyCanceledReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "com.ad.saferwatch.ACTION_EMERGENCY_CANCELED");
        pushReceiverEmergencyCancel = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any matching broadcast leaves this screen; the intent's extras are not read.
                navigateToDashboard();
            }
        };
        ContextCompat.registerReceiver(this, pushReceiverEmergencyCancel, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    @Override
    public void onNetworkErrorBlurScreen() {
        // Stores 2044 in the inherited resultCode field before calling navigateTo.
        resultCode = 2044;
        navigateTo("NETWORK_ERROR_SCREEN", new Bundle(), true, false, false, this);

    }

    private void setClickEventOnViews() {
        numberOne.setOnClickListener(this);
        numberTwo.setOnClickListener(this);
        numberThree.setOnClickListener(this);
        numberFour.setOnClickListener(this);
        numberFive.setOnClickListener(this);
        numberSix.setOnClickListener(this);
        numberSeven.setOnClickListener(this);
        numberEight.setOnClickListener(this);
        numberNine.setOnClickListener(this);
        numberZero.setOnClickListener(this);
        btnResetPin.setOnClickListener(this);
        imgCrossBtn.setOnClickListener(this);
        txtBtnDelete.setOnClickListener(this);
    }

    @Override
    public void initView() {

        textViewNumber = (TextView) findViewById(R.id.textViewNumber);
        passwordViewOne = (View) findViewById(R.id.passwordViewOne);
        passwordViewTwo = (View) findViewById(R.id.passwordViewTwo);
        passwordViewThree = (View) findViewById(R.id.passwordViewThree);
        passwordViewFour = (View) findViewById(R.id.passwordViewFour);
        numberOne = (LinearLayout) findViewById(R.id.numberOne);
        numberTwo = (LinearLayout) findViewById(R.id.numberTwo);
        numberThree = (LinearLayout) findViewById(R.id.numberThree);
        numberFour = (LinearLayout) findViewById(R.id.numberFour);
        numberFive = (LinearLayout) findViewById(R.id.numberFive);
        numberSix = (LinearLayout) findViewById(R.id.numberSix);
        numberSeven = (LinearLayout) findViewById(R.id.numberSeven);
        numberEight = (LinearLayout) findViewById(R.id.numberEight);
        numberNine = (LinearLayout) findViewById(R.id.numberNine);
        numberZero = (LinearLayout) findViewById(R.id.numberZero);
        btnResetPin = (Button) findViewById(R.id.btnResetPin);
        imgCrossBtn = (ImageView) findViewById(R.id.imgCrossBtn);
        txtBtnDelete = (TextView) findViewById(R.id.txtBtnDelete);
        rootView = (RelativeLayout) findViewById(R.id.root_view);

        // All PIN handling follows from text changes rather than from the taps, because every tap
        // ends in setText and this watcher sees each new value.
        textViewNumber.addTextChangedListener(textWatcher);
    }

    @Override
    public void navigateToDashboard() {
        Bundle bundle = new Bundle();
        // HAS_ADMIN_CANCELED_EMG is set to true on every path that reaches this method, including
        // the one where the onResume check finds no emergency.
        bundle.putString("COMINGFROM", "CANCELEMEGENCYSCREEN");
        bundle.putBoolean("HAS_ADMIN_CANCELED_EMG", true);
        navigateTo("DASHBOARDSCREEN", bundle, false, true, true, this);
    }

    @Override
    public void navigateToCancelEmergencyReason() {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "CANCELEMEGENCYSCREEN");
        navigateTo("CANCEL_EMERGENCY_REASON_SCREEN", bundle, false, true, true, EmergencyCancelActivity.this);
    }

    /**
     * Initialized as a field, so it already exists when initView attaches it to textViewNumber.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence code, int start, int before, int count) {
            // The delete button is hidden whenever there is nothing to delete.
            if (code.length() == 0) {
                shouldHideDeleteButton(true);
            } else {
                shouldHideDeleteButton(false);
            }

            // Dots fill left to right to match the digit count; for example, text "37" fills the
            // first two dots and empties the other two. Lengths above four match no case, so the
            // dots stay as they were and the server is not called.
            switch (code.length()) {
                case 0:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    break;
                case 1:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    break;
                case 2:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    break;
                case 3:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.empty_circle_bg));
                    break;
                case 4:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(EmergencyCancelActivity.this, R.drawable.fill_circle_bg));
                    //call server for matching pin.
                    mPresenterImpl.cancelEmergencyOnServer(textViewNumber.getText().toString().trim());
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // digits
            case R.id.numberOne:
                // Each digit key appends to the trimmed current text. No limit is applied here, so
                // a fifth tap produces five characters.
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "1");
                break;
            case R.id.numberTwo:
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "2");
                break;
            case R.id.numberThree:
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "3");
                break;
            case R.id.numberFour:
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "4");
                break;
            case R.id.numberFive:
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "5");
                break;
            case R.id.numberSix:
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "6");
                break;
            case R.id.numberSeven:
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "7");
                break;
            case R.id.numberEight:
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "8");
                break;
            case R.id.numberNine:
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "9");
                break;
            case R.id.numberZero:
                setTextWatcherNumber(textViewNumber.getText().toString().trim() + "0");
                break;

            // Reset button
            case R.id.btnResetPin:
                // Opens the security code screen with a null bundle.
                navigateTo("SECURITYCODESCREEN", null, false, false, false, EmergencyCancelActivity.this);
                break;
            case R.id.imgCrossBtn:
                // The cross button behaves exactly like the system back action.
                onBackPressed();
                break;
            case R.id.txtBtnDelete:
                // Drops the last character, so "482" becomes "48". On empty text the field is
                // simply set to empty again.
                String text = textViewNumber.getText().toString().trim();
                if (text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                    setTextWatcherNumber(text);
                } else {
                    setTextWatcherNumber("");
                }
                break;
        }

    }

    @Override
    public void setTextWatcherNumber(String number) {
        // Going through setText makes the text watcher run for each new value.
        textViewNumber.setText(number);
    }

    @Override
    public void shouldHideDeleteButton(boolean status) {
        // GONE removes the button from the layout rather than only hiding it.
        txtBtnDelete.setVisibility(status ? View.GONE : View.VISIBLE);
    }
}
