// Stand-in for Google Play Billing's ConsumeResponseListener (library 2.x): the Play Store is not here.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
