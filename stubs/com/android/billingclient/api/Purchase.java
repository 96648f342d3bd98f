// Stand-in for Play Billing's Purchase: its product ids and token. Only tests create them (see
// BillingClient.testPurchases).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final List<String> products;
    private final String purchaseToken;

    public Purchase(List<String> products, String purchaseToken) {
        this.products = products;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
