/*
 * Lists the user's locations whose user type id is "1" and lets the user swipe a row left to queue
 * that location for unsubscribing. Each swipe removes the row at once and asks for confirmation:
 * yes queues the location id, and cancel puts the row back at its old index. Done sends all queued
 * ids in one post request. On success the returned profile is saved, the local subscribe, geofence
 * and selected flags and the geofence entry for each queued id are cleared, and the activity
 * finishes with RESULT_OK. Leaving while ids are queued first asks whether to discard them.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.RecyclerItemTouchHelper;
import com.ad.saferwatch.SimpleDividerItemDecoration;
import com.ad.saferwatch.adapter.UnSubscribeLocationAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class UnSubscribeLocationActivity extends BaseActivity implements View.OnClickListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private String TAG = UnSubscribeLocationActivity.class.getSimpleName();
    private RecyclerView rvLocation;
    private LinearLayout parentLayout;
    private JUser jUser;
    private UnSubscribeLocationAdapter unSubscribeLocationAdapter;
    /**
     * Comma-joined ids of confirmed removals, null until the first confirmation; for example,
     * confirming "12" and then "7" gives "12,7". Whether it is empty decides if back asks first
     * and if Done does anything.
     */
    private String unsubscribeLocationIds;
    /**
     * Holds the same ids as the joined string and is used after a successful request to clear
     * local flags; a repeated id collapses here but not in the string.
     */
    private HashSet<String> unsubscribeLocationList = new HashSet<>();
    /**
     * The adapter is built on this list, and onSwiped reads items from it by adapter position, so
     * its order must match the rows shown.
     */
    private List<LocationProfileRes> subscribeLocationLocationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_subscribe_location);
        App.CurrentContext = this;
        jUser = JUser.getInstance(this);
        TypefaceHelper.typeface(this);
        initView();
        // Runs after initView so the adapter already exists and notifyDataSetChanged shows the
        // filtered rows.
        prepareSubscribeLocationList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    /**
     * Adds only locations with user type id "1", appending to the list the adapter holds; the
     * loader is shown and closed around a loop that runs on the calling thread.
     */
    private void prepareSubscribeLocationList() {
        showLoader();
        for (LocationProfileRes locationProfileRes : jUser.userProfile.userDetail.locationProfileRes) {
            if (TextUtils.equals(locationProfileRes.getUserTypeId(), "1")) {
                subscribeLocationLocationList.add(locationProfileRes);
            }
        }
        closeLoader();
        if (unSubscribeLocationAdapter != null) {
            unSubscribeLocationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing queued this is a normal back; otherwise the unsaved-changes dialog opens
        // with a null model, and its yes answer finishes the activity in
        // onPositiveAlertDialogRespond.
        if (TextUtils.isEmpty(unsubscribeLocationIds)) {
            super.onBackPressed();
        } else {
            UnSubscribeLocationActivity.this.showAlertDialog(getResources().getString(R.string.unsaved_title),
                    getResources().getString(R.string.unsaved_content),
                    getResources().getString(R.string.btn_yes),
                    getResources().getString(R.string.btn_no), false, null);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftTxtVw:
                // With nothing queued, Cancel goes through onBackPressed, which sees the same
                // empty value and exits.
                if (TextUtils.isEmpty(unsubscribeLocationIds)) {
                    onBackPressed();
                } else {
                    UnSubscribeLocationActivity.this.showAlertDialog(getResources().getString(R.string.unsaved_title),
                            getResources().getString(R.string.unsaved_content),
                            getResources().getString(R.string.btn_yes),
                            getResources().getString(R.string.btn_no), false, null);
                }
                break;

            case R.id.rightTxtVw:
                // Done is inert until at least one removal has been confirmed.
                if (TextUtils.isEmpty(unsubscribeLocationIds)) {
                    //Do nothing
                } else {
                    performSubUnSubLoc(unsubscribeLocationIds);
                }
                break;


        }
    }

    private void initView() {


        ((TextView) findViewById(R.id.leftTxtVw)).setText(getResources().getString(R.string.btn_cancel_text));
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.manage_locations));
        ((TextView) findViewById(R.id.rightTxtVw)).setText(getResources().getString(R.string.btn_done));
        ((TextView) findViewById(R.id.rightTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.grey_colour));
        findViewById(R.id.leftIconImgVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(this);
        findViewById(R.id.rightTxtVw).setOnClickListener(this);
        rvLocation = (RecyclerView) findViewById(R.id.rvLocation);
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);

        unSubscribeLocationAdapter = new UnSubscribeLocationAdapter(this, subscribeLocationLocationList);
        rvLocation.addItemDecoration(new SimpleDividerItemDecoration(this));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvLocation.setLayoutManager(mLayoutManager);
        rvLocation.setAdapter(unSubscribeLocationAdapter);
        // Swipe function
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        // The callback allows no drag directions and only left swipes, and it reports each swipe
        // back through onSwiped.
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rvLocation);

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof UnSubscribeLocationAdapter.MyViewHolder) {
            // The item and its index are read before removeItem, because the row is gone
            // afterwards; the saved index lets a cancel restore it at the same place.
            LocationProfileRes locationProfileRes = subscribeLocationLocationList.get(viewHolder.getAdapterPosition());

            int deleteIndex = viewHolder.getAdapterPosition();
            unSubscribeLocationAdapter.removeItem(viewHolder.getAdapterPosition());


            DialogModel dialogModel = new DialogModel();
            dialogModel.deletedIndex = deleteIndex;
            dialogModel.deletedItem = locationProfileRes;


            // The dialog carries the removed item and its index, so the response handlers know
            // which row this confirmation is about.
            UnSubscribeLocationActivity.this.showAlertDialog(getResources().getString(R.string.unsubscribe_title),
                    getResources().getString(R.string.unsubscribe_content),
                    getResources().getString(R.string.btn_yes),
                    getResources().getString(R.string.btn_cancel), false, dialogModel);

        }
    }

    @Override
    protected void onPositiveAlertDialogRespond(String alertType, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(alertType, dialogModel);
        // Dialogs are told apart by comparing alertType with the content string each was opened
        // with.
        if (alertType.equals(getResources().getString(R.string.unsaved_content))) {
            finish();
        } else if (alertType.equals(getResources().getString(R.string.unsubscribe_content))) {

            // The first confirmed id starts the joined string, and each later id is appended after
            // a comma; both branches also add the id to the set.
            if (TextUtils.isEmpty(unsubscribeLocationIds)) {
                unsubscribeLocationIds = dialogModel.deletedItem.getLocationOrOrganizationId();
                unsubscribeLocationList.add(dialogModel.deletedItem.getLocationOrOrganizationId());
            } else {
                unsubscribeLocationList.add(dialogModel.deletedItem.getLocationOrOrganizationId());
                unsubscribeLocationIds = unsubscribeLocationIds.concat("," + dialogModel.deletedItem.getLocationOrOrganizationId());
            }


            // Done turns the accent colour once any id is queued and is grey otherwise, matching
            // the grey set in initView.
            if (unsubscribeLocationIds != null && !(unsubscribeLocationIds.isEmpty())) {
                ((TextView) findViewById(R.id.rightTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            } else {
                ((TextView) findViewById(R.id.rightTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.grey_colour));
            }

        }

    }

    @Override
    protected void onNegativeAlertDialogRespond(String alertType, DialogModel dialogModel) {
        // Cancelling an unsubscribe puts the swiped item back at its saved index; a no on the
        // unsaved-changes dialog does nothing here and the screen stays open.
        if (alertType.equals(getResources().getString(R.string.unsubscribe_content))) {
            unSubscribeLocationAdapter.restoreItem(dialogModel.deletedItem, dialogModel.deletedIndex);
        }
    }

    //WebApi call for sub unsub loc
    private void performSubUnSubLoc(String unsubscribeLocationIds) {
        // Only unsubscribing is requested: the subscribe ids are empty, and add_delay and geofence
        // are false.
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.subscribe_loc_ids = "";
        postRequestModel.unsubscribe_loc_ids = unsubscribeLocationIds;
        postRequestModel.add_delay = false;
        postRequestModel.geofence = false;
        executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel, true);
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverResponce, String requestName) {
        // Reacts only to the request name sent by performSubUnSubLoc.
        if (requestName.equals("subscribeunsubscribepublicorganizations")) {


            //Save the returned profile
            saveGetProfileResponce(serverResponce.jsonString);
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);

            // Works from the set rather than the joined string, so each id is cleared once even if
            // it was queued twice.
            for (String id : unsubscribeLocationList) {

                // Clear subscribed, geofence and selected flags for this location

                databaseHelper.updateLocationAsSubscribeLocation(id, 0);
                // Each flag is set to 0 for the location, so it is no longer treated as
                // subscribed, geofenced or selected in the local database.
                databaseHelper.updateLocationAsGeofenceLocation(id, 0);
                databaseHelper.updateLocationAsSelectedLocation(id, 0);

                // The geofence map may be null, so it is checked before the id is removed.
                if (jUser.geofenceLocations != null) {
                    jUser.geofenceLocations.remove(id);
                }
            }
            // Saves the changed user so the geofence removals persist, then returns RESULT_OK so
            // the caller can tell that something was unsubscribed.
            jUser.save(this, jUser);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
