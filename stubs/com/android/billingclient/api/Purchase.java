// Stand-in for Play Billing's Purchase: its product ids and token. Only tests create them (see
// a_2.testPurchases).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final List<String> products;
    private final String purchaseToken;

    /**
     * Built from ids and a token here; Play Billing's Purchase is built from JSON and a signature.
     */
    public Purchase(List<String> products, String purchaseToken) {
        this.products = products;
        this.purchaseToken = purchaseToken;
    }

    /** getProducts() */
    public List<String> b() {
        return products;
    }

    /** getPurchaseToken() */
    public String c() {
        return purchaseToken;
    }
}
