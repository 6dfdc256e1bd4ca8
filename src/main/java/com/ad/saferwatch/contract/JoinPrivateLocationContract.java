/*
 * Links the join-private-location screen to a presenter that verifies a confirmation code and
 * subscribes or unsubscribes a location through a PostRequestModel. The view collects an email,
 * validates input, runs phone and email dialogs, a country spinner and icon step indicators, and
 * asks the user to confirm subscription changes.
 */
package com.ad.saferwatch.contract;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ad.saferwatch.requestmodel.PostRequestModel;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: JoinPrivateLocationContract
 * @Description: Contract Interace between JoinPrivateLocation View and JoinPrivateLocation Presenter
 */
public interface JoinPrivateLocationContract {

    interface JoinPrivateLocationView {
        void  initView();
        void getBundle();
        String getEnteredEmail();

        void checkClickable(int countryPos, EditText edtCountryIsoCode, View view);
        boolean checkValidation();
        void dismissPhoneDialog();
        void setScreenHeaderTitle(String title);

        /**
         * Takes widget references rather than a state value, so the caller decides which three
         * icons and three containers are restyled.
         */
        void setLeftIcon(ImageView imgLeft, ImageView imgCenter, ImageView imgRight, LinearLayout linFirst, LinearLayout linSecond, LinearLayout linThird);

        void setRightIcon(int position);

        void initTextWatcher(Dialog emailDialog);

        void initializeSpinnerData();

        void subscriptionEmailDialog(String locationId, String title, String email, boolean isSubscribe);

        /**
         * Carries what the dialog needs to act afterwards: the location id, whether this is a
         * subscribe or an unsubscribe, and an int location type, besides its title, message and
         * button labels.
         */
        void subscriptionDialog(String title, String msg, String positiveBtnText, String negativeBtnText, String locationId, boolean isSubscribe, int locationType);
        void setPaddingImage(float weight, ImageView image);
    }

    interface JoinPrivateLocationPresenter {
        void initializeView();
        void performConfirmationCodeVerification(String code);
        void subUnSubPrivateLocation(PostRequestModel postRequestModel );

    }
}
