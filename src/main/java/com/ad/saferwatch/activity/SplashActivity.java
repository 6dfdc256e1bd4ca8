/*
 * Acts as the launch screen. It applies the saved locale and layout, deletes a local database and
 * queues a one-time location download job. If the intent carries a data URI, it forwards that URI
 * to the login or signup screen. Otherwise it asks SplashPresenterImpl to pick a destination from
 * the configuration flag and profile status. The presenter answers through the SplashView navigate
 * methods, each of which builds a Bundle and calls navigateTo. Several of them decide what
 * COMINGFROM value to pass on from the COMINGFROM extra read in onCreate.
 */
package com.ad.saferwatch.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.WorkManager.WorkerLocationDownload;
import com.ad.saferwatch.contract.SplashContract;
import com.ad.saferwatch.presenter.SplashPresenterImpl;
import com.ad.saferwatch.utils.SharedPrefUtility;

public class SplashActivity extends BaseActivity implements SplashContract.SplashView {

    /**
     * onCreate overwrites this default with the intent extra, which is null when the extra is
     * absent.
     */
    private String comingFrom = "DASHBOARDSCREEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Updated again in onResume, so the shared context points back to this activity after it
        // returns to the front.
        App.CurrentContext = this;
        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // The locale is applied before setContentView, so the inflated layout uses strings for the
        // saved language.
        LocaleHelper.setLocale(this, LocaleHelper.getLanguage(this));

        setContentView(R.layout.activity_splash_screen);

        comingFrom = getIntent().getStringExtra("COMINGFROM");
        SplashPresenterImpl splashPresenter = new SplashPresenterImpl(this, this);

        // Runs on every creation, before either navigation branch.
        initWorkManagerForLocationDowload();

        // get data clever
            Uri data = getIntent().getData();
            // A data URI on the launch intent, such as an OAuth redirect, is forwarded whole as
            // "Clever_Data" instead of going through the presenter.
            if (data != null) {
                String uriData = data.toString();
                Bundle mClever = new Bundle();
                mClever.putString("Clever_Data", uriData);
                // Return to the login screen if it was the last selected one, otherwise to sign up

                String isLoginScreen = SharedPrefUtility.getInstance(this).getPreferenceValue("CURRENT_SELECTED_SCREEN", "");
                // Any stored value other than "LOGINSCREEN", including the empty default, sends
                // the data to the signup screen.
                if (TextUtils.equals("LOGINSCREEN", isLoginScreen)) {
                    navigateTo("LOGINSCREEN", mClever, false, true, false, this);
                } else {
                    navigateTo("SIGNUPSCREEN", mClever, false, true, false, this);
                }

            } else {

            // -1 stands for "no stored profile" and is passed to the presenter together with the
            // configuration flag.
            double profileStatus=-1;
            if(splashPresenter.getUserPref().userProfile!=null)
                profileStatus=splashPresenter.getUserPref().userProfile.userDetail.getProfileStatus();
            splashPresenter.doNavigation(splashPresenter.getUserPref().isUserConfigurationDone(),(profileStatus));
            }


    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void navigateToSignUpEmailVerificationScreen(String emailAddress, String locationName) {
        Bundle bundle = new Bundle();
        bundle.putString("EMAILADDRESS", emailAddress);
        bundle.putString("LOCATIONNAME", locationName);
        bundle.putString("CITYNAME", "");
        navigateTo("SIGNUPEMAILVERIFICATIONSCREEN", bundle, false, true, false, this);
    }

    @Override
    public void navigateToSelectCountryScreen() {
        navigateTo("SELECTCOUNTRYSCREEN", null, false, true, false, this);
    }

    @Override
    public void navigateToPinNumberscreen() {
        navigateTo("PINNUMBERSCREEN", null, false, true, false, this);
    }

    @Override
    public void navigateToLocationPermissionScreen() {
        navigateTo("LOCATIONPERMISSIONSCREEN", null, false, true, false, this);
    }

    @Override
    public void navigateToLastVisitedScreen(String lastVisitedScreen) {
        navigateTo(lastVisitedScreen, null, false, true, false, this);
    }

    @Override
    public void navigateToDashBoardScreen() {
        // Set on every dashboard navigation from this screen, before the bundle is built.
        SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);

