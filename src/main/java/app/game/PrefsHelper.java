package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;

import app.ads.StringIds;

/**
 * Доступ к настройкам приложения и вспомогательные методы.
 * Callers use the numbered accessors; each one's Javadoc names the call it stands for, one key
 * to one meaning.
 */
public abstract class PrefsHelper{

	/**
	 * Every accessor opens the same file in mode 0, which equals Context.MODE_PRIVATE. Reads fall
	 * back to the default given in the call, so a boxed Boolean result is never null here. This
	 * key is written by writeBooleanPref5.
	 * Called as {@code isSectionSummaryPending} (MainActivity).
	 */
	public static Boolean readBooleanPref1(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref1Key), false);
	}

	/**
	 * Writers use commit(), which writes to disk synchronously on the calling thread. Its boolean
	 * success result is discarded. This key is also the one incrementIntPref1 counts up.
	 * Called as {@code setRatingGeniusGames} (MainActivity).
	 */
	public static void writeIntPref1(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref11Key), value);
		editor.commit();
	}

	/**
	 * Written by writeBooleanPref6.
	 * Called as {@code isGradeBonusPending} (MainActivity).
	 */
	public static Boolean readBooleanPref2(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref2Key), false);
	}

	/** Called as {@code setRatingRelaxGames} (MainActivity). */
	public static void writeIntPref2(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref12Key), value);
		editor.commit();
	}

	/**
	 * Written by writeBooleanPref7.
	 * Called as {@code isRatingPending} (MainActivity).
	 */
	public static Boolean readBooleanPref3(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref3Key), false);
	}

	/** Called as {@code setProGeniusGames} (MainActivity). */
	public static void writeIntPref3(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref13Key), value);
		editor.commit();
	}

	/**
	 * Returns "" when the key is absent. The key is written by writeStringPref1.
	 * Called as {@code getLastCheckDate} (HomeActivity).
	 */
	public static String readStringPref1(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getString(c.getString(StringIds.stringPref1Key), "");
	}

	/** Called as {@code setProRelaxGames} (MainActivity). */
	public static void writeIntPref4(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref14Key), value);
		editor.commit();
	}

	/** Called as {@code getRetentionBonusValue} (MainActivity). */
	public static int readIntPref1(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref1Key), 0);
	}

	/**
	 * Stores under booleanPref20Key, which readBooleanPref20 reads.
	 * Called as {@code setPseudoUploadPending} (GameSignInFragment).
	 */
	public static void writeBooleanPref1(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref20Key), value);
		editor.commit();
	}

	/**
	 * Defaults to true when absent, unlike most of the boolean reads in this class.
	 * toggleBooleanPref1 flips this key.
	 * Called as {@code isMusicEnabled} (BaseActivity's musicEnabled).
	 */
	public static Boolean readBooleanPref4(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref4Key), true);
	}

	/** Called as {@code setRated} (EvaluerActivity); readBooleanPref21 reads it. */
	public static void writeBooleanPref2(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref21Key), value);
		editor.commit();
	}

	/** Called as {@code getAdCounter} (MainActivity). */
	public static float readFloatPref1(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getFloat(c.getString(StringIds.floatPref1Key), 0);
	}


	public static void writeBooleanPref3(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref22Key), value);
		editor.commit();
	}



	/** Called as {@code getRatingProposals} (MainActivity). */
	public static int readIntPref2(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref2Key), 0);
	}

	public static void writeBooleanPref4(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref23Key), value);
		editor.commit();
	}


	/** Called as {@code getProProposals} (MainActivity). */
	public static int readIntPref3(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref3Key), 0);
	}

	/** Called as {@code setSectionSummaryPending} (MainActivity). */
	public static void writeBooleanPref5(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref1Key), value);
		editor.commit();
	}

	/** Called as {@code getDailyBonusCount} (MainActivity). */
	public static int readIntPref4(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref4Key), 0);
	}

	/** Called as {@code setGradeBonusPending} (MainActivity). */
	public static void writeBooleanPref6(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref2Key), value);
		editor.commit();
	}

	/** Called as {@code getRetentionBonusCount} (MainActivity). */
	public static int readIntPref5(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref5Key), 0);
	}

	/** Called as {@code setRatingPending} (MainActivity). */
	public static void writeBooleanPref7(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref3Key), value);
		editor.commit();
	}

	/** Called as {@code getGiftBonusCount} (MainActivity). */
	public static int readIntPref6(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref6Key), 0);
	}

	/** Called as {@code setLastCheckDate} (HomeActivity). */
	public static void writeStringPref1(Context c, String value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(c.getString(StringIds.stringPref1Key), value);
		editor.commit();
	}

	/** Called as {@code getPrintCount} (HomeActivity). */
	public static int readIntPref7(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref7Key), 0);
	}

	/**
	 * Stores under intPref1Key, which readIntPref1 reads.
	 * Called as {@code setRetentionBonusValue} (HomeActivity, MainActivity).
	 */
	public static void writeIntPref5(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref1Key), value);
		editor.commit();
	}

	/**
	 * Defaults to 1, not 0.
	 * Called as {@code getVisitCount} (HomeActivity, MainActivity).
	 */
	public static int readIntPref8(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref8Key), 1);
	}

	/**
	 * Flips the value stored under booleanPref4Key and returns the new value. When the key is
	 * absent it is read as true, so the first call stores false and returns false. The read and
	 * the write are separate steps, so two overlapping calls can both flip the same old value.
	 * Called as {@code toggleMusic} (BaseDrawerActivity's music switch).
	 */
	public static Boolean toggleBooleanPref1(Context c){
		Boolean v = readBooleanPref4(c);
		SharedPreferences sharedPref =  c.getSharedPreferences(
				c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		if(v) editor.putBoolean(c.getString(StringIds.booleanPref4Key), false);
		else editor.putBoolean(c.getString(StringIds.booleanPref4Key), true);
		editor.commit();
		SharedPreferences defaultSharedPreferences = sharedPref;
		// Reads back through the same instance after commit(), so the result is the value just
		// written.
		return defaultSharedPreferences.getBoolean(c.getString(StringIds.booleanPref4Key), true);
	}

	/** Called as {@code isRatingShownToday} (MainActivity). */
	public static Boolean readBooleanPref5(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref5Key), false);
	}

	/** Called as {@code setRatingShownToday} (MainActivity). */
	public static void writeBooleanPref8(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref5Key), value);
		editor.commit();
	}

	/** Called as {@code isProOfferPending} (MainActivity). */
	public static Boolean readBooleanPref6(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref6Key), false);
	}

	/** Called as {@code setProOfferPending} (MainActivity). */
	public static void writeBooleanPref9(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref6Key), value);
		editor.commit();
	}

	/** Called as {@code getGeniusMoves} (MainActivity). */
	public static int readIntPref9(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref9Key), 0);
	}

	/** Called as {@code setProOfferShownToday} (MainActivity). */
	public static void writeBooleanPref10(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref8Key), value);
		editor.commit();
	}

	/** Called as {@code getRelaxMoves} (MainActivity). */
	public static int readIntPref10(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref10Key), 0);
	}

	/**
	 * Stores under stringPref5Key, which no reader in this class reads.
	 */
	public static void writeStringPref2(Context c, String value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(c.getString(StringIds.stringPref5Key), value);
		editor.commit();
	}

	/** Called as {@code isNonPersonalizedAds} (AdFragment, BaseActivity.loadBannerAd). */
	public static Boolean readBooleanPref7(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref7Key), false);
	}

	/** Called as {@code setEndPackBonusPending} (MainActivity). */
	public static void writeBooleanPref11(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref9Key), value);
		editor.commit();
	}

	/** Called as {@code getNewAppNotifCodes} (HomeActivity). */
	public static String readStringPref2(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getString(c.getString(StringIds.stringPref2Key), "");
	}

	/** Called as {@code setDailyBonusPending} (HomeActivity, MainActivity). */
	public static void writeBooleanPref12(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref10Key), value);
		editor.commit();
	}

	/** Called as {@code getSeenNewsCodes} (HomeActivity). */
	public static String readStringPref3(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getString(c.getString(StringIds.stringPref3Key), "");
	}

	/** Called as {@code setGiftBonusPending} (HomeActivity, MainActivity). */
	public static void writeBooleanPref13(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref11Key), value);
		editor.commit();
	}

	/** Called as {@code getDismissedCodes} (HomeActivity). */
	public static String readStringPref4(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getString(c.getString(StringIds.stringPref4Key), "");
	}

	/** Called as {@code setRetentionBonusPending} (HomeActivity, MainActivity). */
	public static void writeBooleanPref14(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref12Key), value);
		editor.commit();
	}

	/** Called as {@code isProOfferShownToday} (MainActivity). */
	public static Boolean readBooleanPref8(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref8Key), false);
	}

	/** Called as {@code setPromoPending} (MainActivity). */
	public static void writeBooleanPref15(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref13Key), value);
		editor.commit();
	}

	/** Called as {@code isEndPackBonusPending} (MainActivity). */
	public static Boolean readBooleanPref9(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref9Key), false);
	}

	/**
	 * Stores under intPref17Key, which readIntPref17 reads.
	 * Called as {@code setGiftBonusValue} (HomeActivity, MainActivity).
	 */
	public static void writeIntPref8(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref17Key), value);
		editor.commit();
	}

	/** Called as {@code isDailyBonusPending} (MainActivity). */
	public static Boolean readBooleanPref10(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref10Key), false);
	}


	

	/**
	 * Same flip as toggleBooleanPref1, but for booleanPref15Key, which also defaults to true. The
	 * first call on a fresh file stores and returns false.
	 */
	public static Boolean toggleBooleanPref2(Context c){
		Boolean v = readBooleanPref15(c);
		SharedPreferences sharedPref =  c.getSharedPreferences(
				c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		if(v) editor.putBoolean(c.getString(StringIds.booleanPref15Key), false);
		else editor.putBoolean(c.getString(StringIds.booleanPref15Key), true);
		editor.commit();
		SharedPreferences defaultSharedPreferences = sharedPref;
		return defaultSharedPreferences.getBoolean(c.getString(StringIds.booleanPref15Key), true);
	}

	/** Called as {@code isGiftBonusPending} (MainActivity). */
	public static Boolean readBooleanPref11(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref11Key), false);
	}

	/**
	 * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException before
	 * anything is written. Stores under booleanPref16Key, which readBooleanPref16 reads.
	 */
	public static void writeBooleanPrefObj1(Context c, Boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref16Key), value);
		editor.commit();
	}

	/**
	 * Keeps stringPref3Key as a comma-separated list. The first item is written without a leading
	 * comma, so appending "a" and then "b" gives "a,b". Duplicates are not filtered. A value that
	 * itself contains a comma will later read back as more than one item.
	 * Called as {@code addSeenNewsCode} (HomeActivity).
	 */
	public static void appendToStringPref1(Context c, String value){
		String existingLike = readStringPref3(c);
		if(!existingLike.isEmpty()) value = "," + value;
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(c.getString(StringIds.stringPref3Key), existingLike + value);
		editor.commit();
	}

	/** Called as {@code isRetentionBonusPending} (MainActivity). */
	public static Boolean readBooleanPref12(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref12Key), false);
	}

	public static void writeBooleanPref16(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref24Key), value);
		editor.commit();
	}

	/**
	 * Appends to the comma-separated list under stringPref4Key in the same way as
	 * appendToStringPref1. After the commit, resetIntPref3 sets the value under intPref7Key to 0,
	 * so each append also clears that counter.
	 * Called as {@code addDismissedCode} (HomeActivity).
	 */
	public static void appendToStringPref2(Context c, String value){
		String existingDislike = readStringPref4(c);
		if(!existingDislike.isEmpty()) value = "," + value;
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(c.getString(StringIds.stringPref4Key), existingDislike + value);
		editor.commit();
		resetIntPref3(c);
	}

	/** Called as {@code isPromoPending} (MainActivity). */
	public static Boolean readBooleanPref13(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref13Key), false);
	}

	/**
	 * Read-modify-write of intPref11Key, starting from 0 when the key is absent. Calls that
	 * overlap can lose an increment. At Integer.MAX_VALUE the ++ wraps to Integer.MIN_VALUE.
	 * Called as {@code incrementRatingGeniusGames} (MainActivity).
	 */
	public static void incrementIntPref1(Context c){
		int vi = readIntPref11(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref11Key), ++vi);
		editor.commit();
	}

	/**
	 * Builds the same comma-separated list for stringPref2Key, choosing the separator before
	 * concatenating. An empty value is still appended, which leaves a trailing comma when the list
	 * is not empty.
	 * Called as {@code addNewAppNotifCode} (HomeActivity).
	 */
	public static void appendToStringPref3(Context c, String value){
		String existing = readStringPref2(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String s = existing.isEmpty() ? "" : ",";
		String like = existing + s + value;
		editor.putString(c.getString(StringIds.stringPref2Key), like);
		editor.commit();
	}

	public static int readIntPref15(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref15Key), 0);
	}

	/** Called as {@code incrementRatingRelaxGames} (MainActivity). */
	public static void incrementIntPref2(Context c){
		int vi = readIntPref12(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref12Key), ++vi);
		editor.commit();
	}

	/**
	 * Tests only whether booleanPref18Key is present, whatever its value. This differs from
	 * readBooleanPref18, which reports true when the key is missing.
	 */
	public static Boolean hasPref1(Context c) {
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0).contains(c.getString(StringIds.booleanPref18Key));
	}

	public static int readIntPref16(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref16Key), 0);
	}

	/** Called as {@code incrementProGeniusGames} (MainActivity). */
	public static void incrementIntPref3(Context c){
		int vi = readIntPref13(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref13Key), ++vi);
		editor.commit();
	}

	/**
	 * Presence check for intPref4Key. A stored 0 still counts as present, and resetIntPref1 writes
	 * 0 rather than removing the key, so after a reset this still returns true.
	 * Called as {@code hasDailyBonusCount} (HomeActivity).
	 */
	public static Boolean hasPref2(Context c) {
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0).contains(c.getString(StringIds.intPref4Key));
	}

	/** Called as {@code getGiftBonusValue} (MainActivity). */
	public static int readIntPref17(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref17Key), 0);
	}

	/** Called as {@code incrementProRelaxGames} (MainActivity). */
	public static void incrementIntPref4(Context c){
		int vi = readIntPref14(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref14Key), ++vi);
		editor.commit();
	}

	/**
	 * Presence check for intPref5Key. As with hasPref2, resetIntPref2 stores 0, so after a reset
	 * the key stays present.
	 * Called as {@code hasRetentionBonusCount} (HomeActivity).
	 */
	public static Boolean hasPref3(Context c) {
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0).contains(c.getString(StringIds.intPref5Key));
	}

	/**
	 * Defaults to true when absent.
	 * Called as {@code isRatingCountEnabled} (MainActivity).
	 */
	public static Boolean readBooleanPref14(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref14Key), true);
	}

	/** Called as {@code incrementDailyBonusCount} (MainActivity). */
	public static void incrementIntPref5(Context c){
		int vi = readIntPref4(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref4Key), ++vi);
		editor.commit();
	}

	/**
	 * Presence check for intPref6Key. resetIntPref4 stores 0 rather than removing the key.
	 * Called as {@code hasGiftBonusCount} (HomeActivity).
	 */
	public static Boolean hasPref4(Context c) {
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0).contains(c.getString(StringIds.intPref6Key));
	}

	/**
	 * Defaults to true when absent. This key is the one toggleBooleanPref2 flips.
	 * Called as {@code isProCountEnabled} (MainActivity).
	 */
	public static Boolean readBooleanPref15(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref15Key), true);
	}

	/** Called as {@code incrementRetentionBonusCount} (MainActivity). */
	public static void incrementIntPref6(Context c){
		int vi = readIntPref5(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref5Key), ++vi);
		editor.commit();
	}

	public static Boolean readBooleanPref16(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref16Key), false);
	}

	/** Called as {@code incrementGiftBonusCount} (MainActivity). */
	public static void incrementIntPref7(Context c){
		int vi = readIntPref6(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref6Key), ++vi);
		editor.commit();
	}

	/**
	 * Presence check for booleanPref7Key. It is true as soon as any value has been written, false
	 * included.
	 */
	public static Boolean hasPref5(Context c) {
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0).contains(c.getString(StringIds.booleanPref7Key));
	}

	/**
	 * Adds the increment to floatPref1Key, starting from 0 when the key is absent. Float addition
	 * rounds, so many small increments can drift from their exact decimal sum. A negative
	 * increment decreases the value.
	 * Called as {@code addAdCounter} (MainActivity).
	 */
	public static void incrementFloatPref1(Context c, float increment){
		float vi = readFloatPref1(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(c.getString(StringIds.floatPref1Key), vi + increment);
		editor.commit();
	}

	/**
	 * Chooses between two string resources. A null k throws NullPointerException when it is
	 * unboxed.
	 */
	public static String selectStringByFlag1(Context c, Boolean k) {
		return k ? c.getString(StringIds.flag1TrueText) : c.getString(StringIds.flag1FalseText);
	}

	/**
	 * Follows the same rule as selectStringByFlag1, including the NullPointerException on a null
	 * k.
	 */
	public static String selectStringByFlag2(Context c, Boolean k) {
		return k ? c.getString(StringIds.flag2TrueText) : c.getString(StringIds.flag2FalseText);
	}

	/**
	 * Case-sensitive check for the literal prefix "ph_". A null argument throws
	 * NullPointerException.
	 * Called as {@code isDrawableName} (MainActivity).
	 */
	public static boolean hasPhonePrefix(String numberStr) {
		return numberStr.startsWith("ph_");
	}

	/**
	 * The caller supplies the fallback used when intPrefOrDefault1Key is absent. writeIntPref6
	 * stores this key.
	 */
	public static int readIntPrefOrDefault1(Context c, int defaultDptSize){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPrefOrDefault1Key), defaultDptSize);
	}

	/** Called as {@code incrementRatingProposals} (MainActivity). */
	public static void incrementIntPref8(Context c){
		int vi = readIntPref2(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref2Key), ++vi);
		editor.commit();
	}

	/**
	 * The caller supplies the fallback used when the key is absent. writeStringPref3 stores this
	 * key.
	 */
	public static String readStringPrefOrDefault1(Context c, String defaultDptSize){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getString(c.getString(StringIds.stringPrefOrDefault1Key), defaultDptSize);
	}

	/**
	 * A null active network, for example in airplane mode, gives false. Otherwise the result
	 * reflects whether that network is currently connected.
	 * Called as {@code isOnline} (MainActivity).
	 */
	public static boolean isNetworkConnected(Activity a) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/** Called as {@code incrementProProposals} (MainActivity). */
	public static void incrementIntPref9(Context c){
		int vi = readIntPref3(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref3Key), ++vi);
		editor.commit();
	}

	/**
	 * The caller supplies the fallback used when the key is absent. writeIntPref7 stores this key.
	 */
	public static int readIntPrefOrDefault2(Context c, int defaultDptSize){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPrefOrDefault2Key), defaultDptSize);
	}

	/**
	 * True only when the whole string is one or more ASCII digits, because matches() must cover
	 * the entire input. Leading zeros pass. An empty string, a sign, spaces or a decimal point
	 * fail. A null string throws NullPointerException.
	 */
	public static boolean isNumeric(String string) {
		String regex = "([0-9]\\d*)";
		return string.matches(regex);
	}

	/** Called as {@code incrementPrintCount} (HomeActivity). */
	public static void incrementIntPref10(Context c) {
		int vi = readIntPref7(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref7Key), ++vi);
		editor.commit();
	}

	/**
	 * The caller supplies the fallback used when the key is absent. writeBooleanPrefObj2 stores
	 * this key.
	 * Called as {@code isSoundEnabled} (BaseActivity, BaseDrawerActivity; default true).
	 */
	public static Boolean readBooleanPrefOrDefault1(Context c, boolean defaultVal){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPrefOrDefault1Key), defaultVal);
	}

	/**
	 * Reports whether the bottom of v1, plus a fixed 10 pixels and the given margin, reaches down
	 * to or past the top of v2. Only vertical screen positions are compared, so horizontal
	 * placement is ignored. A null view gives false.
	 * Called as {@code isOverlapping} (MainActivity).
	 */
	public static boolean viewsOverlap(View v1, View v2, int margin) {
		int[] location = new int[2];
		int[] location2 = new int[2];

		if (v1 == null || v2 == null)
			return false;

		v1.getLocationOnScreen(location);
		v2.getLocationOnScreen(location2);
		// For example, v1 at y=100 with a measured height of 50 and a margin of 5 gives b=165, so
		// v2 counts as overlapping if its top is at 165 or above.
		int b = location[1] + v1.getMeasuredHeight() + 10 + margin;
		int t = location2[1];
		// сообщение собирается, но никуда не выводится
		new StringBuilder().append("overlapps ").append(v1.getMeasuredHeight()).append(" ").append(location[1])
				.append(" ").append(location2[1]);
		// A zero bottom or a zero top makes the result false, so a view whose top lies at screen
		// y=0 never counts as overlapping.
		return b >= t && b != 0 && t != 0;
	}

	/** Called as {@code incrementGeniusGames} (MainActivity). */
	public static void incrementIntPref11(Context c){
		int vi = readIntPref9(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref9Key), ++vi);
		editor.commit();
	}

	/**
	 * Maps the display width in pixels to the smallest bucket that holds it: 480, 720, 1080, 1440,
	 * or 2160 for anything wider. For example, 800 gives 1080, 1440 gives 1440 and 1600 gives
	 * 2160.
	 */
	public static int getScreenWidthBucket(Activity a){
		Display display = a.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		return width <= 480 ? 480 : (width <= 720 ? 720 : (width <= 1080 ? 1080 : (width <= 1440 ? 1440 : 2160)));
	}

	/**
	 * Writes 0 rather than removing the key, so hasPref2 still reports it as present.
	 * Called as {@code initDailyBonusCount} (HomeActivity).
	 */
	public static void resetIntPref1(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref4Key), 0);
		editor.commit();
	}

	/** Called as {@code incrementRelaxGames} (MainActivity). */
	public static void incrementIntPref12(Context c) {
		int vi = readIntPref10(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref10Key), ++vi);
		editor.commit();
	}

	/** Called as {@code isNeuraStyle} (MainActivity). */
	public static Boolean readBooleanPref17(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref17Key), false);
	}

	/**
	 * Stores 0f rather than removing the key.
	 * Called as {@code resetAdCounter} (MainActivity).
	 */
	public static void resetFloatPref1(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(c.getString(StringIds.floatPref1Key), 0f);
		editor.commit();
	}

	/**
	 * intPref8Key defaults to 1 rather than 0 in readIntPref8, so on a fresh file the first call
	 * stores 2.
	 * The visit count's increment (readIntPref8 is getVisitCount), called once per home screen.
	 */
	public static void incrementIntPref13(Context c) {
		int vi = readIntPref8(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref8Key), ++vi);
		editor.commit();
	}

	/**
	 * Defaults to true. This key is also the one hasPref1 checks.
	 * Called as {@code readReadyPref} (CheckoutApplication's isReady, "a sign-in is expected").
	 * setSignedIn (writeBooleanPref18) stores it: true once signed in, false at sign-out. So the
	 * first launch and a launch after signing in start or resume the sign-in; backing out of the
	 * sign-in screen clears isReady for the rest of the process only.
	 */
	public static Boolean readBooleanPref18(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref18Key), true);
	}

	/**
	 * Writes 0 rather than removing the key, so hasPref3 still reports it as present.
	 * Called as {@code initRetentionBonusCount} (HomeActivity).
	 */
	public static void resetIntPref2(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref5Key), 0);
		editor.commit();
	}

	/**
	 * A string of only digits is passed to Glide as an Integer, which Glide treats as a resource
	 * id; any other string is loaded as a path or URL. A digit string beyond the int range, such
	 * as "99999999999", passes isNumeric but makes Integer.valueOf throw NumberFormatException.
	 * RGB_565 decoding is requested, which Glide may ignore for images that have transparency.
	 */
	public static void loadImage(Context mActivity, ImageView v, String url) {
		if(isNumeric(url)) Glide.with(mActivity).load(Integer.valueOf(url)).format(DecodeFormat.PREFER_RGB_565).into(v);
		else Glide.with(mActivity).load(url).format(DecodeFormat.PREFER_RGB_565).into(v);
	}

	public static int readIntPref18(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref18Key), 0);
	}

	/**
	 * Always stores 0 under intPref7Key; the value read first does not affect what is written.
	 * This key is the one incremented by incrementIntPref10.
	 */
	public static void resetIntPref3(Context c) {
		int vi = readIntPref7(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref7Key), 0);
		editor.commit();
	}

	/**
	 * Follows the same resource-id and URL split as loadImage, but decodes as a Bitmap and targets
	 * il. The placeholder is shown until the load completes.
	 */
	public static void loadImageWithPlaceholder(Context c, CustomTarget<Bitmap> il, String url, int placeholder){
		if(isNumeric(url))Glide.with(c).asBitmap().load(Integer.valueOf(url)).placeholder(placeholder)
				.format(DecodeFormat.PREFER_RGB_565).into(il);
		else Glide.with(c).asBitmap().load(url).placeholder(placeholder)
				.format(DecodeFormat.PREFER_RGB_565).into(il);
	}

	/**
	 * The custom picture (MainActivity): the same split as loadImageWithPlaceholder, decoded at the
	 * board's width as the other pictures are. Its int is a width, not a placeholder drawable.
	 */
	public static void loadCustomImage(Context c, CustomTarget<Bitmap> il, String url, int width){
		(isNumeric(url) ? Glide.with(c).asBitmap().load(Integer.valueOf(url)) : Glide.with(c).asBitmap().load(url))
				.override(width).format(DecodeFormat.PREFER_RGB_565).into(il);
	}

	/** Called as {@code isNewDay} (HomeActivity). */
	public static Boolean readBooleanPref19(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref19Key), false);
	}

	/**
	 * Writes 0 rather than removing the key, so hasPref4 still reports it as present.
	 * Called as {@code initGiftBonusCount} (HomeActivity).
	 */
	public static void resetIntPref4(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref6Key), 0);
		editor.commit();
	}

	/** Called as {@code getRatingGeniusGames} (MainActivity). */
	public static int readIntPref11(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref11Key), 0);
	}

	public static void writeIntPref6(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPrefOrDefault1Key), value);
		editor.commit();
	}

	/** Called as {@code getRatingRelaxGames} (MainActivity). */
	public static int readIntPref12(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref12Key), 0);
	}

	public static void writeStringPref3(Context c, String value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(c.getString(StringIds.stringPrefOrDefault1Key), value);
		editor.commit();
	}

	/** Called as {@code getProGeniusGames} (MainActivity). */
	public static int readIntPref13(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref13Key), 0);
	}

	public static void writeIntPref7(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPrefOrDefault2Key), value);
		editor.commit();
	}

	/** Called as {@code getProRelaxGames} (MainActivity). */
	public static int readIntPref14(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getInt(c.getString(StringIds.intPref14Key), 0);
	}

	/**
	 * Same unboxing rule as writeBooleanPrefObj1. Stores under booleanPrefOrDefault1Key, which
	 * readBooleanPrefOrDefault1 reads.
	 * Called as {@code setSoundEnabled} (BaseDrawerActivity's sound switch).
	 */
	public static void writeBooleanPrefObj2(Context c, Boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPrefOrDefault1Key), value);
		editor.commit();
	}

	/** Called as {@code isPseudoUploadPending} (GameSignInFragment). */
	public static Boolean readBooleanPref20(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref20Key), false);
	}

	/**
	 * Called as {@code setNeuraStyle} (MainActivity) and {@code setNeurastyleActivated} (GameSignInFragment);
	 * BaseActivity's rewardManager.unlockNeuraStyle sets it (the neura style unlocked).
	 */
	public static void writeBooleanPref17(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref17Key), value);
		editor.commit();
	}

	/** Called as {@code hasRated} (MainActivity). */
	public static Boolean readBooleanPref21(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref21Key), false);
	}

	/** Called as {@code setSignedIn} (GameSignInFragment). */
	public static void writeBooleanPref18(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref18Key), value);
		editor.commit();
	}

	/** Called as {@code isPiecesCountEnabled} (MainActivity). */
	public static Boolean readBooleanPref22(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref22Key), false);
	}

	/**
	 * Stores under intPref18Key, which readIntPref18 reads.
	 */
	public static void writeIntPref9(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref18Key), value);
		editor.commit();
	}

	/** Called as {@code isBasicAdsEnabled} (AdFragment). */
	public static Boolean readBooleanPref23(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref23Key), false);
	}

	/** Called as {@code setNewDay} (HomeActivity, MainActivity). */
	public static void writeBooleanPref19(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref19Key), value);
		editor.commit();
	}

	/** Called as {@code getSettings} (MainActivity): the preferences file every accessor uses. */
	public static SharedPreferences getSettings(Context c){
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
	}

	/**
	 * Called as {@code resetDailyState} (MainActivity) on a new day: clears the pro offer's
	 * shown-today flag (booleanPref8Key), which nothing else resets.
	 */
	public static void resetDailyState(Context c){
		writeBooleanPref10(c, false);
	}
}
