/*
 * Wraps the Play Billing client for one activity: it connects on creation, queries owned in-app
 * and subscription purchases, launches purchase flows, fetches product details, and consumes or
 * acknowledges purchases. Every request except acknowledgement goes through executeServiceRequest,
 * which runs it at once when connected, or reconnects first and runs it only after a successful
 * setup. Results reach the caller through BillingUpdatesListener, and successful consume and
 * acknowledge results also clear state on the owning MainActivity. The shared mutable state is the
 * connection flag, the set of tokens already sent for consumption and the start time of the last
 * purchase query.
 */
package com.c4.cszzsdk;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {

    // Default value of mBillingClientResponseCode until BillingManager is initialized
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    /**
     * Set to null by destroy. onQueryPurchasesFinished checks for that, but the other request
     * methods dereference the client directly, so they must not run after destroy has released it.
     */
    private BillingClient mBillingClient;
    /**
     * True only between a successful setup callback and a disconnect callback;
     * executeServiceRequest reads it to decide whether to reconnect before a request.
     */
    private boolean mIsServiceConnected;
    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Holds purchase tokens already handed to consumeAsync and is created on first use. A token is
     * removed only when its consume fails, so a token that was consumed successfully is skipped if
     * it is submitted again.
     */
    private Set<String> mTokensToBeConsumed;
    /**
     * Written after the setup-success runnable has run, so code inside that runnable still reads
     * the earlier value, which is -1 on the first connection.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Start time in milliseconds of the most recent queryPurchases or queryPreRegister run; zero
     * until the first one.
     */
    private long queryTime = 0;

    /**
     * The same object as mActivity, cast so that consume and acknowledge results can call back
     * into it.
     */
    private MainActivity mainActivity;

    public interface BillingUpdatesListener {
        void onPurchasesUpdated(List<Purchase> purchases);

        void onSUBSPurchasesUpdated(List<Purchase> purchases);

        void onINAPPPurchasesUpdated(List<Purchase> purchases);

        void onPreRegisterUpdated(List<Purchase> purchases);

        void onBillingClientSetupFinished();

        void onConsumeFinished(BillingResult result, String purchaseToken);
    }

    /**
     * The activity must be a MainActivity or the cast throws ClassCastException. Setup runs
     * asynchronously; on success the listener's onBillingClientSetupFinished is called before the
     * first purchase query starts.
     */
    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        BaseActivity.mLogger.debugLog("Creating Billing client.");
        this.mActivity = activity;
        this.mBillingUpdatesListener = updatesListener;
        this.mainActivity = (MainActivity) activity;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        BaseActivity.mLogger.debugLog("Starting setup.");
        startServiceConnection(new Runnable() {
            public void run() {
                BillingManager.this.mBillingUpdatesListener.onBillingClientSetupFinished();
                BaseActivity.mLogger.debugLog("Setup successful. Querying inventory.");
                BillingManager.this.queryPurchases();
            }
        });
    }

    /**
     * True when at least 60000 ms have passed since the last query started. For example, with
     * queryTime at 100000 it stays false until the clock reaches 160000. Before any query
     * queryTime is zero, so it returns true.
     */
    public boolean isNeedQuery() {
        return System.currentTimeMillis() - queryTime >= 60000;
    }

    /**
     * Runs the same in-app query as queryPurchases but routes the result with type 2, so the
     * listener receives it through onPreRegisterUpdated instead of onINAPPPurchasesUpdated.
     */
    public void queryPreRegister() {
        executeServiceRequest(new Runnable() {
            public void run() {
                // The local copy lets elapsed time be measured from this run's own start while the
                // field records it for isNeedQuery.
                long queryTime = System.currentTimeMillis();
                BillingManager.this.queryTime = queryTime;
                Purchase.PurchasesResult result = BillingManager.this.mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                BaseActivity.mLogger.debugLog("queryPreRegister elapsed time:%s ms", System.currentTimeMillis() - queryTime);
                BaseActivity.mLogger.debugLog("-----------------------");
                for (Purchase purchase : result.getPurchasesList()) {
                    BaseActivity.mLogger.debugLog(purchase.getSku() + " -- DeveloperPayload = " + purchase.getDeveloperPayload() + " OrderId = " + purchase.getOrderId() + " OriginalJson = " + purchase.getOriginalJson() + " PurchaseState = " + purchase.getPurchaseState() + " PackageName = " + purchase.getPackageName() + " PurchaseTime = " + purchase.getPurchaseTime() + " PurchaseToken = " + purchase.getPurchaseToken() + " Signature = " + purchase.getSignature() + " isAcknowledged = " + purchase.isAcknowledged() + " isAutoRenewing = " + purchase.isAutoRenewing());
                    BaseActivity.mLogger.debugLog("-----------------------");
                }
                BillingManager.this.onQueryPurchasesFinished(result, 2);
            }
        });
    }

    /**
     * In-app purchases are reported first with type 0. Subscriptions are then queried only when
     * the feature check succeeds, and they are reported with type 1 only if their list is non-null
     * and the response code is 0.
     */
    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            public void run() {
                long queryTime = System.currentTimeMillis();
                BillingManager.this.queryTime = queryTime;
                Purchase.PurchasesResult result = BillingManager.this.mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                BaseActivity.mLogger.debugLog("Querying purchases elapsed time:%s ms", System.currentTimeMillis() - queryTime);
                BillingManager.this.onQueryPurchasesFinished(result, 0);
                if (BillingManager.this.areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = BillingManager.this.mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    BaseActivity.mLogger.debugLog("Querying purchases and subscriptions elapsed time: %s ms", System.currentTimeMillis() - queryTime);
                    if (subscriptionResult.getPurchasesList() != null) {
                        BaseActivity.mLogger.debugLog("Querying subscriptions result code: %s Purchases size: %s", subscriptionResult.getResponseCode(), subscriptionResult.getPurchasesList().size());
                        if (subscriptionResult.getResponseCode() == 0) {
                            BillingManager.this.onQueryPurchasesFinished(subscriptionResult, 1);
                        } else {
                            BaseActivity.mLogger.errorLog("Got an error response trying to query subscription purchases");
                        }
                    }
                } else if (result.getResponseCode() == 0) {
                    BaseActivity.mLogger.debugLog("Skipped subscription purchases query since they are not supported");
                } else {
                    BaseActivity.mLogger.debugLog("queryPurchases() got an error response code: " + result.getResponseCode());
                }
            }
        });
    }

    // skuType: 0 = in-app, 1 = subscriptions, 2 = pre-registration
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result, int skuType) {
        // Both the result's own response code and its billing result's code must be 0 before any
        // listener is called. Otherwise, or once destroy has nulled the client, nothing is
        // delivered. Any skuType other than 1 or 2 is treated as in-app.
        if (this.mBillingClient == null || result.getResponseCode() != 0) {
            BaseActivity.mLogger.errorLog("Billing client was null or result code (%s)was bad - quitting", result.getResponseCode());
            return;
        }
        BaseActivity.mLogger.debugLog("Query inventory was successful." + result.getBillingResult().getResponseCode());
        if (result.getBillingResult().getResponseCode() == 0) {
            if (skuType == 1) {
                BaseActivity.mLogger.debugLog("onSUBSPurchasesUpdated.");
                this.mBillingUpdatesListener.onSUBSPurchasesUpdated(result.getPurchasesList());
            } else if (skuType == 2) {
                BaseActivity.mLogger.debugLog("onPreRegisterUpdated.");
                this.mBillingUpdatesListener.onPreRegisterUpdated(result.getPurchasesList());
            } else {
                BaseActivity.mLogger.debugLog("onINAPPPurchasesUpdated.");
                this.mBillingUpdatesListener.onINAPPPurchasesUpdated(result.getPurchasesList());
            }
        }
    }

    /**
     * Returns true only for response code 0; any other code is logged and gives false.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult billingResult = this.mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != 0) {
            BaseActivity.mLogger.errorLog("areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        if (billingResult.getResponseCode() == 0) {
            return true;
        }
        return false;
    }

    /**
     * executeOnSuccess runs on the client's setup callback and only for response code 0. On any
     * other code it is neither run nor kept, so a request waiting on the connection is dropped. A
     * later disconnect clears mIsServiceConnected so the next request reconnects.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        this.mBillingClient.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult billingResult) {
                BaseActivity.mLogger.debugLog("Setup finished. Response code: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0) {
                    BillingManager.this.mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                BillingManager.this.mBillingClientResponseCode = billingResult.getResponseCode();
            }

            public void onBillingServiceDisconnected() {
                BillingManager.this.mIsServiceConnected = false;
            }
        });
    }

    /**
     * Called by the billing library with the outcome of launchBillingFlow. Only code 0 forwards
     * the purchases to the listener; code 1 is logged as a cancel, and every other code is logged
     * as an error.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {
            this.mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (billingResult.getResponseCode() == 1) {
            BaseActivity.mLogger.errorLog("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            BaseActivity.mLogger.errorLog("onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
        }
    }

    /**
     * oldSku must not be null. An empty string launches a plain purchase, while a non-empty value
     * makes the flow a switch from that subscription with a proration mode set. billingType is not
     * read here.
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails, final String oldSku, String billingType) {
        executeServiceRequest(new Runnable() {
            public void run() {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(skuDetails);
                if (!oldSku.isEmpty()) {
                    builder.setOldSku(oldSku);
                    builder.setReplaceSkusProrationMode(1);
                    BaseActivity.mLogger.debugLog("升级或降级订阅");
                }
                BillingManager.this.mBillingClient.launchBillingFlow(BillingManager.this.mActivity, builder.build());
            }
        });
    }

    /**
     * The request is sent once connected, and its result is passed to listener unchanged, later,
     * from the library's callback.
     */
    public void querySkuDetailsAsync(final String skuType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(skuType);
                BillingManager.this.mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * Sent straight to the client rather than through executeServiceRequest, so it needs a
     * connection that already exists. An already acknowledged purchase is only logged and is still
     * sent. Success clears the purchase on MainActivity, and every result is passed to
     * onConsumeFinished with a fixed label in place of the token.
     */
    public void acknowledgePurchase(final Purchase purchase) {
        if (purchase.isAcknowledged()) {
            BaseActivity.mLogger.errorLog("isAcknowledged...");
        }
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                BaseActivity.mLogger.debugLog("onAcknowledgePurchaseResponse code = %s  ,msg = %s ", billingResult.getResponseCode(), billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == 0) {
                    BillingManager.this.mainActivity.clearPreRegisterPurchase(purchase);
                }
                BillingManager.this.mBillingUpdatesListener.onConsumeFinished(billingResult, "订阅结果");
            }
        };
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setDeveloperPayload(purchase.getDeveloperPayload()).setPurchaseToken(purchase.getPurchaseToken()).build();
        this.mBillingClient.acknowledgePurchase(params, acknowledgePurchaseResponseListener);
    }

    public void consumeAsync(final Purchase purchase) {
        if (purchase.isAcknowledged()) {
            BaseActivity.mLogger.errorLog("isAcknowledged...");
        }
        // The token is recorded before the request goes out, so a second call with the same token
        // returns early even while the first is still in flight.
        if (this.mTokensToBeConsumed == null) {
            this.mTokensToBeConsumed = new HashSet<>();
        } else if (this.mTokensToBeConsumed.contains(purchase.getPurchaseToken())) {
            BaseActivity.mLogger.errorLog("Token was already scheduled to be consumed - skipping...");
            return;
        }
        this.mTokensToBeConsumed.add(purchase.getPurchaseToken());
        // On failure the token is removed first, so the retry started through
        // reConsumeRegisterPurchaseAsync can pass the duplicate check again; on success the token
        // stays recorded.
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                BaseActivity.mLogger.debugLog("onConsumeResponse code = %s  ,msg = %s ,purchaseToken = %s", billingResult.getResponseCode(), billingResult.getDebugMessage(), purchaseToken);
                if (billingResult.getResponseCode() == 0) {
                    BillingManager.this.mainActivity.clearPreRegisterPurchase(purchase);
                } else {
                    BillingManager.this.mTokensToBeConsumed.remove(purchase.getPurchaseToken());
                    BillingManager.this.mainActivity.reConsumeRegisterPurchaseAsync(purchase);
                }
                BillingManager.this.mBillingUpdatesListener.onConsumeFinished(billingResult, purchaseToken);
            }
        };
        executeServiceRequest(new Runnable() {
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setDeveloperPayload(purchase.getDeveloperPayload()).setPurchaseToken(purchase.getPurchaseToken()).build();
                BillingManager.this.mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });
    }

    public int getBillingClientResponseCode() {
        return this.mBillingClientResponseCode;
    }

    /**
     * When connected, the runnable runs synchronously on the calling thread; otherwise it becomes
     * the success callback of a new connection attempt.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (this.mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    /**
     * The connection is ended and the client released only when the client reports ready;
     * otherwise the client is kept and stays usable.
     */
    public void destroy() {
        BaseActivity.mLogger.debugLog("Destroying the manager.");
        if (this.mBillingClient != null && this.mBillingClient.isReady()) {
            this.mBillingClient.endConnection();
            this.mBillingClient = null;
        }
    }

    public interface ServiceConnectedListener {
        void onServiceConnected(int i);
    }


}
