// Stand-in for io.flic.flic2libandroid.Flic2ButtonListener, the press listener of a Bluetooth
// panic button (a device, not rebuilt): only what the app overrides.
package io.flic.flic2libandroid;

/**
 * Told of each press of a Flic2Button it was added to.
 */
public abstract class Flic2ButtonListener {
    /**
     * @param wasQueued true for a press made while disconnected and delivered on reconnecting
     * @param timestamp when the press happened, in milliseconds
     */
    public abstract void onButtonSingleOrDoubleClickOrHold(Flic2Button button, boolean wasQueued, boolean isRecorded,
                                                           long timestamp, boolean isSingleClick,
                                                           boolean isDoubleClick, boolean isHold);
}
