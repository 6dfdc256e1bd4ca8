/*
 * Lets the user edit the case id attached to one intel record and returns the saved value to the
 * calling activity. getBundleValue reads the current case id and intel id from the launching
 * intent before initView fills the field, so the save-button toggle and the change check both know
 * the original value. Saving, from the Save button or the Enter or D-pad center key, goes through
 * postCaseNoteId, which sends a createupdateintelcaseid post. onWebApiSuccessResponse then returns
 * the field's trimmed text as RESULT_OK under EXTRA and closes the screen.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;

public class AddEditCaseId extends BaseActivity implements View.OnClickListener {

    private TextView caseNoteId;
    private String intelID;
    private String caseNId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addeditcaseid);
        // Must run before initView, since initView shows caseNId and both the text watcher and the
        // save check compare against it.
        getBundleValue();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = AddEditCaseId.this;
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String type) {
        // Any other response type is ignored, so the screen stays open unless this exact request
        // succeeds.
        if (type.equals("createupdateintelcaseid")) {

            Intent intent = new Intent();
            intent.putExtra("EXTRA", caseNoteId.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void postCaseNoteId(String intelID, String caseNumberID) {
        // Compares the trimmed text with the original. When no extras were passed, caseNId is null
        // and never equals the non-null text, so even an empty id is posted.
        if (TextUtils.equals(caseNId, caseNumberID)) {
            showAlertDialog(getResources().getString(R.string.alert_title), getString(R.string.no_change_found), getResources().getString(R.string.btn_ok), false, new DialogModel());
            return;
        }

        PostRequestModel mPostRequestModel = new PostRequestModel();
        mPostRequestModel.intel_id = intelID;
        mPostRequestModel.case_id = caseNumberID;
        executePostTypeWebApi("createupdateintelcaseid", mPostRequestModel, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cross:
                onBackPressed();
                break;
            case R.id.save:
                postCaseNoteId(intelID, caseNoteId.getText().toString().trim());
                break;
        }
    }

    private void initView() {
        caseNoteId = findViewById(R.id.case_note_id);
        caseNoteId.setText(caseNId);
        ImageView imgViewClose = findViewById(R.id.img_cross);
        imgViewClose.setOnClickListener(this);
        Button save = findViewById(R.id.save);
        save.setOnClickListener(this);
        caseNoteId.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one key press posts once rather than again on
                // key up; returning true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            postCaseNoteId(intelID, caseNoteId.getText().toString().trim());
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // Added after setText, so filling in the original value does not fire it, and Save keeps
        // its layout visibility until the first edit.
        caseNoteId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String caseNoteId = s.toString();
                // Compares the untrimmed text, so "abc " against an original "abc" shows Save, and
                // pressing it then hits the no-change alert in postCaseNoteId, which trims first.
                if (TextUtils.equals(caseNId, caseNoteId)) {
                    save.setVisibility(View.GONE);
                } else {
                    save.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    public void getBundleValue() {
        Bundle extras = getIntent().getExtras();
        // Without extras both fields stay null, and the null intel id is sent as is in any later
        // post.
        if (extras != null) {
            caseNId = extras.getString("EXTRA");
            intelID = extras.getString("intelId");
        }
    }


}
