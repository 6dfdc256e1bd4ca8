/*
 * Reports that the positive button of a tagged error dialog was pressed.
 */
package com.ad.saferwatch.listener;

public interface ErrorDialogListener {
    void onPositiveErrorDialogRespond(String dialogTag);
}
