/*
 * Gives subclasses sign-in flows for Google (via Firebase), Facebook, Microsoft (via MSAL and a
 * Graph profile call), an external OAuth authorize page and a separate SSO screen. Each flow
 * collects a first name, last name, email and a provider id, and passes them to afterSocialLogin.
 * The provider id takes a different argument position for each provider. The matching init method
 * must run before a Google or Facebook sign-in starts, because the clients and callbackManager it
 * creates are used later. Microsoft setup is asynchronous, so mSingleAccountApp stays null until
 * MSAL reports that the app was created.
 */
package com.ad.saferwatch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ad.saferwatch.MSGraphRequestWrapper;
import com.ad.saferwatch.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;

import org.json.JSONObject;

public class SocialLogin extends BaseActivity {

    private String TAG = "dFBLoginAct";
    public GoogleSignInClient mGoogleSignInClient;
    public LoginButton loginButton;
    public CallbackManager callbackManager;
    public FirebaseAuth firebaseAuth;
    /**
     * onActivityResult treats only this request code as a Google result and passes every other
     * code to the Facebook callbackManager.
     */
    public static final int RequestSignInCode = 9001;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    /**
     * Set from the interactive MSAL result and used only for logging here.
     */
    public IAccount mAccount;

    protected void initGooglePlusSignIn() {

        firebaseAuth = FirebaseAuth.getInstance();
        // The ID token requested here is what firebaseAuthWithGoogle turns into a Firebase
        // credential, and requestEmail is what makes acct.getEmail() return a value.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    protected void googlePlusSignIn() {
        // Requires initGooglePlusSignIn to have run first, because mGoogleSignInClient is only
        // assigned there.
        Intent SignInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(SignInIntent, RequestSignInCode);
    }

    public ISingleAccountPublicClientApplication mSingleAccountApp;

