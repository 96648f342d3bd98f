/*
 * Runs in-app purchases for a screen by product group: on attach it picks product ids from the
 * "type" argument (one pack code, four no_ads ids or three diamonds ids), builds billingClient
 * with a listener that feeds each purchase to handlePurchase, and reads the user and pack DAOs
 * from the application. onCreate then calls billingClient.f, and when its callback reports 0,
 * querySkuDetails sends the loaded list to the attached ProductsListener on the main thread.
 * launchPurchaseFlow and restorePurchases are called from outside, and handlePurchase reports
 * results to the hosting ShopActivity or BuyNoAdsActivity. onAttach must run before onCreate,
 * because billingClient and productIds are set there.
 */
package com.belroto.braingames.orion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.belroto.braingames.db.DaoPackInfo;
import com.google.common.collect.ImmutableList;
import com.belroto.braingames.db.DaoUser;

import h1.b_2;

import java.util.ArrayList;
import java.util.List;

public class BillingFragment extends Fragment {
    public String tag = "BillingFragment";
    /**
     * Set only when the attached Context implements ProductsListener; otherwise it stays null.
     */
    private ProductsListener listener;
    com.android.billingclient.api.a_2 billingClient;
    List<String> productIds;
    public String type, packCode;

    public DaoUser daoUser;
    public DaoPackInfo daoPackInfo;

    /**
     * The anonymous callback in querySkuDetails uses this static accessor to reach the listener
     * field.
     */
    static BillingFragment.ProductsListener getListener(BillingFragment frag) {
        return frag.listener;
    }

