/*
 * Runs one puzzle level from start to finish. It loads the pack and level data, builds a square
 * grid of ShapeView tiles (plus, on placement levels, a scrolling row of PuzzleElement pieces) and
 * turns taps and drags into moves. On a win it scores, saves and animates the result, then offers
 * the next level, sometimes behind an ad. Control runs onCreate, loadPack, loadLevel and
 * startLevel, then buildBoard 500 ms later, whose one-shot layout listener loads the picture
 * before layoutCells sizes the cells. Every move ends in onToggled, which counts it and detects a
 * win or running out of moves. Tile and piece callbacks share the finishedAnimations and
 * reducedCount counters, each reset when its threshold is met.
 */
package com.belroto.braingames.orion;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.belroto.braingames.StarAnimationView;
import com.belroto.braingames.db.Game;
import com.belroto.braingames.db.Image;
import com.belroto.braingames.db.Level;
import com.belroto.braingames.db.PackDownloadStatut;
import com.belroto.braingames.db.User;
import com.belroto.gamedata.LevelPack;
import com.belroto.gamedata.PatternsUtility;
import com.belroto.gamedata.RotationModes;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.ads.AnimationRes;
import app.ads.ColorRes;
import app.ads.DrawableIds;
import app.ads.FragmentLayoutRes;
import app.ads.StringIds;
import app.ads.StyleIds;
import app.ads.ViewIds;
import score.LevelScore;
import score.LevelScoreAdapter;
import app.game.LevelThreshold;
import app.game.LevelTable;
import app.game.PrefsHelper;
import app.game.ProgressAnimation;
import app.game.SoundEffects;
import app.game.ThemeColors;
import app.game.Analytics;

/**
 * Implements the tile and piece callbacks itself. ShapeView reports toggles, finished appear
 * animations and finished reduce animations, and PuzzleElement reports the same three events. Both
 * kinds of view therefore feed the same counters and the same onToggled move handling.
 */
