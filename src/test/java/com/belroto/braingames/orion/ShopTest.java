/*
 * Drives the coin shop, the no-ads screen and the premium upsell through Robolectric, clicking
 * their own views and checking coins, the pro flag and result intents. Each test seeds the static
 * product and purchase lists before it builds an activity, and those lists are emptied after every
 * test. After a click the main looper idles for a second so that posted work runs before the test
 * asserts.
 */
package com.belroto.braingames.orion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.e_2;
import com.belroto.braingames.db.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import app.ads.ViewIds;

/** The coin shop, the no-ads purchase and its restore, the neura style upsell. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShopTest {

    @Before
    public void sound() {
        // Frames then advance only when a test idles the looper, which matters once HomeActivity
        // is built in the first test.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Every sound reports a 1000 ms duration and no preparation delay, so players load at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void resetBilling() {
        // Emptied here so that the next test starts with only the products and purchases it seeds
        // itself.
        a_2.testProducts.clear();
        a_2.testPurchases.clear();
    }

    /**
     * Returns the same activity so that clicks can chain, as the double pack click further down
     * does.
     */
    static <T extends Activity> T click(T activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shopPaysAWatchedAdAndCreditsABoughtPackOnce() {
        a_2.testProducts.add(new e_2("diamonds2", "$2"));
        a_2.testPurchases.add(new Purchase(Arrays.asList("diamonds2"), "t2"));
        Robolectric.buildActivity(HomeActivity.class).setup(); // registers the remote config defaults
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        int coins = shop.user.getCoins();
        // Only diamonds2 is seeded, so the first pack finds no product and its price ends in
        // "Unavailable".
        assertTrue(text(shop, ViewIds.shopPrice1).endsWith("Unavailable"));
        assertTrue(text(shop, ViewIds.shopPrice2).endsWith("$2"));

        // A watched ad is expected to pay 60 coins at once.
        click(shop, ViewIds.adT);
        assertEquals(coins + 60, shop.userDao.getUser().getCoins());

        // The pack is clicked twice, but it is credited only once, and the seeded purchase is
        // consumed, leaving the list empty.
        click(click(shop, ViewIds.shopCoins2), ViewIds.shopCoins2);
        assertEquals(coins + 60 + ShopActivity.PACK_COINS[1], shop.userDao.getUser().getCoins());
        assertEquals(coins + 60 + ShopActivity.PACK_COINS[1], shop.gameServices.localSave.getCoins());
        assertTrue(a_2.testPurchases.isEmpty());
    }

    @Test
    public void neurastyleUpsellBuysNoAdsAndStopsInterstitials() {
        a_2.testProducts.add(new e_2("no_ads", "$3"));
        // The premium button starts another screen, and that intent is used to build the no-ads
        // screen below.
        BuyNeurastyleActivity upsell = click(Robolectric.buildActivity(BuyNeurastyleActivity.class).setup().get(),
                ViewIds.buyPremiumButton);
        Intent started = shadowOf(upsell).getNextStartedActivity();
        BuyNoAdsActivity noAds = Robolectric.buildActivity(BuyNoAdsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        int coins = noAds.userDao.getUser().getCoins();
        assertEquals("$3", text(noAds, ViewIds.price1));
        assertEquals("Unavailable", text(noAds, ViewIds.price2));

        // The purchase is seeded only after the screen has loaded its prices, so it is found only
        // on the click.
        a_2.testPurchases.add(new Purchase(Arrays.asList("no_ads"), "t1"));
        click(noAds, ViewIds.buyOption1);
        User user = noAds.userDao.getUser();
        assertTrue(user.getPro_version());
        assertEquals(coins + 2000, user.getCoins());
        Intent result = shadowOf(noAds).getResultIntent();
        assertEquals("buy_no_ads_real", result.getStringExtra("choix"));

        // The no-ads result is handed back to the upsell, which finishes and passes the same
        // choice on.
        shadowOf(upsell).receiveResult(started, Activity.RESULT_OK, result);
        assertTrue(upsell.isFinishing());
        assertEquals("buy_no_ads_real", shadowOf(upsell).getResultIntent().getStringExtra("choix"));

        // A game screen built after the pro flag is set must not load an interstitial.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(game.adsManager.isInterstitialLoaded());
    }

    @Test
    public void anEarlierNoAdsPurchaseIsRestored() {
        // A purchase already present when the screen opens is restored without a click, and it is
        // reported as "buy_no_ads", not "buy_no_ads_real".
        a_2.testPurchases.add(new Purchase(Arrays.asList("no_ads3"), "t3"));
        BuyNoAdsActivity noAds = Robolectric.buildActivity(BuyNoAdsActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(noAds.isFinishing());
        assertTrue(noAds.userDao.getUser().getPro_version());
        assertEquals("buy_no_ads", shadowOf(noAds).getResultIntent().getStringExtra("choix"));
    }
}
