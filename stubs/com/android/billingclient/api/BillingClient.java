// Stand-in for Google Play Billing's BillingClient (library 2.x): the Play Store is not here.
// One in-process store serves every client. It starts empty: it offers only what offerProduct adds
// and owns only what a completed flow or grantPurchase gives, so it answers unpaid. What the
// library answers asynchronously comes later on the main Looper, never inside the call.
// offerProduct, completeFlow, cancelFlow, grantPurchase and reset are the store's own calls, for
// the example and the tests; no main code calls them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    /** What the store owns for the player: one entry a purchase token. */
    private static class Owned {
        final String sku;
        final String type;
        final String token = UUID.randomUUID().toString();
        final String orderId = "GPA." + UUID.randomUUID();
        final long purchaseTime = System.currentTimeMillis();
        boolean acknowledged;

        Owned(String sku, String type) {
            this.sku = sku;
            this.type = type;
        }
    }

    private static final Map<String, SkuDetails> offered = new LinkedHashMap<>();
    private static final List<Owned> owned = new ArrayList<>();
    private static BillingClient flowClient;
    private static BillingFlowParams flowParams;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, and build checks nothing; in library 2.x, build throws unless pending
         * purchases were enabled and a listener was set.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always OK here; the library asks the Play Store, which can report a feature such as
     * subscriptions as unsupported.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Owned item : owned) {
            if (item.type.equals(skuType)) {
                purchases.add(toPurchase(item));
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchases);
    }

    /** Opens the flow for that product; it stays open until the store completes or cancels it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase screen is shown, unlike the library, which opens
        // Google Play's purchase screen over it.
        flowClient = this;
        flowParams = params;
        return result(BillingResponseCode.OK);
    }

    /** The offered details of the asked SKUs under that type; an empty SKU is a developer error. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        int code = BillingResponseCode.OK;
        for (String sku : params.skusList) {
            SkuDetails details = offered.get(sku);
            if (sku.isEmpty()) {
                code = BillingResponseCode.DEVELOPER_ERROR;
            } else if (details != null && details.type.equals(params.skuType)) {
                found.add(details);
            }
        }
        final BillingResult answer = result(code);
        handler.post(() -> responseListener.onSkuDetailsResponse(answer, answer.getResponseCode() == BillingResponseCode.OK ? found : null));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        Owned item = find(params.purchaseToken);
        owned.remove(item);
        final BillingResult answer = result(item != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        handler.post(() -> responseListener.onConsumeResponse(answer, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        Owned item = find(params.purchaseToken);
        if (item != null) {
            item.acknowledged = true;
        }
        final BillingResult answer = result(item != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    public static void offerProduct(String sku, String skuType, String price, String priceCurrencyCode, long priceAmountMicros) {
        offered.put(sku, new SkuDetails(sku, skuType, price, priceCurrencyCode, priceAmountMicros));
    }

    /** The player pays the open flow: the product is owned (replacing the flow's oldSku) and handed to the client. */
    public static void completeFlow() {
        BillingClient client = flowClient;
        BillingFlowParams params = flowParams;
        flowClient = null;
        flowParams = null;
        if (params.oldSku != null) {
            owned.removeIf(item -> item.sku.equals(params.oldSku) && item.type.equals(SkuType.SUBS));
        }
        Owned item = new Owned(params.skuDetails.sku, params.skuDetails.type);
        owned.add(item);
        client.listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(client.toPurchase(item)));
    }

    /** The player backs out of the open flow. */
    public static void cancelFlow() {
        BillingClient client = flowClient;
        flowClient = null;
        flowParams = null;
        client.listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
    }

    /** Owns a product without a flow, as the store does for a pre-registration reward. */
    public static void grantPurchase(String sku, String skuType) {
        owned.add(new Owned(sku, skuType));
    }

    public static void reset() {
        offered.clear();
        owned.clear();
        flowClient = null;
        flowParams = null;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    private static Owned find(String token) {
        for (Owned item : owned) {
            if (item.token.equals(token)) {
                return item;
            }
        }
        return null;
    }

    private Purchase toPurchase(Owned item) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", item.orderId)
                    .put("packageName", context.getPackageName())
                    .put("productId", item.sku)
                    .put("purchaseTime", item.purchaseTime)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", item.token)
                    .put("developerPayload", "")
                    .put("acknowledged", item.acknowledged)
                    .put("autoRenewing", SkuType.SUBS.equals(item.type));
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.toString().getBytes(StandardCharsets.UTF_8));
            // The signature is a Base64 SHA-256 digest of the JSON, not the RSA signature Google
            // Play makes with the app's key, so it would not verify against that key.
            return new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
