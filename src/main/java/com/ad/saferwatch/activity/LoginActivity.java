/*
 * Drives the login screen: an email and password form, buttons for Google, Facebook, Microsoft,
 * Clever and SSO sign-in, and a second panel that asks for a first and last name.
 * LoginPresenterImpl does the validation and API calls and reports back through this view's
 * methods, which show errors, navigate or swap panels. Every social sign-in ends in
 * afterSocialLogin, which fills the shared postRequestModel, stores the provider ids in the user
 * prefs and calls the sign-up API. When the name panel is shown, its Continue button sends that
 * same model again with the typed names. A launch carrying a "Clever_Data" extra starts a chain of
 * three requests: code to token, token to user id, id to user details.
 */
package com.ad.saferwatch.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.LoginContract;
import com.ad.saferwatch.enums.ErrorMessageType;
import com.ad.saferwatch.presenter.LoginPresenterImpl;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.CleverResponce;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as loginButton, callbackManager and callback, and helpers such as showLog,
 * navigateTo and showSnackBar, come from SocialLogin. The provider sign-in flows report back into
 * afterSocialLogin here.
 */
public class LoginActivity extends SocialLogin implements View.OnClickListener, LoginContract.LoginView {
    /**
     * Log tag that the catch blocks pass to showLog.
     */
    private String TAG="dLoginActivity";
    private LoginPresenterImpl mLoginPresenterImpl;
    private EditText edtFirstName,edtLastName;
    /**
     * Shared by afterSocialLogin and getInputForFirstLastNameAndContinue. The provider ids
     * collected by a social sign-in stay here after the switch to the name panel, so Continue
     * sends them along with the typed names.
     */
    private PostRequestModel postRequestModel = new PostRequestModel();
    /**
     * tvErrorMsg belongs to the email and password panel, and txtErrorMsg to the first and last
     * name panel. Each group of watchers clears only its own panel's error.
     */
    private TextView tvErrorMsg,txtErrorMsg;
    private EditText etEmail,etPassword;
    private Button btnLogin;
    private ScrollView svMainView,svSecondView;
    private TextView commomHeaderTxt;
    /**
     * Any edit to the first name hides the name-panel error. afterTextChanged restyles the login
     * button, but enableLoginButton only looks at the email field, so the names never change its
     * look.
     */
    private TextWatcher inputFirstNameTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            txtErrorMsg.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            enableLoginButton();
        }
    };
    private TextWatcher inputLastNameTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            txtErrorMsg.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            enableLoginButton();
        }
    };
    /**
     * Hides the login error as soon as the email changes. It also restyles the login button, so
     * the button looks active exactly while the trimmed email is non-empty.
     */
    private TextWatcher emailNameTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            tvErrorMsg.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            enableLoginButton();
        }
    };

    /**
     * Only clears the login error. The password plays no part in the button's style; it is checked
     * only on click.
     */
    private TextWatcher passwordNameTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            tvErrorMsg.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must exist before saveDeviceInfo runs, because saveDeviceInfo reaches the
        // user prefs through it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoginPresenterImpl = new LoginPresenterImpl(this, this);
        saveDeviceInfo();

        // Clever sign-in can arrive as a launch extra holding a URI. Its "code" query parameter
        // starts the token exchange. The loader shown here is closed by whichever request in the
        // chain fails, or inside afterSocialLogin on success.
        if (getIntent() != null && getIntent().getExtras()!= null){
            String deepDriverLink = getIntent().getExtras().getString("Clever_Data","");
            if(!TextUtils.isEmpty(deepDriverLink)){
                mLoginPresenterImpl.showLoader();
                Uri intentUri = Uri.parse(deepDriverLink);
                String string_code = intentUri.getQueryParameter("code");
                showLog("TESTING", " string code code  - received");
                getCleverToken(string_code);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so App.CurrentContext always points at this activity while it is
        // in the foreground.
        App.CurrentContext=this;
    }
    @Override
    public void initView() {

        svSecondView = findViewById(R.id.svSecondView);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        txtErrorMsg = findViewById(R.id.txtErrorMsg);
        findViewById(R.id.btnContinue).setOnClickListener(this);

        svMainView = findViewById(R.id.svMainView);
        etEmail = findViewById(R.id.etEmail);
        etEmail.requestFocus();
        etPassword = findViewById(R.id.etPassword);
        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        btnLogin = findViewById(R.id.btnLogin);
        TextView tvForgotPassword = findViewById(R.id.tvForgotPassword);
        commomHeaderTxt=findViewById(R.id.commomHeaderTxt);

        //TextWatcher
        edtFirstName.addTextChangedListener(inputFirstNameTextWatcher);
        edtLastName.addTextChangedListener(inputLastNameTextWatcher);
        etEmail.addTextChangedListener(emailNameTextWatcher);
        etPassword.addTextChangedListener(passwordNameTextWatcher);

        //initGooglePlus Login
        initGooglePlusSignIn();
        //init FB Login
        initFaceBookSignIn();
        initMsSignIn();
        tvForgotPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.commomBackImgVw).setOnClickListener(this);
        findViewById(R.id.googleRelLay).setOnClickListener(this);
        findViewById(R.id.fbRelLay).setOnClickListener(this);
        findViewById(R.id.microsoft_signup).setOnClickListener(this);
        findViewById(R.id.cleverSignUpRelLay).setOnClickListener(this);
        findViewById(R.id.sso_signup).setOnClickListener(this);
        // This SDK button is the one the fbRelLay handler clicks in code. Facebook sign-in
        // therefore runs through this registered callback.
        loginButton = findViewById(R.id.login_button);
        // Asks Facebook for the basic profile and the email address.
        loginButton.setPermissions(Arrays.asList("public_profile", "email"));
        // Callback registration
        loginButton.registerCallback(callbackManager, callback);

    }

    @Override
    public void setScreenHeaderTitle(String title) {
        commomHeaderTxt.setText(title);
    }

    @Override
    public void saveDeviceInfo() {
        try {
            mLoginPresenterImpl.getUserPref().setDeviceNameMacAddressAndOs(this,
                    getDeviceName(),
                    getMacAddress(),
                    getAndroidVersion(),
                    mLoginPresenterImpl.getUserPref());
        } catch (Exception ex) {
            showLog(TAG, "" + ex.getMessage());

        }
    }


    @Override
    public void setLanguagePreference() {
        try {
            String languageId = mLoginPresenterImpl.getUserPref().userProfile.userDetail.getLanguageId();
            String local = null;
            switch (languageId) {
                case "1":
                    local = "en";
                    break;
                case "2":
                    local = "es";
                    break;
                case "3":
                    local = "pt";
                    break;
                case "4":
                    local = "ht";
                    break;
                case "5":
                    local = "zh";
                    break;
                default:
                    local = "en";
                    break;
            }
            // The code is stored first and then read back through getLanguage for setLocale, so
            // the locale applied is the one saved.
            LocaleHelper.setLanguage(this, local);
            LocaleHelper.setLocale(this, LocaleHelper.getLanguage(this));
        }catch (Exception ex){
            showLog(TAG,""+ex.getMessage());

        }
    }

    @Override
    public void navigateToConfigureScreen() {
        Bundle bundle = new Bundle();
        // Marks the configure screen as opened from login, so that screen can tell where it came
        // from.
        bundle.putString("COMINGFROM", "LOGINSCREEN");
        navigateTo("CONFIGURESCREEN",bundle,false,false,true,this);
    }

    @Override
    public void navigateToSignUpEmailVerificationScreen(String email, String locationName) {
        Bundle bundle = new Bundle();
        bundle.putString("EMAILADDRESS", email);
        bundle.putString("LOCATIONNAME", locationName);
        // No city is known at login, so an empty string is passed.
        bundle.putString("CITYNAME","");
        navigateTo("SIGNUPEMAILVERIFICATIONSCREEN", bundle,false, false, true,this);
    }

    @Override
    public void navigateToForgotPasswordScreen() {
        navigateTo("FORGOTPASSWORDSCREEN", null,false, false, false,this);
    }

    @Override
    public void enableLoginButton() {
        if (!TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            btnLogin.setTextColor(ContextCompat.getColor(this, R.color.btn_color_fill));
            btnLogin.setBackgroundResource(R.drawable.btn_border_fill);
        } else {
            btnLogin.setTextColor(ContextCompat.getColor(this, R.color.btn_color_unselected));
            btnLogin.setBackgroundResource(R.drawable.btn_border_unselected);
        }
    }

    @Override
    public void showErrorMessage(ErrorMessageType errorMessageType) {
        // The view is made visible before the switch. Any enum value without a case here keeps
        // whatever text it had, which after the click handler's hideErrorMessageView is empty.
        tvErrorMsg.setVisibility(View.VISIBLE);
        switch (errorMessageType) {
            case EMPTY_EMAIL:
                tvErrorMsg.setText(getResources().getString(R.string.tv_login_email_error));
                break;
            case INVALID_EMAIL:
                tvErrorMsg.setText(getResources().getString(R.string.tv_login_email_invalid));
                break;
            case EMPTY_PASSWORD:
                tvErrorMsg.setText(getResources().getString(R.string.tv_login_password_error));
                break;
            case MIN_PASSWORD:
                tvErrorMsg.setText(getResources().getString(R.string.passwor_length_sure));
                break;

        }
    }

    @Override
    public void hideErrorMessageView() {
        // The text is cleared as well as hidden, so an old message cannot reappear when the view
        // is made visible again.
        tvErrorMsg.setText("");
        tvErrorMsg.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        hideSoftKeyboard(etEmail);
    }

    @Override
    public void hideLoader() {
        mLoginPresenterImpl.closeLoader();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // The raw, untrimmed field values go to the presenter. The previous error is
                // cleared first, so only the result of this validation is shown.
                String email = etEmail.getText().toString();
                String password = etPassword.getText().toString();
                hideErrorMessageView();
                if (mLoginPresenterImpl.validateEmailAndPassword(email, password)) {
                    mLoginPresenterImpl.callLoginApi(email, password);
                }
                break;
            case R.id.tvForgotPassword:
                navigateToForgotPasswordScreen();
                break;
            case R.id.commomBackImgVw:
                onBackPressed();
                break;
            case R.id.googleRelLay:
                if (Utility.checkInternetConnection(this)) {
                    mLoginPresenterImpl.showLoader();
                    googlePlusSignIn();
                } else {
                    mLoginPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
            case R.id.fbRelLay:
                if (Utility.checkInternetConnection(this)) {
                    // Clears any cached Facebook session first, so that clicking the SDK button
                    // starts a new login instead of reusing the old one.
                    LoginManager.getInstance().logOut();
                    mLoginPresenterImpl.showLoader();
                    loginButton.performClick();
                } else {
                    mLoginPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
            case R.id.microsoft_signup:
                if (Utility.checkInternetConnection(this)) {
                    // Unlike Google and Facebook, the Microsoft, Clever and SSO branches show no
                    // loader here.
                    doMsLogin();
                } else {
                    mLoginPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
            case R.id.btnContinue:
                // Works offline: it only validates the names and then hands the model to the
                // presenter.
                getInputForFirstLastNameAndContinue();
                break;
            case R.id.cleverSignUpRelLay:
                if (Utility.checkInternetConnection(this)) {
                    doCleverLogin();
                } else {
                    mLoginPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
            case R.id.sso_signup:
                if (Utility.checkInternetConnection(this)) {
                    doSsoLogin();
                } else {
                    mLoginPresenterImpl.showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
                }
                break;
        }
    }

    @Override
    protected void afterSocialLogin(String google_id, String first_name, String last_name, String email_id, String password,
                                    String fb_id, String google_profile_image,String microsoft_id,String clever_id) {

        postRequestModel.google_id = google_id;
        postRequestModel.microsoft_id = microsoft_id;
        postRequestModel.email_id = email_id;
        postRequestModel.fb_id = fb_id;
        postRequestModel.clever_id = clever_id;
        postRequestModel.first_name = first_name;
        postRequestModel.last_name = last_name;
        postRequestModel.password = password;
        postRequestModel.google_profile_image = google_profile_image;

        if(!TextUtils.isEmpty(fb_id)){
            mLoginPresenterImpl.getUserPref().setFacebookId(fb_id);
        }
        if(!TextUtils.isEmpty(microsoft_id)){
            mLoginPresenterImpl.getUserPref().setMicrosoftId(microsoft_id);
        }
        if(!TextUtils.isEmpty(google_id)){
            mLoginPresenterImpl.getUserPref().setGoogleId(google_id);
        }
        if (!TextUtils.isEmpty(clever_id)){
            mLoginPresenterImpl.getUserPref().setCleverId(clever_id);
        }
        // A null or empty image URL is skipped, so an image saved earlier is not overwritten with
        // nothing.
        if (google_profile_image != null && !google_profile_image.equals("")) {
            mLoginPresenterImpl.getUserPref().setGoogleImage(google_profile_image);
        }

        // The prefs are saved before the social-login flag is set. The loader is then closed, and
        // the sign-up call is made with the filled model.
        mLoginPresenterImpl.getUserPref().save(this, mLoginPresenterImpl.getUserPref());
        mLoginPresenterImpl.getUserPref().setSocialLogin(this, true, mLoginPresenterImpl.getUserPref());
        mLoginPresenterImpl.closeLoader();
        mLoginPresenterImpl.callSignUPApi(postRequestModel);

    }

    @Override
    public void toggleMainScreenContent() {
        mLoginPresenterImpl.closeLoader();
        setScreenHeaderTitle(getResources().getString(R.string.et_name).toUpperCase());
        svMainView.setVisibility(View.GONE);
        svSecondView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the name fields, stops at the first empty one with an error, and otherwise signs up
     * again with the provider ids collected before. A name made only of spaces is not empty, so it
     * passes.
     */
    private void getInputForFirstLastNameAndContinue() {
        String getFirstName = edtFirstName.getText().toString();
        String getLastName = edtLastName.getText().toString();

        if (getFirstName.isEmpty()) {
            txtErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setText(getResources().getString(R.string.first_name_empty));
            return;
        }

        if (getLastName.isEmpty()) {
            txtErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setText(getResources().getString(R.string.last_name_empty));
            return;
        }

        postRequestModel.first_name = getFirstName;
        postRequestModel.last_name = getLastName;

        // The ids still come from the earlier social sign-in. They are written to the prefs again,
        // the social-login flag is set, and the model is sent with the new names.
        if(!TextUtils.isEmpty(postRequestModel.fb_id)){
            mLoginPresenterImpl.getUserPref().setFacebookId(postRequestModel.fb_id);
        }
        if(!TextUtils.isEmpty(postRequestModel.microsoft_id)){
            mLoginPresenterImpl.getUserPref().setMicrosoftId(postRequestModel.microsoft_id);
        }
        if(!TextUtils.isEmpty(postRequestModel.google_id)){
            mLoginPresenterImpl.getUserPref().setGoogleId(postRequestModel.google_id);
        }
        if (!TextUtils.isEmpty(postRequestModel.clever_id)){
            mLoginPresenterImpl.getUserPref().setCleverId(postRequestModel.clever_id);
        }
        mLoginPresenterImpl.getUserPref().setSocialLogin(this,true,mLoginPresenterImpl.getUserPref());
        mLoginPresenterImpl.callSignUPApi(postRequestModel);

    }
    /**
     * First step of the Clever chain. It exchanges the authorization code for an access token and
     * then passes that token to getCleverUserId. A missing access_token becomes "" through
     * optString and is still passed on.
     */
    private void getCleverToken(String code) {
        String clientId = "YOUR_CLEVER_CLIENT_ID";
        String clientSecret = "YOUR_CLEVER_CLIENT_SECRET";
        String credentials = clientId+":"+clientSecret;
        // The client id and secret are joined with a colon and Base64-encoded for HTTP Basic auth.
        // NO_WRAP keeps line breaks out of the encoded text, so the header stays a single line.
        final String basic_auth_header = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        // Every step of the chain builds its own Volley queue instead of sharing one.
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "https://clever.com/oauth/tokens";
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("code", code);
            jsonBody.put("grant_type", "authorization_code");
            jsonBody.put("redirect_uri", "https://apps.redirect.example");
        } catch (Exception e) {
            showLog("TESTING", "Failed to put parameters: " + e.toString());
        }
        // Every error closes the loader and shows the generic error snackbar, so the user is not
        // left waiting.
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST,  url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showLog("TESTING", " string response  - received");
                        final String token = response.optString("access_token");
                        getCleverUserId(token);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLog("TESTING", " string error  - " + error);
                        mLoginPresenterImpl.closeLoader();
                        showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
                    }
                }) {
            // Volley sends these headers with the request, so the token call carries the Basic
            // credentials built above.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Basic " + basic_auth_header);
                return params;
            }

        };
        showLog("TESTING", "Adding HTTP GET to Queue, Request: " + jsonOblect.toString());

        // The timeout starts at 3000 ms, with one retry and a backoff multiplier of 1.0. Volley's
        // retry adds timeout times multiplier, so the second try waits 3000 + 3000 = 6000 ms,
        // about 9 s in all.
        jsonOblect.setRetryPolicy(new DefaultRetryPolicy( 3000, 1, 1.0f));
        queue.add(jsonOblect);
    }
    /**
     * Second step of the chain. It fetches the signed-in Clever user with the bearer token, reads
     * the id from the "data" object, and passes it on together with the same token.
     */
    private void getCleverUserId(final String authToken) {

        RequestQueue ur_queue = Volley.newRequestQueue(this);
        String ur_url = "https://api.clever.com/v3.0/me";
        JSONObject ul_jsonBody = new JSONObject();

        JsonObjectRequest jsonuser = new JsonObjectRequest(Request.Method.GET,ur_url, ul_jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showLog("TESTING", " string response  - " + response);
                        try {
                            JSONObject jobject = response.getJSONObject("data");
                            // optString returns "" when there is no id, and that empty value is
                            // still passed on to the details request.
                            String ueser_id = jobject.optString("id");
                            getCleverUserDetails(ueser_id, authToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLog("TESTING", " string error  - " + error);
                        mLoginPresenterImpl.closeLoader();
                        showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The bearer token from the first step authorizes this request and the details
                // request that follows.
                params.put("Authorization", "bearer " + authToken);
                return params;
            }

        };
        jsonuser.setRetryPolicy(new DefaultRetryPolicy( 3000, 1, 1.0f));
        ur_queue.add(jsonuser);
    }
    /**
     * Last step of the chain. It fetches the user record, maps it to CleverResponce with the app's
     * Gson instance, and finishes through afterSocialLogin as if a social provider had answered.
     */
    private void getCleverUserDetails(String id, final String authToken) {

        RequestQueue ur_queue = Volley.newRequestQueue(this);
        String ur_url = " https://api.clever.com/v3.0/users/"+id;
        JSONObject ul_jsonBody = new JSONObject();
        JsonObjectRequest jsonuser = new JsonObjectRequest(Request.Method.GET,ur_url, ul_jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showLog("TESTING", " string response  - " + response);
                        CleverResponce cleverResponse = APIClient.getGsonAsConvert().fromJson(response.toString(), CleverResponce.class);
                        // A null mapping ends the chain with the loader closed and the generic
                        // error shown. Otherwise the first and last name, email and id become a
                        // social sign-up, with the Clever id serving as both the password and
                        // clever_id.
                        if (cleverResponse!=null){
                            afterSocialLogin("", cleverResponse.data.name.first, cleverResponse.data.name.last,cleverResponse.data.email,cleverResponse.data.id,"","","",cleverResponse.data.id);
                        } else {
                            mLoginPresenterImpl.closeLoader();
                            showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLog("TESTING", " string error  - " + error);
                        mLoginPresenterImpl.closeLoader();
                        showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.something_went_wroun));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + authToken);
                return params;
            }

        };
        // Same retry policy as the other two requests: 3000 ms, then 6000 ms, with one retry.
        jsonuser.setRetryPolicy(new DefaultRetryPolicy( 3000, 1, 1.0f));
        ur_queue.add(jsonuser);
    }


}
