// Stand-in for Play Billing's PurchasesUpdatedListener (shrunk name h1.h_2).
package h1;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface h_2 {
    /** onPurchasesUpdated(BillingResult, List<Purchase> or null) */
    void a(d_2 billingResult, List<Purchase> purchases);
}
