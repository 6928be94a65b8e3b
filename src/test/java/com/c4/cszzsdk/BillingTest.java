/*
 * Drives MainActivity's Google Play billing calls against the in-process BillingClient store and
 * checks the messages that reach the game. The store, its open flow and BaseActivity.isinitBilling
 * are static, so setUp clears them before each test. Store answers are posted to the main Looper,
 * so each test idles it before reading results, and gameMessages idles it again while collecting.
 * A paid item reaches the game as a Pay code 1 message carrying the purchase JSON and its
 * signature.
 */
package com.c4.cszzsdk;

import static com.c4.cszzsdk.MainActivityTest.gameMessages;
import static com.c4.cszzsdk.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Before
    public void setUp() {
        // Static, so an earlier test's initBilling would otherwise leave it true.
        BaseActivity.isinitBilling = false;
        BillingClient.reset();
    }

    private static MainActivity launchWithBilling() {
        MainActivity activity = launch();
        // The store posts its setup answer, so billing setup has only finished after this idle,
        // not when initBilling returns.
        activity.initBilling();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The purchase JSON of a Pay code 1 message, after checking that its signature is sent beside it. */
    private static JSONObject paid(String message) throws JSONException {
        // For data 'J;S' the result is J parsed; the data must split on ';' into exactly two parts
        // with a non-empty signature, so a ';' inside the JSON would fail the check.
        String prefix = "{'callbackType':'Pay','code':'1','data':'";
        assertTrue(message, message.startsWith(prefix) && message.endsWith("'}"));
        String[] data = message.substring(prefix.length(), message.length() - 2).split(";");
        assertEquals(2, data.length);
        assertFalse(data[1].isEmpty());
        return new JSONObject(data[0]);
    }

    private static List<Purchase> owned(String skuType) {
        // A fresh client works here because the store is shared by all clients and queryPurchases
        // answers at once, without a connection.
        return BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build().queryPurchases(skuType).getPurchasesList();
    }

    @Test
    public void initBillingConsumesOwnedItemsAndAcknowledgesSubscriptions() throws JSONException {
        BillingClient.grantPurchase("gem", BillingClient.SkuType.INAPP);
        BillingClient.grantPurchase("vip", BillingClient.SkuType.SUBS);
        launchWithBilling();
        assertTrue(BaseActivity.isinitBilling);
        List<String> messages = gameMessages();
        // Owned items found at init are reported in-app first, then subscriptions; the in-app one
        // is consumed and gone, while the subscription stays owned but acknowledged.
        assertEquals(2, messages.size());
        assertEquals("gem", paid(messages.get(0)).getString("productId"));
        assertEquals("vip", paid(messages.get(1)).getString("productId"));
        assertTrue(owned(BillingClient.SkuType.INAPP).isEmpty());
        assertTrue(owned(BillingClient.SkuType.SUBS).get(0).isAcknowledged());
    }

    @Test
    public void queryPayCurrencyListsPricesOrFails() {
        // Before initBilling the price query fails with code 0 and tips_googleplay_fail.
        launch().queryPayCurrency("gem;coin", 0);
        assertEquals("{'callbackType':'Currency','code':'0','data':'tips_googleplay_fail'}", gameMessages().get(0));

        BillingClient.offerProduct("gem", BillingClient.SkuType.INAPP, "$0.99", "USD", 990000);
        BillingClient.offerProduct("coin", BillingClient.SkuType.INAPP, "$1.99", "USD", 1990000);
        MainActivity activity = launchWithBilling();
        activity.queryPayCurrency("gem;coin", 0);
        // Each found SKU becomes sku:price:currency:micros, and the entries are joined by ';'.
        assertEquals("{'callbackType':'Currency','code':'1','data':'gem:$0.99:USD:990000;coin:$1.99:USD:1990000'}", gameMessages().get(1));
        activity.queryPayCurrency("gem", 1);
        // The type-1 query of an in-app SKU sends no message; the empty SKU, a developer error in
        // the store, gives tips_query_fail, so there are three messages in all.
        activity.queryPayCurrency("", 0);
        assertEquals("{'callbackType':'Currency','code':'0','data':'tips_query_fail'}", gameMessages().get(2));
        assertEquals(3, gameMessages().size());
    }

    @Test
    public void payBuysConsumesAndReportsTheItem() throws JSONException {
        // Without billing set up, pay fails as code 2 with tips_googleplay_fail.
        launch().pay("gem", 0);
        assertEquals("{'callbackType':'Pay','code':'2','data':'tips_googleplay_fail'}", gameMessages().get(0));

        BillingClient.offerProduct("gem", BillingClient.SkuType.INAPP, "$0.99", "USD", 990000);
        MainActivity activity = launchWithBilling();
        activity.pay("gem", 0);
        // Lets the steps pay posted run until the flow is open; cancelFlow and completeFlow need
        // an open flow and would fail on null without one.
        shadowOf(Looper.getMainLooper()).idle();
        BillingClient.cancelFlow();
        // A canceled flow sends the game nothing.
        assertEquals(1, gameMessages().size());

        activity.pay("gem", 0);
        shadowOf(Looper.getMainLooper()).idle();
        BillingClient.completeFlow();
        assertEquals("gem", paid(gameMessages().get(1)).getString("productId"));
        assertTrue(owned(BillingClient.SkuType.INAPP).isEmpty());

        activity.pay(";gem", 0);
        // A list whose first SKU is empty ends in tips_query_fail.
        assertEquals("{'callbackType':'Pay','code':'2','data':'tips_query_fail'}", gameMessages().get(2));
    }

    @Test
    public void paySubscriptionReplacesTheOldOneAndAcknowledges() throws JSONException {
        BillingClient.offerProduct("month", BillingClient.SkuType.SUBS, "$4.99", "USD", 4990000);
        BillingClient.grantPurchase("week", BillingClient.SkuType.SUBS);
        MainActivity activity = launchWithBilling();
        // The second SKU names the owned subscription to replace; the store drops week once the
        // flow completes.
        activity.pay("month;week", 1);
        shadowOf(Looper.getMainLooper()).idle();
        BillingClient.completeFlow();
        // Index 1, since init already reported the owned week subscription as message 0.
        assertEquals("month", paid(gameMessages().get(1)).getString("productId"));
        List<Purchase> subscriptions = owned(BillingClient.SkuType.SUBS);
        assertEquals(1, subscriptions.size());
        assertEquals("month", subscriptions.get(0).getSku());
        assertTrue(subscriptions.get(0).isAcknowledged());
    }

    @Test
    public void preRegistrationRewardIsConsumedOnce() throws JSONException {
        // Owning this SKU at init makes isPreRegister true and sends no message, unlike the
        // ordinary owned items in the first test.
        BillingClient.grantPurchase("com.c4.ms.pre.usd1", BillingClient.SkuType.INAPP);
        MainActivity activity = launchWithBilling();
        assertTrue(activity.isPreRegister());
        assertTrue(gameMessages().isEmpty());

        // Type 2 claims the reward: another SKU is refused, the matching one is consumed and
        // reported, and a second claim finds nothing left.
        activity.pay("gem", 2);
        assertEquals("{'callbackType':'Pay','code':'2','data':'tips_preregistergood_noequal'}", gameMessages().get(0));
        activity.pay("com.c4.ms.pre.usd1", 2);
        assertEquals("com.c4.ms.pre.usd1", paid(gameMessages().get(1)).getString("productId"));
        assertFalse(activity.isPreRegister());
        assertTrue(owned(BillingClient.SkuType.INAPP).isEmpty());
        activity.pay("com.c4.ms.pre.usd1", 2);
        assertEquals("{'callbackType':'Pay','code':'2','data':'tip_nopreregister'}", gameMessages().get(2));
    }

    @Test
    public void preRegistrationRewardCanBeAcknowledgedInstead() throws JSONException {
        BillingClient.grantPurchase("pre.reward", BillingClient.SkuType.INAPP);
        MainActivity activity = launch();
        // Set before initBilling so that init recognises this SKU as the reward.
        activity.setPreGoodsGoogleID("pre.reward");
        activity.initBilling();
        shadowOf(Looper.getMainLooper()).idle();
        // Acknowledging rather than consuming leaves the item owned, marked acknowledged.
        activity.doPreRegisterByAcknow();
        assertEquals("pre.reward", paid(gameMessages().get(0)).getString("productId"));
        assertFalse(activity.isPreRegister());
        assertTrue(owned(BillingClient.SkuType.INAPP).get(0).isAcknowledged());
    }

    @Test
    public void cancelPayAndPayFailReachTheGame() {
        MainActivity activity = launch();
        activity.cancelPay();
        activity.payFail("tips_query_fail");
        // cancelPay sends code 0 with a fixed text; payFail passes its argument on as code 2 data.
        assertEquals("{'callbackType':'Pay','code':'0','data':'取消支付'}", gameMessages().get(0));
        assertEquals("{'callbackType':'Pay','code':'2','data':'tips_query_fail'}", gameMessages().get(1));
    }

    @Test
    public void restartQueriesPurchasesAgainLater() throws JSONException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().initBilling();
        shadowOf(Looper.getMainLooper()).idle();
        BillingClient.grantPurchase("gem", BillingClient.SkuType.INAPP);
        // The gem granted after init is only found by a new query after the restart.
        controller.pause().stop().restart();
        // Nothing by 1400 ms, the message by 1500 ms: the new query runs after a delay that falls
        // between those two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(gameMessages().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("gem", paid(gameMessages().get(0)).getString("productId"));
    }

    /** Instrumented, the manager reads Robolectric's clock, which idleFor moves on. */
    @Test
    @Config(instrumentedPackages = "com.c4.cszzsdk")
    public void billingManagerQueriesAgainAfterSixtySeconds() {
        // Setup is posted, so right after construction the code is still
        // BILLING_MANAGER_NOT_INITIALIZED.
        BillingManager manager = new BillingManager(launch(), new NoUpdates());
        assertEquals(BillingManager.BILLING_MANAGER_NOT_INITIALIZED, manager.getBillingClientResponseCode());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingClient.BillingResponseCode.OK, manager.getBillingClientResponseCode());
        assertFalse(manager.isNeedQuery());
        // 59999 ms after setup no query is due; one more millisecond, 60000 in all, turns
        // isNeedQuery true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59999));
        assertFalse(manager.isNeedQuery());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(manager.isNeedQuery());
    }

    /**
     * Ignores every callback, so only the manager's own state is checked.
     */
    private static class NoUpdates implements BillingManager.BillingUpdatesListener {
        public void onPurchasesUpdated(List<Purchase> purchases) {}
        public void onSUBSPurchasesUpdated(List<Purchase> purchases) {}
        public void onINAPPPurchasesUpdated(List<Purchase> purchases) {}
        public void onPreRegisterUpdated(List<Purchase> purchases) {}
        public void onBillingClientSetupFinished() {}
        public void onConsumeFinished(BillingResult result, String purchaseToken) {}
    }
}
