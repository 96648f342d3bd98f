/*
 * Reads and writes rows of the game table, which tracks progress for each level in a mode and
 * pack: the level number, a finished flag, hints, moves, scores and timestamps. open must run
 * before any query because it assigns the shared database handle, and close releases it through
 * the helper. Each write stamps DATE_MAJ, then reads the row back by ID through cursorToGame, so
 * callers get the state as stored. The level helpers all start from getGame, which returns the
 * highest-level row, and derive from it the last finished level or the next level to play.
 */
package com.belroto.braingames.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belroto.gamedata.PatternsUtility;
import com.belroto.gamedata.LevelPack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DaoGame {

    // Database fields
    private SQLiteDatabase database;
    private CreateDB dbHelper;
    /**
     * The projection used by every query here; cursorToGame looks up each of these columns by
     * name, so a column removed here breaks the mapping.
     */
    private String[] allColumns = {"ID", "REAL_LEVEL", "PARTIE_EN_COURS", "PARTIE_NB_REST",
            "PARTIE_DATE", "FINISHED", "HINT_REQUESTED", "HINT_SERIES", "SOLUTION_REQUESTED", "MODE",
            "PACK", "DATE_CREA", "DATE_MAJ", "NB_MOVES", "NB_TRY", "NB_MORE_MOVES", "SCORE", "SECTION_SCORE"};

    public DaoGame(Context context) {
        dbHelper = new CreateDB(context);
    }


    /**
     * Reads only the current row of the cursor. FINISHED and SOLUTION_REQUESTED are stored as
     * integers, and only the value 1 maps to true.
     */
    private Game cursorToGame(Cursor cursor) {
        Game game = new Game();
        game.setId(cursor.getLong(cursor.getColumnIndex("ID")));
        game.setRealLevel(cursor.getInt(cursor.getColumnIndex("REAL_LEVEL")));
        game.setPartieEnCours(cursor.getString(cursor.getColumnIndex("PARTIE_EN_COURS")));
        game.setNb_moves(cursor.getInt(cursor.getColumnIndex("NB_MOVES")));
        game.setNb_try(cursor.getInt(cursor.getColumnIndex("NB_TRY")));
        game.setNb_more_moves(cursor.getInt(cursor.getColumnIndex("NB_MORE_MOVES")));
        game.setPartieNbRest(cursor.getInt(cursor.getColumnIndex("PARTIE_NB_REST")));
        game.setPartieDate(cursor.getString(cursor.getColumnIndex("PARTIE_DATE")));
        game.setScore(cursor.getInt(cursor.getColumnIndex("SCORE")));
        game.setSectionScore(cursor.getInt(cursor.getColumnIndex("SECTION_SCORE")));
        game.setFinished(cursor.getInt(cursor.getColumnIndex("FINISHED")) == 1);
        game.setHintRequested(cursor.getInt(cursor.getColumnIndex("HINT_REQUESTED")));
        game.setHintSeries(cursor.getString(cursor.getColumnIndex("HINT_SERIES")));
        game.setSolutionRequested(cursor.getInt(cursor.getColumnIndex("SOLUTION_REQUESTED")) == 1);
        game.setMode(cursor.getString(cursor.getColumnIndex("MODE")));
        game.setPack(cursor.getString(cursor.getColumnIndex("PACK")));
        game.setDateMaj(cursor.getString(cursor.getColumnIndex("DATE_MAJ")));
        game.setDateCrea(cursor.getString(cursor.getColumnIndex("DATE_CREA")));
        return game;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * SCORE always starts at 0, while the score argument goes into SECTION_SCORE. Both dates get
     * the same timestamp, and the row is read back by the id that insert returns.
     */
    public Game createGame(String mode, String pack, int realLevel, int finished, int score) {
        ContentValues values = new ContentValues();
        values.put("REAL_LEVEL", realLevel);
        values.put("MODE", mode);
        values.put("PACK", pack);
        values.put("FINISHED", finished);
        values.put("HINT_REQUESTED", 0);
        values.put("SOLUTION_REQUESTED", 0);
        values.put("SCORE", 0);
        values.put("SECTION_SCORE", score);
        values.put("NB_MOVES", 0);
        values.put("NB_TRY", 0);
        values.put("NB_MORE_MOVES", 0);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = new Date();
        values.put("DATE_MAJ", dateFormat.format(today));
        values.put("DATE_CREA", dateFormat.format(today));
        long insertId = database.insert("game", null, values);
        Cursor cursor = database.query("game", allColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        Game newGame = cursorToGame(cursor);
        cursor.close();
        return newGame;
    }

    /**
     * Returns how many rows have FINISHED = 1; the sort order does not change the count.
     */
    public int getFinishedGames() {

        Cursor cursor = database.query("game", allColumns, "FINISHED= 1", null, null, null, "DATE_MAJ DESC");

        int nb_finish = cursor.getCount();
        cursor.close();
        return nb_finish;
    }

    /**
     * Picks the narrowest filter the arguments allow. A level above 0 matches that exact level.
     * Otherwise a non-null pack filters by mode and pack, and otherwise a non-null mode filters by
     * mode alone. With neither, it falls back to the most recently updated game. The CAST sorts
     * levels as numbers, so 10 comes before 9 even if stored as text. Returns only the first row,
     * or null when nothing matches.
     */
    public Game getGame(String mode, String pack, int level) {
        Cursor cursor;
        if (level > 0) {
            cursor = database.query("game", allColumns, "MODE= ? AND PACK= ? AND REAL_LEVEL= " + level, new String[]{mode, pack}, null, null, "CAST(REAL_LEVEL AS REAL)  DESC");
        } else if (pack != null) {
            cursor = database.query("game", allColumns, "MODE= ? AND PACK= ?", new String[]{mode, pack}, null, null, "CAST(REAL_LEVEL AS REAL)  DESC");
        } else if (mode != null) {
            cursor = database.query("game", allColumns, "MODE= ?", new String[]{mode}, null, null, "CAST(REAL_LEVEL AS REAL)  DESC");
        } else {
            cursor = database.query("game", allColumns, null, null, null, null, "DATE_MAJ DESC");
        }
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            Game game = cursorToGame(cursor);
            cursor.close();
            return game;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the most recently updated game whose MODE is not 'custom', or null if there is none.
     */
    public Game getGameButNotCustom() {
        Cursor cursor;

        cursor = database.query("game", allColumns, "MODE!= 'custom'", null, null, null, "DATE_MAJ DESC");

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            Game game = cursorToGame(cursor);
            cursor.close();
            return game;
        }
        cursor.close();
        return null;
    }

    public int getLastFinishedGameLevel(LevelPack pack) {
        return getLastFinishedGameLevel(getGame(pack.mode, pack.code, 0));
    }

    /**
     * A finished game counts its own level and an unfinished one counts the level before it, never
     * below 0. For example, level 5 unfinished gives 4, level 5 finished gives 5, and a null game
     * gives 0.
     */
    public int getLastFinishedGameLevel(Game game) {
        int level = 0;
        if (game != null) {
            level = game.getRealLevel();
            if (!game.getFinished()) {
                level--;
                level = Math.max(0, level);
            }
        }
        return level;
    }

    public int getLastGameLevelToPlay(LevelPack pack) {
        return getLastGameLevelToPlay(pack.mode, pack.code, pack.nb_levels);
    }

    /**
     * Defaults to level 1 when the pack has no game or its stored level is 0. A finished game
     * moves on by one, capped at the pack size: level 7 finished with nb_levels 7 stays at 7.
     */
    public int getLevelToPlay(LevelPack pack) {
        Game game = getGame(pack.mode, pack.code, 0);
        int level = 1;
        if (game != null) {
            level = game.getRealLevel();
            if (level == 0) return 1;
            if (game.getFinished()) {
                level += 1;
                level = Math.min(level, pack.nb_levels);
            }
        }
        return level;
    }

    /**
     * Works like getLevelToPlay but returns 0 rather than 1 when no game exists or the stored
     * level is 0.
     */
    public int getLastGameLevelToPlay(String mode, String pack, int nb_levels) {
        int level = 0;
        Game game = getGame(mode, pack, 0);
        if (game != null) {
            level = game.getRealLevel();
            if (game.getFinished()) {
                level += 1;
                level = Math.min(level, nb_levels);
            }
        }
        return level;
    }

    public int getLastFinishedGameLevel(String mode, String pack) {
        return getLastFinishedGameLevel(getGame(mode, pack, 0));
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Adds DATE_MAJ into the caller's ContentValues, so the caller's object is changed. The row is
     * then re-read so the result shows the values as stored.
     */
    public Game updateGame(long id, ContentValues values) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = new Date();
        values.put("DATE_MAJ", dateFormat.format(today));
        database.update("game", values, "ID = " + id, null);
        Cursor cursor = database.query("game", allColumns, "ID = " + id, null, null, null, null);
        cursor.moveToFirst();
        Game newGame = cursorToGame(cursor);
        cursor.close();
        return newGame;
    }

    /**
     * Appends nextSolutionStep to the hint series unless an entry already matches it on its first
     * two values. For example, series [[1,2]] with step [3,4] becomes [[1,2],[3,4]], while step
     * [1,2] leaves it unchanged. Each entry and the step need at least two elements. The whole
     * list is written back as JSON, replacing HINT_SERIES.
     */
    public Game updateSerie(Long idGame, int[] nextSolutionStep, List<int[]> nextSolutionSeries) {

        List<int[]> nextSeries = new ArrayList<int[]>();
        boolean newStepPresent = false;
        if (nextSolutionSeries != null) {
            for (int[] nextCol : nextSolutionSeries) {
                nextSeries.add(nextCol);
                if (nextCol[0] == nextSolutionStep[0] && nextCol[1] == nextSolutionStep[1])
                    newStepPresent = true;
            }
        }
        if (!newStepPresent) {
            nextSeries.add(nextSolutionStep);
        }

        ContentValues values = new ContentValues();
        values.put("HINT_SERIES", PatternsUtility.listToJson(nextSeries));

        return updateGame(idGame, values);

    }

}
