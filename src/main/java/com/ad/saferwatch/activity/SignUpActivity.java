/*
 * Drives sign-up through two forms and several sign-in providers, all ending in the presenter's
 * callSignUPApi with a PostRequestModel. The main form takes first name, last name, email and
 * password. The second form takes only first and last name and is shown by
 * toggleMainScreenContent. The email path builds a fresh model, while Google, Facebook, Microsoft,
 * SSO and Clever results fill the shared postRequestModel field, which the name form later
 * resends. Clever starts in onCreate from a redirect URI and chains three Volley requests: code to
 * token, token to user id, then id to user details. Text watchers clear errors and restyle the
 * sign-up button, and the terms checkbox gates every sign-up button.
 */
package com.ad.saferwatch.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.SignUpContract;
import com.ad.saferwatch.enums.ErrorMessageType;
import com.ad.saferwatch.presenter.SignUPPresenterImpl;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.CleverResponce;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the click listener for every button on the two forms and the SignUpContract view
 * passed to SignUPPresenterImpl in onCreate.
 */
public class SignUpActivity extends SocialLogin implements View.OnClickListener, SignUpContract.SignUpView {
    /**
     * Error line of the main form; txtErrorMsg is its counterpart on the second, name-only form,
     * and each form's watchers clear only their own one.
     */
    private TextView tvErrorMsg;
    /**
     * Main-form inputs, read by enableSignUpButton and by the btnSignUp click.
     */
    private EditText etFirstName, etLastName, etEmail, etPassword;
    private Button btnSignUp;
    private CheckBox cb;
    private String TAG = SignUpActivity.class.getSimpleName();
    /**
     * Name inputs of the second form, read only by getInputForFirstLastNameAndContinue.
     */
    private EditText edtFirstName;
    private EditText edtLastName;
    private TextView txtErrorMsg;
    private SignUPPresenterImpl mSignUpPresenterImpl;
    /**
     * toggleMainScreenContent hides svMainView and shows svSecondView; nothing here switches back.
     */
    private ScrollView svSecondView;
    private ScrollView svMainView;
    /**
     * Shared by afterSocialLogin, which sets every provider field, and by
     * getInputForFirstLastNameAndContinue, which replaces only the names and resends it. The email
     * path declares its own local model, so this field keeps the social data.
     */
    PostRequestModel postRequestModel = new PostRequestModel();

    private TextView commomHeaderTxt;

