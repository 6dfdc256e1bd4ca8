/*
 * Shows the user's emergency contacts in a list of five rows, lets the user add contacts through
 * another screen and delete them by swiping, and saves the result to the server. Each row has a
 * status: 0 is a real contact, 1 is the single "add" row and 2 is an empty row. fillUpDetail seeds
 * the list from the cached profile. onActivityResult inserts a picked contact, onSwiped removes
 * one, and the alert dialog callbacks either confirm the removal or undo it. Each of these methods
 * tells the touch-helper callback which positions changed. ifDataChanged controls whether Save
 * posts updateuserprofiledetails and whether going back asks before leaving.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.RecyclerItemTouchHelperEmergencyContact;
import com.ad.saferwatch.adapter.EmergencyContactNewAdapter;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.UserDetailUpdateModel;
import com.ad.saferwatch.responsemodel.EmergencyContact;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.utils.JUser;

import java.util.ArrayList;
import java.util.List;

/**
 * User emergency contact activity.
 */
public class UserEmergencyContactActivity extends BaseActivity implements View.OnClickListener, EmergencyContactNewAdapter.onRecyclerViewItemClickListener, AlertDialogListener,RecyclerItemTouchHelperEmergencyContact.RecyclerItemTouchHelperListener {
    private RecyclerView rcvEmergencyContact;

    private TextView txtBtnSave;

    private EmergencyContactNewAdapter emergencyContactAdapter;
    /**
     * The code only changes this instance in place and then calls notifyDataSetChanged, because
     * the adapter was built with this instance in initView.
     */
    private List<EmergencyContact> emergencyContactList = new ArrayList<>();
    private JUser jUser;
    /**
     * Set to true after an add or a confirmed delete and never reset. While it is true, Save posts
     * the changes and back shows the unsaved-changes dialog.
     */
    private boolean ifDataChanged;
    /**
     * Holds the same object as jUser.userProfile.userDetail, so setting emergencyContact on Save
     * changes the cached profile before the server replies.
     */
    private UserDetail userDetailToSendToServer;

    private RecyclerItemTouchHelperEmergencyContact itemTouchHelperCallback;