public class MainActivity extends BaseDrawerActivity implements ShapeView.ToggleListener,
        ShapeView.AnimationFinishListener, ShapeView.ReduceFinishListener,
        PuzzleElement.OnToggledListener, PuzzleElement.OnAnimationFinishListener,
        PuzzleElement.OnReduceFinishListener {
    /**
     * Static switches read elsewhere in this class. shopDisabled stops the coin box from opening
     * the shop. debugLevels makes loadLevelData read level arrays straight from the pack.
     * testLoopMode lets a test-loop launch intent turn ads off before the base onCreate runs.
     */
    public static boolean shopDisabled;
    public static boolean debugFlag;
    public static boolean debugLevels;
    public static boolean testLoopMode;
    /**
     * Each of the five constants below resolves, through the chain of references, to the same
     * Boolean.FALSE instance.
     */
    public static final Boolean FLAG_FALSE = Boolean.FALSE;
    public static final Boolean FLAG_FALSE_COPY = MainActivity.FLAG_FALSE;
    public static final Boolean FLAG_FALSE_CHAIN = MainActivity.FLAG_FALSE_COPY;
    public static final Boolean FLAG_FALSE_CHAIN_COPY = MainActivity.FLAG_FALSE_CHAIN;
    public static final Boolean FLAG_FALSE_LAST = MainActivity.FLAG_FALSE_CHAIN_COPY;
    /**
     * Tile views indexed [row][col], recreated by buildBoard and shared with the arena through
     * setShapes. Most scans in this class walk it row by row, top to bottom, except
     * findHintedShape and the first check in showHint, which start from the last row.
     */
    ShapeView[][] shapes;
    LevelThreshold grade;
    /**
     * Clone of every tile's cell taken right after the tile is created. hasChanged compares the
     * live cells against it, and onReduced copies it back into tiles that played their backward
     * animation.
     */
    GridCell[][] initialCells;
    LinearLayout coinsLayout;
    ShapeView[][] shapeGroups;
    LinearLayout rootLayout;
    HorizontalScrollView elementsScrollView;
    Animation blinkAnimation;
    GradientDrawable reversedGradient;
    Animation buttonBlinkAnimation;
    /**
     * Source of the random quarter-turns given to placement pieces in buildBoard.
     */
    Random random;
    ImageView starLeft;
    ImageView starCenter;
    TranslateAnimation scoreRiseAnimation;
    TranslateAnimation coinsRiseAnimation;
    ImageView starRight;
    GridViewAnimations arena;
    Animation coinsBounceAnimation;
    RelativeLayout boardLayout;
    TranslateAnimation bonusRiseAnimation;
    /**
     * Placement pieces in creation order, parallel to shuffledIndexes and elementRotations.
     * onElementReduceFinished swaps in a freshly built list after a replay.
     */
    List<PuzzleElement> elements;
    AlphaAnimation scoreBoxFadeIn;
    /**
     * Quarter-turn count for each piece index, chosen once in buildBoard and reused when pieces
     * are rebuilt, so a replayed level shows every piece turned as before.
     */
    int[] elementRotations;
    AlphaAnimation coinsFadeIn;
    LinearLayout elementsContainer;
    AlphaAnimation sectionCoinsFadeIn;
    RelativeLayout dragArea;
    AlphaAnimation bonusFadeIn;
    ViewGroup adContainer;
    ProgressBar adProgressBar;
    RelativeLayout topLayout;
    TextView earnedScoreText;
    Bitmap pictureBitmap;
    TextView levelNumberText;
    /**
     * Working copy of the level pattern, one int array per cell: index 0 is the type and index 1
     * the rotation. On saved placement games, index 2 holds 1 for a placed cell. Restarts copy it
     * again from openingPattern.
     */
    int[][][] currentPattern;
    TextView coinsEarnedText;
    TextView adRewardText;
    /**
     * Optional pair of extra values per cell, passed to each ShapeView. While it is null, every
     * cell receives 0 and 0.
     */
    int[][][] shapeParams;
    TextView sectionCoinsText;
    LinearLayout scoreBox;
    ThemeColors themeColors;
    RelativeLayout earnedScoreLayout;
    TextView totalScoreText;
    /**
     * Pattern the level starts from: the parsed level pattern, or the saved board when a game in
     * progress is resumed.
     */
    int[][][] openingPattern;
    LinearLayout sectionCoinsLayout;
    TextView sectionScoreText;
    /**
     * Per-cell link target as {row, column}, or null. buildBoard chains linked tiles only when the
     * pack has links.
     */
    int[][][] links;
    LinearLayout bonusLayout;
    TextView sectionScoreLabel;
    /**
     * Per-cell solution position {row, column}, used for pattern entries that carry only a type
     * and a rotation.
     */
    int[][][] permutations;
    LinearLayout coinsEarnedLayout;
    TextView coinsText;
    int[][] solutionSeries;
    RelativeLayout gameLayout;
    Level level;
    TextView endMessageText;
    /**
     * Moves still allowed. It can fall below zero, in which case updateMovesText shows 0.
     */
    int movesLeft;
    RelativeLayout contentLayout;
    ImageView endImage;
    int movesPlayed;
    TextView continueText;
    /**
     * Starting move allowance: the level's moves plus movesMargin, or the remaining moves stored
     * with a saved game.
     */
    int maxMoves;
    TextView movesText;
    /**
     * Number of cells that receive a piece on placement levels. It is also the number of pieces
     * built and rebuilt.
     */
    int elementCount;
    RelativeLayout movesLayout;
    /**
     * Points credited for the level just won, shown in the earned-score label.
     */
    int levelScore;
    AlphaAnimation fadeInBoard;
    ProgressBar sectionProgress;
    ProgressBar levelProgress;
    ArrowView arrowImage;
    ProgressBar solutionProgress;
    /**
     * Bonus added to the level score on a win. It is zero once extra moves have been bought for
     * this game.
     */
    int movesBonus;
    RippleView rippleFirst;
    ImageButton backButton;
    /**
     * Section score after levelScore is added; the target of the section count-up.
     */
    int newSectionScore;
    RippleView rippleFusion;
    /**
     * Child indexes of the arena in random order. The first elementCount entries choose which
     * cells get a piece, and rebuilt pieces reuse the same order.
     */
    ArrayList<Integer> shuffledIndexes;
    ImageButton hintButton;
    RippleView rippleThird;
    /**
     * Points and coins per correct placement, set by initRewards from the pack difficulty. The
     * rotation values are added to them when a piece placed from a turned start had been turned.
     */
    public int placementPoints;
    ImageButton solutionButton;
    AlphaAnimation fadeOutBoard;
    public int placementCoins;
    ImageButton bonusButton;
    Animation fusionAnimation;
    public int rotationPoints;
    LinearLayout nextLevelLayout;
    Animation noDropAnimation;
    public int rotationCoins;
    LinearLayout nextButton;
    ImageView quitCustomButton;
    LinearLayout adNextButton;
    public View hintDialogView;
    ImageView nextArrow;
    private StarAnimationView starAnimationView;
    ImageView adNextArrow;
    ImageButton replayButton;
    public View solutionDialogView;
    /**
     * Mode and pack actually being played, copied from the intent values by loadPack.
     */
    public String mode;
    ImageView movesBackground;
    public View noMovesDialogView;
    public String packCode;
    Animation scoreBoxOut;
    GradientDrawable backgroundGradient;
    /**
     * One-based number of the level within the pack. An intent level of 0 lets the DAO pick the
     * level to play.
     */
    public int realLevel;
    Animation fadeAnimation;
    int rowCount;
    Animation slideAnimation;
    int columnCount;
    /**
     * Values read from the launching intent. They seed mode, packCode and realLevel, and are
     * reused when this screen relaunches itself or opens the pack list.
     */
    public String intentMode;
    Animation scoreBoxIn;
    /**
     * Number of sublevels in the current section, the current sublevel and the section number, all
     * taken from the level data.
     */
    int sublevelCount;
    private float touchX;
    public String intentPack;
    Animation movesOut;
    int sublevel;
    private float touchY;
    public int intentLevel;
    Animation movesIn;
    int section;
    /**
     * View being dragged. It is set when a drag starts and cleared on drag end and on finger up;
     * the drag listener reads it here because the drag events do not carry it.
     */
    private View draggedView;
    /**
     * True once the last level of a non-custom pack is won. allowContinue then enables the
     * end-of-pack text instead of the next buttons.
     */
    boolean packFinished;
    Animation bonusButtonFadeIn;
    /**
     * Tile under the current drag point, or the tile touched down on. It is null outside the grid.
     */
    ShapeView dropTarget;
    private Game game;
    Animation coinsPulse;
    public LevelPack packInfo;
    /**
     * Whether tiles use their bright colours, taken from the level's bright flag.
     */
    boolean bright = false;
    /**
     * When true, a tile that becomes correct is locked with canToggle and rotationFixed. Placement
     * boards clear it, so their drop highlights always show.
     */
    boolean lockFused = true;
    /**
     * Points gathered from placements in type 2 levels. It becomes the level score on a win and is
     * reset when continuing.
     */
    int sectionPoints = 0;
    /**
     * Coins credited by the next coin animation: the level's coins on a win, or the last
     * placement's coins.
     */
    int earnedCoins = 0;
    /**
     * Coins shown on the ad-next button and coins awarded per level, both set by initRewards from
     * the difficulty.
     */
    int adRewardCoins = 0;
    int levelCoins = 0;
    /**
     * Coins frozen when the placement coin label starts, so its rise animation credits the amount
     * it shows.
     */
    int labelCoins = 0;
    int gridSize = 0;
    int lastGridSize = 0;
    /**
     * True while playing a board restored from a saved game. Several restart paths relaunch the
     * screen instead of rebuilding in place while it is set.
     */
    boolean resumedGame = false;
    /**
     * Moves granted per refill, and extra moves added to each level's allowance. applyDifficulty
     * replaces both from remote config.
     */
    int extraMoves = 10;
    int movesMargin = 10;
    boolean gameStarted = false;
    /**
     * Set when a grade, rating or pro popup is due after this win; finishLevel then skips the
     * interstitial.
     */
    boolean popupPending = false;
    /**
     * Whether the pending continue goes to the next level rather than restarting the current one.
     */
    boolean nextLevelRequested = false;
    /**
     * Tells the quit dialog to go to the home screen instead of simply finishing.
     */
    boolean goHome = false;
    int toggleCount = 0;
    public boolean interactive = true;
    /**
     * Set when the player runs out of moves on an unsolved board. onToggled cancels every move
     * until a refill clears it.
     */
    public boolean outOfMoves = false;
    /**
     * When true, buildBoard shows the solution at once and endSolution finishes the screen 10 s
     * later.
     */
    private boolean autoSolve = false;
    /**
     * True from the winning move until resetButtons. Back and the back button skip the save prompt
     * while it is set.
     */
    public boolean levelCompleted = false;
    /**
     * When set, the solution button opens the picture directly, once.
     */
    boolean solutionBought = false;
    /**
     * Availability of hint, solution and replay. While a flag is false, its button shows a toast
     * during play instead of acting.
     */
    Boolean hintAvailable;
    Boolean solutionAvailable;
    Boolean replayAvailable;
    /**
     * Constants fixed in the constructor: STATE_ZERO to STATE_SIX hold 0 to 6 and MAX_PARAM holds
     * 7.
     */
    final int STATE_ZERO;
    final int MAX_PARAM;
    final int STATE_ONE;
    final int STATE_TWO;
    final int STATE_THREE;
    final int STATE_FOUR;
    final int STATE_FIVE;
    final int STATE_SIX;
    /**
     * Section and total score before this win; the starting values of the count-up animations.
     */
    int previousSectionScore;
    int previousTotalScore;
    /**
     * Whether this win changed the scores. It is false on a replay of a finished level, which then
     * skips the reward animations and the done look of the score box.
     */
    boolean scoreUpdated;
    /**
     * Number of non-empty tiles on the board; the count that onFinished waits for.
     */
    int shapeCount;
    /**
     * Number of reduce callbacks that completes a reset in onReduced or onElementReduceFinished.
     */
    int reduceTotal;
    /**
     * Completed appear animations of tiles, then of pieces. Each counter is reset once the board's
     * total is reached.
     */
    int finishedAnimations;
    int finishedElementAnimations;
    /**
     * Completed reduce animations, shared by the tile and piece callbacks.
     */
    int reducedCount;
    List movesHistory;
    Map cache;
    final int maxTries;
    /**
     * Counted moves since the level started or restarted. The first one adds a try, and replay
     * needs at least one.
     */
    int movesSinceStart;
    /**
     * Asks loadLevel to bring the moves box in late, after the score tally.
     */
    boolean delayMovesDisplay;
    /**
     * Number of tiles that reported correct at the last countCorrect.
     */
    int correctCount;
    /**
     * canContinue lets the next buttons respond; canLeavePack lets the end-of-pack text respond.
     * allowContinue sets one or the other.
     */
    boolean canContinue;
    boolean canLeavePack;
    /**
     * Outcome flags that choose the branch taken by continueAfterAd.
     */
    boolean gameOver;
    boolean levelWon;
    boolean gridInitialized;
    /**
     * False between game over and the next restart. The unavailable-button toasts only show while
     * it is true.
     */
    boolean playing;
    boolean paused;
    /**
     * Moves made after the level ended, or moves that were not counted.
     */
    int movesAfterEnd;
    /**
     * Set by each counted move and cleared when continuing.
     */
    public boolean movePlayed;
    /**
     * Set when the screen's height-to-width ratio is at least 1.8, which selects the tall moves
     * layout.
     */
    boolean tallScreen;
    /**
     * A section summary held back while a grade bonus screen is pending, and the level it belongs
     * to.
     */
    public boolean sectionSummaryDeferred;
    public int deferredSummaryLevel;
    boolean initialLaunch;
    /**
     * True for level types 1 and 2, where pieces are dragged from a row onto the grid instead of
     * tiles being turned and swapped.
     */
    boolean placementMode;
    public final int maxStars;
    /**
     * True during the short window after a touch down: 100 ms for tiles, 200 ms for pieces. A
     * release or drop inside that window counts as a tap.
     */
    boolean quickTap;
    /**
     * Whether a finger is down that has not yet started a drag.
     */
    boolean touchDown;
    /**
     * True between onResume and onStop. Dialogs and banner removal check it.
     */
    boolean resumed;

    /**
     * Sets the starting state. Hint, solution and replay start available, and the tally assumes
     * that a score update happened.
     */
    public MainActivity() {
        hintAvailable = Boolean.TRUE;
        solutionAvailable = Boolean.TRUE;
        replayAvailable = Boolean.TRUE;
        STATE_ZERO = 0;
        MAX_PARAM = 7;
        STATE_ONE = 1;
        STATE_TWO = 2;
        STATE_THREE = 3;
        STATE_FOUR = 4;
        STATE_FIVE = 5;
        STATE_SIX = 6;
        this.previousSectionScore = 0;
        previousTotalScore = 0;
        scoreUpdated = true;
        shapeCount = 0;
        reduceTotal = 0;
        finishedAnimations = 0;
        finishedElementAnimations = 0;
        reducedCount = 0;
        movesHistory = new ArrayList<>();
        cache = new HashMap<>();
        maxTries = 5;
        movesSinceStart = 0;
        delayMovesDisplay = false;
        correctCount = 0;
        canContinue = false;
        canLeavePack = false;
        gameOver = false;
        levelWon = false;
        gridInitialized = true;
        playing = true;
        paused = false;
        movesAfterEnd = 0;
        movePlayed = false;
        tallScreen = false;
        sectionSummaryDeferred = false;
        deferredSummaryLevel = 0;
        initialLaunch = true;
        placementMode = false;
        maxStars = 3;
        quickTap = false;
        touchDown = false;
        resumed = false;
    }

    /**
     * Clears the per-level animation counters and running animations, reloads settings and stops
     * the end-of-pack star animation.
     */
    private void resetLevelState() {
        finishedAnimations = 0;
        finishedElementAnimations = 0;
        reducedCount = 0;
        arena.clearAnimation();
        packFinished = false;
        scoreBox.clearAnimation();
        movesLayout.clearAnimation();
        settings = PrefsHelper.getSettings(this);
        if (starAnimationView != null) {
            starAnimationView.stop();
        }
        // The grade is looked up on the combined genius, relax and custom scores, the same sum
        // that onToggled compares before and after a section.
        grade = LevelTable.getLevelFor(user.getScoreGenius() + user.getScoreRelax() + user.getScoreCustom());
    }

    // Converts drag coordinates into the grid cell under them, or null outside the grid
    private GridPosition findCell(float x, float y) {
        // Cell size comes from integer division before the float conversion: a 700 px wide arena
        // with 7 columns gives 100. In placement mode, the drag point is moved up by the piece's
        // shadow offset and turned into arena coordinates, so the cell under the drawn piece is
        // chosen rather than the one under the finger.
        float cellWidth = arena.getWidth() / arena.getColumnCount();
        if (placementMode) {
            float shiftedY = y - PuzzleElement.getShadowOffsetRatio(rowCount, true) * cellWidth;
            int[] location = new int[2];
            arena.getLocationOnScreen(location);
            x -= (float) location[0];
            y = shiftedY - location[1];
        }
        // With 100 px cells, x = 250 and y = 120 give column 2, row 1. y = 720 on a 7-row grid
        // gives row 7, which is out of range, so the result is null.
        int column = (int) Math.floor(x / cellWidth);
        // Both use floor, so a point just above or left of the grid yields -1.
        int row = (int) Math.floor(y / (arena.getHeight() / arena.getRowCount()));
        if (row < 0 || row >= arena.getRowCount()) {
            row = -1;
        }
        if (column < 0 || column >= arena.getColumnCount()) {
            column = -1;
        }
        if (column != -1 && row != -1) {
            return new GridPosition(row, column);
        }
        return null;
    }

    /**
     * Reads the pack for the intent values, picks the level to play and sets the rewards for the
     * pack's difficulty.
     */
    private void loadPack() {
        mode = intentMode;
        // The custom pack has no pack record of its own. It borrows the r_welcome record, rewrites
        // its code and mode, and turns off cloud images so the pictures load from elsewhere.
        if ("custom".equals(packCode = intentPack)) {
            LevelPack customPack = packInfoDao.getPackInfo("r_welcome");
            packInfo = customPack;
            customPack.code = "custom";
            customPack.mode = "custom";
            customPack.is_image_oncloud = false;
        } else {
            packInfo = packInfoDao.getPackInfo(packCode);
        }
        packInfo.initParams();
        // A requested level of 0 lets the DAO choose the level to play in this pack.
        int requestedLevel = intentLevel;
        if (requestedLevel == 0) {
            realLevel = gameDao.getLevelToPlay(packInfo);
        } else {
            realLevel = requestedLevel;
        }
        // Rewards depend on the pack difficulty, so they can only be set once packInfo is loaded.
        initRewards();
    }

    private void buyHint() {
        // No hint is given, and none is paid for, while a hinted shape of a rotate level waits in
        // its solution cell.
        if (level.getTypeLevel() == 0 && findHintedShape() != null) {
            return;
        }
        // The hint is shown before the 60 coins are taken. The dialog only calls this with at
        // least 60 coins, and saveCoins writes the new balance to the user row and the local save.
        Bundle bundle = new Bundle();
        showHint(true);
        user.setCoins(user.getCoins() - 60);
        showCoins(user.getCoins());
        saveCoins();
        bundle.putString("item_name", "coins_hint");
        bundle.putInt("value", 60);
        bundle.putString("virtual_currency_name", "coins");
        // The spend is reported as an analytics event, then the new balance as a user property.
        Analytics.instance.logEvent("spend_virtual_currency", bundle);
        Bundle properties = new Bundle();
        properties.putString("diamants", String.valueOf(user.getCoins()));
        Analytics.instance.setUserProperties(properties);
    }

    private void buyMoreMoves() {
        // addMoreMoves plays the refill sound.
        Bundle bundle = new Bundle();
        // The no-moves dialog checks for 30 coins first. The refill, the 30-coin charge and the
        // saved balance then happen together.
        addMoreMoves();
        user.setCoins(user.getCoins() - 30);
        showCoins(user.getCoins());
        saveCoins();
        bundle.putString("item_name", "coins_more_moves");
        bundle.putInt("value", 30);
        bundle.putString("virtual_currency_name", "coins");
        Analytics.instance.logEvent("spend_virtual_currency", bundle);
        Bundle properties = new Bundle();
        properties.putString("diamants", String.valueOf(user.getCoins()));
        Analytics.instance.setUserProperties(properties);
    }

    /**
     * Builds the theme for the section and mode. The background gradient takes the start and end
     * colours, and the reversed one takes the same two colours swapped, for
     * applyReversedBackground.
     */
    private void applyTheme() {
        themeColors = new ThemeColors(section, mode, getApplicationContext());
        backgroundGradient = (GradientDrawable) getResources().getDrawable(DrawableIds.backgroundGradient);
        int[] colors = new int[2];
        ThemeColors.ColorKey startKey = ThemeColors.ColorKey.FOND_APPLI_START;
        colors[0] = Color.parseColor(themeColors.getColor(startKey));
        ThemeColors.ColorKey endKey = ThemeColors.ColorKey.FOND_APPLI_END;
        colors[1] = Color.parseColor(themeColors.getColor(endKey));
        int[] reversedColors = {Color.parseColor(themeColors.getColor(endKey)),
                Color.parseColor(themeColors.getColor(startKey))};
        if (sublevel % 2 == 1) {
            backgroundGradient.setColors(colors);
            reversedGradient.setColors(reversedColors);
        } else {
            backgroundGradient.setColors(colors);
            reversedGradient.setColors(reversedColors);
        }
        rootLayout.setBackground(backgroundGradient);
    }

    /**
     * Same 60-coin purchase as buyHint, but for the solution. The solution dialog only calls it
     * when the player has enough coins.
     */
    private void buySolution() {
        Bundle bundle = new Bundle();
        showSolution();
        user.setCoins(user.getCoins() - 60);
        showCoins(user.getCoins());
        saveCoins();
        bundle.putString("item_name", "coins_solution");
        bundle.putInt("value", 60);
        bundle.putString("virtual_currency_name", "coins");
        Analytics.instance.logEvent("spend_virtual_currency", bundle);
        Bundle properties = new Bundle();
        properties.putString("diamants", String.valueOf(user.getCoins()));
        Analytics.instance.setUserProperties(properties);
    }

    /**
     * Section progress shows completed sublevels: sublevel 3 of 4 gives (3 - 1) * 100 / 4 = 50.
     * Level progress starts empty.
     */
    private void resetProgress() {
        sectionProgress.setProgress((sublevel - 1) * 100 / sublevelCount);
        levelProgress.setProgress(0);
    }

    private void buildBoard() {
        // Moves are reset before any tile exists, so the counter shows the full allowance while
        // the board appears.
        movesLeft = maxMoves;
        movesPlayed = 0;
        shapeCount = 0;
        updateMovesText();
        SoundEffects.getInstance().play("apparitionLevel");
        // Boards are square: both counts come from the level's column count.
        rowCount = columnCount = level.getNbCol();
        arena.removeAllViews();
        arena.setColumnCount(columnCount);
        arena.setRowCount(rowCount);
        // Rotate levels take drops on the grid itself. Placement levels listen on dragArea, and
        // findCell then maps those coordinates onto the grid.
        if (!this.placementMode) {
            arena.setOnDragListener(new BoardDragListener());
        } else {
            dragArea.setOnDragListener(new BoardDragListener());
        }
        // The arena first gets the display's full size. layoutCells later replaces its parameters
        // with wrap-content, centred ones.
        ViewGroup.LayoutParams layoutParams = arena.getLayoutParams();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        layoutParams.width = widthPixels;
        // Fresh arrays are made on each build, and the arena receives the new tile array.
        shapes = new ShapeView[rowCount][columnCount];
        initialCells = new GridCell[rowCount][columnCount];
        arena.setShapes(shapes);
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                int secondParam;
                int firstParam;
                if (shapeParams != null) {
                    int[] cellParams = shapeParams[row][col];
                    firstParam = cellParams[0];
                    secondParam = cellParams[1];
                } else {
                    firstParam = 0;
                    secondParam = 0;
                }
                boolean placement = this.placementMode;
                int solutionCol;
                int typeCode;
                int rotation;
                int solutionRow;
                // A rotate-level pattern entry is {type, rotation} or {type, rotation, solution
                // row, solution column}. Two-value entries take their solution from permutations,
                // falling back to the cell itself. Example: entry {3, 1} at (0, 2) with
                // permutations[0][2] = {1, 0} is a type-3 tile turned once whose solution cell is
                // (1, 0).
                if (!placement) {
                    int[] cellPattern = currentPattern[row][col];
                    typeCode = cellPattern[0];
                    rotation = cellPattern[1];
                    if (cellPattern.length > 2) {
                        solutionRow = cellPattern[2];
                        solutionCol = cellPattern[3];
                    } else {
                        if (permutations != null) {
                            int[] permutation = permutations[row][col];
                            if (permutation != null) {
                                solutionRow = permutation[0];
                                solutionCol = permutation[1];
                            } else {
                                solutionCol = col;
                                solutionRow = row;
                            }
                        } else {
                            solutionCol = col;
                            solutionRow = row;
                        }
                    }
                } else {
                    // Placement cells start empty and already at their own solution cell; their
                    // content arrives with the dropped piece.
                    solutionCol = col;
                    solutionRow = row;
                    typeCode = 0;
                    rotation = 0;
                }
                GridCell cell;
                if (placement) {
                    cell = new GridCell(null, row, col, solutionRow, solutionCol, 1, 0, 0, false, false, false);
                } else {
                    cell = new GridCell(null, row, col, solutionRow, solutionCol, typeCode, rotation, rotation, false,
                            false, false);
                }
                ShapeView shape = new ShapeView(this, row, col, cell, firstParam, secondParam, themeColors,
                        level.getTypeLevel());
                shape.setOnAnimationFinishListener(this);
                // Rotate tiles get the move listeners and touch handling. checkFused without
                // animation marks tiles that are already correct at the start as solved, silently.
                if (!this.placementMode) {
                    shape.setOnToggledListener(this);
                    shape.setReduceFinishListener(this);
                    shape.setClickable(true);
                    shape.setOnTouchListener(new ShapeTouchListener());
                    checkFused(shape, false, false);
                } else {
                    // Placement tiles are fixed in place, and lockFused is cleared, so fused tiles
                    // no longer block drop highlights.
                    shape.setHintLinkActivated(true);
                    shape.rotationFixed = true;
                    shape.canToggle = true;
                    lockFused = false;
                }
                shape.applyColors(bright);
                // Only non-empty cells count toward shapeCount. onFinished waits for this
                // many callbacks before resetting the board.
                if (shape.getType() != 0) {
                    shapeCount++;
                }
                shape.ripple = rippleFirst;
                // On the first normal-mode level only the cells (0,0), (0,1) and (1,0) get the
                // hint link. Elsewhere every tile gets it when the game has a hint series.
                if (mode.equals("normal") && realLevel == 1) {
                    if (row == 0 && col == 0 || row == 0 && col == 1 || row == 1 && col == 0) {
                        shape.setHintLinkActivated(true);
                    }
                } else if (game.getHintSeries() != null) {
                    shape.setHintLinkActivated(true);
                }
                shapes[row][col] = shape;
                // The snapshot is cloned so later moves do not change it. hasChanged and
                // onReduced compare against or restore from this copy.
                initialCells[row][col] = cell.clone();
                arena.addView(shape);
            }
        }
        // Placement levels choose their pieces by shuffling all child indexes. On a 3 by 3 board
        // with elementCount 4, a shuffle starting 5, 2, 8, 0 gives pieces for those children;
        // since tiles were added row by row, child 5 is row 1, column 2.
        if (this.placementMode) {
            elements = new ArrayList<>();
            shuffledIndexes = new ArrayList<>();
            for (int i = 0; i < rowCount * columnCount; i++) {
                shuffledIndexes.add(Integer.valueOf(i));
            }
            Collections.shuffle(shuffledIndexes);
            elementRotations = new int[elementCount];
            for (int i = 0; i < elementCount; i++) {
                ShapeView shape = (ShapeView) arena.getChildAt(shuffledIndexes.get(i));
                // Type 1 pieces take their rotation from the pattern at the tile's solution cell.
                // Other pieces get a rotation from the pack difficulty, and difficulty 0 leaves
                // them unturned.
                if (1 == level.getTypeLevel()) {
                    elementRotations[i] = currentPattern[shape.getIdXSolution()][shape.getIdYSolution()][1];
                    elementRotations[i] = currentPattern[shape.getIdXSolution()][shape.getIdYSolution()][1];
                } else if (packInfo.getDifficulty() == 0) {
                    elementRotations[i] = 0;
                } else {
                    // Difficulty 1 turns about one piece in three (when nextInt(3) returns 0) by a
                    // random 0 to 3 quarter-turns. For difficulty 2, nextInt(1) is always 0, so
                    // each piece gets a random turn.
                    int difficulty = packInfo.getDifficulty();
                    int chance;
                    if (difficulty != 1) {
                        if (difficulty != 2) {
                            if (difficulty != 3) {
                                elementRotations[i] = 0;
                            }
                            chance = 0;
                        } else {
                            chance = random.nextInt(1);
                        }
                    } else {
                        chance = random.nextInt(3);
                    }
                    if (chance == 0) {
                        elementRotations[i] = random.nextInt(4);
                    } else {
                        elementRotations[i] = 0;
                    }
                }
                PuzzleElement element = new PuzzleElement(this, shape.getIdXSolution(), shape.getIdYSolution(),
                        elementRotations[i]);
                boolean addToContainer;
                // On a resumed game, a pattern entry whose third value is 1 marks its cell as
                // placed. The piece is still created and kept in elements, but it is not added to
                // the row.
                if (resumedGame && currentPattern[shape.getIdXSolution()][shape.getIdYSolution()].length > 2
                        && currentPattern[shape.getIdXSolution()][shape.getIdYSolution()][2] == 1) {
                    element.placed = true;
                    addToContainer = false;
                } else {
                    addToContainer = true;
                }
                setupElement(element);
                elements.add(element);
                if (addToContainer) {
                    elementsContainer.addView(element);
                }
            }
        }
        // Each link entry names another cell. The source tile points to it through linkedNext, and
        // the target tile is marked linkable.
        if (packInfo.has_links) {
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    if (links != null) {
                        int[] link = links[row][col];
                        if (link != null) {
                            ShapeView linked = shapes[link[0]][link[1]];
                            shapes[row][col].linkedNext = linked;
                            linked.linkable = true;
                        }
                    }
                }
            }
        }
        setPiecesCountEnabled(PrefsHelper.isPiecesCountEnabled(this));
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setStartOffset(1500L);
        animation.setDuration(600L);
        // Placement grids become interactive 2 s later, in showGridLater.
        showGridLater();
        // Waits for the first layout, when the arena's real size is known, to compute cell sizes
        // and load the picture. It removes itself, so it runs once per build. A 700 by 700 px
        // arena with 7 columns and 7 rows gives 100 px cells.
        arena.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = MainActivity.this.arena.getWidth();
                int height = MainActivity.this.arena.getHeight();
                MainActivity activity = MainActivity.this;
                int cellWidth = width / activity.columnCount;
                int cellHeight = height / activity.rowCount;
                new StringBuilder().append("onGlobalLayoutListener:").append(width);
                MainActivity.this.loadPicture(width, cellWidth, cellHeight);
                MainActivity.this.arena.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The arena gets the tile groups, and initGrid then pauses its animations.
        arena.setShapesByGroup(shapeGroups);
        initGrid();
        showWelcomeTooltip();
        // On placement levels, scrolling the piece row redraws the hint arrow.
        if (level.getTypeLevel() != 0) {
            elementsScrollView.getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            MainActivity.this.arrowImage.refresh();
                        }
                    });
        }
        // With autoSolve set, the solution shows as soon as the board is built.
        if (autoSolve) {
            showSolution();
        }
    }

    /**
     * Fills the per-level fields, such as section, counts, patterns and move allowance, then
     * decides between a fresh board and a saved one and between rotate and placement play.
     */
    private void loadLevelData() {
        // Debug runs of debuggable packs read every value from arrays indexed by level number;
        // otherwise the level record's strings are parsed. Only the parsed path adds movesMargin
        // to the allowance.
        if (debugLevels && packInfo.is_debuggable) {
            this.sublevelCount = packInfo.getNbSublevels(game.getRealLevel());
            section = packInfo.levelsSection[game.getRealLevel()];
            sublevel = packInfo.getSublevel(game.getRealLevel());
            elementCount = packInfo.nbTuileReplacer[game.getRealLevel()];
            permutations = packInfo.permuts[game.getRealLevel()];
            links = packInfo.links[game.getRealLevel()];
            solutionSeries = packInfo.solutionSeries[game.getRealLevel()];
            openingPattern = packInfo.initialPatterns[game.getRealLevel()];
            maxMoves = packInfo.nbMovesMax[game.getRealLevel()];
        } else {
            this.sublevelCount = level.getNbSublevel();
            section = level.getSection();
            sublevel = level.getSublevel();
            elementCount = level.getNbTuileReplacer();
            permutations = PatternsUtility.parseCellPairs(level.getPermuts());
            links = PatternsUtility.parseCellPairs(level.getLinks());
            solutionSeries = PatternsUtility.parseSeries(level.getSolutionSeries());
            openingPattern = PatternsUtility.parsePattern(level.getOpeningPattern());
            maxMoves = level.getNbMoves() + movesMargin;
        }
        // A stored game in progress replaces the opening pattern and the allowance. A fresh start
        // resets the bought-moves count instead, so the moves bonus can be earned again.
        if (game.getPartieEnCours() != null && !game.getPartieEnCours().isEmpty()) {
            openingPattern = PatternsUtility.parseSavedGame(game.getPartieEnCours(), level.getTypeLevel());
            maxMoves = game.getPartieNbRest();
            resumedGame = true;
        } else {
            resetMoreMoves();
        }
        boolean placement;
        // Types 1 and 2 are placement levels. Any other type turns and swaps tiles, so the piece
        // row is hidden.
        if (level.getTypeLevel() != 1 && level.getTypeLevel() != 2) {
            placement = false;
        } else {
            placement = true;
        }
        placementMode = placement;
        if (!placement) {
            elementsScrollView.setVisibility(View.GONE);
        }
        if (resumedGame) {
            // PARTIE_DATE holds the save time in milliseconds as a string, written by the quit
            // dialog. The toast shows it as a medium date and a short time in the device locale.
            String partieDate = game.getPartieDate();
            if (partieDate != null && !partieDate.isEmpty()) {
                Date date = new Date(Long.valueOf(partieDate).longValue());
                String dateText = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
                String timeText = DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
                Toast.makeText(getApplicationContext(), getString(StringIds.resumedGameDate, dateText, timeText), Toast.LENGTH_LONG)
                        .show();
            }
        }
        // A copy, so moves can edit currentPattern while openingPattern stays available for
        // restarts.
        currentPattern = PatternsUtility.copyPattern(openingPattern);
    }

    /**
     * Tooltip id 101 sits above the hint button; disableHint removes it by that id.
     */
    private void showHintTooltip() {
        Tooltip.make(this,
                new Tooltip.Builder(101)
                .anchor(hintButton, Tooltip.Gravity.TOP)
                .closePolicy(Tooltip.ClosePolicy.d, 0L).activateDelay(800L).showDelay(300L).text(getString(StringIds.tooltipHint))
                .maxWidth(500).withArrow(true).withStyleId(StyleIds.tooltipTop).withOverlay(true).build()).show();
    }

    /**
     * A picture that loads lays out the cells. A failure outside the custom pack drops the image
     * record, marks the pack download as in progress and shows a dialog that leads to the pack
     * list. A failure on the custom pack does nothing more.
     */
    private void onPictureLoaded(boolean failed, int cellWidth, int cellHeight) {
        if (!failed) {
            layoutCells(cellWidth, cellHeight);
        } else if (!"custom".equals(packCode)) {
            imageDao.deleteImageByCode(level.getPhSrc(), packInfo.getCode_Reduit());
            ContentValues values = new ContentValues();
            values.put("DOWNLOAD_STATUT", Integer.valueOf(PackDownloadStatut.ENCOURS.getValue()));
            packInfoDao.updatePackInfo(packInfo.getCode(), values);
            showDownloadDialog();
        }
    }

    /**
     * Tooltip id 106, anchored below the move counter and closed by its own delay. The piece
     * tooltip uses the same id.
     */
    private void showMovesTooltip() {
        if (movesText != null) {
            Tooltip.make(this,
                    new Tooltip.Builder(106)
                    .anchor(movesText, Tooltip.Gravity.BOTTOM)
                    .closePolicy(Tooltip.ClosePolicy.d, 9000L).activateDelay(800L).showDelay(300L).text(getString(StringIds.tooltipMoves))
                    .withStyleId(StyleIds.tooltipBottom).maxWidth(500).withArrow(true).withOverlay(true).build()).show();
        }
    }

    /**
     * Puts the level buttons back in their playing state at each level load and restart, and
     * re-arms the continue and moves flags.
     */
    private void resetButtons() {
        levelCompleted = false;
        movesAfterEnd = 0;
        solutionAvailable = Boolean.TRUE;
        replayAvailable = Boolean.TRUE;
        hintAvailable = Boolean.TRUE;
        nextArrow.clearAnimation();
        replayButton.clearAnimation();
        // The three flags were just set to true, so the enabled icons are the ones shown here.
        if (replayAvailable) {
            replayButton.setImageResource(DrawableIds.replayEnabled);
        } else {
            replayButton.setImageResource(DrawableIds.replayDisabled);
        }
        if (hintAvailable) {
            hintButton.setImageResource(DrawableIds.hintEnabled);
        } else {
            hintButton.setImageResource(DrawableIds.hintDisabled);
        }
        if (solutionAvailable) {
            solutionButton.setImageResource(DrawableIds.solutionEnabled);
        } else {
            solutionButton.setImageResource(DrawableIds.solutionDisabled);
        }
        movesBackground.setBackgroundResource(DrawableIds.movesBackground);
        replayButton.setVisibility(View.VISIBLE);
        // Only genius packs show section progress. Other modes hide the section score views and
        // pad the total score instead.
        if ("genius".equals(packInfo.mode)) {
            sectionProgress.setVisibility(View.VISIBLE);
        } else {
            sectionProgress.setVisibility(View.GONE);
            sectionScoreLabel.setVisibility(View.GONE);
            sectionScoreText.setVisibility(View.GONE);
            totalScoreText.setPadding(5, 10, 0, 10);
        }
        nextLevelLayout.setVisibility(View.INVISIBLE);
        solutionButton.setVisibility(View.VISIBLE);
        hintButton.setVisibility(View.VISIBLE);
        playing = true;
        movesSinceStart = 0;
        canContinue = false;
        delayMovesDisplay = false;
    }

    /**
     * Tooltip id 102 above the solution button; disableSolution removes it by that id.
     */
    private void showSolutionTooltip() {
        Tooltip.make(this,
                new Tooltip.Builder(102)
                .anchor(solutionButton, Tooltip.Gravity.TOP)
                .closePolicy(Tooltip.ClosePolicy.d, 0L).activateDelay(800L).showDelay(300L).text(getString(StringIds.tooltipSolution))
                .maxWidth(500).withArrow(true).withStyleId(StyleIds.tooltipTop).withOverlay(true).build()).show();
    }

    private void applyDifficulty() {
        // Difficulty 0 to 3 reads its refill size and margin from remote config keys ending in
        // that digit. Any other value keeps the previous values, which start at 10 and 10.
        int difficulty = packInfo.getDifficulty();
        boolean isBright = true;
        if (difficulty != 0) {
            if (difficulty != 1) {
                if (difficulty != 2) {
                    if (difficulty == 3) {
                        extraMoves = (int) remoteConfig.getLong("MOVES_MORE3");
                        movesMargin = (int) remoteConfig.getLong("MOVES_MARGE3");
                    }
                } else {
                    extraMoves = (int) remoteConfig.getLong("MOVES_MORE2");
                    movesMargin = (int) remoteConfig.getLong("MOVES_MARGE2");
                }
            } else {
                extraMoves = (int) remoteConfig.getLong("MOVES_MORE1");
                movesMargin = (int) remoteConfig.getLong("MOVES_MARGE1");
            }
        } else {
            extraMoves = (int) remoteConfig.getLong("MOVES_MORE0");
            movesMargin = (int) remoteConfig.getLong("MOVES_MARGE0");
        }
        new StringBuilder().append(" marge").append(movesMargin).append(" ").append(extraMoves);
        // Rotate levels set only the board background. Types 1 and 2 each set their own board and
        // piece-row backgrounds.
        int typeLevel = level.getTypeLevel();
        if (typeLevel != 0) {
            if (typeLevel != 1) {
                if (typeLevel == 2) {
                    boardLayout.setBackgroundResource(DrawableIds.boardBackgroundSection);
                    elementsScrollView.setBackgroundResource(DrawableIds.elementsBackgroundSection);
                }
            } else {
                boardLayout.setBackgroundResource(DrawableIds.boardBackgroundPlace);
                elementsScrollView.setBackgroundResource(DrawableIds.elementsBackgroundPlace);
            }
        } else {
            boardLayout.setBackgroundResource(DrawableIds.boardBackgroundRotate);
        }
        // A level is bright only when its flag is exactly 1, and the arrow's colour follows the
        // same setting.
        if (level.isBright() != 1) {
            isBright = false;
        }
        bright = isBright;
        arrowImage.setActiveColor(isBright);
    }

    /**
     * Tooltip id 106 below a piece, without the overlay that the other tooltips use.
     */
    private void showElementTooltip(PuzzleElement element) {
        Tooltip.make(this,
                new Tooltip.Builder(106)
                .anchor(element, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.d, 0L).activateDelay(800L).showDelay(300L).text(getString(StringIds.tooltipElement))
                .withStyleId(StyleIds.tooltipBottom).maxWidth(500).withOverlay(false).withArrow(true).build()).show();
    }

    /**
     * Marks the grid as initialised, pauses arena animations and records the larger board
     * dimension as gridSize.
     */
    private void initGrid() {
        gridInitialized = true;
        arena.pauseAnimations();
        int max = Math.max(columnCount, rowCount);
        gridSize = max;
        if (lastGridSize != max) {
            lastGridSize = max;
        }
    }

    /**
     * Tooltip id 112 below a tile. onToggled removes it once a toggled tile reports a rotation
     * count of 0.
     */
    private void showRotateTooltip(ShapeView shape) {
        Tooltip.make(this,
                new Tooltip.Builder(112)
                .anchor(shape, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.d, 9000L).activateDelay(800L).showDelay(300L).text(getString(StringIds.tooltipRotate))
                .withStyleId(StyleIds.tooltipBottom).maxWidth(500).withArrow(true).withOverlay(true).build()).show();
    }

    /**
     * Per-difficulty rewards. Difficulty 0 gives 60 coins per level, 1 gives 100, 2 gives 140 and
     * 3 gives 180, and the ad-next offer equals the level coins. Placement pays 10 points and 5
     * coins, or 20 and 10 at difficulties 2 and 3, and the rotation extras stay 0. Other
     * difficulty values set only the placement rewards.
     */
    private void initRewards() {
        int difficulty = packInfo.getDifficulty();
        if (difficulty != 0) {
            if (difficulty != 1) {
                if (difficulty != 2) {
                    if (difficulty != 3) {
                        placementPoints = 10;
                        placementCoins = 5;
                        rotationPoints = 0;
                        rotationCoins = 0;
                    } else {
                        adRewardCoins = 180;
                        levelCoins = 180;
                        placementPoints = 20;
                        placementCoins = 10;
                        rotationPoints = 0;
                        rotationCoins = 0;
                    }
                } else {
                    adRewardCoins = 140;
                    levelCoins = 140;
                    placementPoints = 20;
                    placementCoins = 10;
                    rotationPoints = 0;
                    rotationCoins = 0;
                }
            } else {
                adRewardCoins = 100;
                levelCoins = 100;
                placementPoints = 10;
                placementCoins = 5;
                rotationPoints = 0;
                rotationCoins = 0;
            }
        } else {
            adRewardCoins = 60;
            levelCoins = 60;
            placementPoints = 10;
            placementCoins = 5;
            rotationPoints = 0;
            rotationCoins = 0;
        }
    }

    private void startLevel() {
        // Level data comes first because the tooltips, theme, progress bar and level number all
        // read the section, sublevel and game it sets.
        loadLevelData();
        showTooltips();
        applyTheme();
        resetProgress();
        showLevelNumber();
        // The board is built half a second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.buildBoard();
            }
        }, 500L);
    }

    private void animateScores() {
        // Genius packs also run the section progress bar, whose end calls finishScores. Other
        // packs only ask for a late moves box.
        if ("genius".equals(packInfo.mode)) {
            animateSectionProgress(sublevel == sublevelCount);
        } else {
            delayMoves();
        }
        // Sets the animator duration scale to 1 by calling the hidden static method through
        // reflection, so the 2 s counts run at normal speed. Any failure is ignored.
        try {
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1.0F);
        } catch (Throwable ignored) {}
        Handler handler = new Handler();
        // The count sound is stopped by an update listener once the shown value reaches its
        // target, compared as strings of the animated integer.
        int countSound = SoundEffects.getInstance().play("count");
        if ("genius".equals(packInfo.mode)) {
            ValueAnimator animator = new ValueAnimator();
            // In genius mode, the section score counts up over 2 s from its old value to
            // newSectionScore, for example from 300 to 450.
            animator.setObjectValues(previousSectionScore, this.newSectionScore);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator updated) {
                    MainActivity activity = MainActivity.this;
                    activity.sectionScoreText.setText(activity.getString(StringIds.scoreFormat,
                            NumberFormat.getInstance().format(updated.getAnimatedValue())));
                    if (String.valueOf(updated.getAnimatedValue())
                            .equals(String.valueOf(MainActivity.this.newSectionScore))) {
                        SoundEffects.getInstance().stop(countSound);
                    }
                }
            });
            animator.setDuration(2000L);
            animator.start();
        }
        scoreBox.setBackgroundResource(DrawableIds.scoreBoxHighlight);
        // On the last sublevel of a genius section, the section score counts down to 0 starting
        // 2.5 s later, while the total counts up by the same amount: 450 added to a total of 9,800
        // ends at 10,250.
        if (sublevel == sublevelCount && "genius".equals(packInfo.mode)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int secondCountSound = SoundEffects.getInstance().play("count");
                    ValueAnimator sectionAnimator = new ValueAnimator();
                    sectionAnimator.setObjectValues(MainActivity.this.newSectionScore, 0);
                    sectionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator updated) {
                            MainActivity activity = MainActivity.this;
                            activity.sectionScoreText.setText(activity.getString(StringIds.scoreFormat,
                                    NumberFormat.getInstance().format(updated.getAnimatedValue())));
                            if (String.valueOf(updated.getAnimatedValue()).equals("0")) {
                                SoundEffects.getInstance().stop(secondCountSound);
                            }
                        }
                    });
                    sectionAnimator.setDuration(2000L);
                    sectionAnimator.start();
                    ValueAnimator totalAnimator = new ValueAnimator();
                    totalAnimator.setObjectValues(previousTotalScore, newSectionScore + previousTotalScore);
                    totalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator updated) {
                            MainActivity activity = MainActivity.this;
                            activity.totalScoreText.setText(activity.getString(StringIds.scoreFormat,
                                    NumberFormat.getInstance().format(updated.getAnimatedValue())));
                        }
                    });
                    totalAnimator.setDuration(2000L);
                    totalAnimator.start();
                }
            }, 2500L);
        } else if (!"genius".equals(packInfo.mode)) {
            // Other modes count the total up by newSectionScore and call finishScores when the
            // final value is shown.
            ValueAnimator animator = new ValueAnimator();
            animator.setObjectValues(previousTotalScore, this.newSectionScore + previousTotalScore);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator updated) {
                    MainActivity activity = MainActivity.this;
                    activity.totalScoreText.setText(activity.getString(StringIds.scoreFormat,
                            NumberFormat.getInstance().format(updated.getAnimatedValue())));
                    if (String.valueOf(updated.getAnimatedValue())
                            .equals(String.valueOf(activity.newSectionScore + activity.previousTotalScore))) {
                        SoundEffects.getInstance().stop(countSound);
                        MainActivity.this.finishScores(false);
                    }
                }
            });
            animator.setDuration(2000L);
            animator.start();
        }
    }

    /**
     * Loads the level picture at the arena width into a custom target, taking it from the custom
     * source, a downloaded file or a bundled drawable.
     */
    private void loadPicture(int width, int cellWidth, int cellHeight) {
        // Cloud pictures need a stored image record with a readable bitmap and a non-empty path.
        // Anything else goes straight to the failure path without attempting a load.
        boolean imageMissing;
        if (packInfo.is_image_oncloud) {
            Image imageByCode = imageDao.getImageByCode(level.getPhSrc(), packInfo.getCode_Reduit());
            if (imageByCode == null || !imageDao.checkImageBitmap(imageByCode.getPath())
                    || imageByCode.getPath() == null || imageByCode.getPath().length() == 0) {
                imageMissing = true;
            } else {
                imageMissing = false;
            }
        } else {
            imageMissing = false;
        }
        if (imageMissing) {
            onPictureLoaded(true, cellWidth, cellHeight);
        } else {
            // The target keeps the bitmap for the picture dialog and lays out the cells. A failed
            // load takes the same failure path, and clearing drops the bitmap.
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    MainActivity activity = MainActivity.this;
                    activity.pictureBitmap = bitmap;
                    activity.onPictureLoaded(false, cellWidth, cellHeight);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    MainActivity.this.onPictureLoaded(true, cellWidth, cellHeight);
                    super.onLoadFailed(drawable);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                    MainActivity.this.pictureBitmap = null;
                }
            };
            // Custom levels name their picture either by a drawable name, passed on as its
            // resource id in text form, or by another source string that the helper loads.
            if ("custom".equals(packCode)) {
                String phSrc = level.getPhSrc();
                PrefsHelper.loadCustomImage(this, target,
                        PrefsHelper.isDrawableName(phSrc)
                        ? String.valueOf(getResources().getIdentifier(phSrc, "drawable", getPackageName())) : phSrc,
                        width);
            } else if (packInfo.is_image_oncloud) {
                Image imageByCode = imageDao.getImageByCode(level.getPhSrc(), packInfo.getCode_Reduit());
                // Loads at the arena width in RGB_565, which uses two bytes per pixel instead of
                // four.
                Glide.with(this).asBitmap().load(imageByCode.getPath()).override(width)
                        .format(DecodeFormat.PREFER_RGB_565).into(target);
            } else {
                int identifier = getResources().getIdentifier(level.getPhSrc(), "drawable", getPackageName());
                Glide.with(this).asBitmap().load(identifier).override(width)
                        .format(DecodeFormat.PREFER_RGB_565).into(target);
            }
        }
    }

    /**
     * Loads the level at realLevel. It shows or hides the move counter, fetches the level and its
     * game record, fills the score texts, resets the buttons and starts the level.
     */
    private void loadLevel() {
        resetLevelState();
        if (packInfo.is_moves_limited) {
            // After a win the moves box waits 2.5 s, until the score tally is over, and then
            // slides in. Otherwise it shows at once, and the custom quit button follows 1.5 s
            // later.
            if (delayMovesDisplay) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.movesLayout.setVisibility(View.VISIBLE);
                        MainActivity.this.setQuitButtonVisible(true);
                        MainActivity activity = MainActivity.this;
                        activity.movesLayout.startAnimation(activity.movesIn);
                    }
                }, 2500L);
                delayMovesDisplay = false;
            } else {
                movesLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.setQuitButtonVisible(true);
                    }
                }, 1500L);
            }
        } else {
            movesLayout.setVisibility(View.INVISIBLE);
        }
        // Level 0 is treated as the first level.
        if (realLevel == 0) {
            realLevel = 1;
        }
        new StringBuilder().append("mode: ").append(mode).append(" packCode: ").append(packCode)
                .append(" realLevel: ").append(realLevel);
        level = levelDao.getLevel(mode, packCode, realLevel);
        applyDifficulty();
        Game previousGame;
        int sectionScore;
        // Sublevels after the first start from the previous level's section score. A first
        // sublevel, or one whose previous game is missing, starts at 0.
        if (level.getSublevel() != 1 && (previousGame = gameDao.getGame(mode, packCode, realLevel - 1)) != null) {
            sectionScore = previousGame.getSectionScore();
        } else {
            sectionScore = 0;
        }
        // The game row is created on first play. Otherwise an update with no values returns the
        // current row.
        if ((game = gameDao.getGame(mode, packCode, realLevel)) == null) {
            game = gameDao.createGame(mode, packCode, realLevel, 0, sectionScore);
        } else {
            ContentValues values = new ContentValues();
            game = gameDao.updateGame(game.getId(), values);
        }
        sectionScoreText.setText(getString(StringIds.scoreFormat,
                NumberFormat.getInstance().format(game.getSectionScore())));
        // The total shown is the player's score in the mode being played.
        if (mode.equals("genius")) {
            totalScoreText.setText(getString(StringIds.scoreFormat,
                    NumberFormat.getInstance().format(user.getScoreGenius())));
        } else if (mode.equals("relax")) {
            totalScoreText.setText(getString(StringIds.scoreFormat,
                    NumberFormat.getInstance().format(user.getScoreRelax())));
        } else {
            totalScoreText.setText(getString(StringIds.scoreFormat,
                    NumberFormat.getInstance().format(user.getScoreCustom())));
        }
        // Normal-mode packs keep the score box hidden.
        if (!packInfo.mode.equals("normal")) {
            scoreBox.setVisibility(View.VISIBLE);
        } else {
            scoreBox.setVisibility(View.INVISIBLE);
        }
        // On shorter screens, rotate levels with a banner drop the game layout's vertical margins.
        if (!tallScreen && level.getTypeLevel() == 0 && bannerFragment != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gameLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;
            gameLayout.setLayoutParams(layoutParams);
        }
        resetButtons();
        if ("custom".equals(packCode)) {
            quitCustomButton.setVisibility(View.INVISIBLE);
        }
        // The first tutorial level starts 5 s late; every other level starts at once.
        if ("tuto".equals(packInfo.code) && game.getRealLevel() == 1) {
            Animation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setStartOffset(3500L);
            animation.setDuration(600L);
            animation.setFillAfter(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.startLevel();
                }
            }, 5000L);
        } else {
            startLevel();
        }
    }

    /**
     * Gives a piece the long-press drag and the three callbacks. It is used for new and rebuilt
     * pieces alike.
     */
    private void setupElement(PuzzleElement element) {
        element.setOnLongClickListener(new ElementLongClickListener());
        element.setClickable(true);
        element.setLongClickable(true);
        element.setOnToggledListener(this);
        element.setElementReduceFinishListener(this);
        element.setElementOnAnimationFinishListener(this);
    }

    /**
     * Hides the next buttons and shows the level's number formatted for the locale.
     */
    private void showLevelNumber() {
        nextLevelLayout.setVisibility(View.INVISIBLE);
        levelNumberText.setText(NumberFormat.getInstance().format(game.getRealLevel()));
    }

    /**
     * Only the first level of the two welcome packs shows the move counter tooltip.
     */
    private void showWelcomeTooltip() {
        if ((packCode.equals("g_welcome") || packCode.equals("r_welcome")) && realLevel == 1) {
            showMovesTooltip();
        }
    }

    /**
     * A negative count, possible once moves run past zero, is shown as 0.
     */
    private void updateMovesText() {
        if (movesLeft >= 0) {
            movesText.setText(NumberFormat.getInstance().format(movesLeft));
        } else {
            movesText.setText(NumberFormat.getInstance().format(0L));
        }
    }

    /**
     * The quit button is only shown for the custom pack; other packs leave it untouched.
     */
    private void setQuitButtonVisible(boolean visible) {
        if ("custom".equals(packCode)) {
            if (visible) {
                quitCustomButton.setVisibility(View.VISIBLE);
            } else {
                quitCustomButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Outside the welcome packs, section 1 gets the hint tooltip and section 2 the solution
     * tooltip. In the welcome packs, section 2 gets the solution tooltip and section 4 the hint
     * tooltip. The tutorial pack first removes tooltip 103.
     */
    private void showTooltips() {
        if (packCode.equals("tuto")) {
            Tooltip.remove(this, 103);
        }
        if (!"r_welcome".equals(packCode) && !"g_welcome".equals(packCode)) {
            int currentSection = this.section;
            if (currentSection >= 1 && currentSection <= 2) {
                if (currentSection == 1) {
                    showHintTooltip();
                    return;
                }
                if (currentSection == 2) {
                    showSolutionTooltip();
                }
                return;
            }
        }
        if ("r_welcome".equals(packCode) || "g_welcome".equals(packCode)) {
            int currentSection = this.section;
            if (currentSection == 2) {
                showSolutionTooltip();
            } else if (currentSection == 4) {
                showHintTooltip();
            }
        }
    }

    /**
     * Moves the section bar over 2 s from the share of finished sublevels to the share after this
     * one, then calls finishScores. With 4 sublevels at sublevel 2 it runs from 100 / 4 * 1 = 25
     * to 2 * 100 / 4 = 50, and the last sublevel ends at 100. With 3 sublevels the integer steps
     * are 33 and 66.
     */
    public void animateSectionProgress(boolean lastSublevel) {
        delayMoves();
        Animation animation;
        if (this.sublevelCount == this.sublevel) {
            animation = new ProgressAnimation(sectionProgress, 100 / this.sublevelCount * (this.sublevel - 1),
                    100.0F);
        } else {
            animation = new ProgressAnimation(sectionProgress,
                    100 / this.sublevelCount * (this.sublevel - 1), this.sublevel * 100 / this.sublevelCount);
        }
        animation.setDuration(2000L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation finished) {
                MainActivity.this.finishScores(lastSublevel);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        sectionProgress.startAnimation(animation);
    }

    /**
     * Shows the next-level row with its arrow blinking. Replay becomes available again on rotate
     * levels; placement levels keep the flag as it was.
     */
    public void showNextButtons() {
        if (!placementMode) {
            replayAvailable = Boolean.TRUE;
        }
        nextLevelLayout.setVisibility(View.VISIBLE);
        nextArrow.startAnimation(buttonBlinkAnimation);
        // The ad button only shows while a rewarded ad is loaded. After a failed load it stays
        // hidden and one new load starts.
        if (!adsManager.isRewardedLoaded()) {
            adNextButton.setVisibility(View.GONE);
            if (adsManager.loadFailed) {
                adsManager.loadFailed = false;
                adsManager.loadRewardedAd("next_level");
            }
        } else {
            adNextButton.setVisibility(View.VISIBLE);
            adNextArrow.startAnimation(buttonBlinkAnimation);
            adRewardText.setText(getString(StringIds.adRewardFormat, Integer.valueOf(adRewardCoins)));
        }
    }

    /**
     * Each replay adds its mode's weight to the ad counter that finishLevel checks, then restarts
     * through finishLevel with the next-level flag off.
     */
    public void replay() {
        if (mode.equals("genius")) {
            PrefsHelper.addAdCounter(this, (float) remoteConfig.getDouble("ADS_GENIUS_REPLAY_COEFF"));
        } else if (mode.equals("relax") || mode.equals("custom")) {
            PrefsHelper.addAdCounter(this, (float) remoteConfig.getDouble("ADS_RELAX_REPLAY_COEFF"));
        }
        finishLevel(false);
    }

    /**
     * Resets the board state for another attempt: bought moves, hints, pattern, buttons and the
     * move counter.
     */
    public void restartLevel() {
        resetMoreMoves();
        playing = true;
        arena.clearHints();
        currentPattern = PatternsUtility.copyPattern(openingPattern);
        resetButtons();
        movesLeft = maxMoves;
        movesPlayed = 0;
        updateMovesText();
    }

    /**
     * Removes the banner when PrefsHelper reports that the next-level row and the back button
     * overlap at the given offset, which is the banner's height minus the fragment's height. This
     * only happens while the screen is resumed and not finishing.
     */
    public void adjustForBanner(int offset) {
        if (PrefsHelper.viewsOverlap(nextLevelLayout, backButton, offset) && resumed && !isFinishing()
                && getSupportFragmentManager().findFragmentByTag("bannerFragment") != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(getSupportFragmentManager().findFragmentByTag("bannerFragment")).commit();
        }
    }

    /**
     * Runs after an interstitial, or directly when none is due, and chooses by flags between the
     * next level, a restart after game over, a restart after a win and a plain restart.
     */
    public void continueAfterAd() {
        movePlayed = false;
        sectionPoints = 0;
        outOfMoves = false;
        arrowImage.clearSelection();
        if (nextLevelRequested) {
            // The next level is capped at the pack size, so level 30 of 30 stays at 30.
            realLevel = Math.min(realLevel + 1, packInfo.nb_levels);
            // Custom levels return to the custom screen. Rotate levels that were not resumed
            // reload in place. Placement levels and resumed games relaunch this screen with the
            // next level.
            if ("custom".equals(packCode)) {
                openCustom();
            } else if (level.getTypeLevel() != 1 && level.getTypeLevel() != 2 && !resumedGame) {
                // When the banner view is gone, it is recreated and the game layout is placed
                // below the ad container.
                if (bannerFragment != null && bannerFragment.getView() == null) {
                    loadBannerAd(false);
                    ((RelativeLayout.LayoutParams) gameLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, adContainer.getId());
                }
                loadLevel();
                canContinue = false;
            } else {
                // The relaunch passes mode, pack and the new level, then finishes this instance,
                // so the board is built from scratch.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("mode", mode);
                intent.putExtra("pack", packCode);
                intent.putExtra("realLevel", realLevel);
                startActivity(intent);
                finish();
            }
        } else if (gameOver) {
            // After a game over, the board is rebuilt, the normal background and full opacity come
            // back, and the attempt restarts.
            resetLevel();
            rootLayout.setBackground(backgroundGradient);
            arena.startAnimation(fadeInBoard);
            restartLevel();
            gameOver = false;
        } else if (levelWon) {
            // A won level restarted in place first resets state, progress and theme, and brings
            // the moves box back in the scored modes.
            resetLevelState();
            resetProgress();
            applyTheme();
            resetLevel();
            if (packInfo.getMode().equals("genius") || packInfo.getMode().equals("relax")
                    || packInfo.getMode().equals("custom")) {
                movesLayout.setVisibility(View.VISIBLE);
                setQuitButtonVisible(true);
            }
            restartLevel();
            levelWon = false;
            gameOver = false;
        } else {
            resetLevel();
            restartLevel();
        }
    }

    /**
     * Same overlap test as adjustForBanner but for the piece row. When they overlap, the banner is
     * removed and the game layout loses its margins.
     */
    public void adjustElementsForBanner(int offset) {
        if (PrefsHelper.viewsOverlap(elementsScrollView, backButton, offset) && resumed && !isFinishing()) {
            if (getSupportFragmentManager().findFragmentByTag("bannerFragment") != null) {
                getSupportFragmentManager().beginTransaction()
                        .remove(getSupportFragmentManager().findFragmentByTag("bannerFragment")).commit();
            }
            // New params also drop any rules set on the previous ones.
            ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            gameLayout.setLayoutParams(params);
        }
    }

    /**
     * Empties and hides the board, the piece row and the next buttons, so the old level disappears
     * before the next one loads.
     */
    public void clearBoard() {
        arena.removeAllViews();
        boardLayout.setVisibility(View.INVISIBLE);
        elementsContainer.setVisibility(View.INVISIBLE);
        nextLevelLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Without an ad, custom levels and next levels of rotate type clear the board now. The next
     * level is read here only to learn its type, and it replaces level.
     */
    public void onNextClicked(boolean withAd) {
        if ("custom".equals(packCode)) {
            if (!withAd) {
                clearBoard();
            }
        } else {
            int nextLevel = Math.min(realLevel + 1, packInfo.nb_levels);
            if ((level = levelDao.getLevel(mode, packCode, nextLevel)).getTypeLevel() == 0 && !withAd) {
                clearBoard();
            }
        }
        // The ad path only acts when a rewarded ad is loaded, and it records that the next level
        // was asked for. Without an ad, finishLevel moves on, possibly through an interstitial.
        if (withAd) {
            if (adsManager.isRewardedLoaded()) {
                nextLevelRequested = true;
                adsManager.showRewardedAd("next_level");
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "ad_next_level");
                Analytics.instance.logEvent("launch_ad", bundle);
            }
        } else {
            finishLevel(true);
        }
    }

    /**
     * Lists the section's levels with their scores and bonuses, plus the section and mode totals.
     * It is shown only while the screen is resumed and not finishing.
     */
    public void showSectionSummary(int lastLevel) {
        if (resumed && !isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
            View view = getLayoutInflater().inflate(FragmentLayoutRes.dialogSectionSummary, null);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            View leaderboardButton = (TextView) view.findViewById(ViewIds.summaryLeaderboard);
            ListView scoreList = (ListView) view.findViewById(ViewIds.summaryList);
            View closeButton = (TextView) view.findViewById(ViewIds.summaryClose);
            TextView modeTitle = (TextView) view.findViewById(ViewIds.summaryModeTitle);
            TextView totalText = (TextView) view.findViewById(ViewIds.summaryTotal);
            TextView sectionText = (TextView) view.findViewById(ViewIds.summarySectionScore);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    dialog.dismiss();
                }
            });
            leaderboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MainActivity.this.mode.equals("relax")) {
                        MainActivity activity = MainActivity.this;
                        activity.launchingActivity = true;
                        activity.gameServices.showRelaxLeaderboard();
                    } else {
                        MainActivity activity = MainActivity.this;
                        activity.launchingActivity = true;
                        activity.gameServices.showGeniusLeaderboard();
                    }
                }
            });
            // Walks back over the section's levels from lastLevel. Each played game counts the
            // level maximum plus any points above it as bonus: with maxima of 100 and scores of
            // 120, 100 and 110, the bonuses are 20, 0 and 10 and the sum is 330. Scores fill the
            // array from the end, so missing games leave empty slots at the front.
            int nbSublevel = level.getNbSublevel();
            int index = nbSublevel - 1;
            LevelScore[] scores = new LevelScore[nbSublevel];
            int summedScore = 0;
            int sectionScore = 0;
            for (int levelNumber = lastLevel; levelNumber > lastLevel - nbSublevel; levelNumber--) {
                Game playedGame = gameDao.getGame(mode, packCode, levelNumber);
                if (playedGame != null) {
                    if (levelNumber == lastLevel) {
                        sectionScore = playedGame.getSectionScore();
                    }
                    int level_score_max;
                    // Placement levels use the pack's section maximum and rotate levels the level
                    // maximum, judged from the current level's type for every level walked.
                    if (1 != level.getTypeLevel() && 2 != level.getTypeLevel()) {
                        level_score_max = packInfo.level_score_max;
                    } else {
                        level_score_max = packInfo.level_score_section_max;
                    }
                    int bonus = Math.max(0, playedGame.getScore() - level_score_max);
                    scores[index] = new LevelScore(levelNumber, level_score_max, bonus);
                    summedScore += level_score_max + bonus;
                    index--;
                }
            }
            // The per-level list only shows when its parts add up to the stored section score of
            // lastLevel.
            if (summedScore == sectionScore) {
                scoreList.setAdapter(new LevelScoreAdapter(this, scores));
            }
            sectionText.setText(getString(StringIds.sectionScoreFormat,
                    NumberFormat.getInstance().format(sectionScore)));
            // Genius shows the genius total; every other mode shows the relax total.
            if (mode.equals("genius")) {
                totalText.setText(NumberFormat.getInstance().format(user.getScoreGenius()));
                modeTitle.setText(getString(StringIds.totalScoreFormat, getString(StringIds.modeGenius)));
            } else {
                totalText.setText(NumberFormat.getInstance().format(user.getScoreRelax()));
                modeTitle.setText(getString(StringIds.totalScoreFormat, getString(StringIds.modeRelax)));
            }
            dialog.show();
        }
    }

    /**
     * Zeroes the bought-moves count of this game, so a win can earn the moves bonus again.
     */
    public void resetMoreMoves() {
        ContentValues values = new ContentValues();
        values.put("NB_MORE_MOVES", Integer.valueOf(0));
        game = gameDao.updateGame(game.getId(), values);
    }

    /**
     * Counts tiles whose isCorrect is true. onToggled compares the count with the number of cells.
     */
    public void countCorrect() {
        correctCount = 0;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                if (shapes[row][col].isCorrect()) {
                    correctCount++;
                }
            }
        }
    }

    /**
     * Tiles that are correct draw no edges; all other tiles draw all four.
     */
    public void updateMoveFlags() {
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                ShapeView shape = shapes[row][col];
                shape.drawEdges = true;
                if (shape.isCorrect()) {
                    shape.rightEdge = false;
                    shape.topEdge = false;
                    shape.bottomEdge = false;
                    shape.leftEdge = false;
                } else {
                    shape.rightEdge = true;
                    shape.topEdge = true;
                    shape.bottomEdge = true;
                    shape.leftEdge = true;
                }
            }
        }
    }

    /**
     * Empties the stored board and date, so the next load starts fresh.
     */
    public void clearSavedGame() {
        ContentValues values = new ContentValues();
        values.put("PARTIE_EN_COURS", "");
        values.put("PARTIE_DATE", "");
        resumedGame = false;
        gameDao.updateGame(game.getId(), values);
    }

    /**
     * Without an ads manager the flow continues at once.
     */
    public void showAd() {
        if (adsManager != null) {
            showInterstitial();
        } else {
            continueAfterAd();
        }
    }

    /**
     * Sizes the tiles and pieces once the picture has arrived, reveals the board, checks for
     * banner overlap and centres the arena.
     */
    public void layoutCells(int cellWidth, int cellHeight) {
        int elementIndex = 0;
        for (int col = 0; col < columnCount; col++) {
            for (int row = 0; row < rowCount; row++) {
                GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) shapes[row][col].getLayoutParams();
                // Cells are square and take the smaller of the two measures: 100 by 90 gives 90 by
                // 90.
                layoutParams.width = Math.min(cellWidth, cellHeight);
                layoutParams.height = Math.min(cellWidth, cellHeight);
                shapes[row][col].setLayoutParams(layoutParams);
                new StringBuilder().append("listener Shape").append(row).append(" ").append(col).append(" width")
                        .append(layoutParams.width).append(" ").append(Math.min(cellWidth, cellHeight));
            }
        }
        // Pieces are scaled from the cell size by a ratio that depends on the row count. Only
        // pieces in the row are sized, since getChildAt returns null past the row's end.
        if (placementMode) {
            for (; elementIndex < elementCount; elementIndex++) {
                PuzzleElement element = (PuzzleElement) elementsContainer.getChildAt(elementIndex);
                if (element != null) {
                    ViewGroup.LayoutParams layoutParams = element.getLayoutParams();
                    float scale = PuzzleElement.getScaleRatio(rowCount);
                    layoutParams.width = Math.round(Math.min(cellWidth, cellHeight) * scale);
                    layoutParams.height = Math.round(Math.min(cellWidth, cellHeight) * scale);
                    new StringBuilder().append("listener Element").append(elementIndex).append(" width")
                            .append(layoutParams.width).append(" ").append(Math.min(cellWidth, cellHeight));
                    element.size = layoutParams.height;
                }
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The board, and on placement levels the piece row, become visible 300 ms later, after the
        // new sizes apply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.boardLayout.setVisibility(View.VISIBLE);
                MainActivity activity = MainActivity.this;
                if (activity.placementMode) {
                    activity.elementsScrollView.setVisibility(View.VISIBLE);
                }
            }
        }, 300L);
        // When a banner view is present, a one-shot layout listener checks for overlap: on the
        // grid for rotate levels, on the piece row otherwise. It uses the banner height minus the
        // fragment height as the offset.
        if (bannerFragment != null && bannerFragment.getView() != null) {
            int bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
            int fragmentHeight = bannerFragment.getView().getHeight();
            if (level.getTypeLevel() == 0) {
                arena.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                            int oldTop, int oldRight, int oldBottom) {
                        MainActivity.this.adjustForBanner(bannerHeight - fragmentHeight);
                        MainActivity.this.arena.removeOnLayoutChangeListener(this);
                    }
                });
            } else {
                elementsScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                            int oldTop, int oldRight, int oldBottom) {
                        new StringBuilder().append("banner ").append(bannerHeight).append(" bannerFragmeent ")
                                .append(fragmentHeight);
                        MainActivity.this.adjustElementsForBanner(bannerHeight - fragmentHeight);
                        MainActivity.this.elementsScrollView.removeOnLayoutChangeListener(this);
                    }
                });
            }
        }
        // Finally the arena is centred in its parent at wrap-content size.
        arena.setLayoutParams(params);
    }

    /**
     * Points the player towards the next step. On rotate levels, a locked tile that is already
     * well placed ends the call, the same test as findHintedShape.
     */
    public void showHint(boolean requested) {
        if (level.getTypeLevel() == 0) {
            boolean hintShown = false;
            search:
            for (int row = shapes.length - 1; row >= 0; row--) {
                ShapeView[] rowShapes = shapes[row];
                for (int col = 0; col < rowShapes.length; col++) {
                    ShapeView shape = rowShapes[col];
                    if (shape.shape.isLocked && shape.isWellPlaced()) {
                        hintShown = true;
                        break search;
                    }
                }
            }
            if (hintShown) {
                return;
            }
        }
        // Only hints the player asked for are recorded on the game.
        if (requested) {
            markHintRequested();
        }
        // Rotate levels look for the first non-empty, misplaced tile that can move, scanning rows
        // from the top. The arrow points from that tile to its solution cell.
        if (!placementMode) {
            ShapeView source = null;
            ShapeView destination = null;
            firstSearch:
            for (int row = 0; row < shapes.length; row++) {
                ShapeView[] rowShapes = shapes[row];
                for (int col = 0; col < rowShapes.length; col++) {
                    if (rowShapes[col].getType() != 0 && !shapes[row][col].isWellPlaced()
                            && shapes[row][col].isMovable()) {
                        source = shapes[row][col];
                        destination = shapes[source.getIdXSolution()][source.getIdYSolution()];
                        break firstSearch;
                    }
                }
            }
            // Without a movable misplaced tile, any misplaced tile is the fallback.
            secondSearch:
            for (int row = 0; source == null && row < shapes.length; row++) {
                ShapeView[] rowShapes = shapes[row];
                for (int col = 0; col < rowShapes.length; col++) {
                    if (rowShapes[col].getType() != 0 && !shapes[row][col].isWellPlaced()) {
                        source = shapes[row][col];
                        destination = shapes[source.getIdXSolution()][source.getIdYSolution()];
                        break secondSearch;
                    }
                }
            }
            // A hinted tile that cannot move is locked.
            if (source != null && destination != null) {
                if (!source.isMovable()) {
                    source.shape.isLocked = true;
                }
                arrowImage.updateArrow(source, destination, true);
                return;
            }
            // When every tile is in place, the first non-empty tile whose isUnrotated is false is
            // locked and shaken.
            thirdSearch:
            for (int row = 0; row < shapes.length; row++) {
                ShapeView[] rowShapes = shapes[row];
                for (int col = 0; col < rowShapes.length; col++) {
                    if (rowShapes[col].getType() != 0 && !shapes[row][col].isUnrotated()) {
                        source = shapes[row][col];
                        break thirdSearch;
                    }
                }
            }
            if (source != null) {
                source.shape.isLocked = true;
                source.shake();
                source.invalidate();
            }
            return;
        }
        // Placement levels scroll the row back to the start and, 1 s later, draw the arrow from
        // the first piece to its cell.
        PuzzleElement element = (PuzzleElement) elementsContainer.getChildAt(0);
        elementsScrollView.scrollTo(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = MainActivity.this;
                activity.arrowImage.drawArrowFromPopup(element, activity.shapes[element.getIdX()][element.getIdY()]);
            }
        }, 1000L);
    }

    /**
     * Without a loaded interstitial, a local InterstitialActivity takes its place with request
     * code 4; its result comes back as interstitial_local.
     */
    public void showInterstitial() {
        if (adsManager.isInterstitialLoaded()) {
            adsManager.interstitialAd.show(this);
        } else {
            startActivityForResult(new Intent(this, InterstitialActivity.class), 4);
        }
    }

    // Returns 1 if a rewarded ad is ready, 0 or -1 while loading, -2 if ads are unavailable
    public int prepareRewardedAd(ProgressBar bar, String placement) {
        // Callers grey out the ad button for 0 and -2; -1 means a new load has just started after
        // a failure. Status 0 records the placement as the manager's pending action.
        AdFragment ads = adsManager;
        int status;
        if (ads.rewardedAd != null) {
            if (ads.isRewardedLoaded()) {
                bar.setVisibility(View.GONE);
                status = 1;
            } else {
                if (ads.loadFailed) {
                    ads.loadFailed = false;
                    ads.loadRewardedAd(placement);
                    status = -1;
                } else {
                    ads.action = placement;
                    status = 0;
                }
            }
        } else {
            bar.setVisibility(View.GONE);
            status = -2;
        }
        new StringBuilder().append("ad status ").append(status);
        return status;
    }

    /**
     * A resumed game is cleared and the screen relaunched, since its board came from the saved
     * state. Otherwise the level data is reloaded and the arena replays the opening pattern.
     */
    public void resetLevel() {
        if (resumedGame) {
            clearSavedGame();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("mode", mode);
            intent.putExtra("pack", packCode);
            intent.putExtra("realLevel", realLevel);
            startActivity(intent);
            finish();
        } else {
            loadLevelData();
            Tooltip.removeAll(this);
            // The score box slides back only if it left at game over.
            if (!playing) {
                scoreBox.startAnimation(scoreBoxIn);
            }
            finishedAnimations = 0;
            reducedCount = 0;
            arena.setShapes(shapes);
            arena.setInitialPattern(openingPattern);
            // The arena is told whether any tile changed from its initial state.
            arena.replayLevel(hasChanged());
        }
    }

    /**
     * Records the solution request, then shows the picture or numbers the pieces.
     */
    public void showSolution() {
        markSolutionRequested();
        numberSolution();
    }

    /**
     * The working pattern goes back to the opening one (GridViewAnimations.finishLevel, before the
     * score board).
     */
    public void resetPatternsFromInitial() {
        currentPattern = PatternsUtility.copyPattern(openingPattern);
    }

    /**
     * Sets the root background to the reversed gradient.
     */
    public void applyReversedBackground() {
        rootLayout.setBackground(reversedGradient);
    }

    /**
     * Hides the board and shows the end-of-pack message. The tutorial shows its own message. Other
     * packs with an end-pack bonus pending play the star animation and open the bonus dialog 2.5 s
     * later; otherwise they show the end image and the continue text.
     */
    public void showEndOfPack() {
        arena.setVisibility(View.INVISIBLE);
        movesLayout.setVisibility(View.INVISIBLE);
        endMessageText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        adNextButton.setVisibility(View.GONE);
        boardLayout.setVisibility(View.INVISIBLE);
        if (packCode.equals("tuto")) {
            endMessageText.setText(StringIds.tutorialFinished);
            continueText.setVisibility(View.VISIBLE);
        } else {
            if (PrefsHelper.isEndPackBonusPending(this)) {
                (starAnimationView = (StarAnimationView) findViewById(ViewIds.starAnimation)).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!MainActivity.this.isFinishing()) {
                            MainActivity.this.showEndPackBonusDialog();
                        }
                    }
                }, 2500L);
            } else {
                endImage.setVisibility(View.VISIBLE);
                continueText.setVisibility(View.VISIBLE);
                endImage.setVisibility(View.VISIBLE);
            }
            endMessageText.setText(StringIds.packFinished);
        }
    }

    /**
     * Restores the placed look of every cell whose saved entry has a third value of 1.
     */
    public void restorePlacedCells() {
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                int[] cellPattern = currentPattern[row][col];
                if (cellPattern.length > 2 && cellPattern[2] == 1) {
                    ShapeView shape = shapes[row][col];
                    shape.shape.flag = true;
                    shape.updateBitmap();
                    shapes[row][col].invalidate();
                }
            }
        }
    }

    /**
     * Ends a solution run: pauses animations, hides the progress bar and gives back solution and
     * replay.
     */
    public void endSolution() {
        arena.pauseAnimations();
        solutionProgress.setVisibility(View.INVISIBLE);
        arena.clearAnimation();
        solutionAvailable = Boolean.TRUE;
        solutionButton.setImageResource(DrawableIds.solutionEnabled);
        replayAvailable = Boolean.TRUE;
        replayButton.setImageResource(DrawableIds.replayEnabled);
        // With autoSolve set, the screen closes 10 s after the solution ends.
        if (autoSolve) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.finish();
                }
            }, 10000L);
        }
    }

    /**
     * Makes the hint available again with the enabled icon.
     */
    public void enableHint() {
        hintAvailable = Boolean.TRUE;
        // Counters only move outside normal mode. Each win adds a remote weight to the ad counter
        // and counts one game for the mode, plus rating and pro counts when those are enabled.
        hintButton.setImageResource(DrawableIds.hintEnabled);
    }

    /**
     * Every call fades the board and sets gameOver. Only with exactly 0 moves left does it also
     * play the game-over sound and animation, slide the score box out, switch backgrounds on
     * move-limited packs and disable the solution.
     */
    public void onGameOver() {
        playing = false;
        movesAfterEnd = 0;
        arena.highlightShapes();
        arena.startAnimation(fadeOutBoard);
        if (movesLeft == 0) {
            Tooltip.removeAll(this);
            showReplayTooltip();
            scoreBox.startAnimation(scoreBoxOut);
            SoundEffects.getInstance().play("game_over");
            arena.setShapes(shapes);
            arena.playGameOverAnimation();
            if (packInfo.is_moves_limited) {
                rootLayout.setBackgroundResource(DrawableIds.backgroundGameOver);
                movesBackground.setBackgroundResource(DrawableIds.movesBackgroundGameOver);
            }
            disableSolution();
        }
        gameOver = true;
    }

    /**
     * Makes the hint unavailable and removes its tooltip.
     */
    public void disableHint() {
        hintAvailable = Boolean.FALSE;
        hintButton.setImageResource(DrawableIds.hintDisabled);
        Tooltip.remove(this, 101);
    }

    /**
     * Scans rows from the bottom up and returns the first locked tile in its solution cell, or
     * null.
     */
    public ShapeView findHintedShape() {
        for (int row = shapes.length - 1; row >= 0; row--) {
            ShapeView[] rowShapes = shapes[row];
            for (int col = 0; col < rowShapes.length; col++) {
                ShapeView shape = rowShapes[col];
                if (shape.shape.isLocked && shape.isWellPlaced()) {
                    return shape;
                }
            }
        }
        return null;
    }

    /**
     * Turns the piece-count display on or off for every tile.
     */
    public void setPiecesCountEnabled(boolean enabled) {
        for (int row = 0; row < shapes.length; row++) {
            int col = 0;
            while (true) {
                ShapeView[] rowShapes = shapes[row];
                if (col >= rowShapes.length) {
                    break;
                }
                rowShapes[col].setNbPiecesEnabled(enabled);
                col++;
            }
        }
    }

    public void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Activities above the home screen are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        launchingActivity = true;
        finish();
    }

    /**
     * Makes the solution unavailable and removes its tooltip.
     */
    public void disableSolution() {
        solutionAvailable = Boolean.FALSE;
        solutionButton.setImageResource(DrawableIds.solutionDisabled);
        Tooltip.remove(this, 102);
    }

    // Tells whether the board differs from its initial state
    public boolean hasChanged() {
        // Before the first board exists there is nothing to compare.
        if (shapes == null) {
            return false;
        }
        // Rotate levels compare each cell's phase, width and height with the snapshot; type 1
        // compares placed flags; any other type reports no change.
        if (level.getTypeLevel() == 0) {
            int row = 0;
            while (row < shapes.length) {
                int col = 0;
                while (true) {
                    ShapeView[] rowShapes = shapes[row];
                    if (col < rowShapes.length) {
                        GridCell cell = rowShapes[col].shape;
                        GridCell initial = initialCells[row][col];
                        if (cell.phase == initial.phase && cell.width == initial.width && cell.height == initial.height) {
                            col++;
                            continue;
                        }
                        return true;
                    }
                    row++;
                    break;
                }
            }
            return false;
        }
        if (1 == level.getTypeLevel()) {
            int row = 0;
            while (row < shapes.length) {
                int col = 0;
                while (true) {
                    ShapeView[] rowShapes = shapes[row];
                    if (col >= rowShapes.length) {
                        row++;
                        break;
                    }
                    if (rowShapes[col].shape.flag != initialCells[row][col].flag) {
                        return true;
                    }
                    col++;
                }
            }
        }
        return false;
    }

    /**
     * Pro users get no interstitial load.
     */
    public void loadInterstitialIfNeeded() {
        if (!user.getPro_version()) {
            adsManager.loadInterstitialAd();
        }
    }

    /**
     * Tooltip id 104 above the replay button, shown after all other tooltips are removed.
     */
    public void showReplayTooltip() {
        Tooltip.removeAll(this);
        Tooltip.make(this,
                new Tooltip.Builder(104)
                .anchor(replayButton, Tooltip.Gravity.TOP)
                .closePolicy(Tooltip.ClosePolicy.d, 0L).activateDelay(800L).showDelay(300L).text(getString(StringIds.tooltipReplay))
                .withStyleId(StyleIds.tooltipBottom).maxWidth(500).withArrow(true).withOverlay(true).build()).show();
    }

    /**
     * Shows popups after a win in order: the section summary 500 ms later, held back while a grade
     * bonus is pending, then one of grade bonus (after 1.5 s), rating (1.8 s) or pro offer (1.8
     * s). Each popup path enables continuing once it launches; with none due, continuing is
     * enabled at once.
     */
    public void showPopups() {
        checkTutorial();
        int finishedLevel = realLevel;
        if (PrefsHelper.isSectionSummaryPending(this)) {
            PrefsHelper.setSectionSummaryPending(this, false);
            boolean gradeBonusPending = PrefsHelper.isGradeBonusPending(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!gradeBonusPending) {
                        MainActivity.this.showSectionSummary(finishedLevel);
                        MainActivity.this.sectionSummaryDeferred = false;
                    } else {
                        MainActivity activity = MainActivity.this;
                        activity.sectionSummaryDeferred = true;
                        activity.deferredSummaryLevel = finishedLevel;
                    }
                }
            }, 500);
        }
        if (PrefsHelper.isGradeBonusPending(this)) {
            PrefsHelper.setGradeBonusPending(this, false);
            Intent gradeIntent = new Intent(this, GradeBonusActivity.class);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.startActivityForResult(gradeIntent, 0);
                    MainActivity.this.allowContinue();
                }
            }, 1500);
        } else if (PrefsHelper.isRatingPending(this)) {
            // The rating and pro offers each reset their game counters and count one more proposal
            // before launching.
            PrefsHelper.setRatingPending(this, false);
            PrefsHelper.setRatingShownToday(this, true);
            PrefsHelper.setRatingGeniusGames(this, 0);
            PrefsHelper.setRatingRelaxGames(this, 0);
            PrefsHelper.incrementRatingProposals(this);
            int proposals = PrefsHelper.getRatingProposals(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, EvaluerActivity.class);
                    intent.putExtra("mode", "in_game");
                    Bundle bundle = new Bundle();
                    bundle.putInt("value", proposals);
                    Analytics.instance.logEvent("print_eva", bundle);
                    MainActivity.this.startActivityForResult(intent, 5);
                    MainActivity.this.allowContinue();
                }
            }, 1800L);
        } else if (PrefsHelper.isProOfferPending(this)) {
            PrefsHelper.setProOfferPending(this, false);
            PrefsHelper.setProOfferShownToday(this, true);
            PrefsHelper.setProGeniusGames(this, 0);
            PrefsHelper.setProRelaxGames(this, 0);
            PrefsHelper.incrementProProposals(this);
            int proposals = PrefsHelper.getProProposals(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, BuyNoAdsActivity.class);
                    intent.putExtra("mode", "in_game");
                    Bundle bundle = new Bundle();
                    bundle.putInt("value", proposals);
                    Analytics.instance.logEvent("print_getpro", bundle);
                    MainActivity.this.startActivityForResult(intent, 6);
                    MainActivity.this.allowContinue();
                }
            }, 1800L);
        } else {
            allowContinue();
        }
    }

    /**
     * Replay needs the flag plus at least one counted move, or a resumed game.
     */
    public boolean canReplay() {
        return replayAvailable && (movesSinceStart > 0 || resumedGame);
    }

    /**
     * After the pack's last level the end text responds; otherwise the next buttons do.
     */
    public void allowContinue() {
        if (packFinished) {
            canLeavePack = true;
        } else {
            canContinue = true;
        }
    }

    /**
     * Counts reduce callbacks. Once reduceTotal have arrived, tiles that ran backward get their
     * snapshot cell back and grow again, and every other tile is passed to onFinished as a
     * finished appear animation.
     */
    @Override
    public void onReduced(ShapeView shape) {
        reducedCount++;
        new StringBuilder().append("OnReduceFinished").append(reducedCount).append(" ").append(shape.idX)
                .append(":").append(shape.idY);
        if (reducedCount >= reduceTotal) {
            reducedCount = 0;
            for (int row = 0; row < shapes.length; row++) {
                int col = 0;
                while (true) {
                    ShapeView[] rowShapes = shapes[row];
                    if (col >= rowShapes.length) {
                        break;
                    }
                    ShapeView current = rowShapes[col];
                    if (current.backwardDone) {
                        shapes[row][col].setShapeData(initialCells[row][col]);
                        // Back to its opening state, the shape fuses again once set right.
                        shapes[row][col].solved = false;
                        shapes[row][col].startGrow();
                        shapes[row][col].backwardDone = false;
                    } else {
                        onFinished(current);
                    }
                    col++;
                }
            }
        }
    }

    /**
     * Tutorial levels are levels 1 and 3 of r_welcome and levels 1 and 7 of g_welcome. onFinished
     * and onToggled give them automatic hints.
     */
    public boolean isTutorialLevel() {
        if (packCode.equals("r_welcome")) {
            if (realLevel == 1 || realLevel == 3) {
                return true;
            }
        }
        if (packCode.equals("g_welcome")) {
            if (realLevel == 1 || realLevel == 7) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two seconds after a placement board is built, this plays the grid sound and makes the board
     * interactive. For resumed type 1 games it also shows the placed cells.
     */
    public void showGridLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.this.level.getTypeLevel() == 2 || MainActivity.this.level.getTypeLevel() == 1) {
                    SoundEffects.getInstance().play("grille");
                    MainActivity.this.arena.setInteractive(true);
                    MainActivity activity = MainActivity.this;
                    if (activity.resumedGame && activity.level.getTypeLevel() == 1) {
                        MainActivity.this.restorePlacedCells();
                    }
                }
            }
        }, 2000L);
    }

    /**
     * Piece moves enter onToggled with no shape, so the move counts without any tile checks. The
     * last step of a solution run ends that run first.
     */
    @Override
    public void onElementToggled(PuzzleElement element, boolean countMove) {
        if (element.lastSolutionStep) {
            endSolution();
        }
        onToggled(null, countMove, false);
    }

    /**
     * Opens the custom screen and finishes this one.
     */
    public void openCustom() {
        startActivity(new Intent(this, CustomActivity.class));
        finish();
    }

    /**
     * Rotate levels show the picture. Placement levels number the pieces 1, 2, 3 in row order and
     * put the same numbers on their target cells.
     */
    public void numberSolution() {
        if (!placementMode) {
            showPictureDialog();
        } else {
            int index = 0;
            elementsScrollView.scrollTo(0, 0);
            for (; index < elementCount; index++) {
                PuzzleElement element = (PuzzleElement) elementsContainer.getChildAt(index);
                if (element != null) {
                    int order = element.solutionOrder = index + 1;
                    element.showSolutionOrder = true;
                    element.invalidate();
                    ShapeView shape = shapes[element.getIdX()][element.getIdY()];
                    shape.solutionOrder = order;
                    shape.showSolutionOrder = true;
                    shape.invalidate();
                }
            }
        }
    }

    @Override
    public void onFinished(ShapeView shape) {
        // Empty cells report their fade-in too, but shapeCount leaves them out: counting them
        // reset the board (and cancelled fade-ins with the tutorial hint) before every piece
        // had appeared.
        if (shape.getType() == 0) {
            return;
        }
        finishedAnimations++;
        new StringBuilder().append("on Animation Finished").append(finishedAnimations).append(" ")
                .append(shape.idX).append(":").append(shape.idY);
        // Once every non-empty tile has reported, the counter resets and animations pause. Rotate
        // levels then redraw edges, and tutorial levels show a hint.
        if (finishedAnimations >= shapeCount) {
            finishedAnimations = 0;
            arena.pauseAnimations();
            arena.invalidateShapes();
            if (level.getTypeLevel() == 0) {
                updateMoveFlags();
                arena.refreshShapes();
                if (isTutorialLevel()) {
                    showHint(false);
                }
            }
        }
    }

    /**
     * Shows an interstitial when the ad counter reaches the remote minimum, outside the tutorial,
     * for non-pro players with no popup pending; the counter then restarts. With a minimum of 3, a
     * counter at 3.2 shows an ad and one at 2.8 does not.
     */
    public void finishLevel(boolean goNext) {
        nextLevelRequested = goNext;
        double adCounter = PrefsHelper.getAdCounter(this);
        if (!packCode.equals("tuto") && adCounter >= remoteConfig.getDouble("COUNT_FOR_AD_TRIGGER_MIN")
                && !user.getPro_version() && !popupPending) {
            showAd();
            PrefsHelper.resetAdCounter(this);
        } else {
            continueAfterAd();
        }
    }

    /**
     * Applies the style to every tile on the board and stores it as a preference.
     */
    public void applyNeuraStyle() {
        SoundEffects.getInstance().play("to_neura_style");
        if (shapes != null) {
            for (int row = 0; row < shapes.length; row++) {
                int col = 0;
                while (true) {
                    ShapeView[] rowShapes = shapes[row];
                    if (col >= rowShapes.length) {
                        break;
                    }
                    rowShapes[col].setNeuraStyle(true);
                    col++;
                }
            }
        }
        PrefsHelper.writeBooleanPref17(this, true);
    }

    /**
     * Flags this game as having used a hint.
     */
    protected void markHintRequested() {
        ContentValues values = new ContentValues();
        values.put("HINT_REQUESTED", Boolean.TRUE);
        game = gameDao.updateGame(game.getId(), values);
    }

    /**
     * When the score changed, the earned label fades in and its chain runs animateScores. The star
     * bonus row appears only with a moves bonus, and it pushes the coins animation from 900 to
     * 1500 ms. Otherwise the label stays hidden and the score phase ends straight away.
     */
    public void showLevelRewards() {
        if (scoreUpdated && !packInfo.mode.equals("normal")) {
            earnedScoreText.setText(getString(StringIds.pointsFormat,
                    NumberFormat.getInstance().format(levelScore)));
            earnedScoreLayout.startAnimation(scoreBoxFadeIn);
            if (movesBonus != 0) {
                starLeft.setVisibility(View.VISIBLE);
                starCenter.setVisibility(View.VISIBLE);
                starRight.setVisibility(View.VISIBLE);
                bonusLayout.startAnimation(bonusFadeIn);
                sectionCoinsFadeIn.setStartOffset(1500L);
            } else {
                bonusLayout.setVisibility(View.INVISIBLE);
                sectionCoinsFadeIn.setStartOffset(900L);
            }
            if (earnedCoins != 0) {
                animateSectionCoins();
            } else {
                sectionCoinsLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            earnedScoreLayout.setVisibility(View.INVISIBLE);
            earnedScoreText.setText(getString(StringIds.pointsFormat,
                    NumberFormat.getInstance().format(game.getScore())));
            if ("genius".equals(packInfo.mode)) {
                animateSectionProgress(false);
            } else {
                delayMoves();
                finishScores(false);
            }
        }
    }

    /**
     * Counts the appear animations of pieces. Once every piece has reported, each one finishes
     * appearing, and on levels 2 and 3 of g_welcome the first piece gets a tooltip and, 1 s later,
     * an arrow.
     */
    @Override
    public void onElementAnimationFinished(PuzzleElement element) {
        finishedElementAnimations++;
        new StringBuilder().append("on Element Animation Finished").append(finishedElementAnimations);
        if (finishedElementAnimations >= elements.size()) {
            // Counted afresh for the pieces a replay recreates, as onFinished does for shapes.
            finishedElementAnimations = 0;
            reducedCount = 0;
            for (PuzzleElement current : elements) {
                new StringBuilder().append("inloop").append(elements.size());
                current.finishAppearing();
            }
            if (packCode.equals("g_welcome")) {
                int current = realLevel;
                if (current == 2 || current == 3) {
                    PuzzleElement first = (PuzzleElement) elementsContainer.getChildAt(0);
                    showElementTooltip(first);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity activity = MainActivity.this;
                            activity.arrowImage.drawArrowFromPopup(first, activity.shapes[first.getIdX()][first.getIdY()]);
                        }
                    }, 1000L);
                }
            }
        }
    }

    /**
     * Flags this game as having used the solution.
     */
    protected void markSolutionRequested() {
        ContentValues values = new ContentValues();
        values.put("SOLUTION_REQUESTED", Boolean.TRUE);
        game = gameDao.updateGame(game.getId(), values);
    }

    /**
     * After a replay, once reduceTotal callbacks have arrived, the piece row is rebuilt from
     * shuffledIndexes and elementRotations, so the same cells get pieces turned the same way, with
     * the old layout sizes. Every cell's placed flag is then cleared.
     */
    @Override
    public void onElementReduceFinished(PuzzleElement element) {
        reducedCount++;
        new StringBuilder().append("ElementOnReduceFinished").append(reducedCount).append(" ")
                .append(element.posRow).append(":").append(element.posColumn);
        if (reducedCount >= reduceTotal) {
            reducedCount = 0;
            elementsContainer.removeAllViews();
            ArrayList<PuzzleElement> recreatedElements = new ArrayList<>();
            for (int i = 0; i < elementCount; i++) {
                PuzzleElement previous = elements.get(i);
                ShapeView sourceShape = (ShapeView) arena.getChildAt(shuffledIndexes.get(i));
                PuzzleElement recreated = new PuzzleElement(this, sourceShape.getIdXSolution(),
                        sourceShape.getIdYSolution(), elementRotations[i]);
                recreated.recreated = true;
                recreated.setLayoutParams(previous.getLayoutParams());
                setupElement(recreated);
                new StringBuilder().append("inElement").append(previous.initialRotation);
                elementsContainer.addView(recreated);
                recreatedElements.add(recreated);
            }
            (elements = new ArrayList<>()).addAll(recreatedElements);
            for (int row = 0; row < shapes.length; row++) {
                int col = 0;
                while (true) {
                    ShapeView[] rowShapes = shapes[row];
                    if (col >= rowShapes.length) {
                        break;
                    }
                    ShapeView shape = rowShapes[col];
                    shape.shape.flag = false;
                    shape.invalidate();
                    col++;
                }
            }
        }
    }

    public void checkTutorial() {
        if (mode.equals("normal")) {
            packCode.equals("tuto");
        }
    }

    /**
     * Negative balances are never written.
     */
    protected void saveCoins() {
        if (user.getCoins() >= 0) {
            ContentValues values = new ContentValues();
            values.put("COINS", Integer.valueOf(user.getCoins()));
            userDao.updateUser(user.getId(), values, false);
            gameServices.localSave.setCoins(user.getCoins());
        }
    }

    /**
     * Handles every move, from a tile (shape set) or a piece (shape null). Uncounted moves, or
     * moves after the game ended, only add to movesAfterEnd. Counted moves update the game record
     * and the counter, then check for a win or for running out of moves.
     */
    @Override
    public void onToggled(ShapeView shape, boolean countMove, boolean dropped) {
        // Rotate levels hide the hint arrow, and a tile back at rotation count 0 removes the
        // rotate tooltip.
        if (level.getTypeLevel() == 0) {
            this.arrowImage.hideArrow();
            if (shape.getRotationCount() == 0) {
                Tooltip.remove(this, 112);
            }
        }
        // While out of moves, the arena undoes the move and nothing is counted.
        if (outOfMoves) {
            arena.cancelMove();
            return;
        }
        toggleCount++;
        updateMoveFlags();
        if (shape != null) {
            if (!shape.isCorrect() && !dropped) {
                SoundEffects.getInstance().play("tuile_down");
            }
            checkFused(shape, true, false);
            if (shape.lastSolutionStep) {
                endSolution();
            }
            // Keeps the working pattern's rotation in step with the tile.
            currentPattern[shape.getIdX()][shape.getIdY()][1] = shape.getRotationCount();
            if (!countMove || gameOver) {
                movesAfterEnd++;
                return;
            }
            // Tile types marked in NO_MOVE_TYPES cost no move.
            if (RotationModes.NO_MOVE_TYPES[shape.getType()] == 1) {
                return;
            }
        }
        movesSinceStart++;
        // With 4 moves left, a failed rewarded-ad load is retried so the more-moves offer can have
        // an ad ready.
        if (movesLeft == 4) {
            AdFragment ads = adsManager;
            if (ads != null && ads.loadFailed) {
                ads.loadFailed = false;
                ads.loadRewardedAd("more_moves");
            }
        }
        // Tile moves reach the stored move total only when lastFlag is set; piece moves always do.
        if (shape != null ? shape.lastFlag : true) {
            movePlayed = true;
            movesPlayed++;
            ContentValues values = new ContentValues();
            values.put("NB_MOVES", Integer.valueOf(game.getNb_moves() + 1));
            game = gameDao.updateGame(game.getId(), values);
        }
        // The first counted move of an attempt adds a try.
        if (movesSinceStart == 1) {
            ContentValues values = new ContentValues();
            values.put("NB_TRY", Integer.valueOf(game.getNb_try() + 1));
            game = gameDao.updateGame(game.getId(), values);
        }
        // A move gives the hint back unless the solution progress is showing.
        if (solutionProgress.getVisibility() != View.VISIBLE) {
            enableHint();
        }
        if (packInfo.is_moves_limited) {
            movesLeft--;
            updateMovesText();
        }
        if (shape != null) {
            countCorrect();
        }
        // A rotate board is solved when correctCount equals columnCount squared, 16 on a 4 by 4
        // board. A placement board is unsolved while any piece is unplaced.
        boolean unsolved;
        if (shape != null) {
            unsolved = this.correctCount != this.columnCount * this.columnCount;
        } else {
            unsolved = false;
            for (PuzzleElement element : elements) {
                if (!element.placed) {
                    unsolved = true;
                }
            }
        }
        int remaining = movesLeft;
        // Running out on an unsolved board opens the no-moves dialog. A solving move made with the
        // last allowed move still wins, since remaining is then 0.
        if (remaining <= 0 && packInfo.is_moves_limited && unsolved) {
            outOfMoves = true;
            showNoMovesDialog();
        } else {
            popupPending = false;
            if (!unsolved && remaining >= 0) {
                Tooltip.removeAll(this);
                updateCounters();
                if (placementMode) {
                    elementsScrollView.setVisibility(View.INVISIBLE);
                }
                levelCompleted = true;
                this.replayAvailable = Boolean.FALSE;
                this.levelWon = true;
                packFinished = false;
                // The pack's last level, outside the custom pack, marks the pack finished and
                // keeps levelWon off. A first finish outside normal mode also queues the
                // end-of-pack bonus.
                if (realLevel == packInfo.nb_levels && !"custom".equals(packCode)) {
                    packFinished = true;
                    this.levelWon = false;
                    if (!game.getFinished() && !mode.equals("normal")) {
                        PrefsHelper.setEndPackBonusPending(this, true);
                    }
                }
                if (packCode.equals("tuto") && packFinished) {
                    markTutorialDone();
                }
                disableHint();
                disableSolution();
                if (placementMode) {
                    replayButton.setImageResource(DrawableIds.replayDisabled);
                }
                ContentValues values = new ContentValues();
                // Scoring runs only on a first finish of a level beyond the one recorded in the
                // local save. Replays of finished levels skip it and set scoreUpdated to false.
                if (!game.getFinished() && game.getRealLevel() > gameServices.localSave.getLevelOfPack(packCode)) {
                    user = userDao.getUser();
                    Bundle bundle = new Bundle();
                    bundle.putInt("level", game.getRealLevel());
                    bundle.putString("character", packCode);
                    Analytics.instance.logEvent("level_up", bundle);
                    Bundle properties = new Bundle();
                    properties.putString(packCode, String.valueOf(game.getRealLevel()));
                    scoreUpdated = true;
                    int bonusMax;
                    int scoreMax;
                    // Placement levels use the section maximums; rotate levels use the level ones.
                    if (placementMode) {
                        LevelPack pack = packInfo;
                        bonusMax = pack.level_bonus_section_max;
                        scoreMax = pack.level_score_section_max;
                    } else {
                        LevelPack pack = packInfo;
                        bonusMax = pack.level_bonus_max;
                        scoreMax = pack.level_score_max;
                    }
                    // Type 2 levels pay their coins per placement instead, and custom levels pay
                    // none here.
                    if (2 != level.getTypeLevel() && !"custom".equals(packCode)) {
                        earnedCoins = levelCoins;
                    } else {
                        earnedCoins = 0;
                    }
                    // Buying moves loses the bonus.
                    if (game.getNb_more_moves() > 0) {
                        movesBonus = 0;
                    } else {
                        movesBonus = bonusMax;
                    }
                    // A type 2 score is the sum of placement points. Other levels score the
                    // maximum plus the bonus, for example 100 + 50 = 150; with a section score of
                    // 300, the new section score is 450.
                    if (level.getTypeLevel() == 2) {
                        levelScore = sectionPoints;
                    } else {
                        levelScore = scoreMax + movesBonus;
                    }
                    this.previousSectionScore = game.getSectionScore();
                    if (mode.equals("genius")) {
                        previousTotalScore = user.getScoreGenius();
                    } else if (mode.equals("relax")) {
                        previousTotalScore = user.getScoreRelax();
                    } else if (mode.equals("custom")) {
                        previousTotalScore = user.getScoreCustom();
                    }
                    newSectionScore = levelScore + game.getSectionScore();
                    values.put("SCORE", Integer.valueOf(levelScore));
                    values.put("SECTION_SCORE", Integer.valueOf(newSectionScore));
                    // The last sublevel moves the section score into the mode total (saved only if
                    // higher), stores totals and moves locally and submits the leaderboard score.
                    // If the LevelTable entry for the combined score changes, a grade bonus popup
                    // is queued.
                    if (!packInfo.code.equals("tuto") && sublevel == sublevelCount) {
                        int scoreBefore = user.getScoreRelax() + user.getScoreGenius() + user.getScoreCustom();
                        if (packInfo.mode.equals("genius")) {
                            int totalMoves = user.getNbMovesGenius() + game.getNb_moves();
                            saveGeniusScore(newSectionScore + user.getScoreGenius(), totalMoves);
                            gameServices.localSave.setScore_genius(user.getScoreGenius());
                            gameServices.localSave.setNb_moves_genius(user.getNbMovesGenius());
                            gameServices.submitGeniusScore(user.getScoreGenius());
                            int trackedIndex = Arrays.asList(Analytics.idsFirst)
                                    .indexOf(String.valueOf(level.getId()));
                            if (trackedIndex >= 0) {
                                // Only levels in Analytics.idsFirst report their move count as a
                                // user property.
                                properties.putString("nb_moves_genius" + Analytics.idsSecond[trackedIndex],
                                        String.valueOf(PrefsHelper.getGeniusMoves(this)));
                            }
                        } else if (packInfo.mode.equals("relax")) {
                            int totalMoves = user.getNbMovesRelax() + game.getNb_moves();
                            saveRelaxScore(newSectionScore + user.getScoreRelax(), totalMoves);
                            gameServices.localSave.setScore_relax(user.getScoreRelax());
                            gameServices.localSave.setNb_moves_relax(user.getNbMovesRelax());
                            gameServices.submitRelaxScore(user.getScoreRelax());
                            int trackedIndex = Arrays.asList(Analytics.idsFourth)
                                    .indexOf(String.valueOf(level.getId()));
                            if (trackedIndex >= 0) {
                                properties.putString("nb_moves_relax" + Analytics.idsThird[trackedIndex],
                                        String.valueOf(PrefsHelper.getRelaxMoves(this)));
                            }
                        } else if (packInfo.mode.equals("custom")) {
                            int totalMoves = user.getNbMovesCustom() + game.getNb_moves();
                            saveCustomScore(newSectionScore + user.getScoreCustom(), totalMoves);
                            gameServices.localSave.setScore_custom(user.getScoreCustom());
                            gameServices.localSave.setNb_moves_custom(user.getNbMovesCustom());
                        }
                        int scoreAfter = user.getScoreRelax() + user.getScoreGenius() + user.getScoreCustom();
                        LevelThreshold previousGrade = LevelTable.getLevelFor(scoreBefore);
                        if (!(grade = LevelTable.getLevelFor(scoreAfter)).equals(previousGrade)) {
                            PrefsHelper.setGradeBonusPending(this, true);
                            popupPending = true;
                            Bundle gradeBundle = new Bundle();
                            gradeBundle.putInt("value", grade.id);
                            Analytics.instance.logEvent("grade_up", gradeBundle);
                        }
                    } else if (!packInfo.code.equals("tuto") && sublevel != sublevelCount) {
                        if (packInfo.mode.equals("genius")) {
                            saveGeniusMoves(user.getNbMovesGenius() + game.getNb_moves());
                            gameServices.localSave.setNb_moves_genius(user.getNbMovesGenius());
                        } else if (packInfo.mode.equals("relax")) {
                            saveRelaxMoves(user.getNbMovesRelax() + game.getNb_moves());
                            gameServices.localSave.setNb_moves_relax(user.getNbMovesRelax());
                        }
                    }
                    Analytics.instance.setUserProperties(properties);
                } else {
                    scoreUpdated = false;
                }
                // Every win marks the game finished and drops any saved board.
                values.put("FINISHED", Integer.valueOf(1));
                if (resumedGame) {
                    values.put("PARTIE_EN_COURS", "");
                    values.put("PARTIE_DATE", "");
                }
                game = gameDao.updateGame(game.getId(), values);
                // The local save records this level and its section score for the pack.
                gameServices.localSave.setLevelOfPack(packCode, realLevel);
                gameServices.localSave.setScoreEncoursOfPack(packCode, game.getSectionScore());
                arena.setShapes(shapes);
                // Type 2 boards reset their tiles; type 1 boards stop taking input.
                if (2 == level.getTypeLevel()) {
                    arena.resetShapes();
                } else if (1 == level.getTypeLevel()) {
                    arena.setInteractive(false);
                }
                movesLayout.startAnimation(movesOut);
                arena.onLevelComplete();
            } else if (isTutorialLevel()) {
                showHint(false);
                ShapeView hinted = findHintedShape();
                if (hinted != null) {
                    showRotateTooltip(hinted);
                }
            }
            checkTutorial();
        }
    }

    /**
     * Shows a number in the coin box. Callers pass either the balance or an amount just earned.
     */
    public void showCoins(int coins) {
        coinsText.setText(NumberFormat.getInstance().format(coins));
    }

    /**
     * Stored genius move totals only grow.
     */
    protected void saveGeniusMoves(int moves) {
        if (moves > user.getNbMovesGenius()) {
            ContentValues values = new ContentValues();
            values.put("NB_MOVES_GENIUS", Integer.valueOf(moves));
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    /**
     * Asks the next loadLevel to bring the moves box in after the tally.
     */
    public void delayMoves() {
        delayMovesDisplay = true;
    }

    /**
     * Stored relax move totals only grow.
     */
    protected void saveRelaxMoves(int moves) {
        if (moves > user.getNbMovesRelax()) {
            ContentValues values = new ContentValues();
            values.put("NB_MOVES_RELAX", Integer.valueOf(moves));
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    /**
     * Confirming ends the custom game: it is marked finished with -1 moves left and the custom
     * screen opens. Cancelling just closes the dialog.
     */
    public void showQuitCustomDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        View view = getLayoutInflater().inflate(FragmentLayoutRes.dialogQuitCustom, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        View cancelButton = (TextView) view.findViewById(ViewIds.quitCustomCancel);
        View confirmButton = (TextView) view.findViewById(ViewIds.quitCustomConfirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dialog.cancel();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues values = new ContentValues();
                values.put("FINISHED", Integer.valueOf(1));
                values.put("PARTIE_NB_REST", Integer.valueOf(-1));
                MainActivity activity = MainActivity.this;
                activity.gameDao.updateGame(activity.game.getId(), values);
                MainActivity.this.openCustom();
            }
        });
        dialog.show();
    }

    /**
     * Custom score and moves are written together, only when the score beats the stored one.
     */
    protected void saveCustomScore(int score, int moves) {
        if (score > user.getScoreCustom()) {
            ContentValues values = new ContentValues();
            values.put("SCORE_CUSTOM", Integer.valueOf(score));
            values.put("NB_MOVES_CUSTOM", Integer.valueOf(moves));
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    /**
     * Shows the all-packs-done dialog.
     */
    public void showAllPacksDoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        builder.setView(getLayoutInflater().inflate(FragmentLayoutRes.dialogAllPacksDone, null));
        builder.create().show();
    }

    /**
     * Genius score and moves are written together, only when the score beats the stored one.
     */
    protected void saveGeniusScore(int score, int moves) {
        if (score > user.getScoreGenius()) {
            ContentValues values = new ContentValues();
            values.put("SCORE_GENIUS", Integer.valueOf(score));
            values.put("NB_MOVES_GENIUS", Integer.valueOf(moves));
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    /**
     * Dispatches returned screens on their choix extra. Results without an intent or without the
     * extra only reach the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            Bundle bundle = new Bundle();
            String choice = intent.getStringExtra("choix");
            if (choice != null) {
                switch (choice) {
                    case "neurastyle_share_fb":
                        rewardManager.unlockNeuraStyle();
                        applyNeuraStyle();
                        break;
                    // A hint or solution coin shortfall opens the shop; the solution case waits
                    // for a result.
                    case "more_coins_hint":
                        startActivity(new Intent(this, ShopActivity.class));
                        break;
                    // Buying the no-ads version also unlocks the style, unless it is already
                    // stored.
                    case "buy_no_ads_real":
                        if (!PrefsHelper.readBooleanPref17(getApplication())) {
                            rewardManager.unlockNeuraStyle();
                            applyNeuraStyle();
                        }
                        break;
                    case "neurastyle_invite":
                        rewardManager.unlockNeuraStyle();
                        applyNeuraStyle();
                        break;
                    // The grade reward is credited, and a summary deferred by showPopups is shown
                    // now.
                    case "grade_bonus":
                        PrefsHelper.setGradeBonusPending(getApplication(), false);
                        earnCoins(bundle, choice, grade.reward);
                        if (sectionSummaryDeferred) {
                            showSectionSummary(deferredSummaryLevel);
                            sectionSummaryDeferred = false;
                        }
                        break;
                    // A bonus screen returns its type and amount. A non-zero amount is credited
                    // and saved, the per-type pending flag and counter are updated and reported,
                    // and the coin box briefly shows the amount until the pulse's end shows the
                    // balance again. An unknown type, such as promo, reports empty keys.
                    case "bonus": {
                        int bonusValue = intent.getIntExtra("INTENT_VALUE_BONUS_KEY", 0);
                        String bonusType = intent.getStringExtra("INTENT_TYPE_BONUS_KEY");
                        if (bonusValue != 0) {
                            User currentUser = user;
                            currentUser.setCoins(currentUser.getCoins() + bonusValue);
                            saveCoins();
                            gameServices.pushSaveField("coins");
                            String bonusKey;
                            String bonusCount;
                            switch (bonusType) {
                                case "bonus_daily":
                                    PrefsHelper.setDailyBonusPending(getApplication(), false);
                                    PrefsHelper.incrementDailyBonusCount(getApplication());
                                    bonusCount = String.valueOf(PrefsHelper.getDailyBonusCount(getApplication()));
                                    bonusKey = "daily_bonus";
                                    break;
                                case "bonus_retention":
                                    PrefsHelper.setRetentionBonusPending(getApplication(), false);
                                    PrefsHelper.setRetentionBonusValue(getApplication(), 0);
                                    PrefsHelper.incrementRetentionBonusCount(getApplication());
                                    bonusCount = String.valueOf(PrefsHelper.getRetentionBonusCount(getApplication()));
                                    bonusKey = "retention_bonus";
                                    break;
                                case "bonus_cadeau":
                                    PrefsHelper.setGiftBonusPending(getApplication(), false);
                                    PrefsHelper.setGiftBonusValue(getApplication(), 0);
                                    PrefsHelper.incrementGiftBonusCount(getApplication());
                                    bonusCount = String.valueOf(PrefsHelper.getGiftBonusCount(getApplication()));
                                    bonusKey = "cadeau_bonus";
                                    break;
                                default:
                                    bonusKey = "";
                                    bonusCount = "";
                                    break;
                            }
                            Bundle earnBundle = new Bundle();
                            earnBundle.putString("item_name", bonusKey);
                            earnBundle.putInt("value", bonusValue);
                            Analytics.instance.logEvent("earn_virtual_currency", earnBundle);
                            Bundle properties = new Bundle();
                            properties.putString("diamants", String.valueOf(user.getCoins()));
                            properties.putString(bonusKey, bonusCount);
                            Analytics.instance.setUserProperties(properties);
                            showCoins(bonusValue);
                            coinsLayout.startAnimation(coinsPulse);
                        } else if (sectionSummaryDeferred) {
                            showSectionSummary(deferredSummaryLevel);
                            sectionSummaryDeferred = false;
                        }
                        break;
                    }
                    case "more_coins_solution":
                        startActivityForResult(new Intent(this, ShopActivity.class), 3);
                        break;
                    // When the local interstitial finishes, play continues and a real interstitial
                    // is loaded for next time.
                    case "interstitial_local": {
                        continueAfterAd();
                        AdFragment ads = adsManager;
                        if (ads != null) {
                            ads.loadInterstitialAd();
                        }
                        break;
                    }
                    // After an upgrade started from a hint or solution offer, that item is given.
                    case "pro_version_hint":
                        showHint(true);
                        break;
                    case "neurastyle":
                        if (sectionSummaryDeferred) {
                            showSectionSummary(deferredSummaryLevel);
                            sectionSummaryDeferred = false;
                        }
                        break;
                    case "pro_version_solution":
                        showSolution();
                        break;
                    default:
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Sets up the screen. It reads the intent, inflates the game layout, finds the views, picks
     * the layout for tall screens, builds the animations and listeners, loads the pack, checks for
     * a new day and loads the first level.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        // A test-loop launch with testLoopMode on turns ads off before the base class sets up.
        if (intent.getAction() != null && intent.getAction().equals("com.google.intent.action.TEST_LOOP")
                && testLoopMode) {
            ((CheckoutApplication) getApplication()).adsEnabled = false;
        }
        super.onCreate(bundle);
        super.setupViews();
        intentMode = intent.getStringExtra("mode");
        intentPack = intent.getStringExtra("pack");
        intentLevel = intent.getIntExtra("realLevel", 0);
        // Without a mode or pack, the first genius welcome level is played.
        if (intentMode == null || intentPack == null) {
            intentMode = "genius";
            intentPack = "g_welcome";
            intentLevel = 1;
        }
        rootLayout = (LinearLayout) findViewById(ViewIds.rootLayout);
        // The game layout is inflated from the stub before any of its views are looked up.
        ViewStub stub = (ViewStub) findViewById(ViewIds.gameStub);
        stub.setLayoutResource(FragmentLayoutRes.gameContent);
        stub.inflate();
        loadBannerAd(false);
        random = new Random();
        arena = (GridViewAnimations) findViewById(ViewIds.grid);
        boardLayout = (RelativeLayout) findViewById(ViewIds.boardLayout);
        dragArea = (RelativeLayout) findViewById(ViewIds.dragArea);
        topLayout = (RelativeLayout) findViewById(ViewIds.topLayout);
        levelNumberText = (TextView) findViewById(ViewIds.levelNumber);
        adRewardText = (TextView) findViewById(ViewIds.adRewardText);
        scoreBox = (LinearLayout) findViewById(ViewIds.scoreBox);
        sectionScoreText = (TextView) findViewById(ViewIds.sectionScore);
        sectionScoreLabel = (TextView) findViewById(ViewIds.sectionScoreLabel);
        totalScoreText = (TextView) findViewById(ViewIds.totalScore);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/playregular.ttf");
        sectionScoreText.setTypeface(typeface);
        totalScoreText.setTypeface(typeface);
        earnedScoreText = (TextView) findViewById(ViewIds.earnedScore);
        coinsEarnedText = (TextView) findViewById(ViewIds.coinsEarnedText);
        sectionCoinsText = (TextView) findViewById(ViewIds.sectionCoinsText);
        earnedScoreLayout = (RelativeLayout) findViewById(ViewIds.earnedScoreLayout);
        coinsEarnedLayout = (LinearLayout) findViewById(ViewIds.coinsEarnedLayout);
        sectionCoinsLayout = (LinearLayout) findViewById(ViewIds.sectionCoinsLayout);
        bonusLayout = (LinearLayout) findViewById(ViewIds.bonusLayout);
        endMessageText = (TextView) findViewById(ViewIds.endMessage);
        endImage = (ImageView) findViewById(ViewIds.endImage);
        continueText = (TextView) findViewById(ViewIds.continueText);
        coinsText = (TextView) findViewById(ViewIds.coinsText);
        sectionProgress = (ProgressBar) findViewById(ViewIds.sectionProgress);
        levelProgress = (ProgressBar) findViewById(ViewIds.levelProgress);
        solutionProgress = (ProgressBar) findViewById(ViewIds.solutionProgress);
        backButton = (ImageButton) findViewById(ViewIds.backButton);
        hintButton = (ImageButton) findViewById(ViewIds.hintButton);
        coinsLayout = (LinearLayout) findViewById(ViewIds.coinsLayout);
        solutionButton = (ImageButton) findViewById(ViewIds.solutionButton);
        movesBackground = (ImageView) findViewById(ViewIds.movesBackground);
        nextLevelLayout = (LinearLayout) findViewById(ViewIds.nextLevelLayout);
        nextButton = (LinearLayout) findViewById(ViewIds.nextButton);
        adNextButton = (LinearLayout) findViewById(ViewIds.adNextButton);
        nextArrow = (ImageView) findViewById(ViewIds.nextArrow);
        adNextArrow = (ImageView) findViewById(ViewIds.adNextArrow);
        replayButton = (ImageButton) findViewById(ViewIds.replayButton);
        bonusButton = (ImageButton) findViewById(ViewIds.bonusButton);
        fadeAnimation = AnimationUtils.loadAnimation(this, AnimationRes.appear);
        scoreBoxOut = AnimationUtils.loadAnimation(this, AnimationRes.scoreBoxOut);
        scoreBoxIn = AnimationUtils.loadAnimation(this, AnimationRes.scoreBoxIn);
        slideAnimation = AnimationUtils.loadAnimation(this, AnimationRes.slide);
        elementsScrollView = (HorizontalScrollView) findViewById(ViewIds.elementsScroll);
        elementsContainer = (LinearLayout) findViewById(ViewIds.elementsContainer);
        gameLayout = (RelativeLayout) findViewById(ViewIds.gameLayout);
        contentLayout = (RelativeLayout) findViewById(ViewIds.contentLayout);
        adContainer = (ViewGroup) findViewById(ViewIds.adContainer);
        View movesLayoutNormal = (RelativeLayout) findViewById(ViewIds.movesLayout);
        View movesLayoutTall = (RelativeLayout) findViewById(ViewIds.movesLayoutTall);
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        // A ratio of at least 1.8 picks the tall layout: 1080 by 2160 gives 2.0 and centres the
        // content with the tall moves box. 1080 by 1920 gives about 1.78 and keeps the normal box
        // with 36 sp text.
        float ratio = (float) screenHeight / screenWidth;
        if (ratio >= 1.8) {
            tallScreen = true;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.removeRule(RelativeLayout.BELOW);
            contentLayout.setLayoutParams(layoutParams);
            movesLayoutTall.setVisibility(View.VISIBLE);
            movesLayoutNormal.setVisibility(View.GONE);
            movesLayout = (RelativeLayout) findViewById(ViewIds.movesLayoutTall);
            movesText = (TextView) findViewById(ViewIds.movesTextTall);
            quitCustomButton = (ImageView) findViewById(ViewIds.quitCustomTall);
        } else {
            tallScreen = false;
            movesLayoutTall.setVisibility(View.GONE);
            movesLayoutNormal.setVisibility(View.VISIBLE);
            movesLayout = (RelativeLayout) findViewById(ViewIds.movesLayout);
            movesText = (TextView) findViewById(ViewIds.movesText);
            quitCustomButton = (ImageView) findViewById(ViewIds.quitCustom);
            movesText.setTextSize(36.0F);
        }
        new StringBuilder().append("screen: ").append(screenWidth).append(" ").append(screenHeight).append(" ")
                .append(ratio);
        quitCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.showQuitCustomDialog();
            }
        });
        starLeft = (ImageView) findViewById(ViewIds.starLeft);
        starCenter = (ImageView) findViewById(ViewIds.starCenter);
        starRight = (ImageView) findViewById(ViewIds.starRight);
        movesOut = AnimationUtils.loadAnimation(this, AnimationRes.movesOut);
        movesIn = AnimationUtils.loadAnimation(this, AnimationRes.movesIn);
        reversedGradient = (GradientDrawable) getResources().getDrawable(DrawableIds.backgroundGradientReversed);
        rippleFirst = (RippleView) findViewById(ViewIds.rippleFirst);
        rippleFusion = (RippleView) findViewById(ViewIds.rippleFusion);
        rippleThird = (RippleView) findViewById(ViewIds.rippleThird);
        arrowImage = (ArrowView) findViewById(ViewIds.arrow);
        solutionProgress.setVisibility(View.INVISIBLE);
        fusionAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimationRes.fusion);
        noDropAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimationRes.shake);
        // Back goes home, except that unsaved changes on an unfinished level open the quit dialog,
        // which then also goes home.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.this.hasChanged()) {
                    MainActivity activity = MainActivity.this;
                    if (!activity.levelCompleted) {
                        activity.goHome = true;
                        activity.showQuitDialog();
                        return;
                    }
                }
                MainActivity.this.goHome();
            }
        });
        // The score box opens the user screen for the launching pack and mode.
        scoreBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent userIntent = new Intent(MainActivity.this, UserActivity.class);
                userIntent.putExtra("pack", MainActivity.this.intentPack);
                userIntent.putExtra("mode", MainActivity.this.intentMode);
                MainActivity.this.startActivity(userIntent);
            }
        });
        (fadeInBoard = new AlphaAnimation(0.3F, 1.0F)).setDuration(600L);
        // Board fades are kept after they end, dimming to 0.3 at game over and coming back to full
        // opacity on restart.
        fadeInBoard.setFillAfter(true);
        (fadeOutBoard = new AlphaAnimation(1.0F, 0.3F)).setDuration(600L);
        fadeOutBoard.setFillAfter(true);
        // The score box becomes visible when it starts sliding in, and invisible once it has slid
        // out.
        scoreBoxIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MainActivity.this.scoreBox.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        scoreBoxOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                MainActivity.this.scoreBox.setVisibility(View.INVISIBLE);
                MainActivity activity = MainActivity.this;
                if (activity.playing) {
                    activity.packCode.equals("tuto");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        // The moves box likewise shows when sliding in and hides once it has slid out.
        movesIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MainActivity.this.movesLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        movesOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                MainActivity.this.movesLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        (scoreRiseAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -10.0F)).setStartOffset(300L);
        // The earned-score label rises ten times its own height after 300 ms, and the end of the
        // rise starts the score count.
        scoreRiseAnimation.setDuration(800L);
        scoreRiseAnimation.setFillAfter(true);
        scoreRiseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                MainActivity.this.animateScores();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        (coinsRiseAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -10.0F)).setStartOffset(300L);
        coinsRiseAnimation.setDuration(800L);
        coinsRiseAnimation.setFillAfter(true);
        // The placement coin label credits its coins when its rise ends.
        coinsRiseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                SoundEffects.getInstance().play("coins");
                User currentUser = MainActivity.this.user;
                // The coins of the label are credited when the rise animation ends, from the amount
                // the label shows: the last placement's win resets earnedCoins before that.
                currentUser.setCoins(currentUser.getCoins() + MainActivity.this.labelCoins);
                MainActivity activity = MainActivity.this;
                activity.showCoins(activity.user.getCoins());
                MainActivity.this.saveCoins();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        (coinsBounceAnimation = AnimationUtils.loadAnimation(this, AnimationRes.coinsBounce))
                .setAnimationListener(new Animation.AnimationListener() {
            // The section coin bounce credits earnedCoins, which holds the level's coins on a win.
            @Override
            public void onAnimationEnd(Animation animation) {
                SoundEffects.getInstance().play("coins");
                User currentUser = MainActivity.this.user;
                currentUser.setCoins(currentUser.getCoins() + MainActivity.this.earnedCoins);
                MainActivity activity = MainActivity.this;
                activity.showCoins(activity.user.getCoins());
                MainActivity.this.saveCoins();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        (bonusRiseAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -10.0F)).setDuration(800L);
        bonusRiseAnimation.setFillAfter(true);
        (bonusButtonFadeIn = new AlphaAnimation(0.0F, 1.0F)).setDuration(300L);
        bonusButtonFadeIn.setFillAfter(true);
        // The bonus button becomes visible as its fade starts.
        bonusButtonFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MainActivity.this.bonusButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        (coinsPulse = AnimationUtils.loadAnimation(this, AnimationRes.coinsPulse))
                .setAnimationListener(new Animation.AnimationListener() {
            // After a coin pulse, the box goes back to showing the balance.
            @Override
            public void onAnimationEnd(Animation animation) {
                MainActivity activity = MainActivity.this;
                activity.showCoins(activity.user.getCoins());
                SoundEffects.getInstance().play("coins");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        // The screen stays on while a level is played.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Mode and pack must be loaded before the button setup below reads them.
        loadPack();
        if (debugLevels) {
            packInfo.initLevels();
        }
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.this.canReplay()) {
                    MainActivity.this.replay();
                }
            }
        });
        // The end-of-pack text responds once canLeavePack is set. For ordinary packs it shows the
        // all-packs dialog when every genius and relax pack has its last level finished, and
        // otherwise opens the pack list. The tutorial leads to the first genius welcome level.
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                if (activity.canLeavePack) {
                    if (!activity.packCode.equals("tuto")) {
                        boolean allDone = true;
                        int i = 0;
                        while (true) {
                            String[] geniusPacks = PacksActivity.gamePackCodes;
                            if (i >= geniusPacks.length) {
                                break;
                            }
                            LevelPack pack = MainActivity.this.packInfoDao.getPackInfo(geniusPacks[i]);
                            allDone = allDone && MainActivity.this.gameDao.getLastFinishedGameLevel(pack)
                                    == pack.nb_levels;
                            i++;
                        }
                        int j = 0;
                        while (true) {
                            String[] relaxPacks = PacksActivity.relaxPackCodes;
                            if (j >= relaxPacks.length) {
                                break;
                            }
                            LevelPack pack = MainActivity.this.packInfoDao.getPackInfo(relaxPacks[j]);
                            allDone = allDone && MainActivity.this.gameDao.getLastFinishedGameLevel(pack)
                                    == pack.nb_levels;
                            j++;
                        }
                        if (allDone) {
                            MainActivity.this.showAllPacksDoneDialog();
                            return;
                        }
                        Intent packsIntent = new Intent(MainActivity.this, PacksActivity.class);
                        packsIntent.putExtra("mode", MainActivity.this.intentMode);
                        MainActivity.this.startActivity(packsIntent);
                        MainActivity.this.finish();
                        return;
                    }
                    Intent nextIntent = new Intent(MainActivity.this, MainActivity.class);
                    if (MainActivity.this.intentPack.equals("tuto")) {
                        MainActivity activity1 = MainActivity.this;
                        activity1.intentPack = "g_welcome";
                        activity1.intentMode = "genius";
                        activity1.intentLevel = 1;
                    }
                    MainActivity activity1 = MainActivity.this;
                    // A level of -1 becomes level 1.
                    if (activity1.intentLevel == -1) {
                        activity1.intentLevel = 1;
                    }
                    nextIntent.putExtra("mode", activity1.intentMode);
                    nextIntent.putExtra("pack", MainActivity.this.intentPack);
                    nextIntent.putExtra("realLevel", MainActivity.this.intentLevel);
                    MainActivity.this.startActivity(nextIntent);
                    MainActivity.this.finish();
                }
            }
        });
        arena.setupAnimations(this);
        nextLevelLayout.setVisibility(View.INVISIBLE);
        // Replay only exists in the genius, relax and custom modes.
        if (!mode.equals("genius") && !mode.equals("relax") && !mode.equals("custom")) {
            replayButton.setVisibility(View.INVISIBLE);
        } else {
            replayButton.setVisibility(View.VISIBLE);
        }
        // The tutorial hides the coin box.
        if (packCode.equals("tuto")) {
            coinsLayout.setVisibility(View.INVISIBLE);
        } else {
            coinsLayout.setVisibility(View.VISIBLE);
        }
        // Both next buttons only act once continuing is allowed.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                if (activity.canContinue) {
                    activity.onNextClicked(false);
                }
            }
        });
        adNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                if (activity.canContinue) {
                    activity.onNextClicked(true);
                }
            }
        });
        // Writes the current balance once at startup.
        saveCoins();
        // With a hint available, opens the buy dialog, offering 60 coins or a rewarded ad. Without
        // one, a toast explains why, with text that depends on the pack, but only during play.
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (MainActivity.this.hintAvailable) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, StyleIds.dialogTheme);
                    MainActivity activity = MainActivity.this;
                    activity.hintDialogView = activity.getLayoutInflater().inflate(FragmentLayoutRes.dialogHint,
                            null);
                    builder.setView(MainActivity.this.hintDialogView);
                    MainActivity activity1 = MainActivity.this;
                    activity1.adProgressBar = (ProgressBar) activity1.hintDialogView.findViewById(
                            ViewIds.hintAdProgress);
                    TextView costText = (TextView) MainActivity.this.hintDialogView.findViewById(ViewIds.dialogCost);
                    View coinsButton = (LinearLayout) MainActivity.this.hintDialogView.findViewById(
                            ViewIds.dialogCoinsButton);
                    View adButton = (LinearLayout) MainActivity.this.hintDialogView.findViewById(
                            ViewIds.hintAdButton);
                    MainActivity activity2 = MainActivity.this;
                    // Statuses 0 and -2 grey out the ad button; tapping it without a loaded ad
                    // still shows a toast.
                    int adStatus = activity2.prepareRewardedAd(activity2.adProgressBar, "hint");
                    if (adStatus == 0 || adStatus == -2) {
                        adButton.setBackground(MainActivity.this.getDrawable(DrawableIds.adButtonDisabled));
                    }
                    AlertDialog dialog = builder.create();
                    // The not-enough note appears whenever the 60 coins the purchase needs are
                    // missing.
                    if (MainActivity.this.user.getCoins() < 60) {
                        costText.setText(MainActivity.this.getString(StringIds.costFormat, Integer.valueOf(60))
                                + " : " + MainActivity.this.getString(StringIds.notEnoughCoins));
                    } else {
                        costText.setText(MainActivity.this.getString(StringIds.costFormat, Integer.valueOf(60)));
                    }
                    // When short of coins, the buy button opens the shop instead; the dialog
                    // closes either way.
                    coinsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            new Intent();
                            if (MainActivity.this.user.getCoins() < 60) {
                                MainActivity.this.startActivity(new Intent(MainActivity.this, ShopActivity.class));
                                Analytics.instance.logEvent("hint_click_morecoins", null);
                            } else {
                                MainActivity.this.buyHint();
                            }
                            dialog.dismiss();
                        }
                    });
                    // A loaded ad is shown for the hint placement. Otherwise the toast says
                    // whether the ad is not ready or there is no connection.
                    adButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            Bundle adBundle = new Bundle();
                            if (MainActivity.this.adsManager.isRewardedLoaded()) {
                                MainActivity.this.adsManager.showRewardedAd("hint");
                                adBundle.putString("item_name", "free_hint");
                                Analytics.instance.logEvent("launch_ad", adBundle);
                                dialog.dismiss();
                            } else {
                                String message = PrefsHelper.isNetworkConnected(MainActivity.this)
                                        ? MainActivity.this.getString(StringIds.adNotReady)
                                        : MainActivity.this.getString(StringIds.noConnection);
                                Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    MainActivity activity = MainActivity.this;
                    if (activity.playing) {
                        // Placement levels and the welcome packs share one message, the tutorial
                        // has its own, and other packs get a general one.
                        String message = activity.placementMode
                                ? activity.getString(StringIds.hintUnavailableWelcome)
                                : !activity.packInfo.code.equals("g_welcome")
                                && !MainActivity.this.packInfo.code.equals("r_welcome")
                                ? MainActivity.this.packInfo.code.equals("tuto")
                                ? MainActivity.this.getString(StringIds.hintUnavailableTutorial)
                                : MainActivity.this.getString(StringIds.hintUnavailable)
                                : MainActivity.this.getString(StringIds.hintUnavailableWelcome);
                        Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Opens the picture once after a purchase, and otherwise the buy dialog. When the solution
        // is unavailable, a toast explains why during play.
        solutionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.this.solutionAvailable) {
                    MainActivity activity = MainActivity.this;
                    if (activity.solutionBought) {
                        activity.showPictureDialog();
                        MainActivity.this.solutionBought = false;
                    } else {
                        activity.showSolutionDialog();
                    }
                } else {
                    MainActivity activity = MainActivity.this;
                    if (activity.playing) {
                        String message = activity.packInfo.code.equals("tuto")
                                ? MainActivity.this.getString(StringIds.solutionUnavailableTutorial)
                                : MainActivity.this.getString(StringIds.solutionUnavailable);
                        Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The coin box opens the shop with request code 3 unless the shop is disabled.
        coinsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MainActivity.shopDisabled) {
                    MainActivity.this.startActivityForResult(new Intent(MainActivity.this, ShopActivity.class), 3);
                }
            }
        });
        showCoins(user.getCoins());
        (blinkAnimation = new AlphaAnimation(1.0F, 0.0F)).setDuration(600L);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        // The blink animation repeats 5 times, reversing each time.
        blinkAnimation.setRepeatCount(5);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        (buttonBlinkAnimation = new AlphaAnimation(1.0F, 0.0F)).setDuration(800L);
        buttonBlinkAnimation.setInterpolator(new LinearInterpolator());
        // The next-level arrows keep blinking until cleared.
        buttonBlinkAnimation.setRepeatCount(Animation.INFINITE);
        buttonBlinkAnimation.setRepeatMode(Animation.REVERSE);
        // A user row last updated on another calendar day marks a new day: the daily bonus becomes
        // pending, daily state resets and the rating can show again. An unparsable date skips all
        // of this.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            if (!dayFormat.format(date).equals(dayFormat.format(format.parse(user.getDate_maj_user())))) {
                PrefsHelper.setDailyBonusPending(this, true);
                PrefsHelper.resetDailyState(this);
                PrefsHelper.setRatingShownToday(this, false);
                PrefsHelper.setNewDay(this, true);
            }
        } catch (ParseException ignored) {}
        touchUser();
        // The first level loads before the reward animations below are built; those only run after
        // a win.
        loadLevel();
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(200L);
        animation.setFillAfter(true);
        gameLayout.startAnimation(animation);
        (scoreBoxFadeIn = new AlphaAnimation(0.2F, 1.0F)).setDuration(400L);
        scoreBoxFadeIn.setFillAfter(true);
        // Reward chain: the earned label fades in from 0.2, then rises, and the rise runs
        // animateScores.
        scoreBoxFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                SoundEffects.getInstance().play("earn_points");
                MainActivity activity = MainActivity.this;
                activity.earnedScoreLayout.startAnimation(activity.scoreRiseAnimation);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                MainActivity.this.earnedScoreLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        (coinsFadeIn = new AlphaAnimation(0.2F, 1.0F)).setDuration(400L);
        coinsFadeIn.setFillAfter(true);
        // The placement coin label fades in, then rises, and the rise credits the coins.
        coinsFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                SoundEffects.getInstance().play("earn_points");
                MainActivity activity = MainActivity.this;
                activity.coinsEarnedLayout.startAnimation(activity.coinsRiseAnimation);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                MainActivity.this.coinsEarnedLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        (sectionCoinsFadeIn = new AlphaAnimation(0.0F, 1.0F)).setDuration(400L);
        sectionCoinsFadeIn.setStartOffset(900L);
        sectionCoinsFadeIn.setFillAfter(true);
        // The section coins fade in after 900 or 1500 ms, then bounce, and the bounce credits
        // earnedCoins.
        sectionCoinsFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                SoundEffects.getInstance().play("earn_points");
                MainActivity activity = MainActivity.this;
                activity.sectionCoinsLayout.startAnimation(activity.coinsBounceAnimation);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                MainActivity.this.sectionCoinsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        (bonusFadeIn = new AlphaAnimation(0.0F, 1.0F)).setStartOffset(900L);
        bonusFadeIn.setDuration(600L);
        bonusFadeIn.setFillAfter(true);
        // The star bonus row fades in after 900 ms, then rises.
        bonusFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                MainActivity activity = MainActivity.this;
                activity.bonusLayout.startAnimation(activity.bonusRiseAnimation);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                MainActivity.this.bonusLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * The end-of-pack star animation stops with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StarAnimationView starView = starAnimationView;
        if (starView != null) {
            starView.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved changes on an unfinished level, the quit dialog is shown instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (hasChanged() && !levelCompleted) {
                showQuitDialog();
                return true;
            }
            // Otherwise back leaves this screen; the base class still receives the key.
            launchingActivity = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving the screen asks the game services to load the remote save.
     */
    @Override
    protected void onPause() {
        super.onPause();
        gameServices.loadRemoteSave(true, true);
    }

    /**
     * Re-reads the stored user and shows the new balance if coins or pro status changed, for
     * example after a shop purchase. Outside the tutorial, at most one pending bonus is offered,
     * in order: gift, retention, daily (50 coins), then promo (2000), through BonusActivity 2.5 s
     * later with request code 7.
     */
    @Override
    protected void onResume() {
        super.onResume();
        goHome = false;
        resumed = true;
        User storedUser = userDao.getUser();
        if (user.getCoins() != storedUser.getCoins() || user.getPro_version() != storedUser.getPro_version()) {
            user = storedUser;
            showCoins(storedUser.getCoins());
        }
        String currentPack = packCode;
        if (currentPack != null && !currentPack.equals("tuto")) {
            int bonusValue;
            String bonusType;
            if (PrefsHelper.isGiftBonusPending(this) && PrefsHelper.getGiftBonusValue(this) > 0) {
                bonusValue = PrefsHelper.getGiftBonusValue(this);
                // Each pending flag is cleared here; onActivityResult does the rest when the bonus
                // screen returns.
                PrefsHelper.setGiftBonusPending(this, false);
                bonusType = "bonus_cadeau";
            } else if (PrefsHelper.isRetentionBonusPending(this) && PrefsHelper.getRetentionBonusValue(this) > 0) {
                bonusValue = PrefsHelper.getRetentionBonusValue(this);
                PrefsHelper.setRetentionBonusPending(this, false);
                bonusType = "bonus_retention";
            } else if (PrefsHelper.isDailyBonusPending(this)) {
                PrefsHelper.setDailyBonusPending(this, false);
                bonusType = "bonus_daily";
                bonusValue = 50;
            } else if (PrefsHelper.isPromoPending(this)) {
                PrefsHelper.setPromoPending(this, false);
                bonusType = "promo";
                bonusValue = 2000;
            } else {
                bonusType = "";
                bonusValue = 0;
            }
            if (!bonusType.isEmpty() && bonusValue != 0) {
                Intent bonusIntent = new Intent(this, BonusActivity.class);
                bonusIntent.putExtra("INTENT_TYPE_BONUS_KEY", bonusType);
                bonusIntent.putExtra("INTENT_VALUE_BONUS_KEY", bonusValue);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.startActivityForResult(bonusIntent, 7);
                    }
                }, 2500);
            }
        }
    }

    /**
     * Marks the screen as no longer resumed, which blocks dialogs and banner removal.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * The end-of-pack bonus must be confirmed: the dialog cannot be cancelled. OK clears the
     * pending flag, shows the end image and text, and credits nb_endpack_bonus coins.
     */
    public void showEndPackBonusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        View view = getLayoutInflater().inflate(FragmentLayoutRes.dialogEndPackBonus, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        View okButton = (TextView) view.findViewById(ViewIds.endPackOk);
        ((TextView) view.findViewById(ViewIds.endPackBonusText)).setText(getString(StringIds.endPackBonusFormat,
                Integer.valueOf(packInfo.nb_endpack_bonus)));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                PrefsHelper.setEndPackBonusPending(MainActivity.this.getApplication(), false);
                MainActivity.this.continueText.setVisibility(View.VISIBLE);
                MainActivity.this.endImage.setVisibility(View.VISIBLE);
                MainActivity activity = MainActivity.this;
                activity.earnCoins(new Bundle(), "endpack_bonus", activity.packInfo.nb_endpack_bonus);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Relax score and moves are written together, only when the score beats the stored one.
     */
    protected void saveRelaxScore(int score, int moves) {
        if (score > user.getScoreRelax()) {
            ContentValues values = new ContentValues();
            values.put("SCORE_RELAX", Integer.valueOf(score));
            values.put("NB_MOVES_RELAX", Integer.valueOf(moves));
            user = userDao.updateUser(user.getId(), values, false);
        }
    }

    /**
     * Cannot be dismissed. OK opens the pack list for the launching mode and finishes this screen.
     */
    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        View view = getLayoutInflater().inflate(FragmentLayoutRes.dialogDownload, null);
        builder.setView(view);
        Dialog dialog = builder.create();
        View okButton = (TextView) view.findViewById(ViewIds.downloadOk);
        Intent packsIntent = new Intent(this, PacksActivity.class);
        packsIntent.putExtra("mode", intentMode);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                MainActivity.this.startActivity(packsIntent);
                MainActivity.this.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reports the tutorial as complete and flags it on the user.
     */
    protected void markTutorialDone() {
        Analytics.instance.logEvent("tutorial_complete", null);
        ContentValues values = new ContentValues();
        values.put("TUTO_DONE", Boolean.TRUE);
        userDao.updateUser(user.getId(), values, false);
    }

    /**
     * Writes an update with no values to the user row.
     */
    protected void touchUser() {
        ContentValues values = new ContentValues();
        userDao.updateUser(user.getId(), values, false);
    }

    /**
     * Credits coins, saves and pushes the balance, shows the amount in the coin box until the
     * pulse ends, and reports the gain and the new balance.
     */
    public void earnCoins(Bundle bundle, String itemName, int amount) {
        User currentUser = user;
        currentUser.setCoins(currentUser.getCoins() + amount);
        saveCoins();
        gameServices.pushSaveField("coins");
        showCoins(amount);
        coinsLayout.startAnimation(coinsPulse);
        bundle.putString("item_name", itemName);
        bundle.putInt("value", amount);
        Analytics.instance.logEvent("earn_virtual_currency", bundle);
        Bundle properties = new Bundle();
        properties.putString("diamants", String.valueOf(user.getCoins()));
        Analytics.instance.setUserProperties(properties);
    }

    /**
     * Offers extraMoves more moves for 30 coins or for a rewarded ad. Back and outside touches do
     * not close it. The cancel button ends the game if the player is still out of moves, and
     * retries a failed ad load.
     */
    public void showNoMovesDialog() {
        SoundEffects.getInstance().play("no_more_moves");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        builder.setView(noMovesDialogView = getLayoutInflater().inflate(FragmentLayoutRes.dialogNoMoves, null));
        ProgressBar bar = (ProgressBar) noMovesDialogView.findViewById(ViewIds.moreMovesAdProgress);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView costText = (TextView) noMovesDialogView.findViewById(ViewIds.dialogCost);
        TextView titleText = (TextView) noMovesDialogView.findViewById(ViewIds.moreMovesTitle);
        View cancelButton = (TextView) noMovesDialogView.findViewById(ViewIds.moreMovesCancel);
        TextView coinsMovesText = (TextView) noMovesDialogView.findViewById(ViewIds.moreMovesCoinsText);
        TextView adMovesText = (TextView) noMovesDialogView.findViewById(ViewIds.moreMovesAdText);
        TextView infoText = (TextView) noMovesDialogView.findViewById(ViewIds.moreMovesInfo);
        View coinsButton = (LinearLayout) noMovesDialogView.findViewById(ViewIds.dialogCoinsButton);
        View adButton = (LinearLayout) noMovesDialogView.findViewById(ViewIds.moreMovesAdButton);
        int adStatus = prepareRewardedAd(bar, "more_moves");
        if (adStatus == 0 || adStatus == -2) {
            adButton.setBackground(getDrawable(DrawableIds.adButtonDisabled));
        }
        adMovesText.setText(getString(StringIds.moreMovesFormat, Integer.valueOf(extraMoves)));
        coinsMovesText.setText(getString(StringIds.moreMovesFormat, Integer.valueOf(extraMoves)));
        costText.setText(getString(StringIds.costFormat, Integer.valueOf(30)));
        // The title says out of moves when none are left; otherwise it is the plain more-moves
        // title.
        if (movesLeft <= 0) {
            titleText.setText(StringIds.outOfMovesTitle);
        } else {
            titleText.setText(StringIds.moreMovesTitle);
        }
        coinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // When short of 30 coins, a toast shows and the dialog stays open.
                if (MainActivity.this.user.getCoins() < 30) {
                    Toast.makeText(MainActivity.this.getApplicationContext(),
                            MainActivity.this.getString(StringIds.coinsMissing), Toast.LENGTH_LONG).show();
                } else {
                    MainActivity.this.buyMoreMoves();
                    dialog.dismiss();
                }
            }
        });
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Bundle bundle = new Bundle();
                if (MainActivity.this.adsManager.isRewardedLoaded()) {
                    MainActivity.this.adsManager.showRewardedAd("more_moves");
                    bundle.putString("item_name", "free_more_moves");
                    Analytics.instance.logEvent("launch_ad", bundle);
                    dialog.dismiss();
                } else {
                    String message = PrefsHelper.isNetworkConnected(MainActivity.this)
                            ? MainActivity.this.getString(StringIds.adNotReady)
                            : MainActivity.this.getString(StringIds.noConnection);
                    Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                MainActivity activity = MainActivity.this;
                if (activity.outOfMoves) {
                    activity.onGameOver();
                }
                AdFragment ads = MainActivity.this.adsManager;
                if (ads.loadFailed) {
                    ads.loadFailed = false;
                    ads.loadRewardedAd("more_moves");
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.noMovesAnimation;
        dialog.show();
        // A cancel ends the game when the player is still out of moves, like the cancel button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                MainActivity activity = MainActivity.this;
                if (activity.outOfMoves) {
                    activity.onGameOver();
                }
            }
        });
    }

    /**
     * Adds one refill: with 0 moves left and extraMoves at 10, the counter reads 10 and moves are
     * accepted again. The game's bought-moves count grows, which drops the moves bonus on a win.
     */
    public void addMoreMoves() {
        movesLeft += extraMoves;
        SoundEffects.getInstance().play("moremoves_refill");
        updateMovesText();
        outOfMoves = false;
        arena.pauseAnimations();
        ContentValues values = new ContentValues();
        values.put("NB_MORE_MOVES", Integer.valueOf(game.getNb_more_moves() + 1));
        game = gameDao.updateGame(game.getId(), values);
    }

    /**
     * Solution purchase dialog offering 60 coins or a rewarded ad, with the same shortfall note
     * and ad checks as the hint dialog.
     */
    public void showSolutionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        builder.setView(solutionDialogView = getLayoutInflater().inflate(FragmentLayoutRes.dialogSolution, null));
        adProgressBar = (ProgressBar) solutionDialogView.findViewById(ViewIds.solutionAdProgress);
        TextView costText = (TextView) solutionDialogView.findViewById(ViewIds.dialogCost);
        View coinsButton = (LinearLayout) solutionDialogView.findViewById(ViewIds.dialogCoinsButton);
        View adButton = (LinearLayout) solutionDialogView.findViewById(ViewIds.solutionAdButton);
        int adStatus = prepareRewardedAd(adProgressBar, "solution");
        if (adStatus == 0 || adStatus == -2) {
            adButton.setBackground(getDrawable(DrawableIds.adButtonDisabled));
        }
        AlertDialog dialog = builder.create();
        if (user.getCoins() < 60) {
            costText.setText(getString(StringIds.costFormat, Integer.valueOf(60)) + " : "
                    + getString(StringIds.notEnoughCoins));
        } else {
            costText.setText(getString(StringIds.costFormat, Integer.valueOf(60)));
        }
        coinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (MainActivity.this.user.getCoins() < 60) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, ShopActivity.class));
                    Analytics.instance.logEvent("solution_click_morecoins", null);
                } else {
                    MainActivity.this.buySolution();
                }
                dialog.dismiss();
            }
        });
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Bundle bundle = new Bundle();
                if (MainActivity.this.adsManager.isRewardedLoaded()) {
                    bundle.putString("item_name", "free_solution");
                    Analytics.instance.logEvent("launch_ad", bundle);
                    MainActivity.this.adsManager.showRewardedAd("solution");
                    dialog.dismiss();
                } else {
                    String message = PrefsHelper.isNetworkConnected(MainActivity.this)
                            ? MainActivity.this.getString(StringIds.adNotReady)
                            : MainActivity.this.getString(StringIds.noConnection);
                    Toast.makeText(MainActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Ends the score phase; on the last sublevel it waits 3.2 s more. The progress bar takes 2 s
     * before calling this, so the board turns final at 5.2 s, after the section-to-total count
     * that starts at 2.5 s and lasts 2 s. Then the score box takes its done look, the pack-end
     * animation plays if the pack is finished, and the popups and next buttons follow.
     */
    public void finishScores(boolean lastSublevel) {
        int delay = lastSublevel ? 3200 : 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = MainActivity.this;
                if (activity.scoreUpdated) {
                    activity.scoreBox.setBackgroundResource(DrawableIds.scoreBoxDone);
                    MainActivity activity1 = MainActivity.this;
                    activity1.sectionScoreText.setTextColor(activity1.getResources().getColor(ColorRes.scoreDone));
                    MainActivity activity2 = MainActivity.this;
                    activity2.totalScoreText.setTextColor(activity2.getResources().getColor(ColorRes.scoreDone));
                    MainActivity activity3 = MainActivity.this;
                    // Except on the last sublevel, where the section score already counted down to
                    // 0, the final section score is written once more.
                    if (activity3.sublevel != activity3.sublevelCount) {
                        activity3.sectionScoreText.setText(activity3.getString(StringIds.scoreFormat,
                                NumberFormat.getInstance().format(MainActivity.this.newSectionScore)));
                    }
                }
                MainActivity activity1 = MainActivity.this;
                if (activity1.packFinished) {
                    activity1.arena.playPackEndAnimation();
                }
                MainActivity.this.showPopups();
                MainActivity.this.showNextButtons();
            }
        }, delay);
    }

    /**
     * Quit leaves without saving, and save stores the board and then leaves. Both either go home
     * or simply finish, as goHome says.
     */
    public void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        View view = getLayoutInflater().inflate(FragmentLayoutRes.dialogQuit, null);
        builder.setView(view);
        Dialog dialog = builder.create();
        View quitButton = (TextView) view.findViewById(ViewIds.dialogQuit);
        View saveButton = (TextView) view.findViewById(ViewIds.dialogSave);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                if (activity.goHome) {
                    activity.goHome();
                } else {
                    activity.launchingActivity = true;
                    activity.finish();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves one string array per cell. Rotate levels store type code, phase, width and
                // height; type 1 stores type code, phase and a placed flag of 1 or 0. The board is
                // saved as JSON with the save time in milliseconds, and the scored modes also
                // store the moves left.
                ShapeView[][] grid = MainActivity.this.shapes;
                int rows = grid.length;
                int columns = grid[0].length;
                String[][][] saved = new String[rows][columns][];
                if (MainActivity.this.level.getTypeLevel() == 0) {
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < columns; col++) {
                            saved[row][col] = new String[]{
                                    String.valueOf(RotationModes.TYPE_CODES[MainActivity.this.shapes[row][col].shape.mode]),
                                    String.valueOf(MainActivity.this.shapes[row][col].shape.phase),
                                    String.valueOf(MainActivity.this.shapes[row][col].shape.width),
                                    String.valueOf(MainActivity.this.shapes[row][col].shape.height)};
                        }
                    }
                } else if (1 == MainActivity.this.level.getTypeLevel()) {
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < columns; col++) {
                            String[] cellValues = new String[3];
                            GridCell cell = MainActivity.this.shapes[row][col].shape;
                            int placed = cell.flag ? 1 : 0;
                            cellValues[0] = String.valueOf(RotationModes.TYPE_CODES[cell.mode]);
                            cellValues[1] = String.valueOf(MainActivity.this.shapes[row][col].shape.phase);
                            cellValues[2] = String.valueOf(placed);
                            saved[row][col] = cellValues;
                        }
                    }
                }
                String json = new Gson().toJson(saved);
                ContentValues values = new ContentValues();
                Date date = new Date(System.currentTimeMillis());
                values.put("PARTIE_EN_COURS", json);
                values.put("PARTIE_DATE", String.valueOf(date.getTime()));
                if ("genius".equals(MainActivity.this.mode) || "relax".equals(MainActivity.this.mode)
                        || "custom".equals(MainActivity.this.mode)) {
                    values.put("PARTIE_NB_REST", Integer.valueOf(MainActivity.this.movesLeft));
                }
                MainActivity activity = MainActivity.this;
                activity.gameDao.updateGame(activity.game.getId(), values);
                MainActivity activity1 = MainActivity.this;
                if (activity1.goHome) {
                    activity1.goHome();
                } else {
                    activity1.finish();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {}
        });
        dialog.show();
    }

    /**
     * Fuses a tile the first time it becomes correct; solved keeps later calls from repeating
     * this. While lockFused holds, the tile is also locked. With animate set, it plays the fusion
     * animation, a ripple (the fusion ripple for dropped tiles) and the sound.
     */
    public void checkFused(ShapeView shape, boolean animate, boolean dropped) {
        if (shape.isCorrect() && !shape.solved) {
            if (lockFused) {
                shape.canToggle = true;
                shape.rotationFixed = true;
            }
            if (animate) {
                shape.startAnimation(fusionAnimation);
                if (dropped) {
                    shape.playRipple(rippleFusion);
                } else {
                    shape.playRipple(null);
                }
                SoundEffects.getInstance().play("fusion");
            }
            shape.solved = true;
        }
    }

    /**
     * Shows the level picture. A cancel, or the timer 11.5 s later, gives the solution back; the
     * timer also closes the dialog if it is still showing on a resumed screen.
     */
    public void showPictureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        View view = getLayoutInflater().inflate(FragmentLayoutRes.dialogPicture, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        ImageView pictureImage = (ImageView) view.findViewById(ViewIds.pictureImage);
        View closeButton = (TextView) view.findViewById(ViewIds.dialogQuit);
        pictureImage.setImageBitmap(pictureBitmap);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                MainActivity activity = MainActivity.this;
                activity.solutionAvailable = Boolean.TRUE;
                activity.solutionButton.setImageResource(DrawableIds.solutionEnabled);
                di.dismiss();
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = MainActivity.this;
                activity.solutionAvailable = Boolean.TRUE;
                activity.solutionButton.setImageResource(DrawableIds.solutionEnabled);
                MainActivity activity1 = MainActivity.this;
                if (activity1.resumed && !activity1.isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 11500L);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.pictureAnimation;
        dialog.show();
    }

    /**
     * Shows earnedCoins in the section coin label and starts its fade-and-bounce chain.
     */
    public void animateSectionCoins() {
        sectionCoinsText.setText(getString(StringIds.pointsFormat, NumberFormat.getInstance().format(earnedCoins)));
        sectionCoinsLayout.startAnimation(sectionCoinsFadeIn);
    }

    /**
     * Freezes earnedCoins into labelCoins before the label's chain runs, since the next placement
     * changes earnedCoins.
     */
    public void animateCoinsEarned() {
        labelCoins = earnedCoins;
        coinsEarnedText.setText(getString(StringIds.pointsFormat, NumberFormat.getInstance().format(earnedCoins)));
        coinsEarnedLayout.startAnimation(coinsFadeIn);
    }

    // Updates the counters that decide when ads, rating and pro offers are shown
    public void updateCounters() {
        if (!mode.equals("normal")) {
            if (mode.equals("genius")) {
                PrefsHelper.addAdCounter(this, (float) remoteConfig.getDouble("ADS_GENIUS_COEFF"));
                PrefsHelper.incrementGeniusGames(this);
                if (PrefsHelper.isRatingCountEnabled(this)) {
                    PrefsHelper.incrementRatingGeniusGames(this);
                }
                if (PrefsHelper.isProCountEnabled(this)) {
                    PrefsHelper.incrementProGeniusGames(this);
                }
            } else if (mode.equals("relax")) {
                PrefsHelper.addAdCounter(this, (float) remoteConfig.getDouble("ADS_RELAX_COEFF"));
                PrefsHelper.incrementRelaxGames(this);
                if (PrefsHelper.isRatingCountEnabled(this)) {
                    PrefsHelper.incrementRatingRelaxGames(this);
                }
                if (PrefsHelper.isProCountEnabled(this)) {
                    PrefsHelper.incrementProRelaxGames(this);
                }
            } else if (mode.equals("custom")) {
                PrefsHelper.addAdCounter(this, (float) remoteConfig.getDouble("ADS_RELAX_COEFF"));
            }
            // Finishing a section other than the pack's last level, outside custom and r_welcome,
            // queues the section summary. Otherwise a middle sublevel may queue the rating request
            // when it was not shown today, visits and proposals allow it, and the weighted game
            // count reaches the minimum: with weights of 1 and 0.5, four genius and two relax
            // games count as 5.
            if (this.sublevel == sublevelCount && realLevel != packInfo.nb_levels && !"custom".equals(packCode)
                    && !"r_welcome".equals(packCode)) {
                PrefsHelper.setSectionSummaryPending(this, true);
            } else {
                int current = this.sublevel;
                if (current != sublevelCount && current != 1 && !PrefsHelper.isRatingShownToday(this)
                        && PrefsHelper.getVisitCount(this) >= remoteConfig.getLong("EVA_NB_VISITE_MIN")
                        && !PrefsHelper.hasRated(this)
                        && remoteConfig.getDouble("EVA_GENIUS_COEFF") * PrefsHelper.getRatingGeniusGames(this)
                        + remoteConfig.getDouble("EVA_RELAX_COEFF") * PrefsHelper.getRatingRelaxGames(this)
                        >= remoteConfig.getDouble("EVA_NB_GAMES_MIN")
                        && PrefsHelper.getRatingProposals(this) < remoteConfig.getLong("EVA_NB_PROPOSITION_MAX")) {
                    PrefsHelper.setRatingPending(this, true);
                    popupPending = true;
                } else if (!user.getPro_version() && this.sublevel != sublevelCount
                        && !PrefsHelper.isProOfferShownToday(this)
                        && remoteConfig.getDouble("GETPRO_GENIUS_COEFF") * PrefsHelper.getProGeniusGames(this)
                        + remoteConfig.getDouble("GETPRO_RELAX_COEFF") * PrefsHelper.getProRelaxGames(this)
                        >= remoteConfig.getDouble("GETPRO_NB_GAMES_MIN")
                        && PrefsHelper.getProProposals(this) < remoteConfig.getLong("GETPRO_NB_PROPOSITION_MAX")) {
                    // Otherwise non-pro players away from a section's end may get the pro offer,
                    // under the same weighted count and proposal limit.
                    PrefsHelper.setProOfferPending(this, true);
                    popupPending = true;
                }
            }
        }
    }

    /**
     * Drag listener on the grid or the drag area. Location events track and highlight the cell
     * under the drag, drop events swap tiles or place pieces, and drag end restores the dragged
     * view.
     */
    class BoardDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View view, DragEvent event) {
            View dragged = MainActivity.this.draggedView;
            int action = event.getAction();
            // Other actions only return true to keep receiving events.
            if (action != DragEvent.ACTION_DRAG_LOCATION) {
                if (action != DragEvent.ACTION_DROP) {
                    // At drag end, a piece tapped without a target counts as a click. The dragged
                    // view becomes opaque again, and highlights and drag state are cleared.
                    if (action == DragEvent.ACTION_DRAG_ENDED) {
                        MainActivity activity = MainActivity.this;
                        if (activity.quickTap && dragged instanceof PuzzleElement && activity.dropTarget == null) {
                            dragged.performClick();
                        }
                        if (dragged != null) {
                            dragged.setAlpha(1.0F);
                        }
                        MainActivity.this.arena.clearHighlights();
                        MainActivity activity1 = MainActivity.this;
                        activity1.dropTarget = null;
                        activity1.draggedView = null;
                    }
                } else {
                    // A drop with no known dragged view is ignored.
                    if (dragged == null) {
                        return true;
                    }
                    dragged.setVisibility(View.VISIBLE);
                    if (dragged instanceof ShapeView) {
                        MainActivity activity = MainActivity.this;
                        ShapeView target = activity.dropTarget;
                        if (target == null) {
                            return true;
                        }
                        ShapeView draggedShape = (ShapeView) dragged;
                        // Dropping a tile on itself counts as a tap when quick, and does nothing
                        // otherwise.
                        if (draggedShape == target) {
                            if (activity.quickTap) {
                                draggedShape.performClick();
                                MainActivity.this.quickTap = false;
                            }
                            return false;
                        }
                        // Tiles only swap onto a non-empty target that is not yet correct; any
                        // other drop shakes the target.
                        if (target.getType() != 0 && !MainActivity.this.dropTarget.isCorrect()) {
                            MainActivity.this.dropTarget.swapWith(draggedShape);
                            ShapeView swapped = MainActivity.this.dropTarget;
                            // A hinted tile arriving in its solution cell shakes.
                            if (swapped.shape.isLocked && swapped.isWellPlaced()) {
                                MainActivity.this.dropTarget.shake();
                            }
                            ShapeView moved = MainActivity.this.dropTarget;
                            // lastFlag makes onToggled add this swap to the stored move total.
                            moved.lastFlag = true;
                            if (!moved.isCorrect() && !draggedShape.isCorrect()) {
                                SoundEffects.getInstance().play("tuile_down");
                            }
                            MainActivity activity1 = MainActivity.this;
                            // Both tiles may fuse after the swap; only the dragged one uses the
                            // fusion ripple.
                            activity1.checkFused(activity1.dropTarget, true, false);
                            MainActivity.this.checkFused(draggedShape, true, true);
                            MainActivity activity2 = MainActivity.this;
                            activity2.onToggled(activity2.dropTarget, true, true);
                        } else {
                            MainActivity activity1 = MainActivity.this;
                            activity1.dropTarget.startAnimation(activity1.noDropAnimation);
                            SoundEffects.getInstance().play("nodrop");
                        }
                    } else if (dragged instanceof PuzzleElement) {
                        PuzzleElement element = (PuzzleElement) dragged;
                        MainActivity activity = MainActivity.this;
                        ShapeView target = activity.dropTarget;
                        // A quick piece drop off the grid counts as a tap.
                        if (target == null && activity.quickTap) {
                            element.performClick();
                            MainActivity.this.quickTap = false;
                        } else if (target != null && element.getIdX() == MainActivity.this.dropTarget.getIdX()
                                && element.getIdY() == MainActivity.this.dropTarget.getIdY()) {
                            // A piece dropped on its own cell is placed: piece and cell are
                            // marked, and the fusion ripple and sound play.
                            MainActivity activity1 = MainActivity.this;
                            ShapeView placedShape = activity1.dropTarget;
                            element.placed = true;
                            placedShape.shape.flag = true;
                            placedShape.playRipple(activity1.rippleFusion);
                            SoundEffects.getInstance().play("fusion");
                            // In an unfinished type 2 level each placement scores. A piece turned
                            // from a non-zero start earns the rotation plus placement rewards,
                            // otherwise just the placement rewards, and the points add to
                            // sectionPoints.
                            if (MainActivity.this.level.getTypeLevel() == 2
                                    && !MainActivity.this.game.getFinished()) {
                                int points;
                                if (element.getRotationCount() != 0 && element.initialRotation != 0) {
                                    MainActivity activity2 = MainActivity.this;
                                    points = activity2.rotationPoints + activity2.placementPoints;
                                    activity2.earnedCoins = activity2.rotationCoins + activity2.placementCoins;
                                } else {
                                    MainActivity activity2 = MainActivity.this;
                                    points = activity2.placementPoints;
                                    activity2.earnedCoins = activity2.placementCoins;
                                }
                                MainActivity activity2 = MainActivity.this;
                                activity2.sectionPoints += points;
                                activity2.dropTarget.playRipple(null);
                                new StringBuilder().append("test")
                                        .append(MainActivity.this.game.getNb_try()).append(" ")
                                        .append(MainActivity.this.movesSinceStart);
                                // The coin label only appears during the first attempt. On the
                                // first drop no try is recorded and no move has been counted yet;
                                // later drops see one try and counted moves. Other drops earn no
                                // coins.
                                if (MainActivity.this.game.getNb_try() == 0 && MainActivity.this.movesSinceStart == 0
                                        || MainActivity.this.game.getNb_try() == 1
                                        && MainActivity.this.movesSinceStart != 0) {
                                    // The label is placed at the cell by summing offsets through
                                    // three parents. In column 6 of a 7-wide board, or column 5 of
                                    // a 6-wide board, it moves one cell width to the left.
                                    View parent = (View) MainActivity.this.dropTarget.getParent();
                                    View grandparent = (View) parent.getParent();
                                    View greatGrandparent = (View) grandparent.getParent();
                                    int left = MainActivity.this.dropTarget.getLeft() + parent.getLeft()
                                            + grandparent.getLeft() + greatGrandparent.getLeft();
                                    int top = MainActivity.this.dropTarget.getTop() + parent.getTop()
                                            + grandparent.getTop() + greatGrandparent.getTop();
                                    int marginLeft = MainActivity.this.dropTarget.getIdY() >= 6
                                            && MainActivity.this.rowCount == 7
                                            || MainActivity.this.dropTarget.getIdY() == 5
                                            && MainActivity.this.rowCount == 6
                                            ? left - MainActivity.this.dropTarget.getWidth() : left;
                                    RelativeLayout.LayoutParams layoutParams =
                                            (RelativeLayout.LayoutParams) MainActivity.this.coinsEarnedLayout
                                                    .getLayoutParams();
                                    layoutParams.leftMargin = marginLeft;
                                    layoutParams.topMargin = top;
                                    MainActivity.this.coinsEarnedLayout.setLayoutParams(layoutParams);
                                    MainActivity.this.animateCoinsEarned();
                                } else {
                                    MainActivity.this.earnedCoins = 0;
                                }
                            } else {
                                MainActivity.this.earnedCoins = 0;
                            }
                            MainActivity.this.dropTarget.updateBitmap();
                            MainActivity.this.dropTarget.invalidate();
                            // The row is rebuilt with the unplaced pieces in their order.
                            MainActivity.this.elementsContainer.removeAllViews();
                            int placedCount = 0;
                            boolean nonePending = true;
                            for (PuzzleElement current : MainActivity.this.elements) {
                                if (!current.placed) {
                                    MainActivity.this.elementsContainer.addView(current);
                                    nonePending = false;
                                    continue;
                                }
                                placedCount++;
                            }
                            // On levels 2 and 3 of g_welcome, while at most two pieces are placed,
                            // the next piece gets the tooltip and then an arrow; otherwise the
                            // arrow is hidden.
                            if (placedCount <= 2 && MainActivity.this.packCode.equals("g_welcome")) {
                                MainActivity activity2 = MainActivity.this;
                                int current = activity2.realLevel;
                                if (current == 2 || current == 3) {
                                    PuzzleElement first = (PuzzleElement) activity2.elementsContainer.getChildAt(0);
                                    MainActivity.this.showElementTooltip(first);
                                    MainActivity.this.arrowImage.hidePopupArrow();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity activity3 = MainActivity.this;
                                            activity3.arrowImage.drawArrowFromPopup(first,
                                                    activity3.shapes[first.getIdX()][first.getIdY()]);
                                        }
                                    }, 1000L);
                                } else {
                                    MainActivity.this.arrowImage.hidePopupArrow();
                                }
                            } else {
                                MainActivity.this.arrowImage.hidePopupArrow();
                            }
                            // With every piece placed, the first piece goes back into the row,
                            // invisible.
                            if (nonePending) {
                                View placeholder = MainActivity.this.elements.get(0);
                                placeholder.setVisibility(View.INVISIBLE);
                                MainActivity.this.elementsContainer.addView(placeholder);
                            }
                            MainActivity.this.onElementToggled(element, true);
                        } else {
                            // A piece dropped on the wrong cell shakes the target and still counts
                            // as a move.
                            MainActivity activity1 = MainActivity.this;
                            View targetView = activity1.dropTarget;
                            if (targetView != null) {
                                targetView.startAnimation(activity1.noDropAnimation);
                                SoundEffects.getInstance().play("nodrop");
                                MainActivity.this.onElementToggled(element, true);
                            }
                        }
                    }
                }
            } else if (dragged != view && dragged != null) {
                // On drag location, pieces cancel the tap window, the dragged view dims unless the
                // touch is still a tap, and the cell under the point is highlighted.
                if (dragged instanceof PuzzleElement) {
                    MainActivity.this.quickTap = false;
                }
                if (!MainActivity.this.quickTap) {
                    dragged.setAlpha(0.2F);
                }
                MainActivity.this.arena.clearHighlights();
                GridPosition position = MainActivity.this.findCell(event.getX(), event.getY());
                if (position != null) {
                    MainActivity activity = MainActivity.this;
                    activity.dropTarget = activity.shapes[position.getRow()][position.getColumn()];
                    MainActivity activity1 = MainActivity.this;
                    ShapeView target = activity1.dropTarget;
                    // A locked, fused tile gets no highlight. Otherwise non-empty and empty cells
                    // get different highlights.
                    if (!target.canToggle || !target.rotationFixed || !activity1.lockFused) {
                        if (target.getType() != 0) {
                            MainActivity.this.dropTarget.showDropHighlight();
                        } else {
                            MainActivity.this.dropTarget.showEmptyHighlight();
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Touch handling for tiles: a quick tap clicks, and a move past 50 px starts a drag. Locked
     * tiles return false and get no handling.
     */
    private final class ShapeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean isShape = view instanceof ShapeView;
            if (isShape) {
                ShapeView shape = (ShapeView) view;
                if (shape.rotationFixed && shape.canToggle) {
                    return false;
                }
            }
            boolean isElement = view instanceof PuzzleElement;
            if (isElement) {
                PuzzleElement element = (PuzzleElement) view;
                if (element.dragLocked && element.tapLocked) {
                    return false;
                }
            }
            // Touch down records the point and opens the tap window: 100 ms for tiles, which also
            // become the drop target, and 200 ms for pieces.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                MainActivity.this.touchX = event.getX();
                MainActivity.this.touchY = event.getY();
                MainActivity.this.touchDown = true;
                int tapDelay;
                if (isElement) {
                    tapDelay = 200;
                } else {
                    MainActivity.this.dropTarget = (ShapeView) view;
                    tapDelay = 100;
                }
                MainActivity.this.quickTap = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.quickTap = false;
                    }
                }, tapDelay);
                return true;
            }
            // Releasing inside the window clicks the view; returning false leaves the event to the
            // view.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                MainActivity activity = MainActivity.this;
                activity.touchDown = false;
                activity.draggedView = null;
                boolean tapped = MainActivity.this.quickTap;
                if (tapped && isElement) {
                    view.performClick();
                } else if (tapped && isShape) {
                    view.performClick();
                }
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float deltaX = event.getX() - MainActivity.this.touchX;
                float deltaY = event.getY() - MainActivity.this.touchY;
                // Only the move of a finger still down starts a drag, whichever the direction.
                if (MainActivity.this.touchDown && (Math.abs(deltaX) > 50.0F || Math.abs(deltaY) > 50.0F)) {
                    ClipData data = ClipData.newPlainText("", "");
                    // DRAG_FLAG_OPAQUE exists only from API 24, so older versions pass no flags.
                    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? View.DRAG_FLAG_OPAQUE : 0;
                    MainActivity.this.draggedView = view;
                    view.startDrag(data, new View.DragShadowBuilder(view) {
                        @Override
                        public void onProvideShadowMetrics(Point size, Point touch) {
                            new StringBuilder().append("motion ").append(event.getX()).append(" ")
                                    .append(event.getY());
                            // The shadow is the size of the view and is held at the touch point,
                            // clamped to non-negative coordinates.
                            float touchPointX = Math.max(event.getX(), 0.0F);
                            float touchPointY = Math.max(event.getY(), 0.0F);
                            size.set(view.getWidth(), view.getHeight());
                            touch.set((int) touchPointX, (int) touchPointY);
                        }
                    }, view, flags);
                    MainActivity.this.touchDown = false;
                }
                return false;
            }
            new StringBuilder().append("motion action").append(event.getAction());
            return false;
        }
    }

    /**
     * A long press starts a piece drag, with the piece dimmed.
     */
    class ElementLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            PuzzleElement element = (PuzzleElement) view;
            if (element.dragLocked && element.tapLocked) {
                return false;
            }
            ClipData data = ClipData.newPlainText("", "");
            view.setAlpha(0.2F);
            // Flags are chosen by API level, as in the touch listener.
            int flags = Build.VERSION.SDK_INT >= 24 ? 512 : 0;
            MainActivity.this.draggedView = view;
            view.startDrag(data, new View.DragShadowBuilder(view) {
                private Point shadowSize;

                // Drawing the shadow scales the piece up to the shadow size and plays the pick-up
                // sound.
                @Override
                public void onDrawShadow(Canvas canvas) {
                    SoundEffects.getInstance().play("tuile_up");
                    canvas.scale((float) shadowSize.x / getView().getWidth(),
                            (float) shadowSize.y / getView().getHeight());
                    getView().draw(canvas);
                }

                @Override
                public void onProvideShadowMetrics(Point size, Point touch) {
                    // The shadow is enlarged back by the scale ratio: an 80 px piece with a ratio
                    // of 0.8 gives a 100 px shadow. It is held at its horizontal centre and at a
                    // height set by the shadow offset ratio, matching the shift in findCell.
                    float scale = PuzzleElement.getScaleRatio(MainActivity.this.rowCount);
                    int width = (int) Math.floor(getView().getWidth() / scale);
                    int height = (int) Math.floor(getView().getHeight() / scale);
                    size.set(width, height);
                    shadowSize = size;
                    touch.set(width / 2,
                            (int) Math.floor(height * PuzzleElement.getShadowOffsetRatio(MainActivity.this.rowCount,
                                    false)));
                }
            }, view, flags);
            return true;
        }
    }

    /**
     * Row and column of a grid cell, as returned by findCell.
     */
    public class GridPosition {
        int row;
        int column;

        public GridPosition(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getColumn() {
            return column;
        }

        public int getRow() {
            return row;
        }

        @Override
        public String toString() {
            return row + "-" + column;
        }
    }
}
