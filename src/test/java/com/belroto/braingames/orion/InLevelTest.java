/*
 * Drives MainActivity level screens: running out of moves, hints, solutions, moving to the next
 * level with or without an ad, and the banner's placement. Before each test a HomeActivity is
 * built so its setup runs first. Helpers open a level by intent and wait for the picture decoded
 * off the main thread. They also advance time in 17 ms frames, force a win by setting tile state,
 * drain started intents by class and press buttons in the latest dialog. Results are read back
 * from userDao and gameDao, from PrefsHelper's ad counter and from the analytics events recorded
 * on Analytics.instance.
 */
package com.belroto.braingames.orion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belroto.gamedata.RotationModes;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import app.ads.StringIds;
import app.ads.ViewIds;
import app.game.Analytics;
import app.game.PrefsHelper;

/**
 * In a level: out of moves, hint, solution, next level with an ad, interstitials and the banner.
 * The home screen runs first, as from the README's start, so the remote-config defaults are set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InLevelTest {

    /**
     * Runs before every test; the level screens depend on what the home screen's setup has already
     * set.
     */
    @Before
    public void home() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Frame callbacks only run when the tests advance time, so the animations move one step
        // per idle call.
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Time goes on frame by frame, so animations run to their end. */
    static void idle(int seconds) {
        // Sixty 17 ms steps per second, so idle(12) runs 720 steps, about 12.2 s; stepping lets
        // each frame's callbacks run and post the next before the clock moves on.
        for (int i = 0; i < seconds * 60; i++) ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
    }

    static MainActivity open(String mode, String pack, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("mode", mode).putExtra("pack", pack).putExtra("realLevel", level);
        // No waiting happens here; callers that need the sized board go through ready.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity play(int level) {
        // Every call opens the genius welcome pack, so level numbers here are levels of g_welcome.
        return ready(open("genius", "g_welcome", level));
    }

    static MainActivity ready(MainActivity m) {
        // Once the board is laid out, its picture is decoded off the main thread; the board is
        // sized when it comes.
        for (int i = 0; i < 200 && m.pictureBitmap == null; i++) {
            // A real 50 ms sleep gives the decoding thread time to finish, then one frame delivers
            // its result; after 200 rounds (about 10 s) the loop gives up and the later assertions
            // show the failure.
            LockSupport.parkNanos(50_000_000L);
            ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        }
        idle(5);
        return m;
    }

    static void setPro(boolean pro) {
        ContentValues values = new ContentValues();
        // Writes PRO_VERSION on user id 1, the row the rest of these tests read through userDao.
        values.put("PRO_VERSION", pro);
        ((CheckoutApplication) RuntimeEnvironment.getApplication()).userDao.updateUser(1, values, false);
    }

    /** Every tile in place and upright but one, which one tap turns upright. */
    static ShapeView allButOne(MainActivity m) {
        ShapeView last = null;
        for (ShapeView[] row : m.shapes) {
            for (ShapeView s : row) {
                // Uses width and height as the tile's board position and sets them to its own idX
                // and idY, then phase 0 makes it upright.
                s.shape.width = s.idX;
                s.shape.height = s.idY;
                s.shape.phase = 0;
                // Only the first tile that has more than one rotation and is neither solved nor
                // linked nor linkable is chosen, so the single tap reaches a tile that can turn.
                if (last == null && RotationModes.modeSizes[s.shape.mode] > 1 && !s.solved && s.linkedNext == null && !s.linkable) {
                    last = s;
                    // Puts the tile one rotation short of upright; with four rotations it gets
                    // phase 3, and one tap turns it upright.
                    s.shape.phase = RotationModes.modeSizes[s.shape.mode] - 1;
                }
            }
        }
        return last;
    }

    /** Wins a rotate level by its last tap, or a placement level by its last placement. */
    static void win(MainActivity m) {
        if (m.placementMode) {
            // In placement mode every element is marked placed, then one toggle on the first
            // element triggers the screen's completion check.
            for (PuzzleElement e : m.elements) e.placed = true;
            m.onElementToggled(m.elements.get(0), true);
        } else {
            allButOne(m).performClick();
        }
        // Twelve seconds of frames let the win animations and the next-level row settle before the
        // test continues.
        idle(12);
    }

    /** The next screen the activity started for the class, or null. */
    static IntentForResult started(Activity a, Class<?> type) {
        IntentForResult next;
        // Entries for other classes are taken off the queue and dropped, so a later call cannot
        // find an intent this loop skipped.
        while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    static Dialog dialog() {
        // Robolectric returns the latest dialog even after it is dismissed, which lets tests
        // assert isShowing on it.
        return ShadowDialog.getLatestDialog();
    }

    static void click(int id) {
        dialog().findViewById(id).performClick();
        // One second of frames lets work posted by the click, such as closing the dialog, run
        // before the next check.
        idle(1);
    }

    static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    static ShapeView firstWrong(MainActivity m) {
        // Scans row by row and returns the first tile that is not correct, or null when every tile
        // is.
        for (ShapeView[] row : m.shapes) for (ShapeView s : row) if (!s.isCorrect()) return s;
        return null;
    }

    @Test
    public void outOfMovesSellsMoreMovesForCoinsOrAnAd() {
        MainActivity m = play(1);
        // With one move left, a single tap on a wrong tile uses the last move and brings up the
        // more-moves dialog.
        m.movesLeft = 1;
        firstWrong(m).performClick();
        idle(2);
        assertTrue(m.outOfMoves);
        assertEquals("No moves left", text(ViewIds.moreMovesTitle));
        assertEquals("+10 moves", text(ViewIds.moreMovesCoinsText));
        // Twenty coins are below the price, so the purchase is refused with a toast and the moves
        // stay at 0.
        m.user.setCoins(20);
        click(ViewIds.dialogCoinsButton);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals(0, m.movesLeft);
        m.user.setCoins(300);
        click(ViewIds.dialogCoinsButton);
        assertFalse(dialog().isShowing());
        assertEquals(10, m.movesLeft);
        // The price is 30 coins here: 300 − 30 = 270, read from the database so the stored value
        // is checked as well as the in-memory one.
        assertEquals(270, m.userDao.getUser().getCoins());
        // The game row counts how many times extra moves were bought, here once.
        assertEquals(1, m.gameDao.getGame("genius", "g_welcome", 1).getNb_more_moves());

        m.movesLeft = 1;
        firstWrong(m).performClick();
        idle(2);
        // The ad button grants the same 10 moves and leaves the coins at 270.
        click(ViewIds.moreMovesAdButton);
        assertEquals(10, m.movesLeft);
        assertEquals(270, m.user.getCoins());

        m.movesLeft = 1;
        firstWrong(m).performClick();
        idle(2);
        // Declining more moves ends the game.
        click(ViewIds.moreMovesCancel);
        assertTrue(m.gameOver);
    }

    @Test
    public void hintPointsFromAMovableTileForCoinsOrAnAd() {
        MainActivity m = play(1);
        allButOne(m);
        ShapeView fixed = m.shapes[0][0];
        ShapeView free = m.shapes[0][1];
        // Moves the fixed tile to position (0,1) and the free tile to (0,0), so the board is wrong
        // at exactly these two places besides the one turned tile.
        fixed.shape.width = 0;
        fixed.shape.height = 1;
        free.shape.width = 0;
        free.shape.height = 0;
        fixed.canToggle = true;
        // One coin short of the 60-coin hint, so the dialog shows the shortfall and its coins
        // button opens the shop without placing an arrow.
        m.user.setCoins(59);
        m.hintButton.performClick();
        assertEquals("60 coins : not enough coins", text(ViewIds.dialogCost));
        click(ViewIds.dialogCoinsButton);
        assertNotNull(started(m, ShopActivity.class));
        assertNull(m.arrowImage.startView);

        // With no rewarded ad loaded, the ad button shows a toast and the hint dialog stays open.
        m.adsManager.rewardedAd = null;
        m.hintButton.performClick();
        click(ViewIds.hintAdButton);
        assertEquals("No video is ready yet", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        dialog().dismiss();

        m.user.setCoins(300);
        m.hintButton.performClick();
        assertEquals("60 coins", text(ViewIds.dialogCost));
        click(ViewIds.dialogCoinsButton);
        // 300 − 60 = 240, and the arrow runs from the movable tile to the fixed one.
        assertEquals(240, m.userDao.getUser().getCoins());
        assertSame(free, m.arrowImage.startView);
        assertSame(fixed, m.arrowImage.endView);
        assertEquals(1, m.gameDao.getGame("genius", "g_welcome", 1).getHintRequested());

        m.arrowImage.clearSelection();
        // Reloading and idling a second lets a rewarded ad be ready again before the ad hint is
        // asked for.
        m.adsManager.reloadRewardedAd();
        idle(1);
        m.hintButton.performClick();
        click(ViewIds.hintAdButton);
        assertSame(free, m.arrowImage.startView);
        assertEquals(240, m.user.getCoins());

        // The last tile to turn is hinted; while it waits, a second hint is neither given nor paid.
        m.arrowImage.clearSelection();
        // The board is reset to all-but-one, so the only wrong tile left is the one awaiting its
        // last turn.
        allButOne(m);
        m.hintButton.performClick();
        click(ViewIds.dialogCoinsButton);
        // The paid hint costs 60 again (240 → 180); the repeat below finds that tile's hint still
        // pending, so the coins stay at 180.
        assertEquals(180, m.userDao.getUser().getCoins());
        m.hintButton.performClick();
        click(ViewIds.dialogCoinsButton);
        assertEquals(180, m.userDao.getUser().getCoins());
    }

    @Test
    public void solutionShowsThePictureOrNumbersThePieces() {
        MainActivity m = play(1);
        m.solutionButton.performClick();
        click(ViewIds.dialogCoinsButton);
        // The solution is paid in coins and the stored total ends at 240.
        assertEquals(240, m.userDao.getUser().getCoins());
        assertTrue(dialog().findViewById(ViewIds.pictureImage).isShown());
        assertTrue(m.gameDao.getGame("genius", "g_welcome", 1).getSolutionRequested());
        // After twelve seconds the picture dialog has closed by itself.
        idle(12);
        assertFalse(dialog().isShowing());

        // Level 2 is played with puzzle elements, so the solution numbers them instead of showing
        // the picture.
        MainActivity placement = play(2);
        placement.solutionButton.performClick();
        click(ViewIds.solutionAdButton);
        PuzzleElement first = (PuzzleElement) placement.elementsContainer.getChildAt(0);
        assertEquals(1, first.solutionOrder);
        // The first element and the board cell at its idX, idY carry the same solution order, 1.
        assertEquals(1, placement.shapes[first.getIdX()][first.getIdY()].solutionOrder);
        assertEquals(240, placement.user.getCoins());
    }

    @Test
    public void nextLevelWithAnAdPaysItsCoins() {
        MainActivity m = play(1);
        win(m);
        // Coins are read after the win, so any winning reward is already counted and only the ad's
        // reward is compared.
        int coins = m.user.getCoins();
        m.adNextButton.performClick();
        idle(2);
        assertEquals(coins + m.adRewardCoins, m.userDao.getUser().getCoins());
        assertEquals(2, started(m, MainActivity.class).intent.getIntExtra("realLevel", 0));
    }

    static boolean interstitialShown() {
        // An interstitial counts as shown when a launch_ad event names it as its item.
        for (Map.Entry<String, Bundle> e : Analytics.instance.firebase.events) {
            if (e.getKey().equals("launch_ad") && "interstitial".equals(e.getValue().getString("item_name"))) return true;
        }
        return false;
    }

    @Test
    public void interstitialShowsOnceTheAdCounterPassesItsThreshold() {
        // The event list lives on a static instance, so earlier tests' events are cleared first.
        Analytics.instance.firebase.events.clear();
        MainActivity m = play(1);
        // Starting from 2, finishing this level brings the counter to 3, which shows no
        // interstitial.
        PrefsHelper.addAdCounter(m, 2f);
        win(m);
        m.nextButton.performClick();
        idle(2);
        assertFalse(interstitialShown());
        assertEquals(3f, PrefsHelper.getAdCounter(m), 0f);

        m = play(1);
        win(m);
        m.nextButton.performClick();
        idle(2);
        // One more finished level (3 + 1) shows the interstitial and resets the counter to 0.
        assertTrue(interstitialShown());
        assertEquals(0f, PrefsHelper.getAdCounter(m), 0f);
        assertNotNull(started(m, MainActivity.class));

        // No interstitial loaded: the local stand-in screen, closed by back, lets play go on.
        PrefsHelper.addAdCounter(m, 4f);
        m = play(1);
        m.adsManager.interstitialAd = null;
        win(m);
        m.nextButton.performClick();
        IntentForResult local = started(m, InterstitialActivity.class);
        InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class, local.intent).setup().get();
        screen.onBackPressed();
        // The local screen's result is fed back to the level screen, which then moves on to level
        // 2.
        shadowOf(m).receiveResult(local.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(2, started(m, MainActivity.class).intent.getIntExtra("realLevel", 0));
    }

    @Test
    public void proUserSeesNoInterstitialNorBanner() {
        Analytics.instance.firebase.events.clear();
        setPro(true);
        MainActivity m = play(1);
        assertNull(m.bannerFragment);
        assertEquals(0, m.adContainer.getChildCount());
        // Even a counter of 10, far past the threshold, shows nothing for a pro user.
        PrefsHelper.addAdCounter(m, 10f);
        win(m);
        m.nextButton.performClick();
        idle(2);
        assertFalse(interstitialShown());
        assertNull(started(m, InterstitialActivity.class));
        // Turns pro off again at the end of the test.
        setPro(false);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void bannerGoesOnlyWhereTheNextRowWouldReachTheBackButton() {
        MainActivity m = play(1);
        win(m);
        assertTrue(m.adContainer.getChildAt(0).isShown());
        assertTrue(m.nextLevelLayout.isShown());
        // On the tall screen the banner stays while the progress row starts below the score box.
        assertTrue(m.sectionProgress.getTop() >= m.scoreBox.getBottom());
        m.nextButton.performClick();
        idle(2);
        assertEquals(2, m.realLevel);

        // On the smaller screen a new level ends up with no banner child at all.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        assertEquals(0, play(1).adContainer.getChildCount());
    }

    @Test
    public void nonPersonalizedChoiceGoesWithTheBannerAndVideoRequests() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the boolean preference under booleanPref7Key in the app's preference file before
        // the level opens, so both ad requests are built with it.
        app.getSharedPreferences(app.getString(StringIds.prefsFileName), 0).edit()
                .putBoolean(app.getString(StringIds.booleanPref7Key), true).commit();
        MainActivity m = open("genius", "g_welcome", 3);
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        AdView banner = (AdView) ((ViewGroup) m.adContainer.getChildAt(0)).getChildAt(0);
        // The choice travels as the AdMob extra npa = "1" on the banner request and on the
        // rewarded-video request.
        assertEquals("1", banner.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals("1", m.adsManager.adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void bannerSitsAboveTheGameAndComesBackAfterMakingRoom() throws Exception {
        MainActivity m = open("genius", "g_welcome", 3);
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        // Before the picture arrives, the container has the smart-banner height and the game
        // layout begins at its bottom edge.
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(m), m.adContainer.getHeight());
        assertEquals(m.adContainer.getBottom(), m.gameLayout.getTop());
        // On this small screen the piece strip reaches the bottom bar: the banner makes room.
        for (int i = 0; i < 100 && m.pictureBitmap == null; i++) {
            // A real sleep lets the decoding thread run between frame steps; the loop stops after
            // 100 rounds.
            Thread.sleep(50);
            idle(1);
        }
        idle(5);
        assertEquals(0, m.adContainer.getChildCount());
        // Once the board is sized, the banner is removed and the game layout moves up to the top.
        assertEquals(0, m.gameLayout.getTop());
        win(m);
        m.nextButton.performClick();
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        // On level 4 the banner comes back above the game.
        assertEquals(4, m.realLevel);
        assertTrue(m.adContainer.getChildAt(0).isShown());
        assertEquals(m.adContainer.getBottom(), m.gameLayout.getTop());
    }
}
