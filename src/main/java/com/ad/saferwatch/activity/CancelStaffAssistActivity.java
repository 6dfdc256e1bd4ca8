/*
 * Runs the keypad screen used to cancel an active staff assist with a four-digit code. Each digit
 * tap appends to textViewNumber, and the TextWatcher fills one dot per digit and hides the delete
 * button when the text is empty. When the text reaches exactly four characters, it passes the code
 * to CancelStaffAssistPresenterImpl.cancelStaffAssistOnServer. The screen leaves for the dashboard
 * in two cases: when the IS_IN_STAFF_ASSIST preference is false on resume, or when a
 * staff-assist-canceled broadcast arrives. Three broadcast receivers are created and registered in
 * onResume and unregistered in onPause, so they listen only while the screen is in the foreground.
 */
package com.ad.saferwatch.activity;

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
import com.ad.saferwatch.contract.CancelStaffAssistContract;
import com.ad.saferwatch.presenter.CancelStaffAssistPresenterImpl;
import com.ad.saferwatch.utils.SharedPrefUtility;

/**
 * Implements the presenter's view contract and acts as the single click listener for all ten digit
 * pads, the reset button, the cross icon and the delete text.
 */
public class CancelStaffAssistActivity extends BaseActivity implements CancelStaffAssistContract.CancelStaffAssistView, View.OnClickListener
{
    private LinearLayout              numberOne, numberTwo, numberThree, numberFour, numberFive, numberSix, numberSeven, numberEight, numberNine, numberZero;
    private Button                    btnResetPin;
    private TextView                  textViewNumber, txtBtnDelete;
    private ImageView                 imgCrossBtn;
    /**
     * These are the four PIN dots; the TextWatcher sets each one to a filled or empty circle
     * drawable based on the current text length.
     */
    private View                      passwordViewOne, passwordViewTwo, passwordViewThree, passwordViewFour;
    private CancelStaffAssistPresenterImpl mPresenterImpl;
    private RelativeLayout            rootView;
    /**
     * These receiver fields are replaced with new instances on every onResume, and onPause
     * unregisters whichever instances are current.
     */
    private BroadcastReceiver         pushReceiverEmergencyCancel;
    private BroadcastReceiver         recieverLocationServiceNotSatisfied;
    private BroadcastReceiver              receiverForLocationPermission;

    /**
     * Sends the user to the dashboard unless the stored flag says a staff assist is still in
     * progress.
     */
    private void checkIsInStaffAssistAndNavigateToDashboard() {
        // The default is false, so a preference that was never written counts as "not in staff
        // assist" and triggers the navigation.
        if (!SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_STAFF_ASSIST", false)) {
            navigateToDashboard();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_staff_assist);
        mPresenterImpl = new CancelStaffAssistPresenterImpl(this, this);
        // setClickEventOnViews dereferences the view fields, so initView must already have
        // assigned them by this point, or it throws a NullPointerException.
        setClickEventOnViews();
        mPresenterImpl.setCurrentLocationDetail(getCurrentLocationDetail());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This activity is published in a static field that other code can read as the current
        // context while the screen is in front.
        App.CurrentContext = this;
        // The navigation does not return early, so the three receivers below are still registered;
        // onPause depends on that, because it unregisters all three unconditionally.
        checkIsInStaffAssistAndNavigateToDashboard();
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
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so these calls stay correct only while every onResume registers all three
        // receivers.
        unregisterReceiver(pushReceiverEmergencyCancel);
        unregisterReceiver(recieverLocationServiceNotSatisfied);
        unregisterReceiver(receiverForLocationPermission);
    }

    private void registerRequestForLocationPermissionReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_REQUEST_FOR_LOCATION_PERMISSION");
        receiverForLocationPermission = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // shouldShowRequestPermissionRationale returns false when the permission was never
                // asked for, was denied with "don't ask again", or is already granted; only in
                // that case is the presenter's dialog shown.
                boolean shouldShowRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(CancelStaffAssistActivity.this,
                                "android.permission.ACCESS_FINE_LOCATION");
                if (!shouldShowRationale) {
                    mPresenterImpl.showLocationServiceRequiredDialog(CancelStaffAssistActivity.this);
                }
            }
        };

        registerReceiver(receiverForLocationPermission, intentFilter);
    }

    private void registerLocationServiceNotSatisfiedReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_LOCATION_SERVICE_NOT_SATISFIED");
        recieverLocationServiceNotSatisfied = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries no data itself; the exception comes from the shared static
                // StaticConstant.exception, and a null value means the broadcast is ignored.
                if (StaticConstant.exception != null) {

                    // locationServiceNotSatisfied is not defined here and is reached through the
                    // BaseActivity superclass.
                    locationServiceNotSatisfied(StaticConstant.exception);
                }
            }
        };

        registerReceiver(recieverLocationServiceNotSatisfied, intentFilter);
    }

    private void registerEmergencyCanceledReceiver() {
        //register receiver for staff assist canceled broadcast
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_STAFF_ASSIST_CANCELED");
        pushReceiverEmergencyCancel = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Whatever the broadcast contains, it always leads to the dashboard with
                // HAS_ADMIN_CANCELED_STAFF_ASSIST set to true.
                navigateToDashboard();
            }
        };

        registerReceiver(pushReceiverEmergencyCancel, intentFilter);
    }

    @Override
    public void onNetworkErrorBlurScreen() {
        resultCode = 2044;
        super.navigateTo("NETWORK_ERROR_SCREEN", new Bundle(), true, false, false, this);
    }

    /**
     * Every clickable control routes to the same onClick, which tells them apart by view id.
     */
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
        textViewNumber = findViewById(R.id.textViewNumber);
        passwordViewOne = findViewById(R.id.passwordViewOne);
        passwordViewTwo = findViewById(R.id.passwordViewTwo);
        passwordViewThree = findViewById(R.id.passwordViewThree);
        passwordViewFour = findViewById(R.id.passwordViewFour);
        numberOne = findViewById(R.id.numberOne);
        numberTwo = findViewById(R.id.numberTwo);
        numberThree = findViewById(R.id.numberThree);
        numberFour = findViewById(R.id.numberFour);
        numberFive = findViewById(R.id.numberFive);
        numberSix = findViewById(R.id.numberSix);
        numberSeven = findViewById(R.id.numberSeven);
        numberEight = findViewById(R.id.numberEight);
        numberNine = findViewById(R.id.numberNine);
        numberZero = findViewById(R.id.numberZero);
        btnResetPin = findViewById(R.id.btnResetPin);
        imgCrossBtn = findViewById(R.id.imgCrossBtn);
        txtBtnDelete = findViewById(R.id.txtBtnDelete);
        rootView = findViewById(R.id.root_view);
        // textWatcher is a field initializer, so it already exists when initView runs; from here
        // on, every setText on textViewNumber goes through onTextChanged.
        textViewNumber.addTextChangedListener(textWatcher);
    }

    @Override
    public void navigateToDashboard() {
        Bundle bundle = new Bundle();
        // The dashboard receives the same COMINGFROM tag and cancel flag whether it is reached
        // from the preference check in onResume or from the cancel broadcast.
        bundle.putString("COMINGFROM", "CANCEL_STAFF_ASSIST_SCREEN");
        bundle.putBoolean("HAS_ADMIN_CANCELED_STAFF_ASSIST", true);
        super.navigateTo("DASHBOARDSCREEN", bundle, false, true, true, this);
    }

    @Override
    public void navigateToCancelStaffAssistReason() {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "CANCEL_STAFF_ASSIST_SCREEN");
        super.navigateTo("CANCEL_STAFF_ASSIST_REASON_SCREEN", bundle, false, true, true, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.numberOne:
                // Digits are appended to the trimmed current text, and onClick puts no limit on
                // length. A fifth tap gives a five-character string that matches no case in the
                // watcher, so the dots stay unchanged and nothing is submitted.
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

            case R.id.btnResetPin:
                // The security code screen gets a null bundle, unlike the other navigations here,
                // which pass a Bundle.
                super.navigateTo("SECURITYCODESCREEN", null, false, false, false, this);
                break;

            case R.id.imgCrossBtn:
                // The cross icon behaves exactly like the system back action.
                onBackPressed();
                break;

            case R.id.txtBtnDelete:
                // Despite the variable name, this is the PIN text currently entered.
                String countryCode = textViewNumber.getText().toString().trim();
                int length = countryCode.length();
                if (length > 0) {
                    // Drops the last character; for example, "123" becomes "12", and the watcher
                    // then sees length 2, fills two dots and empties the other two.
                    countryCode = countryCode.substring(0, length - 1);
                    setTextWatcherNumber(countryCode);
                }
                else {
                    // With nothing to delete, the text is set to empty again so the dots and the
                    // delete button reflect the empty state.
                    setTextWatcherNumber("");
                }
                break;
        }
    }

    @Override
    public void setTextWatcherNumber(String text) {
        // setText runs the TextWatcher synchronously, so both the dot update and the four-digit
        // submission happen inside this call.
        textViewNumber.setText(text);
    }

    @Override
    public void shouldHideDeleteButton(boolean hide) {
        // GONE removes the button from layout rather than only hiding it, so the surrounding
        // layout can shift when it appears and disappears.
        txtBtnDelete.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The delete button is visible only while at least one digit is entered.
            if (s.length() == 0) {
                shouldHideDeleteButton(true);
            }
            else {
                shouldHideDeleteButton(false);
            }

            int len = s.length();

            // For length n from 0 to 4, the first n dots are filled and the rest are emptied; any
            // other length matches no case.
            switch (len) {
                case 0:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    break;
                case 1:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    break;
                case 2:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    break;
                case 3:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.empty_circle_bg));
                    break;
                case 4:
                    passwordViewOne.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));
                    passwordViewTwo.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));
                    passwordViewThree.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));
                    passwordViewFour.setBackground(ContextCompat.getDrawable(CancelStaffAssistActivity.this, R.drawable.fill_circle_bg));

                    // The code is read again from textViewNumber rather than from s; both hold the
                    // same text here. This runs each time the length becomes exactly four, whether
                    // the fourth digit was typed or the text was deleted down from five
                    // characters.
                    mPresenterImpl.cancelStaffAssistOnServer(textViewNumber.getText().toString().trim());

                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


}
