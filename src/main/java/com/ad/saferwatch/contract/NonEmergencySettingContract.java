/*
 * Pairs a non-emergency settings view, which reports three int settings and shows a location list,
 * with a presenter that sends those ints to the server and derives the list data from the user's
 * LocationProfileRes entries.
 */
package com.ad.saferwatch.contract;

import com.ad.saferwatch.responsemodel.LocationProfileRes;

import java.util.List;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: NonEmergencySettingContract
 * @Description: NonEmergencySettingContract is for setting NonEmergency
 */
public interface NonEmergencySettingContract {
    interface NonEmergencySettingView {
        void initView();

        void setListener();

        void setScreenTitle(String title);

        void updateUI();

        int getReceiveNonEmergency();

        int getVibrate();

        int getRingerVibrate();

        void setUpAdapterListView();

        void refreshAndUpdateAdapterList();

    }

    interface NonEmergencySettingPresenter {
        void updateNonEmergencySettingOnServer(int nonEmergencyRecieve, int vibrateNotify, int ringerVibrate);

        /**
         * Returns a List built from the given user locations, which the view's adapter methods can
         * then display.
         */
        List<LocationProfileRes> prepareDataSourceList(List<LocationProfileRes> userLocationList);
    }
}
