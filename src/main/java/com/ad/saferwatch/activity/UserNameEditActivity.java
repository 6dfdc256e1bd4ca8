/*
 * Lets the user edit the first and last name held in the shared profile object and save them
 * through a POST web call. onCreate fills the two fields from the profile. Text watchers mark the
 * form dirty and darken the save button once either field differs from the stored name. Save
 * validates and sends the request only while the form is dirty. A successful response stores the
 * returned JSON and closes the screen with RESULT_OK, and leaving while dirty first asks for
 * confirmation.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.UserDetailUpdateModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;

public class UserNameEditActivity extends BaseActivity implements View.OnClickListener, AlertDialogListener {


    private EditText edtFirstName;
    private EditText edtLastName;
    private TextView txtBtnSave;
    /**
     * Dirty flag set by either text watcher. It stays true even if the text is typed back to the
     * stored value, and is cleared only by a successful update or by a positive answer to the
     * unsaved-changes dialog.
     */
    boolean hasDataUpdated;
    private UserDetail userDetail;//user object
    private TextView tvErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_edit);
        // Plain reference assignment, so edits made through this field, as in updateUserProfile,
        // change the profile object that jUser holds.
        userDetail = jUser.userProfile.userDetail;
        initView();
        // Must run after initView because it uses the fields initView looks up; the watchers are
        // already attached, so these setText calls run them, but the text matches the stored names
        // so the flag normally stays false.
        setUserDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;

    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String apiName) {
        if (apiName.equals("updateuserprofiledetails")) {
            // The flag is cleared before onBackPressed so that call goes straight to super instead
            // of showing the unsaved-changes dialog.
            hasDataUpdated = false;
            saveGetProfileResponce(responce.jsonString);
            setResult(RESULT_OK, new Intent());
            onBackPressed();
        }
    }


    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialogModel) {
        // Every positive answer is treated as confirming the discard, whatever the tag; clearing
        // the flag first keeps onBackPressed from reopening the dialog.
        hasDataUpdated = false;
        onBackPressed();
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialogModel) {
    }

    @Override
    public void onBackPressed() {

        if (hasDataUpdated) {
            showAlertDialog(getResources().getString(R.string.unsaved_title),
                    getResources().getString(R.string.unsaved_content),
                    getResources().getString(R.string.btn_yes),
                    getResources().getString(R.string.btn_no),
                    false, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Method to set user personal information
     */
    private void setUserDetails() {
        edtFirstName.setText(userDetail.getFirstName());
        edtLastName.setText(userDetail.getLastName());
    }

    /**
     * call the update profile api
     *
     * @param firstname userfirstname
     * @param LastName  user lastname
     */
    private void updateUserProfile(String firstname, String LastName) {
        //execute update profile api
        UserDetailUpdateModel userDetailUpdateModel = new UserDetailUpdateModel();
        // The names are written into the shared profile object itself before the request is sent,
        // and that object becomes the request body.
        userDetail.firstName = firstname;
        userDetail.lastName = LastName;
        userDetailUpdateModel.user_details = userDetail;
        executePostTypeWebApi("updateuserprofiledetails", userDetailUpdateModel, true);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtBtnCancel) { //cancel button clicked
            onBackPressed();
        } else if (id == R.id.txtBtnSave) {

            String firstName = edtFirstName.getText().toString();
            String lastName = edtLastName.getText().toString();

            // When nothing was edited, save does nothing and shows no message.
            if (hasDataUpdated) {
                if (validateSignUpFields(firstName, lastName)) {

                    updateUserProfile(firstName, lastName);
                }
            }
        }

    }

    /**
     * Validate the first and last name fields
     *
     * @return true means validation success otherwise false
     */
    public boolean validateSignUpFields(String firstName, String lastName) {
        boolean isValid = true;

        // Checks stop at the first failure, so only one message shows; "" and "" reports the empty
        // first name, while "A" and "Smith" reports the first-name minimum. Text is not trimmed,
        // so two spaces pass as a two-character name.
        if (firstName.isEmpty()) { //firstName empty
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(getString(R.string.first_name_empty));
            isValid = false;
        } else if (lastName.isEmpty()) { //lastName empty
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(getString(R.string.last_name_empty));
            isValid = false;
        } else if (firstName.length() <= 1) { //firstName minmum two length required
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(getString(R.string.first_name_min_char));
            isValid = false;
        } else if (lastName.length() <= 1) { //lastName minmum two length required
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(getString(R.string.last_name_min_char));
            isValid = false;
        } else {
            // Reached only when every check passes, so the keyboard is hidden and any earlier
            // message cleared just before the request goes out.
            hideSoftKeyboard(edtFirstName);
            hideErrorMessageView();
        }

        return isValid;
    }

    public void hideErrorMessageView() { //hide Error message if user change text in any edittext
        tvErrorMsg.setText("");
        tvErrorMsg.setVisibility(View.GONE);

    }

    private void initView() {
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        txtBtnSave = findViewById(R.id.txtBtnSave);
        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        findViewById(R.id.txtBtnCancel).setOnClickListener(this);
        txtBtnSave.setOnClickListener(this);
        edtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit in either field hides the current validation message.
                hideErrorMessageView();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //update the button color
                if (hasDataUpdated || !TextUtils.equals(userDetail.getFirstName(), edtFirstName.getText().toString())) { //has data updated or data get updated
                    txtBtnSave.setTextColor(getResources().getColor(R.color.black)); //change the text color
                    hasDataUpdated = true;
                }
            }
        });
        edtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideErrorMessageView();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //update the button color
                if (hasDataUpdated || !TextUtils.equals(userDetail.getLastName(), edtLastName.getText().toString())) { //has data updated or data get updated
                    txtBtnSave.setTextColor(getResources().getColor(R.color.black)); //change the text color
                    hasDataUpdated = true;
                }
            }
        });
    }
}
