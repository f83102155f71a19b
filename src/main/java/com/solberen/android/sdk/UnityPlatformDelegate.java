package com.solberen.android.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solberen.android.CrashHandler;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public class UnityPlatformDelegate {

    private static final String TAG = "UnityPlatformDelegate";

    private static UnityPlatformSDK sdk;

    private static String platformSDKClassName="";

    public static void init(Activity act){

        Log.i(TAG,"Init Unity Platform Delegate SDK...");

        Log.i(TAG,"Init Crash handler...");
        CrashHandler.getInstance().init(act);
        Log.i(TAG,"Init Crash handler...OK");

        Log.i(TAG,"Init Unity Platform SDK...");
        try {
            // Androidmanifest文件中读取PlatformSdkClassName，动态初始化sdk的实现子类
            ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and the name falls back as below.
            platformSDKClassName = appInfo.metaData == null ? null : appInfo.metaData.getString("PlatformSdkClassName");
            // A missing or blank value falls back to the base class name.
            if(platformSDKClassName == null || "".equals(platformSDKClassName.trim())){
                platformSDKClassName = "UnityPlatformSDK";
            }
            Log.i(TAG,"Init Unity platformSDKClassName ..." + platformSDKClassName);
        } catch (Exception e) {
            Log.e(TAG, "init channel type", e);
        }

        // Creation runs after the meta-data read so the chosen name is used. If creation fails,
        // sdk stays null and getSDK() returns null.
        sdk=createPlatformSDK(act.getPackageName());
        Log.i(TAG,"Init Unity Platform SDK...OK");

        Log.i(TAG,"Init Unity Platform Delegate SDK...OK");

    }

    public static UnityPlatformSDK getSDK(){
        return sdk;
    }

    public static void runInMainThread(Runnable runnable) {
        // The runnable is always posted to the main looper, never run inline, so it runs later
        // even when called from the UI thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

	public static void sendMessage(String cmdName, Map<String, Object> params) {
        sendMessage(cmdName, toUnityParams(params));
    }

    public static void sendMessage(String cmdName, String val){
        Log.e(TAG, "val----:" + val);
        // Every two-argument message goes to this one GameObject name, so the Unity scene must
        // contain an object with it.
        sendMessage("GarvafenObject", cmdName, val);
	}

    public static void sendMessage(String gameObj, String cmdName, String val) {
        UnityPlayer.UnitySendMessage(gameObj, cmdName, val);
    }

    public static String toUnityParams(Map<String,Object> params){
        String val = "";
        // A null or empty map sends "" rather than "{}".
        if (params != null && params.size() > 0) {
            val = new JSONObject(params).toString();
        }
        return val;
    }

    /**
     * 创建平台制定的 SDK 类
     * @param packageName 应用包名
     */
    private static UnityPlatformSDK createPlatformSDK(String packageName) {
        UnityPlatformSDK sdk= null;
        Log.i(TAG,"Platform: "+packageName);
        try{

            sdk=createClass(platformSDKClassName);

        }catch(Exception ex){
            Log.e(TAG,"createPlatformSDK",ex);
        }
        return sdk;
    }

    /**
     * 通过类名来实例化渠道插件得到插件类
     * @param className 渠道插件类名
     * @return 渠道插件类
     */
    private static UnityPlatformSDK createClass(String className) {
        UnityPlatformSDK cls = null;
        try {
            // The name is resolved inside this package, so the meta-data holds only the simple
            // class name: "MySdk" loads com.solberen.android.sdk.MySdk. The class needs a public
            // no-arg constructor and must be a UnityPlatformSDK. Any failure is logged and gives
            // null.
            cls = (UnityPlatformSDK) Class.forName("com.solberen.android.sdk."+className).newInstance();
        } catch (Exception e) {
            Log.e("PaymentManager","class create error:"+e.getMessage());
        }
        return cls;
    }

}
