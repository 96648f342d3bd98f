/*
 * Runs the five DAOs against the orion.db database asset. Each DAO is opened before a test and
 * closed after it. The tests check pack data and level consistency, custom level generation, game
 * progress queries, the stored user, image records and bitmap scaling, and an encrypt/decrypt
 * round trip.
 */
package com.belroto.braingames.db;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import com.belroto.gamedata.LevelSetup;
import com.belroto.gamedata.PatternsUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAOs on the shipped orion.db asset. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private Context context;
	private DaoGame games;
	private DaoLevel levels;
	private DaoPackInfo packs;
	private DaoUser users;
	private DaoImage images;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		games = new DaoGame(context);
		levels = new DaoLevel(context);
		packs = new DaoPackInfo(context);
		users = new DaoUser(context);
		images = new DaoImage(context);
		// All five DAOs are opened here and closed in close(), so any test may use any of them.
		games.open();
		levels.open();
		packs.open();
		users.open();
		images.open();
	}

	@After
	public void close() {
		games.close();
		levels.close();
		packs.close();
		users.close();
		images.close();
	}

	@Test
	public void everyPackHasPlayableLevels() {
		Map<String, PackInfo> all = packs.getAllPackInfo();
		// The asset holds 23 packs; the loop checks that codes starting with g_ are genius, r_ are
		// relax, and any other code is normal.
		assertEquals(23, all.size());
		assertEquals("normal", all.get("tuto").getMode());
		assertTrue(all.get("g_welcome").is_free_to_play && !all.get("r_welcome").is_image_oncloud);
		assertTrue(all.get("g_egypt").is_image_oncloud && !all.get("r_egypt").is_free_to_play);
		for (PackInfo pack : all.values()) {
			assertEquals(pack.getCode().startsWith("g_") ? "genius" : pack.getCode().startsWith("r_") ? "relax" : "normal", pack.getMode());
			for (int n = 1; n <= pack.getNb_levels(); n++) {
				Level level = levels.getLevel(pack.getMode(), pack.getCode(), n);
				int[][][] pattern = PatternsUtility.parsePattern(level.getOpeningPattern());
				// Type 2 levels are skipped here, because for them the opening pattern's length
				// need not equal the column count.
				if (level.getTypeLevel() != 2) assertEquals(level.getNbCol(), pattern.length);
				int[][][] perms = PatternsUtility.parseCellPairs(level.getPermuts());
				// When a level has permutations, its move count must equal the shuffle moves of
				// its opening pattern plus the moves of its permutations.
				if (perms != null) assertEquals(level.getNbMoves(), LevelSetup.countShuffleMoves(pattern) + LevelSetup.countPermutationMoves(perms));
			}
		}
		assertEquals(30, levels.getLastCreatedLevel("genius", "g_welcome").getRealLevel());
		assertArrayEquals(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}, levels.getImagesFromPack("g_animals"));
		assertEquals(1, packs.updatePackInfo("g_animals", statut(1)).getStatut());
		assertEquals(1, packs.getPackInfo("g_animals").getStatut());
	}

	@Test
	public void generatedCustomLevelsAppendAndGrowHarder() {
		Level level = null;
		for (int i = 0; i < 6; i++) {
			// Each call appends a new custom level with 4 columns, so after six calls the one
			// returned has real level 6.
			level = levels.generateLevels("custom", "custom", "custom", 2, true, 4, "ph_welcome_1", true);
		}
		assertEquals(6, level.getRealLevel());
		assertEquals(4, level.getNbCol());
		// level 6 is stage 2 of a difficulty-1 pack: one help, 8 + 2 + 2 taps
		assertEquals(12, level.getNbMoves());
		// Reading level 6 back by mode, pack and number finds the same row that generateLevels
		// returned.
		assertEquals(level.getId(), levels.getLevel("custom", "custom", 6).getId());
	}

	@Test
	public void gamesTrackProgress() {
		PackInfo pack = packs.getPackInfo("g_welcome");
		assertNull(games.getGame(null, null, 0));
		Game game = games.createGame("genius", "g_welcome", 1, 0, 7);
		assertEquals(7, games.getGame("genius", "g_welcome", 1).getSectionScore());
		// Before any game is finished, the level to play is 1 and the last finished level is 0;
		// finishing level 1 moves these to 2 and 1.
		assertEquals(1, games.getLevelToPlay(pack));
		assertEquals(0, games.getLastFinishedGameLevel(pack));
		ContentValues values = new ContentValues();
		values.put("FINISHED", 1);
		assertTrue(games.updateGame(game.getId(), values).getFinished());
		assertEquals(2, games.getLevelToPlay(pack));
		assertEquals(2, games.getLastGameLevelToPlay("genius", "g_welcome", 30));
		assertEquals(1, games.getLastFinishedGameLevel("genius", "g_welcome"));
		assertEquals(1, games.getFinishedGames());
		// The custom game gives getGameButNotCustom a custom row to pass over, and it still
		// returns the genius game.
		games.createGame("custom", "custom", 1, 0, 0);
		assertEquals(game.getId(), games.getGameButNotCustom().getId());
		games.updateSerie(game.getId(), new int[]{1, 2}, null);
		// The first call passes no hints; the second passes one pair, which is stored as one hint
		// series.
		Game hinted = games.updateSerie(game.getId(), new int[]{1, 2}, java.util.Arrays.asList(new int[]{1, 2}));
		assertEquals(1, PatternsUtility.parseSeries(hinted.getHintSeries()).length);
	}

	@Test
	public void shippedUserIsNotPro() throws Exception {
		User user = users.getUser();
		assertFalse(user.getPro_version());
		assertEquals(300, user.getCoins());
		// parse throws if the creation date does not match this pattern, and that fails the test.
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.getDate_crea());
		ContentValues values = new ContentValues();
		values.put("COINS", 240);
		// With true passed as the third argument, the test expects the last-update date to stay as
		// it was.
		User synced = users.updateUser(user.getId(), values, true);
		assertEquals(240, synced.getCoins());
		assertEquals(user.getDate_maj_user(), synced.getDate_maj_user());
		assertEquals(50, users.createUser(50).getCoins());
	}

	@Test
	public void imagesAreStoredFoundAndDecoded() throws Exception {
		File file = new File(context.getCacheDir(), "g_animals3.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues values = new ContentValues();
		values.put("CODE", "3");
		values.put("PATH", file.getPath());
		values.put("PACK_CODE", "animals");
		images.createImage(values);
		assertEquals(file.getPath(), images.getImageByCode("3", "animals").getPath());
		assertTrue(images.checkImageBitmap(file.getPath()));
		// Asking for 16 gives a bitmap 16 pixels wide, decoded from the 64-pixel file.
		assertEquals(16, images.getImageBitmap(null, file.getPath(), 16).getWidth());
		// Image code 3 is returned for a maximum level of 3 but not for 2.
		assertEquals(1, images.getImagesByMaxLevel("animals", 3).size());
		assertTrue(images.getImagesByMaxLevel("animals", 2).isEmpty());
		games.createGame("genius", "g_welcome", 4, 1, 0);
		assertEquals("[ph_welcome_1, ph_welcome_2]", images.getPhotosDejaJouee(null, packs.getAllPackInfo()).toString());
		images.deleteImageByCode("3", "animals");
		assertNull(images.getImageByCode("3", "animals"));
	}

	@Test
	public void cryptoRoundTrip() {
		Crypto crypto = new Crypto();
		String secret = crypto.encrypt("seed1234", "coins=300");
		assertNotEquals("coins=300", secret);
		assertEquals("coins=300", crypto.decrypt("seed1234", secret));
		// A key shorter than "seed1234" makes encrypt return null instead of a ciphertext.
		assertNull(crypto.encrypt("short", "coins=300"));
	}

	private static ContentValues statut(int value) {
		ContentValues values = new ContentValues();
		values.put("STATUT", value);
		return values;
	}
}
