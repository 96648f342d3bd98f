/*
 * Creates, updates and reads the app's user row in the SQLite table user. open() must run before
 * any other call to set the database field, and close() closes the CreateDB helper. createUser and
 * updateUser write through ContentValues and then re-read the row by ID through cursorToUser,
 * which turns the integer flags into booleans. getUser returns the first row in the table.
 * Timestamps are stored as yyyy-MM-dd HH:mm:ss text in the default time zone.
 */
package com.belroto.braingames.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DaoUser {

	private SQLiteDatabase database;
	private CreateDB dbHelper;
	/**
	 * Every query selects these columns, and cursorToUser reads all of them by name.
	 */
	private String[] allColumns = { "ID", "COINS",
			"NB_MOVES_GENIUS", "SCORE_GENIUS",
			"NB_MOVES_RELAX", "SCORE_RELAX",
			"SCORE_CUSTOM", "NB_MOVES_CUSTOM",
			"PRO_VERSION", "PREMIUM_VERSION",
			"FACEBOOK_LIKED", "FRIENDS_INVITED",
			"INVITED_TYPE", "TUTO_DONE", "DATE_CREA",
			"DATE_MAJ", "DATE_MAJ_USER" };

	public DaoUser(Context context) {
		dbHelper = new CreateDB(context);
	}

	public void close() {
		dbHelper.close();
	}

	// CREATION INITIALE DE L'USER
	public User createUser(int coins) {
		ContentValues values = new ContentValues();
		values.put("COINS", coins);
		// ContentValues stores these booleans as 0 and 1, which matches the == 1 checks in
		// cursorToUser. The score and move columns are not set here.
		values.put("PRO_VERSION", false);
		values.put("PREMIUM_VERSION", false);
		values.put("TUTO_DONE", false);
		values.put("FACEBOOK_LIKED", false);
		values.put("FRIENDS_INVITED", false);
		values.put("INVITED_TYPE", 0);

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		// The three dates share one timestamp, so a new user starts with equal creation, update
		// and user-update times.
		values.put("DATE_CREA", dateFormat.format(date));
		values.put("DATE_MAJ", dateFormat.format(date));
		values.put("DATE_MAJ_USER", dateFormat.format(date));
		long insertId = database.insert("user", null, values);
		Cursor cursor = database.query("user", allColumns,
				"ID = " + insertId, null, null, null, null);
		cursor.moveToFirst();
		User newUser = cursorToUser(cursor);
		cursor.close();
		return newUser;
	}

	private User cursorToUser(Cursor cursor) {
		User user = new User();
		user.setId(cursor.getLong(cursor.getColumnIndex("ID")));
		user.setCoins(cursor.getInt(cursor.getColumnIndex("COINS")));
		user.setScoreGenius(cursor.getInt(cursor
				.getColumnIndex("SCORE_GENIUS")));
		user.setNbMovesGenius(cursor.getInt(cursor
				.getColumnIndex("NB_MOVES_GENIUS")));
		user.setScoreCustom(cursor.getInt(cursor
				.getColumnIndex("SCORE_CUSTOM")));
		user.setNbMovesCustom(cursor.getInt(cursor
				.getColumnIndex("NB_MOVES_CUSTOM")));
		user.setScoreRelax(cursor.getInt(cursor
				.getColumnIndex("SCORE_RELAX")));
		user.setNbMovesRelax(cursor.getInt(cursor
				.getColumnIndex("NB_MOVES_RELAX")));
		// Only the stored value 1 reads as true.
		user.setPro_version((cursor.getInt(cursor
				.getColumnIndex("PRO_VERSION")) == 1));
		user.setPremium_version((cursor.getInt(cursor
				.getColumnIndex("PREMIUM_VERSION")) == 1));
		user.setFacebookLiked((cursor.getInt(cursor
				.getColumnIndex("FACEBOOK_LIKED")) == 1));
		user.setFriendsInvited((cursor.getInt(cursor
				.getColumnIndex("FRIENDS_INVITED")) == 1));
		user.setInvitedType(cursor.getInt(cursor
				.getColumnIndex("INVITED_TYPE")));

		user.setTuto_done((cursor.getInt(cursor
				.getColumnIndex("TUTO_DONE")) == 1));

		user.setDate_maj(cursor.getString(cursor
				.getColumnIndex("DATE_MAJ")));

		user.setDate_maj_user(cursor.getString(cursor
				.getColumnIndex("DATE_MAJ_USER")));

		user.setDate_crea(cursor.getString(cursor
				.getColumnIndex("DATE_CREA")));

		return user;
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	// UPDATE DES ATTRIBUTS DE L'USER
	public User updateUser(long userId, ContentValues values, boolean isSync) {
		// DATE_MAJ is stamped on every write, but DATE_MAJ_USER only when isSync is false, so it
		// records the last local change while DATE_MAJ also moves on sync writes. These puts
		// modify the ContentValues object passed in by the caller.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		values.put("DATE_MAJ", dateFormat.format(date));
		if (!isSync)
			values.put("DATE_MAJ_USER", dateFormat.format(date));
		// userId is appended as a number. The row is re-read afterwards so the caller gets every
		// stored column after the update.
		database.update("user", values, "ID = " + userId,
				null);
		Cursor cursor = database.query("user", allColumns, "ID = "
				+ userId, null, null, null, null);
		cursor.moveToFirst();
		User updatedUser = cursorToUser(cursor);
		cursor.close();
		return updatedUser;
	}

	// LECTURE INFORMATION SUR USER
	public User getUser() {
		// No filter is applied: if there are several rows, the first one returned is used, and if
		// there are none the method returns null.
		Cursor cursor = database.query("user", allColumns, null, null,
				null, null, null);
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			User newUser = cursorToUser(cursor);
			cursor.close();
			return newUser;
		}
		// If no user created
		cursor.close();
		return null;

	}
}
