package com.ad.saferwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.ad.saferwatch.activity.AccessLocationActivity;
import com.ad.saferwatch.activity.AccessNotificationActivity;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.JoinPublicLocationActivity;
import com.ad.saferwatch.activity.LoginActivity;
import com.ad.saferwatch.activity.OtpVerificationActivity;
import com.ad.saferwatch.activity.PhoneNumberActivity;
import com.ad.saferwatch.activity.PinActivity;
import com.ad.saferwatch.activity.SelectCountryActivity;
import com.ad.saferwatch.activity.SignUpActivity;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.presenter.ConfigurePresenterImpl;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.SocketManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * For the job tests: the app as its host runs it. The server stand-in listens on a free port of
 * 127.0.0.1 and the app.server setting points the app at it; the device is online by Wi-Fi; the
 * screens that the app starts are followed the way the system would start them.
 */
public final class AppHarness implements AutoCloseable {

    public final StandInServer server = new StandInServer();

    public AppHarness() throws IOException {
        newProcess();
        server.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.getPort());
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), wifi);
        // A device names the app's process after its package when the manifest names none;
        // Robolectric leaves the name unset, and WorkManager runs work only in the default process.
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
    }

    /**
     * Robolectric gives each test a new Application but keeps static fields, where a device starts
     * a new process: the singletons a process holds are dropped, and WorkManager is started for this
     * Application as App.onCreate starts it.
     */
    private static void newProcess() {
        try {
            for (Field field : new Field[]{JUser.class.getDeclaredField("jUser"),
                    SharedPrefUtility.class.getDeclaredField("mSharedPrefUtility"),
                    DatabaseHelper.class.getDeclaredField("sInstance"),
                    SocketManager.class.getDeclaredField("mSocketManager"),
                    WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"),
                    WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                    // the snackbar an earlier test left showing would hold back this test's snackbars
                    Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try {
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StaticConstant.locationListByOrgId.clear();
        StaticConstant.userNearestLocation.clear();
        StaticConstant.disableLocationIds.clear();
        ConfigurePresenterImpl.isLocationDownloadingDone = true;
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }

    /**
     * Runs the main looper (where replies and posted work land) until the condition holds, for up
     * to half a minute (a loaded machine is slow).
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Waits for the newest work with the tag to end; its state then, or null when none was enqueued.
     */
    public static WorkInfo.State finishedWork(String tag) {
        waitUntil(() -> {
            WorkInfo.State state = workState(tag);
            return state != null && state.isFinished();
        });
        return workState(tag);
    }

    private static WorkInfo.State workState(String tag) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
            return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
        } catch (ExecutionException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the screen that {@code from} starts, checks that it is {@code expected} and starts
     * it with the intent the app gave.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * A new user signed up (SignUpActivity) and logged in (LoginActivity) through the real screens,
     * then led through the screens the app starts for the user's profile status (country, phone and
     * its code from the stand-in, PIN, location and notification permissions, public locations
     * skipped) up to the dashboard, which is returned. The e-mail is off the stand-in's location
     * domains (an invited user would be sent to e-mail verification); the phone number is made from it.
     */
    public DashboardActivity signIn(String email, String password) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before are not part of this sign-in
        }
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.etFirstName, "Test");
        type(signUp, R.id.etLastName, "User");
        type(signUp, R.id.etEmail, email);
        type(signUp, R.id.etPassword, password);
        ((CheckBox) signUp.findViewById(R.id.cb)).setChecked(true);
        signUp.findViewById(R.id.btnSignUp).performClick();
        waitUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        shadowOf(signUp).getNextStartedActivity();

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        type(controller.get(), R.id.etEmail, email);
        type(controller.get(), R.id.etPassword, password);
        controller.get().findViewById(R.id.btnLogin).performClick();
        return toDashboard(controller, String.format("202%07d", Math.floorMod(email.hashCode(), 10_000_000)));
    }

    /**
     * Follows the screens that the controller's screen starts, as signIn does, up to the dashboard.
     */
    public DashboardActivity toDashboard(ActivityController<? extends Activity> controller, String phone) {
        Activity screen = controller.get();
        while (true) {
            Activity from = screen;
            waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
            // The screen left behind is paused and stopped as the system does (ConfigureActivity,
            // for one, listens for location downloads only while it is resumed).
            controller.pause().stop();
            try {
                controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            screen = controller.get();
            if (screen instanceof DashboardActivity) {
                return (DashboardActivity) screen;
            } else if (screen instanceof SelectCountryActivity) {
                Spinner countries = screen.findViewById(R.id.spinnerCountry);
                waitUntil(() -> countries.getSelectedItemPosition() > 0);
                screen.findViewById(R.id.btnNext).performClick();
            } else if (screen instanceof PhoneNumberActivity) {
                type(screen, R.id.etPhoneNumber, phone);
                screen.findViewById(R.id.btnNext).performClick();
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else if (screen instanceof OtpVerificationActivity) {
                waitUntil(() -> server.lastCode("+1" + phone) != null);
                type(screen, R.id.pinEdt, server.lastCode("+1" + phone));
            } else if (screen instanceof PinActivity) {
                type(screen, R.id.etPin, "1234");
                type(screen, R.id.etRePin, "1234");
                screen.findViewById(R.id.btnNext).performClick();
            } else if (screen instanceof AccessLocationActivity) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                screen.findViewById(R.id.btn_continue_always_allow).performClick();
                // Play services, which answer the location settings check, are not here: the
                // answer comes as the device gives it once the user has turned location on.
                shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, null);
            } else if (screen instanceof AccessNotificationActivity) {
                screen.findViewById(R.id.btn_continue_notification_allow).performClick();
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else if (screen instanceof JoinPublicLocationActivity) {
                screen.findViewById(R.id.rightTxtVw).performClick();
            }
        }
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Stops the work and the server. The replies to requests still under way then fail, and their
     * callbacks land on the main looper: they run here, until it has stayed empty for a moment,
     * and not in the next test, whose setup would run them before its application exists.
     */
    @Override
    public void close() {
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork();
        server.stop();
        for (int i = 0, quiet = 0; i < 250 && quiet < 15; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        System.clearProperty("app.server");
    }
}
