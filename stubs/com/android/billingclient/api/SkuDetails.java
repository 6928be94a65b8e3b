// Stand-in for Google Play Billing's SkuDetails (library 2.x): the Play Store is not here.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String type;
    private final String price;
    private final String priceCurrencyCode;
    private final long priceAmountMicros;

    /**
     * Unlike the library, which parses a JSON string, this constructor takes each field directly.
     */
    SkuDetails(String sku, String type, String price, String priceCurrencyCode, long priceAmountMicros) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
