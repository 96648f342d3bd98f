/*
 * Tests the genius pack list, unlocking a pack with coins, downloading its pictures from a local
 * storage directory, and the level selector. Helpers write coin and pack-status columns through
 * the DAOs, build PacksActivity for mode genius and click list rows or a dialog's OK button.
 * Outcomes are read back from packInfoDao, userDao and imageDao and from the activity's items
 * array. FirebaseStorage.localDir is saved when each test instance is created and restored
 * afterwards, because several tests point it at a temporary directory or at null. Across these
 * tests DOWNLOAD_STATUT reads 2 after a complete download and 1 after a failed or missing picture.
 */
package com.belroto.braingames.orion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ads.StringIds;
import app.ads.ViewIds;

/** The pack list, unlocking a pack with coins, its picture download and the level selector. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PacksTest {
    CheckoutApplication app;
    /**
     * Captured when JUnit creates the test instance, before the test body changes it, so
     * restoreStorage can put the original directory back.
     */
    String storage = FirebaseStorage.localDir;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = (CheckoutApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreStorage() {
        FirebaseStorage.localDir = storage;
    }

    void setCoins(int coins) {
        ContentValues v = new ContentValues();
        v.put("COINS", coins);
        // Updates the current user by its id instead of a fixed one.
        app.userDao.updateUser(app.userDao.getUser().getId(), v, false);
    }

    void setPack(String code, int statut, int download) {
        ContentValues v = new ContentValues();
        v.put("STATUT", statut);
        v.put("DOWNLOAD_STATUT", download);
        // STATUT and DOWNLOAD_STATUT are written together; the tests use STATUT 1 for a bought
        // pack and 0 for a locked one.
        app.packInfoDao.updatePackInfo(code, v);
    }

    PacksActivity genius() {
        PacksActivity packs = Robolectric.buildActivity(PacksActivity.class, new Intent().putExtra("mode", "genius")).setup().get();
        // Runs the work the list posts during setup, such as starting downloads, before the test
        // reads it.
        ShadowLooper.idleMainLooper();
        return packs;
    }

    static void click(PacksActivity packs, int row) {
        // Clicks a row by its adapter position, then idles so dialogs or downloads started by the
        // click have run.
        shadowOf((ListView) packs.findViewById(ViewIds.list_packs)).performItemClick(row);
        ShadowLooper.idleMainLooper();
    }

    /** Lets game time pass until the condition holds (the picture is decoded off the main thread). */
    static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 100 rounds of 100 ms looper time plus a 20 ms real sleep, about 2 s of real time;
        // it returns quietly if the condition never holds, so callers assert afterwards.
        for (int k = 0; k < 100 && !done.getAsBoolean(); k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static Dialog okInDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is returned after OK is pressed, so the caller can still read its texts.
        dialog.findViewById(ViewIds.button_ok).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void afterAGameTheGeniusButtonListsThePacks() {
        // Twelve finished welcome levels unlock buying other packs and make the genius button open
        // the list.
        app.gameDao.createGame("genius", "g_welcome", 12, 1, 0);
        // HomeActivity's title pulse runs as long as the screen lives.
        ShadowChoreographer.setPaused(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.modeGeniusButton.performClick();
        PacksActivity packs = Robolectric.buildActivity(PacksActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = packs.findViewById(ViewIds.list_packs);
        // Thirteen rows: the packs, then two link rows at positions 11 and 12.
        assertEquals(13, list.getAdapter().getCount());
        View animals = list.getChildAt(1);
        assertEquals("Pack ANIMALS", ((TextView) animals.findViewById(ViewIds.packName)).getText().toString());
        assertEquals("0 / 30", ((TextView) animals.findViewById(ViewIds.packProgress)).getText().toString());
        assertEquals("Easy", ((TextView) animals.findViewById(ViewIds.packDifficulty)).getText().toString());
        // The animals pack is still locked and priced at 500 coins.
        assertEquals("500", ((TextView) animals.findViewById(ViewIds.packPrice)).getText().toString());
        assertTrue(animals.findViewById(ViewIds.packLock).isShown());
        assertEquals("13 / 30", ((TextView) list.getChildAt(0).findViewById(ViewIds.packProgress)).getText().toString());
        assertEquals(packs.getString(StringIds.animal_link), packs.items[11].title);
        assertEquals(packs.getString(StringIds.other_games_link), packs.items[12].title);
    }

    @Test
    public void aPlayablePackOpensItsLevelsAndALevelOpensTheGame() {
        app.gameDao.createGame("genius", "g_welcome", 2, 1, 0);
        PacksActivity packs = genius();
        click(packs, 0);
        Intent open = shadowOf(packs).getNextStartedActivity();
        LevelSelectorActivity levels = Robolectric.buildActivity(LevelSelectorActivity.class, open).setup().get();
        LevelSelectorActivity.LevelItem[] items = levels.levelItems;
        // With level 2 played, item index 2 (level 3) is the current, unlocked one and index 3 is
        // locked.
        assertTrue(items[2].unlocked && items[2].current && !items[1].current);
        assertFalse(items[3].unlocked);
        GridView grid = levels.findViewById(ViewIds.viewIde0);
        shadowOf(levels).clearNextStartedActivities();
        shadowOf(grid).performItemClick(3);
        // Clicking a locked level starts nothing.
        assertNull(shadowOf(levels).getNextStartedActivity());
        shadowOf(grid).performItemClick(2);
        Intent play = shadowOf(levels).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        // Grid position 2 opens level 3: the level number is the position plus one.
        assertEquals("genius/g_welcome/3", play.getStringExtra("mode") + "/" + play.getStringExtra("pack") + "/" + play.getIntExtra("realLevel", 0));
        levels.findViewById(ViewIds.viewIdx0).performClick();
        Intent home = shadowOf(levels).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Both back paths reach home with CLEAR_TOP, so screens above it are removed instead of
        // stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        packs.findViewById(ViewIds.pack_retour).performClick();
        assertTrue((shadowOf(packs).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aLockedPackIsBoughtWithCoinsDownloadsAndPlays() throws Exception {
        app.gameDao.createGame("genius", "g_welcome", 12, 1, 0);
        setCoins(1000);
        PacksActivity packs = genius();
        click(packs, 1);
        assertEquals("Unlock this pack for 500 coins?", ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.title_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.button_ok).performClick();
        // Right after confirming, the item is marked as downloading and the shown coins already
        // read 500, before the database work has run.
        assertTrue(packs.items[1].purchased);
        assertEquals("500", packs.coinsText.getText().toString());
        ShadowLooper.idleMainLooper();
        // After idling, 1000 − 500 = 500 coins are stored, the pack is bought and its download is
        // complete at 100 percent.
        assertEquals(500, app.userDao.getUser().getCoins());
        assertEquals(1, app.packInfoDao.getPackInfo("g_animals").getStatut());
        assertEquals(2, app.packInfoDao.getPackInfo("g_animals").getDownload_statut());
        assertEquals(100, packs.items[1].downloadPercent);
        assertTrue(app.imageDao.checkImageBitmap(app.imageDao.getImageByCode("10", "animals").getPath()));
        // The bought pack now opens its level selector, and its first level decodes its picture.
        click(packs, 1);
        LevelSelectorActivity levels = Robolectric.buildActivity(LevelSelectorActivity.class, shadowOf(packs).getNextStartedActivity()).setup().get();
        shadowOf((GridView) levels.findViewById(ViewIds.viewIde0)).performItemClick(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(levels).getNextStartedActivity()).setup().get();
        waitFor(() -> main.pictureBitmap != null);
        assertNotNull(main.pictureBitmap);
    }

    @Test
    public void buyingNeedsTheWelcomeLevelsThenEnoughCoins() {
        app.gameDao.createGame("genius", "g_welcome", 11, 1, 0);
        PacksActivity packs = genius();
        click(packs, 1);
        // With 11 of the 12 welcome levels done, the pack asks for the missing levels instead of
        // offering a purchase.
        assertEquals("Finish 12 levels to unlock this pack", ((TextView) okInDialog().findViewById(ViewIds.text_2)).getText().toString());
        app.gameDao.createGame("genius", "g_welcome", 12, 1, 0);
        click(packs, 1);
        okInDialog();
        assertEquals(ShopActivity.class.getName(), shadowOf(packs).getNextStartedActivity().getComponent().getClassName());
        // With the welcome levels done but too few coins, confirming opens the shop and leaves the
        // coins at 300 and the pack locked.
        assertEquals(300, app.userDao.getUser().getCoins());
        assertEquals(0, app.packInfoDao.getPackInfo("g_animals").getStatut());
    }

    @Test
    public void aMissingPictureReportsTheErrorAndKeepsThePackToDownload() throws Exception {
        File dir = new File(Files.createTempDirectory("storage").toFile(), "images_cloud/images1080/animals");
        dir.mkdirs();
        // Only pictures 1 to 9 are copied, so the pack's other pictures are missing from this
        // storage and its download fails.
        for (int n = 1; n < 10; n++) {
            Files.copy(new File(storage, "images_cloud/images1080/animals/" + n + ".jpg").toPath(), new File(dir, n + ".jpg").toPath());
        }
        // Points storage at the temp root three levels up, so the relative path
        // images_cloud/images1080/animals resolves into the copied folder.
        FirebaseStorage.localDir = dir.getParentFile().getParentFile().getParent();
        setPack("g_animals", 1, 0);
        ActivityController<PacksActivity> controller = Robolectric.buildActivity(PacksActivity.class, new Intent().putExtra("mode", "genius")).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.packInfoDao.getPackInfo("g_animals").getDownload_statut());
        controller.pause().resume();
        assertTrue(controller.get().items[1].purchased);
        // The failed pack stays in the downloading state, showing 90 percent.
        assertEquals(90, controller.get().items[1].downloadPercent);
        ShadowLooper.idleMainLooper();
        // Back on the same screen, the failed picture is fetched again.
        FirebaseStorage.localDir = storage;
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, app.packInfoDao.getPackInfo("g_animals").getDownload_statut());
        // After the complete download the item is no longer shown as downloading.
        assertFalse(controller.get().items[1].purchased);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBoughtPackWhosePicturesAreStoredOpensWithoutADownload() throws Exception {
        File dir = Files.createTempDirectory("images").toFile();
        // Copies every picture the pack's levels use into a temp folder and registers each one in
        // imageDao, so nothing needs to be fetched.
        for (String code : app.levelDao.getImagesFromPack("g_animals")) {
            File copy = new File(dir, code + ".jpg");
            Files.copy(new File(storage, "images_cloud/images1080/animals/" + code + ".jpg").toPath(), copy.toPath());
            ContentValues image = new ContentValues();
            image.put("CODE", code);
            image.put("PATH", copy.getPath());
            image.put("PACK_CODE", "animals");
            app.imageDao.createImage(image);
        }
        // With no storage directory, the pack can only open from the registered pictures, which it
        // does with status 2.
        FirebaseStorage.localDir = null;
        setPack("g_animals", 1, 0);
        PacksActivity packs = genius();
        assertEquals(2, app.packInfoDao.getPackInfo("g_animals").getDownload_statut());
        assertTrue(packs.items[1].playable);
        assertFalse(packs.items[1].purchased);
    }

    @Test
    public void aBoughtPackWithItsPicturesInTheAppOpensAtOnce() {
        app.gameDao.createGame("genius", "g_welcome", 12, 1, 0);
        setCoins(1000);
        ContentValues v = new ContentValues();
        // Marks the pack's pictures as held in the app, so buying it makes it playable without a
        // download.
        v.put("IS_IMAGE_ONCLOUD", false);
        app.packInfoDao.updatePackInfo("g_animals", v);
        FirebaseStorage.localDir = null;
        PacksActivity packs = genius();
        click(packs, 1);
        okInDialog();
        assertTrue(packs.items[1].playable);
        assertFalse(packs.items[1].purchased);
        assertNotEquals(1, app.packInfoDao.getPackInfo("g_animals").getDownload_statut());
    }

    @Test
    public void aDownloadedPackWithAMissingPictureGoesBackToDownloading() {
        setPack("g_animals", 1, 2);
        // Creating the screen alone is enough for a pack marked downloaded but lacking picture
        // rows to go back to status 1.
        Robolectric.buildActivity(PacksActivity.class, new Intent().putExtra("mode", "genius")).create();
        assertEquals(1, app.packInfoDao.getPackInfo("g_animals").getDownload_statut());
    }

    @Test
    public void aLevelWhosePictureIsMissingAsksForTheDownload() throws Exception {
        setPack("g_animals", 1, 2);
        ContentValues image = new ContentValues();
        image.put("CODE", "1");
        // Registers a picture row whose file does not exist, so opening level 1 finds it missing.
        image.put("PATH", "/missing/1.jpg");
        image.put("PACK_CODE", "animals");
        app.imageDao.createImage(image);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("mode", "genius").putExtra("pack", "g_animals").putExtra("realLevel", 1)).setup().get();
        // The screen removes the missing picture's row, resets the pack to status 1 and offers a
        // dialog whose download button opens the genius pack list.
        waitFor(() -> app.imageDao.getImageByCode("1", "animals") == null);
        assertNull(app.imageDao.getImageByCode("1", "animals"));
        assertEquals(1, app.packInfoDao.getPackInfo("g_animals").getDownload_statut());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.downloadOk).performClick();
        Intent packs = shadowOf(main).getNextStartedActivity();
        assertEquals(PacksActivity.class.getName() + " genius", packs.getComponent().getClassName() + " " + packs.getStringExtra("mode"));
    }
}