    /**
     * Stores type and packCode in the arguments Bundle so readArguments in onAttach can restore
     * them, including after the fragment is recreated.
     */
    public static BillingFragment newInstance(String type, String packCode) {

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("packCode", packCode);
        BillingFragment fragment = new BillingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a null Bundle, type and packCode keep their previous values.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            type = arguments.getString("type");
            packCode = arguments.getString("packCode");
        }
    }

    public interface ProductsListener {
        void onProductsLoaded(List skuDetails);
    }

    /**
     * Only the first product id of the purchase is examined; an empty list does nothing.
     */
    public void handlePurchase(Purchase purchase) {
        List<String> prod = purchase.b();
        if (prod.size() != 0) {
            String pid = prod.get(0);

            androidx.fragment.app.FragmentActivity activity = getActivity();
            if (activity == null) return;

            // type selects the host: COINS casts the activity to ShopActivity and NO_ADS to
            // BuyNoAdsActivity; other values such as PACK take no action.
            switch (type) {
                case "COINS":
                    ShopActivity shopActivity = (ShopActivity) activity;

                    // Each diamonds id maps to its matching coin type, e.g. diamonds2 gives
                    // type_coins2; an unknown id credits nothing but still reaches billingClient.a
                    // below.
                    if (pid.equals("diamonds1")) {
                        shopActivity.onCoinsPurchased("type_coins1");
                    } else if (pid.equals("diamonds2")) {
                        shopActivity.onCoinsPurchased("type_coins2");
                    } else if (pid.equals("diamonds3")) {
                        shopActivity.onCoinsPurchased("type_coins3");
                    }

                    // For every COINS purchase, params built from purchase.c() are passed with the
                    // listener to billingClient.a.
                    h1.c_2 params = h1.c_2.b()
                            .b(purchase.c())
                            .a();

                    h1.d_2 listener = new h1.d_2() {
                        @Override
                        public void a(@NonNull com.android.billingclient.api.d_2 billingResult, @NonNull String str) {
                            billingResult.b();
                        }
                    };

                    billingClient.a(params, listener);

                    break;
                case "NO_ADS":
                    ((BuyNoAdsActivity) activity).finishWithPurchase(true);
                    break;
            }
        }
    }

    /**
     * Overwrites type so a later handlePurchase dispatches by this purchase's group; a null detail
     * starts nothing.
     */
    public void launchPurchaseFlow(@Nullable com.android.billingclient.api.e_2 skuDetail, String type) {
        this.type = type;
        if (skuDetail != null) {
            // Wraps the single product detail into a one-element immutable list for the flow
            // parameters.
            ImmutableList<com.android.billingclient.api.c_2.b_2> prod = ImmutableList.of(com.android.billingclient.api.c_2.b_2.a().b(skuDetail).a());
            com.android.billingclient.api.c_2 flowParams = com.android.billingclient.api.c_2.a().b(prod).a();

            billingClient.b(getActivity(), flowParams);
        }
    }

    /**
     * Builds one entry per id in productIds, each tagged "inapp", so the query covers exactly the
     * ids chosen in onAttach.
     */
    public void querySkuDetails() {
        List<com.android.billingclient.api.f_2.b_2> skuList = new ArrayList<>();
        for (String pid : productIds)
            skuList.add(com.android.billingclient.api.f_2.b_2.a().b(pid).c("inapp").a());

        com.android.billingclient.api.f_2 params = com.android.billingclient.api.f_2.a().b(skuList).a();

        billingClient.d(
                params,
                new h1.f_2() {
                    @Override
                    public void a(com.android.billingclient.api.d_2 billingResult, List list) {
                        // Posting to the main Looper means onProductsLoaded runs on the main
                        // thread whatever thread invoked this callback.
                        new Handler(Looper.getMainLooper()).
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getListener(BillingFragment.this).onProductsLoaded(list);
                                    }
                                });
                    }
                }
        );
    }

    public void restorePurchases() {
        h1.i_2 params = h1.i_2.a().b(
                "inapp"
        ).a();
        billingClient.e(params,
                new h1.g_2() {
                    @Override
                    public void a(@NonNull com.android.billingclient.api.d_2 billingResult,
                                  @NonNull List list) {
                        // Becomes true if any returned purchase contains one of the four no_ads
                        // ids; e.g. a list holding only no_ads3 sets it.
                        Boolean proVersion = false;
                        for (Purchase purchase : (List<Purchase>) list) {
                            if (purchase.b().contains("no_ads") || purchase.b().contains("no_ads2") || purchase.b().contains("no_ads3") || purchase.b().contains("no_ads4")) {
                                proVersion = true;
                            }
                        }

                        // The activity is finished only when the stored user is not yet pro and a
                        // no_ads purchase was found; it passes false, unlike the
                        // finishWithPurchase(true) call in handlePurchase.
                        if (!daoUser.getUser().getPro_version()) {
                            if (proVersion) {
                                BuyNoAdsActivity activity = (BuyNoAdsActivity) getActivity();
                                activity.finishWithPurchase(false);
                            }
                        }

                    }
                }
        );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ProductsListener) {
            this.listener = (ProductsListener) context;
        }

        readArguments(getArguments());
        productIds = new ArrayList<>();

        // PACK queries the single packCode, NO_ADS the four no_ads ids and COINS the three
        // diamonds ids; any other type leaves productIds empty.
        switch (type) {
            case "PACK":
                productIds.add(packCode);
                break;
            case "NO_ADS":
                productIds.add("no_ads");
                productIds.add("no_ads2");
                productIds.add("no_ads3");
                productIds.add("no_ads4");
                break;
            case "COINS":
                productIds.add("diamonds1");
                productIds.add("diamonds2");
                productIds.add("diamonds3");
                break;
        }
        h1.h_2 purchaseListener = new h1.h_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult, List list) {
                // Purchases are handed on only when the result's b() is 0 and the list is
                // non-null; otherwise nothing is processed.
                if (billingResult.b() == 0 && list != null) {
                    for (Purchase purchase : (List<Purchase>) list) {
                        handlePurchase(purchase);
                    }
                } else {
                    billingResult.b();
                }
            }
        };

        // The client is created here, before onCreate, which calls billingClient.f on it.
        billingClient =
                com.android.billingclient.api.a_2.c(requireContext()).c(purchaseListener)
                        .b().a();

        // Both DAOs come from the application object; restorePurchases reads daoUser to check the
        // stored pro flag.
        daoUser = CheckoutApplication.getApp(getActivity()).userDao;
        daoPackInfo = CheckoutApplication.getApp(getActivity()).packInfoDao;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billingClient.f(new b_2() {
            @Override
            public void a(@NonNull com.android.billingclient.api.d_2 billingResult) {
                // querySkuDetails runs only when the result's b() is 0, so productIds must already
                // be filled by onAttach.
                if (billingResult.b() == 0) {
                    querySkuDetails();
                }
            }

            @Override
            public void b() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
