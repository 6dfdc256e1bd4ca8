/*
 * Shows three emergency settings as toggles: ringer vibrate on silent, notify emergency contacts
 * and silence. It also keeps each setting as a 0/1 value in a field. initView and updateUI are
 * contract methods, and initView must run first because updateUI checks the toggles that initView
 * assigns. updateUI loads the stored values from jUser's emergency permission into the fields and
 * the toggles. When the user flips a toggle, its listener changes one field and sends all three
 * fields to the presenter. So the other two fields must already hold the loaded values, or they
 * would go out as 0.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.EmergencySettingContract;
import com.ad.saferwatch.presenter.EmergencySettingPresenterImpl;
import com.ad.saferwatch.responsemodel.EmergencyPermission;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class SettingEmergencyActivity extends BaseActivity implements EmergencySettingContract.EmergencySettingView {

    /**
     * Each setting is 1 for on and 0 for off. The contract getters return these fields, and they
     * are also the values the listeners send.
     */
    private int ringerVibrate = 0;
    private int notifyEmergency = 0;
    private int silence = 0;
    private ToggleButton toggleRingerVibrate, toggleNotifyEmergency, toggleSilenceAll;
    private EmergencySettingPresenterImpl mEmergencySettingPresenterImpl;
    private TextView txtScreenTitle;
    /**
     * Stays false until the first touch or key event reaches onUserInteraction, and nothing resets
     * it. So the listeners skip only the checked changes made before that first event, such as the
     * setChecked calls in updateUI.
     */
    private boolean userIsInteracting;

    public SettingEmergencyActivity() {
        super();
    }

    @Override
    public int getRingerVibrate() {
        return ringerVibrate;
    }

    @Override
    public int getNotifyEmergency() {
        return notifyEmergency;
    }

    @Override
    public int getSilence() {
        return silence;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_emergency);
        TypefaceHelper.typeface(this);
        mEmergencySettingPresenterImpl = new EmergencySettingPresenterImpl(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores this activity in a static field on App each time it comes back to the foreground.
        App.CurrentContext = this;
    }

    /**
     * <p>Initialize all views and add the listeners to the toggles</p>
     */
    @Override
    public void initView() {
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftIconImgVw).setOnClickListener(v -> {
            onBackPressed();
        });
        ((TextView) findViewById(R.id.leftTxtVw)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.rightTxtVw)).setVisibility(View.GONE);

        toggleRingerVibrate = (ToggleButton) findViewById(R.id.toggleRingerVibrate);
        toggleNotifyEmergency = (ToggleButton) findViewById(R.id.toggleNotifyEmergency);
        toggleSilenceAll = (ToggleButton) findViewById(R.id.toggleSilenceAll);
        txtScreenTitle = (TextView) findViewById(R.id.centerTxtVw);

        /*    changes made by the user are sent to the server*/
        toggleRingerVibrate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Without this check, the setChecked calls in updateUI before any user input would
            // send the loaded values straight back to the server.
            if (userIsInteracting) {
                if (isChecked) {
                    ringerVibrate = 1;
                } else {
                    ringerVibrate = 0;
                }
                // Sends all three fields, not just the one that changed. For example, with ringer
                // 0, notify 1 and silence 0, switching the ringer on sends (1, 1, 0).
                mEmergencySettingPresenterImpl.updateEmergencySettingOnServer(ringerVibrate, notifyEmergency, silence);
            }
        });

        toggleNotifyEmergency.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (userIsInteracting) {
                if (isChecked) {
                    notifyEmergency = 1;
                } else {
                    notifyEmergency = 0;
                }
                mEmergencySettingPresenterImpl.updateEmergencySettingOnServer(ringerVibrate, notifyEmergency, silence);
            }
        });


        toggleSilenceAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (userIsInteracting) {
                if (isChecked) {
                    silence = 1;
                } else {
                    silence = 0;
                }
                mEmergencySettingPresenterImpl.updateEmergencySettingOnServer(ringerVibrate, notifyEmergency, silence);
            }
        });

    }

    @Override
    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }

    @Override
    public void toggleEmergencyNotifySwitch(boolean value) {
        // setChecked fires the listener registered in initView, which reaches the server only once
        // userIsInteracting is true.
        toggleNotifyEmergency.setChecked(value);
    }

    /**
     * <p>update the UI of all the views</p>
     */
    @Override
    public void updateUI() {
        //noinspection ConstantConditions
        EmergencyPermission emergency = jUser.userProfile.userDetail.getEmergencyPermission();
        //Emergency Notify Contacts - 1 for On and 0 for OFF
        notifyEmergency = emergency.getNotifyEmergencyContacts();
        //Emergency Ringer Vibrate On Silent - 1 for On and 0 for OFF
        ringerVibrate = emergency.getRingerVibrateOnSilent();
        //Emergency Silence - 1 for On and 0 for OFF
        silence = emergency.getSilence();
        // Any nonzero value counts as on, so a stored 2 would still check the toggle. The field
        // keeps that raw value until a listener overwrites it with 0 or 1.
        if (ringerVibrate == 0)
            toggleRingerVibrate.setChecked(false);
        else
            toggleRingerVibrate.setChecked(true);
        if (notifyEmergency == 0)
            toggleEmergencyNotifySwitch(false);
        else
            toggleEmergencyNotifySwitch(true);
        if (silence == 0)
            toggleSilenceAll.setChecked(false);
        else
            toggleSilenceAll.setChecked(true);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Set before any listener reads it, and kept for the rest of the activity's life.
        userIsInteracting = true;
    }
}
