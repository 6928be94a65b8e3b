// Stand-in for Google Play Billing's PurchasesUpdatedListener (library 2.x): the Play Store is not here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
