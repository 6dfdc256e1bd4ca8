/*
 * Runs a form for editing a medical profile: date of birth, gender, ethnicity, height, weight,
 * blood group and four free-text fields. A presenter is created in onCreate and backs the form,
 * supplying the weight list, the saved weight, blood group and height, and receiving the final
 * update. The picker dialogs, the date picker, the clear buttons and focus loss on the text fields
 * all write into the views, set hasDataUpdated and reveal Save. Save reads every value back from
 * the views (gender and ethnicity from their tags) and passes them to the presenter in one call.
 * Leaving with unsaved changes raises a yes/no dialog whose answer returns through the
 * AlertDialogListener callbacks at the end.
 */
package com.ad.saferwatch.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.MedicalProfileEditContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.presenter.MedicalProfilePresenterImpl;
import com.ad.saferwatch.utils.DatePickerFragment;
import com.ad.saferwatch.utils.Utility;
import com.hamsa.twosteppickerdialog.OnStepPickListener;
import com.hamsa.twosteppickerdialog.TwoStepPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click handler for every button, as the view side of the medical-profile
 * contract, and as the listener for the unsaved-changes dialog.
 */
public class MedicalProfileEditActivity extends BaseActivity implements View.OnClickListener, MedicalProfileEditContract.MedicalProfileEditView, AlertDialogListener {

