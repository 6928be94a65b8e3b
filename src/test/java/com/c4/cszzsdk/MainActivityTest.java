/*
 * Checks MainActivity's start-up and its calls from the game under Robolectric: the tips language
 * chosen from the locale, the permission and overlay requests, restarts through an alarm, the
 * device id and country, store rating, push forwarding and logging hooks. gameMessages is shared
 * with the other tests: it idles the main Looper and returns what the game received, read from the
 * log lines under UnityPlayer.TAG. Static state such as BaseActivity.isinitBilling and
 * MainActivity.androidId, and the JVM-wide default locale, are reset around each test.
 */
package com.c4.cszzsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Listed in the order start-up requests them, since assertArrayEquals compares order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Saved before any test changes the default, which is JVM-wide, and restored in tearDown.
     */
    private final Locale locale = Locale.getDefault();

    /** What reached the game's GameManager.ReceiveNotifyFromSDK, in order. */
    static List<String> gameMessages() {
        // Runs what is posted to the main Looper first, so messages sent later on it are included.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // A game message is logged as object, method and payload separated by single spaces;
            // only the payload is kept.
            String prefix = BaseActivity.UnityCallbackObject + " " + BaseActivity.UnityCallbackMethd + " ";
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    static MainActivity launch() {
        // setup runs create, start and resume, so start-up work such as the permission request has
        // already happened.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Before
    public void setUp() {
        BaseActivity.isinitBilling = false;
        // The device id is cached in this static, so it is cleared for each test to read the id
        // anew.
        MainActivity.androidId = "";
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void startPicksTheTipsLanguageFromTheLocale() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // Simplified Chinese gives the Chinese tips, zh_HK the Taiwan tips, and any other locale,
        // French here, the English ones; each launch reads the locale again.
        assertSame(BaseActivity.ChinessTips, launch().CurLangTips);
        Locale.setDefault(new Locale("zh", "HK"));
        assertSame(BaseActivity.TaiwanTips, launch().CurLangTips);
        Locale.setDefault(Locale.FRANCE);
        assertSame(BaseActivity.EnglishTips, launch().CurLangTips);
    }

    @Test
    public void startAsksForThePermissionsAndADenialShowsTheDialog() {
        Locale.setDefault(Locale.US);
        MainActivity activity = launch();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();

        // One denied permission out of three is enough for the dialog with tips 4 and the toast
        // with tips 1.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(BaseActivity.EnglishTips[4], shadowOf(dialog).getMessage().toString());
        assertEquals(BaseActivity.EnglishTips[1], ShadowToast.getTextOfLatestToast());

        // The positive button opens this app's details page in Settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.c4.cszzsdk"), settings.getData());

        // Empty results, as when the request is interrupted, give the toast with tips 2.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(BaseActivity.EnglishTips[2], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allGrantedWithoutOverlayRightOpensTheOverlaySettingsLater() {
        Locale.setDefault(Locale.US);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With all permissions held no request is made; the overlay right is missing, so its
        // settings page follows.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(BaseActivity.EnglishTips[0], ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The overlay settings are started for result only after a delay; none is started before
        // it, and 500 ms is enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent overlay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
    }

    @Test
    public void getSDKIntSendsTheVersion() {
        launch().getSDKInt();
        // 35 is the SDK level this Robolectric run emulates.
        assertEquals("{'callbackType':'AndroidSDKInt','code':'1','data':'35'}", gameMessages().get(0));
    }

    /**
     * The trigger time is bounded because the clock moves: with since 10000 and delay 500 it must
     * fall between 10500 and now plus 500. The saved intent must start MainActivity, the launch
     * activity.
     */
    private static void assertRelaunchAlarm(long delay, long since) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= since + delay && alarm.getTriggerAtMs() <= System.currentTimeMillis() + delay);
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(new ComponentName(app, MainActivity.class), relaunch.getComponent());
    }

    @Test
    public void restartGameRelaunchesThroughAnAlarm() {
        Locale.setDefault(Locale.US);
        MainActivity activity = launch();
        // restartGame shows the toast at once but sets the 500 ms alarm only when its posted work
        // runs, during the idle below; since is taken after the call, which still bounds that
        // later alarm.
        activity.restartGame();
        long since = System.currentTimeMillis();
        assertEquals(BaseActivity.EnglishTips[3], ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertRelaunchAlarm(500, since);
    }

    @Test
    public void restartApplicationRelaunchesThroughAnAlarm() {
        Locale.setDefault(Locale.US);
        MainActivity activity = launch();
        long since = System.currentTimeMillis();
        // restartApplication sets its 1000 ms alarm during the call, so since is taken before it
        // and no idle is needed.
        activity.restartApplication();
        assertEquals(BaseActivity.EnglishTips[3], ShadowToast.getTextOfLatestToast());
        assertRelaunchAlarm(1000, since);
    }

    @Test
    public void deviceIdIsTheAndroidIdElseTheWifiMacAndIsCached() {
        // A device serves ANDROID_ID, moved to Secure, through Settings.System as the code reads it;
        // Robolectric keeps the two apart, so the test puts it where the code reads.
        MainActivity activity = launch();
        // An empty ANDROID_ID makes the id fall back to the Wi-Fi MAC address.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:12:34:56");
        assertEquals("02:00:00:12:34:56", MainActivity.GetDeviceUniqueIdentifierID(activity));

        // Clears the cached value, the MAC from the call above, so the next call reads ANDROID_ID
        // again.
        MainActivity.androidId = "";
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", MainActivity.GetDeviceUniqueIdentifierID(activity));
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        // The first id found is cached: changing ANDROID_ID afterwards still returns a1b2c3.
        assertEquals("a1b2c3", MainActivity.GetDeviceUniqueIdentifierID(activity));
    }

    @Test
    public void countryComesFromTheNetworkTheSimOrTheLocale() {
        Locale.setDefault(Locale.FRANCE);
        MainActivity activity = launch();
        TelephonyManager telmgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telmgr).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telmgr).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(telmgr).setNetworkCountryIso("US");
        shadowOf(telmgr).setSimCountryIso("TW");
        // With a ready SIM on a GSM phone the network country is used, in lower case; the same
        // activity then keeps it, so changing it to JP still gives us.
        assertEquals("us", activity.getCountry());
        shadowOf(telmgr).setNetworkCountryIso("JP");
        assertEquals("us", activity.getCountry());

        activity = launch();
        telmgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telmgr).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // On a CDMA phone the SIM country is used instead, tw here.
        assertEquals("tw", activity.getCountry());

        activity = launch();
        shadowOf(telmgr).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // With the SIM absent the country comes from the default locale, France, as fr.
        assertEquals("fr", activity.getCountry());
    }

    @Test
    public void storeRatingOpensTheMarketPageInThatStore() {
        // The first argument is the app's package for the market link, the second the store app
        // that must open it.
        launch().storeRating("com.c4.game", "com.android.vending");
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.c4.game"), market.getData());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void newIntentIsForwardedToFirebase() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The new intent is passed on as a start of MessageForwardingService with the C2DM receive
        // action, keeping its extras and data.
        controller.newIntent(new Intent().putExtra("gcm.notification.body", "hello").setData(Uri.parse("c4://push")));
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(new ComponentName(controller.get(), MessageForwardingService.class), forwarded.getComponent());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("hello", forwarded.getStringExtra("gcm.notification.body"));
        assertEquals(Uri.parse("c4://push"), forwarded.getData());
    }

    @Test
    public void roleInfoAndHooksAreLogged() {
        MainActivity activity = launch();
        // Each hook logs its name, four dashes and its argument under the Unity tag; logout and
        // exit log an empty argument.
        activity.subGameData("{'roleId':'7'}");
        activity.logout();
        activity.exit();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            logs.add(item.msg);
        }
        assertTrue(logs.contains("setUserInfo----{'roleId':'7'}"));
        assertTrue(logs.contains("logout----"));
        assertTrue(logs.contains("exit----"));
    }
}
