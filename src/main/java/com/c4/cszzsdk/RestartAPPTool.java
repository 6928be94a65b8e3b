/*
 * Restarts the app: an alarm will start its launch activity after a delay, and the current process
 * is killed at once.
 */
package com.c4.cszzsdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class RestartAPPTool {
    /**
     * Sets an RTC alarm that relaunches the app's launch intent delayMillis from now, then ends
     * this process; the alarm must be set before the process is killed.
     */
    public static void restartAPP(Context context, long delayMillis) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC takes wall-clock time and does not wake a sleeping device; a delay of 1000 fires one
        // second after this call.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
