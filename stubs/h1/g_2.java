// Stand-in for Play Billing's PurchasesResponseListener (shrunk name h1.g_2).
package h1;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface g_2 {
    /** onQueryPurchasesResponse(BillingResult, List<Purchase>) */
    void a(d_2 billingResult, List<Purchase> purchases);
}
