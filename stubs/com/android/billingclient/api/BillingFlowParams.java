// Stand-in for Google Play Billing's BillingFlowParams (library 2.x): the Play Store is not here.
package com.android.billingclient.api;

/**
 * Unlike the library's, this build() checks nothing and returns the builder's live instance.
 */
public class BillingFlowParams {
    SkuDetails skuDetails;
    String oldSku;
    int replaceSkusProrationMode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int replaceSkusProrationMode) {
            params.replaceSkusProrationMode = replaceSkusProrationMode;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
