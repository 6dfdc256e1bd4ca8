/*
 * Presenter for the splash screen. After a one-second delay, it picks the first screen from the
 * logged-in flag, a numeric validation status and flags kept in SharedPrefUtility. For a logged-in
 * user, pending cancel reasons for an emergency, a staff assist or a video emergency come first,
 * in that order. Next come an active emergency or staff assist, and only then the validation
 * status. It also offers a helper that logs a Base64 SHA digest of each signing certificate of the
 * app.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.SplashContract;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashPresenterImpl extends BaseMvpPresenter implements SplashContract.SplashPresenter {

    private SplashContract.SplashView mSplashView;
    private Context mContext;

    public SplashPresenterImpl(Context context, SplashContract.SplashView mSplashView) {
        super(context);
        this.mContext = context;
        this.mSplashView = mSplashView;
        // Only this constructor calls checkBuildType; the JUser constructor does not.
        checkBuildType();

    }

    public SplashPresenterImpl(Context context, JUser mUserPref, SplashContract.SplashView mSplashView) {
        super(context, mUserPref);
        this.mContext = context;
        this.mSplashView = mSplashView;
    }

    @Override
    public void checkBuildType() {
        TextUtils.equals("release", "release");
    }

    @Override
    public void doNavigation(boolean isLoggedIn, double validationStatus) {
        // Show the splash screen for 1 second, then navigate according to the validation status
        new Handler().postDelayed(() -> {
            if (isLoggedIn) {
                // The reason-given flags default to true, so a missing key means no reason is
                // pending. The BY_ADMIN flag, which defaults to false, picks the tag passed to the
                // cancel reason screen.
                if (!SharedPrefUtility.getInstance(mContext).getPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN", true)) {
                    if (SharedPrefUtility.getInstance(mContext).getPreferenceValue("EMERGENCY_CANCLE_REASON_GIVEN_BY_ADMIN", false)) {
                        mSplashView.navigateToCancelEmergencyReason("INTELFRAGMENT");
                    } else {
                        mSplashView.navigateToCancelEmergencyReason("SPLASHSCREEN");
                    }

                } else if (!SharedPrefUtility.getInstance(mContext).getPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN", true)) {
                    if (SharedPrefUtility.getInstance(mContext).getPreferenceValue("STAFF_ASSIST_CANCLE_REASON_GIVEN_BY_ADMIN", false)) {
                        mSplashView.navigateToCancelStaffAssistReason("INTELFRAGMENT");
                    } else {
                        mSplashView.navigateToCancelStaffAssistReason("SPLASHSCREEN");
                    }

                } else if (!SharedPrefUtility.getInstance(mContext).getPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN", true)) {
                    if (SharedPrefUtility.getInstance(mContext).getPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN", false)) {
                        // The video case reuses the emergency cancel reason screen and tells it
                        // apart only by these tags.
                        mSplashView.navigateToCancelEmergencyReason("VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN");
                    } else {
                        mSplashView.navigateToCancelEmergencyReason("Live_Video_Stream_Activity");
                    }

                } else if (SharedPrefUtility.getInstance(mContext).getPreferenceValue("IS_IN_EMERGENCY", false)) {
                    mSplashView.navigateToReportEmergencyScreen();

                } else if (SharedPrefUtility.getInstance(mContext).getPreferenceValue("IS_IN_STAFF_ASSIST", false)) {
                    mSplashView.navigateToReportStaffAssistScreen();

                } else if (validationStatus == 0) {
                    mSplashView.navigateToSelectCountryScreen();
                } else if (validationStatus == 1) {
                    mSplashView.navigateToPinNumberscreen();
                } else if (validationStatus == 2) {
                    // With status 2, an empty saved screen name opens the location permission
                    // screen, and any other name reopens that screen.
                    if (TextUtils.isEmpty(SharedPrefUtility.getInstance(mContext).getPreferenceValue("NAVIGATION_SCREEN_NAME", ""))) {
                        mSplashView.navigateToLocationPermissionScreen();
                    } else {
                        mSplashView.navigateToLastVisitedScreen(SharedPrefUtility.getInstance(mContext).getPreferenceValue("NAVIGATION_SCREEN_NAME", ""));
                    }
                } else if (validationStatus == 3) {
                    mSplashView.navigateToDashBoardScreen();

                } else if (validationStatus == -1) {
                    mSplashView.navigatetoSignUPLoginTypeScreen();
                }
            } else {
                // For a user who is not logged in, any status other than -1 reads the stored
                // profile, so it must be loaded. Invited users go to email verification; others go
                // to configuration with the saved screen name, which is "" when none is stored.
                if (validationStatus == -1) {
                    mSplashView.navigatetoSignUPLoginTypeScreen();
                } else {
                    UserDetail userDetail = getUserPref().userProfile.userDetail;

                    if (userDetail.isInvited) {
                        mSplashView.navigateToSignUpEmailVerificationScreen(userDetail.getEmailId(), userDetail.locationName);
                    } else {
                        mSplashView.navigateToConfigurescreen(SharedPrefUtility.getInstance(mContext).getPreferenceValue("NAVIGATION_SCREEN_NAME", ""));
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void getKeyHash() {
        try {
            android.content.pm.PackageInfo info = mContext.getPackageManager().getPackageInfo(
                    "com.ad.saferwatch",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash: ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
