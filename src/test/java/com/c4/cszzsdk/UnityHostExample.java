/*
 * Plays one short game session against MainActivity and prints, in order, each message the game
 * would receive. Two products are offered before launch, and billing is set up and idled before
 * the price query. The purchase flow and the Facebook share are started but left open, with no
 * store or share result fed back.
 */
package com.c4.cszzsdk;

import static com.c4.cszzsdk.MainActivityTest.gameMessages;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Android (Robolectric) launches MainActivity from the app's launch intent, then this
 * plays the game's C# side and prints each message that reaches GameManager. Not part of the test
 * run: `mvn test -Dtest=UnityHostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playTheGameSide() {
        BillingClient.offerProduct("com.c4.ms.gem60", BillingClient.SkuType.INAPP, "$0.99", "USD", 990000);
        BillingClient.offerProduct("com.c4.ms.gem300", BillingClient.SkuType.INAPP, "$4.99", "USD", 4990000);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Launching with the app's own launch intent is what the device does at start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        activity.getSDKInt();
        activity.initBilling();
        shadowOf(Looper.getMainLooper()).idle(); // the game goes on once billing is set up
        activity.queryPayCurrency("com.c4.ms.gem60;com.c4.ms.gem300", 0);
        activity.pay("com.c4.ms.gem60", 0);
        activity.facebookShareWithLink("https://play.google.com/store/apps/details?id=com.c4.cszzsdk", "#c4");
        // gameMessages idles the Looper first, so posted answers such as the price list are
        // printed too.
        for (String message : gameMessages()) {
            System.out.println("GameManager.ReceiveNotifyFromSDK <- " + message);
        }
    }
}
