/*
 * Finds and connects a Flic 2 panic button through Flic2Manager and keeps the view's scanning
 * state and UI in step with the scan. startPanicButtonScanning runs only when fine-location
 * permission is granted and a manager instance exists. When a scan completes, result 0 connects
 * the button, gives it to the view to listen for presses and switches the UI to the connected
 * state. Any other result goes to actionOnBtnConnectionError, which maps codes 2 to 7 to a
 * Bluetooth settings screen or a dialog. stopPanicButtonScanning clears the scanning flag and
 * stops the scan.
 */
package com.ad.saferwatch.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.PanicConnectionContract;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;
import io.flic.flic2libandroid.Flic2ScanCallback;

public class PanicConnectionPresenterImpl extends BaseMvpPresenter implements PanicConnectionContract.PanicConnectionPresenter {
    private PanicConnectionContract.PanicConnectionView mPanicConnectionView;
    private Context context;

    public PanicConnectionPresenterImpl(Context context, PanicConnectionContract.PanicConnectionView mPanicConnectionView) {
        super(context);
        this.context = context;
        this.mPanicConnectionView = mPanicConnectionView;
        mPanicConnectionView.initView();
    }

    @Override
    public void startPanicButtonScanning() {
        // Without the permission the method returns silently: it neither requests the permission
        // nor tells the view.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final Flic2Manager f2m = Flic2Manager.getInstance();
            // When no manager instance is returned, no scan starts and the scanning flag is left
            // as it was.
            if (f2m != null) {
                // The flag is set before startScan, so the view shows scanning while the callbacks
                // are still pending.
                mPanicConnectionView.setIsScanning(true);

                f2m.startScan(new Flic2ScanCallback() {
                    // The discovery and connection callbacks only write log lines; only onComplete
                    // changes state.
                    @Override
                    public void onDiscoveredAlreadyPairedButton(Flic2Button flic2Button) {
                        showLog("FLIC 2", "FLIC 2 onDiscoveredAlreadyPairedButton");
                    }

                    @Override
                    public void onDiscovered(String s) {
                        showLog("FLIC 2", "FLIC 2 onDiscovered");
                    }

                    @Override
                    public void onConnected() {
                        showLog("FLIC 2", "FLIC 2 onConnected");
                    }

                    @Override
                    public void onComplete(int result, int i1, Flic2Button flic2Button) {
                        // The scanning flag is cleared on every completion, whether it succeeded
                        // or failed.
                        mPanicConnectionView.setIsScanning(false);

                        // 0 means the scan finished successfully
                        if (result == 0) {
                            // The button is connected before its listener is attached and before
                            // the UI changes to the connected state.
                            flic2Button.connect();
                            mPanicConnectionView.addPanicButtonClickListener(flic2Button);

                            // Stops the animation and shows a still drawable in its place.
                            mPanicConnectionView.shouldPlayGif(false, R.drawable.ic_connect_btn);
                            mPanicConnectionView.setConnectedUiState();
                        } else {
                            actionOnBtnConnectionError(result);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void stopPanicButtonScanning() {
        // The flag is cleared only when a manager instance exists.
        Flic2Manager f2m = Flic2Manager.getInstance();
        if (f2m != null) {
            mPanicConnectionView.setIsScanning(false);
            f2m.stopScan();
        }
    }


    /**
     * Shows an error dialog, or opens the Bluetooth settings, for a failed scan.
     *
     * @param errorCode scan result code.
     */
    private void actionOnBtnConnectionError(int errorCode) {
        // Code 2 opens the Bluetooth settings. Codes 3 to 7 each show the same dialog method with
        // their own strings, and codes 4, 5 and 6 share one title. Any other code shows nothing.
        switch (errorCode) {
            case 2:
                mPanicConnectionView.navigateToBluetoothSettingScreen();
                break;
            case 3:
                mPanicConnectionView.showNoPanicBtnDetectedDialog(context, context.getString(R.string.str_no_panic_detected_dialog_title), context.getString(R.string.str_no_panic_detected_dialog_description));
                break;
            case 4:
                mPanicConnectionView.showNoPanicBtnDetectedDialog(context, context.getString(R.string.str_panic_exit_setup_dialog_title), context.getString(R.string.str_private_button_message));
                break;
            case 5:
                mPanicConnectionView.showNoPanicBtnDetectedDialog(context, context.getString(R.string.str_panic_exit_setup_dialog_title), context.getString(R.string.Failure_since_the_button_held_down));
                break;
            case 6:
                mPanicConnectionView.showNoPanicBtnDetectedDialog(context, context.getString(R.string.str_panic_exit_setup_dialog_title), context.getString(R.string.str_bluetooth_error));
                break;
            case 7:
                mPanicConnectionView.showNoPanicBtnDetectedDialog(context, context.getString(R.string.str_no_internet), context.getString(R.string.str_no_internet_msg));
                break;
            default:
                break;
        }
    }
}
