package com.ad.saferwatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.facebook.FacebookSdk;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.norbsoft.typefacehelper.TypefaceCollection;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

import io.flic.flic2libandroid.Flic2Manager;

/**
 * The application. It holds what the screens hand on to each other (the location picked on the
 * report screen, the locations picked for an alert, the location, category and incident of a tip,
 * the user's address, the panic-button and geofence-subscription flags) and knows whether any
 * screen is on view. onCreate starts what the code later only fetches: the typeface collection,
 * Firebase (for FirebaseMessaging), Places, the Facebook SDK (for its login button), WorkManager
 * (for the workers) and the Flic manager.
 */
public class App extends Application {

    /**
     * Placeholder Firebase, Places and Facebook settings: the project has none of its own, and
     * nothing here reaches those services.
     */
    private static final String FIREBASE_APPLICATION_ID = "1:000000000000:android:0000000000000000";
    private static final String FIREBASE_PROJECT_ID = "saferwatch-placeholder";
    private static final String FIREBASE_API_KEY = "AIzaPlaceholderApiKeyForThisBuild000000";
    private static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";
    private static final String FACEBOOK_APP_ID = "000000000000000";
    private static final String FACEBOOK_CLIENT_TOKEN = "placeholder";

    /**
     * The screen in front; each activity sets it when it is created or resumed.
     */
    public static Context CurrentContext;

    private int startedActivities;
    private boolean panicButtonPressed;
    private boolean subGeoLocation;
    private boolean manuallySelectedLocationOnReportScreen;
    private LocationProfileRes selectedLocationOnReportScreen;
    private ArrayList<LocationProfileRes> selectedLocationsForAlert;
    private LocationProfileRes selectedLocationForTipNonEmg;
    private int selectedIntelCategory;
    private String selectedIncidentId;
    private CurrentLocationDetail currentLocationDetail;

    @Override
    public void onCreate() {
        super.onCreate();

        TypefaceHelper.init(new TypefaceCollection.Builder().set(Typeface.NORMAL, Typeface.DEFAULT).create());

        // The libraries' own start-up entries in their manifests are not part of this build, so
        // Firebase, Facebook and WorkManager are started here, once per process.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(FIREBASE_APPLICATION_ID)
                    .setProjectId(FIREBASE_PROJECT_ID)
                    .setApiKey(FIREBASE_API_KEY)
                    .build());
        }
        Places.initialize(getApplicationContext(), PLACES_API_KEY);
        FacebookSdk.setApplicationId(FACEBOOK_APP_ID);
        FacebookSdk.setClientToken(FACEBOOK_CLIENT_TOKEN);
        FacebookSdk.sdkInitialize(this);
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        Flic2Manager.initAndGetInstance(getApplicationContext(), new Handler(Looper.getMainLooper()));

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities == 0) {
                    LocaleHelper.persistTime(App.this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * True while no screen of the app is started (on view), including before the first one and
     * when only the emergency service runs. The time the last screen stopped is kept as
     * LocaleHelper.getPersistedTime.
     */
    public boolean isAppInBackGround() {
        return startedActivities == 0;
    }

    /**
     * Set while a panic report is being made, so a second press does nothing until it clears.
     */
    public boolean isPanicButtonPressed() {
        return panicButtonPressed;
    }

    public void setPanicButtonPressed(boolean panicButtonPressed) {
        this.panicButtonPressed = panicButtonPressed;
    }

    /**
     * Set while the geofence locations found around the user are being subscribed.
     */
    public boolean isSubGeoLocation() {
        return subGeoLocation;
    }

    public void setSubGeoLocation(boolean subGeoLocation) {
        this.subGeoLocation = subGeoLocation;
    }

    /**
     * Set when the user picked the report screen's location by hand, so location updates leave it.
     */
    public boolean isManuallySelectedLocationOnReportScreen() {
        return manuallySelectedLocationOnReportScreen;
    }

    public void setManuallySelectedLocationOnReportScreen(boolean manuallySelectedLocationOnReportScreen) {
        this.manuallySelectedLocationOnReportScreen = manuallySelectedLocationOnReportScreen;
    }

    public LocationProfileRes getSelectedLocationOnReportScreen() {
        return selectedLocationOnReportScreen;
    }

    public void setSelectedLocationOnReportScreen(LocationProfileRes selectedLocationOnReportScreen) {
        this.selectedLocationOnReportScreen = selectedLocationOnReportScreen;
    }

    public ArrayList<LocationProfileRes> getSelectedLocationsForAlert() {
        return selectedLocationsForAlert;
    }

    public void setSelectedLocationsForAlert(ArrayList<LocationProfileRes> selectedLocationsForAlert) {
        this.selectedLocationsForAlert = selectedLocationsForAlert;
    }

    public LocationProfileRes getSelectedLocationForTipNonEmg() {
        return selectedLocationForTipNonEmg;
    }

    public void setSelectedLocationForTipNonEmg(LocationProfileRes selectedLocationForTipNonEmg) {
        this.selectedLocationForTipNonEmg = selectedLocationForTipNonEmg;
    }

    public int getSelectedIntelCategory() {
        return selectedIntelCategory;
    }

    public void setSelectedIntelCategory(int selectedIntelCategory) {
        this.selectedIntelCategory = selectedIntelCategory;
    }

    public String getSelectedIncidentId() {
        return selectedIncidentId;
    }

    public void setSelectedIncidentId(String selectedIncidentId) {
        this.selectedIncidentId = selectedIncidentId;
    }

    public CurrentLocationDetail getCurrentLocationDetail() {
        return currentLocationDetail;
    }

    public void setCurrentLocationDetail(CurrentLocationDetail currentLocationDetail) {
        this.currentLocationDetail = currentLocationDetail;
    }
}
