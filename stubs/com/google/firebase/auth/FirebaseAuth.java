// Stand-in for com.google.firebase.auth.FirebaseAuth, a sign-in service (not rebuilt): a plain
// stand-in that lets the app's code run. It asks no server.
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Signs in with a credential from another provider.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * @return a completed task: successful for a credential that carries an id token, failed with a
     * FirebaseException for one without
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Any non-empty id token signs in at once; Firebase checks the token with its server and
        // completes the task later.
        if (TextUtils.isEmpty(credential.getIdToken())) {
            return Tasks.forException(new FirebaseException("The credential carries no id token"));
        }
        return Tasks.forResult(new AuthResult());
    }
}
