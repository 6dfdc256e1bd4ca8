// Stand-in for com.hamsa.twosteppickerdialog.OnStepPickListener (an unserved library), written
// from the app's callers.
package com.hamsa.twosteppickerdialog;

/**
 * What a TwoStepPickerDialog reports: the positions picked with OK, or that it went away without.
 */
public interface OnStepPickListener {
    void onStepPicked(int basePosition, int stepPosition);

    void onDismissed();
}
