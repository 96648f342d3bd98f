/*
 * Runs custom mode end to end with Robolectric native graphics: the home screen's custom button,
 * CustomActivity picking a picture and settings, MainActivity building and playing the board, and
 * quitting. The helpers chain in that order. homeCustomButton gives the intent that pickAndPlay
 * starts from, pickAndPlay gives the intent that open starts MainActivity with, and tap and play
 * move time and frames forward. Media players report a 1000 ms length and the choreographer is
 * paused, so animation advances only through play.
 */
package com.belroto.braingames.orion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;

import app.ads.ViewIds;

import com.belroto.braingames.db.Game;
import com.belroto.braingames.db.Level;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Custom mode: a one-level pack made from the player's own picture. Run alone
 * (mvn -B -q test -Dtest=CustomModeTest), it writes target/custom.png (the setup screen with the
 * picked picture) and target/custom_board.png (the board cut from it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CustomModeTest {

    @Before
    public void setUp() {
        // Each media source reports a 1000 ms duration and no preparation delay, so sounds can
        // start and finish without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The home title's pulse restarts itself: frames run only when idled.
        ShadowChoreographer.setPaused(true);
    }

    /** Lets ms pass, a frame drawn every 50 ms (view animations run on draws); the last frame. */
    static Bitmap play(Activity a, int ms) {
        View root = a.getWindow().getDecorView();
        Bitmap screen = null;
        // Each 50 ms step idles the main looper, stamps the drawing time, and copies the window
        // into a new bitmap; when ms is under 50 the loop never runs and null is returned.
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The root's drawing time is set by hand to the current uptime, because view
            // animations run on draws and take their time from it.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            PixelCopy.request(a.getWindow(), screen, result -> {}, new Handler(Looper.getMainLooper()));
        }
        return screen;
    }

    static void png(Activity a, String name) throws Exception {
        // The path is relative to the working directory, so a missing target folder makes
        // FileOutputStream throw.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            play(a, 50).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The custom button of the home screen: the intent it starts. */
    static Intent homeCustomButton() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.customModeButton.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Picks a small PNG through the system picker and plays it: the MainActivity intent. */
    static Intent pickAndPlay(Intent start) throws Exception {
        CustomActivity c = Robolectric.buildActivity(CustomActivity.class, start).setup().get();
        c.findViewById(ViewIds.customPick).performClick();
        // The picker is started for a result, so its intent is read from the for-result queue, not
        // the plain started queue.
        Intent picker = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        File png = new File(c.getFilesDir(), "mine.png");
        // The picked picture is a 300 x 300 solid blue PNG, delivered as a file Uri the way a
        // picker would return it.
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(c).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // 4 x 4, hard.
        ((android.widget.RadioGroup) c.findViewById(ViewIds.customRows)).getChildAt(1).performClick();
        ((android.widget.RadioGroup) c.findViewById(ViewIds.customDifficulty)).getChildAt(3).performClick();
        png(c, "custom");
        c.findViewById(ViewIds.customPlay).performClick();
        assertTrue(c.isFinishing());
        return shadowOf(c).getNextStartedActivity();
    }

    static MainActivity open(Intent intent) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        play(a, 1000);
        // The picture is decoded off the main thread.
        for (int k = 0; k < 100 && a.pictureBitmap == null; k++) {
            Thread.sleep(50);
            play(a, 50);
        }
        play(a, 4000);
        return a;
    }

    static void tap(MainActivity a, ShapeView s) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up at the cell's centre, both stamped with the current uptime, make
            // one tap; 500 ms then pass for its effect.
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                    s.getWidth() / 2f, s.getHeight() / 2f, 0);
            s.dispatchTouchEvent(e);
            e.recycle();
        }
        play(a, 500);
    }

    @Test
    public void ownPictureMakesALevelThatIsWonAndScored() throws Exception {
        Intent custom = homeCustomButton();
        assertEquals(CustomActivity.class.getName(), custom.getComponent().getClassName());
        Intent start = pickAndPlay(custom);
        assertEquals("custom", start.getStringExtra("mode"));
        assertEquals("custom", start.getStringExtra("pack"));
        MainActivity a = open(start);
        png(a, "custom_board");
        // The level holds a copy of the picture, and the board is cut from it.
        Level level = a.levelDao.getLevel("custom", "custom", start.getIntExtra("realLevel", 0));
        assertTrue(new File(level.getPhSrc()).exists());
        assertEquals(4, level.getNbCol());
        // A pixel near the corner must be the picked blue, which shows the board uses the player's
        // picture.
        assertEquals(Color.BLUE, a.pictureBitmap.getPixel(10, 10));
        assertEquals("custom", a.packInfo.code);
        int coins = a.userDao.getUser().getCoins();
        // Up to four passes tap each cell that is not yet correct, stopping once the level
        // completes, since one pass may not settle every cell.
        for (int k = 0; k < 4 && !a.levelCompleted; k++)
            for (ShapeView[] row : a.shapes) for (ShapeView s : row) if (!s.isCorrect()) tap(a, s);
        assertTrue(a.levelCompleted);
        play(a, 8000);
        Game won = a.gameDao.getGame("custom", "custom", level.getRealLevel());
        assertTrue(won.getFinished());
        assertTrue(won.getSectionScore() > 0);
        // The game's section score is what the user's custom score holds, while the coin count
        // stays where it was.
        assertEquals(won.getSectionScore(), a.userDao.getUser().getScoreCustom());
        // No level coins in custom mode.
        assertEquals(coins, a.userDao.getUser().getCoins());
        // Next from a custom level leads back to CustomActivity to choose another picture.
        a.nextButton.performClick();
        play(a, 3000);
        assertEquals(CustomActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unfinishedGameResumesFromHomeAndQuitMarksItFinished() throws Exception {
        // Starting from an empty intent still reaches a playable custom level.
        Intent start = pickAndPlay(new Intent());
        MainActivity a = open(start);
        int realLevel = start.getIntExtra("realLevel", 0);
        // While the custom game is unfinished, the home button resumes it in MainActivity at the
        // same real level.
        Intent resume = homeCustomButton();
        assertEquals(MainActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(realLevel, resume.getIntExtra("realLevel", 0));
        assertEquals(View.VISIBLE, a.quitCustomButton.getVisibility());
        a.quitCustomButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.quitCustomConfirm).performClick();
        Game quit = a.gameDao.getGame("custom", "custom", realLevel);
        assertTrue(quit.getFinished());
        // Quitting stores the game as finished with -1 as its remaining count.
        assertEquals(-1, (int) quit.getPartieNbRest());
        assertEquals(CustomActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CustomActivity.class.getName(), homeCustomButton().getComponent().getClassName());
    }

    @Test
    public void missingPictureLeavesAnEmptyBoardWithoutDownloadDialog() throws Exception {
        CustomActivity c = Robolectric.buildActivity(CustomActivity.class).setup().get();
        // The level is generated directly with a path to a file that does not exist, so no picker
        // is involved.
        Level level = c.levelDao.generateLevels("custom", "custom", "custom", 1, true, 3, "/nowhere.png", true);
        MainActivity a = open(new Intent().putExtra("mode", "custom").putExtra("pack", "custom")
                .putExtra("realLevel", level.getRealLevel()));
        assertNull(a.pictureBitmap);
        // The cells are never sized; the player can only quit.
        assertEquals(0, a.shapes[0][0].getWidth());
        assertEquals(View.VISIBLE, a.quitCustomButton.getVisibility());
        // A null latest dialog means no dialog of any kind was shown, so no download prompt
        // appeared.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
