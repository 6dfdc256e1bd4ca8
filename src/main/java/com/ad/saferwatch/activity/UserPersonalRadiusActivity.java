/*
 * Shows and edits four personal geofence slots (home, work, school, other) held at fixed positions
 * 0 to 3 of one list. A RecyclerView shows the list. Tapping a row opens the geofence screen for
 * that slot, and its result replaces the slot. Swiping a row left clears the slot and asks for
 * confirmation, and the negative answer restores it. The four slot fields and the list are kept in
 * step and only written into the shared user profile and posted to the server when Save is pressed
 * after a change; leaving with unsaved changes prompts first.
 */
package com.ad.saferwatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.RecyclerItemTouchHelperEmergencyContact;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.UserDetailUpdateModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JUser;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class UserPersonalRadiusActivity extends BaseActivity implements View.OnClickListener, AlertDialogListener, RecyclerItemTouchHelperEmergencyContact.RecyclerItemTouchHelperListener {
    private JUser jUser;
    private UserDetail userDetail;
    private RecyclerView recyclerView;
    private UserRadiusAdapter mUserRadiusAdapter;
    /**
     * One entry per slot in the order home, work, school, other; positions 0 to 3 are what every
     * switch in this class keys on, so the list must keep exactly four entries in that order.
     */
    private List<UserGeofence> userRadiusList;

    /**
     * Working copies of the four slots, which Save writes back to the profile; they start as empty
     * objects so a slot without saved data still yields a non-null geofence for navigation and
     * saving.
     */
    private UserGeofence homeGeofenc = new UserGeofence();
    private UserGeofence workGeofence = new UserGeofence();
    private UserGeofence schoolGeofence = new UserGeofence();
    private UserGeofence otherGeofence = new UserGeofence();

    private TextView txtBtnSave;
    /**
     * Shared with the adapter, which registers rows that have a radius; onSwiped and the delete
     * dialog's negative answer unregister and re-register positions on it.
     */
    private RecyclerItemTouchHelperEmergencyContact itemTouchHelperCallback;
    /**
     * Dirty flag set by any accepted geofence result or confirmed delete; it decides whether Save
     * posts to the server and whether back shows the unsaved-changes prompt.
     */
    private boolean hasDataUpdated;

    /**
     * The list is created here, before onCreate, so prepareDataList can add to it.
     */
    public UserPersonalRadiusActivity() {
        userRadiusList = new ArrayList<>();

    }

    /**
     * The order matters: userDetail must be read before prepareDataList and initView use it, and
     * txtBtnSave must exist before any result or dialog callback shows it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_personal_radius);
        jUser = JUser.getInstance(this);
        userDetail = jUser.userProfile.userDetail;

        prepareDataList();
        initView();
        setUpRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    /**
     * Besides wiring the buttons, this copies each saved profile slot into its working field, but
     * only when the slot is non-null with a non-zero radius; otherwise the empty default is kept.
     */
    private void initView() {
        findViewById(R.id.imgBackArrow).setOnClickListener(this);
        txtBtnSave = findViewById(R.id.txtSave);
        txtBtnSave.setOnClickListener(this);

        if (userDetail.homeGeofenc!=null && userDetail.homeGeofenc.getRadius() != 0) {
            homeGeofenc = userDetail.homeGeofenc;
        }
        if (userDetail.workGeofence!=null && userDetail.workGeofence.getRadius() != 0) {
            workGeofence = userDetail.workGeofence;
        }
        if (userDetail.schoolGeofence!=null && userDetail.schoolGeofence.getRadius() != 0) {
            schoolGeofence = userDetail.schoolGeofence;
        }
        if (userDetail.otherGeofence!=null && userDetail.otherGeofence.getRadius() != 0) {
            otherGeofence = userDetail.otherGeofence;
        }
    }

    /**
     * Adds the profile's own slot objects in slot order, so an entry can be null when the profile
     * has no such geofence; the adapter checks for null before reading the radius.
     */
    private void prepareDataList() {
        userRadiusList.add(userDetail.homeGeofenc);
        userRadiusList.add(userDetail.workGeofence);
        userRadiusList.add(userDetail.schoolGeofence);
        userRadiusList.add(userDetail.otherGeofence);
    }

    /**
     * Row taps map position n directly to navigateToGeofenceActivity(n) for n from 0 to 3.
     */
    private void setUpRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(UserPersonalRadiusActivity.this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        mUserRadiusAdapter = new UserRadiusAdapter(UserPersonalRadiusActivity.this, userRadiusList);
        mUserRadiusAdapter.setOnItemClickListener(new onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                switch (position) {
                    case 0:
                        // Navigate to Add Radius of Home Screen
                        navigateToGeofenceActivity(0);
                        break;
                    case 1:
                        // Navigate to Add Radius of User Work Screen
                        navigateToGeofenceActivity(1);
                        break;
                    case 2:
                        // Navigate to Add Radius of User School Screen
                        navigateToGeofenceActivity(2);
                        break;
                    case 3:
                        // Navigate to Add Radius of User Other Screen
                        navigateToGeofenceActivity(3);
                        break;
                }
            }
        });
        recyclerView.setAdapter(mUserRadiusAdapter);

        // recyclerview swipe to delete
        // attaching the touch helper to recycler view
        itemTouchHelperCallback = new RecyclerItemTouchHelperEmergencyContact(0, ItemTouchHelper.LEFT, this);
        // Swipes only in the LEFT direction reach onSwiped; the same callback object is handed to
        // the adapter so binding and swiping update one set of positions.
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
        mUserRadiusAdapter.setItemTouchHelperCallback(itemTouchHelperCallback);
    }

    /**
     * Packs the chosen slot's saved location into the bundle for the geofence screen and tags the
     * launch with a slot-specific code from 2001 to 2004, which onActivityResult uses to route the
     * answer back to the same slot.
     */
    public void navigateToGeofenceActivity(int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "USER_PERSONAL_RADIUS_SCREEN");
        UserGeofence userGeofence;
        // resultCode is the request code used by navigateTo for the result of the geofence screen
        switch (pos) {
            case 0:
                bundle.putInt("ICONTYPE", 0);
                userGeofence = homeGeofenc;
                bundle.putDouble("SAVEDLATITUDE", userGeofence != null ? userGeofence.getLatitude() : 0.0);
                bundle.putDouble("SAVEDLONGITUDE", userGeofence != null ? userGeofence.getLongitude() : 0.0);
                bundle.putString("SAVEDADDRESS", userGeofence != null ? userGeofence.getAddress() : "");
                // A null slot or one with radius 0 opens with a default radius of 1000, while
                // latitude and longitude fall back to 0.0 and the address to an empty string.
                bundle.putInt("RADIUS", (userGeofence != null && !userGeofence.getRadius().equals(0)) ? userGeofence.getRadius() : 1000);
                resultCode = 2001;
                break;
            case 1:
                bundle.putInt("ICONTYPE", 1);
                userGeofence = workGeofence;
                bundle.putDouble("SAVEDLATITUDE", userGeofence != null ? userGeofence.getLatitude() : 0.0);
                bundle.putDouble("SAVEDLONGITUDE", userGeofence != null ? userGeofence.getLongitude() : 0.0);
                bundle.putString("SAVEDADDRESS", userGeofence != null ? userGeofence.getAddress() : "");
                bundle.putInt("RADIUS", (userGeofence != null && !userGeofence.getRadius().equals(0)) ? userGeofence.getRadius() : 1000);
                resultCode = 2002;
                break;
            case 2:
                bundle.putInt("ICONTYPE", 2);
                userGeofence = schoolGeofence;
                bundle.putDouble("SAVEDLATITUDE", userGeofence != null ? userGeofence.getLatitude() : 0.0);
                bundle.putDouble("SAVEDLONGITUDE", userGeofence != null ? userGeofence.getLongitude() : 0.0);
                bundle.putString("SAVEDADDRESS", userGeofence != null ? userGeofence.getAddress() : "");
                bundle.putInt("RADIUS", (userGeofence != null && !userGeofence.getRadius().equals(0)) ? userGeofence.getRadius() : 1000);
                resultCode = 2003;
                break;
            case 3:
                bundle.putInt("ICONTYPE", 3);
                userGeofence = otherGeofence;
                bundle.putDouble("SAVEDLATITUDE", userGeofence != null ? userGeofence.getLatitude() : 0.0);
                bundle.putDouble("SAVEDLONGITUDE", userGeofence != null ? userGeofence.getLongitude() : 0.0);
                bundle.putString("SAVEDADDRESS", userGeofence != null ? userGeofence.getAddress() : "");
                bundle.putInt("RADIUS", (userGeofence != null && !userGeofence.getRadius().equals(0)) ? userGeofence.getRadius() : 1000);
                resultCode = 2004;
                break;
        }

        // The final true asks navigateTo for a result, which arrives in onActivityResult under the
        // code set above.
        navigateTo("USERGEOFENCERADIUS", bundle, true, false, false, this);
    }

    /**
     * Each request code rebuilds its slot from the returned extras; for example, code 2002 with
     * RADIUS 500 replaces workGeofence and list index 1 with the new object and marks the screen
     * dirty.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave every slot untouched.
        if (resultCode == RESULT_OK) {
            String savedAddress;
            UserGeofence geoObj;
            int gfence_radius;
            double savedlatitude, savedlongitude;
            switch (requestCode) {
                case 2001:
                    if (data != null) {
                        gfence_radius = data.getIntExtra("RADIUS", 0);
                        savedAddress = data.getStringExtra("SAVEDADDRESS");
                        savedlatitude = data.getDoubleExtra("SAVEDLATITUDE", 0.0);
                        savedlongitude = data.getDoubleExtra("SAVEDLONGITUDE", 0.0);
                        geoObj = new UserGeofence();
                        geoObj.setAddress(savedAddress);
                        geoObj.setLatitude(savedlatitude);
                        geoObj.setLongitude(savedlongitude);
                        geoObj.setRadius(gfence_radius);
                        // The working field is replaced even when the returned radius is 0, while
                        // the list and dirty flag below are left as they were, so the row still
                        // shows the old value.
                        homeGeofenc = geoObj;
                        // A missing RADIUS extra reads as 0, so it counts as no change here.
                        if (gfence_radius != 0) {
                            hasDataUpdated = true;
                            txtBtnSave.setVisibility(View.VISIBLE);
                            // Remove and then add at the same index swaps in the new object while
                            // keeping the list at four entries in slot order.
                            userRadiusList.remove(0);
                            userRadiusList.add(0, homeGeofenc);
                            mUserRadiusAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2002:
                    if (data != null) {
                        gfence_radius = data.getIntExtra("RADIUS", 0);
                        savedAddress = data.getStringExtra("SAVEDADDRESS");
                        savedlatitude = data.getDoubleExtra("SAVEDLATITUDE", 0.0);
                        savedlongitude = data.getDoubleExtra("SAVEDLONGITUDE", 0.0);
                        geoObj = new UserGeofence();
                        geoObj.setAddress(savedAddress);
                        geoObj.setLatitude(savedlatitude);
                        geoObj.setLongitude(savedlongitude);
                        geoObj.setRadius(gfence_radius);
                        workGeofence = geoObj;
                        if (gfence_radius != 0) {
                            hasDataUpdated = true;
                            txtBtnSave.setVisibility(View.VISIBLE);
                            userRadiusList.remove(1);
                            userRadiusList.add(1, workGeofence);
                            mUserRadiusAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2003:
                    if (data != null) {
                        gfence_radius = data.getIntExtra("RADIUS", 0);
                        savedAddress = data.getStringExtra("SAVEDADDRESS");
                        savedlatitude = data.getDoubleExtra("SAVEDLATITUDE", 0.0);
                        savedlongitude = data.getDoubleExtra("SAVEDLONGITUDE", 0.0);
                        geoObj = new UserGeofence();
                        geoObj.setAddress(savedAddress);
                        geoObj.setLatitude(savedlatitude);
                        geoObj.setLongitude(savedlongitude);
                        geoObj.setRadius(gfence_radius);
                        schoolGeofence = geoObj;
                        if (gfence_radius != 0) {
                            hasDataUpdated = true;
                            txtBtnSave.setVisibility(View.VISIBLE);
                            userRadiusList.remove(2);
                            userRadiusList.add(2, schoolGeofence);
                            mUserRadiusAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2004:
                    if (data != null) {
                        gfence_radius = data.getIntExtra("RADIUS", 0);
                        savedAddress = data.getStringExtra("SAVEDADDRESS");
                        savedlatitude = data.getDoubleExtra("SAVEDLATITUDE", 0.0);
                        savedlongitude = data.getDoubleExtra("SAVEDLONGITUDE", 0.0);
                        geoObj = new UserGeofence();
                        geoObj.setAddress(savedAddress);
                        geoObj.setLatitude(savedlatitude);
                        geoObj.setLongitude(savedlongitude);
                        geoObj.setRadius(gfence_radius);
                        otherGeofence = geoObj;
                        if (gfence_radius != 0) {
                            hasDataUpdated = true;
                            txtBtnSave.setVisibility(View.VISIBLE);
                            userRadiusList.remove(3);
                            userRadiusList.add(3, otherGeofence);
                            mUserRadiusAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Save with no pending change behaves like the back arrow.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.imgBackArrow:
                onBackPressed();
                break;
            case R.id.txtSave:
                if (hasDataUpdated) {
                    UserDetailUpdateModel userDetailUpdateModel = new UserDetailUpdateModel();
                    // Writes the four working slots straight into the shared profile object before
                    // the request, so the in-memory profile changes even if the request later
                    // fails.
                    if (jUser.userProfile != null) {
                        UserDetail useDetails = jUser.userProfile.userDetail;
                        useDetails.homeGeofenc = homeGeofenc;
                        useDetails.workGeofence = workGeofence;
                        useDetails.schoolGeofence = schoolGeofence;
                        useDetails.otherGeofence = otherGeofence;

                        userDetailUpdateModel.user_details = useDetails;
                        // The request name must match the one checked in onWebApiSuccessResponse
                        // for the screen to close after saving.
                        executePostTypeWebApi("updateuserprofiledetails", userDetailUpdateModel, true);
                    }
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * With unsaved changes, the prompt's positive answer finishes the screen via
     * onPositiveAlertDialogRespond, and its negative answer leaves the user on the screen.
     */
    @Override
    public void onBackPressed() {
        if (hasDataUpdated) {
            showAlertDialog(getResources().getString(R.string.unsaved_title), getResources().getString(R.string.unsaved_content), getResources().getString(R.string.btn_yes), getResources().getString(R.string.btn_no), false, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The delete confirmation from onSwiped is told apart from the unsaved-changes prompt by
     * comparing flag_id with the delete_radius string; any other flag finishes the screen without
     * saving.
     */
    @Override
    public void onPositiveAlertDialogRespond(final String flag_id, final DialogModel modelData) {
        // The slot was already cleared in onSwiped, so confirming only has to mark the change as
        // pending.
        if (flag_id.equals(getResources().getString(R.string.delete_radius))) {
            txtBtnSave.setVisibility(View.VISIBLE);
            hasDataUpdated = true;
        } else {
            finish();
        }
    }

    /**
     * Undoes a swipe: the original object kept in the DialogModel goes back into both the slot
     * field and the list at the same index.
     */
    @Override
    public void onNegativeAlertDialogRespond(final String flag_id, final DialogModel modelData) {
        if (flag_id.equals(getResources().getString(R.string.delete_radius))) {
            switch (modelData.deletedIndex) {
                case 0:
                    homeGeofenc = modelData.deletedItemRadius;
                    break;
                case 1:
                    workGeofence = modelData.deletedItemRadius;
                    break;
                case 2:
                    schoolGeofence = modelData.deletedItemRadius;
                    break;
                case 3:
                    otherGeofence = modelData.deletedItemRadius;
                    break;
            }
            userRadiusList.set(modelData.deletedIndex, modelData.deletedItemRadius);
            // Registers the restored position again, the opposite of the removal done in onSwiped.
            itemTouchHelperCallback.addPositionInlistOfAddedContact(modelData.deletedIndex);
            mUserRadiusAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNeutralAlertDialogRespond(final String flag_id, final DialogModel modelData) {

    }

    /**
     * Stores the server's returned profile JSON and returns RESULT_OK to the caller before
     * closing.
     */
    @Override
    protected void onWebApiSuccessResponse(final ServerResponce object, final String apiRequestName) {
        if (apiRequestName.equals("updateuserprofiledetails")) {
            saveGetProfileResponce(object.jsonString);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The slot is cleared right away, before the user answers, and the old object travels in the
     * DialogModel so the negative answer can put it back.
     */
    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction, final int position) {
        // Read before the set below, otherwise the deleted value would be lost.
        UserGeofence model = userRadiusList.get(position);
        switch (position) {
            case 0:
                homeGeofenc = new UserGeofence();
                break;
            case 1:
                workGeofence = new UserGeofence();
                break;
            case 2:
                schoolGeofence = new UserGeofence();
                break;
            case 3:
                otherGeofence = new UserGeofence();
                break;

        }
        // A fresh empty object, not null, keeps the entry usable by the adapter and by later
        // navigation.
        userRadiusList.set(position, new UserGeofence());
        // Unregisters the position with the touch helper, the counterpart of
        // addPositionInlistOfAddedContact in binding and undo.
        itemTouchHelperCallback.removePositionInlistOfAddedContact(position);
        mUserRadiusAdapter.notifyDataSetChanged();
        DialogModel modelData = new DialogModel();
        modelData.deletedIndex = position;
        modelData.deletedItemRadius = model;
        showAlertDialog(getResources().getString(R.string.txt_alert), getResources().getString(R.string.delete_radius), getResources().getString(R.string.btn_yes), getResources().getString(R.string.btn_cancel), false, modelData);
    }

    /**
     * Binds the four fixed slots; each row's icon and label come from its position and not from
     * the data, so only positions 0 to 3 get them.
     */
    public class UserRadiusAdapter extends RecyclerView.Adapter<UserRadiusAdapter.DataObjectHolder> {

        private List<UserGeofence> mDataArray;
        private onRecyclerViewItemClickListener mCallItemClickListener;
        private Context context;

        /**
         * Must be set before the first bind, because binding calls it for every row with a radius;
         * setUpRecyclerView sets it right after attaching the adapter, before the first layout
         * pass binds any rows.
         */
        private RecyclerItemTouchHelperEmergencyContact itemTouchHelperCallback;

        public UserRadiusAdapter(final Context context, final List<UserGeofence> mData) {
            this.context = context;
            mDataArray = mData;
        }

        public void setItemTouchHelperCallback(RecyclerItemTouchHelperEmergencyContact itemTouchHelperCallback) {
            this.itemTouchHelperCallback = itemTouchHelperCallback;
        }

        /**
         * Inflated rows get the typeface helper applied to the whole view tree.
         */
        @Override
        public UserRadiusAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_user_radius_view, parent, false);
            TypefaceHelper.typeface(v);
            return new DataObjectHolder(v);
        }

        public void setOnItemClickListener(onRecyclerViewItemClickListener o) {
            mCallItemClickListener = o;
        }

        /**
         * A row whose model is null or has radius 0 shows only its icon and label and is not
         * registered with the touch helper; for example, a work radius of 500 shows the formatted
         * 500 followed by the feet unit and registers position 1.
         */
        @Override
        public void onBindViewHolder(UserRadiusAdapter.DataObjectHolder holder, final int position) {
            // Holders are not recycled, so views set for one slot are not reused to show another.
            holder.setIsRecyclable(false);
            UserGeofence model = mDataArray.get(position);
            switch (position) {
                case 0:
                    holder.imgRadiusIcon.setImageResource(R.drawable.ic_home_radius);
                    holder.txtRadiusType.setText(getString(R.string.str_home));
                    if(model != null && model.getRadius() != 0) {
                        String radius_item2_str = getFormatedRadius("" + model.getRadius()) + " " + getString(R.string.tv_radius_ft);
                        holder.txtRadiusValue.setText(radius_item2_str);
                        itemTouchHelperCallback.addPositionInlistOfAddedContact(position);
                    }
                    break;
                case 1:
                    holder.imgRadiusIcon.setImageResource(R.drawable.ic_work_radius);
                    holder.txtRadiusType.setText(getString(R.string.str_work));
                    if(model != null && model.getRadius() != 0) {
                        String radius_item3_str = getFormatedRadius("" + model.getRadius()) + " " + getString(R.string.tv_radius_ft);
                        holder.txtRadiusValue.setText(radius_item3_str);
                        itemTouchHelperCallback.addPositionInlistOfAddedContact(position);
                    }
                    break;
                case 2:
                    holder.imgRadiusIcon.setImageResource(R.drawable.ic_school_radius);
                    holder.txtRadiusType.setText(getString(R.string.str_school));
                    if(model != null && model.getRadius() != 0) {
                        String radius_item4_str = getFormatedRadius("" + model.getRadius()) + " " + getString(R.string.tv_radius_ft);
                        holder.txtRadiusValue.setText(radius_item4_str);
                        itemTouchHelperCallback.addPositionInlistOfAddedContact(position);
                    }
                    break;
                case 3:
                    // Unlike the other three rows, the Other row has no icon and hides the image
                    // view.
                    holder.imgRadiusIcon.setVisibility(View.GONE);
                    holder.txtRadiusType.setText(getString(R.string.str_other));
                    if(model != null && model.getRadius() != 0) {
                        String radius_item5_str = getFormatedRadius("" + model.getRadius()) + " " + getString(R.string.tv_radius_ft);
                        holder.txtRadiusValue.setText(radius_item5_str);
                        itemTouchHelperCallback.addPositionInlistOfAddedContact(position);
                    }
                    break;
            }

            // The lambda captures the bound position, which stays valid because the list never
            // changes size or order.
            holder.view.setOnClickListener(v -> {
                if (mCallItemClickListener != null) {
                    mCallItemClickListener.onItemClick(v, position);
                }
            });
        }

        /**
         * Always four here, since every list change replaces an entry in place.
         */
        @Override
        public int getItemCount() {
            return mDataArray.size();
        }

        public class DataObjectHolder extends RecyclerView.ViewHolder {
            private TextView txtRadiusValue, txtRadiusType;
            private ImageView imgRadiusIcon;
            private View view;
            LinearLayout foregroundView;

            public DataObjectHolder(View itemView) {
                super(itemView);
                view = itemView;
                imgRadiusIcon = itemView.findViewById(R.id.imgRadiusIcon);
                txtRadiusType = itemView.findViewById(R.id.txtRadiusType);
                txtRadiusValue = itemView.findViewById(R.id.txtRadiusValue);
                foregroundView = itemView.findViewById(R.id.view_foreground);

            }
        }
    }

    /**
     * Callback for a row tap, given the tapped view and its slot position.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(final View view, int position);
    }
}
