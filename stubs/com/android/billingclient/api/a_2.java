// Stand-in for Play Billing's BillingClient (callers use the shrunk name a_2; not served by a registry).
// It answers unpaid: it connects, knows no product and no purchase, and a purchase flow ends
// cancelled. Only a test's own call can add to testProducts / testPurchases; a flow for a product
// that testPurchases holds then reports that purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    static final int OK = 0;
    static final int USER_CANCELED = 1;

    public static final List<e_2> testProducts = new ArrayList<>();
    public static final List<Purchase> testPurchases = new ArrayList<>();

    private final h1.h_2 purchasesListener;

    a_2(h1.h_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** newBuilder(context) */
    public static Builder c(Context context) {
        return new Builder();
    }

    public static class Builder {
        private h1.h_2 listener;

        /** setListener(PurchasesUpdatedListener) */
        public Builder c(h1.h_2 purchasesListener) {
            listener = purchasesListener;
            return this;
        }

        /** enablePendingPurchases() */
        public Builder b() {
            return this;
        }

        /** build() */
        public a_2 a() {
            return new a_2(listener);
        }
    }

    /** startConnection(BillingClientStateListener) */
    public void f(h1.b_2 listener) {
        // Reports OK before returning, unlike Play Billing, which connects asynchronously.
        listener.a(new d_2(OK));
    }

    /** queryProductDetailsAsync(QueryProductDetailsParams, ProductDetailsResponseListener) */
    public void d(f_2 params, h1.f_2 listener) {
        List<e_2> found = new ArrayList<>();
        for (e_2 product : testProducts) {
            for (f_2.b_2 wanted : params.products) {
                if (wanted.productId.equals(product.b())) found.add(product);
            }
        }
        listener.a(new d_2(OK), found);
    }

    /** launchBillingFlow(Activity, BillingFlowParams) */
    public d_2 b(Activity activity, c_2 params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            for (c_2.b_2 wanted : params.products) {
                if (purchase.b().contains(wanted.product.b()) && !bought.contains(purchase)) bought.add(purchase);
            }
        }
        // The listener hears the result before launchBillingFlow returns. Play Billing reports it
        // only after the purchase screen closes.
        if (bought.isEmpty()) purchasesListener.a(new d_2(USER_CANCELED), null);
        else purchasesListener.a(new d_2(OK), bought);
        return new d_2(OK);
    }

    /** queryPurchasesAsync(QueryPurchasesParams, PurchasesResponseListener) */
    public void e(h1.i_2 params, h1.g_2 listener) {
        listener.a(new d_2(OK), new ArrayList<>(testPurchases));
    }

    /** consumeAsync(ConsumeParams, ConsumeResponseListener): the consumed purchase is gone. */
    public void a(h1.c_2 params, h1.d_2 listener) {
        testPurchases.removeIf(purchase -> purchase.c().equals(params.purchaseToken));
        listener.a(new d_2(OK), params.purchaseToken);
    }
}
