package com.ad.saferwatch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner on a white card, with a line of text under it when a message is
 * given, over the dimmed screen. BaseActivity and BaseMvpPresenter each keep one and show it
 * again for every load.
 */
public class CustomProgress extends Dialog {

    private final ProgressBar progressBar;
    private final TextView messageTxtVw;

    public CustomProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding / 3f);
        card.setBackground(background);

        progressBar = new ProgressBar(context);
        card.addView(progressBar);

        messageTxtVw = new TextView(context);
        messageTxtVw.setTextColor(Color.BLACK);
        messageTxtVw.setGravity(Gravity.CENTER);
        messageTxtVw.setPadding(0, padding / 2, 0, 0);
        messageTxtVw.setVisibility(View.GONE);
        card.addView(messageTxtVw);

        setContentView(card);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Sets the message (an empty one hides the text line), whether back cancels the dialog and
     * what runs then, shows the dialog and returns it. The dialog stays on the context it was
     * built with.
     */
    public CustomProgress show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                               OnCancelListener cancelListener) {
        messageTxtVw.setText(message);
        messageTxtVw.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        progressBar.setIndeterminate(indeterminate);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        show();
        return this;
    }

    /**
     * Dismisses the dialog if it is showing. A window already gone with its screen is ignored.
     */
    public void ProgressDismiss() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (IllegalArgumentException ignored) {
        }
    }
}
