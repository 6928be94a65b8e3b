// Stand-in for Google Play Billing's SkuDetailsResponseListener (library 2.x): the Play Store is not here.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
