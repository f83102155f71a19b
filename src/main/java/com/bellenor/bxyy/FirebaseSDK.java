/*
 * Static wrapper around Firebase Analytics: init stores the analytics instance, and the logging
 * methods send named events stamped with the current time in milliseconds, plus the price as text
 * for payments. init must run first, since every Firebase logging call uses the stored instance.
 */
package com.bellenor.bxyy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseSDK{

    private static String TAG = "FirebaseSDK";
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Context context) {
        Log.e(TAG, "  init start  ");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Log.e(TAG, "  init end ");
    }

    public static String getAppsFlyerUID() {
        return appsflyerId;
    }

    /**
     * Sends the label to Firebase through the one-argument overload, then hands label and
     * description to AFLogEnevnt; only that second call receives the description.
     */
    public static void LogEvent(Context context, String event_lable, String event_des) {
        LogEvent(event_lable);

        AFLogEnevnt(context, event_lable, event_des);
    }

    public static void LogEvent(String id) {
        Bundle params = new Bundle();
        params.putLong("click_time", System.currentTimeMillis());
        mFirebaseAnalytics.logEvent(id, params);
    }

    public static void LogPayEvent(String id, double price) {
        Bundle params = new Bundle();
        params.putLong("click_time", System.currentTimeMillis());
        // The price is stored as text, so 9.99 becomes "9.99".
        params.putString("price", String.valueOf(price));
        mFirebaseAnalytics.logEvent(id, params);
    }

    private static  String appsflyerId;
    /**
     * Only writes its arguments to the log at info level; nothing reaches analytics.
     */
    public static void AFPhpLogEnevnt(final Context activity, String msg, String uuid,int index, int unload) {

        Log.i(TAG, "  udid "+msg+       " uuid  "+uuid +" stepid " +index+" code "+ unload);
    }

    // Event tracking is disabled; intentionally does nothing.
    public static void AFLogEnevnt(Context activity, String id, String index) {
    }

    // Payment tracking is disabled; intentionally does nothing.
    public static void AFPayLogEvent(Context activity, String id, String index, double rmb, String event, String sku_id) {
    }
}
