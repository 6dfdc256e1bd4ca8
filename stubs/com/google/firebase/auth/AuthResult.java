// Stand-in for com.google.firebase.auth.AuthResult, of a sign-in service (not rebuilt): a plain
// stand-in that lets the app's code run. The app reads nothing from it.
package com.google.firebase.auth;

/**
 * The result of a successful FirebaseAuth sign-in.
 */
public class AuthResult {
    /**
     * Carries nothing; Firebase's AuthResult is an interface that gives getUser().
     */
    AuthResult() {
    }
}
