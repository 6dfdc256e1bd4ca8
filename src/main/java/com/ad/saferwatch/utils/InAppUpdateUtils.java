package com.ad.saferwatch.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Play in-app update: asks Play whether a newer version is published and, if so, starts a
 * flexible update (downloaded in the background while the app stays usable). The given listener
 * follows the download; once it is downloaded the update is installed.
 */
public class InAppUpdateUtils {

    private static final String TAG = "InAppUpdateUtils";
    /**
     * Taken from the unused 2045 to 2054 range of the request codes in Constant.
     */
    private static final int REQUEST_IN_APP_UPDATE = 2045;

    private final Activity activity;
    private final AppUpdateManager appUpdateManager;
    private final InstallStateUpdatedListener listener;

    private final InstallStateUpdatedListener installWhenDownloaded = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate();
            } else if (state.installStatus() == InstallStatus.INSTALLED || state.installStatus() == InstallStatus.FAILED
                    || state.installStatus() == InstallStatus.CANCELED) {
                appUpdateManager.unregisterListener(listener);
                appUpdateManager.unregisterListener(this);
            }
        }
    };

    public InAppUpdateUtils(Activity activity, InstallStateUpdatedListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkUpdateAvailable() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // Downloaded in an earlier session but not installed yet.
                appUpdateManager.completeUpdate();
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                appUpdateManager.registerListener(listener);
                appUpdateManager.registerListener(installWhenDownloaded);
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, REQUEST_IN_APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    Log.d(TAG, "Update flow could not start: " + e.getMessage());
                }
            }
        }).addOnFailureListener(e -> Log.d(TAG, "Update check failed: " + e.getMessage()));
    }
}
