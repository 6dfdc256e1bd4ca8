/*
 * Lists the user's known Flic 2 panic buttons and lets each be removed by swiping it left, then
 * confirming in a dialog. Every resume checks Bluetooth first. With no adapter it shows an alert,
 * with Bluetooth off it routes to the Bluetooth screen, and with no button connected it routes to
 * the connection screen; otherwise the presenter rebuilds the list and the adapter is refreshed. A
 * swipe removes the row at once. The dialog's Yes tells Flic2Manager to forget that button, and No
 * puts the row back at its old index.
 */
package com.ad.saferwatch.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.RecyclerItemTouchHelper;
import com.ad.saferwatch.adapter.PanicButtonAdapter;
import com.ad.saferwatch.contract.ManagePanicBtnContract;
import com.ad.saferwatch.presenter.ManagePanicBtnPresenterImpl;
import com.ad.saferwatch.utils.ImageUtil;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;

/*
 *
 * ManagePanicButtonActivity
 * -------------------------------------------------------------------------------------------------
 * This Activity is used for managing the User Panic Button
 * Implements View.OnClickListener
 */
public class ManagePanicButtonActivity extends BaseActivity implements View.OnClickListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener, ManagePanicBtnContract.ManagePanicBtnView {

    private PanicButtonAdapter mPanicButtonAdapter;
    private TextView txtScreenTitle;
    private TextView txtEditBtn;
    private RecyclerView recyclerView;
    private ManagePanicBtnPresenterImpl presenterImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_panic_button);
        App.CurrentContext = this;
        // The presenter must exist before setUpRecyclerView, because the adapter is built from
        // presenterImpl.getKnownPanicButtons().
        presenterImpl = new ManagePanicBtnPresenterImpl(this, this);
        // setUpRecyclerView uses the recyclerView field assigned in initView, so initView has to
        // have run by this point or recyclerView is null.
        setUpRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
        // Empty bundle; unlike the "connect another" click, it carries no EXTRA flag.
        Bundle bundle = new Bundle();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Devices without a Bluetooth adapter get only this alert, with no navigation and no
            // list refresh.
            showAlertDialog("Alert!", "Device does not support Bluetooth", "OK", false, null);
        } else {
            if (bluetoothAdapter.isEnabled()) {
                if (hasAnyButtonConnected()) {
                    // The list is rebuilt on every resume, so buttons paired or forgotten on other
                    // screens show up here when the user returns.
                    presenterImpl.preparePanicBtnList();
                    // Guarded in case the adapter was not created.
                    if (mPanicButtonAdapter != null) mPanicButtonAdapter.notifyDataSetChanged();
                } else {
                    // With Bluetooth on but no button connected, there is nothing to manage, so
                    // the user goes straight to pairing.
                    navigateTo("PHYSICAL_PANIC_CONNECTION_SCREEN", bundle, false, false, false, this);
                }
            } else {
                // This call passes true as the fourth argument, while the connection-screen
                // redirects pass false.
                navigateTo("BLUETOOTH_DETECTION_SCREEN", bundle, false, true, false, this);
            }
        }

    }

    @Override
    public void initView() {
        txtScreenTitle = findViewById(R.id.centerTxtVw);
        (findViewById(R.id.leftTxtVw)).setVisibility(View.GONE);
        (findViewById(R.id.leftIconImgVw)).setVisibility(View.VISIBLE);
        txtEditBtn = findViewById(R.id.rightTxtVw);
        // The Edit button gets its text and click listener below but stays hidden; onClick has no
        // case for it, so clicks do nothing.
        txtEditBtn.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);

        (findViewById(R.id.leftIconImgVw)).setVisibility(View.VISIBLE);
        txtEditBtn.setText(getResources().getString(R.string.str_edit));
        findViewById(R.id.llHintLink).setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        txtEditBtn.setOnClickListener(this);
        findViewById(R.id.llBtnConnectAnother).setOnClickListener(this);
        txtScreenTitle.setText(getString(R.string.str_saferwatch_button).toUpperCase());

    }



    @Override
    public void setScreenTitle(String text) {
        txtScreenTitle.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHintLink:
                navigateTo("PHYSICAL_PANIC_HINT_SCREEN", null, false, false, false, this);
                break;
            case R.id.llBtnConnectAnother:
                Bundle bundle = new Bundle();
                // Marks this navigation with EXTRA=true, which sets it apart from the redirect in
                // onResume that sends an empty bundle.
                bundle.putBoolean("EXTRA", Boolean.TRUE);
                navigateTo("PHYSICAL_PANIC_CONNECTION_SCREEN", bundle, false, false, false, this);
                break;
            case R.id.leftIconImgVw:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof PanicButtonAdapter.MyHolder) {
            // The button and its index are read before removeItem, because after removal the
            // holder's adapter position no longer points at that item.
            Flic2Button button = presenterImpl.getKnownPanicButtons().get(viewHolder.getAdapterPosition());
            int deletedButtonIndex = viewHolder.getAdapterPosition();
            mPanicButtonAdapter.removeItem(viewHolder.getAdapterPosition());
            // The row is already gone from the list while the dialog is open, so one of the
            // dialog's two buttons must either forget or restore it.
            showPanicDisconnectDialog(ManagePanicButtonActivity.this, deletedButtonIndex, button);
        }
    }

    @Override
    public void showPanicDisconnectDialog(Context context, int position, Flic2Button deletedItem) {


        // The dialog cannot be cancelled by back or outside taps. Dismissing it that way would
        // leave the row removed but the button neither forgotten nor restored.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.panic_exit_setup_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // getWindow() can be null, so the transparent background and full-width layout are applied
        // only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView titleTxtVw = dialog.findViewById(R.id.txtHeaderTitle);
        TextView descriptionTxtVw = dialog.findViewById(R.id.txtDescription);
        TextView btnCancel = dialog.findViewById(R.id.txtContainerBtnNo);
        TextView btnOk = dialog.findViewById(R.id.txtBtnOk);
        ImageView imgPanicConnect = dialog.findViewById(R.id.imgDialogIcon);

        titleTxtVw.setText(getString(R.string.str_panic_disconnect_dialog_title));
        descriptionTxtVw.setText(getString(R.string.str_panic_disconnect_dialog_discription));
        btnCancel.setText(getString(R.string.btn_no));
        btnOk.setText(getString(R.string.btn_yes));
        ImageUtil.loadImageFromResourceId(context, imgPanicConnect, ImageUtil.getImageResourceIdFromName(context,
                "ic_diconnectivity"), 0, 0);
        // MULTIPLY with white keeps the icon's own colours unchanged while applying a filter to
        // it.
        imgPanicConnect.setColorFilter(ContextCompat.getColor(ManagePanicButtonActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);

        // On Yes, the Flic2Manager singleton forgets the button if it is available. If no button
        // remains connected afterwards, the screen closes.
        dialog.findViewById(R.id.rlContainerBtnOk).setOnClickListener(v -> {
            dialog.dismiss();
            Flic2Manager manager = Flic2Manager.getInstance();
            if (manager != null)
                manager.forgetButton(deletedItem);
            if (!hasAnyButtonConnected()) {
                onBackPressed();
            }
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            // On No, the swiped button goes back at its original index, so the list order is kept.
            mPanicButtonAdapter.restoreItem(deletedItem, position);
        });

        // Showing a dialog from a finishing activity can fail with a window token error, so it is
        // skipped then.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    /*
     * Following method is used to manage the SWIPE operation on the ListItems
     */
    private void setUpRecyclerView() {
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setHasFixedSize(true);
        mPanicButtonAdapter = new PanicButtonAdapter(presenterImpl.getKnownPanicButtons(), this);
        recyclerView.setAdapter(mPanicButtonAdapter);

        // Drag directions are 0 and swipe is LEFT only, in SimpleCallback's argument order; this
        // activity is the listener that receives onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(recyclerView);
    }

}
