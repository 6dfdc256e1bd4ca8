// Stand-in for io.flic.flic2libandroid.Flic2ScanCallback, the scan callback of a Bluetooth panic
// button (a device, not rebuilt): only what the app overrides.
package io.flic.flic2libandroid;

/**
 * Told of the progress and the end of a Flic2Manager.startScan.
 */
public interface Flic2ScanCallback {
    void onDiscoveredAlreadyPairedButton(Flic2Button button);

    void onDiscovered(String bdAddr);

    void onConnected();

    /**
     * @param result  0 when a button was found and paired, else the failure code
     * @param subCode detail of the failure
     * @param button  the paired button, null on failure
     */
    void onComplete(int result, int subCode, Flic2Button button);
}
