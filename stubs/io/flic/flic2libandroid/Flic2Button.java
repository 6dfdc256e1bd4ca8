// Stand-in for io.flic.flic2libandroid.Flic2Button, a Bluetooth panic button (a device, not
// rebuilt): a plain stand-in that lets the app's code run without a radio.
package io.flic.flic2libandroid;

import java.util.ArrayList;
import java.util.List;

/**
 * A button held by Flic2Manager: its serial number, connection state and press listeners.
 */
public class Flic2Button {
    /** Connection states as the app reads them: 0 disconnected .. 3 connected and ready. */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED_READY = 3;

    private final String serialNumber;
    private final List<Flic2ButtonListener> listeners = new ArrayList<>();
    private int connectionState = STATE_DISCONNECTED;
    private long readyTimestamp;

    Flic2Button(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * @return when the button last became ready, in milliseconds; 0 if it never did
     */
    public long getReadyTimestamp() {
        return readyTimestamp;
    }

    /**
     * With no radio to wait for, the button is connected and ready at once.
     */
    public void connect() {
        // Listeners hear nothing of this change; the Flic library reports connecting through the
        // listener's onConnect and onReady.
        connectionState = STATE_CONNECTED_READY;
        readyTimestamp = System.currentTimeMillis();
    }

    void disconnect() {
        connectionState = STATE_DISCONNECTED;
    }

    public void addListener(Flic2ButtonListener listener) {
        listeners.add(listener);
    }

    /**
     * The stand-in's own test hook (no such member on a device): reports a press to every listener,
     * as the button would. A button that is not connected and ready delivers nothing.
     */
    public void reportPress(boolean wasQueued, boolean isRecorded, long timestamp,
                            boolean isSingleClick, boolean isDoubleClick, boolean isHold) {
        if (connectionState != STATE_CONNECTED_READY) {
            return;
        }
        for (Flic2ButtonListener listener : new ArrayList<>(listeners)) {
            listener.onButtonSingleOrDoubleClickOrHold(this, wasQueued, isRecorded, timestamp,
                    isSingleClick, isDoubleClick, isHold);
        }
    }
}
