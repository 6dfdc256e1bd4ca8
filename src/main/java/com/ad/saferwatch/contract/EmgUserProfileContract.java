/*
 * Drives a profile display for a user tied to an emergency. The presenter fetches details by
 * incident, user and location id, and keeps the user id, location id and an int contact
 * preference. The view has one setter per profile field, plus switches to hide the title, email or
 * division rows or show an empty view.
 */
package com.ad.saferwatch.contract;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: EmgUserProfileContract
 * @Description: this class is responsible for display emergency user provile details
 */
public interface EmgUserProfileContract {

    interface EmgUserProfileView {
        void initView();

        void setScreenTitle(String title);

        /**
         * Takes the same int contact preference the presenter stores through
         * setEmgContactPreferrence, so both sides use one value.
         */
        void loadMessageOrPhoneView(int emgcontactPreference);

        void shouldHidUserDivisionContainer(boolean isHide);

        void setUserDob(String emgId);

        void setUserGender(String gender);

        void setUserWeight(String weight);

        void setUserHeight(String height);

        void setUserEthnicity(String ethnicity);

        void loadUserImage(String imgUrl);

        void shouldHidUserTitleContainer(boolean isHide);

        void shouldHidUserEmailContainer(boolean isHide);

        void setContactNumber(String contactNumber);

        void setUserName(String name);

        void setUserRole(String role);

        void setUserDivision(String division);

        void setUserTitle(String title);

        void setUserEmail(String email);

        void shouldShowDefaultEmptyView(boolean isShow);

    }

    interface EmgUserProfilePresenter {
        void getUserDetailsFromServer(String incidentId, String userId, String locationId);

        void setEmgContactPreferrence(int emgcontactPreference);

        int getEmgContactPreference();
        String getUserId();
        String getLocationId();
        void setUserId(String userId);
        void setLocationId(String locationId);

    }
}
