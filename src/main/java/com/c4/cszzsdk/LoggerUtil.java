/*
 * Formats a message with optional arguments and writes it to Android's log under BaseActivity.Tag
 * at debug, info, warning or error level. Every public overload funnels into the private level
 * switch, and debugLog reaches it through the one-argument Log overload fixed to debug.
 */
package com.c4.cszzsdk;

import android.util.Log;

public class LoggerUtil {
    private static final int LOG_D = 0;
    private static final int LOG_E = 1;
    private static final int LOG_W = 2;
    private static final int LOG_I = 3;


    private void Log(String msg,Object... Args){
        Log(LOG_D,msg,Args);
    }

    private void Log(int type,String msg,Object... Args){
        String message = getFormatData(msg, Args);
        // LOG_D, and any type value not listed, falls to the default branch and logs at debug
        // level.
        switch (type){
            case LOG_E:
                Log.e(BaseActivity.Tag,message);
                break;
            case LOG_W:
                Log.w(BaseActivity.Tag,message);
                break;
            case LOG_I:
                Log.i(BaseActivity.Tag,message);
                break;
            default:
                Log.d(BaseActivity.Tag,message);
                break;
        }
    }

    // Log.i(msg);
    public void infoLog(String msg) {
        // The single-string overloads pass no arguments, so the text is logged as is, % included.
        infoLog(msg, new Object[0]);
    }

    // Log.i(msg,args);
    public void infoLog(String msg, Object... args) {
        Log(LOG_I, msg, args);
    }

    // Log.w(msg);
    public void warnLog(String msg) {
        warnLog(msg, new Object[0]);
    }

    // Log.w(msg,args);
    public void warnLog(String msg, Object... args) {
        Log(LOG_W, msg, args);
    }

    // Log.d(msg);
    public void debugLog(String msg) {
        debugLog(msg, new Object[0]);
    }

    // Log.d(msg,args);
    public void debugLog(String msg, Object... args) {
        Log(msg, args);
    }

    // Log.e(msg);
    public void errorLog(String msg) {
        errorLog(msg, new Object[0]);
    }

    // Log.e(msg,args);
    public void errorLog(String msg, Object... args) {
        Log(LOG_E, msg, args);
    }

    /**
     * 获取格式化数据对象
     */
    private String getFormatData(String msg, Object... args) {
        // With no arguments the text is returned unformatted; otherwise String.format applies
        // them, so debugLog("took %s ms", 12) logs "took 12 ms". Format specifiers must match the
        // arguments, or String.format throws.
        if (args == null || args.length == 0) {
            return msg;
        }

        return String.format(msg, args);
    }

}
