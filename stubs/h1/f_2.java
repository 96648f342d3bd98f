// Stand-in for Play Billing's ProductDetailsResponseListener (shrunk name h1.f_2).
package h1;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;

import java.util.List;

public interface f_2 {
    /** onProductDetailsResponse(BillingResult, List<ProductDetails>) */
    void a(d_2 billingResult, List<e_2> products);
}
