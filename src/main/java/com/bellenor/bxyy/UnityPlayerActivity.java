/*
 * Unity player activity shown without a window title bar.
 */
package com.bellenor.bxyy;

import android.os.Bundle;
import android.view.Window;

import com.solberen.android.GarvafenUnityPlayerActivity;

public class UnityPlayerActivity extends GarvafenUnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
