/*
 * Holds shared static values for a bridge between Android code and a Unity game: a log tag and
 * logger, the name of the callback object and method, numeric message codes, callback type names,
 * key names, tip resource names, a billing flag and three localized arrays of tip texts.
 */
package com.c4.cszzsdk;

public class BaseActivity {
    public static String Tag = "Unity";
    public static LoggerUtil mLogger = new LoggerUtil();

    public static final String UnityCallbackObject = "GameManager";
    public static final String UnityCallbackMethd = "ReceiveNotifyFromSDK";

    /**
     * Codes 0 to 4 match the order of the entries in each tips array below, so a code can select
     * its text; for example, RestartGame (3) picks the fourth entry.
     */
    public static final int GetOverLayPermission = 0;
    public static final int RefusePermission = 1;
    public static final int GrantedPermission = 2;
    public static final int RestartGame = 3;
    public static final int NeedPhoneAndReadWritePerssion = 4;

    public static final String CALLBACKTYPE_InitSDK = "InitSDK";
    public static final String CALLBACKTYPE_ShowAD = "ShowAD";
    public static final String CALLBACKTYPE_EnterUI = "EnterUI";
    public static final String CALLBACKTYPE_UserCenter = "UserCenter";
    public static final String CALLBACKTYPE_Login = "Login";
    public static final String CALLBACKTYPE_Pay = "Pay";
    public static final String CALLBACKTYPE_Logout = "Logout";
    public static final String CALLBACKTYPE_FacebookShare = "FacebookShare";
    public static final String CALLBACKTYPE_ChangeAccount = "ChangeAccount";
    public static final String CALLBACKTYPE_ExitSDK = "ExitSDK";
    public static final String CALLBACKTYPE_Currency = "Currency";
    public static final String CALLBACKTYPE_AndroidSDKInt = "AndroidSDKInt";

    public static final String KEY_SID = "sid";
    public static final String KEY_UID = "uid";

    public static final String NoPreRegister = "tip_nopreregister";
    public static final String NoEqualPreRegisterGood = "tips_preregistergood_noequal";
    public static final String QueryFail = "tips_query_fail";
    public static final String GooglePlayFail = "tips_googleplay_fail";

    /**
     * Mutable static field that starts as false and can be set by any class.
     */
    public static boolean isinitBilling = false;
    /**
     * All three arrays hold five entries in the same order, so adding a code means adding a text
     * to each one.
     */
    public static final String[] ChinessTips = {"请允许显示在其他应用的上层", "请求权限被拒绝", "已授权", "重启游戏中", "需要电话权限和存储权限，是否去设置？"};
    public static final String[] EnglishTips = {"Please enable permit drawing over other apps !", "Request permission denied !", "Authorized !", "Restart the game", "Phone permission and Storage permission are required. Do you want to set them?"};
    public static final String[] TaiwanTips = {"請允許在其他應用程式上層繪製內容", "請求許可權被拒絕", "已授權", "重啟遊戲中", "需要電話許可權和存儲許可權，是否去設置？"};
}
