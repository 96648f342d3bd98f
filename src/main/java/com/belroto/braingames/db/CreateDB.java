/*
 * Opens the app's SQLite database orion.db, which SQLiteAssetHelper supplies from packaged assets,
 * at schema version 2.
 */
package com.belroto.braingames.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class CreateDB extends SQLiteAssetHelper {


    public static final int DATABASE_VERSION = 2;

    public CreateDB(Context context) {
        super(context, "orion.db", null, DATABASE_VERSION);
    }

}
