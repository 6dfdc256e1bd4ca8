/*
 * Declares the two sides of the cancel-staff-assist screen. The view offers setup, input feedback
 * and navigation callbacks. The presenter builds a UserGeofence from a CurrentLocationDetail and
 * sends a note string to the server.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.responsemodel.UserGeofence;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: CancelStaffAssistContract
 * @Description: this class is responsible to cancel user own staff assist
 */
public interface CancelStaffAssistContract {

    interface CancelStaffAssistView {
        void initView();

        void onNetworkErrorBlurScreen();

        /**
         * Receives the character count as a String rather than an int, so any formatting is done
         * before the call.
         */
        void setTextWatcherNumber(String characterCount);

        void shouldHideDeleteButton(boolean shouldHide);

        void navigateToCancelStaffAssistReason();

        void navigateToDashboard();
    }

    interface CancelStaffAssistPresenter {
        UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail mUserCurrentLatLng);

        void cancelStaffAssistOnServer(String cancelStaffAssistNote);
    }
}
