/*
 * Reads and updates pack metadata rows in the SQLite table pack_info, keyed by CODE. open() must
 * run first to set the database field through the CreateDB helper, and close() closes the helper.
 * Every read goes through cursorToPackInfo, which turns the integer flag columns into booleans.
 * updatePackInfo writes caller-built ContentValues and reads the row back, getPackInfo fetches one
 * code, and getAllPackInfo loads the whole table into a map.
 */
package com.belroto.braingames.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class DaoPackInfo {
	  private SQLiteDatabase database;
	  private CreateDB dbHelper;
	  /**
	   * Projection shared by every query; cursorToPackInfo reads each of these columns by name, so
	   * the list must contain all of them.
	   */
	  private String[] allColumns = { "ID",
			  						  "CODE",
			  						  "CODE_REDUIT",
			  						  "MODE",
			  						  "STATUT",
			  						  "TYPE",
			  						  "DOWNLOAD_STATUT",
			  						  "IS_IMAGE_ONCLOUD",
			  						  "NB_SECTIONS",
			  						  "NB_LEVELS",
			  						  "IS_FREE_TO_PLAY",
			  						  "IS_PREMIUM",
			  						  "DIFFICULTY",
			  						  "BUY_NB_COINS",
			  						  "NB_ENDPACK_BONUS",
			  						  "MAX_NB_ROWS"};

	  public DaoPackInfo(Context context) {
	    dbHelper = new CreateDB(context);
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  private PackInfo cursorToPackInfo(Cursor cursor) {
		  PackInfo packInfo = new PackInfo();
		  packInfo.setId(cursor.getLong(cursor.getColumnIndex("ID")));
		  packInfo.setMode(cursor.getString(cursor.getColumnIndex("MODE")));
		  packInfo.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
		  packInfo.setCode_reduit(cursor.getString(cursor.getColumnIndex("CODE_REDUIT")));
		  packInfo.setStatut(cursor.getInt(cursor.getColumnIndex("STATUT")));
		  packInfo.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
		  packInfo.setDownload_statut(cursor.getInt(cursor.getColumnIndex("DOWNLOAD_STATUT")));
		  packInfo.setNb_levels(cursor.getInt(cursor.getColumnIndex("NB_LEVELS")));
		  packInfo.setNb_sections(cursor.getInt(cursor.getColumnIndex("NB_SECTIONS")));
		  // A flag is true only when its stored value is exactly 1; 0 or 2 both give false.
		  packInfo.setIs_free_to_play((cursor.getInt(cursor.getColumnIndex("IS_FREE_TO_PLAY"))==1));
		  packInfo.setIs_image_oncloud((cursor.getInt(cursor.getColumnIndex("IS_IMAGE_ONCLOUD"))==1));
		  packInfo.set_premium((cursor.getInt(cursor.getColumnIndex("IS_PREMIUM"))==1));
		  packInfo.setDifficulty(cursor.getInt(cursor.getColumnIndex("DIFFICULTY")));
		  packInfo.setBuy_nb_coins(cursor.getInt(cursor.getColumnIndex("BUY_NB_COINS")));
		  packInfo.setNb_endpack_bonus(cursor.getInt(cursor.getColumnIndex("NB_ENDPACK_BONUS")));
		  packInfo.setMax_nb_rows(cursor.getInt(cursor.getColumnIndex("MAX_NB_ROWS")));
		  return packInfo;
	  }
	  
	  public void open() {
		    database = dbHelper.getWritableDatabase();
		  }
	  
	  /**
	   * values may hold any subset of pack_info columns. Every row whose CODE equals code is
	   * updated, and then the first such row is read back. The code must already exist, because
	   * the read-back maps the first row of the result.
	   */
	  public PackInfo updatePackInfo(String code, ContentValues values) {
		
		// UPDATE THE PACK
		database.update("pack_info", values, "CODE = ?", new String[]{code});
		Cursor cursor = database.query("pack_info", allColumns, "CODE = ?", new String[]{code}, null, null, null);
		cursor.moveToFirst();
		PackInfo updatedPack =  cursorToPackInfo(cursor);
		cursor.close();
		return updatedPack;
	}
	  
	  // LECTURE INFORMATION SUR PACK
	  public PackInfo getPackInfo(String code) {
		  Cursor cursor = database.query("pack_info", allColumns, "CODE= ?", new String[]{code}, null, null, null);
		  // Returns null when no pack has this code; if several rows share the code, the first one
		  // returned is used.
		  if (cursor.getCount()!=0)
		  {
			  cursor.moveToFirst();
			  PackInfo newUser = cursorToPackInfo(cursor);
			  cursor.close();
			  return newUser;
		  }
		  // If no pack found
		  cursor.close();
		  return null;

		}
	// récuperer toutes les informations de pack
		 public Map<String,PackInfo> getAllPackInfo() {
		    Cursor cursor = database.query("pack_info", allColumns, null, null, null, null, null);
		    // Map keyed by CODE. If two rows share a code, the later row replaces the earlier one,
		    // and an empty table gives an empty map.
		    Map<String,PackInfo> packInfoList = new HashMap<String,PackInfo>();
		    if(cursor.moveToFirst()) {
		    while (!cursor.isAfterLast()) {
		      PackInfo packInfo = cursorToPackInfo(cursor);
		      packInfoList.put(packInfo.getCode(),packInfo);
		      cursor.moveToNext();
		    }
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return packInfoList;
		  }

}
