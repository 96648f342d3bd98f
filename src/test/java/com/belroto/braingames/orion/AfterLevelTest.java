/*
 * Drives MainActivity through what follows a won level, using InLevelTest's static helpers and
 * resetting through its home() before each test. The tests check the score, coins and progress
 * shown after a win, the grade bonus paid before the section summary, the end-of-pack bonus and
 * where continuing leads, the once-a-day limit on rating and pro offers, and the daily bonus.
 * answer() plays the part of the user on a screen that MainActivity opened for a result.
 */
package com.belroto.braingames.orion;

import static com.belroto.braingames.orion.InLevelTest.click;
import static com.belroto.braingames.orion.InLevelTest.dialog;
import static com.belroto.braingames.orion.InLevelTest.firstWrong;
import static com.belroto.braingames.orion.InLevelTest.idle;
import static com.belroto.braingames.orion.InLevelTest.open;
import static com.belroto.braingames.orion.InLevelTest.play;
import static com.belroto.braingames.orion.InLevelTest.ready;
import static com.belroto.braingames.orion.InLevelTest.setPro;
import static com.belroto.braingames.orion.InLevelTest.started;
import static com.belroto.braingames.orion.InLevelTest.text;
import static com.belroto.braingames.orion.InLevelTest.win;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belroto.gamedata.LevelPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import app.ads.ViewIds;
import app.game.PrefsHelper;