    private EditText allergiesReactionsTxt;
    private EditText medicalConditionTxt;
    private EditText medicalNotesTxt;
    private TextView bloodTypeTxt;
    private TextView txtGender;
    private TextView dateOfBirthTxt;
    private EditText medicationsTxt;
    private TextView txtEthnicity;
    private TextView txtHeight;
    private TextView txtWeight;
    private MedicalProfilePresenterImpl mMedicalProfilePresenter;
    private TextView txtBtnSave;
    /**
     * Set to true by every edit path and never set back to false in this class. Save and back both
     * branch on it.
     */
    private boolean hasDataUpdated;
    /**
     * Each clear button is shown only while its field holds a value. The setters switch it between
     * VISIBLE and INVISIBLE, so the row keeps its layout space either way.
     */
    private CardView cvBtnClearDateOfBirth, cvBtnClearGender, cvBtnClearWeight, cvBtnClearHeight, cvBtnClearEthnicity, cvBtnClearBloodType, cvBtnClearMedications, cvBtnClearMedicalCondition, cvBtnClearMedicalNotes, cvBtnClearAllergiesReactions;
    /**
     * Both height lists are rebuilt from resources each time the height picker opens.
     */
    private ArrayList<String> arrayHeightInFeet;
    private ArrayList<String> arrayHeightInInch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_medical_profile);
        // The activity is passed in both argument positions.
        mMedicalProfilePresenter = new MedicalProfilePresenterImpl(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only on create, so the shared reference points back at this
        // screen after the user returns from another one.
        App.CurrentContext = this;
    }

    @Override
    public void initView() {
        // These lookups need the layout set in onCreate to already be inflated. Otherwise
        // findViewById returns null and the listener calls below would fail.
        dateOfBirthTxt = findViewById(R.id.dateOfBirthTxt);
        medicalConditionTxt = findViewById(R.id.medicalConditionTxt);
        medicalNotesTxt = findViewById(R.id.medicalNotesTxt);
        allergiesReactionsTxt = findViewById(R.id.allergiesReactionsTxt);
        medicationsTxt = findViewById(R.id.medicationsTxt);
        bloodTypeTxt = findViewById(R.id.bloodTypeTxt);
        txtGender = findViewById(R.id.txtGender);
        txtEthnicity = findViewById(R.id.txtEthnicity);
        txtHeight = findViewById(R.id.txtHeight);
        txtWeight = findViewById(R.id.txtWeight);
        txtBtnSave = findViewById(R.id.txtSave);
        // Only back, Save and the clear buttons are wired here. The fields that open pickers get
        // their listeners in setClickEventOnViews.
        findViewById(R.id.imgBackArrow).setOnClickListener(this);
        txtBtnSave.setOnClickListener(this);
        cvBtnClearDateOfBirth = findViewById(R.id.cvBtnClearDateOfBirth);
        cvBtnClearDateOfBirth.setOnClickListener(this);
        cvBtnClearGender = findViewById(R.id.cvBtnClearGender);
        cvBtnClearGender.setOnClickListener(this);
        cvBtnClearEthnicity = findViewById(R.id.cvBtnClearEthnicity);
        cvBtnClearEthnicity.setOnClickListener(this);
        cvBtnClearHeight = findViewById(R.id.cvBtnClearHeight);
        cvBtnClearHeight.setOnClickListener(this);
        cvBtnClearWeight = findViewById(R.id.cvBtnClearWeight);
        cvBtnClearWeight.setOnClickListener(this);
        cvBtnClearMedicalCondition = findViewById(R.id.cvBtnClearMedicalCondition);
        cvBtnClearMedicalCondition.setOnClickListener(this);
        cvBtnClearMedicalNotes = findViewById(R.id.cvBtnClearMedicalNotes);
        cvBtnClearMedicalNotes.setOnClickListener(this);
        cvBtnClearAllergiesReactions = findViewById(R.id.cvBtnClearAllergiesReactions);
        cvBtnClearAllergiesReactions.setOnClickListener(this);
        cvBtnClearMedications = findViewById(R.id.cvBtnClearMedications);
        cvBtnClearMedications.setOnClickListener(this);
        cvBtnClearBloodType = findViewById(R.id.cvBtnClearBloodType);
        cvBtnClearBloodType.setOnClickListener(this);
        // Leaving a free-text field counts as an edit, whether or not it still holds text. Emptying
        // a field by typing also marks the form as changed, as the clear button does.
        medicalConditionTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MedicalProfileEditActivity.this.hasDataUpdated = true;
                    MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                }
            }
        });
        medicationsTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MedicalProfileEditActivity.this.hasDataUpdated = true;
                    MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                }
            }
        });
        medicalNotesTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MedicalProfileEditActivity.this.hasDataUpdated = true;
                    MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                }
            }
        });
        allergiesReactionsTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MedicalProfileEditActivity.this.hasDataUpdated = true;
                    MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                }
            }
        });
        // The watchers only keep each clear button in step with the typed text. They do not mark
        // the form as changed; that happens on focus loss. Calls to setText from the setters also
        // fire them, which agrees with the visibility the setter has just set.
        medicalConditionTxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (MedicalProfileEditActivity.this.medicalConditionTxt.getText().toString().isEmpty()) {
                    MedicalProfileEditActivity.this.cvBtnClearMedicalCondition.setVisibility(View.INVISIBLE);
                } else {
                    MedicalProfileEditActivity.this.cvBtnClearMedicalCondition.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        medicationsTxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (MedicalProfileEditActivity.this.medicationsTxt.getText().toString().isEmpty()) {
                    MedicalProfileEditActivity.this.cvBtnClearMedications.setVisibility(View.INVISIBLE);
                } else {
                    MedicalProfileEditActivity.this.cvBtnClearMedications.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        medicalNotesTxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (MedicalProfileEditActivity.this.medicalNotesTxt.getText().toString().isEmpty()) {
                    MedicalProfileEditActivity.this.cvBtnClearMedicalNotes.setVisibility(View.INVISIBLE);
                } else {
                    MedicalProfileEditActivity.this.cvBtnClearMedicalNotes.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        allergiesReactionsTxt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (MedicalProfileEditActivity.this.allergiesReactionsTxt.getText().toString().isEmpty()) {
                    MedicalProfileEditActivity.this.cvBtnClearAllergiesReactions.setVisibility(View.INVISIBLE);
                } else {
                    MedicalProfileEditActivity.this.cvBtnClearAllergiesReactions.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void showGenderSelectionDialog() {
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            // Two parallel arrays are read. The first supplies the label shown, and the second,
            // read at the same position, supplies the value stored in the tag and sent on Save, so
            // both arrays must have the same order and length.
            ArrayAdapter arrayAdapterGender = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.getResources().getStringArray(R.array.gender));
            ArrayAdapter<String> adapterGenderInEnglish = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.getResources().getStringArray(R.array.gender_copy));
            mBuilder.setNegativeButton(MedicalProfileEditActivity.this.getResources().getString(R.string.cancel_txt), (dialog, id) -> dialog.dismiss());
            // No click listener is passed to the builder. Taps are handled by a listener set on
            // the dialog's ListView after show(), because that list only exists once the dialog is
            // built.
            mBuilder.setAdapter(arrayAdapterGender, null);
            // Showing a dialog on an activity that is finishing would fail, so the dialog is
            // skipped in that case.
            if (!isFinishing()) {
                AlertDialog mDialog = mBuilder.show();
                mDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A tap on position 0 changes nothing and leaves the dialog open. Only
                        // positions from 1 up select a value.
                        if (i != 0) {
                            MedicalProfileEditActivity.this.hasDataUpdated = true;
                            MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                            // The raw adapter needs the cast. For example, tapping position 2
                            // shows the entry at index 2 of the first array and stores the entry
                            // at index 2 of the second array as the tag.
                            MedicalProfileEditActivity.this.setGender((String) arrayAdapterGender.getItem(i), adapterGenderInEnglish.getItem(i));
                            mDialog.dismiss();
                        }

                    }
                });
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void showEthnicitySelectionDialog() {
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(MedicalProfileEditActivity.this);
            // Follows the same parallel-array scheme as the gender dialog: the shown label comes
            // from one array and the tag value from the other, both at the same position.
            ArrayAdapter arrayAdapterEthnicity = new ArrayAdapter(MedicalProfileEditActivity.this, android.R.layout.simple_list_item_1, MedicalProfileEditActivity.this.getResources().getStringArray(R.array.ethnicity_medical_profile));
            ArrayAdapter<String> adapterEthnicityInEnglish = new ArrayAdapter(MedicalProfileEditActivity.this, android.R.layout.simple_list_item_1, MedicalProfileEditActivity.this.getResources().getStringArray(R.array.ethnicity_medical_profile_copy));
            mBuilder.setNegativeButton(MedicalProfileEditActivity.this.getResources().getString(R.string.cancel_txt), (dialog, id) -> dialog.dismiss());
            mBuilder.setAdapter(arrayAdapterEthnicity, null);
            if (!isFinishing()) {
                AlertDialog mDialog = mBuilder.show();
                mDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // As with gender, a tap on position 0 is ignored and the dialog stays
                        // open.
                        if (i != 0) {
                            MedicalProfileEditActivity.this.hasDataUpdated = true;
                            MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                            MedicalProfileEditActivity.this.setEthnicity((String) arrayAdapterEthnicity.getItem(i), adapterEthnicityInEnglish.getItem(i));
                            mDialog.dismiss();
                        }

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showWeightSelectionDialog() {
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(MedicalProfileEditActivity.this);
            // The weight list comes from the presenter, and the same list is queried again below
            // to find the current selection.
            ArrayAdapter weightAdapter = new ArrayAdapter(MedicalProfileEditActivity.this, android.R.layout.simple_list_item_1, mMedicalProfilePresenter.getWeightList());
            mBuilder.setNegativeButton(MedicalProfileEditActivity.this.getResources().getString(R.string.cancel_txt), (dialog, id) -> dialog.dismiss());
            mBuilder.setAdapter(weightAdapter, null);
            if (!isFinishing()) {
                AlertDialog mDialog = mBuilder.show();
                // When a weight is already selected, the list scrolls to it. List.indexOf returns
                // -1 when the value is not present.
                if (mMedicalProfilePresenter.getSelectedWeight() != null && !mMedicalProfilePresenter.getSelectedWeight().isEmpty()) {
                    int index = mMedicalProfilePresenter.getWeightList().indexOf(mMedicalProfilePresenter.getSelectedWeight());
                    mDialog.getListView().setSelection(index);
                } else if (mMedicalProfilePresenter.getWeightList().size() > 121) {
                    mDialog.getListView().setSelection(121);
                } else {
                    mDialog.getListView().setSelection(0);
                }

                mDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        MedicalProfileEditActivity.this.hasDataUpdated = true;
                        MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                        // Unlike gender and ethnicity, position 0 here clears the weight in both
                        // the presenter and the view, and it still counts as an edit.
                        if (i == 0) {
                            mMedicalProfilePresenter.setSelectedWeight("");
                            MedicalProfileEditActivity.this.setWeight("");
                        } else {
                            // The presenter's selected weight is updated along with the view, so
                            // the next time the dialog opens it scrolls to this choice.
                            mMedicalProfilePresenter.setSelectedWeight((String) weightAdapter.getItem(i));
                            MedicalProfileEditActivity.this.setWeight((String) weightAdapter.getItem(i));
                        }

                        mDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showBloodGroupSelectionDialog() {
        try {
            // The eight labels are built from string resources on every open. The same label
            // string is shown, stored in the presenter and read back from bloodTypeTxt on Save.
            List<String> mBloodGroup = new ArrayList();
            mBloodGroup.add(MedicalProfileEditActivity.this.getResources().getString(R.string.sp_o_positive));
            mBloodGroup.add(MedicalProfileEditActivity.this.getResources().getString(R.string.sp_o_negative));
            mBloodGroup.add(MedicalProfileEditActivity.this.getResources().getString(R.string.sp_a_positive));
            mBloodGroup.add(MedicalProfileEditActivity.this.getResources().getString(R.string.sp_a_negative));
            mBloodGroup.add(MedicalProfileEditActivity.this.getResources().getString(R.string.sp_b_positive));
            mBloodGroup.add(MedicalProfileEditActivity.this.getResources().getString(R.string.sp_b_negative));
            mBloodGroup.add(MedicalProfileEditActivity.this.getResources().getString(R.string.sp_ab_positive));
            mBloodGroup.add(MedicalProfileEditActivity.this.getResources().getString(R.string.sp_ab_negative));
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(MedicalProfileEditActivity.this);
            ArrayAdapter<String> adapterBloodGroup = new ArrayAdapter(MedicalProfileEditActivity.this, android.R.layout.simple_list_item_1, mBloodGroup);
            mBuilder.setNegativeButton(MedicalProfileEditActivity.this.getResources().getString(R.string.cancel_txt), (dialog, id) -> dialog.dismiss());
            mBuilder.setAdapter(adapterBloodGroup, null);
            if (!isFinishing()) {
                AlertDialog mDialog = mBuilder.show();
                // The list scrolls to the presenter's blood group. indexOf returns -1 when that
                // value does not match any of the eight labels.
                if (mMedicalProfilePresenter.getBloodGroup() != null) {
                    int index = mBloodGroup.indexOf(mMedicalProfilePresenter.getBloodGroup());
                    mDialog.getListView().setSelection(index);
                } else {
                    mDialog.getListView().setSelection(0);
                }

                mDialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        MedicalProfileEditActivity.this.hasDataUpdated = true;
                        MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                        // Every entry is a real blood group, including the first one
                        mMedicalProfilePresenter.setBloodGroup(adapterBloodGroup.getItem(i));
                        MedicalProfileEditActivity.this.setBloodGroup(adapterBloodGroup.getItem(i));

                        mDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void pickerTwoStep(ArrayList<String> baseData, final ArrayList<String> stepData, int previousSelectedBase, int previousSelectedStep) {
        try {
            // The feet list is the base column, placed on the left. For any base index, the step
            // column is requested through getRandomList, and both initial selections are positions
            // in those lists.
            TwoStepPickerDialog picker = new TwoStepPickerDialog.Builder(MedicalProfileEditActivity.this).withBaseData(baseData).withOkButton(getResources().getString(R.string.btn_ok_small)).withCancelButton(getResources().getString(R.string.cancel_txt)).withBaseOnLeft(true).withInitialBaseSelected(previousSelectedBase).withInitialStepSelected(previousSelectedStep).withOnStepDataRequested(index -> {
                return this.getRandomList(stepData);
            }).withDialogListener(new OnStepPickListener() {
                public void onStepPicked(int base, int step) {
                    // Picking 0 feet and 0 inches clears the height. This path also sets
                    // hasDataUpdated and shows Save, so the clear is treated as an edit.
                    if (base == 0 && step == 0) {
                        MedicalProfileEditActivity.this.hasDataUpdated = true;
                        MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                        MedicalProfileEditActivity.this.setHeight("");
                    } else {
                        MedicalProfileEditActivity.this.hasDataUpdated = true;
                        MedicalProfileEditActivity.this.txtBtnSave.setVisibility(View.VISIBLE);
                        // The text is built from the picked positions, not from the list entries.
                        // For example, base 5 and step 7 give 5' 7". The presenter is not updated
                        // here, so reopening the picker starts from the presenter's height, not
                        // from txtHeight.
                        MedicalProfileEditActivity.this.setHeight(base + "' " + step + "\"");
                    }
                }

                public void onDismissed() {
                }
            }).build();
            if (!isFinishing()) {
                picker.show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Every setter follows one pattern. A null or empty value blanks the field and hides its clear
     * button; anything else is shown with the button visible. The clear buttons call the setters
     * with an empty string.
     */
    @Override
    public void setDob(String dob) {
        if (TextUtils.isEmpty(dob)) {
            cvBtnClearDateOfBirth.setVisibility(View.INVISIBLE);
            // Save reads this text back unchanged, so a cleared date is sent as an empty string.
            dateOfBirthTxt.setText("");
        } else {
            cvBtnClearDateOfBirth.setVisibility(View.VISIBLE);
            dateOfBirthTxt.setText(dob);
        }
    }


    @Override
    public void setMedicalCondition(String medicalCondition) {
        // TextUtils.isEmpty treats null like an empty string, so a null value from the presenter
        // also clears the field.
        if (TextUtils.isEmpty(medicalCondition)) {
            cvBtnClearMedicalCondition.setVisibility(View.INVISIBLE);
            medicalConditionTxt.setText("");
        } else {
            cvBtnClearMedicalCondition.setVisibility(View.VISIBLE);
            medicalConditionTxt.setText(medicalCondition);
        }
    }


    @Override
    public void setMedicalNotes(String medicalNotes) {
        if (TextUtils.isEmpty(medicalNotes)) {
            cvBtnClearMedicalNotes.setVisibility(View.INVISIBLE);
            medicalNotesTxt.setText("");
        } else {
            cvBtnClearMedicalNotes.setVisibility(View.VISIBLE);
            medicalNotesTxt.setText(medicalNotes);
        }
    }

    @Override
    public void setAllergiesReactions(String allergiesReactions) {
        if (TextUtils.isEmpty(allergiesReactions)) {
            cvBtnClearAllergiesReactions.setVisibility(View.INVISIBLE);
            allergiesReactionsTxt.setText("");
        } else {
            cvBtnClearAllergiesReactions.setVisibility(View.VISIBLE);
            allergiesReactionsTxt.setText(allergiesReactions);
        }
    }

    @Override
    public void setMedications(String medications) {
        if (TextUtils.isEmpty(medications)) {
            cvBtnClearMedications.setVisibility(View.INVISIBLE);
            medicationsTxt.setText("");
        } else {
            cvBtnClearMedications.setVisibility(View.VISIBLE);
            medicationsTxt.setText(medications);
        }
    }

    @Override
    public void setBloodGroup(String bloodGroup) {
        // Whatever text is shown here is what Save sends as the blood type.
        if (TextUtils.isEmpty(bloodGroup)) {
            cvBtnClearBloodType.setVisibility(View.INVISIBLE);
            bloodTypeTxt.setText("");
        } else {
            cvBtnClearBloodType.setVisibility(View.VISIBLE);
            bloodTypeTxt.setText(bloodGroup);
        }
    }

    @Override
    public void setWeight(String weight) {
        // Only the view changes here. The weight dialog is what keeps the presenter's selected
        // weight in step.
        if (TextUtils.isEmpty(weight)) {
            cvBtnClearWeight.setVisibility(View.INVISIBLE);
            txtWeight.setText("");
        } else {
            cvBtnClearWeight.setVisibility(View.VISIBLE);
            txtWeight.setText(weight);
        }
    }

    @Override
    public void setEthnicity(String ethnicity, String ethnicityInEnglish) {
        // The check is on the second argument, the tag value, not the shown label. A label with an
        // empty tag value is therefore cleared.
        if (TextUtils.isEmpty(ethnicityInEnglish)) {
            cvBtnClearEthnicity.setVisibility(View.INVISIBLE);
            txtEthnicity.setText("");
            // The tag is set to an empty string rather than null, so Save sends an empty ethnicity
            // after a clear.
            txtEthnicity.setTag("");
        } else {
            cvBtnClearEthnicity.setVisibility(View.VISIBLE);
            txtEthnicity.setText(ethnicity);
            txtEthnicity.setTag(ethnicityInEnglish);
        }
    }

    @Override
    public void setGender(String gender, String genderInEnglish) {
        // Same rule as ethnicity: visibility and clearing depend on the tag value, and the tag is
        // what Save reads.
        if (TextUtils.isEmpty(genderInEnglish)) {
            cvBtnClearGender.setVisibility(View.INVISIBLE);
            txtGender.setText("");
            txtGender.setTag("");
        } else {
            cvBtnClearGender.setVisibility(View.VISIBLE);
            txtGender.setText(gender);
            txtGender.setTag(genderInEnglish);
        }
    }

    /**
     * The parameter is a height string in the feet-and-inches format.
     */
    @Override
    public void setHeight(String height) {
        // Any non-empty string is shown as is. The picker supplies text in the form 5' 7".
        if (TextUtils.isEmpty(height)) {
            cvBtnClearHeight.setVisibility(View.INVISIBLE);
            txtHeight.setText("");
        } else {
            cvBtnClearHeight.setVisibility(View.VISIBLE);
            txtHeight.setText(height);
        }
    }

    @Override
    public void onClick(View view) {
        // Declared at method level because switch cases share one scope, and only the Save case
        // uses them.
        String ethnicity, gender;
        switch (view.getId()) {
            case R.id.dateOfBirthTxt:
                openDatePicker();
                break;
            case R.id.bloodTypeTxt:
                showBloodGroupSelectionDialog();
                break;
            case R.id.txtGender:
                showGenderSelectionDialog();
                break;
            case R.id.txtHeight:
                showHeightSelectionDialog();
                break;
            case R.id.txtWeight:
                showWeightSelectionDialog();
                break;
            case R.id.txtEthnicity:
                showEthnicitySelectionDialog();
                break;
            case R.id.txtSave:
                // Without any change, Save behaves like back. Since hasDataUpdated is false, back
                // then leaves without the unsaved-changes prompt.
                if (hasDataUpdated) {
                    // The date is sent exactly as displayed, in the MMM dd, yyyy form written by
                    // the date picker.
                    String dob = dateOfBirthTxt.getText().toString();
                    String medicalCondition = medicalConditionTxt.getText().toString().trim();
                    String medicalNotes = medicalNotesTxt.getText().toString().trim();
                    String allergiesReactions = allergiesReactionsTxt.getText().toString().trim();
                    String medications = medicationsTxt.getText().toString().trim();
                    String bloodType = bloodTypeTxt.getText().toString().trim();
                    String weight = txtWeight.getText().toString().trim();

                    // A tag is null if neither setter ever ran for that field, and is then sent as
                    // an empty string. Otherwise it holds the value from the second resource
                    // array, not the shown label.
                    gender = txtGender.getTag() == null ? "" : txtGender.getTag().toString().trim();
                    ethnicity = txtEthnicity.getTag() == null ? "" : txtEthnicity.getTag().toString().trim();
                    String height = txtHeight.getText().toString().trim();
                    // The presenter receives the ten values in this fixed order, and each one may
                    // be empty.
                    mMedicalProfilePresenter.updateMedicalDetails(dob, medicalCondition, medicalNotes, allergiesReactions, medications, bloodType, weight, gender, ethnicity, height);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.cvBtnClearDateOfBirth:
                // Each clear button marks the form as changed and shows Save. It then calls its
                // setter with an empty string, which also hides the button itself.
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setDob("");
                break;
            case R.id.cvBtnClearGender:
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setGender("", "");
                break;
            case R.id.cvBtnClearEthnicity:
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setEthnicity("", "");
                break;
            case R.id.cvBtnClearHeight:
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setHeight("");
                break;
            case R.id.cvBtnClearWeight:
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setWeight("");
                break;
            case R.id.cvBtnClearMedicalCondition:
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setMedicalCondition("");
                break;
            case R.id.cvBtnClearMedicalNotes:
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setMedicalNotes("");
                break;
            case R.id.cvBtnClearAllergiesReactions:
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setAllergiesReactions("");
                break;
            case R.id.cvBtnClearMedications:
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setMedications("");
                break;
            case R.id.cvBtnClearBloodType:
                hasDataUpdated = true;
                txtBtnSave.setVisibility(View.VISIBLE);
                setBloodGroup("");
                break;
            case R.id.imgBackArrow:
                // Goes through the overridden onBackPressed, so unsaved changes still trigger the
                // prompt.
                onBackPressed();
                break;
        }
    }


    @Override
    public void showHeightSelectionDialog() {
        arrayHeightInFeet = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.height_in_feet)));
        arrayHeightInInch = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.height_in_inch)));
        // The saved height is expected in the form 5' 7". Splitting on a space gives ["5'",
        // "7\""], and stripping the marks yields base 5 and step 7.
        String previouslySavedHeight = mMedicalProfilePresenter.getMedicalInfo().getHeightWithDefaultValue();
        String[] previousHeightArray = previouslySavedHeight.split(" ");
        int previousSelectedBase = 0, previousSelectedStep = 0;
        try {
            previousSelectedBase = Integer.parseInt(previousHeightArray[0].replace("'", ""));
            previousSelectedStep = Integer.parseInt(previousHeightArray[1].replace("\"", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The parsed numbers are passed as initial positions in the two lists.
        pickerTwoStep(arrayHeightInFeet, arrayHeightInInch, previousSelectedBase, previousSelectedStep);
    }

    // The inch list is the same for every feet value
    private List<String> getRandomList(List<String> list) {
        return list;
    }

    @Override
    public void openDatePicker() {
        // Reads from the view, not the presenter, so a date picked earlier in this visit but not
        // yet saved is the starting point.
        String previouslySavedDOB = dateOfBirthTxt.getText().toString();
        Calendar initialDate = Calendar.getInstance();
        // An empty date or the not-set label starts the picker at 1 January 1990. Calendar months
        // are zero-based, so 0 is January. The time of day stays at the current time.
        if (Utility.isEmpty(previouslySavedDOB) || previouslySavedDOB.equals(getResources().getString(R.string.not_set))) {
            initialDate.set(Calendar.MONTH, 0);
            initialDate.set(Calendar.DAY_OF_MONTH, 1);
            initialDate.set(Calendar.YEAR, 1990);
        } else {
            // Parsed with the same pattern the picker callback writes, so any date shown by this
            // screen can be read back.
            initialDate = Utility.getCalendarObjectFromStringDate(previouslySavedDOB, "MMM dd, yyyy");
        }
        DatePickerFragment.newInstance(dateSelected -> {
                    // The picker returns a dd-MM-yyyy string, which is rewritten into the MMM dd,
                    // yyyy form that this screen displays and parses.
                    String dob = Utility.convertDateForLocalTimeZone(MedicalProfileEditActivity.this, dateSelected, "dd-MM-yyyy", "MMM dd, yyyy");
                    dateOfBirthTxt.setText(dob, TextView.BufferType.EDITABLE);
                    // A date pick counts as an edit even if the same date is chosen again.
                    hasDataUpdated = true;
                    txtBtnSave.setVisibility(View.VISIBLE);
                }
                , initialDate).show(getSupportFragmentManager(), "Date Picker");
    }

    @Override
    public void setClickEventOnViews() {
        // These fields open pickers instead of taking typed input. Until this method runs, tapping
        // them does nothing.
        dateOfBirthTxt.setOnClickListener(this);
        txtHeight.setOnClickListener(this);
        txtWeight.setOnClickListener(this);
        txtGender.setOnClickListener(this);
        txtEthnicity.setOnClickListener(this);
        bloodTypeTxt.setOnClickListener(this);
    }

    @Override
    public void finishActivityWithResultOk() {
        // RESULT_OK lets the launching screen tell a completed save from a back exit. Finishing
        // without setResult leaves the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (hasDataUpdated) {
            // The dialog's Yes and No answers come back through onPositiveAlertDialogRespond and
            // onNegativeAlertDialogRespond below.
            showAlertDialog(getResources().getString(R.string.unsaved_title),
                    getResources().getString(R.string.unsaved_content),
                    getResources().getString(R.string.btn_yes),
                    getResources().getString(R.string.btn_no), false, null);
        } else {
            // The default back handling runs only when nothing has been edited.
            super.onBackPressed();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String TAG, DialogModel model) {
        // Yes discards the edits. The activity finishes without calling the presenter or setting a
        // result.
        finish();
    }

    /**
     * No does nothing, so the user stays on the form with the edits intact.
     */
    @Override
    public void onNegativeAlertDialogRespond(String TAG, DialogModel model) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String TAG, DialogModel model) {
    }
}
