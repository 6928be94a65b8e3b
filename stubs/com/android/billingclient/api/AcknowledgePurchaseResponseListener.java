// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (library 2.x): the Play Store is not here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
