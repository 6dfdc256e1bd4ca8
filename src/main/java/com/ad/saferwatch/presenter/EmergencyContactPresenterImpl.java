/*
 * Reads every phone entry from the device contacts provider into EmergencyContact objects and
 * hands them to the view for sorting and display. It keeps two lists: contactDataList holds what
 * was read, and contactTempList is the list given to the view. Both setters append rather than
 * replace. The constructor already initialises the view and title, so getUserContactNumber can be
 * called right after construction. The web result callback does nothing, and a positive dialog
 * answer sends the view back.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.EmergencyContactContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.responsemodel.EmergencyContact;
import com.ad.saferwatch.responsemodel.ServerResponce;

import java.util.ArrayList;
import java.util.Objects;

public class EmergencyContactPresenterImpl extends BaseMvpPresenter implements EmergencyContactContract.EmergencyContactPresenter, WebApiResultListener, AlertDialogListener {
    private EmergencyContactContract.EmergencyContactView mEmergencyContactView;
    private Context mContext;
    /**
     * Both lists live as long as the presenter, and the setters append to them. With N contacts, a
     * second getUserContactNumber call leaves contactDataList at 2N entries and contactTempList at
     * 3N.
     */
    private ArrayList<EmergencyContact> contactTempList = new ArrayList<>();
    private ArrayList<EmergencyContact> contactDataList = new ArrayList<>();

    public EmergencyContactPresenterImpl(Context context, EmergencyContactContract.EmergencyContactView emergencyContactView) {
        super(context);
        mContext = context;
        mEmergencyContactView = emergencyContactView;
        mEmergencyContactView.initView();
        mEmergencyContactView.setScreenTitle(mContext.getResources().getString(R.string.tv_toolbar_contact));
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    @Override
    public ArrayList<EmergencyContact> getContactTempList() {
        return contactTempList;
    }

    @Override
    public void setContactTempList(ArrayList<EmergencyContact> contactList) {
        contactTempList.addAll(contactList);
    }

    @Override
    public ArrayList<EmergencyContact> getContactDataList() {
        return contactDataList;
    }

    @Override
    public void setContactDataList(ArrayList<EmergencyContact> contactDataList) {
        this.contactDataList.addAll(contactDataList);
    }

    @Override
    public void getUserContactNumber() {
        ArrayList<EmergencyContact> contactList = new ArrayList<>();
        Uri contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String displayNameColumn = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        String numberColumn = ContactsContract.CommonDataKinds.Phone.NUMBER;
        String photoIdColumn = ContactsContract.CommonDataKinds.Phone.PHOTO_ID;
        String[] proj = new String[]{
                displayNameColumn,
                numberColumn,
                photoIdColumn
        };
        // No selection or sort order is passed, so every phone row is returned. The contacts read
        // permission is needed for this query. A null cursor ends the method and leaves the view
        // untouched.
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null)
            return;
        // The column indices are looked up once, before the loop, and refer to the projection
        // above.
        int photoColumnIdx = Objects.requireNonNull(cursor).getColumnIndex(photoIdColumn);
        int nameColumnIdx = cursor.getColumnIndex(displayNameColumn);
        int numberColumnIdx = cursor.getColumnIndex(numberColumn);

        // One contact is made per phone row, so a person with two numbers gives two entries.
        if (cursor.moveToFirst()) {
            do {
                String photoId = cursor.getString(photoColumnIdx);
                String name = cursor.getString(nameColumnIdx);
                String number = cursor.getString(numberColumnIdx);
                EmergencyContact emergencyContact = new EmergencyContact();
                emergencyContact.contactName = name;
                // contactId receives the PHOTO_ID column value, which is null for rows without a
                // photo.
                emergencyContact.contactId = photoId;
                emergencyContact.phone = number;
                contactList.add(emergencyContact);

            }
            while (cursor.moveToNext());
        }

        // Order matters here. The data list is filled first and then appended to the temp list,
        // and only the temp list goes to the view.
        setContactDataList(contactList);
        setContactTempList(getContactDataList());
        mEmergencyContactView.refreshAndSortAdapterDataList(contactTempList);
    }


    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String apiName) {

    }


    @Override
    public void onPositiveAlertDialogRespond(String dialogId, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(dialogId, dialogModel);
        // After the base handling, every positive answer navigates back, whatever its dialogId.
        mEmergencyContactView.onBackPressNavigation();
    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogId, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogId, DialogModel dialogModel) {

    }
}
