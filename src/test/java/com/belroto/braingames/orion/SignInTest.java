/*
 * Drives the app's activities under Robolectric through sign-in, sign-out, cloud save merging,
 * leaderboards and the profile, and checks views, preferences, started activities and the values
 * stored in Firebase. Each test builds its screens with start(), which idles the main looper so
 * posted work runs, and signedInHome() builds on that to reach a signed-in home screen. The
 * sign-in client, the auth and database instances and Games.scores are reached statically, so
 * tearDown resets them after every test. tree() reads a database path back for the assertions.
 */
package com.belroto.braingames.orion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belroto.braingames.db.SaveGame;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.Games;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ads.ViewIds;
import app.game.PrefsHelper;

/** Sign-in from the drawer, the cloud save, the leaderboards and the profile, with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // Robolectric's media player needs info for each data source it is given; here every
        // source gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // With the Choreographer paused, frames only come when the looper clock moves, so layout
        // and the work it holds run only inside idle().
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // These four objects are static state that outlives the test, so whatever one test signs
        // in, writes or submits is cleared here before the next one.
        new GoogleSignInClient().signOut();
        FirebaseAuth.getInstance().signOut();
        // Clearing the whole users node also drops users/local-user, the path every assertion
        // reads.
        FirebaseDatabase.getInstance().getReference("users").setValue(null);
        Games.scores.clear();
    }

    /**
     * Returns the value at a path, or null if the listener was not called during
     * addValueEventListener, since out[0] is read right after registering.
     */
    static Object tree(String path) {
        // A one-element array because the anonymous listener can only capture effectively final
        // locals.
        Object[] out = new Object[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        // The listener that addValueEventListener returns is removed at once, so later writes in
        // the test do not keep overwriting out[0].
        ref.removeEventListener(ref.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        }));
        return out[0];
    }

    /** Timed idles: each lets the paused Choreographer draw a frame, which lifts the layout barrier that holds posted work. */
    static void idle() {
        // Three one-second steps give three frames, enough for work posted from a frame callback
        // to post and run again.
        for (int i = 0; i < 3; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible before
        // idle() runs what those steps posted.
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return activity;
    }

    /** Signs in from the home screen's drawer; the sign-in screen answers with the stand-in's account. */
    static HomeActivity signedInHome() {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(ViewIds.menuSignIn).performClick();
        // Answers the sign-in screen's request with RESULT_OK and an empty data intent.
        shadowOf(home).receiveResult(new Intent(), Activity.RESULT_OK, new Intent());
        idle();
        // Clears the queue so a caller's getNextStartedActivity sees only what starts after
        // sign-in.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    @Test
    public void signInFromTheDrawerThenSignOutGoesHome() {
        HomeActivity home = signedInHome();
        assertNotNull(home.gameServices.signInAccount);
        assertEquals(View.GONE, home.findViewById(ViewIds.menuSignIn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.menuSignOut).getVisibility());
        // Sign-in writes the account's email under users/local-user/infos.
        assertEquals("player@localhost", tree("users/local-user/infos/email"));
        assertTrue(PrefsHelper.readReadyPref(home));

        // Another screen finds the account ready: no sign-in screen.
        LevelSelectorActivity next = start(LevelSelectorActivity.class, new Intent().putExtra("mode", "genius").putExtra("pack", "g_welcome"));
        assertNotNull(next.gameServices.signInAccount);
        assertNull(shadowOf(next).getNextStartedActivity());

        home.findViewById(ViewIds.menuSignOut).performClick();
        idle();
        assertNull(home.gameServices.signInAccount);
        assertFalse(PrefsHelper.readReadyPref(home));
        // Signing out starts HomeActivity again.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Signed out, a new screen does not ask again.
        assertNull(shadowOf(start(HomeActivity.class, null)).getNextStartedActivity());
    }

    @Test
    public void firstLaunchAsksOnceAndBackingOutStopsAsking() {
        HomeActivity home = start(HomeActivity.class, null);
        // Without a stored choice, the home screen opens sign-in for a result under RC_SIGN_IN on
        // its first launch.
        assertEquals(GameSignInFragment.RC_SIGN_IN, shadowOf(home).getNextStartedActivityForResult().requestCode);
        // A cancelled result with no data intent, as backing out of the sign-in screen gives.
        shadowOf(home).receiveResult(new Intent(), Activity.RESULT_CANCELED, null);
        idle();
        assertNull(home.gameServices.signInAccount);
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        shadowOf(home).clearNextStartedActivities();
        // The new activity has its own shadow, so a null here means it started nothing, not that
        // home's queue was cleared.
        assertNull(shadowOf(start(HomeActivity.class, null)).getNextStartedActivity());
    }

    @Test
    public void cloudSaveMergesAnotherDeviceAndGetsTheCoins() {
        Map<String, Object> game = new HashMap<>();
        game.put("coins", 5000L);
        game.put("finished_levels", Collections.singletonMap("g_welcome", 3L));
        // Written before sign-in, as another device's save: 5000 coins and level 3 of g_welcome.
        FirebaseDatabase.getInstance().getReference("users/local-user/game").setValue(game);

        HomeActivity home = signedInHome();
        // The merge after sign-in brings the remote coins and finished level into the local user
        // and game tables.
        assertEquals(5000, home.userDao.getUser().getCoins());
        assertEquals(3, home.gameDao.getLastFinishedGameLevel("genius", "g_welcome"));
        assertEquals(View.VISIBLE, home.geniusPackLayout.getVisibility());

        MainActivity main = start(MainActivity.class, new Intent().putExtra("mode", "genius").putExtra("pack", "g_welcome"));
        main.earnCoins(new Bundle(), "test", 20);
        // Earning 20 coins on top of the merged 5000 pushes 5020 to the cloud.
        assertEquals(5020L, tree("users/local-user/game/coins"));
    }

    @Test
    public void signingInAfterPlayKeepsTheNewerLocalProgress() {
        Map<String, Object> game = new HashMap<>();
        game.put("score_relax", 40L);
        // The cloud holds 40 for the relax score before this device has signed in.
        FirebaseDatabase.getInstance().getReference("users/local-user/game").setValue(game);
        HomeActivity home = start(HomeActivity.class, null);
        MainActivity main = InLevelTest.ready(InLevelTest.open("relax", "r_welcome", 1));
        InLevelTest.win(main);
        // Winning the first relax level locally raises the relax score to 55.
        assertEquals(55, home.userDao.getUser().getScoreRelax());

        home.findViewById(ViewIds.menuSignIn).performClick();
        shadowOf(home).receiveResult(new Intent(), Activity.RESULT_OK, new Intent());
        idle();
        // The later sign-in keeps the local 55 rather than the cloud's 40.
        assertEquals(55, home.userDao.getUser().getScoreRelax());
        // The next level's screen saves to the cloud when it is left.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("mode", "relax").putExtra("pack", "r_welcome")).setup().pause();
        idle();
        assertEquals(55L, tree("users/local-user/game/score_relax"));
    }

    @Test
    public void mergeKeepsTheLargerCoinsAndEveryFinishedLevel() {
        SaveGame local = new SaveGame();
        local.setCoins(100);
        local.setLevelOfPack("g_welcome", 5);
        local.setLevelOfPack("r_welcome", 2);
        SaveGame remote = new SaveGame();
        remote.setCoins(300);
        remote.setLevelOfPack("g_welcome", 3);
        remote.setLevelOfPack("g_animals", 4);
        // Worked case: coins take the larger, max(100, 300) = 300; each pack takes its higher
        // level, g_welcome max(5, 3) = 5, and a pack on one side only keeps its level, r_welcome 2
        // and g_animals 4.
        SaveGame merged = local.unionWith(remote, false);
        assertEquals(300, merged.getCoins());
        assertEquals(5, merged.getLevelOfPack("g_welcome"));
        assertEquals(2, merged.getLevelOfPack("r_welcome"));
        assertEquals(4, merged.getLevelOfPack("g_animals"));
        // The coin result is the same in either order when the flag is false.
        assertEquals(300, remote.unionWith(local, false).getCoins());
        // MainActivity's own sync keeps the local coins.
        assertEquals(100, local.unionWith(remote, true).getCoins());
    }

    @Test
    public void leaderboardsSignInFirstThenOpen() {
        HomeActivity home = start(HomeActivity.class, null);
        shadowOf(home).clearNextStartedActivities();
        // Asking for a leaderboard while signed out first opens sign-in.
        home.gameServices.showGeniusLeaderboard();
        assertEquals(GameSignInFragment.RC_SIGN_IN, shadowOf(home).getNextStartedActivityForResult().requestCode);
        shadowOf(home).receiveResult(new Intent(), Activity.RESULT_OK, new Intent());
        idle();
        // After the OK result the leaderboard itself is started for a result.
        assertNotNull(shadowOf(home).getNextStartedActivityForResult());

        home.gameServices.submitGeniusScore(1200);
        home.gameServices.submitRelaxScore(800);
        // Games.scores lists each leaderboard's submissions in order; index 0 is this test's
        // first, since tearDown clears the map.
        assertEquals(Long.valueOf(1200), Games.scores.get("leaderboard_genius").get(0));
        assertEquals(Long.valueOf(800), Games.scores.get("leaderboard_relax").get(0));
        // The games settings menu also starts an activity for a result once signed in.
        home.findViewById(ViewIds.menuGamesSettings).performClick();
        idle();
        assertNotNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void profileShowsThePlayer() {
        // Set before sign-in so the merge brings the genius score into the local user.
        FirebaseDatabase.getInstance().getReference("users/local-user/game/score_genius").setValue(1500);
        HomeActivity home = signedInHome();
        home.findViewById(ViewIds.menuProfile).performClick();
        // The profile click's intent is reused to start UserActivity with the same extras.
        Intent profile = shadowOf(home).getNextStartedActivity();
        UserActivity user = start(UserActivity.class, profile);
        assertEquals(View.GONE, user.findViewById(ViewIds.userSignIn).getVisibility());
        // 1500 is shown with a thousands separator as "1,500".
        assertEquals("1,500", ((TextView) user.findViewById(ViewIds.userScoreGenius)).getText().toString());
        // Sign-in also stores the pseudo "Player" under the user's infos.
        assertEquals("Player", tree("users/local-user/infos/user_pseudo"));
    }
}
