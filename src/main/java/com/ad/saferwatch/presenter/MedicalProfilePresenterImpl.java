/*
 * Backs the medical profile edit screen: it loads the stored medical info into the view, offers a
 * list of weights to pick from, and sends edits to the server. The constructor builds the weight
 * list, sets up the view, then fills the fields from the profile held in the user preferences.
 * bloodGroup and selectedWeight hold the current choices; they are seeded from the stored info and
 * changed through the setters. A successful updatemedicalinformation saves the returned profile
 * and closes the screen with an OK result.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.MedicalProfileEditContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.MedicalInfo;
import com.ad.saferwatch.responsemodel.ServerResponce;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MedicalProfilePresenterImpl extends BaseMvpPresenter implements MedicalProfileEditContract.MedicalProfileEditPresenter, WebApiResultListener, AlertDialogListener {

    private MedicalProfileEditContract.MedicalProfileEditView mMedicalProfileEditView;
    private Context mContext;
    private String bloodGroup, selectedWeight;
    private List<String> weightList = new ArrayList<>();
    private MedicalInfo medicalInfo = null;

    public MedicalProfilePresenterImpl(Context mContext, MedicalProfileEditContract.MedicalProfileEditView mMedicalProfileEditView) {
        super(mContext);
        this.mContext = mContext;
        this.mMedicalProfileEditView = mMedicalProfileEditView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);


        // Builds 1,451 entries, 0 through 1450, before the view is set up, so the picker values
        // exist when the view first reads them.
        prepareWeightList(0, 1450);
        this.mMedicalProfileEditView.initView();
        this.mMedicalProfileEditView.setClickEventOnViews();
        // userProfile and userDetail must already be present in the preferences, or this
        // dereference throws a NullPointerException.
        fillUpMedicalInfoFromUserPreference(getUserPref().userProfile.userDetail.medicalInfo);
    }

    public MedicalInfo getMedicalInfo() {
        return medicalInfo;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setSelectedWeight(String selectedWeight) {
        this.selectedWeight = selectedWeight;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getSelectedWeight() {
        return selectedWeight;
    }

    public List<String> getWeightList() {
        return weightList;
    }

    @Override
    public void prepareWeightList(int start, int end) {
        // The end value is included and entries are appended, so calling this a second time adds
        // duplicates instead of replacing the list. The US locale groups thousands with a comma,
        // so 1450 becomes "1,450" followed by the lbs string.
        for (int i = start; i <= end; i++) {
            NumberFormat formatter = NumberFormat.getInstance(Locale.US);
            String number = formatter.format(i);
            weightList.add(number + mContext.getResources().getString(R.string.lbs_new));
        }
    }

    @Override
    public void fillUpMedicalInfoFromUserPreference(MedicalInfo medicalInfo) {
        this.medicalInfo = medicalInfo;
        // A null medical info leaves every field and both choices unchanged, but the null is still
        // stored, so getMedicalInfo returns null afterwards.
        if (medicalInfo != null) {
            mMedicalProfileEditView.setDob(medicalInfo.getDob());
            mMedicalProfileEditView.setGender(medicalInfo.getGender(), medicalInfo.getGender());
            mMedicalProfileEditView.setEthnicity(medicalInfo.getEthnicity(), medicalInfo.getEthnicity());
            mMedicalProfileEditView.setHeight(medicalInfo.getHeight());
            mMedicalProfileEditView.setWeight(medicalInfo.getWeight());
            selectedWeight = medicalInfo.getWeight();
            mMedicalProfileEditView.setMedicalCondition(medicalInfo.getMedicalCondition());
            mMedicalProfileEditView.setMedicalNotes(medicalInfo.getMedicalNote());
            mMedicalProfileEditView.setAllergiesReactions(medicalInfo.getAllergiesReaction());
            mMedicalProfileEditView.setMedications(medicalInfo.getMedication());
            // The view shows the value from getBloodTypeEmpty, while the presenter keeps the one
            // from getBloodType as the current choice.
            mMedicalProfileEditView.setBloodGroup(medicalInfo.getBloodTypeEmpty());
            bloodGroup = medicalInfo.getBloodType();
        }
    }

    @Override
    public void updateMedicalDetails(String dob, String medical_conditions, String medical_notes, String allergies_reactions, String medications, String blood_type, String weight, String gender, String ethnicity, String height) {
        PostRequestModel updateMedicalDetails = new PostRequestModel();
        updateMedicalDetails.dob = dob;
        updateMedicalDetails.medical_conditions = medical_conditions;
        updateMedicalDetails.medical_notes = medical_notes;
        updateMedicalDetails.allergies_reactions = allergies_reactions;
        updateMedicalDetails.medications = medications;
        updateMedicalDetails.blood_type = blood_type;
        updateMedicalDetails.height = height;
        updateMedicalDetails.weight = weight;
        updateMedicalDetails.gender = gender;
        updateMedicalDetails.ethnicity = ethnicity;
        executePostTypeWebApi("updatemedicalinformation", updateMedicalDetails, true);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponse, String apiName) {
        if (apiName.equals("updatemedicalinformation")) {
            // The response is saved as the profile first, and only then does the activity finish
            // with an OK result.
            saveGetProfileResponce(serverResponse.jsonString);
            mMedicalProfileEditView.finishActivityWithResultOk();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel mDialogModel) {
        super.onPositiveAlertDialogRespond(tag, mDialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel mDialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel mDialogModel) {

    }
}
