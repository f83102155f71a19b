/*
 * Wraps rewarded-video ads from IronSource mediation and turns the SDK's callbacks into state maps
 * for a single listener. init stores the activity and registers one rewarded-video listener;
 * onShowInAD installs the caller's listener and asks the SDK to show a placement. Opening, reward,
 * close without a reward, and show failures are each delivered as a map with a "state" entry, and
 * failures also carry a "code". The getReward flag links the reward and close callbacks. onResume
 * and onPause forward lifecycle events using the activity stored by init.
 */
package com.solberen.android.sdk.ironsource;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.solberen.android.SystemConstant;

import java.util.HashMap;
import java.util.Map;

public class IronSourceSDK {

    private static String TAG = "IronSourceSDK";
    /**
     * Created when the class loads; getInstance always returns it, so every caller shares the
     * activity, flag and listener.
     */
    private static IronSourceSDK instance = new IronSourceSDK();
    private Activity activity;
    public String appKey = "YOUR_IRONSOURCE_APP_KEY";
    /**
     * Set by the reward callback and cleared on open and close; it decides whether a close reports
     * AD_STATE_BREAK_AD.
     */
    private boolean getReward = false;
    /**
     * Replaced on each onShowInAD call, so callbacks reach the most recent caller; it is null
     * until the first show.
     */
    private OnIronSourceShowAdInListener showAdListener;

    public static IronSourceSDK getInstance() {
        return instance;
    }


    /**
     * Must run before setGAID, onResume and onPause, which use the activity stored here. The
     * appKey argument replaces the field's default value.
     */
    public void init(Activity act, String appKey) {
        Log.e(TAG, " init start ");

        activity = act;
        this.appKey = appKey;
        IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);

        // Only the open, reward, close and show-failed callbacks reach showAdListener; the
        // availability, click, start and end callbacks only log.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /*
             * Invoked when the RewardedVideo ad view has opened.
             */
            @Override
            public void onRewardedVideoAdOpened() {
                Log.e(TAG, " onRewardedVideoAdOpened ");
                getReward = false;
                Map<String, Object> data = new HashMap<>();
                data.put("state", SystemConstant.AD_STATE_OPEN_SUCCES);
                if (showAdListener != null) {
                    showAdListener.onShowAdCallBack(data);
                }
            }

            /*
             * Invoked when the RewardedVideo ad view is about to be closed.
             * Reports a close only if no reward was granted for this view.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Log.e(TAG, " onRewardedVideoAdClosed ");
                // The flag is cleared here and when a view opens, so each view starts unrewarded. If
                // the close arrives before the reward, both 20320 and 20330 are reported for it.
                if (getReward) {
                    getReward = false;
                } else {

                    Map<String, Object> data = new HashMap<>();
                    data.put("state", SystemConstant.AD_STATE_BREAK_AD);
                    if (showAdListener != null) {
                        showAdListener.onShowAdCallBack(data);
                    }
                }
            }

            /*
             * Invoked when there is a change in the ad availability status.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.e(TAG, " onRewardedVideoAvailabilityChanged   b : " + available);
            }

            /*
             * Invoked when the user completed the video and should be rewarded.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.e(TAG, " onRewardedVideoAdRewarded   placement : " + placement);
                getReward = true;
                Map<String, Object> data = new HashMap<>();
                data.put("state", SystemConstant.AD_STATE_GET_REWARD);
                if (showAdListener != null) {
                    showAdListener.onShowAdCallBack(data);
                }
            }

            /*
             * Invoked when RewardedVideo call to show a rewarded video has failed
             * IronSourceError contains the reason for the failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.e(TAG, " onRewardedVideoAdShowFailed   ironSourceError : " + ironSourceError.toString());


                // Mapping: 1024 or 1025 gives AD_STATE_LOAD_FAIL, 1026 gives AD_STATE_LOADING, and
                // any other code gives AD_STATE_OPEN_FAIL. For example, 1023 yields OPEN_FAIL with
                // code 3, while 1024 yields LOAD_FAIL with code 1024.
                int errCode = ironSourceError.getErrorCode();

                Map<String, Object> data = new HashMap<>();
                if (errCode == 1024 || errCode == 1025) {
                    data.put("state", SystemConstant.AD_STATE_LOAD_FAIL);

                } else if (errCode == 1026) {
                    data.put("state", SystemConstant.AD_STATE_LOADING);
                } else {
                    data.put("state", SystemConstant.AD_STATE_OPEN_FAIL);
                    if (errCode == 1023) {
                        errCode = 3;
                    }
                }
                // Every branch adds a code, either the SDK's own or the remapped 3.
                data.put("code", errCode);


                if (showAdListener != null) {
                    showAdListener.onShowAdCallBack(data);
                }
            }

            /*
             * Invoked when the video ad was clicked.
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.e(TAG, " onRewardedVideoAdClicked   placement : " + placement);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.e(TAG, " onRewardedVideoAdStarted ");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.e(TAG, " onRewardedVideoAdEnded ");
            }
        });

        Log.e(TAG, " init end ");

    }


    public void setGAID() {
        // The advertiser ID is only logged and never stored.
        String GAID = IronSource.getAdvertiserId(activity);
        Log.e(TAG, " setGAID   GAID " + GAID);
    }


    public void onShowInAD(String placementName, OnIronSourceShowAdInListener listener) {
        Log.e(TAG, " onShowInAD   placementName " + placementName);
        // Set before the show call so callbacks from this show reach this listener.
        this.showAdListener = listener;

        // Both checks only feed the log line; showRewardedVideo is called whatever their values.
        boolean available = IronSource.isRewardedVideoAvailable();
        boolean capped = IronSource.isRewardedVideoPlacementCapped(placementName);
        Log.e(TAG, " onShowInAD   available  : " + available + "  capped  : " + capped);
        IronSource.showRewardedVideo(placementName);
    }


    /**
     * Call from the host activity's onResume and onPause so the SDK follows the activity
     * lifecycle.
     */
    public void onResume() {

        IronSource.onResume(activity);
    }

    public void onPause() {

        IronSource.onPause(activity);
    }

    /**
     * data always holds "state"; show failures add an integer "code".
     */
    public interface OnIronSourceShowAdInListener {
        void onShowAdCallBack(Map<String, Object> data);
    }
}
