// Stand-in for Play Billing's QueryProductDetailsParams (shrunk name f_2) and its Product (b_2).
package com.android.billingclient.api;

import java.util.List;

public class f_2 {
    final List<b_2> products;

    f_2(List<b_2> products) {
        this.products = products;
    }

    /** newBuilder() */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private List<b_2> products;

        /** setProductList(List) */
        public Builder b(List<b_2> list) {
            products = list;
            return this;
        }

        /** build() */
        public f_2 a() {
            return new f_2(products);
        }
    }

    public static class b_2 {
        final String productId;

        b_2(String productId) {
            this.productId = productId;
        }

        /** newBuilder() */
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;

            /** setProductId(String) */
            public Builder b(String id) {
                productId = id;
                return this;
            }

            /** setProductType(String) */
            public Builder c(String type) {
                // The product type is dropped here, so this product keeps only its id, unlike the
                // real Product, which keeps its type.
                return this;
            }

            /** build() */
            public b_2 a() {
                return new b_2(productId);
            }
        }
    }
}