    /**
     * The row index tapped in addEmergencyContactClick, which onActivityResult uses as the insert
     * point.
     */
    private int addContactClickPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_ermegency_contact);
        App.CurrentContext = this;
        jUser = JUser.getInstance(this);
        initView();
        // Must run after initView, since it notifies the adapter created there.
        fillUpDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initView() {
        txtBtnSave = findViewById(R.id.txtSave);
        rcvEmergencyContact = findViewById(R.id.rcv_emergency_contact);

        txtBtnSave.setOnClickListener(this);
        findViewById(R.id.imgBackArrow).setOnClickListener(this);

        LinearLayoutManager emergencyContactLayoutManager = new LinearLayoutManager(this);
        emergencyContactLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvEmergencyContact.setLayoutManager(emergencyContactLayoutManager);
        rcvEmergencyContact.setHasFixedSize(true);
        emergencyContactAdapter = new EmergencyContactNewAdapter(this, emergencyContactList);
        emergencyContactAdapter.setOnItemClickListener(this);
        rcvEmergencyContact.setAdapter(emergencyContactAdapter);

        // Drag directions are 0, so rows can only be swiped left, not dragged. The adapter gets
        // the same callback object.
        itemTouchHelperCallback = new RecyclerItemTouchHelperEmergencyContact(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rcvEmergencyContact);
        emergencyContactAdapter.setItemTouchHelperCallback(itemTouchHelperCallback);


    }

    private void fillUpDetail() {
        userDetailToSendToServer = jUser.userProfile.userDetail;  // USe for update user differential details.

        emergencyContactList.clear();
        if (userDetailToSendToServer.emergencyContact != null && userDetailToSendToServer.emergencyContact.size() > 0) {
            emergencyContactList.addAll(userDetailToSendToServer.emergencyContact);
        }
        // Fill the list up to five rows: one "add" row (status 1), the rest empty rows (status 2)
        int addButtonAdd = 5 - emergencyContactList.size();
        // Example: with 2 saved contacts, addButtonAdd is 3 and the rows become contact, contact,
        // add, empty, empty. With 5 or more contacts the loop does not run, so there is no add
        // row.
        for (int i = 0; i < addButtonAdd; i++) {
            EmergencyContact emergencyContactToAdd;
            emergencyContactToAdd = new EmergencyContact();
            if (i == 0)
                emergencyContactToAdd.setStatusOfContact(1);
            else
                emergencyContactToAdd.setStatusOfContact(2);

            emergencyContactList.add(emergencyContactToAdd);
        }


        emergencyContactAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackArrow:
                onBackPressed();
                break;

            case R.id.txtSave:
                // When nothing has changed, Save behaves like back.
                if (ifDataChanged) {
                    UserDetailUpdateModel detailUpdateModel = new UserDetailUpdateModel();

                    // Only real contacts (status 0) are sent to the server
                    List<EmergencyContact> listOfContactToSendIntheServer = new ArrayList<>();
                    for (int i = 0; i < emergencyContactList.size(); i++)
                        if (emergencyContactList.get(i).getStatusOfContact() == 0)
                            listOfContactToSendIntheServer.add(emergencyContactList.get(i));

                    userDetailToSendToServer.emergencyContact = listOfContactToSendIntheServer;
                    detailUpdateModel.user_details = userDetailToSendToServer;

                    // The reply arrives in onWebApiSuccessResponse.
                    executePostTypeWebApi("updateuserprofiledetails", detailUpdateModel, true);
                } else
                    onBackPressed();
                break;

            default:
                break;

        }
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String webApiName) {
        if (webApiName.equals("updateuserprofiledetails")) {
            // Stores the returned profile JSON before closing the screen.
            saveGetProfileResponce(serverResponce.jsonString);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (ifDataChanged) {
            // onPositiveAlertDialogRespond treats any tag other than delete_contact as this
            // dialog, so Yes finishes the screen without saving.
            showAlertDialog(getResources().getString(R.string.unsaved_title),
                    getResources().getString(R.string.unsaved_content)
                    , getResources().getString(R.string.btn_yes)
                    , getResources().getString(R.string.btn_no)
                    , false, null);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onEmergencyContactClick(View view, int contactNumber) {
        // contactNumber is a row index in emergencyContactList, and that row's phone is dialled.
        performDialActionCalling(emergencyContactList.get(contactNumber).getPhone());
    }

    @Override
    public void addEmergencyContactClick(View view, int positionToAdd) {
        addContactClickPosition = positionToAdd;
        // 2005 is the request code that onActivityResult checks for.
        resultCode = 2005;
        navigateTo("EMERGENCYCONTACT", null, true, false, false, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2005) {
            StringBuilder stringBuilder = new StringBuilder();
            if (data != null) {
                String emergencyName = "";
                if (data.getStringExtra("EMERGENCY_NAME") != null) {
                    // The first word becomes firstName and the remaining words are joined with
                    // leading spaces into lastName. Example: "Jo Ann Smith" gives "Jo" and " Ann
                    // Smith".
                    String[] emergencyNamearray = data.getStringExtra("EMERGENCY_NAME").split(" ");
                    emergencyName = emergencyNamearray[0];
                    for (int i = 1; i < emergencyNamearray.length; i++) {
                        stringBuilder.append(" ").append(emergencyNamearray[i]);
                    }
                }

                EmergencyContact emergencyContactToAdd = new EmergencyContact();
                emergencyContactToAdd.firstName = emergencyName;
                emergencyContactToAdd.lastName = stringBuilder.toString();
                String phonenumber = emergencyContactToAdd.phone = data.getStringExtra("EMERGENCY_PHONE");
                emergencyContactToAdd.relationship = data.getIntExtra("EMERGENCY_RELATIONSHIP_ID", 0);
                emergencyContactToAdd.identifier = data.getStringExtra("EMERGENCY_IDENTIFIER");
                emergencyContactToAdd.setStatusOfContact(0);

                // The duplicate check compares the phone, ignoring case, against every row,
                // placeholders included. On a match the method returns and leaves the list
                // unchanged.
                for (EmergencyContact emergencyContact: emergencyContactList){
                    if (emergencyContact.getPhone().equalsIgnoreCase(phonenumber)){
                        showShortToast(getResources().getString(R.string.contact_already_added));
                        return;
                    }
                }

                // Inserting at the tapped add row makes six rows, so a trailing row is removed to
                // get back to five. Example: for contact, contact, add, empty, empty with a tap at
                // 2, the insert gives contact, contact, new, add, empty, empty, and removing index
                // 4 leaves contact, contact, new, add, empty.
                emergencyContactList.add(addContactClickPosition, emergencyContactToAdd);
                ifDataChanged = true;
                txtBtnSave.setVisibility(View.VISIBLE);

                // At index 4 the add row has moved to index 5, and removing it leaves five
                // contacts with no add row.
                if (addContactClickPosition == 4)
                    emergencyContactList.remove(addContactClickPosition + 1);
                else
                    emergencyContactList.remove(addContactClickPosition + 2);

                // Keeps the touch helper's record of contact positions matching the list.
                itemTouchHelperCallback.addPositionInlistOfAddedContact(addContactClickPosition);
                emergencyContactAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogueTAg, DialogModel model) {
        // Confirming the delete needs no list change, because onSwiped has already removed the
        // row. It only marks the data as changed.
        if (dialogueTAg.equals(getResources().getString(R.string.delete_contact))) {
            txtBtnSave.setVisibility(View.VISIBLE);
            ifDataChanged = true;
        } else {
            // Any other tag is the unsaved-changes dialog, and Yes discards the edits.
            finish();
        }
    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogTaG, DialogModel model) {
        if (dialogTaG.equals(getResources().getString(R.string.delete_contact))) {
            // Deletion cancelled: put the swiped contact back and drop a trailing placeholder row
            if (model.deletedIndex == 4){
                // Example: swiping index 4 of five contacts left contact ×4 followed by an
                // appended row. Reinserting makes six rows, and removing index 5 drops that
                // appended row. The try block absorbs the out-of-range error if the list is
                // shorter.
                emergencyContactList.add(model.deletedIndex, model.deletedItemContact);
                try {
                    emergencyContactList.remove(5);
                }catch (Exception ignored){

                }
            }else {
                emergencyContactList.add(model.deletedIndex, model.deletedItemContact);
                // After reinserting, an empty row at index 4 is the extra one and is removed.
                // Otherwise index 5 is removed. Example: contact, add, empty, empty, empty with
                // the contact restored at 1 gives contact, contact, add, empty, empty, empty, and
                // the row at index 4 is then dropped.
                if (emergencyContactList.get(4).getStatusOfContact() == 2) {
                    emergencyContactList.remove(4);
                } else {
                    try {
                        emergencyContactList.remove(5);
                    } catch (Exception ignored) {
                    }
                }
            }

            // Records the restored position with the touch helper again.
            itemTouchHelperCallback.addPositionInlistOfAddedContact(model.deletedIndex);
            emergencyContactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogueTAg, DialogModel model) {

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Removes the row right away and appends a placeholder to keep the row count. The
        // placeholder is the add row when the adapter reports isAllContactAdded, otherwise an
        // empty row.
        EmergencyContact deletedItem = emergencyContactList.get(position);
        emergencyContactList.remove(position);
        EmergencyContact emergencyContactToAdd = new EmergencyContact();
        if (emergencyContactAdapter.isAllContactAdded())
            emergencyContactToAdd.setStatusOfContact(1);
        else
            emergencyContactToAdd.setStatusOfContact(2);

        emergencyContactList.add(emergencyContactToAdd);

        itemTouchHelperCallback.removePositionInlistOfAddedContact(position);
        emergencyContactAdapter.notifyDataSetChanged();


        // The removed contact and its index travel in the dialog model so that Cancel can put the
        // contact back at the same position.
        DialogModel dialogModel = new DialogModel();
        dialogModel.deletedIndex = position;
        dialogModel.deletedItemContact = deletedItem;

        // The delete_contact string passed here is what both dialog handlers compare their tag
        // against.
        showAlertDialog(getResources().getString(R.string.txt_alert)
                , getResources().getString(R.string.delete_contact)
                , getResources().getString(R.string.btn_yes)
                , getResources().getString(R.string.btn_cancel)
                , false
                , dialogModel);
    }
}
