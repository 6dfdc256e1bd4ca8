// Stand-in for io.flic.flic2libandroid.Flic2Manager, the manager of Bluetooth panic buttons (a
// device, not rebuilt): a plain stand-in that lets the app's code run without a radio.
package io.flic.flic2libandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the paired buttons. There is no radio, so a scan finds nothing: it ends in onComplete
 * with SCAN_RESULT_NOT_FOUND.
 */
public class Flic2Manager {
    /** The scan result that the app treats as "no panic button detected". */
    private static final int SCAN_RESULT_NOT_FOUND = 3;

    private static Flic2Manager instance;

    private final Handler handler;
    private final List<Flic2Button> buttons = new ArrayList<>();
    private Runnable pendingScanEnd;

    private Flic2Manager(Handler handler) {
        this.handler = handler;
    }

    /**
     * Creates the manager on the first call; later calls return the same one.
     *
     * @param handler where the scan callbacks run; null for the main thread
     */
    public static synchronized Flic2Manager initAndGetInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new Flic2Manager(handler != null ? handler : new Handler(Looper.getMainLooper()));
        }
        return instance;
    }

    /**
     * @return the manager, or null before initAndGetInstance
     */
    public static synchronized Flic2Manager getInstance() {
        return instance;
    }

    /**
     * @return a copy of the list of buttons held
     */
    public List<Flic2Button> getButtons() {
        return new ArrayList<>(buttons);
    }

    /**
     * Disconnects the button and no longer holds it.
     */
    public void forgetButton(Flic2Button button) {
        if (buttons.remove(button)) {
            button.disconnect();
        }
    }

    /**
     * The stand-in's own test hook (no radio pairs buttons here): holds a new, disconnected button
     * with the serial number, as a pairing would.
     */
    public Flic2Button addButton(String serialNumber) {
        Flic2Button button = new Flic2Button(serialNumber);
        buttons.add(button);
        return button;
    }

    /**
     * Starts a scan. With no radio it finds nothing and ends, on the handler, in onComplete with
     * SCAN_RESULT_NOT_FOUND. A scan still running is stopped first.
     */
    public void startScan(Flic2ScanCallback callback) {
        stopScan();
        pendingScanEnd = () -> {
            pendingScanEnd = null;
            callback.onComplete(SCAN_RESULT_NOT_FOUND, 0, null);
        };
        handler.post(pendingScanEnd);
    }

    /**
     * Stops a running scan; its callback is not called any more.
     */
    public void stopScan() {
        if (pendingScanEnd != null) {
            handler.removeCallbacks(pendingScanEnd);
            pendingScanEnd = null;
        }
    }
}
