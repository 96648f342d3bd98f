// Stand-in for Play Billing's BillingClientStateListener (shrunk name h1.b_2).
package h1;

import com.android.billingclient.api.d_2;

public interface b_2 {
    /** onBillingSetupFinished(BillingResult) */
    void a(d_2 billingResult);

    /** onBillingServiceDisconnected() */
    void b();
}
