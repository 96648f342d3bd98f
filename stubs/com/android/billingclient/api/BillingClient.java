// Stand-in for Play Billing's BillingClient (the library needs the Play Store's billing service).
// It answers unpaid: it connects, knows no product and no purchase, and a purchase flow ends
// cancelled. Only a test's own call can add to testProducts / testPurchases; a flow for a product
// that testPurchases holds then reports that purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    static final int OK = 0;
    static final int USER_CANCELED = 1;

    public static final List<ProductDetails> testProducts = new ArrayList<>();
    public static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesListener;

    BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener purchasesListener) {
            listener = purchasesListener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails product : testProducts) {
            for (QueryProductDetailsParams.Product wanted : params.products) {
                if (wanted.productId.equals(product.getProductId())) found.add(product);
            }
        }
        listener.onProductDetailsResponse(new BillingResult(OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            for (BillingFlowParams.ProductDetailsParams wanted : params.products) {
                if (purchase.getProducts().contains(wanted.product.getProductId()) && !bought.contains(purchase)) bought.add(purchase);
            }
        }
        if (bought.isEmpty()) purchasesListener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
        else purchasesListener.onPurchasesUpdated(new BillingResult(OK), bought);
        return new BillingResult(OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(OK), new ArrayList<>(testPurchases));
    }

    /** The consumed purchase is gone. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        testPurchases.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        listener.onConsumeResponse(new BillingResult(OK), params.purchaseToken);
    }
}
