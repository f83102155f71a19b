/*
 * Routes each game call to a service. The superclass's sdkType chooses Google or Facebook for
 * sign-in. Payments run through the superclass's Google billing and are then logged to Firebase
 * and Facebook. Ad requests go to showReardedAd, and shares and events go to Facebook and
 * Firebase. Results reach the game through the U3d callbacks. onCreate must run first, because it
 * sets up every wrapper the other methods use. The activity must forward onActivityResult,
 * onResume and onPause here.
 */
package com.solberen.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellenor.bxyy.FirebaseSDK;
import com.garvafen.solberen.sdk.NewGooglePlatformSDK;
import com.solberen.android.SystemConstant;
import com.solberen.android.sdk.facebook.GarvafenFacebook;
import com.solberen.android.sdk.ironsource.IronSourceSDK;
import com.solberen.garvafen.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel SDK named by the manifest's PlatformSdkClassName: Google sign-in and billing from
 * NewGooglePlatformSDK, with Facebook, IronSource and Firebase joined to the game's calls.
 */
public class GarvafenPlatformSDK extends NewGooglePlatformSDK {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // After the superclass's own onCreate, the three-argument onCreate gets the Google client
        // id from resources and null as its third argument.
        onCreate(activity, activity.getString(R.string.google_client_id), null);
        FirebaseSDK.init(activity);
        IronSourceSDK.getInstance().init(activity, activity.getString(R.string.ironsource_app_key));
        // In this class U3dSDKInitFinishCallback is called only from onInitSuccess, so the game's
        // init callback waits on Facebook's init.
        GarvafenFacebook.getInstance().onCreate(activity, savedInstanceState, new GarvafenFacebook.OnFacebookInitListener() {
            @Override
            public void onInitSuccess(Map initData) {
                U3dSDKInitFinishCallback(initData);
            }
        }, new GarvafenFacebook.OnShareListener() {
            @Override
            public void onShareCallBack(int code) {
                Map<String, Object> data = new HashMap<String, Object>();
                // Only code 1 counts as a shared post; any other code, e.g. 0, reports
                // CMD_SHARE_FAIL.
                data.put("cmd", code == 1 ? SystemConstant.CMD_SHARE_SUCCESS : SystemConstant.CMD_SHARE_FAIL);
                U3dSendResultCallback(data);
            }
        });
    }

    @Override
    public void login() {
        // Any sdkType other than SDK_TYPE_FACEBOOK, including one never set, falls to Google.
        if (sdkType == SystemConstant.SDK_TYPE_FACEBOOK) {
            GarvafenFacebook.getInstance().login();
        } else {
            googleLogin();
        }
    }

    @Override
    public void logout() {
        if (sdkType == SystemConstant.SDK_TYPE_FACEBOOK) {
            GarvafenFacebook.getInstance().logout();
            // The Facebook logout is told to the game at once, while Google reports only when its
            // sign-out listener fires.
            U3dLoginOutCallback();
        } else {
            googleSignOut(new OnGoogleSignOutListener() {
                @Override
                public void onSignOutSuccess() {
                    U3dLoginOutCallback();
                }
            });
        }
    }

    @Override
    public void pay(String orderId, String productId) {
        googlePay(orderId, productId, User_Id);
    }

    @Override
    public void payConfirm(String orderId, String productId, double price, String currencyType) {
        // The superclass's confirmation runs before the logging. Firebase gets the product and
        // price, and Facebook gets the price and currency.
        super.payConfirm(orderId, productId, price, currencyType);
        FirebaseSDK.LogPayEvent(productId, price);
        GarvafenFacebook.getInstance().LogPayEvent(price, currencyType);
    }

    @Override
    public void onPlayAd(int adType, String adId) {
        // adType is not passed on; every request is shown as a rewarded ad for the placement adId.
        showReardedAd(adId);
    }

    @Override
    public void share(String toPlatform, String fileName) {
        // toPlatform is not used, so every share goes to Facebook with only the file name.
        GarvafenFacebook.getInstance().Share(fileName);
    }

    @Override
    public void logEvent(int eventType, String eventData) {
        // Firebase gets the activity, the data and the type as text, e.g. 40001 as "40001";
        // Facebook gets only the data.
        FirebaseSDK.LogEvent(contextActivity, eventData, String.valueOf(eventType));
        GarvafenFacebook.getInstance().LogEvent(eventData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is offered to Facebook after the superclass has seen it, and a Facebook
        // sign-in is reported with an empty third argument.
        GarvafenFacebook.getInstance().onActivityResult(requestCode, resultCode, data, new GarvafenFacebook.OnFacebookSignInListener() {
            @Override
            public void onSignInSuccess(String fbId, String fbName) {
                U3dLoginSuccessCallback(fbId, fbName, "");
            }

            @Override
            public void onSignInFail() {
                U3dLoginFailCallback();
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // IronSource follows the activity's resume and pause, after the superclass.
        IronSourceSDK.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        IronSourceSDK.getInstance().onPause();
    }
}
