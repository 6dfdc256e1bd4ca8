/*
 * Ties an emergency-settings view, which exposes three int setting values and a notify switch, to
 * a presenter that sends those three ints to the server.
 */
package com.ad.saferwatch.contract;

/**
 * @Package: com.ad.saferwatch.contract
 * @ClassName: EmergencySettingContract
 * @Description: EmergencySettingContract is for setting emergency
 */
public interface EmergencySettingContract {
    interface EmergencySettingView {
        void initView();

        void setScreenTitle(String title);

        void toggleEmergencyNotifySwitch(boolean isNotifyEmer);

        void updateUI();

        int getNotifyEmergency();

        int getRingerVibrate();

        int getSilence();

    }

    interface EmergencySettingPresenter {
        /**
         * Argument order matches the view getters getNotifyEmergency, getRingerVibrate and
         * getSilence.
         */
        void updateEmergencySettingOnServer(int notifyEmer, int ringerVibrate, int silence);
    }
}
