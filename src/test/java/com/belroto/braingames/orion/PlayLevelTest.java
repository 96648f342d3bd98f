package com.belroto.braingames.orion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.StringIds;
import app.ads.ViewIds;

import com.belroto.braingames.db.Game;
import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A level played as a player plays it: taps and drags on the board's own views. Run alone
 * (mvn -B -q test -Dtest=PlayLevelTest), it also writes target/board.png, the board of g_welcome 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlayLevelTest {
    /**
     * One bitmap for every frame. open() clears it so it is sized again at the new window's first
     * frame.
     */
    static Bitmap screen;

    @Before
    public void setUp() {
        setUpPlay();
    }

    /** Sounds load, and Glide (a singleton that outlives each test's Application) starts afresh. */
    static void setUpPlay() {
        // Every sound source gets a 1000 ms duration and no preparation delay, so the players can
        // be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Glide.tearDown();
        // Frames come with the time the tests let pass (HomeActivity's title pulse never ends).
        ShadowChoreographer.setPaused(true);
    }

    /** One frame: the window drawn as a device draws it, at the current time (view animations run on draws). */
    static void frame(MainActivity a) {
        View root = a.getWindow().getDecorView();
        // The handlers are set before the draw so animation callbacks are posted, not run inside
        // it.
        post(root, new Handler(Looper.getMainLooper()));
        // View animations read the attach info's drawing time. Setting it to the clock lets them
        // move on with the time the looper idled, since with frames paused nothing else moves it
        // on.
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // Allocated once, at the size the qualifiers give the window.
        if (screen == null) screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Copying the window draws it into the bitmap, which is what runs view animations. The
        // copy's result is not needed.
        PixelCopy.request(a.getWindow(), screen, result -> {}, new Handler(Looper.getMainLooper()));
    }

    /** A window posts its views' animation callbacks, as Android's draw pass sets them to, so none runs inside a draw. */
    static void post(View v, Handler handler) {
        // setListenerHandler is called by reflection because it is not public.
        if (v.getAnimation() != null)
            ReflectionHelpers.callInstanceMethod(v.getAnimation(), "setListenerHandler", ReflectionHelpers.ClassParameter.from(Handler.class, handler));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) post(((ViewGroup) v).getChildAt(i), handler);
    }

    /** Lets ms of game time pass, frame by frame. */
    static void play(MainActivity a, int ms) {
        // Time passes in 100 ms steps, so ms is rounded up: play(a, 1200) is 12 frames, and
        // play(a, 50) is still one 100 ms step.
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame(a);
        }
    }

    /** Starts the activity an intent names and waits until its board is shown. */
    static MainActivity open(Intent intent) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The bitmap is remade at this activity's first frame.
        screen = null;
        play(a, 1000);
        // The picture is decoded off the main thread.
        for (int k = 0; k < 200 && a.pictureBitmap == null; k++) {
            Thread.sleep(50);
            play(a, 50);
        }
        // Four more seconds let the board finish coming in before a test touches it.
        play(a, 4000);
        return a;
    }

    static MainActivity open(String mode, String pack, int level) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("mode", mode).putExtra("pack", pack).putExtra("realLevel", level));
    }

    static void png(MainActivity a, String name) throws Exception {
        frame(a);
        // The path is relative to the working directory. The target directory must exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void touch(View v, int action, float dy) {
        // Down and up share one timestamp. The point is the view's centre, moved down by dy.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                v.getWidth() / 2f, v.getHeight() / 2f + dy, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger tap in the middle of a tile, then the turn. */
    static void tap(MainActivity a, ShapeView s) {
        touch(s, MotionEvent.ACTION_DOWN, 0);
        touch(s, MotionEvent.ACTION_UP, 0);
        play(a, 500);
    }

    /** The system's drag events, dispatched from the window down to the listener under (x, y). */
    static void drop(MainActivity a, float x, float y) {
        // All four events in the order the system sends them, each with its own ClipData, all at
        // the same point.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION,
                DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            ClipData clip = ClipData.newPlainText("", "");
            // Sent from the decor view so the window picks the view under (x, y), in window
            // coordinates.
            a.getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                    .setX(x).setY(y).setClipDescription(clip.getDescription()).setClipData(clip).build());
        }
    }

    /** A finger drags a tile and lets it go over another. */
    static void drag(MainActivity a, ShapeView from, ShapeView to) {
        touch(from, MotionEvent.ACTION_DOWN, 0);
        // The press is held 150 ms, then moved 80 px down, before the drop at the target's window
        // centre.
        play(a, 150);
        touch(from, MotionEvent.ACTION_MOVE, 80);
        int[] at = new int[2];
        to.getLocationInWindow(at);
        drop(a, at[0] + to.getWidth() / 2f, at[1] + to.getHeight() / 2f);
    }

    /** The next level or screen the activity opened (sign-in may have started an intent before). */
    static Intent opened(MainActivity a, Class<?> screen) {
        // Intents are taken off the queue as they are read, so ones before the match are skipped
        // and gone. Returns null if none match.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        return null;
    }

    static Game game(MainActivity a, int level) {
        return a.gameDao.getGame("genius", "g_welcome", level);
    }

    /** Drags each tile to its cell, then turns each upright, as a player who knows the picture. */
    static void solve(MainActivity a) {
        // For each cell not yet well placed, every tile is checked for having that cell as its
        // solution. isWellPlaced is read again at each step because drags move tiles.
        for (ShapeView[] row : a.shapes)
            for (ShapeView cell : row)
                for (ShapeView[] r : a.shapes)
                    for (ShapeView tile : r)
                        if (!cell.isWellPlaced() && tile.getIdXSolution() == cell.getIdX() && tile.getIdYSolution() == cell.getIdY()) {
                            drag(a, tile, cell);
                            play(a, 500);
                        }
        // Taps go on until each tile is upright. The levelCompleted check ends the loop once the
        // level is won, whatever isCorrect then says.
        for (ShapeView[] row : a.shapes) for (ShapeView s : row) while (!s.isCorrect() && !a.levelCompleted) tap(a, s);
    }

    static boolean shows(MainActivity a, int text) {
        // text is a string resource id.
        return shows(a.getWindow().getDecorView(), a.getString(text));
    }

    static boolean shows(View v, String text) {
        // Only a TextView that is shown and whose whole text equals the string counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static String dump(MainActivity a) {
        StringBuilder b = new StringBuilder();
        // Per tile: type/rotation, P if well placed or M if not, and L if its rotation is fixed.
        // Equal dumps mean equal boards.
        for (ShapeView[] row : a.shapes) for (ShapeView s : row) b.append(s.getType()).append('/').append(s.getRotationCount()).append(s.isWellPlaced() ? "P" : "M").append(s.rotationFixed ? "L " : " ");
        return b.toString();
    }

    @Test
    public void playerFinishesWelcomeLevelOneAndGoesOn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.modeGeniusButton.performClick();
        MainActivity a = open(shadowOf(home).getNextStartedActivity());
        png(a, "board");
        // Every tile starts fully opaque.
        for (ShapeView[] row : a.shapes) for (ShapeView s : row) assertEquals(1f, s.getAlpha(), 0f);
        // The board of the level row: 3 by 3, tiles turned as the opening pattern says.
        assertEquals("1", a.levelNumberText.getText().toString());
        assertEquals("10", a.movesText.getText().toString());
        assertEquals(1, a.shapes[0][0].getRotationCount());
        ShapeView one = a.shapes[0][1];
        // One tap makes it upright: 3 + 1 quarter turns wraps to 0.
        assertEquals(3, one.getRotationCount());
        // A tap turns a tile a quarter: upright in its place it fuses and no longer turns.
        tap(a, one);
        assertTrue(one.isCorrect() && one.rotationFixed && one.canToggle);
        assertEquals("9", a.movesText.getText().toString());
        tap(a, one);
        assertEquals(0, one.getRotationCount());
        // Tapping a fused tile leaves it at 0 and costs no move.
        assertEquals("9", a.movesText.getText().toString());
        // Four passes are enough, since four quarter turns bring any tile upright.
        for (int k = 0; k < 4 && !a.levelCompleted; k++)
            for (ShapeView[] row : a.shapes) for (ShapeView s : row) if (!s.isCorrect()) tap(a, s);
        assertTrue(a.levelCompleted);
        // 10 moves at the start, 5 taps spent.
        assertEquals("5", a.movesText.getText().toString());
        play(a, 8000);
        // Points, move bonus and level coins, saved.
        Game won = game(a, 1);
        assertTrue(won.getFinished());
        assertEquals(55, won.getSectionScore());
        assertEquals(360, a.userDao.getUser().getCoins());
        assertEquals(View.VISIBLE, a.nextLevelLayout.getVisibility());
        a.nextButton.performClick();
        play(a, 1000);
        Intent next = opened(a, MainActivity.class);
        assertEquals(2, next.getIntExtra("realLevel", 0));
        assertEquals("g_welcome", next.getStringExtra("pack"));
    }

    @Test
    public void dragSwapsTilesButNotOntoAFusedOne() throws Exception {
        MainActivity a = open("genius", "g_welcome", 10);
        ShapeView target = a.shapes[0][1], source = a.shapes[0][2];
        assertFalse(target.isWellPlaced());
        String moves = a.movesText.getText().toString();
        drag(a, source, target);
        play(a, 500);
        // (0,2) held the tile of (0,1): swapped in, upright, it fuses.
        assertTrue(target.isCorrect() && target.solved);
        assertEquals(Integer.parseInt(moves) - 1, Integer.parseInt(a.movesText.getText().toString()));
        drag(a, source, target);
        // The target is fused, so the drag is refused: it shakes and no swap or move is counted.
        assertSame(a.noDropAnimation, target.getAnimation());
        play(a, 500);
        assertTrue(target.isCorrect());
        assertFalse(source.isWellPlaced());
        assertEquals(Integer.parseInt(moves) - 1, Integer.parseInt(a.movesText.getText().toString()));
    }

    @Test
    public void welcomeLevelTeachesWithTooltipsAndHints() throws Exception {
        // Level 0 is the next level to play: 1 in a new game.
        MainActivity a = open("genius", "g_welcome", 0);
        assertEquals("1", a.levelNumberText.getText().toString());
        assertTrue(shows(a, StringIds.tooltipMoves));
        // The automatic hint marks the first tile to turn.
        assertTrue(a.shapes[0][0].shouldDrawHint());
        tap(a, a.shapes[0][1]);
        assertTrue(shows(a, StringIds.tooltipRotate));
    }

    @Test
    public void tutorialPackGoesOnToTheWelcomePack() throws Exception {
        MainActivity a = open("normal", "tuto", 4);
        solve(a);
        play(a, 8000);
        a.nextButton.performClick();
        play(a, 6000);
        // Rotate levels go on in the same screen.
        assertEquals("5", a.levelNumberText.getText().toString());
        solve(a);
        play(a, 10000);
        assertTrue(shows(a, StringIds.tutorialFinished));
        // The continue text opens the welcome pack at level 1.
        a.continueText.performClick();
        Intent next = opened(a, MainActivity.class);
        assertEquals("g_welcome", next.getStringExtra("pack"));
        assertEquals(1, next.getIntExtra("realLevel", 0));
    }

    @Test
    public void replayRewindsTheBoard() throws Exception {
        MainActivity a = open("genius", "g_welcome", 1);
        ShapeView one = a.shapes[0][1];
        String moves = a.movesText.getText().toString();
        tap(a, a.shapes[0][0]);
        tap(a, one);
        a.replayButton.performClick();
        play(a, 3000);
        // Replay turns the tiles back to the opening pattern and gives the moves back.
        assertEquals(1, a.shapes[0][0].getRotationCount());
        assertEquals(3, one.getRotationCount());
        assertEquals(moves, a.movesText.getText().toString());
        // Set right again, it fuses again.
        tap(a, one);
        assertTrue(one.isCorrect() && one.rotationFixed && one.canToggle);
    }

    @Test
    public void quitAndSaveResumesWhereItWas() throws Exception {
        MainActivity a = open("genius", "g_welcome", 10);
        drag(a, a.shapes[0][2], a.shapes[0][1]);
        play(a, 500);
        tap(a, a.shapes[1][1]);
        String board = dump(a), moves = a.movesText.getText().toString();
        a.backButton.performClick();
        // Save, in the quit dialog, stores the game in progress and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogSave).performClick();
        assertTrue(a.isFinishing());
        assertFalse(game(a, 10).getPartieEnCours().isEmpty());
        MainActivity resumed = open("genius", "g_welcome", 10);
        assertEquals(board, dump(resumed));
        assertEquals(moves, resumed.movesText.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))));
    }
}
