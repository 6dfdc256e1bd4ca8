/*
 * Shows a configuration screen while the signed-in user's incident types, and for organization
 * users the private locations, are fetched through ConfigurePresenterImpl. numberOfApiCall counts
 * the requests started in onCreate, and the presenter reads and writes it through getNumber and
 * setNumber. A broadcast with the location-download action, received while the screen is resumed,
 * asks the presenter to choose the next screen. The presenter reaches that screen through the
 * navigate methods here.
 */
package com.ad.saferwatch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.ConfigureContract;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.presenter.ConfigurePresenterImpl;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;

public class ConfigureActivity extends BaseActivity implements ConfigureContract.ConfigureView {
    private String comingFrom = "";
    private BroadcastReceiver locationDownloadReceiver;
    private ConfigurePresenterImpl configurePresenterImpl;
    private int numberOfApiCall;
    private DatabaseHelper database;
    private JUser jUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_screen);
        jUser = JUser.getInstance(ConfigureActivity.this);
        // DatabaseHelper.getInstance is called only when the field is still unset.
        if (null == database)
            database = DatabaseHelper.getInstance(this);

        // From API 19, FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen's usual
        // limits.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        comingFrom = getIntent().getStringExtra("COMINGFROM");
        configurePresenterImpl = new ConfigurePresenterImpl(ConfigureActivity.this, this, comingFrom);

        // The COMINGFROM extra is stored under NAVIGATION_SCREEN_NAME before any request starts;
        // it is null when the extra is absent.
        SharedPrefUtility.getInstance(ConfigureActivity.this).putPreferenceValue("NAVIGATION_SCREEN_NAME", comingFrom);
        // With no profile, no request starts and the counter stays 0. Each call is counted just
        // before it starts, giving 2 for an organization user and 1 otherwise.
        if (jUser.userProfile != null) {
            numberOfApiCall++;
            configurePresenterImpl.getIncidentType();
            if (jUser.isOrgUser()) {
                numberOfApiCall++;
                configurePresenterImpl.getPrivateLocation(null);
            } else {
                // Non-organization users get an empty session organization id and their private
                // locations deleted, and jUser is then saved.
                jUser.setOrganizationIdForAppSession("");
                new DataBaseOperationThread().deletePrivateLocationFromDb(database, "");
                jUser.save(ConfigureActivity.this, jUser);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = ConfigureActivity.this;
        // Registered here and unregistered in onPause, so broadcasts sent while paused are missed;
        // a new receiver object is created on each resume.
        registerLocationDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(locationDownloadReceiver);
    }

    private void registerLocationDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_LOCATION_DOWNLOAD");
        locationDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                configurePresenterImpl.doNavigation();
            }
        };
        registerReceiver(locationDownloadReceiver, intentFilter);
    }

    @Override
    public void navigateToSelectCountryScreen() {
        navigateTo("SELECTCOUNTRYSCREEN", null, false, false, true, ConfigureActivity.this);
    }

    @Override
    public void navigateToPinNumberScreen() {
        navigateTo("PINNUMBERSCREEN", null, false, false, true, ConfigureActivity.this);
    }

    @Override
    public void navigateToLocationPermissionScreen() {
        navigateTo("LOCATIONPERMISSIONSCREEN", null, false, false, true, ConfigureActivity.this);
    }

    @Override
    public void navigateToDashBoardScreen() {
        SharedPrefUtility.getInstance(ConfigureActivity.this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
        // The incoming bundle is passed on unchanged only when it has a non-empty COMINGFROM and
        // the field comingFrom is NOTIFICATION. Every other case sends a fresh bundle with
        // COMINGFROM set to CONFIGURESCREEN.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String comingFrom = bundle.getString("COMINGFROM");
            if (comingFrom != null && !comingFrom.isEmpty()) {
                if (!TextUtils.equals(this.comingFrom, "NOTIFICATION")) {
                    bundle = new Bundle();
                    bundle.putString("COMINGFROM", "CONFIGURESCREEN");
                }
            } else {
                bundle = new Bundle();
                bundle.putString("COMINGFROM", "CONFIGURESCREEN");
            }
        } else {
            bundle = new Bundle();
            bundle.putString("COMINGFROM", "CONFIGURESCREEN");
        }
        navigateTo("DASHBOARDSCREEN", bundle, false, false, true, ConfigureActivity.this);
    }

    @Override
    public int getNumber() {
        return numberOfApiCall;
    }

    @Override
    public void setNumber(int number) {
        numberOfApiCall = number;
    }

}
