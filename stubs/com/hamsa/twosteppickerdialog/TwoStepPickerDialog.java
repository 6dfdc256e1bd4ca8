// Stand-in for com.hamsa.twosteppickerdialog.TwoStepPickerDialog (an unserved library): a small
// working replacement, written from the app's callers. A dialog with two pickers, a base list and
// a step list that depends on the chosen base.
package com.hamsa.twosteppickerdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * OK reports onStepPicked(base, step); Cancel or any other dismissal reports onDismissed().
 */
public class TwoStepPickerDialog {
    private final AlertDialog dialog;

    private TwoStepPickerDialog(Builder builder) {
        Context context = builder.context;
        NumberPicker basePicker = new NumberPicker(context);
        NumberPicker stepPicker = new NumberPicker(context);
        basePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        stepPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        setValues(basePicker, builder.baseData);
        basePicker.setValue(builder.initialBase);
        setValues(stepPicker, builder.stepDataRequest.onStepDataRequested(basePicker.getValue()));
        stepPicker.setValue(builder.initialStep);
        // The step list is asked for again whenever the base changes.
        basePicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                setValues(stepPicker, builder.stepDataRequest.onStepDataRequested(newVal)));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(builder.baseOnLeft ? basePicker : stepPicker, params);
        layout.addView(builder.baseOnLeft ? stepPicker : basePicker, new LinearLayout.LayoutParams(params));

        final boolean[] picked = {false};
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(builder.okText, (d, which) -> {
                    picked[0] = true;
                    if (builder.listener != null) {
                        builder.listener.onStepPicked(basePicker.getValue(), stepPicker.getValue());
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .setOnDismissListener(d -> {
                    if (!picked[0] && builder.listener != null) {
                        builder.listener.onDismissed();
                    }
                })
                .create();
    }

    /**
     * Shows the items of the list as the picker's values 0..size-1; the value is kept when it is
     * still in range.
     */
    private static void setValues(NumberPicker picker, List<String> items) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setWrapSelectorWheel(false);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Returns the step list for a base position.
     */
    public interface OnStepDataRequestedListener {
        List<String> onStepDataRequested(int basePosition);
    }

    public static class Builder {
        private final Context context;
        private List<String> baseData;
        private CharSequence okText;
        private CharSequence cancelText;
        private boolean baseOnLeft = true;
        private int initialBase;
        private int initialStep;
        private OnStepDataRequestedListener stepDataRequest;
        private OnStepPickListener listener;

        public Builder(Context context) {
            this.context = context;
            okText = context.getString(android.R.string.ok);
            cancelText = context.getString(android.R.string.cancel);
        }

        public Builder withBaseData(List<String> baseData) {
            this.baseData = baseData;
            return this;
        }

        public Builder withOkButton(CharSequence okText) {
            this.okText = okText;
            return this;
        }

        public Builder withCancelButton(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder withBaseOnLeft(boolean baseOnLeft) {
            this.baseOnLeft = baseOnLeft;
            return this;
        }

        public Builder withInitialBaseSelected(int position) {
            this.initialBase = position;
            return this;
        }

        public Builder withInitialStepSelected(int position) {
            this.initialStep = position;
            return this;
        }

        public Builder withOnStepDataRequested(OnStepDataRequestedListener stepDataRequest) {
            this.stepDataRequest = stepDataRequest;
            return this;
        }

        public Builder withDialogListener(OnStepPickListener listener) {
            this.listener = listener;
            return this;
        }

        public TwoStepPickerDialog build() {
            return new TwoStepPickerDialog(this);
        }
    }
}
