/*
 * Receives which of three alert-dialog buttons was pressed, along with the dialog's tag and its
 * DialogModel payload.
 */
package com.ad.saferwatch.listener;

import com.ad.saferwatch.models.DialogModel;

public interface AlertDialogListener {
    void onPositiveAlertDialogRespond(String dialogTag, DialogModel model);
    void onNeutralAlertDialogRespond(String dialogTag, DialogModel model);
    void onNegativeAlertDialogRespond(String dialogTag, DialogModel model);
}
