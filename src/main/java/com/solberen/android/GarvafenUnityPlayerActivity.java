/*
 * Hosts the game on Unity's UnityPlayerActivity and relays to the object returned by
 * UnityPlatformDelegate.getSDK(). Each lifecycle, result, intent, configuration, back, key and
 * permission callback is forwarded there, mostly after the superclass has run. The public
 * U3d-prefixed methods form the call surface for the game side. The void actions in the first
 * group wrap their SDK call in a Runnable handed to UnityPlatformDelegate.runInMainThread, while
 * the value-returning queries and the later group call the SDK directly on the caller's thread.
 * onCreate calls UnityPlatformDelegate.init(this) before its first getSDK call, and the other
 * forwarders call getSDK with no check, so they rely on onCreate having run.
 */
package com.solberen.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.solberen.android.sdk.UnityPlatformDelegate;
import com.unity3d.player.UnityPlayerActivity;

public class GarvafenUnityPlayerActivity extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String TAG = "GarvafenUnityPlayerActivity";

    /**
     * super.onCreate runs first so the Unity player is set up before the SDK is initialised;
     * savedInstanceState reaches the SDK unchanged, null on a fresh start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlatformDelegate.init(this);
        UnityPlatformDelegate.getSDK().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told only after the superclass has torn the activity down, keeping the
        // super-first order used by most forwarders here.
        super.onDestroy();
        UnityPlatformDelegate.getSDK().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnityPlatformDelegate.getSDK().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityPlatformDelegate.getSDK().onResume(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed on unfiltered, so results of activities the SDK started
        // reach it without this class knowing their codes.
        UnityPlatformDelegate.getSDK().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnityPlatformDelegate.getSDK().onStart(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnityPlatformDelegate.getSDK().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnityPlatformDelegate.getSDK().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        UnityPlatformDelegate.getSDK().onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnityPlatformDelegate.getSDK().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first; the SDK is only notified afterwards and has no way
        // here to stop that handling.
        super.onBackPressed();
        UnityPlatformDelegate.getSDK().onBackPressed();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        UnityPlatformDelegate.getSDK().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UnityPlatformDelegate.getSDK().onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Here the order is reversed: the SDK sees the key before the superclass, and the value
        // returned to the system comes only from super.onKeyDown.
        UnityPlatformDelegate.getSDK().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // super is not called, so the SDK alone handles every permission result delivered to this
        // activity.
        UnityPlatformDelegate.getSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Parameters are final so the anonymous Runnable can capture them. This method returns nothing
     * and does not report when initSDK runs, since the call happens whenever runInMainThread
     * executes the Runnable.
     */
    public void U3dInitSDK(final int sdkType) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().initSDK(sdkType);
            }
        });
    }

    public void U3dSetLanguage(final String language) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().setLanguage(language);
            }
        });
    }

    /**
     * cmdNum and jsonString go through unparsed; their meaning is left entirely to
     * invokeSDKMethod.
     */
    public void U3dInvokeSDKMethod(final int cmdNum, final String jsonString) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().invokeSDKMethod(cmdNum, jsonString);
            }
        });
    }

    public void U3dLogin() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {

                UnityPlatformDelegate.getSDK().login();
            }
        });
    }

    public void U3dLogout() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().logout();
            }
        });
    }

    /**
     * Unlike the actions above, this query calls the SDK directly and returns its answer on the
     * calling thread.
     */
    public boolean U3dIsLogined() {

        return UnityPlatformDelegate.getSDK().isLogined();
    }

    /**
     * Always passes true; nothing in this class turns debug off again.
     */
    public void U3dSetDebugMode() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().setDebug(true);
            }
        });
    }

    public void U3dGoToStore(final String url) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().goToStore(url);
            }
        });
    }

    public void U3dUniPay(final String jsonString) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().uniPay(jsonString);
            }
        });

    }

    public void U3dPay(final String orderID, final String productId) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().pay(orderID, productId);
            }
        });
    }

    /**
     * price and currencyType are forwarded unchanged with the order and product ids.
     */
    public void U3dPayConfirm(final String orderId, final String productId, final double price, final String currencyType) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().payConfirm(orderId, productId, price, currencyType);
            }
        });
    }

    public void U3dScreenOrientation(final int orientation) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().setScreenOrientation(orientation);
            }
        });
    }

    public void U3dEnterPlatform(final String json) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().enterPlatform(json);
            }
        });
    }

    public void U3dBugReport(final String json) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().bugReport(json);
            }
        });
    }

    public void U3dEnterAppBBS(final String json) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().enterAppBBS(json);
            }
        });
    }

    public void U3dSwitchAccount() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().switchAccount();
            }
        });
    }

    public void U3dGoURL(final String url) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().goURL(url);
            }
        });
    }

    public void U3dRateApp() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs U3dGoURL inside the Runnable, and U3dGoURL hands its own Runnable to
                // runInMainThread, so goURL is reached through two passes; the URL is
                // SystemConstant.MARKET_URI followed directly by the package name, with no
                // separator added.
                U3dGoURL(SystemConstant.MARKET_URI + getPackageName());
            }
        });
    }

    public void U3dConfirmExit(final int isExit) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // isExit is an int and is forwarded as is; this class does not interpret it.
                UnityPlatformDelegate.getSDK().confirmExit(isExit);
            }
        });
    }

    public void U3dExit() {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().exit();
            }
        });
    }

    public void U3dStat(final int statType, final String json) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().stat(statType, json);
            }
        });
    }

    public void U3dShare(final String toPlatform, final String json) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().share(toPlatform, json);
            }
        });
    }

    public void U3dLoadAppShop(final String productIds) {
        UnityPlatformDelegate.runInMainThread(new Runnable() {
            @Override
            public void run() {
                UnityPlatformDelegate.getSDK().loadAppShop(productIds);
            }
        });
    }

    /**
     * From here on the methods call the SDK directly without runInMainThread, so each runs on the
     * thread that invokes it, and getters return the SDK's value unchanged.
     */
    public String U3dGetPushToken() {
        return UnityPlatformDelegate.getSDK().getPushToken();
    }

    public boolean U3dIsOpenWebPay(final String productId) {
        return UnityPlatformDelegate.getSDK().isOpenWebPay(productId);
    }

    public String U3dGetThirdChannel() {
        return UnityPlatformDelegate.getSDK().getThirdChannel();
    }

    public String U3dGetMacAddress() {
        return UnityPlatformDelegate.getSDK().getMacAddress();
    }

    public boolean U3dIsZhiyouShowUserCenter() {
        return UnityPlatformDelegate.getSDK().IsZhiyouShowUserCenter();
    }

    /**
     * Void, yet not wrapped in runInMainThread, so it runs on the caller's thread, unlike the
     * wrapped actions earlier in the class.
     */
    public void U3dShowZhiyouUserCenter() {
        UnityPlatformDelegate.getSDK().ShowZhiyouUserCenter();
    }

    public boolean U3dIsZhiyouShowSwitchAccount() {
        return UnityPlatformDelegate.getSDK().IsZhiyouShowSwitchAccount();
    }

    public void U3dShowZhiyouSwitchAccount() {
        UnityPlatformDelegate.getSDK().ShowZhiyouSwitchAccount();
    }

    public void U3dNameVerify(final String accountName, final String idNumber) {
        UnityPlatformDelegate.getSDK().nameVerify(accountName, idNumber);
    }

    /**
     * bindId and isReset are passed through; U3dGetBindPhone reads the state back as an int.
     */
    public void U3dBindPhone(final int bindId, final boolean isReset) {
        UnityPlatformDelegate.getSDK().bindPhone(bindId, isReset);
    }
    //查询绑定手机
    public int U3dGetBindPhone() {
        return UnityPlatformDelegate.getSDK().getBindPhone();
    }
    //查询是否有摄像头权限
    public int U3DGetCameraPermission() {
        return UnityPlatformDelegate.getSDK().getCameraPermission();
    }
    //设置摄像头权限
    public void U3DSetCameraPermission() {
        UnityPlatformDelegate.getSDK().setCameraPermission();
    }

    /**
     * The ad id goes straight to the SDK; U3DIsPlayAd later reads back the SDK's flag.
     */
    public void U3DOnHandLoadRewardedAd(final String adId) {
        UnityPlatformDelegate.getSDK().onHandLoadRewardedAd(adId);
    }

    public void U3DOnPlayAd(int adType, final String adId) {
        UnityPlatformDelegate.getSDK().onPlayAd(adType, adId);
    }

    public boolean U3DIsPlayAd() {
        return UnityPlatformDelegate.getSDK().IsPlayAd();
    }

    public void U3DOnBindSdkUserId(final String userid) {
        UnityPlatformDelegate.getSDK().onBindSdkUserId(userid);
    }

    public int U3DGetBindSdkUserid() {
        return UnityPlatformDelegate.getSDK().getBindSdkUserid();
    }

    public String U3DGetDeviceID() {
        return UnityPlatformDelegate.getSDK().getDeviceID();
    }

    public String U3DGetUniqueDeviceID() {
        return UnityPlatformDelegate.getSDK().getUniqueDeviceID();
    }

    /**
     * eventType and eventDetail pass through unchanged to the SDK's logEvent.
     */
    public void U3DLogEvent(int eventType, final String eventDetail) {
        UnityPlatformDelegate.getSDK().logEvent(eventType, eventDetail);
    }

    public void U3DPhpFailLogEvent(final String errCode, final String errMessage) {

        UnityPlatformDelegate.getSDK().phpFaillogEvent(errCode, errMessage);
    }

    public String U3DGetAppsFlyerUID() {
        return UnityPlatformDelegate.getSDK().getAppsFlyerUID();
    }

    public void U3DOpenAIHelp(final String domain, final String appId, final String userid, final String serverId) {
        UnityPlatformDelegate.getSDK().OpenAIHelp(domain, appId, userid, serverId);
    }

    public void U3DSetAIHelpLanguage(final String language) {
        UnityPlatformDelegate.getSDK().SetAIHelpLanguage(language);
    }

    /**
     * Returns the string produced by the SDK's SetSystemInfo call.
     */
    public String U3DSetSystemInfo() {
        return UnityPlatformDelegate.getSDK().SetSystemInfo();
    }

    public void U3DQueryConsumePurchase() {
        UnityPlatformDelegate.getSDK().queryConsumePurchase();
    }
}
