/*
 * Manages rows of the images table and works out which photo paths belong to levels the player has
 * finished. It holds its own CreateDB helper, and open must run before any query because it sets
 * the database handle. getPhotosDejaJouee reads the game table to find the highest finished level
 * for each pack. It then collects paths from the levels table for the two welcome packs and from
 * the images table for the others. The bitmap and file checks work on paths alone and never touch
 * the database.
 */
package com.belroto.braingames.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import imageutil.BitmapLoader;

public class DaoImage {

    // Database fields
    public static final String SEPERATOR_PHOTOS = "_";
    public static final String PREFIX_PHOTOS = "ph_";
    public static final String PHOTOS_EXTENSION = ".jpg";
    public static final String BUCKET_URL = "gs://app-bucket.example/images_cloud/images";
    private SQLiteDatabase database;
    private CreateDB dbHelper;
    private String[] allColumns = {"ID", "CODE", "PATH", "PACK_CODE", "DATE_CREA", "DATE_MAJ"};

    public DaoImage(Context context) {
        dbHelper = new CreateDB(context);
    }

    private Image cursorToImage(Cursor cursor) {
        Image image = new Image();
        image.setId(cursor.getLong(cursor.getColumnIndex("ID")));
        image.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
        image.setPath(cursor.getString(cursor.getColumnIndex("PATH")));
        image.setPack_code(cursor.getString(cursor.getColumnIndex("PACK_CODE")));
        image.setDate_maj(cursor.getString(cursor.getColumnIndex("DATE_MAJ")));
        image.setDate_crea(cursor.getString(cursor.getColumnIndex("DATE_CREA")));
        return image;
    }

    /**
     * Checks only that the file exists on disk; it does not look at the images table.
     */
    public boolean checkImageBitmap(String filename) {
        return new File(filename).exists();

    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Adds both timestamps into the caller's ContentValues, inserts the row, then reads it back by
     * the new id.
     */
    public Image createImage(ContentValues values) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = new Date();
        values.put("DATE_CREA", dateFormat.format(today));
        values.put("DATE_MAJ", dateFormat.format(today));
        long insertId = database.insert("images", null, values);
        Cursor cursor = database.query("images", allColumns, "ID = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        Image newImage = cursorToImage(cursor);
        cursor.close();
        return newImage;
    }

    /**
     * String.valueOf turns a null argument into the text "null", so a null code or pack matches
     * that literal text rather than SQL NULL. sqlEscapeString quotes each value for the WHERE
     * clause.
     */
    public void deleteImageByCode(String code, String packCode) {
        String query = "CODE = " + DatabaseUtils.sqlEscapeString(String.valueOf(code))
                + " AND PACK_CODE = " + DatabaseUtils.sqlEscapeString(String.valueOf(packCode));
        database.delete("images", query, null);
    }

    /**
     * Returns null for a null or empty path. Otherwise maxSize is passed as both the width and the
     * height bound to BitmapLoader.
     */
    public Bitmap getImageBitmap(Activity activity, String path, int maxSize) {
        // Get image
        if (path != null && path.length() != 0) {
            return BitmapLoader.decodeSampledBitmap(path, maxSize, maxSize);
        }
        return null;
    }

    /**
     * When several rows share a code and pack, the most recently created one is returned.
     */
    public Image getImageByCode(String code, String packCode) {

        Cursor cursor = database.query("images", allColumns, "CODE= ? AND PACK_CODE= ?", new String[]{code,
                packCode}, null, null, "DATE_CREA DESC");
        if (cursor.getCount() != 0) {

            cursor.moveToFirst();
            Image image = cursorToImage(cursor);
            cursor.close();
            return image;
        }
        cursor.close();
        return null;
    }

    /**
     * CODE is cast to an integer so levels compare as numbers: with max_level 10, code "9" is
     * included and "12" is not. Returns the PATH of each matching row.
     */
    public List<String> getImagesByMaxLevel(String pack_code, int max_level) {
        String query = "select * FROM images WHERE cast(CODE as int) <= " + max_level + " and pack_code = " + DatabaseUtils.sqlEscapeString(String.valueOf(pack_code));
        Cursor cursor = database.rawQuery(query, null, null);
        List<String> images = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                images.add(cursorToImage(cursor).getPath());
            } while (cursor.moveToNext());
        }
        cursor.close();
        return images;
    }


    /**
     * Reads the levels table rather than the images table, and returns each distinct PH_SRC up to
     * maxLevel for the given pack.
     */
    public List<String> getImagesFromWelcomePackByMaxLevel(String packGroup, int maxLevel) {

        String query = "select distinct PH_SRC FROM levels WHERE REAL_LEVEL <= " + maxLevel + " and pack = " + DatabaseUtils.sqlEscapeString(String.valueOf(packGroup));

        Cursor cursor = database.rawQuery(query, null, null);
        List<String> images = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                images.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return images;
    }

    /**
     * Each finished, non-custom pack contributes the photos of all levels up to its highest
     * finished level. Packs are visited in DATE_CREA order, and the LinkedHashSet keeps that order
     * while dropping repeated paths.
     */
    public Set<String> getPhotosDejaJouee(Activity activity, Map<String, PackInfo> packInfos) {

        String query = "select PACK, max(real_level) FROM game WHERE FINISHED = 1 AND PACK!= 'custom' GROUP BY PACK ORDER BY DATE_CREA";
        Cursor cursor = database.rawQuery(query, null, null);
        Set<String> images = new LinkedHashSet<String>();
        if (cursor.moveToFirst()) {
            do {
                String pack = cursor.getString(0);
                int maxLevel = cursor.getInt(1);
                if ("g_welcome".equals(pack) || "r_welcome".equals(pack)) {
                    for (String path : getImagesFromWelcomePackByMaxLevel(pack, maxLevel)) {
                        images.add(path);
                    }
                } else {
                    // Any other pack must have an entry in packInfos; its reduced code is the key
                    // used in the images table's pack_code column.
                    images.addAll(getImagesByMaxLevel(packInfos.get(pack).getCode_Reduit(), maxLevel));

                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return images;
    }

    /**
     * Must be called before any query method, since database stays unset until this assigns it.
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

}
