/*
 * Runs the Flic2 panic-button pairing screen as the view half of a presenter pair:
 * PanicConnectionPresenterImpl scans and calls back into the UI setters, and it reports scan
 * progress through setIsScanning. On each resume the screen either redirects to the manage screen,
 * when a button is already connected and the caller did not ask to add another, or resets to the
 * default "hold down" state, which also starts a new scan. The dialogs and back handling all
 * coordinate through the presenter's start and stop scanning calls. Exit paths end with RESULT_OK
 * so the calling screen can close as well. onDestroy always stops the scan.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.PanicConnectionContract;
import com.ad.saferwatch.presenter.PanicConnectionPresenterImpl;
import com.ad.saferwatch.responsemodel.UpdateList;
import com.ad.saferwatch.utils.ImageUtil;
import com.bumptech.glide.Glide;

import io.flic.flic2libandroid.Flic2Button;

import java.util.ArrayList;
import java.util.List;

public class PhysicalPanicConnectionActivity extends BaseActivity implements PanicConnectionContract.PanicConnectionView,
        View.OnClickListener {

    private List<UpdateList> mList = new ArrayList<>();
    private LinearLayout llBtnManage;
    private ImageView imgBtnConnect, imgBtnConnectGif, imgSuccessIcon;
    private TextView txtScreenTitle, labelTextAction, textActionType, txtLabel;
    private LinearLayout llLabelContainer;
    private PanicConnectionPresenterImpl mPanicPresenterImpl;
    /**
     * Set only through setIsScanning. It decides whether back asks for confirmation or simply
     * leaves.
     */
    private boolean isScanning = false;
    /**
     * Taken from the launching intent's "EXTRA" boolean. When true, the screen keeps scanning even
     * if a button is already connected.
     */
    private boolean addAnother;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_panic_connection);

        mPanicPresenterImpl = new PanicConnectionPresenterImpl(this, this);

        getBundleData();

        // txtScreenTitle is only assigned in initView, so initView must have run before this call.
        setScreenTitle(getString(R.string.str_saferwatch_button).toUpperCase());

    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;

        boolean isPanicButtonConnected = hasAnyButtonConnected();
        // For example, with addAnother false and a button already connected, no scan starts and
        // the manage screen opens. With addAnother true, a scan starts regardless.
        if (!addAnother && isPanicButtonConnected) {
            navigateTo("MANAGE_PHYSICAL_PANIC_BUTTON", null, false, true, false, PhysicalPanicConnectionActivity.this);
        } else {
            setDefaultUiState();
        }
    }

    @Override
    public void setConnectedUiState() {
        // Switches to the success layout: it shows the manage button and the "now live" label, and
        // replaces the connectivity icon with the success icon.
        setUserActionType(getString(R.string.tv_success));
        shouldShowManageButton(true);
        shouldShowLabelContainer(true);
        shouldShowLabelText(true);
        imgSuccessIcon.setImageResource(R.drawable.ic_success);
        setUserLabelTextAction(getString(R.string.str_panic_connection_success_label));
    }

    @Override
    public void setIsScanning(boolean isScanning) {
        this.isScanning = isScanning;
    }

    @Override
    public void setDefaultUiState() {
        imgSuccessIcon.setImageResource(R.drawable.ic_connectivity);
        setUserActionType(getString(R.string.hold_down));
        // The seconds part is wrapped in bold tags because setUserLabelTextAction parses its
        // argument as HTML.
        setUserLabelTextAction(getString(R.string.str_begin_holding_down) + "<body><b> " + getString(R.string.str_secounds) + "</b></body> " + getString(R.string.str_until_paired));
        // Applying the default state always starts a scan, so every resume that does not redirect
        // begins scanning again.
        mPanicPresenterImpl.startPanicButtonScanning();
        shouldPlayGif(true, R.drawable.swconnectbutton);
        shouldShowLabelContainer(false);
        shouldShowLabelText(false);
        shouldShowManageButton(false);
    }

    private void getBundleData() {
        // With no intent or no extras, addAnother keeps its default of false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            addAnother = getIntent().getExtras().getBoolean("EXTRA", false);
        }
    }

    @Override
    public void initView() {
        txtScreenTitle = (TextView) findViewById(R.id.centerTxtVw);
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);

        llBtnManage = (LinearLayout) findViewById(R.id.llBtnManage);
        imgBtnConnect = (ImageView) findViewById(R.id.imgBtnConnect);
        labelTextAction = (TextView) findViewById(R.id.labelTextAction);
        textActionType = (TextView) findViewById(R.id.textActionType);
        imgBtnConnectGif = (ImageView) findViewById(R.id.imgBtnConnectGif);
        txtLabel = (TextView) findViewById(R.id.txtLabel);
        // The word "live" is styled red and bold through inline HTML, which is parsed in legacy
        // mode on the next line.
        String msg = getString(R.string.str_panic_button_now_live) + "<body><b><font color=\"#FD4836\"> " + getString(R.string.str_live_new) + "</font></b></body> " + getString(R.string.str_only_use);
        txtLabel.setText(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY));
        llLabelContainer = (LinearLayout) findViewById(R.id.llLabelContainer);
        imgSuccessIcon = (ImageView) findViewById(R.id.imgSuccessIcon);

        llBtnManage.setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
    }

    @Override
    public void setScreenTitle(final String title) {
        txtScreenTitle.setText(title);
    }

    @Override
    public void setUserActionType(final String msg) {
        textActionType.setText(msg);
    }

    @Override
    public void setUserLabelTextAction(final String msg) {
        labelTextAction.setText(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void shouldShowLabelContainer(final boolean show) {
        llLabelContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void shouldShowLabelText(final boolean show) {
        txtLabel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void shouldShowManageButton(final boolean show) {
        llBtnManage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addPanicButtonClickListener(final Flic2Button button) {
        // Records the button's ready timestamp in the inherited previousButtonPressedTime before
        // the inherited click listener is attached.
        previousButtonPressedTime = button.getReadyTimestamp();
        panicButtonClickListener(button);
    }

    @Override
    public void shouldPlayGif(final boolean shouldPlayGif, final int animationId) {
        // The static icon and the GIF view are swapped so that only one is visible at a time.
        // Glide load failures are swallowed after the visibility swap has already happened.
        if (shouldPlayGif) {
            imgBtnConnect.setVisibility(View.GONE);
            imgBtnConnectGif.setVisibility(View.VISIBLE);
            try {
                Glide.with(this).asGif().load(animationId).into(imgBtnConnectGif);
            } catch (Exception e) {
            }

        } else {
            imgBtnConnect.setVisibility(View.VISIBLE);
            imgBtnConnectGif.setVisibility(View.GONE);
            try {
                Glide.with(this).load(animationId).into(imgBtnConnect);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showNoPanicBtnDetectedDialog(Context context, String header, String description) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_panic_detection_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            final TextView txtHeaderTitle = dialog.findViewById(R.id.txtHeaderTitle);
            final TextView txtDescription = dialog.findViewById(R.id.txtDescription);
            final TextView txtBtnOk = dialog.findViewById(R.id.txtBtnOk);
            final ImageView imgDialogIcon = dialog.findViewById(R.id.imgDialogIcon);

            txtHeaderTitle.setText(header);
            txtDescription.setText(description);
            txtBtnOk.setText(context.getString(R.string.btn_ok));

            // The icon is chosen by comparing the header text case-insensitively with the
            // no-internet string. Any other header gets the info icon.
            if (header.equalsIgnoreCase(getResources().getString(R.string.str_no_internet))) {
                ImageUtil.loadImageFromResourceId(context, imgDialogIcon,
                        ImageUtil.getImageResourceIdFromName(context, "ic_internet_error"), 0, 0);
            } else {
                ImageUtil.loadImageFromResourceId(context, imgDialogIcon,
                        ImageUtil.getImageResourceIdFromName(context, "ic_additional_info"), 0, 0);
            }

            txtBtnOk.setOnClickListener(view -> {
                dialog.dismiss();
            });

            // Every way the dialog closes, whether the OK button, an outside tap or the back key
            // (cancel also dismisses), stops the scan and finishes this screen with RESULT_OK.
            dialog.setOnDismissListener(dialog1 -> {
                mPanicPresenterImpl.stopPanicButtonScanning();
                setResult(Activity.RESULT_OK);
                finish();
            });

            // Showing a dialog on a finishing activity can fail, so it is skipped then.
            if (!isFinishing())
                dialog.show();

        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void showBtnConnectionErrorDialog(Context context) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.panic_exit_setup_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            final TextView txtHeaderTitle = dialog.findViewById(R.id.txtHeaderTitle);
            final TextView txtDescription = dialog.findViewById(R.id.txtDescription);
            final TextView txtDescMessage = dialog.findViewById(R.id.txtDescMessage);
            final TextView txtBtnNo = dialog.findViewById(R.id.txtContainerBtnNo);
            final TextView txtBtnYes = dialog.findViewById(R.id.txtBtnOk);
            final ImageView imgDialogIcon = dialog.findViewById(R.id.imgDialogIcon);

            txtHeaderTitle.setText(getString(R.string.str_panic_connection_timeout_dialog_title));
            txtDescription.setText(getString(R.string.str_connection_error_description));
            txtDescMessage.setVisibility(View.VISIBLE);
            txtBtnNo.setText(getString(R.string.str_retry));
            // The layout's "Ok" slot is relabelled Cancel here, and its container carries the
            // click that ends setup.
            txtBtnYes.setText(getString(R.string.btn_cancel));

            ImageUtil.loadImageFromResourceId(context, imgDialogIcon,
                    ImageUtil.getImageResourceIdFromName(context, "ic_diconnectivity"), 0, 0);

            dialog.findViewById(R.id.rlContainerBtnOk).setOnClickListener(view -> {
                dialog.dismiss();
                mPanicPresenterImpl.stopPanicButtonScanning();
                setResult(Activity.RESULT_OK);
                finish();
            });

            // Retry stops and then restarts the scan so that a fresh scan begins. An outside tap
            // or the back key only closes this dialog, without restarting the scan or finishing
            // the screen.
            txtBtnNo.setOnClickListener(view -> {
                dialog.dismiss();
                mPanicPresenterImpl.stopPanicButtonScanning();
                mPanicPresenterImpl.startPanicButtonScanning();
            });

            if (!isFinishing())
                dialog.show();

        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void showPanicSetupExitSetupDialog(Context context) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.panic_exit_setup_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            final TextView txtHeaderTitle = dialog.findViewById(R.id.txtHeaderTitle);
            final TextView txtDescription = dialog.findViewById(R.id.txtDescription);
            final TextView txtBtnNo = dialog.findViewById(R.id.txtContainerBtnNo);
            final TextView txtBtnYes = dialog.findViewById(R.id.txtBtnOk);
            final ImageView imgDialogIcon = dialog.findViewById(R.id.imgDialogIcon);

            txtHeaderTitle.setText(getString(R.string.str_panic_exit_setup_dialog_title));
            txtDescription.setText(getString(R.string.str_panic_exit_setup_dialog_discription));
            txtBtnNo.setText(getString(R.string.str_resume));
            txtBtnYes.setText(getString(R.string.str_exit));

            ImageUtil.loadImageFromResourceId(context, imgDialogIcon,
                    ImageUtil.getImageResourceIdFromName(context, "ic_additional_info"), 0, 0);

            dialog.findViewById(R.id.rlContainerBtnOk).setOnClickListener(view -> {
                dialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            });

            txtBtnNo.setOnClickListener(view -> {
                dialog.dismiss();
                mPanicPresenterImpl.startPanicButtonScanning();
            });

            // Closing the dialog by back key or outside tap also resumes the scan.
            dialog.setOnCancelListener(dialog1 -> mPanicPresenterImpl.startPanicButtonScanning());

            if (!isFinishing())
                dialog.show();

        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void navigateToBluetoothSettingScreen() {
        navigateTo("BLUETOOTH_DETECTION_SCREEN", null, false, false, false, PhysicalPanicConnectionActivity.this);
    }

    @Override
    public void onBackPressed() {
        // While scanning, back pauses the scan and asks for confirmation instead of leaving.
        if (isScanning) {
            mPanicPresenterImpl.stopPanicButtonScanning();
            showPanicSetupExitSetupDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping here keeps a scan from running on after the screen is gone.
        mPanicPresenterImpl.stopPanicButtonScanning();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIconImgVw:
                onBackPressed();
                break;

            case R.id.llBtnManage:
                // When adding another button, Manage leaves through the same back handling.
                // Otherwise it opens the manage screen.
                if (addAnother)
                   onBackPressed();
                else
                  navigateTo("MANAGE_PHYSICAL_PANIC_BUTTON", null, false, true, false, PhysicalPanicConnectionActivity.this);
                break;

        }
    }
}
