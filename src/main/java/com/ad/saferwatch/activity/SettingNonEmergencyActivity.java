/*
 * Shows the non-emergency notification settings: three 0/1 toggles read from jUser, and a list of
 * location profiles that the presenter builds from the user detail. The contract methods divide
 * the setup. initView finds the views, setUpAdapterListView attaches the adapter to the data list,
 * updateUI checks the toggles, and setListener registers listeners that send all three values
 * after user input. Tapping a location opens its settings screen under code 2040. Returning with
 * that code rebuilds the list from the current profile.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.PrivateLocationAdapter;
import com.ad.saferwatch.contract.NonEmergencySettingContract;
import com.ad.saferwatch.presenter.NonEmergencySettingPresenterImpl;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingNonEmergencyActivity extends BaseActivity implements NonEmergencySettingContract.NonEmergencySettingView, PrivateLocationAdapter.onRecyclerViewItemClickListener {

    /**
     * Each is 1 for on and 0 for off. The listeners send all three together, so each must hold its
     * loaded value before any toggle changes.
     */
    private int receiveNonEmergency = 0;
    private int ringerVibrate = 0;
    private int vibrate = 0;

    private RecyclerView subscribeLocEmerTxtRv;
    private PrivateLocationAdapter privateLocationAdapter;
    private ToggleButton toggleReceiveNonEmergency, toggleRingerVibrate, toggleVibrateOnly;
    /**
     * Cleared and refilled in place rather than replaced, so it stays the same list object that
     * was handed to the adapter.
     */
    private List<LocationProfileRes> data = new ArrayList<>();
    private TextView subscribeLocEmerTxt, tvEmpty;
    private View view_underline;
    private NonEmergencySettingPresenterImpl mNonEmergencySettingPresenterImpl;
    private TextView txtScreenTitle;
    /**
     * Becomes true on the first touch or key event and is never reset. Until then, checked changes
     * from updateUI are not sent to the server.
     */
    private boolean userIsInteracting;

    public SettingNonEmergencyActivity() {
        super();
    }

    @Override
    public int getReceiveNonEmergency() {
        return receiveNonEmergency;
    }

    @Override
    public int getRingerVibrate() {
        return ringerVibrate;
    }

    @Override
    public int getVibrate() {
        return vibrate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_non_emergency);
        TypefaceHelper.typeface(this);
        mNonEmergencySettingPresenterImpl = new NonEmergencySettingPresenterImpl(this, this);
        // The list is filled only when a profile is loaded; otherwise it stays empty and no
        // refresh runs. refreshAndUpdateAdapterList uses the adapter and the views. So
        // setUpAdapterListView and initView must have run before this point, or a
        // NullPointerException follows.
        if (jUser.userProfile != null) {
            UserDetail detail = jUser.userProfile.userDetail;
            data.clear();
            data.addAll(mNonEmergencySettingPresenterImpl.prepareDataSourceList(detail.locationProfileRes));
            refreshAndUpdateAdapterList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void setUpAdapterListView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        subscribeLocEmerTxtRv.setLayoutManager(llm);
        // Tells the RecyclerView that changes to its items do not change its own size.
        subscribeLocEmerTxtRv.setHasFixedSize(true);
        // The adapter is built over the data field, which onCreate and onActivityResult refill.
        privateLocationAdapter = new PrivateLocationAdapter(this, data);
        privateLocationAdapter.setOnItemClickListener(this);
        subscribeLocEmerTxtRv.setAdapter(privateLocationAdapter);
    }

    /**
     * <p>Initialize all views</p>
     */
    @Override
    public void initView() {

        // Listeners are not added here but in setListener, which must run after this method
        // assigns the toggles.
        toggleReceiveNonEmergency = (ToggleButton) findViewById(R.id.toggleReceiveNonEmergency);
        toggleRingerVibrate = (ToggleButton) findViewById(R.id.toggleRingerVibrate);
        toggleVibrateOnly = (ToggleButton) findViewById(R.id.toggleVibrateOnly);
        subscribeLocEmerTxt = (TextView) findViewById(R.id.subscribeLocEmerTxt);
        view_underline = findViewById(R.id.view_underline);

        subscribeLocEmerTxtRv = (RecyclerView) findViewById(R.id.subscribeLocEmerTxtRv);

        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        txtScreenTitle = (TextView) findViewById(R.id.centerTxtVw);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }

    /**
     * <p>update the UI of all the views</p>
     */
    @Override
    public void updateUI() {

        //Non Emergency Receive Non Emergencies - 1 for On and 0 for OFF
        receiveNonEmergency = jUser.getReceive_non_emergencies();
        //Non Emergency Ringer Vibrate On Silent - 1 for On and 0 for OFF
        ringerVibrate = jUser.getNon_ringer_vibrate_on_silent();
        //Non Emergency Vibrate - 1 for On and 0 for OFF
        vibrate = jUser.getVibrate_only();
        // The toggles are set from the jUser getters again rather than from the fields. Any
        // nonzero value checks the toggle.
        if (jUser.getNon_ringer_vibrate_on_silent() == 0)
            toggleRingerVibrate.setChecked(false);
        else
            toggleRingerVibrate.setChecked(true);

        if (jUser.getReceive_non_emergencies() == 0)
            toggleReceiveNonEmergency.setChecked(false);
        else
            toggleReceiveNonEmergency.setChecked(true);
        if (jUser.getVibrate_only() == 0)
            toggleVibrateOnly.setChecked(false);
        else
            toggleVibrateOnly.setChecked(true);
    }

    @Override
    public void refreshAndUpdateAdapterList() {

        // Redraws from data, then switches between the empty state and the list header.
        privateLocationAdapter.notifyDataSetChanged();

        // For example, an empty list shows tvEmpty and hides the header text and underline. One or
        // more items does the reverse.
        boolean dataSourceNotEmpty = (data.size() > 0);

        tvEmpty.setVisibility(dataSourceNotEmpty ? View.GONE : View.VISIBLE);
        view_underline.setVisibility(dataSourceNotEmpty ? View.VISIBLE : View.GONE);
        subscribeLocEmerTxt.setVisibility(dataSourceNotEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * <p>add checked change listeners to the toggles, sending user changes to the server</p>
     */
    @Override
    public void setListener() {
        toggleReceiveNonEmergency.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Skips the server call for checked changes made before the first user interaction,
            // such as those from updateUI.
            if (userIsInteracting) {
                if (isChecked)
                    receiveNonEmergency = 1;
                else
                    receiveNonEmergency = 0;
                // Sends all three fields. For example, with ringer 1 and vibrate 0, turning
                // receive on sends (1, 1, 0).
                mNonEmergencySettingPresenterImpl.updateNonEmergencySettingOnServer(receiveNonEmergency, ringerVibrate, vibrate);
            }
        });

        toggleRingerVibrate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (userIsInteracting) {
                if (isChecked)
                    ringerVibrate = 1;
                else
                    ringerVibrate = 0;
                mNonEmergencySettingPresenterImpl.updateNonEmergencySettingOnServer(receiveNonEmergency, ringerVibrate, vibrate);
            }
        });

        toggleVibrateOnly.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (userIsInteracting) {
                if (isChecked)
                    vibrate = 1;
                else
                    vibrate = 0;
                mNonEmergencySettingPresenterImpl.updateNonEmergencySettingOnServer(receiveNonEmergency, ringerVibrate, vibrate);
            }
        });

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    @Override
    public void onItemClickListener(View view, int position) {
        // position indexes data directly, so it relies on the adapter showing data in the same
        // order.
        LocationProfileRes locationProfileRes = data.get(position);
        Bundle bundle = new Bundle();
        // The same 2040 is the request code onActivityResult matches below to reload the list.
        setResultCode(2040);
        // These keys are the ones SettingNonEmergencySubscribedActivity.getBundleData reads:
        // LOCATION_ID, LOCATION_TITLE and EXTRA.
        bundle.putString("LOCATION_ID", locationProfileRes.getLocationOrOrganizationId());
        bundle.putString("LOCATION_TITLE", locationProfileRes.getName());
        bundle.putSerializable("EXTRA", locationProfileRes.getAlertTypes());
        navigateTo("LOCATIONSETTING", bundle, true, false, false, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data parameter hides the list field, so the field is reached as this.data. Other
        // request codes are handled only by super.
        switch (requestCode) {
            case 2040: {
                // Rebuilds the list from the profile as it is now, so changes made on the location
                // screen show up. If no profile is loaded, nothing is refreshed.
                if (jUser.userProfile != null) {
                    UserDetail detail = jUser.userProfile.userDetail;
                    this.data.clear();
                    this.data.addAll(mNonEmergencySettingPresenterImpl.prepareDataSourceList(detail.locationProfileRes));
                    refreshAndUpdateAdapterList();
                }
                break;
            }
        }
    }
}
