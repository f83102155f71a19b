/*
 * Application subclass whose onCreate only runs the default startup; it holds two string fields.
 */
package com.solberen.android.sdk;

import android.app.Application;

public class MengjiaApplication extends Application {
    private String TAG = "MengjiaApplication";
    private String AF_DEV_KEY = "YOUR_AF_DEV_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
