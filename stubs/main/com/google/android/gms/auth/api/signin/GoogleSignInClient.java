package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in's client: the sign-in screen's intent, and a sign-out that completes
 * at once.
 */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("clientId", options.idTokenClientId);
    }

    public Task<Void> signOut() {
        // Clears nothing and is already done; Play services clears the signed-in account.
        return new Task<Void>(null, null);
    }
}
