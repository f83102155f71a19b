/*
 * Collects integer codes and one string prefix under shared names, so callers can refer to a code
 * by name instead of by raw number. Every field of an interface is implicitly public, static and
 * final, so the extra modifiers on some lines change nothing. Codes fall into numeric blocks such
 * as 100xx, 200xx, 400xx and 500xx, and no two codes in the 400xx block share a value.
 */
package com.solberen.android;

public interface SystemConstant {

    /**
     * Update modes are 0 and 1; 0 is also the value of SDK_TYPE_DEFAULT, so the two groups can't
     * be told apart by value alone.
     */
    public static final int VERSION_UPDATE_MANUAL = 0; //手动升级
    public static final int VERSION_UPDATE_FORCE = 1; //强制升级

    /**
     * Prefix of an Android market search URI ending at pname:, so a package name must be appended
     * to complete it, e.g. MARKET_URI + packageName.
     */
    public final static String MARKET_URI = "market://search?q=pname:";

    /**
     * Ad states step by 10 from 20300 to 20350; the spelling SUCCES is part of the field name, and
     * callers must use it as written.
     */
    public static final int AD_STATE_OPEN_SUCCES = 20300;//广告打开成功
    public static final int AD_STATE_OPEN_FAIL = 20310;//广告打开失败
    public static final int AD_STATE_BREAK_AD = 20320;//打断广告
    public static final int AD_STATE_GET_REWARD = 20330;//得到奖励
    public final static int AD_STATE_LOADING = 20340;//广告正在加载中
    public final static int AD_STATE_LOAD_FAIL = 20350;//广告加载失败

    /**
     * InitializePlatform is 40028, inside the 400xx block shared with the Initialize codes below,
     * so a new 400xx code must avoid this value too.
     */
    int InitializePlatform = 40028;
    int SDK_TYPE_STAT_LOGIN_SERVER = 20001;
    int SDK_TYPE_STAT_CREATE_ROLE = 20002;
    int SDK_TYPE_STAT_ROLE_LEVELUP = 20003;
    int SDK_TYPE_STAT_EXIT_GAME = 20007;//统计用户退出游戏
    int SDK_TYPE_INIT_SDK_CALLBACK = 40025;
    int SDK_TYPE_INIT_CLICK_LOGIN = 40026;
    int SDK_TYPE_BENZEVENT_CUSTOM = 40027;

    //Unity统计代码
    int SDK_TYPE_UNITY_START_UP = 40001;
    /**
     * Unity step codes run from 40001 to 40024 with 40010 skipped; the failure and connect codes
     * continue at 40047 to 40055, after the Initialize block.
     */
    int SDK_TYPE_UNITY_BEFORE_LOGIN = 40002;
    int SDK_TYPE_UNITY_AFTER_LOGIN = 40003;
    int SDK_TYPE_UNITY_LOGIN_AREA = 40004;
    int SDK_TYPE_UNITY_HOTFIX_BEFORE = 40005;
    int SDK_TYPE_UNITY_HOTFIX_AFTER = 40006;
    int SDK_TYPE_UNITY_DECOMPRESSION = 40007;
    int SDK_TYPE_UNITY_INIT_LUA_SUC = 40008;
    int SDK_TYPE_UNITY_LOAD_MAIN_SCENE = 40009;
    int SDK_TYPE_UNITY_DOWLOAD_JSON_BEFORE = 40011;
    int SDK_TYPE_UNITY_DOWLOAD_JSON_SUCCESS = 40012;
    int SDK_TYPE_UNITY_DOWLOAD_JSON_FAIL = 40013;
    int SDK_TYPE_UNITY_HOTFIX_FAIL = 40014;
    int SDK_TYPE_UNITY_DECOMPRESSION_FAIL = 40015;
    int SDK_TYPE_UNITY_DECOMPRESSION_SUCCESS = 40016;
    int SDK_TYPE_UNITY_INIT_LANGUAGE = 40017;
    int SDK_TYPE_UNITY_RESPONSE_299 = 40018;
    int SDK_TYPE_UNITY_INIT_CONFIG_SUC = 40019;
    int SDK_TYPE_UNITY_INIT_PRELOAD = 40020;
    int SDK_TYPE_UNITY_VIRTUAL_DATA = 40021;
    int SDK_TYPE_UNITY_OPEN_VIDEO = 40022;
    int SDK_TYPE_UNITY_CLOSE_VIDEO = 40023;
    int SDK_TYPE_UNITY_CLOSE_FIRST_GUIDE = 40024;
    int SDK_TYPE_UNITY_INIT_LANGUAGE_FAIL = 40047;
    int SDK_TYPE_UNITY_RESPONSE_299_FAIL= 40048;
    int SDK_TYPE_UNITY_RESPONSE_CONNECT_FAIL= 40049;
    int SDK_TYPE_UNITY_RESPONSE_CONNECT_SUCC= 40050;
    int SDK_TYPE_UNITY_INIT_CONFIG_FAIL= 40053;
    int SDK_TYPE_UNITY_VIRTUAL_DATA_FAIL= 40055;
    /**
     * 40054 is declared after 40055; declaration order has no effect, because each field carries
     * its own value.
     */
    int SDK_TYPE_UNITY_INIT_LUA_FAIL= 40054;

