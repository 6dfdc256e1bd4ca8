/*
 * Connects a medical-profile editor to a presenter that fills the form from a MedicalInfo, builds
 * weight choices and sends all ten fields as strings in one update. The view has one setter per
 * field, with gender and ethnicity carrying both a name and an id. It opens pickers for date,
 * gender, ethnicity, height, weight and blood group, and finishes with an OK result.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.MedicalInfo;

import java.util.ArrayList;

public interface MedicalProfileEditContract {

    interface MedicalProfileEditView {
        void initView();

        void setDob(String dob);

        void setGender(String genderName, String genderId);

        void setEthnicity(String mEthnicityName, String ethnicityId);

        void setHeight(String height);

        void setWeight(String weight);

        void setBloodGroup(String bloodGroup);

        void setMedicalCondition(String medicalCondition);

        void setAllergiesReactions(String allergiesReactions);

        void setMedications(String medications);

        void setMedicalNotes(String medicalNotes);

        void openDatePicker();

        void showGenderSelectionDialog();

        void showEthnicitySelectionDialog();

        void showHeightSelectionDialog();

        void showWeightSelectionDialog();

        void showBloodGroupSelectionDialog();

        /**
         * Takes two string lists and a start index for each, so one picker can present two linked
         * columns.
         */
        void pickerTwoStep(ArrayList<String> firstStrings, ArrayList<String> secondStrings, int firstIndex, int secondIndex);

        void setClickEventOnViews();

        void finishActivityWithResultOk();

    }

    interface MedicalProfileEditPresenter {
        void updateMedicalDetails(String dob, String genderID, String ethnicityID, String height, String weight, String bloodType, String medicalCondition, String allergies, String medications, String medicationNotes);

        void fillUpMedicalInfoFromUserPreference(MedicalInfo userDetails);

        void prepareWeightList(int weightKgs, int weightOznces);
    }
}
