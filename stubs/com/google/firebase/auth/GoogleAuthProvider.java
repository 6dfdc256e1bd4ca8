// Stand-in for com.google.firebase.auth.GoogleAuthProvider, of a sign-in service (not rebuilt): a
// plain stand-in that lets the app's code run.
package com.google.firebase.auth;

/**
 * Makes credentials from a Google sign-in.
 */
public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