    protected void initMsSignIn() {
        // Creation is asynchronous and uses the single-account config in the raw resource.
        PublicClientApplication.createSingleAccountPublicClientApplication(this,
                R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication application) {
                        mSingleAccountApp = application;
                    }

                    @Override
                    public void onError(MsalException exception) {
                        // Failure is only logged, so mSingleAccountApp stays null and doMsLogin
                        // later does nothing.
                        Log.d("TESTING", "createSingleAccountPublicClientApplication onError " + exception);
                    }
                });
    }

    public void doMsLogin() {
        if (null == mSingleAccountApp) {
            return;
        }
        // The user.read scope is what allows the token to be used for the Graph /me call in
        // callGraphAPI. The null argument gives no login hint.
        mSingleAccountApp.signIn(this, null, new String[]{"user.read"}, getAuthInteractiveCallback());
    }

    public void doCleverLogin() {
        // Opened with startActivity rather than startActivityForResult, so the authorization code
        // never comes back through onActivityResult, only through the redirect intent.
        String uri = "https://clever.com/oauth/authorize?response_type=code&redirect_uri=https://apps.example&client_id=YOUR_CLEVER_CLIENT_ID";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    public void doSsoLogin(){
        Intent intent=new Intent(this, SsoLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data skips both Google and Facebook handling and only
        // calls hideLoader.
        if (resultCode == RESULT_OK && data != null){
            if (requestCode == RequestSignInCode) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else {
                // Requires initFaceBookSignIn to have created callbackManager, which then routes
                // the result to the FacebookCallback.
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }else {
            hideLoader();
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (completedTask.isSuccessful()) {
            GoogleSignInAccount acct = completedTask.getResult();
            if (acct == null) {
                hideLoader();
                showLongToast("Sign in failed");
                return;
            }


            // With no display name this stays empty, and the first name below is left blank.
            String[] data = new String[0];

            if (acct != null && acct.getDisplayName() != null) {
                data = acct.getDisplayName().split(" ");

            }

            // Example: "Mary Ann Smith" splits into three parts, giving firstName "Mary" and,
            // through the loop below, lastName "AnnSmith". A one-word name gives an empty
            // lastName.
            String firstName = data.length > 0 ? data[0] : "";
            StringBuilder sb = new StringBuilder();
            String lastName = "";
            // The Google account id. It is passed as the first argument to afterSocialLogin,
            // while the real ID token goes to Firebase.
            String googleId = acct.getId();

            String email = acct.getEmail();
            Uri photoUri = acct.getPhotoUrl();
            if (data != null && data.length > 1) {
                // Remaining name parts are joined without spaces into the last name
                for (int i = 1; i < data.length; i++) {
                    sb.append(data[i]);
                }
            }
            lastName = sb.toString();
            if (photoUri != null) {
                Log.d("ImageUri", photoUri + "");
            }
            firebaseAuthWithGoogle(acct, firstName, lastName, googleId, photoUri, email);

        } else {
            hideLoader();
            showLongToast("Sign in failed");
        }
    }

    public void firebaseAuthWithGoogle(final GoogleSignInAccount account, final String firstName, final String lastName, final String googleId, final Uri photoUri, final String email) {

        // The ID token exists only because initGooglePlusSignIn requested it. The null second
        // argument means no access token is sent to Firebase.
        AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(authCredential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // afterSocialLogin runs only after Firebase accepts the credential. The
                        // Google id goes in the first position and the photo URI is converted to a
                        // string only when present.
                        afterSocialLogin(googleId, firstName, lastName, email, "", "", photoUri == null? null : photoUri.toString(), "", "");
                    } else {
                        Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                });
    }

    protected void initFaceBookSignIn() {
        callbackManager = CallbackManager.Factory.create();
        // Both trackers have empty handlers. They are started below and stopped in onStop.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }

        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

            }

        };

        accessTokenTracker.startTracking();
        profileTracker.startTracking();
    }

    /**
     * Handles the Facebook login outcome that callbackManager delivers. Cancel and error only hide
     * the loader, while success goes on to the email request.
     */
    public FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {

            // Right after login the current Profile can still be null, so a tracker waits for the
            // profile to change before the email request is made.
            if (Profile.getCurrentProfile() == null) {

                // Wait for the profile to load before reading it
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile profile) {
                        getEmailFromFacebook(loginResult, profile);
                        Log.v("facebook - profile", profile.getFirstName());
                        // Stopping inside the handler makes the email request run for the first
                        // profile change only.
                        profileTracker.stopTracking();
                    }
                };
            } else {
                Profile profile = Profile.getCurrentProfile();
                getEmailFromFacebook(loginResult, profile);

            }

        }

        @Override
        public void onCancel() {
            hideLoader();
        }

        @Override
        public void onError(FacebookException exception) {
            hideLoader();
            Log.d(TAG, "FacebookException " + exception.getMessage());
        }
    };

    private void getEmailFromFacebook(final LoginResult loginResult, final Profile profile) {
        // Requests the user's own Graph record with the login's access token. The names and id
        // still come from the Profile, and only the email is read from the response.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            String email = "";
            try {
                // When the user withheld email or the response is null, email stays empty. A parse
                // failure is logged and also leaves it empty.
                if (object != null && object.has("email")) {
                    email = object.getString("email");
                }
            } catch (Exception e) {
                showLog(TAG, e.getMessage());
            }
            Log.d("FacebookEmail", email + "");
           // The Facebook profile id goes in the sixth position, unlike Google (first) and
           // Microsoft (eighth).
           afterSocialLogin("", profile.getFirstName(), profile.getLastName(), email, "", profile.getId(), null, "", "");

        });
        Bundle parameters = new Bundle();
        // Only the email of these fields is read in the callback above.
        parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops whichever tracker objects the fields hold at this point, including one that the
        // login callback may have assigned.
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    /**
     * Returns a new callback on each call. Success goes on to callGraphAPI, and only one specific
     * client error triggers a retry.
     */
    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, call Graph now */
                Log.d("TESTING", "Successfully authenticated");
                Log.d("TESTING", "ID Token received");
                /* Store the auth result */
                mAccount = authenticationResult.getAccount();
                if (mAccount != null) {
                    Log.d("TESTING", "Successfully user name -- " + mAccount.getUsername());
                } else {
                    Log.d("TESTING", "mAccount  is null ");
                }
                // The loader shown here is closed by closeLoader in both the success and the error
                // callbacks of callGraphAPI.
                showLoader();
                callGraphAPI(authenticationResult);
            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d("TESTING", "Authentication failed: " + exception.toString());
                if (exception instanceof MsalClientException) {
                    // The message is compared exactly. When it matches, the current account is
                    // signed out and sign-in starts again through msLogoutAndSignIn.
                    if (TextUtils.equals("An account is already signed in.", exception.getMessage())) {
                        msLogoutAndSignIn();
                    }
                } else if (exception instanceof MsalServiceException) {
                    /* ex: Exchange of the authorization code for tokens failed. */
                }
            }

            @Override
            public void onCancel() {
                /* User canceled the authentication */
                Log.d("TESTING", "User cancelled login.");
            }
        };
    }

    /**
     * Make an HTTP request to obtain MSGraph data
     */
    private void callGraphAPI(final IAuthenticationResult authenticationResult) {

        // The access token from the interactive sign-in authorizes the Graph /me request made
        // through the Volley wrapper.
        MSGraphRequestWrapper.callGraphAPIUsingVolley(
                this, //context
                "https://graph.microsoft.com/v1.0/me",
                authenticationResult.getAccessToken(),
                /* Success callback */
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TESTING", "Response: " + response.toString());
                        closeLoader();
                        try {
                            JSONObject object = null;
                            object = new JSONObject(response.toString());
                            // optString returns an empty string for a missing key, so an absent
                            // name gives "" rather than an exception.
                            String firstName = object.optString("givenName");
                            String lastName = object.optString("surname");
                            String microsoftId = object.optString("id");
                            String userPrincipalName = object.optString("userPrincipalName");
                            String mail = object.optString("mail");
                            String email = "";
                            if (!TextUtils.isEmpty(mail) && !mail.equalsIgnoreCase("null")) {
                                email = mail;
                            } else {
                                email = userPrincipalName;
                            }
                            // The Microsoft id goes in the eighth position.
                            afterSocialLogin("", firstName, lastName, email, "", "", null, microsoftId, "");

                        } catch (Exception e) {
                            // A parse failure is only printed, so afterSocialLogin is not called.
                            e.printStackTrace();
                        }
                    }
                },
                /* Error callback */
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        /* Failed to call graph */
                        closeLoader();
                        Log.d(TAG, "Error: " + error.toString());
                    }
                });
    }

    /**
     * Has an empty body here, so the calls to it in this class have no effect unless a subclass
     * overrides it.
     */
    public void hideLoader(){}

    /**
     * Signs out the cached single account and, only after sign-out succeeds, starts the
     * interactive sign-in again. Nothing happens if the MSAL app has not been created yet.
     */
    public void msLogoutAndSignIn() {
        if (null == mSingleAccountApp) {
            return;
        }

        mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
            @Override
            public void onSignOut() {
                doMsLogin();
                Log.d("TESTING", "Successfully onSignOut");
            }

            @Override
            public void onError(MsalException exception) {
                Log.d("TESTING", "onError SignOut");
            }
        });
    }

}
