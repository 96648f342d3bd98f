// Stand-in for Play Billing's QueryPurchasesParams: the product type asked for (every purchase the
// stand-in knows is of the one type the callers ask for).
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductType(String type) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
