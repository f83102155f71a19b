package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.UUID;

/**
 * Stand-in for the IronSource ad service, rewarded video only. init loads one ad; a show plays the
 * loaded ad through to its reward and loads the next one 30 seconds later. A show with no ad loaded
 * fails with error 1026.
 */
public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO
    }

    private static final String TAG = "IronSource";
    private static final int NO_AD_LOADED = 1026;
    private static final long NEXT_AD_DELAY_MILLIS = 30000;

    private static RewardedVideoListener listener;
    private static boolean available = false;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable loadAd = new Runnable() {
        @Override
        public void run() {
            available = true;
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(true);
            }
        }
    };

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i(TAG, "init appKey " + appKey);
        // Ignores the activity and the ad units, so every init makes rewarded video available.
        handler.removeCallbacks(loadAd);
        handler.post(loadAd);
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        // Always false here; the IronSource SDK reports true when the placement's capping or
        // pacing limit is reached.
        return false;
    }

    public static void showRewardedVideo(String placementName) {
        if (!available) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError(NO_AD_LOADED, "no ad loaded yet"));
            return;
        }
        available = false;
        // Every callback fires synchronously in this one call, where the IronSource SDK calls them
        // as the ad plays.
        listener.onRewardedVideoAvailabilityChanged(false);
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        listener.onRewardedVideoAdEnded();
        listener.onRewardedVideoAdRewarded(new Placement(placementName));
        listener.onRewardedVideoAdClosed();
        handler.postDelayed(loadAd, NEXT_AD_DELAY_MILLIS);
    }

    /** An id of the advertiser id's form, made once per install. */
    public static String getAdvertiserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String id = preferences.getString("advertiserId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("advertiserId", id).apply();
        }
        return id;
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }
}
