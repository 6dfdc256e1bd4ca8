/*
 * Describes an emergency-contact screen whose presenter holds two ArrayList<EmergencyContact>
 * lists, a data list and a temp list, each with a setter and getter, and loads the user's contact
 * numbers. The view refreshes and sorts a given list and handles back navigation.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.EmergencyContact;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: EmergencyContactContract
 * @Description: EmergencyContactContract for Emergency Contact Contraint
 */
public interface EmergencyContactContract {

    interface EmergencyContactView {

        void initView();

        void setScreenTitle(String title);

        void onBackPressNavigation();

        /**
         * Takes a plain List, so the presenter can pass either of its ArrayLists or a subset of
         * one.
         */
        void refreshAndSortAdapterDataList(List<EmergencyContact> modifyList);

    }

    interface EmergencyContactPresenter {

        void setContactTempList(ArrayList<EmergencyContact> mContactDataList);

        void setContactDataList(ArrayList<EmergencyContact> mContactDataList);

        ArrayList<EmergencyContact> getContactDataList();

        ArrayList<EmergencyContact> getContactTempList();

        void getUserContactNumber();
    }
}
