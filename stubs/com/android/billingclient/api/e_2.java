// Stand-in for Play Billing's ProductDetails (shrunk name e_2): a product id and its one-time price.
// Only tests create them (see a_2.testProducts).
package com.android.billingclient.api;

public class e_2 {
    private final String productId;
    private final Offer offer;

    public e_2(String productId, String formattedPrice) {
        this.productId = productId;
        this.offer = new Offer(formattedPrice);
    }

    /** getProductId() */
    public String b() {
        return productId;
    }

    /** getOneTimePurchaseOfferDetails() */
    public Offer a() {
        // Never null here; Play Billing gives null for subscriptions.
        return offer;
    }

    public static class Offer {
        private final String formattedPrice;

        Offer(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** getFormattedPrice() */
        public String a() {
            return formattedPrice;
        }
    }
}
