package com.belroto.braingames.orion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.belroto.braingames.db.DaoPackInfo;
import com.google.common.collect.ImmutableList;
import com.belroto.braingames.db.DaoUser;

import java.util.ArrayList;
import java.util.List;

public class BillingFragment extends Fragment {
    public String tag = "BillingFragment";
    private ProductsListener listener;
    BillingClient billingClient;
    List<String> productIds;
    public String type, packCode;

    public DaoUser daoUser;
    public DaoPackInfo daoPackInfo;

    static BillingFragment.ProductsListener getListener(BillingFragment frag) {
        return frag.listener;
    }

    public static BillingFragment newInstance(String type, String packCode) {

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("packCode", packCode);
        BillingFragment fragment = new BillingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            type = arguments.getString("type");
            packCode = arguments.getString("packCode");
        }
    }

    public interface ProductsListener {
        void onProductsLoaded(List skuDetails);
    }

    public void handlePurchase(Purchase purchase) {
        List<String> prod = purchase.getProducts();
        if (prod.size() != 0) {
            String pid = prod.get(0);

            androidx.fragment.app.FragmentActivity activity = getActivity();
            if (activity == null) return;

            switch (type) {
                case "COINS":
                    ShopActivity shopActivity = (ShopActivity) activity;

                    if (pid.equals("diamonds1")) {
                        shopActivity.onCoinsPurchased("type_coins1");
                    } else if (pid.equals("diamonds2")) {
                        shopActivity.onCoinsPurchased("type_coins2");
                    } else if (pid.equals("diamonds3")) {
                        shopActivity.onCoinsPurchased("type_coins3");
                    }

                    ConsumeParams params = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                            billingResult.getResponseCode();
                        }
                    };

                    billingClient.consumeAsync(params, listener);

                    break;
                case "NO_ADS":
                    ((BuyNoAdsActivity) activity).finishWithPurchase(true);
                    break;
            }
        }
    }

    public void launchPurchaseFlow(@Nullable ProductDetails skuDetail, String type) {
        this.type = type;
        if (skuDetail != null) {
            ImmutableList<BillingFlowParams.ProductDetailsParams> prod = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetail).build());
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(prod).build();

            billingClient.launchBillingFlow(getActivity(), flowParams);
        }
    }

    public void querySkuDetails() {
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        for (String pid : productIds)
            skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(pid).setProductType("inapp").build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();

        billingClient.queryProductDetailsAsync(
                params,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List list) {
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
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(
                "inapp"
        ).build();
        billingClient.queryPurchasesAsync(params,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                  @NonNull List<Purchase> list) {
                        Boolean proVersion = false;
                        for (Purchase purchase : list) {
                            if (purchase.getProducts().contains("no_ads") || purchase.getProducts().contains("no_ads2") || purchase.getProducts().contains("no_ads3") || purchase.getProducts().contains("no_ads4")) {
                                proVersion = true;
                            }
                        }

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
        PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == 0 && list != null) {
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else {
                    billingResult.getResponseCode();
                }
            }
        };

        billingClient =
                BillingClient.newBuilder(requireContext()).setListener(purchaseListener)
                        .enablePendingPurchases().build();

        daoUser = CheckoutApplication.getApp(getActivity()).userDao;
        daoPackInfo = CheckoutApplication.getApp(getActivity()).packInfoDao;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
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
