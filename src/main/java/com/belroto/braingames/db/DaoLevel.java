/*
 * Stores and reads puzzle levels in the SQLite table levels, and generates whole packs of them.
 * The constructor builds a CreateDB helper, and open() must be called before any other method
 * because every query uses the database field it sets; close() closes the helper. generateLevels
 * builds each level's layout through LevelSetup and checks that the image permutation is
 * one-to-one. It then encodes the level with PatternsUtility and writes it through createLevel,
 * which inserts the row and reads it back through cursorToLevel. getLastCreatedLevel, getLevel and
 * getImagesFromPack query the same table by mode, pack and level.
 */
package com.belroto.braingames.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belroto.gamedata.PatternsUtility;
import com.belroto.gamedata.Cell;
import com.belroto.gamedata.LevelSetup;
import com.belroto.gamedata.Pack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DaoLevel {

    /**
     * Set only by open() and null until then, so every query method throws a NullPointerException
     * if called before open().
     */
    private SQLiteDatabase database;
    private CreateDB dbHelper;
    /**
     * Projection used by every query here and read by cursorToLevel; DATE_CREA, which createLevel
     * writes, is not listed, so it is never read back into a Level.
     */
    private String[] allColumns = {"_id", "REAL_LEVEL",
            "SECTION", "SUBLEVEL", "NB_SUBLEVEL",
            "NB_COL", "TYPE_LEVEL", "MODE",
            "PACK", "SOLUTION_SERIES", "LINKS", "IS_BRIGHT", "PERMUTS", "OPENING_PATTERN", "PH_SRC",
            "NB_MOVES", "MARGE",
            "NB_TUILE_REPLACER"};

    public DaoLevel(Context context) {
        dbHelper = new CreateDB(context);
    }

    public void close() {
        dbHelper.close();
    }

    // CREATE LEVEL
    public Level createLevel(int real_level, int section, int sublevel,
                             int nb_sublevel, String mode, String pack, int type_level,
                             String opening_pattern, int nb_moves, int marge,
                             String permuts, String links, String solution_series,
                             int nb_tuile_replacer, int nb_col, String ph_src) {
        // Columns not put here, such as IS_BRIGHT, get whatever the table assigns on insert.
        ContentValues values = new ContentValues();
        values.put("REAL_LEVEL", real_level);
        values.put("SECTION", section);
        values.put("SUBLEVEL", sublevel);
        values.put("NB_SUBLEVEL", nb_sublevel);
        values.put("MODE", mode);
        values.put("PACK", pack);
        values.put("TYPE_LEVEL", type_level);
        values.put("OPENING_PATTERN", opening_pattern);
        values.put("NB_MOVES", nb_moves);
        values.put("MARGE", marge);
        values.put("LINKS", links);
        values.put("PERMUTS", permuts);
        values.put("SOLUTION_SERIES", solution_series);
        values.put("NB_TUILE_REPLACER", nb_tuile_replacer);
        values.put("NB_COL", nb_col);
        values.put("PH_SRC", ph_src);

        // Text timestamp in the default time zone; the fixed-width, year-first pattern makes these
        // strings sort in time order.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        values.put("DATE_CREA", dateFormat.format(date));
        long insertId = database.insert("levels", null, values);
        // Reads the row back by its new row id, so the returned Level carries the generated id and
        // every column in allColumns as stored.
        Cursor cursor = database.query("levels", allColumns,
                "_id = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        Level newLevel = cursorToLevel(cursor);
        cursor.close();
        return newLevel;
    }

    /**
     * The cursor must be positioned on a row and must include every column read here, because each
     * value is fetched by column name.
     */
    private Level cursorToLevel(Cursor cursor) {
        Level level = new Level();
        level.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        level.setRealLevel(cursor.getInt(cursor
                .getColumnIndex("REAL_LEVEL")));
        level.setSection(cursor.getInt(cursor.getColumnIndex("SECTION")));
        level.setSublevel(cursor
                .getInt(cursor.getColumnIndex("SUBLEVEL")));
        level.setNbSublevel(cursor.getInt(cursor
                .getColumnIndex("NB_SUBLEVEL")));
        level.setNbCol(cursor.getInt(cursor.getColumnIndex("NB_COL")));
        level.setMode(cursor.getString(cursor.getColumnIndex("MODE")));
        level.setTypeLevel(cursor.getInt(cursor
                .getColumnIndex("TYPE_LEVEL")));
        level.setSolutionSeries(cursor.getString(cursor
                .getColumnIndex("SOLUTION_SERIES")));
        level.setPhSrc(cursor.getString(cursor
                .getColumnIndex("PH_SRC")));
        level.setBright(cursor.getInt(cursor.getColumnIndex("IS_BRIGHT")));
        level.setLinks(cursor.getString(cursor
                .getColumnIndex("LINKS")));
        level.setPermuts(cursor.getString(cursor
                .getColumnIndex("PERMUTS")));
        level.setPack(cursor.getString(cursor.getColumnIndex("PACK")));
        level.setOpeningPattern(cursor.getString(cursor
                .getColumnIndex("OPENING_PATTERN")));
        level.setNbMoves(cursor.getInt(cursor.getColumnIndex("NB_MOVES")));
        level.setMarge(cursor.getInt(cursor.getColumnIndex("MARGE")));
        level.setNbTuileReplacer(cursor.getInt(cursor
                .getColumnIndex("NB_TUILE_REPLACER")));
        return level;
    }

    /**
     * Must run before every other method except close().
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    // GENERATION DU NIVEAU
    public Level generateLevels(String mode, String pack, String code_reduit, int difficulty, boolean with_margin, int nb_rows, String phSrc, Boolean opening_help_allowed) {
        Level lastLevel = null;


        // params carries the mode, pack code, short code and a zero-based difficulty into each
        // LevelSetup; a difficulty of 3 is stored as 2.
        Pack params = Pack.createPack(pack);
        params.mode = mode;
        params.code = pack;
        params.code_reduit = code_reduit;
        params.difficulty = difficulty - 1;

        int nb_sub_levels = 1;
        // The custom pack gets one section of one sublevel whatever the mode. Genius mode gets 30
        // levels in groups of 3 sublevels, and any other mode gets 10 levels of 1 sublevel. A null
        // mode throws here, while a null pack does not.
        if ("custom".equals(pack)) {
            params.nb_levels = 1;
        }
        // Nombre de sublevels
        else if (mode.equals("genius")) {
            params.nb_levels = 30;
            nb_sub_levels = 3;
        } else {
            params.nb_levels = 10;
            nb_sub_levels = 1;
        }


        // boucle de generation du nombre de niveaux
        int real_level = 1;
        // Sections run from 1 to nb_levels / nb_sub_levels, which gives 10 for genius (30 / 3), 10
        // for other modes and 1 for custom.
        for (int section = 1; section <= (params.nb_levels / nb_sub_levels); section++) {
            System.out.println("Level " + real_level);

            for (int sublevel = 1; sublevel <= nb_sub_levels; sublevel++) {

                /*******TYPE_LEVEL=*******
                 *  0=BASIC  = SUBLEVEL 1
                 *  1=IMAGE LEVEL = SUBLEVEL 2
                 *  2=GENIUS_LEVEL = SUBLEVEL 3
                 *************************/
                // The stored real_level continues from the highest one already in the table for
                // this mode and pack, and is read before the LevelSetup, which scales with it.
                // Generating the same pack twice therefore appends after the earlier rows
                // instead of restarting at 1.
                Level lastCreatedLevel = getLastCreatedLevel(params.mode, params.code);
                // Worked trace: with an empty table, a genius run stores real levels 1, 2 and 3
                // for section 1, then 4, 5 and 6, and so on up to 30, because each sublevel
                // becomes its own row with its own number.
                if (lastCreatedLevel == null) real_level = 1;
                else real_level = lastCreatedLevel.getRealLevel() + 1;
                //PARAMETRAGE
                LevelSetup level_params = new LevelSetup(real_level, sublevel, section, params, nb_rows);

                int opening_helps = level_params.openingHelps;
                int image_permutations = level_params.imagePermutations;
                // opening_help_allowed must not be null, because comparing it with false unboxes
                // it. When it is false, the shuffle is built with no opening helps.
                if (opening_help_allowed == false) opening_helps = 0;


                System.out.println(real_level + "-recherche du sous niveau " + sublevel);
                // Both tables are square, nb_rows by nb_rows.
                int[][][] permut_tab = LevelSetup.buildShuffle(level_params.shuffleCount, opening_helps, nb_rows, nb_rows);
                int[][][] src_img_tab = LevelSetup.buildImagePermutations(image_permutations, nb_rows, nb_rows); // tableau des permutations d'images à realiser


                // verification d'integrite
                List<Cell> in_list = new ArrayList<Cell>();
                // Lists, for every grid cell, the cell its image comes from: the src_img_tab entry
                // when one is set, otherwise the cell itself.
                for (int row = 0; row < nb_rows; row++) {
                    for (int col = 0; col < nb_rows; col++) {
                        int[] val = src_img_tab[row][col]; // permutation d'images à realiser
                        if (val != null)
                            in_list.add(new Cell(val[0], val[1]));
                        else
                            in_list.add(new Cell(row, col));

                    }
                }

                Set<Cell> inSet = new HashSet<Cell>(in_list);
                // Two positions that name the same source cell shrink the set; duplicates are
                // found through Cell's equals and hashCode. For a 2x2 grid where only [0][0] holds
                // {0,1}, the list is (0,1),(0,1),(1,0),(1,1) and the set has 3 entries. Generation
                // then stops and returns null, and rows already written for earlier sublevels stay
                // in the table.
                if (inSet.size() < in_list.size()) {
                    System.out.println("Problement integrite permutations nb rows: " + nb_rows);
                    return null;
                }

                int margin = 0;
                int nb_moves = 0;
                String links = null;
                String permuts = null;
                String opening_pattern = null;
                int nb_tuile_replacer = 0;
                int type_level = 0;
                // CALCUL DE NB_MOVES SELON LE SUBLEVEL
                nb_moves = LevelSetup.countShuffleMoves(permut_tab);
                switch (sublevel) {
                    // Sublevel 1 (type 0) adds the image-permutation moves as margin and stores
                    // both the shuffle and the permutation encodings, with links encoded from
                    // null.
                    case 1:
                        margin = LevelSetup.countPermutationMoves(src_img_tab);
                        opening_pattern = PatternsUtility.encodeShuffle(permut_tab);
                        permuts = PatternsUtility.encodePermutations(src_img_tab);
                        links = PatternsUtility.encodePermutations(null);
                        break;
                    // Sublevel 2 (type 1) counts every tile as one to replace, for example 16 on a
                    // 4-row grid, and stores no permutations or links.
                    case 2:
                        opening_pattern = PatternsUtility.encodeShuffle(permut_tab);
                        type_level = 1;
                        nb_tuile_replacer = nb_rows * nb_rows;

                        break;
                    // Sublevel 3 (type 2) stores no opening pattern and takes its tile count from
                    // LevelSetup.
                    case 3:
                        opening_pattern = null;
                        nb_tuile_replacer = level_params.tilesToReplace;
                        type_level = 2;

                        break;

                }
                // Example: sublevel 2 on 4 rows with 7 shuffle moves gives 7 + 0 + 16 = 23. The
                // MARGE column always receives 5 and SOLUTION_SERIES receives null; the local
                // margin only feeds nb_moves.
                nb_moves = nb_moves + margin + nb_tuile_replacer;
                // Création du niveau dans la BDD*
                lastLevel = createLevel(real_level, section, sublevel, nb_sub_levels, params.mode, params.code, type_level, opening_pattern, nb_moves, 5, permuts, links, null, nb_tuile_replacer, nb_rows, phSrc);

            }
            real_level++;

        }

        // The last row written, or null when the permutation check fails.
        return lastLevel;

    }

    public Level getLastCreatedLevel(String mode, String pack) {
        // Sorting on CAST(REAL_LEVEL AS REAL) compares the values as numbers even if they are
        // stored as text, so 10 ranks above 9. Returns null when this mode and pack have no rows.
        Cursor cursor = database.query("levels", allColumns, "MODE= ? AND PACK= ?", new String[]{mode, pack}, null, null, "CAST(REAL_LEVEL AS REAL)  DESC");
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            Level level = cursorToLevel(cursor);
            cursor.close();
            return level;
        }
        cursor.close();
        return null;

    }

    public Level getLevel(String mode, String code, int realLevel) {
        // realLevel is appended as a number, while mode and code are bound as arguments. If
        // several rows match, the first one the query returns is used; if none match, the method
        // returns null.
        Cursor cursor = database.query("levels", allColumns, "MODE= ? AND PACK= ? AND REAL_LEVEL= " + realLevel, new String[]{mode, code}, null, null, "REAL_LEVEL DESC");
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            Level level = cursorToLevel(cursor);
            cursor.close();
            return level;
        }
        cursor.close();
        return null;

    }

    public String[] getImagesFromPack(String pack) {
        // Filters on PACK only, so rows of every mode that use this pack are included.
        Cursor cursor = database.query("levels", allColumns, "PACK= ?", new String[]{pack}, null, null, "REAL_LEVEL");
        // Keeps each PH_SRC once, in first-seen order: the values a, a, b, a give [a, b]. A null
        // PH_SRC is kept once as a null entry, and a pack with no rows gives an empty array.
        Set<String> images = new LinkedHashSet<String>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                images.add(cursorToLevel(cursor).getPhSrc());
                cursor.moveToNext();
            }
        }
        cursor.close();
        String[] imageArray = new String[images.size()];
        int ix = 0;
        for (Iterator<String> i = images.iterator(); i.hasNext(); ix++)
            imageArray[ix] = i.next();

        return imageArray;

    }


}
