// Stand-in for Play Billing's ConsumeResponseListener (shrunk name h1.d_2).
package h1;

public interface d_2 {
    /** onConsumeResponse(BillingResult, purchaseToken) */
    void a(com.android.billingclient.api.d_2 billingResult, String purchaseToken);
}
