// Stand-in for Play Billing's BillingFlowParams (shrunk name c_2) and its ProductDetailsParams (b_2).
package com.android.billingclient.api;

import java.util.List;

public class c_2 {
    final List<b_2> products;

    c_2(List<b_2> products) {
        this.products = products;
    }

    /** newBuilder() */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products;

        /** setProductDetailsParamsList(List) */
        public Builder b(List<b_2> list) {
            products = list;
            return this;
        }

        /** build() */
        public c_2 a() {
            // build() here also accepts a missing or empty list; the real builder throws when no
            // product details are given.
            return new c_2(products);
        }
    }

    public static class b_2 {
        final e_2 product;

        b_2(e_2 product) {
            this.product = product;
        }

        /** newBuilder() */
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private e_2 product;

            /** setProductDetails(ProductDetails) */
            public Builder b(e_2 details) {
                product = details;
                return this;
            }

            /** build() */
            public b_2 a() {
                return new b_2(product);
            }
        }
    }
}
