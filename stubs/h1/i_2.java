// Stand-in for Play Billing's QueryPurchasesParams (shrunk name h1.i_2): the product type asked for
// (every purchase the stand-in knows is of the one type the callers ask for).
package h1;

public class i_2 {
    /** newBuilder() */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** setProductType(String) */
        public Builder b(String type) {
            // The type is not kept.
            return this;
        }

        /** build() */
        public i_2 a() {
            return new i_2();
        }
    }
}
