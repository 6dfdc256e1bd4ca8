/*
 * Drives the account screens end to end under Robolectric, each test inside an AppHarness that is
 * closed when the test ends, while app.server answers the app's requests and records the codes it
 * sends. Screens are built with Robolectric.buildActivity or reached with AppHarness.next from the
 * screen that started them, and helpers type into fields, click, and search the view tree for
 * shown text. Links from e-mails are followed with plain GET requests to the base address in the
 * app.server system property, using codes read from app.server.lastCode. Started screens stay
 * queued as intents until read, so clearStartedScreens empties the queue before the step whose
 * starts are checked.
 */
package com.ad.saferwatch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.work.WorkInfo;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.AccessLocationActivity;
import com.ad.saferwatch.activity.ConfigureActivity;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.ForgotPasswordActivity;
import com.ad.saferwatch.activity.LanguageActivity;
import com.ad.saferwatch.activity.LoginActivity;
import com.ad.saferwatch.activity.OtpVerificationActivity;
import com.ad.saferwatch.activity.PhoneNumberActivity;
import com.ad.saferwatch.activity.PinActivity;
import com.ad.saferwatch.activity.ResetPasswordActivity;
import com.ad.saferwatch.activity.SecurityCodeActivity;
import com.ad.saferwatch.activity.SelectCountryActivity;
import com.ad.saferwatch.activity.SignUpActivity;
import com.ad.saferwatch.activity.SignUpEmailVerificationActivity;
import com.ad.saferwatch.activity.SignUpLoginTypeActivity;
import com.ad.saferwatch.activity.SocialLogin;
import com.ad.saferwatch.activity.SsoLoginActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.utils.JUser;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The account jobs from the app's start, against the server stand-in, through the real screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The application of the current Robolectric run; string resources and the JUser singleton are
     * read through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An address the server invites to a private location is sent to
     * SignUpEmailVerificationActivity after sign-up. Once verified and configured, that
     * organization shows on the Locations tab, and a later log-in with the same password reaches
     * ConfigureActivity.
     */
    @Test
    public void signUpVerifyTheEmailAndLogIn() throws Exception {
        try (AppHarness app = new AppHarness()) {
            SignUpLoginTypeActivity choice = Robolectric.buildActivity(SignUpLoginTypeActivity.class).setup().get();
            choice.findViewById(R.id.btnSignUp).performClick();
            SignUpActivity signUp = AppHarness.next(choice, SignUpActivity.class);
            // an address on a private location's domain is invited and must verify it
            signUp(signUp, "kim@northside.example", "secret12");
            // getNextStartedActivity consumes the intent, and that same intent builds the
            // verification screen, so the screen gets the extras sign-up put in it.
            Intent toVerification = shadowOf(signUp).getNextStartedActivity();
            assertEquals(SignUpEmailVerificationActivity.class.getName(), toVerification.getComponent().getClassName());
            ActivityController<SignUpEmailVerificationActivity> verification =
                    Robolectric.buildActivity(SignUpEmailVerificationActivity.class, toVerification).setup();

            // The verification link is opened before the button is pressed, with the last code
            // app.server recorded for the address; a 200 answer means the server accepted it.
            assertEquals(200, open("/verify-email?email=kim@northside.example&code=" + app.server.lastCode("kim@northside.example")));
            verification.get().findViewById(R.id.btnEmailVerified).performClick();
            // configured as the member the user now is: the organization's private locations are listed
            DashboardActivity dashboard = app.toDashboard(verification, "2025550131");
            DashboardJobsTest.tab(dashboard, R.id.tb_location);
            ExpandableListAdapter groups = ((ExpandableListView) dashboard.findViewById(R.id.locationExpandList)).getExpandableListAdapter();
            // The organization is looked for as the last group of the expandable list, and the
            // school must be among that group's children.
            assertEquals("Northside School District", ((LocationProfileRes) groups.getGroup(groups.getGroupCount() - 1)).getName());
            assertTrue(DashboardJobsTest.children(groups, groups.getGroupCount() - 1).contains("Northside High School"));

            // The log-in runs on a fresh LoginActivity; reaching ConfigureActivity shows that the
            // password from sign-up is accepted after verification.
            LoginActivity login = logIn("kim@northside.example", "secret12");
            assertStarts(login, ConfigureActivity.class);
        }
    }

    /**
     * A wrong password leaves the user on the log-in screen with the status_code_304 message and
     * starts no screen.
     */
    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            signUp(Robolectric.buildActivity(SignUpActivity.class).setup().get(), "lee@mail.example", "secret12");
            clearStartedScreens();

            LoginActivity login = logIn("lee@mail.example", "wrong-password");
            // The refusal comes from the server some time after the click, so the text is waited
            // for before it is asserted.
            AppHarness.waitUntil(() -> shows(login, context.getString(R.string.status_code_304)));

            assertTrue(shows(login, context.getString(R.string.status_code_304)));
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    /**
     * An empty password is refused on the screen itself: the password error shows in tvErrorMsg,
     * and no AlertDialog has been shown.
     */
    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        try (AppHarness app = new AppHarness()) {
            LoginActivity login = logIn("lee@mail.example", "");

            TextView error = login.findViewById(R.id.tvErrorMsg);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(context.getString(R.string.tv_login_password_error), error.getText().toString());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void signUpRefusesAnEmptyOrShortPasswordBeforeAnyRequest() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The same screen and error view serve both submits, so the second message replaces
            // the first.
            SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
            TextView error = signUp.findViewById(R.id.tvErrorMsg);
            submitSignUp(signUp, "lee@mail.example", "");
            assertEquals("Please enter your password.", error.getText().toString());
            // secret has six characters, one fewer than the seven the message asks for, so this
            // submit fails on length and not on emptiness.
            submitSignUp(signUp, "lee@mail.example", "secret");
            assertEquals("Password must have at least 7 characters.", error.getText().toString());

            // Neither refusal starts a screen, which shows that sign-up went no further.
            assertEquals(View.VISIBLE, error.getVisibility());
            assertNull(shadowOf(signUp).getNextStartedActivity());
        }
    }

    /**
     * Two people sign up on one server, each into their own account; the first e-mail again is
     * refused as registered.
     */
    @Test
    public void eachSignUpGetsItsOwnAccountAndARegisteredEmailIsRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // Each signIn leaves its user in JUser, so the stored address shows which account is
            // current after each of the two sign-ins.
            app.signIn("amy@mail.example", "secret12");
            assertEquals("amy@mail.example", JUser.getInstance(context).userProfile.userDetail.getEmailId());
            app.signIn("bo@mail.example", "secret12");
            assertEquals("bo@mail.example", JUser.getInstance(context).userProfile.userDetail.getEmailId());

            // A fresh sign-up screen with the first address and another password is refused with
            // status_code_302 and starts nothing.
            SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
            submitSignUp(again, "amy@mail.example", "other-secret");
            AppHarness.waitUntil(() -> shows(again, context.getString(R.string.status_code_302)));
            assertTrue(shows(again, context.getString(R.string.status_code_302)));
            assertNull(shadowOf(again).getNextStartedActivity());
        }
    }

    @Test
    public void forgotPasswordCodeSetsANewPassword() throws Exception {
        try (AppHarness app = new AppHarness()) {
            signUp(Robolectric.buildActivity(SignUpActivity.class).setup().get(), "max@mail.example", "secret12");
            clearStartedScreens();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The forgot-password link on the log-in screen starts ForgotPasswordActivity, taken
            // with AppHarness.next.
            login.findViewById(R.id.tvForgotPassword).performClick();
            ForgotPasswordActivity forgot = AppHarness.next(login, ForgotPasswordActivity.class);
            type(forgot, R.id.etEmail, "max@mail.example");
            forgot.findViewById(R.id.btnSend).performClick();
            // The request has reached the server once a code is recorded for the address; the
            // confirmation dialog is waited for after that.
            AppHarness.waitUntil(() -> app.server.lastCode("max@mail.example") != null);
            AppHarness.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The positive button's work is posted to the main looper, so it is idled before the
            // screen is expected to be finishing.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(forgot.isFinishing());

            // The reset link sets newsecret1 with the code the server just recorded, and the
            // log-in that follows must succeed with it.
            assertEquals(200, open("/reset-password?email=max@mail.example&password=newsecret1&code="
                    + app.server.lastCode("max@mail.example")));
            assertStarts(logIn("max@mail.example", "newsecret1"), ConfigureActivity.class);
        }
    }

    @Test
    public void countryPhoneCodeAndPinRefuseAWrongCodeAndUnequalPins() throws Exception {
        try (AppHarness app = new AppHarness()) {
            signUp(Robolectric.buildActivity(SignUpActivity.class).setup().get(), "ora@mail.example", "secret12");
            clearStartedScreens();
            // A fresh account that is not yet configured goes from log-in to ConfigureActivity,
            // which leads on to country selection.
            ConfigureActivity configure = AppHarness.next(logIn("ora@mail.example", "secret12"), ConfigureActivity.class);
            SelectCountryActivity country = AppHarness.next(configure, SelectCountryActivity.class);
            // Next is pressed only once the country spinner has an adapter, that is, once its list
            // is in place.
            AppHarness.waitUntil(() -> ((Spinner) country.findViewById(R.id.spinnerCountry)).getAdapter() != null);
            country.findViewById(R.id.btnNext).performClick();
            PhoneNumberActivity phone = AppHarness.next(country, PhoneNumberActivity.class);
            type(phone, R.id.etPhoneNumber, "2025550147");
            phone.findViewById(R.id.btnNext).performClick();
            // The dialog shown by the Next click is confirmed to go on to the code screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            OtpVerificationActivity otp = AppHarness.next(phone, OtpVerificationActivity.class);
            // The server records the code under the number with +1 in front: 2025550147 is looked
            // up as +12025550147.
            String code = app.server.lastCode("+12025550147");

            // The wrong code is chosen so that it always differs from the real one: 111111 if the
            // real code is 000000, otherwise 000000.
            type(otp, R.id.pinEdt, code.equals("000000") ? "111111" : "000000");
            AppHarness.waitUntil(() -> shows(otp, context.getString(R.string.status_code_306)));
            assertTrue(shows(otp, context.getString(R.string.status_code_306)));
            assertNull(shadowOf(otp).getNextStartedActivity());
            // Typing the correct code into the same field then moves on to PinActivity.
            type(otp, R.id.pinEdt, code);
            PinActivity pin = AppHarness.next(otp, PinActivity.class);

            // 4826 and 4827 differ only in the last digit, so the two PINs are unequal and the
            // screen must refuse them.
            type(pin, R.id.etPin, "4826");
            type(pin, R.id.etRePin, "4827");
            pin.findViewById(R.id.btnNext).performClick();
            assertEquals(View.VISIBLE, pin.findViewById(R.id.tvErrorMsg).getVisibility());
            assertEquals("Enter the same four-digit PIN in both fields. A PIN of one digit repeated, such as 1111, is not allowed.",
                    ((TextView) pin.findViewById(R.id.tvErrorMsg)).getText().toString());
            assertNull(shadowOf(pin).getNextStartedActivity());
            type(pin, R.id.etPin, "4826");
            type(pin, R.id.etRePin, "4826");
            pin.findViewById(R.id.btnNext).performClick();
            AppHarness.next(pin, AccessLocationActivity.class);
            // After the PIN is accepted the stored profile status is 2; once configuration is
            // finished the next test expects 3.
            assertEquals(2, JUser.getInstance(context).userProfile.userDetail.profileStatus);
        }
    }

    /**
     * Through the location and notification permission screens and ConfigureActivity (the rest of
     * AppHarness.signIn) to the dashboard, whose workers then run.
     */
    @Test
    public void permissionsAndConfigurationLeadToTheDashboard() throws Exception {
        // signIn goes through the permission screens and ConfigureActivity to the dashboard, and
        // the checks below read what that path left behind.
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = app.signIn("pia@mail.example", "secret12");

            assertEquals(3, JUser.getInstance(context).userProfile.userDetail.profileStatus);
            assertTrue(JUser.getInstance(context).isUserConfigurationDone());
            // The worker named user_setting_updated_for_loc must have run to SUCCEEDED once the
            // dashboard is up.
            assertEquals(WorkInfo.State.SUCCEEDED, AppHarness.finishedWork("user_setting_updated_for_loc"));
            assertTrue(dashboard.findViewById(R.id.navigation).isShown());
        }
    }

    @Test
    public void signedInUserGetsPasswordAndSecurityCodeResetsByEmail() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("ray@mail.example", "secret12");

            ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
            // The e-mail row on the reset screen has the server send a code to the signed-in
            // address, and the link built from that code is then opened.
            reset.findViewById(R.id.emailResetLinLay).performClick();
            AppHarness.waitUntil(() -> app.server.lastCode("ray@mail.example") != null);
            assertEquals(200, open("/reset-password?email=ray@mail.example&password=newsecret1&code="
                    + app.server.lastCode("ray@mail.example")));

            SecurityCodeActivity securityCode = Robolectric.buildActivity(SecurityCodeActivity.class).setup().get();
            securityCode.findViewById(R.id.emailSecurityLinLay).performClick();
            // The code recorded last for the address is waited on until it has four digits; that
            // form marks the security-code mail as the one sent.
            AppHarness.waitUntil(() -> app.server.lastCode("ray@mail.example").matches("\\d{4}"));
            assertTrue("a new security code was sent", app.server.lastCode("ray@mail.example").matches("\\d{4}"));
            AppHarness.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }

    /**
     * Each language picked restarts the app in it: the dashboard's tab titles and buttons, and
     * the sign-up screen with its two links on the translated words.
     */
    @Test
    public void aChosenLanguageShowsTheAppInThatLanguage() throws Exception {
        // Row 1 of the language list gives Spanish, checked through LocaleHelper and the
        // translated tab title and call button; row 4 then gives Chinese.
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = chooseLanguage(app.signIn("sol@mail.example", "secret12"), 1);
            assertEquals("es", LocaleHelper.getLanguage(context));
            assertEquals("Alertas", tabTitle(dashboard, R.id.alert));
            assertTrue(shows(dashboard, "Llamar al 911"));

            dashboard = chooseLanguage(dashboard, 4);
            assertEquals("警报", tabTitle(dashboard, R.id.alert));
            assertTrue(shows(dashboard, "拨打911"));
            // A sign-up screen built after the second restart must use the chosen language too,
            // its button and its links alike.
            SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
            assertEquals("注册", ((TextView) signUp.findViewById(R.id.btnSignUp)).getText().toString());
            Spanned terms = (Spanned) ((TextView) signUp.findViewById(R.id.txtTermCondition)).getText();
            List<String> links = new ArrayList<>();
            // The text under each ClickableSpan is collected as getSpans returns them, so the
            // assertion checks which words are links and in what order.
            for (ClickableSpan link : terms.getSpans(0, terms.length(), ClickableSpan.class)) {
                links.add(terms.subSequence(terms.getSpanStart(link), terms.getSpanEnd(link)).toString());
            }
            assertEquals(Arrays.asList("隐私权政策", "最终用户许可协议"), links);
        }
    }

    /**
     * The language in the given row of LanguageActivity's list, picked from the dashboard's menu;
     * the dashboard that the restart leads to.
     */
    private DashboardActivity chooseLanguage(DashboardActivity dashboard, int row) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.tb_menu);
        // The main looper is idled so the menu tab is in place before menu_language is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Starts left over from earlier steps are dropped, so AppHarness.next finds the language
        // screen.
        clearStartedScreens();
        dashboard.findViewById(R.id.menu_language).performClick();
        LanguageActivity language = AppHarness.next(dashboard, LanguageActivity.class);
        // onUserInteraction is called, as a real touch would call it, before the spinner's
        // selection changes.
        language.onUserInteraction();
        ((Spinner) language.findViewById(R.id.languageSpinner)).setSelection(row);
        SplashActivity splash = AppHarness.next(language, SplashActivity.class);
        // The main looper's clock is moved one second ahead, so the splash screen's delayed start
        // of the dashboard runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DashboardActivity next = AppHarness.next(splash, DashboardActivity.class);
        ((BottomNavigationView) next.findViewById(R.id.navigation)).setSelectedItemId(R.id.report);
        // The Report tab is selected and the looper idled, so callers find the dashboard showing
        // the call button text they check.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /**
     * The title of a bottom-navigation item, which follows the app's language after each restart.
     */
    private static String tabTitle(DashboardActivity dashboard, int tab) {
        return ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).getMenu().findItem(tab).getTitle().toString();
    }

    @Test
    public void aSecondStartGoesToTheDashboardAndLogoutBackToTheChoice() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("uma@mail.example", "secret12");
            clearStartedScreens();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Moving the main looper one second ahead lets the splash screen go on; with a
            // signed-in user it must lead to the dashboard.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            DashboardActivity dashboard = AppHarness.next(splash, DashboardActivity.class);
            clearStartedScreens();

            ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.tb_menu);
            shadowOf(Looper.getMainLooper()).idle();
            dashboard.findViewById(R.id.menu_logout).performClick();
            // The logout click shows a confirmation, and its positive button logs out and starts
            // the sign-up or log-in choice screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHarness.next(dashboard, SignUpLoginTypeActivity.class);
            // Logout clears the stored profile, so JUser has no userProfile left.
            assertNull(JUser.getInstance(context).userProfile);

            // A splash started after logout, with no profile stored, leads to the choice screen
            // instead of the dashboard.
            SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppHarness.next(again, SignUpLoginTypeActivity.class);
        }
    }

    /**
     * Google's sign-in screen (Play services) is not here: its answer, an account with an id
     * token, is handed back as that screen would; the sign-in service is the FirebaseAuth stand-in.
     */
    @Test
    public void googleSignInGoesThroughTheSignInServiceToConfiguration() throws Exception {
        try (AppHarness app = new AppHarness()) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.googleRelLay).performClick();
            // The intent started for a result is kept, because receiveResult later finds the
            // request code through it; the code must be SocialLogin.RequestSignInCode.
            ShadowActivity.IntentForResult googleScreen = shadowOf(login).getNextStartedActivityForResult();
            assertEquals(SocialLogin.RequestSignInCode, googleScreen.requestCode);
            clearStartedScreens();

            // The account carries the id token, the address and the Google id g-1001, which JUser
            // must hold after sign-in.
            GoogleSignInAccount account = GoogleSignInAccount.zab("g-1001", "id-token", "vic@mail.example", "Vic Lane",
                    "Vic", "Lane", null, 4102444800L, "g-1001", new HashSet<>());
            // The account goes back in the googleSignInAccount extra with RESULT_OK, the answer
            // the sign-in screen would give.
            shadowOf(login).receiveResult(googleScreen.intent, Activity.RESULT_OK,
                    new Intent().putExtra("googleSignInAccount", account));
            assertStarts(login, ConfigureActivity.class);

            assertEquals("g-1001", JUser.getInstance(context).getGoogleId());
            assertEquals("vic@mail.example", JUser.getInstance(context).userProfile.userDetail.getEmailId());
        }
    }

    /**
     * Facebook's login screen and Clever's authorize page are opened (they would show the
     * services' sign-in); Clever's redirect comes back to SplashActivity, which hands its code to
     * the screen the user chose. SSO opens its own screen.
     */
    @Test
    public void otherSignInsOpenTheirServicesAndCleverComesBack() throws Exception {
        try (AppHarness app = new AppHarness()) {
            SignUpLoginTypeActivity choice = Robolectric.buildActivity(SignUpLoginTypeActivity.class).setup().get();
            choice.findViewById(R.id.btnLogin).performClick();
            LoginActivity login = AppHarness.next(choice, LoginActivity.class);

            login.findViewById(R.id.fbRelLay).performClick();
            // The Facebook button starts com.facebook.FacebookActivity for a result.
            assertEquals("com.facebook.FacebookActivity",
                    shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
            clearStartedScreens();
            // The Clever button opens a view intent on the clever.com host, and SSO starts
            // SsoLoginActivity.
            login.findViewById(R.id.cleverSignUpRelLay).performClick();
            Intent clever = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, clever.getAction());
            assertEquals("clever.com", clever.getData().getHost());
            login.findViewById(R.id.sso_signup).performClick();
            AppHarness.next(login, SsoLoginActivity.class);

            // A view intent carrying code=c-42 starts the splash screen as a redirect would. The
            // splash starts LoginActivity with the whole address in the Clever_Data extra, and the
            // code parameter read back from it must be c-42.
            Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/?code=c-42"));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, redirect).setup().get();
            Intent back = shadowOf(splash).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
            assertEquals("c-42", Uri.parse(back.getStringExtra("Clever_Data")).getQueryParameter("code"));
        }
    }

    /**
     * Submits the form, then waits without consuming until the sign-up screen has started a
     * screen; callers read or clear that start.
     */
    private void signUp(SignUpActivity signUp, String email, String password) {
        submitSignUp(signUp, email, password);
        AppHarness.waitUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null);
    }

    /**
     * Fills the form, ticks the cb checkbox and clicks sign up without waiting, so callers can
     * check refusals that show at once.
     */
    private static void submitSignUp(SignUpActivity signUp, String email, String password) {
        type(signUp, R.id.etFirstName, "Test");
        type(signUp, R.id.etLastName, "User");
        type(signUp, R.id.etEmail, email);
        type(signUp, R.id.etPassword, password);
        ((CheckBox) signUp.findViewById(R.id.cb)).setChecked(true);
        signUp.findViewById(R.id.btnSignUp).performClick();
    }

    /**
     * The screen that {@code from} started, without starting it.
     */
    private static void assertStarts(Activity from, Class<? extends Activity> expected) {
        // Peeking waits without consuming; getNextStartedActivity then consumes the intent, so a
        // later check on the same screen sees the next start.
        AppHarness.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns right after the click, and any server answer arrives later, so callers wait for its
     * effect before checking it.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private void clearStartedScreens() {
        // Each getNextStartedActivity call removes one recorded start, so the loop ends when none
        // is left and later checks see only newer starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before the step under test
        }
    }

    /**
     * setText replaces the field's whole text in one step.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * The status code of a GET on the stand-in, as the link of one of its e-mails is opened.
     */
    private static int open(String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("app.server")
                + pathAndQuery.replace("@", URLEncoder.encode("@", StandardCharsets.UTF_8.name()))).openConnection();
        // Reading the input stream for codes under 400, or the error stream otherwise, opens the
        // response body so it is closed by the try. The status code is then returned.
        try (InputStream ignored = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Searches the whole window, starting from the decor view.
     */
    private static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // Only a TextView that is shown, with all its ancestors visible, and whose text equals the
        // given text exactly, counts as a match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Children are searched depth first, and the search stops at the first match; a tree
        // without a match returns false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
