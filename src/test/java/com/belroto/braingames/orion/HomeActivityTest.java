/*
 * Tests the launcher home screen under Robolectric by building HomeActivity, clicking its buttons
 * or handing it launch intents, and checking the screen each action starts. The check goes through
 * assertTarget, which compares the component, mode, pack and realLevel extras, and dialog texts
 * are read through dialogText. setUp must run before any screen is built: it fixes media
 * durations, pauses frame callbacks and clears the application's isReady flag. tearDown clears the
 * remote-config file path so one test's properties reach no later test. After writing game rows
 * through gameDao, the tests cycle pause and resume before they check the buttons again.
 */
package com.belroto.braingames.orion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belroto.braingames.db.CreateDB;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

import app.ads.ViewIds;
import app.game.PrefsHelper;

/** The home screen's jobs, started as the launcher is. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        // Every media source reports a 1000 ms duration and no preparation delay, so the sounds
        // the screen loads can prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The title texts pulse for as long as the screen lives: frames run only as time passes.
        ShadowChoreographer.setPaused(true);
        // No automatic sign-in flow at the screen's start: the started screens are the buttons'.
        app().isReady = false;
    }

    /**
     * Casts the Robolectric application so tests can reach its isReady flag and gameDao; the cast
     * throws if the test application has another class.
     */
    static CheckoutApplication app() {
        return (CheckoutApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // localFile is static, so without this the temp properties file from the remote-config
        // test would keep feeding values to every later test in the same run.
        FirebaseRemoteConfig.localFile = null;
    }

    /**
     * Each call takes one entry off the shadow's queue of started intents, so successive clicks
     * each read their own intent; the result is null if the click started nothing.
     */
    static Intent click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The -1 default for realLevel and the null for a missing pack let a caller assert that those
     * extras are absent, as the pack-list checks do with (null, -1).
     */
    static void assertTarget(Intent it, Class<?> screen, String mode, String pack, int realLevel) {
        assertEquals(screen.getName(), it.getComponent().getClassName());
        assertEquals(mode, it.getStringExtra("mode"));
        assertEquals(pack, it.getStringExtra("pack"));
        assertEquals(realLevel, it.getIntExtra("realLevel", -1));
    }

    @Test
    public void firstLaunchStartsTheWelcomePacksThenTheModeOpensItsPacks() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        assertTrue(home.firstAnimatedText.hasTransientState()); // the title pulse runs
        // With no game rows yet, the genius pack row starts hidden.
        assertEquals(View.GONE, home.geniusPackLayout.getVisibility());
        // With no game played, each mode button starts its welcome pack directly at level 1
        // instead of a pack list.
        assertTarget(click(home, ViewIds.viewIdr2), MainActivity.class, "genius", "g_welcome", 1);
        assertTarget(click(home, ViewIds.viewIdQ0), MainActivity.class, "relax", "r_welcome", 1);
        assertTarget(click(home, ViewIds.viewIdI), CustomActivity.class, "custom", "custom", 1);
        assertEquals(BuyNoAdsActivity.class.getName(), click(home, ViewIds.viewIdB0).getComponent().getClassName());

        // Once a genius row exists, the mode buttons lead to PacksActivity with no pack or level
        // extras, and both layouts become visible.
        home.gameDao.createGame("genius", "g_welcome", 1, 1, 0);
        c.pause().resume();
        assertTarget(click(home, ViewIds.viewIdr2), PacksActivity.class, "genius", null, -1);
        assertTarget(click(home, ViewIds.viewIdQ0), PacksActivity.class, "relax", null, -1);
        assertEquals(View.VISIBLE, home.geniusPackLayout.getVisibility());
        assertEquals(View.VISIBLE, home.finishedGamesLayout.getVisibility());
    }

    @Test
    public void continueRowResumesAsTheLastGameSays() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        // The finished fifth tutorial level leads to the genius welcome pack.
        home.gameDao.createGame("genius", "tuto", 5, 1, 0);
        c.pause().resume();
        assertTarget(click(home, ViewIds.viewIdX1), MainActivity.class, "genius", "g_welcome", -1);

        // A newer unfinished custom game is resumed, by the row and by the custom button.
        CreateDB db = new CreateDB(home);
        // Pushes every existing row's DATE_MAJ into the past so the custom game written next is
        // strictly the newest, whatever the clock resolution.
        db.getWritableDatabase().execSQL("UPDATE game SET DATE_MAJ = '2000-01-01 00:00:00'");
        db.close();
        home.gameDao.createGame("custom", "custom", 3, 0, 0);
        c.pause().resume();
        assertTarget(click(home, ViewIds.viewIdX1), MainActivity.class, "custom", "custom", -1);
        // The custom button carries the row's level 3 as realLevel, while the continue row passes
        // none (-1).
        assertTarget(click(home, ViewIds.viewIdI), MainActivity.class, "custom", "custom", 3);
    }

    @Test
    public void bonusNotificationSetsThePendingBonusAndGoesToTheLastGame() {
        // The value extra is a string; the bonus check at the end of this block reads it back as
        // the integer 30.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("intent_notif_recu", true).putExtra("intent_notif_type", "bonus_cadeau")
                .putExtra("intent_notif_value", "30");
        // The row is written before the screen is built because the notification is handled during
        // setup and routes to the last game at once.
        app().gameDao.createGame("relax", "r_welcome", 2, 0, 0);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = c.get();
        // No click is made here: the MainActivity intent was started during setup.
        assertTarget(shadowOf(home).getNextStartedActivity(), MainActivity.class, "relax", "r_welcome", -1);
        assertTrue(PrefsHelper.isGiftBonusPending(home));
        assertEquals(30, PrefsHelper.getGiftBonusValue(home));

        // A later notification reaches the running screen (singleTop) through onNewIntent.
        c.pause().newIntent(new Intent().putExtra("fb_notif_type", "bonus_daily")).resume();
        // The daily bonus arrives under a different extra key (fb_notif_type) yet leads to the
        // same last game.
        assertTarget(shadowOf(home).getNextStartedActivity(), MainActivity.class, "relax", "r_welcome", -1);
        assertTrue(PrefsHelper.isDailyBonusPending(home));
    }

    @Test
    public void remoteConfigSwitchesOnTheDailyPromoAndTheNews() throws Exception {
        File config = File.createTempFile("remote", ".properties");
        Files.write(config.toPath(), ("NEWS_ENABLE=true\nNEWS_CODE=n7\nNEWS_MESSAGE=New puzzles!\n"
                + "NEWS_URI=https://example.com/news\nOTHER_APP_ENABLE=true\nOTHER_APP_CODE=p1\n"
                + "OTHER_APP_URI=com.example.other\nOTHER_APP_MESSAGE=Our other game\n").getBytes());
        // Set before the screen is built so the remote-config values are read during its setup.
        FirebaseRemoteConfig.localFile = config.getPath();
        // A prior user and game let the screen treat this start as a new day, which is what shows
        // the promo.
        app().gameDao.createGame("genius", "g_welcome", 1, 0, 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A new day (the user was created before today): the promo shows once and is counted.
        assertEquals("Our other game", dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(1, PrefsHelper.getPrintCount(home));
        assertEquals(View.VISIBLE, home.newsButton.getVisibility());
        assertEquals(View.VISIBLE, home.otherAppButton.getVisibility());

        home.newsButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New puzzles!", dialogText(dialog));
        // Confirming the news dialog opens its URI with ACTION_VIEW, finishes the home screen and
        // stores the news code as dismissed.
        dialog.findViewById(ViewIds.viewIdm).performClick();
        Intent it = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("https://example.com/news", it.getDataString());
        assertTrue(home.isFinishing());
        assertTrue(PrefsHelper.getDismissedCodes(home).contains("n7"));
    }

    static String dialogText(android.app.Dialog dialog) {
        // Failing here on a dismissed dialog keeps a stale text from passing as the current one.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(ViewIds.viewIdt1)).getText().toString();
    }

    @Test
    public void drawerButtonOpensTheDrawer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.drawerButton.performClick();
        // Frames are paused, so a second of looper time is advanced to let the drawer's open
        // animation finish.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
    }
}
