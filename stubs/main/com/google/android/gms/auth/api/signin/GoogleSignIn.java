package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in: the sign-in screen's result carries the account in its extras
 * id, displayName, givenName, familyName and photoUrl; a result without an id is a cancel.
 */
public class GoogleSignIn {

    /** The status code of a sign-in that the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // A missing intent or id always yields status 12501 here, whereas Play services reports
        // the status the sign-in screen returned.
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        String photoUrl = data.getStringExtra("photoUrl");
        return new Task<GoogleSignInAccount>(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("displayName"), data.getStringExtra("givenName"),
                data.getStringExtra("familyName"), photoUrl == null ? null : Uri.parse(photoUrl)), null);
    }
}
