package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's set-up: it is ready at once.
 */
public class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        callback.onInitialized();
    }
}
