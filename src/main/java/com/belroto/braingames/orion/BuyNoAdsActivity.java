/*
 * Sells the no-ads upgrade through four products. onCreate adds a BillingFragment with no
 * container, and its onProductsLoaded callback matches product ids "no_ads" to "no_ads4" to
 * product1 to product4 and fills the four price labels. Each of the four options logs its number
 * and launches the purchase flow for its product. finishWithPurchase marks the user as pro, adds
 * 2000 coins for a real purchase, and returns "result" true with a "choix" value, the fields
 * BuyNeurastyleActivity reads.
 */
package com.belroto.braingames.orion;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.e_2;
import com.belroto.braingames.db.DaoUser;
import com.belroto.braingames.db.User;

import java.util.List;

import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;
import app.game.Analytics;

public class BuyNoAdsActivity extends BaseActivity implements BillingFragment.ProductsListener {

  BillingFragment billingFragment;
  TextView price1View;
  TextView price2View;
  TextView price3View;
  TextView price4View;

  /**
   * Each stays null until onProductsLoaded sees its id.
   */
  e_2 product1;
  e_2 product2;
  e_2 product3;
  e_2 product4;

  DaoUser daoUser;
  User user;

  /**
   * Both paths set PRO_VERSION. Only isReal adds coins, so a user with 500 coins is stored with
   * 2500, and only then is "choix" "buy_no_ads_real" rather than "buy_no_ads".
   */
  public void finishWithPurchase(boolean isReal)
  {
    ContentValues newUser = new ContentValues();
    newUser.put("PRO_VERSION", true);

    String vielleBuchat = "buy_no_ads";

    if(isReal)
    {
      int playerCash = user.getCoins();
      playerCash+=2000;
      newUser.put("COINS", playerCash);
      vielleBuchat = "buy_no_ads_real";
    }
    // The user returned by updateUser replaces the held one.
    user = daoUser.updateUser(user.getId(), newUser, false);

    Intent intent = new Intent();
    intent.putExtra("choix", vielleBuchat);
    intent.putExtra("result", true);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void onProductsLoaded(List products) {
    // Purchases are restored on every product load, before any price is shown.
    billingFragment.restorePurchases();

    String price1 = "";
    String price2 = "";
    String price3 = "";
    String price4 = "";

    // The raw list is cast to e_2 elements. Ids other than the four are skipped, and a repeated id
    // leaves the last match in place.
    for (e_2 product : (List<e_2>) products) {
      String productId = product.b();
      if(productId.equals("no_ads"))
      {
        price1 = product.a().a();
        product1 = product;
      }
      if(productId.equals("no_ads2"))
      {
        price2 = product.a().a();
        product2 = product;
      }
      if(productId.equals("no_ads3"))
      {
        price3 = product.a().a();
        product3 = product;
      }
      if(productId.equals("no_ads4"))
      {
        price4 = product.a().a();
        product4 = product;
      }
    }

    // A price still at its empty starting value, as for a product the list did not contain, shows
    // the unavailable text instead.
    if(!"".equals(price1)) {
      price1View.setText(price1);
    }
    else {
      price1View.setText(getString(StringIds.priceUnavailable));
    }

    if(!"".equals(price2)) {
      price2View.setText(price2);
    }
    else {
      price2View.setText(getString(StringIds.priceUnavailable));
    }

    if(!"".equals(price3)) {
      price3View.setText(price3);
    }
    else {
      price3View.setText(getString(StringIds.priceUnavailable));
    }

    if(!"".equals(price4)) {
      price4View.setText(price4);
    }
    else {
      price4View.setText(getString(StringIds.priceUnavailable));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.buyNoAds);

    CheckoutApplication app = CheckoutApplication.getApp(this);
    daoUser = app.userDao;
    user = daoUser.getUser();

    TextView endgameBonusTV = (TextView)findViewById(ViewIds.endgameBonusText);
    // 2000 is the same bonus that finishWithPurchase adds for a real purchase.
    endgameBonusTV.setText(getString(StringIds.endgameBonus, 2000));

    LinearLayout levels100 = (LinearLayout)findViewById(ViewIds.buyOption1);
    LinearLayout levels200 = (LinearLayout)findViewById(ViewIds.buyOption2);
    LinearLayout levels400 = (LinearLayout)findViewById(ViewIds.buyOption3);
    LinearLayout levels1000 = (LinearLayout)findViewById(ViewIds.buyOption4);


    price1View = (TextView)findViewById(ViewIds.price1);
    price2View = (TextView)findViewById(ViewIds.price2);
    price3View = (TextView)findViewById(ViewIds.price3);
    price4View = (TextView)findViewById(ViewIds.price4);

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    // Added by tag with no container view, so the fragment takes no layout space.
    billingFragment = BillingFragment.newInstance("NO_ADS", null);
    transaction.add(billingFragment, "billingFragment");
    transaction.commit();

    // One Bundle is shared by all four listeners; each click overwrites "type" with its option
    // number, 1 to 4, before logging.
    final Bundle params = new Bundle();

    levels100.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view) {
        params.putInt("type", 1);
        Analytics.instance.logEvent("premium_click_buy", params);
        launchingActivity = true;
        billingFragment.launchPurchaseFlow(product1, "NO_ADS");
      }
    });
    levels200.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view) {
        params.putInt("type", 2);
        Analytics.instance.logEvent("premium_click_buy", params);
        launchingActivity = true;
        billingFragment.launchPurchaseFlow(product2, "NO_ADS");
      }
    });
    levels400.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view) {
        params.putInt("type", 3);
        Analytics.instance.logEvent("premium_click_buy", params);
        launchingActivity = true;
        billingFragment.launchPurchaseFlow(product3, "NO_ADS");
      }
    });
    levels1000.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view) {
        params.putInt("type", 4);
        Analytics.instance.logEvent("premium_click_buy", params);
        launchingActivity = true;
        billingFragment.launchPurchaseFlow(product4, "NO_ADS");
      }
    });
  }

  @Override
  protected void onDestroy(){
    super.onDestroy();
  }
}