    //For Text Changed Listener
    private TextWatcher inputFirstNameTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the second form's error as soon as the user types into its first-name field.
            txtErrorMsg.setVisibility(View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This watcher belongs to the second form, but enableSignUpButton looks only at the
            // main-form fields.
            enableSignUpButton();

        }
    };

    /**
     * Same behaviour as the first-name watcher, applied to the second form's last-name field.
     */
    private TextWatcher inputLastNameTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txtErrorMsg.setVisibility(View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            enableSignUpButton();

        }
    };
    /**
     * Main-form watchers hide tvErrorMsg through hideErrorMessageView and restyle the sign-up
     * button after every edit.
     */
    private TextWatcher firstNameTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hideErrorMessageView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            enableSignUpButton();

        }
    };

    private TextWatcher lastNameTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hideErrorMessageView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            enableSignUpButton();

        }
    };

    private TextWatcher emailNameTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hideErrorMessageView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            enableSignUpButton();

        }
    };
    /**
     * Like the other watchers, it ignores the text it receives and simply re-checks all main-form
     * fields.
     */
    private TextWatcher passwordNameTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hideErrorMessageView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            enableSignUpButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Stores this activity in the static App.CurrentContext. onResume repeats this so the
        // field points here again after another screen has replaced it.
        App.CurrentContext = this;
        // The presenter must exist before saveDeviceInfo and the Clever branch, because both go
        // through it.
        mSignUpPresenterImpl = new SignUPPresenterImpl(this, this);
        saveDeviceInfo();
        // A Clever redirect arrives as a URI string in the Clever_Data extra. With no extras, or
        // an empty value, the screen just waits for input.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String cleverData = getIntent().getExtras().getString("Clever_Data", "");
            if (!TextUtils.isEmpty(cleverData)) {
                // The loader stays up across all three Clever requests. It is closed either by
                // afterSocialLogin or by an error listener.
                mSignUpPresenterImpl.showLoader();
                Uri uri = Uri.parse(cleverData);
                // getQueryParameter returns null when the URI has no code parameter, and that
                // value is passed on unchanged.
                String string = uri.getQueryParameter("code");
                showLog("TESTING", " string code code received");
                getCleverToken(string);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;

    }

    @Override
    public void initView() {
        TextView tvPrivacyPolicy = findViewById(R.id.txtTermCondition);
        // Builds the consent sentence with two clickable, coloured, underlined ranges. The first
        // range opens the privacy page and the second opens the terms page, both in the
        // WEBVIEWSCREEN route.
        SpannableString ss = new SpannableString(getResources().getString(R.string.signup_privacy));
        ClickableSpan termsAndServices = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The page address and header title travel as WEBVIEW_URL and WEBVIEW_HEADER
                // extras.
                Bundle params = new Bundle();
                params.putString("WEBVIEW_URL", "https://www.vendor.example/enduserlicenseagreement/");
                params.putString("WEBVIEW_HEADER", getResources().getString(R.string.term_and_services));
                navigateTo("WEBVIEWSCREEN", params, false, false, false, SignUpActivity.this);
            }
        };
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle params = new Bundle();
                params.putString("WEBVIEW_URL", "https://www.vendor.example/userprivacy/");
                params.putString("WEBVIEW_HEADER", getResources().getString(R.string.privacy_policy));
                navigateTo("WEBVIEWSCREEN", params, false, false, false, SignUpActivity.this);
            }
        };
        // Span offsets match the translated signup_privacy text of each language
        switch (LocaleHelper.getLanguage(this)) {
            // Span ranges are half-open, so the end offset is excluded. Where the end is
            // ss.length(), the terms link runs to the last character of the translated sentence.
            case "es":
                ss.setSpan(privacyPolicy, 10, 44, 0);
                ss.setSpan(termsAndServices, 64, ss.length(), 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 10, 44, 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 64, ss.length(), 0);
                ss.setSpan(new UnderlineSpan(), 10, 44, 0);
                ss.setSpan(new UnderlineSpan(), 64, ss.length(), 0);
                break;
            case "pt":
                ss.setSpan(privacyPolicy, 9, 43, 0);
                ss.setSpan(termsAndServices, 48, 84, 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 9, 43, 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 48, 84, 0);
                ss.setSpan(new UnderlineSpan(), 9, 43, 0);
                ss.setSpan(new UnderlineSpan(), 48, 84, 0);
                break;
            case "ht":
                ss.setSpan(privacyPolicy, 13, 37, 0);
                ss.setSpan(termsAndServices, 52, ss.length(), 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 13, 37, 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 52, ss.length(), 0);
                ss.setSpan(new UnderlineSpan(), 13, 37, 0);
                ss.setSpan(new UnderlineSpan(), 52, ss.length(), 0);
                break;
            case "zh":
                ss.setSpan(privacyPolicy, 15, 20, 0);
                ss.setSpan(termsAndServices, 22, ss.length(), 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 15, 20, 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 22, ss.length(), 0);
                ss.setSpan(new UnderlineSpan(), 15, 20, 0);
                ss.setSpan(new UnderlineSpan(), 22, ss.length(), 0);
                break;
            // Covers English and any language not listed. For example, the privacy span 22 to 41
            // covers characters 22 through 40. setSpan throws IndexOutOfBoundsException if the
            // text is shorter than an end offset.
            default:
                ss.setSpan(privacyPolicy, 22, 41, 0);
                ss.setSpan(termsAndServices, 46, 72, 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 22, 41, 0);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 46, 72, 0);
                ss.setSpan(new UnderlineSpan(), 22, 41, 0);
                ss.setSpan(new UnderlineSpan(), 46, 72, 0);
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the ranges
        // would only look like links.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyPolicy.setText(ss, TextView.BufferType.SPANNABLE);
        tvPrivacyPolicy.setSelected(true);
        findViewById(R.id.commomBackImgVw).setOnClickListener(this);
        commomHeaderTxt = findViewById(R.id.commomHeaderTxt);
        svSecondView = findViewById(R.id.svSecondView);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        txtErrorMsg = findViewById(R.id.txtErrorMsg);
        findViewById(R.id.btnContinue).setOnClickListener(this);
        svMainView = findViewById(R.id.svMainView);
        etFirstName = findViewById(R.id.etFirstName);
        etFirstName.requestFocus();
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        // Second-form fields get the watchers that clear txtErrorMsg, and main-form fields get
        // those that clear tvErrorMsg.
        edtFirstName.addTextChangedListener(inputFirstNameTextWatcher);
        edtLastName.addTextChangedListener(inputLastNameTextWatcher);
        etFirstName.addTextChangedListener(firstNameTextWatcher);
        etLastName.addTextChangedListener(lastNameTextWatcher);
        etEmail.addTextChangedListener(emailNameTextWatcher);
        etPassword.addTextChangedListener(passwordNameTextWatcher);
        btnSignUp = findViewById(R.id.btnSignUp);
        findViewById(R.id.fbSignUpRelLay).setOnClickListener(this);
        findViewById(R.id.googleSignUpRelLay).setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        cb = findViewById(R.id.cb);

        // Ticking the box clears any shown error, including the terms reminder. Unticking changes
        // nothing until the next click checks the box again.
        cb.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                hideErrorMessageView();
            }
        });
        // Provider setup is inherited from SocialLogin. callbackManager and callback are also
        // inherited fields and are only used after these calls.
        initGooglePlusSignIn();
        initFaceBookSignIn();
        initMsSignIn();
        loginButton = findViewById(R.id.login_button);
        // Requests profile and email permissions. The visible Facebook row triggers this button
        // with performClick in onClick.
        loginButton.setPermissions(Arrays.asList("public_profile", "email"));
        loginButton.registerCallback(callbackManager, callback);
        findViewById(R.id.microsoft_signup).setOnClickListener(this);
        findViewById(R.id.cleverSignUpRelLay).setOnClickListener(this);
        findViewById(R.id.sso_signup).setOnClickListener(this);
    }

    @Override
    public void setScreenHeaderTitle(String title) {
        commomHeaderTxt.setText(title);
    }

    @Override
    public void saveDeviceInfo() {
        try {
            // Stores device name, MAC address and Android version in the presenter's preferences
            // and then persists them. Any exception is only logged, so onCreate carries on.
            mSignUpPresenterImpl.getUserPref().setDeviceNameMacAddressAndOs(this, getDeviceName(), getMacAddress(), getAndroidVersion(), mSignUpPresenterImpl.getUserPref());
            mSignUpPresenterImpl.getUserPref().save(this, mSignUpPresenterImpl.getUserPref());
        } catch (Exception e) {
            showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void enableSignUpButton() {
        // Only an empty or whitespace-only first name greys the button out; every later branch
        // calls enable. For example, "  " as first name disables it even with all other fields
        // filled, while "Ann" enables it with the rest empty.
        if (TextUtils.isEmpty(etFirstName.getText().toString().trim())) {
            disable();
        } else if (TextUtils.isEmpty(etLastName.getText().toString().trim())) {
            enable();
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            enable();
        } else if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            enable();
        } else {
            enable();
        }
    }

    @Override
    public void navigateToConfigureScreen() {
        Bundle bundle = new Bundle();
        // Marks the configure screen's origin as SIGNUPSCREEN.
        bundle.putString("COMINGFROM", "SIGNUPSCREEN");
        navigateTo("CONFIGURESCREEN", bundle, false, false, true, this);
    }

    @Override
    public void navigateToSignUpEmailVerificationScreen(String email, String location) {
        Bundle bundle = new Bundle();
        bundle.putString("EMAILADDRESS", email);
        bundle.putString("LOCATIONNAME", location);
        // This screen always sends CITYNAME as an empty string.
        bundle.putString("CITYNAME", "");
        navigateTo("SIGNUPEMAILVERIFICATIONSCREEN", bundle, false, false, true, this);
    }

    @Override
    public void showErrorMessage(ErrorMessageType type) {
        // The view is made visible before the switch, so an unlisted type shows whatever text it
        // held before. TERM_CONDITION ends with break rather than return, which is equivalent
        // because nothing follows the switch.
        tvErrorMsg.setVisibility(View.VISIBLE);
        switch (type) {
            case EMPTY_FIRST_NAME:
                tvErrorMsg.setText(getResources().getString(R.string.first_name_empty));
                return;
            case EMPTY_LAST_NAME:
                tvErrorMsg.setText(getResources().getString(R.string.last_name_empty));
                return;
            case EMPTY_EMAIL:
                tvErrorMsg.setText(getResources().getString(R.string.valid_email));
                return;
            case EMPTY_PASSWORD:
                tvErrorMsg.setText(getResources().getString(R.string.passwor_length));
                return;
            case INVALID_EMAIL:
                tvErrorMsg.setText(getResources().getString(R.string.invalid_email_reenter));
                return;
            case MIN_PASSWORD:
                tvErrorMsg.setText(getResources().getString(R.string.passwor_length_sure));
                return;
            case TERM_CONDITION:
                tvErrorMsg.setText(getResources().getString(R.string.sign_up_acceptence_message));
                break;
            case MIN_FIRST_NAME:
                tvErrorMsg.setText(getResources().getString(R.string.first_name_min_char));
                return;
            case MIN_LAST_NAME:
                tvErrorMsg.setText(getResources().getString(R.string.last_name_min_char));
                return;
            default:
                return;

        }

    }

    @Override
    public void hideErrorMessageView() {
        // Clearing the text as well as hiding means a later VISIBLE call without new text shows
        // nothing stale.
        tvErrorMsg.setText("");
        tvErrorMsg.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        // tvErrorMsg is only passed as the view argument to the inherited hideSoftKeyboard.
        hideSoftKeyboard(tvErrorMsg);
    }

    @Override
    public void hideLoader() {
        mSignUpPresenterImpl.closeLoader();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commomBackImgVw:
                finish();
                break;
            case R.id.btnSignUp:
                // Untrimmed text goes to validateSignUpFields. The checkbox is checked only when
                // that returns true, so field errors take precedence over the terms message.
                String firstName = etFirstName.getText().toString();
                String lastName = etLastName.getText().toString();
                String email = etEmail.getText().toString();
                String password = etPassword.getText().toString();
                if (mSignUpPresenterImpl.validateSignUpFields(firstName, lastName, email, password)) {
                    if (cb.isChecked()) {
                        // Marks the session as non-social before the request is built.
                        mSignUpPresenterImpl.getUserPref().setSocialLogin(this, false, mSignUpPresenterImpl.getUserPref());
                        // This local model shadows the postRequestModel field. The email request
                        // therefore never carries provider ids that an earlier social attempt left
                        // in the field.
                        PostRequestModel postRequestModel = new PostRequestModel();
                        postRequestModel.google_id = "";
                        postRequestModel.email_id = email;
                        postRequestModel.fb_id = "";
                        postRequestModel.first_name = firstName;
                        postRequestModel.last_name = lastName;
                        postRequestModel.password = password;
                        postRequestModel.google_profile_image = null;
                        mSignUpPresenterImpl.callSignUPApi(postRequestModel);
                    } else {
                        showErrorMessage(ErrorMessageType.TERM_CONDITION);
                    }
                }
                break;
            case R.id.btnContinue:
                getInputForFirstLastNameAndContinue();
                break;
            case R.id.googleSignUpRelLay:
                // Each social button checks the terms box first, then connectivity. Without a
                // connection only a snackbar appears and no provider flow starts.
                if (cb != null && !cb.isChecked()) {
                    showErrorMessage(ErrorMessageType.TERM_CONDITION);
                    return;
                }
                if (Utility.checkInternetConnection(this)) {
                    // Only the Google and Facebook paths raise the loader here; Microsoft, Clever
                    // and SSO start without it.
                    mSignUpPresenterImpl.showLoader();
                    googlePlusSignIn();
                } else {
                    mSignUpPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
            case R.id.microsoft_signup:
                if (cb != null && !cb.isChecked()) {
                    showErrorMessage(ErrorMessageType.TERM_CONDITION);
                    return;
                }
                if (Utility.checkInternetConnection(this)) {
                    doMsLogin();
                } else {
                    mSignUpPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
            case R.id.cleverSignUpRelLay:
                if (cb != null && !cb.isChecked()) {
                    showErrorMessage(ErrorMessageType.TERM_CONDITION);
                    return;
                }
                if (Utility.checkInternetConnection(this)) {
                    doCleverLogin();
                } else {
                    mSignUpPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
            case R.id.fbSignUpRelLay:
                if (cb != null && !cb.isChecked()) {
                    showErrorMessage(ErrorMessageType.TERM_CONDITION);
                    return;
                }
                if (Utility.checkInternetConnection(this)) {
                    // Logging out of the Facebook SDK first clears its stored access token, so the
                    // hidden LoginButton begins a new login.
                    LoginManager.getInstance().logOut();
                    mSignUpPresenterImpl.showLoader();
                    loginButton.performClick();
                } else {
                    mSignUpPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
            case R.id.sso_signup:
                if (cb != null && !cb.isChecked()) {
                    showErrorMessage(ErrorMessageType.TERM_CONDITION);
                    return;
                }
                if (Utility.checkInternetConnection(this)) {
                    // SSO follows the same terms and connectivity gate as the other providers.
                    doSsoLogin();
                } else {
                    mSignUpPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
        }
    }


    private void enable() {
        // Restyles the button only; setEnabled is never touched, so clicks are handled in either
        // style.
        btnSignUp.setTextColor(ContextCompat.getColor(this, R.color.btn_color_fill));
        btnSignUp.setBackgroundResource(R.drawable.btn_border_fill);
    }

    private void disable() {
        btnSignUp.setTextColor(ContextCompat.getColor(this, R.color.btn_color_unselected));
        btnSignUp.setBackgroundResource(R.drawable.btn_border_unselected);
    }


    @Override
    protected void afterSocialLogin(String google_id, String name, String lastName, String email, String password, String fb_id, String google_profile_image, String microsoft_id, String clever_id) {
        // Every provider result lands here. Each call assigns every field of the shared model, so
        // values from an earlier attempt are replaced rather than merged.
        postRequestModel.google_id = google_id;
        postRequestModel.microsoft_id = microsoft_id;
        postRequestModel.email_id = email;
        postRequestModel.fb_id = fb_id;
        postRequestModel.clever_id = clever_id;
        postRequestModel.first_name = name;
        postRequestModel.last_name = lastName;
        postRequestModel.password = password;
        postRequestModel.google_profile_image = google_profile_image;
        // The image URL is stored only when it is non-null and non-empty. The id checks below use
        // TextUtils.isEmpty, which treats null and "" the same way.
        if (google_profile_image != null && !google_profile_image.equals("")) {

            mSignUpPresenterImpl.getUserPref().setGoogleImage(google_profile_image);
        }
        if (!TextUtils.isEmpty(postRequestModel.fb_id)) {
            mSignUpPresenterImpl.getUserPref().setFacebookId(postRequestModel.fb_id);
        }
        if (!TextUtils.isEmpty(postRequestModel.microsoft_id)) {
            mSignUpPresenterImpl.getUserPref().setMicrosoftId(postRequestModel.microsoft_id);
        }
        if (!TextUtils.isEmpty(postRequestModel.google_id)) {
            mSignUpPresenterImpl.getUserPref().setGoogleId(postRequestModel.google_id);
        }
        if (!TextUtils.isEmpty(postRequestModel.clever_id)) {
            mSignUpPresenterImpl.getUserPref().setCleverId(postRequestModel.clever_id);
        }
        // Order of steps: save preferences, flag the session as social, close the loader, then
        // send. For Clever, this closes the loader opened in onCreate.
        mSignUpPresenterImpl.getUserPref().save(this, mSignUpPresenterImpl.getUserPref());
        mSignUpPresenterImpl.getUserPref().setSocialLogin(this, true, mSignUpPresenterImpl.getUserPref());
        mSignUpPresenterImpl.closeLoader();
        mSignUpPresenterImpl.callSignUPApi(postRequestModel);
    }

    @Override
    public void toggleMainScreenContent() {
        // Switches to the name-only form. Its Continue button leads to
        // getInputForFirstLastNameAndContinue, which resends postRequestModel with the typed
        // names.
        mSignUpPresenterImpl.closeLoader();
        setScreenHeaderTitle(getResources().getString(R.string.et_name).toUpperCase());
        svMainView.setVisibility(View.GONE);
        svSecondView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses isEmpty on untrimmed text, so a single space passes, unlike enableSignUpButton, which
     * trims. A first-name error is reported before a last-name error. On success, the ids already
     * in postRequestModel are stored again and the same model is resent.
     */
    private void getInputForFirstLastNameAndContinue() {
        String firstName = edtFirstName.getText().toString();
        String lastName = edtLastName.getText().toString();
        if (firstName.isEmpty()) {
            txtErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setText(getResources().getString(R.string.first_name_empty));
        } else if (lastName.isEmpty()) {
            txtErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setText(getResources().getString(R.string.last_name_empty));
        } else {
            postRequestModel.first_name = firstName;
            postRequestModel.last_name = lastName;
            if (!TextUtils.isEmpty(postRequestModel.fb_id)) {
                mSignUpPresenterImpl.getUserPref().setFacebookId(postRequestModel.fb_id);
            }
            if (!TextUtils.isEmpty(postRequestModel.microsoft_id)) {
                mSignUpPresenterImpl.getUserPref().setMicrosoftId(postRequestModel.microsoft_id);
            }
            if (!TextUtils.isEmpty(postRequestModel.google_id)) {
                mSignUpPresenterImpl.getUserPref().setGoogleId(postRequestModel.google_id);
            }
            if (!TextUtils.isEmpty(postRequestModel.clever_id)) {
                mSignUpPresenterImpl.getUserPref().setCleverId(postRequestModel.clever_id);
            }

            mSignUpPresenterImpl.getUserPref().setSocialLogin(this, true, mSignUpPresenterImpl.getUserPref());
            mSignUpPresenterImpl.callSignUPApi(postRequestModel);
        }


    }

    private void getCleverToken(String code) {


        // The client credentials, joined by a colon and Base64-encoded, form the HTTP Basic
        // Authorization value for the token request.
        String authKey = "CLEVER_CLIENT_ID:CLEVER_CLIENT_SECRET";
        // NO_WRAP keeps the encoding on one line; a line break inside the header value would
        // corrupt it.
        String base64EncodedCredentials = Base64.encodeToString(authKey.getBytes(), Base64.NO_WRAP);

        // Volley.newRequestQueue creates and starts a new queue on every call, and each of the
        // three Clever steps does this.
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject parameters = new JSONObject();
        // A failure while building the body is only logged, and the request is still sent with
        // whatever was added.
        try {
            parameters.put("code", code);
            // These are OAuth authorization-code exchange fields. redirect_uri must match the one
            // used when the code was issued.
            parameters.put("grant_type", "authorization_code");
            parameters.put("redirect_uri", "https://apps.vendor.example");
        } catch (Exception e) {
            showLog("TESTING", "Failed to put parameters: " + e.toString());
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://clever.com/oauth/tokens",
                parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        SignUpActivity.this.showLog("TESTING", " string response received");


                        // optString returns an empty string when access_token is absent, and that
                        // empty value is still passed to getCleverUserId.
                        String accessToken = response.optString("access_token");
                        getCleverUserId(accessToken);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each Clever error listener closes the loader opened in onCreate and shows a
                // generic error snackbar.
                showLog("TESTING", " string error  - " + error);
                mSignUpPresenterImpl.closeLoader();
                showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic " + base64EncodedCredentials); // <-- Here your `Authorization` token
                return headers;
            }
        };
        showLog("TESTING", "Adding HTTP GET to Queue, Request: " + request.toString());
        // Volley retry policy with a 3000 ms timeout, one retry and a backoff multiplier of 1. The
        // retry therefore waits 3000 + 3000 × 1 = 6000 ms, so about 9 seconds can pass before the
        // error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
        queue.add(request);

    }

    private void getCleverUserId(String token) {
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject parameters = new JSONObject();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                "https://api.clever.com/v3.0/me",
                parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        SignUpActivity.this.showLog("TESTING", " string response  - " + response);

                        try {
                            // The user record sits under data. Its id and the same token feed the
                            // details request.
                            JSONObject userData = response.getJSONObject("data");
                            String userId = userData.optString("id");
                            getCleverUserDetails(userId, token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLog("TESTING", " string error  - " + error);
                mSignUpPresenterImpl.closeLoader();
                showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The bearer token from the token step authorises both this call and the details
                // call.
                headers.put("Authorization", "bearer " + token); // <-- Here your `Authorization` token
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
        queue.add(request);
    }

    private void getCleverUserDetails(String id, String token) {
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject parameters = new JSONObject();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                " https://api.clever.com/v3.0/users/" + id,
                parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                SignUpActivity.this.showLog("TESTING", " string response  - " + response);

                // Converts through JSON text into CleverResponce using APIClient's shared Gson. A
                // non-null result becomes a social sign-up.
                CleverResponce responce = APIClient.getGsonAsConvert().fromJson(response.toString(), CleverResponce.class);
                if (responce != null) {
                    // The argument order is google_id, first name, last name, email, password,
                    // fb_id, image, microsoft_id, clever_id. The Clever user id therefore fills
                    // both password and clever_id, and the other provider fields are empty.
                    afterSocialLogin("", responce.data.name.first, responce.data.name.last, responce.data.email, responce.data.id, "", "", "", responce.data.id);
                } else {
                    mSignUpPresenterImpl.closeLoader();
                    showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLog("TESTING", " string error  - " + error);
                mSignUpPresenterImpl.closeLoader();
                showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + token); // <-- Here your `Authorization` token
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
        queue.add(request);
    }

    @Override
    public void setLanguagePreference() {
        try {
            String lng = "en";
            // An id outside the cases below keeps the default en. A null id or missing profile
            // throws inside the try and is only logged, so the locale stays unchanged.
            String id = mSignUpPresenterImpl.getUserPref().userProfile.userDetail.getLanguageId();

            switch (id) {
                case "1":
                    lng = "en";
                    break;
                case "2":
                    lng = "es";
                    break;
                case "3":
                    lng = "pt";
                    break;
                case "4":
                    lng = "ht";
                    break;
                case "5":
                    lng = "zh";
                    break;
            }
            // These codes are the ones initView's span switch tests. The code is stored first,
            // then read back through getLanguage for setLocale.
            LocaleHelper.setLanguage(this, lng);
            LocaleHelper.setLocale(this, LocaleHelper.getLanguage(this));
        } catch (Exception e) {
            showLog(TAG, "" + e.getMessage());
        }
    }
}