        // The original extras are passed on only when COMINGFROM is non-empty and is exactly
        // "NOTIFICATION" (comingFrom holds the same extra while the intent is unchanged). Every
        // other case gets a new bundle. Example: "language_change" matches case-insensitively and
        // yields "LANGUAGE_CHANGE", while null or "X" yields "DASHBOARDSCREEN".
        Bundle mBundle = getIntent().getExtras();
        Bundle bundle = mBundle;
        if (mBundle != null) {
            String comingFromResume = mBundle.getString("COMINGFROM");
            if (comingFromResume != null && !comingFromResume.isEmpty()) {
                if (!TextUtils.equals(comingFrom, "NOTIFICATION")) {
                    bundle = new Bundle();
                    if (comingFrom != null && !comingFrom.isEmpty() && comingFrom.equalsIgnoreCase("LANGUAGE_CHANGE")) {
                        bundle.putString("COMINGFROM", "LANGUAGE_CHANGE");
                    } else {
                        bundle.putString("COMINGFROM", "DASHBOARDSCREEN");
                    }
                }
            } else {
                bundle = new Bundle();
                if (comingFrom != null && !comingFrom.isEmpty() && comingFrom.equalsIgnoreCase("LANGUAGE_CHANGE")) {
                    bundle.putString("COMINGFROM", "LANGUAGE_CHANGE");
                } else {
                    bundle.putString("COMINGFROM", "DASHBOARDSCREEN");
                }
            }
        } else {
            bundle = new Bundle();
            if (comingFrom != null && !comingFrom.isEmpty() && comingFrom.equalsIgnoreCase("LANGUAGE_CHANGE")) {
                bundle.putString("COMINGFROM", "LANGUAGE_CHANGE");
            } else {
                bundle.putString("COMINGFROM", "DASHBOARDSCREEN");
            }
        }
        // Counts dashboard openings from the splash screen: the stored value starts at 0 and goes
        // up by one on each call.
        int count = SharedPrefUtility.getInstance(this).getPreferenceValue("NUMBER_OF_COUNT_APP_OPEN", 0);

        count++;
        SharedPrefUtility.getInstance(this).putPreferenceValue("NUMBER_OF_COUNT_APP_OPEN", count);

        navigateTo("DASHBOARDSCREEN", bundle, false, true, false, this);

    }

    @Override
    public void navigateToCancelEmergencyReason(String comingFromValue) {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", comingFromValue);
        bundle.putBoolean("EXTRA", true);
        navigateTo("CANCEL_EMERGENCY_REASON_SCREEN", bundle, false, true, true, this);
    }

    @Override
    public void navigateToCancelStaffAssistReason(String comingFromValue) {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", comingFromValue);
        navigateTo("CANCEL_STAFF_ASSIST_REASON_SCREEN", bundle, false, true, true, this);
    }

    @Override
    public void navigatetoSignUPLoginTypeScreen() {
        navigateTo("SIGNUPLOGINTYPE", null, false, true, false, this);
    }

    @Override
    public void navigateToConfigurescreen(String comingFromValue) {
        // Follows the same rule as the dashboard case: a "NOTIFICATION" origin keeps the original
        // extras, and every other case gets a new bundle whose COMINGFROM is the value the
        // presenter passed in.
        Bundle mBundle = getIntent().getExtras();
        Bundle bundle = mBundle;
        if (mBundle != null) {
            String comingFromResume = mBundle.getString("COMINGFROM");
            if (comingFromResume != null && !comingFromResume.isEmpty()) {
                if (!TextUtils.equals(comingFrom, "NOTIFICATION")) {
                    bundle = new Bundle();
                    bundle.putString("COMINGFROM", comingFromValue);
                }
            } else {
                bundle = new Bundle();
                bundle.putString("COMINGFROM", comingFromValue);
            }
        } else {
            bundle = new Bundle();
            bundle.putString("COMINGFROM", comingFromValue);
        }
        // Unlike the other targets, this call passes false as the second flag and true as the
        // third.
        navigateTo("CONFIGURESCREEN", bundle, false, false, true, this);
    }

    @Override
    public void navigateToReportEmergencyScreen() {
        Bundle bundle=new Bundle();
        bundle.putString("COMINGFROM", "SPLASHSCREEN");
        navigateTo("REPORTEMEGENCYSCREEN", bundle, false, true, false, this);

    }

    @Override
    public void navigateToReportStaffAssistScreen() {
        Bundle bundle=new Bundle();
        bundle.putString("COMINGFROM", "SPLASHSCREEN");
        navigateTo("REPORT_STAFF_ASSIST_SCREEN", bundle, false, true, false, this);
    }

    /**
     * Deletes the "saferwatch_dp" database on every launch before queuing the download.
     * deleteDatabase returns false when the database does not exist, and that result is only
     * logged.
     */
    public void initWorkManagerForLocationDowload() {
        try {

            boolean result = deleteDatabase("saferwatch_dp");
            Log.i("TESTING", " initWorkManagerForLocationDowload deleteDatabase -- " + result);
        } catch (Exception e) {
            Log.i("TESTING", " initWorkManagerForLocationDowload IOException ");
            e.printStackTrace();
        }
        // The tag lets WorkManager look up or cancel this job by name. A new one-time request is
        // enqueued on each call.
        OneTimeWorkRequest locationDownloadRequest =
                new OneTimeWorkRequest.Builder(WorkerLocationDownload.class).addTag("location_download_work")
                        .build();
        try {
            // Any failure to enqueue is swallowed, so the splash flow carries on without the
            // download job.
            WorkManager.getInstance(this)
                    .enqueue(locationDownloadRequest);
        } catch (Exception e) {
        }

    }
}