    /**
     * Initialize stage codes cover 40029 to 40046 plus 40051 and 40052, listed by stage rather
     * than by value, so check the whole block before picking a new number.
     */
    int InitializeDowloadAssetsToLocal = 40036; //下载AB资源和Text配置文件完成
    int InitializeDecompressionAsset7z = 40037; //解压7z资源
    int InitializeLoadConfigTpRAM = 40038;      //配置加载到RAM
    int InitializeCopyLuaToLocal = 40039;       //拷贝Lua代码到手机
    int InitializeLuaFramework = 40040;         //初始化Lua框架
    int InitializePreLoadToMemory = 40041;      //APP启动资源预加载
    int InitializeVirtualDataInsertGame = 40042;//虚拟资源加载
    int InitializeAccountLogin = 40043;         //游戏内account 登录
    int InitializeNextSceneCache = 40031;       //预缓存下一个场景
    int InitializeLanguageConfigTpRAM = 40030;  //语言配置加载到RAM
    int InitializeRequestHotfixVersionInfoUrl = 40032;  //请求热更新版本信息
    int InitializeDownloadVerifyVersionInfo = 40033;    //下载验证版本信息
    int InitializeApplicationForceUpdate = 40034; //游戏版本过低，提示强制更新
    int InitializeVerifyAssetsVersion = 40035;    //游戏开始验证资源版本
    int InitializeVerifyAssetsVersion_SUC = 40051;    //资源版本验证成功
    int InitializeVerifyAssetsVersion_FAIL = 40052;    //资源版本验证失败


    int InitializeLoginGame = 40044;            //登录游戏
    public static final int InitializeHotfixWindowOpen = 40029;//热更窗口打开
    int InitializeHotfixWindowClose = 40046;    //热更窗口关闭
    int InitializeNextSceneGame = 40045;        //进入下一个游戏场景


    /**
     * Command codes occupy 10001 to 10007, and restart and user id use 30001 and 30002; the 50002
     * here falls between SDK_LOGIN and SDK_LEVEL_05.
     */
    int SDK_GUIDE_END = 50002;
    int CMD_CONFIRM_EXIT = 10001;
    int CMD_SHARE_SUCCESS = 10002;
    int CMD_SHARE_FAIL = 10003;
    int CMD_NAME_VERIFY = 10004;
    int CMD_BIND_PHONE = 10005;
    int CMD_AD = 10006;
    int CMD_SHARE = 10007;
    int SDK_RESTART_GAME = 30001;
    int SET_USER_ID = 30002;
    int SDK_REGISTER = 50000;    //注册
    int SDK_LOGIN = 50001;    //登录
    int SDK_LEVEL_05 = 50003;    //等级5
    int SDK_UNLOCK_LAND = 50004;    //解锁领土
    int SDK_LEVEL_10 = 50005;    //等级10
    int SDK_LEVEL_15 = 50006;    //等级15
    int SDK_LEVEL_40 = 50007;    //等级40
    int SDK_INVOKE_LOGIN_FAIL = 9999; //调用登录失败

    /**
     * Platform type ids are not contiguous: 0, 9, 101, 102, 105, 106, 108 and 1000.
     */
    int SDK_TYPE_WEIXIN = 108;
    int SDK_TYPE_QUICKGAME = 105;
    int SDK_TYPE_GAME_CENTER = 106;
    int SDK_TYPE_FACEBOOK = 102;
    int SDK_TYPE_R2GAME = 101;
    int SDK_TYPE_GARVAFEN = 1000;
    int SDK_TYPE_PC = 9;
    int SDK_TYPE_DEFAULT = 0;
    int GAME_CENTER_ACHIEVEMENT_UNLOCK = 22001;
    int GAME_CENTER_LEADERBOARD_SUBMIT_SCORE = 22002;
    int GAME_CENTER_ACHIEVEMENTS = 23001;
    int GAME_CENTER_LEADERBOARDS = 23002;

    // Facebook分享
    int FACEBOOK_SHARE = 240001;
    // Facebook获取好友
    int FACEBOOK_GET_FRIENDS = 240002;
    // Facebook邀请好友
    int FACEBOOK_INVITE_FRIENDS = 240003;

    /**
     * The Facebook codes above use six digits, 240001 to 240003, while these two share codes sit
     * at 10201 and 45001.
     */
    int SDK_TYPE_MOFANG_SHARE = 10201;
    int WX_SHARE = 45001;

}
