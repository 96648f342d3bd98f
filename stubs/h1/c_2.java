// Stand-in for Play Billing's ConsumeParams (shrunk name h1.c_2): the token of the purchase to consume.
package h1;

public class c_2 {
    public final String purchaseToken;

    c_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** newBuilder() */
    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        /** setPurchaseToken(String) */
        public Builder b(String token) {
            purchaseToken = token;
            return this;
        }

        /** build() */
        public c_2 a() {
            // Unset token stays null; the real build throws.
            return new c_2(purchaseToken);
        }
    }
}
