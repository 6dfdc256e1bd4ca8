package com.ad.saferwatch.contract;

import android.content.Context;

import io.flic.flic2libandroid.Flic2Button;

import java.util.List;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: ManagePanicBtnContract
 * @Description: this class is responsible to view all connected panic button
 */
public interface ManagePanicBtnContract {

    /**
     * Calls the view must support for the list of paired panic buttons.
     */
    interface ManagePanicBtnView {
        void initView();

        void setScreenTitle(String screenTitle);

        /**
         * Asks to confirm disconnecting the button at the given list position.
         */
        void showPanicDisconnectDialog(Context context, int position, Flic2Button aliasName);
    }


    interface ManagePanicBtnPresenter {

        void preparePanicBtnList();

        /**
         * Returns the buttons the presenter prepared in preparePanicBtnList.
         */
        List<Flic2Button> getKnownPanicButtons();


    }

}
