package com.solberen.android.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.solberen.android.SystemConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台接口 (通用抽象定义)
 *
 */
public abstract class UnityPlatformSDK{

    private static final String TAG="UnityPlatformSDK";

    public static final int VAL_CLOSE = 0;
    public static final int VAL_OPEN = 1;

    protected Activity contextActivity;
    /**
     * Stays 0 until initSDK sets it. It is reported to Unity as accountType on login.
     */
    protected int sdkType = SystemConstant.SDK_TYPE_DEFAULT;
    protected boolean isDebug = false;
    protected boolean isLogined = false;
    protected int bindPhone = VAL_OPEN;
    protected int bindSdkUserid = VAL_OPEN;
    protected boolean isPlayAd = false;
    /**
     * Stays "Unknow" until command 30002 supplies a user id.
     */
    protected String User_Id = "Unknow";

    protected String deviceID = null;
    protected String mAndroidid = null;
    protected String uuid = "";
    /**
     * 设置当前声明周期的上下文
     * @param act 程序主窗口
     */
    public void setActivity(Activity act){
        contextActivity=act;
    }
    
    /**
     * 获取当前声明周期的上下文
     */
    public Activity getActivity(){
        return contextActivity;
    }

    /**
     * 初始化SDK
     * @param sdkType SDK类型
     */
    public void initSDK(int sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * 执行 SDK 的特殊功能
     * @param cmdNum SDK命令
     * @param params 参数
     */
    public void invokeSDKMethod(int cmdNum ,String params){
        // Command codes handled here: 9999 clears the login flag, 30001 also restarts the game,
        // and 30002 stores params as the user id. Other codes do nothing, so an override must call
        // super to keep these.
        if(SystemConstant.SDK_INVOKE_LOGIN_FAIL == cmdNum) {
            this.isLogined = false;
        } else if (SystemConstant.SDK_RESTART_GAME == cmdNum) {
            this.isLogined = false;
            BJRestartGame();
        } else if (SystemConstant.SET_USER_ID == cmdNum) {
            User_Id = params;
        }
    }

    /**
     * 是否调试
     */
    public boolean isDebug(){
        return isDebug;
    }

    /**
     * 设置调试模式
     * @param debug
     */
    public void setDebug(boolean debug){
        this.isDebug=debug;
    }
    
    /**
     * 计费
     * @param content 计费内容
     */
    public void uniPay(String content) {
        Log.i(TAG, "uniPay content: "+content);
    }

    /**
     * 计费
     * @param pid 订单号
     * @param productName 商品ID
     */
    public void pay(String pid, String productName) {
        Log.i(TAG, "pay orderId:"+pid + " itemId:" + productName);
    }

    /**
     * 跳转应用商店
     */
    public void goToStore(String appID) {
        return;
    }

    /**
     * 将URL转换成Intent
     * 
     * @param url
     */
    public void goURL(String url) {
        Uri uri = Uri.parse(url); 
        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
        try {
            // A URL with no handling app is ignored silently.
            contextActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {}
        return ;
    }

    /**
     * 退出SDK
     * @param isSDKExit 是否SDK退出，一些渠道没有SDK存在但是有退出功能的时之前需要先设置一个true为跟SDK退出一致
     */
    public void DialogExit(int isSDKExit) {
        Log.i(TAG, "DialogExit:" + isSDKExit);
        // VAL_OPEN skips the dialog and reports the confirm-exit result to Unity at once. Any
        // other value shows a yes/no dialog, and only "yes" sends the exit message.
        if (isSDKExit == VAL_OPEN)
        {
            U3dSendResultForConfirmExitCallback();
            return;
        }
        // The dialog is built on contextActivity, so setActivity or a lifecycle callback must have
        // run first. Call this from the UI thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
        builder.setTitle("提示")
                .setMessage("是否退出游戏?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exit();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
	}

    /**
     * 通知Unity退出游戏
     */
    public void exit() {
        UnityPlatformDelegate.sendMessage("kNdGameCenterExit", "");
    }
    
    /**
     * 是否绑定手机
     */
    public int getBindPhone() {
        return bindPhone;
    }

    /**
     * 是否需要强制绑定SDK账号
     * 1--需要绑定 其他--不用绑定
     * 看各渠道提供绑定接口
     */
    public int getBindSdkUserid(){
        return bindSdkUserid;
    }

    /**
     * 是否播放广告
     */
    public boolean IsPlayAd() {
        return isPlayAd;
    }

    /**
     * 获取DeviceID
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * 获取AndroidID
     */
    public String getAndroidId() {
        return mAndroidid;
    }

    /**
     * 获取UUID
     * @return String
     */
    public String getUniqueDeviceID(){
        return uuid;
    }

    /**
     * 显示绑定手机接口
     */
    public void bindPhone(int sdkType, boolean hasBindedByClient) {
        return;
    }
    
    /**
     * 意见反馈
     */
    public void bugReport(String param){
        return;
    }

    /**
     * 进入平台
     */
    public void enterPlatform(String userId) {
        return;
    }

    /**
     * 登录
     */
    public void login() {
        return;
    }

    /**
     * 是否已登录
     */
    public boolean isLogined() {
        return isLogined;
    }

    /**
     * 注销
     */
    public void logout() {
        return;
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        return;
    };

    /**
     * 分享
     */
    public void share() {
        return;
    };

    /**
     * 分享
     */
    public void share( String title,String PageUrl) {
        return;
    }

    /**
     * 显示AppBBS
     */
    public void enterAppBBS(String userID) {
        return;
    }

    /**
     * 获取推送Token
     */
    public String getPushToken() {
        return null;
    }

    /**
     * 设置语言
     */
    public void setLanguage(String language) {
        return;
    }

    /**
     * 获取AppsFlyerUID
     */
    public String getAppsFlyerUID() {
        return "";
    }

    /**
     *  相机权限状态(暂时不启用)
     */
    public int getCameraPermission() {
        return -1;
    }

    /**
     * 设置相机权限
     */
    public void setCameraPermission() {
        return;
    }

    /**
     * 查询待消耗订单 INAPP
     */
    public void queryConsumePurchase() {
        return ;
    }

    /**
     * 设置屏幕方向
     */
    public void setScreenOrientation(int orientaion) {
        return;
    }

    /**
     * 统计
     */
    public void logEvent(int eventType, String eventData) {
    }

    /**
     * 统计
     */
    public void phpFaillogEvent(String description, String errcode) {
    }

    /**
     * 统计
     */
    public void stat(int k, String v) {
    }

    public String getThirdChannel() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public void nameVerify(String name, String id_card) {
        return;
    }

    public String SetSystemInfo() {
        return "";
    }

    public boolean IsZhiyouShowUserCenter() {
        return false;
    }

    public boolean IsZhiyouShowSwitchAccount() {
        return false;
    }

    public void ShowZhiyouUserCenter() {
        return;
    }

    public void ShowZhiyouSwitchAccount() {
        return;
    }

    public void payConfirm(String pid, String productName, double price, String type) {
        return;
    }

    public void confirmExit(int isSDKExit) {DialogExit(isSDKExit);}

    public void OpenAIHelp(String userid, String extra1, String extra2, String extra3){return;}
    public void SetAIHelpLanguage(String lang){return;}

    public void onBindSdkUserId(String bindAnser) {
        return;
    }

    public void onHandLoadRewardedAd( String adId) {
        return;
    }

    public void loadAppShop(String params) {
        return;
    }
    public void onPlayAd(int adType, String adId) {
        return;
    }

    public boolean isOpenWebPay(String payType){
        return false;
    }


    /**
     * Android 生命周期管理
     */

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        setActivity(activity);
    }

    public void onStart(Activity activity) {
        setActivity(activity);
    }

    public void onRestart(Activity activity) {
        setActivity(activity);
    }

    public void onPause(Activity activity) {
        setActivity(activity);
    }

    public void onResume(Activity activity) {
        setActivity(activity);
    }

    public void onStop(Activity activity) {
        setActivity(activity);
    }

    public void onDestroy(Activity activity) {
        setActivity(activity);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This request code must match the one used when asking for the permission. The grant
        // results are not checked before sharing.
        if(requestCode == 10086)
        share("","");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        return;
    }

    public void onSaveInstanceState(Bundle outState) {
        return;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        return;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        return;
    }

    public void onNewIntent(Intent intent) {
        return;
    }

    public void onBackPressed(){
        return;
    }

    /**
     * Json 转换工具
     */
    public JSONObject parseJson(String jsonString) {
        // Malformed JSON is logged and returns null, so callers must check for null.
        JSONObject jsonRet = null;
        try {
            jsonRet = new JSONObject(jsonString);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return jsonRet;
    }

    /**
     * U3d调用回调
     * @param parmas
     */
    public void U3dSendResultCallback(Map<String, Object> parmas){
        // The map is serialized to a JSON string before sending, because UnitySendMessage carries
        // only strings.
        UnityPlatformDelegate.sendMessage("kResultNotification", parmas);
    }

    /**
     * 确认退出回调
     */
    public void U3dSendResultForConfirmExitCallback(){
        Map<String, Object> map = new HashMap<String, Object>();
        // Unity receives {"cmd":10001} as the payload.
        map.put("cmd", SystemConstant.CMD_CONFIRM_EXIT);
        U3dSendResultCallback(map);
    }
    
    /**
     * SDK信息初始化完成
     * @param paramMap
     */
    public void U3dSDKInitFinishCallback(Map<String, Object> paramMap){
        // A null map is replaced so "channel" can always be added. A caller's map is modified in
        // place.
        if(paramMap == null)
        {
            paramMap = new HashMap<String, Object>();
        }
        paramMap.put("channel", getThirdChannel());
        UnityPlatformDelegate.sendMessage("kSDKInitFinishNotification", paramMap);
    }

    /**
     * 登录成功回调
     * @param userId
     * @param userName
     * @param imageUrl
     */
    public void U3dLoginSuccessCallback(String userId, String userName, String imageUrl){
        // The flag is set before Unity is notified. accountType is sent as a string, e.g. sdkType
        // 3 becomes "3".
        isLogined = true;
        Log.d(TAG, "loginSuccessCallback----userId: " + userId + " userName: " + userName + " type: " + sdkType);
        Map<String, Object> map = new HashMap<String, Object> ();
        map.put("userId",userId);
        map.put("userName",userName);
        map.put("imageUrl",imageUrl);
        map.put("accountType", "" + sdkType);

        U3dLoginCallabck(map);
    }

    /**
     * 登录失败回调
     */
    public void U3dLoginFailCallback(){
        isLogined = false;
        // A null map is serialized as "", so Unity receives an empty payload on failure.
        U3dLoginCallabck(null);
    }

    public void U3dLoginCallabck(Map<String, Object> paramMap){
        UnityPlatformDelegate.sendMessage("kLoginNotification", paramMap);
    }

    /**
     * 显示\隐藏 loading
     * @param  open loading 状态
     */
    public void U3dSwitchWaitLayerCallback(int open) {
        Map<String, Object> map = new HashMap<String, Object> ();
        map.put("open",open);

        UnityPlatformDelegate.sendMessage("kSwitchWaitLayerNotification", map);
    }

    public void U3dGarvafenPaySuccessCallabck(Map<String, Object> paramMap){
        UnityPlatformDelegate.sendMessage("kGarvafenPaySuccessNotification", paramMap);
    }

    public void U3DGarvafenPayFailCallback(Map<String, Object> paramMap){
        UnityPlatformDelegate.sendMessage("kGarvafenPayFailNotification", paramMap);
    }

    public void U3dThirdPaySuccessCallabck(Map<String, Object> paramMap){
        UnityPlatformDelegate.sendMessage("kThirdPaySuccessNotification", paramMap);
    }

    //登出成功的回调
    public void U3dLoginOutCallback() {
        isLogined = false;
        // Logging out also resets bindSdkUserid to VAL_OPEN, its default.
        bindSdkUserid = VAL_OPEN;

        UnityPlatformDelegate.sendMessage("kLeavePlatformNotification", "");
    }

    //自动重启游戏
    public void BJRestartGame() {
        // Posted to the main thread. It schedules a relaunch of the launch intent 100 ms ahead and
        // then asks Unity to exit. For example, currentTimeMillis 1,000,000 fires at 1,000,100.
        // AlarmManager.RTC does not wake a sleeping device. contextActivity must be set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent i = contextActivity.getPackageManager().getLaunchIntentForPackage(contextActivity.getApplicationContext().getPackageName());
                PendingIntent restartIntent = PendingIntent.getActivity(contextActivity.getApplicationContext(), 223344, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager)contextActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
                exit();
            }
        });
    }

    /**
     * 用户session(ticket)验证失败回调
     */
    public void U3dSessionInvalidCallabck(Map<String, Object> paramMap) {
        UnityPlatformDelegate.sendMessage("kSessionInvalidNotification", paramMap);
    }

    /**
     * 加载游戏内应用商店
     */
    public void U3dLoadAppShopCallabck(Map<String, Object> paramMap) {
        UnityPlatformDelegate.sendMessage("kLoadAppShopNotification", paramMap);
    }

    /**
     * 统计
     */
    public void U3dSendStatNotification(String paramMap) {
        UnityPlatformDelegate.sendMessage("kSendStatNotification", paramMap);
    }
}
