// Stand-in for com.google.firebase.auth.AuthCredential, of a sign-in service (not rebuilt): a
// plain stand-in that lets the app's code run.
package com.google.firebase.auth;

/**
 * The tokens of a sign-in with another provider, to be exchanged by FirebaseAuth.
 */
public class AuthCredential {
    private final String idToken;
    private final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    String getIdToken() {
        return idToken;
    }
}
