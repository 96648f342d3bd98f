package com.belroto.braingames.orion;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.e_2;

import java.util.List;

import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;

/**
 * The coin shop: three coin packs bought through BillingFragment (type COINS) and coins for a
 * watched rewarded ad through AdFragment (type shop). Coins go to the user and the cloud save.
 */
public class ShopActivity extends BaseActivity implements BillingFragment.ProductsListener {

    /**
     * The order matches PACK_COINS, priceViews and type_coins1 to type_coins3: index i is pack i +
     * 1.
     */
    static final String[] PRODUCT_IDS = new String[]{"diamonds1", "diamonds2", "diamonds3"};
    // Coins of each pack, for type_coins1 to type_coins3. Placeholder amounts: no code, string or
    // remote config key names them.
    static final int[] PACK_COINS = new int[]{500, 1500, 4000};

    /**
     * The ad's progress bar: AdFragment shows it when a load starts and hides it once the ad is in.
     */
    public View loadingView;
    BillingFragment billingFragment;
    AdFragment adFragment;
    TextView coinsText;
    TextView[] priceViews;
    /**
     * onProductsLoaded fills these slots; a slot whose product never came stays null.
     */
    e_2[] products = new e_2[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.shop);
        loadingView = findViewById(ViewIds.adProgressBar);
        coinsText = (TextView) findViewById(ViewIds.shopCoinsText);
        coinsText.setText(String.valueOf(user.getCoins()));
        priceViews = new TextView[]{(TextView) findViewById(ViewIds.shopPrice1),
                (TextView) findViewById(ViewIds.shopPrice2), (TextView) findViewById(ViewIds.shopPrice3)};
        int[] buyButtons = new int[]{ViewIds.shopCoins1, ViewIds.shopCoins2, ViewIds.shopCoins3};
        for (int i = 0; i < buyButtons.length; i++) {
            final int slot = i;
            findViewById(buyButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchingActivity = true;
                    billingFragment.launchPurchaseFlow(products[slot], "COINS");
                }
            });
        }
        findViewById(ViewIds.adT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the rewarded ad has loaded does nothing.
                if (adFragment.isRewardedLoaded()) {
                    launchingActivity = true;
                    adFragment.showRewardedAd("shop");
                }
            }
        });

        // The fragments are created after the listeners are set. The listeners read them only on a
        // tap.
        billingFragment = BillingFragment.newInstance("COINS", null);
        adFragment = AdFragment.newInstance("shop", remoteConfig.getBoolean("ADS_KEYWORDS_ENABLE"),
                remoteConfig.getString("ADS_KEYWORDS"));
        getSupportFragmentManager().beginTransaction().add(billingFragment, "billingFragment")
                .add(adFragment, "adFragment").commit();
    }

    /**
     * Each pack shows its coins and its price; a pack whose product did not come shows the
     * "unavailable" text.
     */
    @Override
    public void onProductsLoaded(List products) {
        // Every pack first shows "unavailable", so a pack missing from the list keeps that text.
        for (int i = 0; i < PRODUCT_IDS.length; i++) {
            priceViews[i].setText(getString(StringIds.costFormat, PACK_COINS[i]) + " : "
                    + getString(StringIds.priceUnavailable));
        }
        // Products are matched by id, not by list position, so their order does not matter.
        for (e_2 product : (List<e_2>) products) {
            for (int i = 0; i < PRODUCT_IDS.length; i++) {
                if (PRODUCT_IDS[i].equals(product.b())) {
                    this.products[i] = product;
                    // The price text from product.a().a() replaces the "unavailable" text.
                    priceViews[i].setText(getString(StringIds.costFormat, PACK_COINS[i]) + " : " + product.a().a());
                }
            }
        }
    }

    /**
     * type is type_coins1 to type_coins3.
     */
    public void onCoinsPurchased(String type) {
        // Example: "type_coins2" gives 2, index 1, 1500 coins. A type without 1 to 3 after the
        // prefix throws.
        earnCoins(PACK_COINS[Integer.parseInt(type.substring("type_coins".length())) - 1]);
    }

    /**
     * A watched ad (type_ad) pays SHOP_WATCHAD_NB_COINS.
     */
    public void showAdType(String type) {
        // type is not checked; every call pays the remote amount, cast from long to int.
        earnCoins((int) remoteConfig.getLong("SHOP_WATCHAD_NB_COINS"));
    }

    void earnCoins(int coins) {
        // The user is read again from the database, so coins saved since onCreate are counted.
        user = userDao.getUser();
        ContentValues values = new ContentValues();
        values.put("COINS", user.getCoins() + coins);
        user = userDao.updateUser(user.getId(), values, false);
        // The local save takes the new total before the push, so the pushed "coins" field carries
        // it.
        gameServices.localSave.setCoins(user.getCoins());
        gameServices.pushSaveField("coins");
        coinsText.setText(String.valueOf(user.getCoins()));
    }
}
