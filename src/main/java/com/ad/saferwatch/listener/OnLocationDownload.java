/*
 * Signals that a location download has finished; no data is passed.
 */
package com.ad.saferwatch.listener;

public interface OnLocationDownload {
    void locationDownloadDone();
}
