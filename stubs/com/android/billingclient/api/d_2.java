// Stand-in for Play Billing's BillingResult (shrunk name d_2): the response code, 0 = OK, 1 = cancelled.
package com.android.billingclient.api;

public class d_2 {
    private final int responseCode;

    public d_2(int responseCode) {
        this.responseCode = responseCode;
    }

    /** getResponseCode() */
    public int b() {
        return responseCode;
    }
}
