/*
 * Splits the splash screen into a presenter and a view. The presenter picks the first screen in
 * doNavigation. The view has one navigation method for each possible target, such as sign-up, PIN
 * entry, emergency and staff assist, the cancel-reason screens and the last visited screen.
 */
package com.ad.saferwatch.contract;

public interface SplashContract {
    interface SplashView {

        void navigatetoSignUPLoginTypeScreen();

        void navigateToSignUpEmailVerificationScreen(String email, String password);

        void navigateToSelectCountryScreen();

        void navigateToPinNumberscreen();

        void navigateToConfigurescreen(String message);

        void navigateToReportEmergencyScreen();

        void navigateToDashBoardScreen();

        void navigateToReportStaffAssistScreen();

        void navigateToLocationPermissionScreen();

        void navigateToCancelEmergencyReason(String message);

        void navigateToCancelStaffAssistReason(String message);

        void navigateToLastVisitedScreen(String lastVisitedScreenName);

    }

    interface SplashPresenter {

        /**
         * Takes the isAppInstalledipmActivityIsRunning flag and the main screen width as a double.
         */
        void doNavigation(boolean isAppInstalledipmActivityIsRunning, double mainScreenWidth);

        void getKeyHash();

        void checkBuildType();

    }
}