/**
 * After a level: rewards, section summary and grade bonus, end of pack, rating and pro offers,
 * bonuses on resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AfterLevelTest {

    @Before
    public void home() {
        new InLevelTest().home();
    }

    /** Runs the screen that main started for the class, clicks its button and hands its result back. */
    static <T extends Activity> T answer(MainActivity main, Class<T> type, int button) {
        // The screen is built from the exact intent main started, so it sees the same extras.
        IntentForResult request = started(main, type);
        T screen = Robolectric.buildActivity(type, request.intent).setup().get();
        screen.findViewById(button).performClick();
        // The result is handed back to main by hand because the screen was built separately;
        // idle(1) then lets main act on it.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(1);
        return screen;
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardsCountUpAndStarsNeedNoBoughtMoves() {
        MainActivity m = play(1);
        win(m);
        // A clean win of level 1 shows +55 with the bonus row, and coins go from 300 to 360.
        assertEquals("+55", m.earnedScoreText.getText().toString());
        assertEquals(View.VISIBLE, m.bonusLayout.getVisibility());
        assertEquals(360, m.userDao.getUser().getCoins());
        assertEquals("55 pts", m.sectionScoreText.getText().toString());
        assertEquals(33, m.sectionProgress.getProgress());
        assertTrue(m.nextLevelLayout.isShown());
        assertTrue(m.canContinue);

        m = play(4);
        // Level 4 is played down to one move, a wrong tap follows, and moves are bought with
        // coins. The win still shows level_score_max, but the bonus row stays hidden.
        m.movesLeft = 1;
        firstWrong(m).performClick();
        idle(2);
        click(ViewIds.dialogCoinsButton);
        win(m);
        assertEquals("+" + m.packInfo.level_score_max, m.earnedScoreText.getText().toString());
        assertEquals(View.INVISIBLE, m.bonusLayout.getVisibility());
    }

    @Test
    public void sectionEndPaysTheGradeBonusThenShowsTheSummary() {
        Context app = RuntimeEnvironment.getApplication();
        ((CheckoutApplication) app).gameDao.createGame("genius", "g_welcome", 2, 1, 200);
        MainActivity m = play(3);
        win(m);
        int coins = m.user.getCoins();
        // The grade bonus adds 300 coins to what the user held just after the win.
        GradeBonusActivity grade = answer(m, GradeBonusActivity.class, ViewIds.gradeBonusOk);
        assertEquals("Grade 1", shown(grade, ViewIds.gradeName));
        assertEquals(coins + 300, m.userDao.getUser().getCoins());
        assertEquals("Section: 200 pts", text(ViewIds.summarySectionScore));
        assertEquals("200", text(ViewIds.summaryTotal));
        click(ViewIds.summaryLeaderboard);
        assertNotNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void endOfPackPaysItsBonusAndLeadsToThePackList() {
        MainActivity m = play(30);
        win(m);
        // Winning level 30 shows the end-of-pack message, star animation and bonus; the coins are
        // checked after endPackOk is pressed.
        idle(6);
        assertEquals("Pack finished!", m.endMessageText.getText().toString());
        assertTrue(m.findViewById(ViewIds.starAnimation).isShown());
        assertEquals("+100 coins", text(ViewIds.endPackBonusText));
        int coins = m.user.getCoins();
        click(ViewIds.endPackOk);
        assertEquals(coins + 100, m.userDao.getUser().getCoins());
        m.continueText.performClick();
        assertEquals("genius", started(m, PacksActivity.class).intent.getStringExtra("mode"));

        // Played again once every pack is done: no second bonus, and the all-packs dialog.
        CheckoutApplication app = (CheckoutApplication) m.getApplication();
        for (String[] codes : new String[][] {PacksActivity.gamePackCodes, PacksActivity.relaxPackCodes}) {
            for (String code : codes) {
                LevelPack pack = app.packInfoDao.getPackInfo(code);
                // Every genius and relax pack except g_welcome gets a finished game at its last
                // level, so winning g_welcome's level 30 again leaves all packs done.
                if (!code.equals("g_welcome")) app.gameDao.createGame(pack.mode, code, pack.nb_levels, 1, 0);
            }
        }
        m = play(30);
        win(m);
        idle(6);
        assertTrue(m.endImage.isShown());
        m.continueText.performClick();
        assertTrue(dialog().isShowing());
        // With all packs done, continuing opens a dialog and starts no pack list.
        assertNull(started(m, PacksActivity.class));

        // The tutorial's end goes on to the first genius level.
        m = ready(open("normal", "tuto", 5));
        win(m);
        idle(6);
        assertEquals("Tutorial finished!", m.endMessageText.getText().toString());
        m.continueText.performClick();
        Intent next = started(m, MainActivity.class).intent;
        assertEquals("g_welcome", next.getStringExtra("pack"));
        assertEquals(1, next.getIntExtra("realLevel", 0));
    }

    @Test
    public void ratingAndProOffersShowAtMostOnceADay() {
        Context app = RuntimeEnvironment.getApplication();
        // Each start of the home screen counts a visit: three starts reach EVA_NB_VISITE_MIN's default.
        home();
        home();
        assertTrue(PrefsHelper.getVisitCount(app) >= 3);
        // With the genius-game counter at 20, the next win opens the rating screen in in_game
        // mode; setting the counter again the same day brings no second offer.
        PrefsHelper.setRatingGeniusGames(app, 20);
        MainActivity m = play(2);
        win(m);
        IntentForResult rating = started(m, EvaluerActivity.class);
        assertEquals("in_game", rating.intent.getStringExtra("mode"));
        PrefsHelper.setRatingGeniusGames(app, 20);
        m = play(2);
        win(m);
        assertNull(started(m, EvaluerActivity.class));

        // The pro offer follows the same once-a-day rule, with its counter set to 30.
        PrefsHelper.setProGeniusGames(app, 30);
        m = play(2);
        win(m);
        assertEquals("in_game", started(m, BuyNoAdsActivity.class).intent.getStringExtra("mode"));
        m = play(2);
        win(m);
        assertNull(started(m, BuyNoAdsActivity.class));

        // The rating screen from the first offer is run on its own: rating opens the store page
        // for this package and records that the user rated.
        EvaluerActivity screen = Robolectric.buildActivity(EvaluerActivity.class, rating.intent).setup().get();
        screen.findViewById(ViewIds.evaluerRate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(PrefsHelper.hasRated(app));
    }

    @Test
    public void proUserGetsNoProOffer() {
        // A pro user gets no BuyNoAdsActivity, even with the counter value that triggers the offer
        // in the test above.
        setPro(true);
        PrefsHelper.setProGeniusGames(RuntimeEnvironment.getApplication(), 30);
        MainActivity m = play(2);
        win(m);
        assertNull(started(m, BuyNoAdsActivity.class));
    }

    @Test
    public void dailyBonusPaysFiftyCoinsOnceADay() {
        MainActivity m = play(1);
        // Opening level 1 brings up the daily bonus, which adds 50 coins to the 300 on record.
        BonusActivity bonus = answer(m, BonusActivity.class, ViewIds.bonusButton);
        assertEquals("Daily bonus!", shown(bonus, ViewIds.bonusText));
        assertEquals(350, m.userDao.getUser().getCoins());
        // A second level opened the same day starts no bonus screen, and BonusActivity opened with
        // an empty intent finishes at once.
        assertNull(started(play(1), BonusActivity.class));
        assertTrue(Robolectric.buildActivity(BonusActivity.class, new Intent()).setup().get().isFinishing());
    }
}
