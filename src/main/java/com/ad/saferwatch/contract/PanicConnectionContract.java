/*
 * Defines the two roles of the panic button connection screen. The presenter has only two methods,
 * which start and stop button scanning. The view takes UI state changes, label and GIF settings,
 * dialogs and navigation to Bluetooth settings.
 */
package com.ad.saferwatch.contract;

import android.content.Context;

import io.flic.flic2libandroid.Flic2Button;

public interface PanicConnectionContract {

    interface PanicConnectionView {
        void initView();

        void setConnectedUiState();

        void setDefaultUiState();

        void shouldShowLabelText(boolean show);

        void shouldShowLabelContainer(boolean show);

        void shouldShowManageButton(boolean show);

        void setUserActionType(String actionType);

        void setUserLabelTextAction(String s);

        /**
         * Takes a play flag with a label ID, so the view knows which label the animation applies
         * to.
         */
        void shouldPlayGif(boolean isPlay, int selectedLabelID);

        void setScreenTitle(String emergencySetting);

        void setIsScanning(boolean isScanning);

        void navigateToBluetoothSettingScreen();

        /**
         * Takes a Flic2Button from the Flic 2 library, so a click listener is attached to each
         * button object.
         */
        void addPanicButtonClickListener(Flic2Button flicButton);

        /**
         * The caller supplies both the heading and the message, so the same dialog can carry
         * different text.
         */
        void showNoPanicBtnDetectedDialog(Context context, String heading, String message);

        void showBtnConnectionErrorDialog(Context context);

        void showPanicSetupExitSetupDialog(Context context);
    }

    interface PanicConnectionPresenter {

        void startPanicButtonScanning();

        void stopPanicButtonScanning();
    }
}
