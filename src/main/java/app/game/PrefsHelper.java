/*
 * Wraps one SharedPreferences file, named by the string resource StringIds.prefsFileName, behind
 * static accessors that each pair a string-resource key with a fixed default. The class has no
 * fields, so the accessors share state only through that file. The increment, append, toggle and
 * reset helpers first call the matching getter and then write the derived value with a second
 * commit. Most reads fall back to false, 0, 0f or "", a few default to true or 1, and some take
 * the caller's default. The remaining static helpers test view overlap, network state, string
 * shape and screen width, and load images through Glide.
 */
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
 * Each accessor reads or writes one key, one key to one meaning.
 */
public abstract class PrefsHelper{

	/**
	 * Every accessor opens the same file in mode 0, which equals Context.MODE_PRIVATE. Reads fall
	 * back to the default given in the call, so a boxed Boolean result is never null here. This
	 * key is written by setSectionSummaryPending.
	 */
	public static Boolean isSectionSummaryPending(Context c){
		// The file name and key are looked up from string resources on each call, so changing
		// either resource string points this method at a different file or key, and values stored
		// under the old one are no longer read.
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// A missing key reads as false, so nothing counts as pending until
		// setSectionSummaryPending has stored true.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref1Key), false);
	}

	/**
	 * Writers use commit(), which writes to disk synchronously on the calling thread. Its boolean
	 * success result is discarded. This key is also the one incrementRatingGeniusGames counts up.
	 */
	public static void setRatingGeniusGames(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Replaces whatever count the increments have built up; passing 0 restarts the count from
		// zero.
		editor.putInt(c.getString(StringIds.intPref11Key), value);
		editor.commit();
	}

	/**
	 * Written by setGradeBonusPending.
	 */
	public static Boolean isGradeBonusPending(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads booleanPref2Key with default false.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref2Key), false);
	}

	/**
	 * Stores the given value under intPref12Key, the key that getRatingRelaxGames reads and
	 * incrementRatingRelaxGames raises by one.
	 */
	public static void setRatingRelaxGames(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref12Key), value);
		editor.commit();
	}

	/**
	 * Written by setRatingPending.
	 */
	public static Boolean isRatingPending(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads booleanPref3Key; false when the key has never been written.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref3Key), false);
	}

	/**
	 * Stores the given value under intPref13Key, shared with getProGeniusGames and
	 * incrementProGeniusGames.
	 */
	public static void setProGeniusGames(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref13Key), value);
		editor.commit();
	}

	/**
	 * Returns "" when the key is absent. The key is written by setLastCheckDate.
	 */
	public static String getLastCheckDate(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// A stored "" and a missing key both read as "", so callers cannot tell the two apart
		// through this getter.
		return sharedPreferences.getString(c.getString(StringIds.stringPref1Key), "");
	}

	/**
	 * Stores the given value under intPref14Key, shared with getProRelaxGames and
	 * incrementProRelaxGames.
	 */
	public static void setProRelaxGames(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref14Key), value);
		editor.commit();
	}

	public static int getRetentionBonusValue(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// A missing key reads as 0, the same as a stored 0.
		return sharedPreferences.getInt(c.getString(StringIds.intPref1Key), 0);
	}

	/**
	 * Stores under booleanPref20Key, which isPseudoUploadPending reads.
	 */
	public static void setPseudoUploadPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Replaces any earlier value; the write is complete on disk when commit returns.
		editor.putBoolean(c.getString(StringIds.booleanPref20Key), value);
		editor.commit();
	}

	/**
	 * Defaults to true when absent, unlike most of the boolean reads in this class.
	 * toggleMusic flips this key.
	 */
	public static Boolean isMusicEnabled(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Because the default is true, music reads as enabled until something stores false under
		// booleanPref4Key.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref4Key), true);
	}

	/**
	 * Writes booleanPref21Key, which hasRated reads with default false.
	 */
	public static void setRated(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref21Key), value);
		editor.commit();
	}

	public static float getAdCounter(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// floatPref1Key is the running total that addAdCounter adds to and resetAdCounter sets
		// back to 0f.
		return sharedPreferences.getFloat(c.getString(StringIds.floatPref1Key), 0);
	}


	/**
	 * Writes booleanPref22Key, which isPiecesCountEnabled reads with default false.
	 */
	public static void setPiecesCountEnabled(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref22Key), value);
		editor.commit();
	}



	public static int getRatingProposals(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref2Key counts up through incrementRatingProposals; no setter or reset for it is in
		// this class.
		return sharedPreferences.getInt(c.getString(StringIds.intPref2Key), 0);
	}

	/**
	 * Writes booleanPref23Key, read by isBasicAdsEnabled with default false.
	 */
	public static void setBasicAdsEnabled(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref23Key), value);
		editor.commit();
	}


	public static int getProProposals(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref3Key counts up through incrementProProposals.
		return sharedPreferences.getInt(c.getString(StringIds.intPref3Key), 0);
	}

	public static void setSectionSummaryPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes the key that isSectionSummaryPending reads with default false.
		editor.putBoolean(c.getString(StringIds.booleanPref1Key), value);
		editor.commit();
	}

	public static int getDailyBonusCount(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// A missing key reads as 0, so only hasDailyBonusCount can tell a reset count from one
		// never stored.
		return sharedPreferences.getInt(c.getString(StringIds.intPref4Key), 0);
	}

	public static void setGradeBonusPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes the key that isGradeBonusPending reads.
		editor.putBoolean(c.getString(StringIds.booleanPref2Key), value);
		editor.commit();
	}

	public static int getRetentionBonusCount(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Same rule as getDailyBonusCount: 0 here may mean missing or reset;
		// hasRetentionBonusCount separates the two.
		return sharedPreferences.getInt(c.getString(StringIds.intPref5Key), 0);
	}

	public static void setRatingPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes the key that isRatingPending reads.
		editor.putBoolean(c.getString(StringIds.booleanPref3Key), value);
		editor.commit();
	}

	public static int getGiftBonusCount(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// 0 here may mean missing or reset; hasGiftBonusCount separates the two.
		return sharedPreferences.getInt(c.getString(StringIds.intPref6Key), 0);
	}

	public static void setLastCheckDate(Context c, String value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Overwrites the previous value whole; the string is stored as given, with no parsing or
		// format check.
		editor.putString(c.getString(StringIds.stringPref1Key), value);
		editor.commit();
	}

	public static int getPrintCount(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref7Key is raised by incrementPrintCount and set to 0 by resetPrintCount, which
		// addDismissedCode also calls.
		return sharedPreferences.getInt(c.getString(StringIds.intPref7Key), 0);
	}

	/**
	 * Stores under intPref1Key, which getRetentionBonusValue reads.
	 */
	public static void setRetentionBonusValue(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref1Key), value);
		editor.commit();
	}

	public static int getVisitCount(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Unlike the other counters, a missing key reads as 1, so a fresh file already reports one
		// visit.
		return sharedPreferences.getInt(c.getString(StringIds.intPref8Key), 1);
	}

	public static Boolean toggleMusic(Context c){
		// Reading through isMusicEnabled applies its missing-key default of true, so on a fresh
		// file the flip stores false.
		Boolean oldValue = isMusicEnabled(c);
		SharedPreferences sharedPref =  c.getSharedPreferences(
				c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Stores the opposite of the value just read; the branches cover both true and false, so
		// exactly one put runs.
		if(oldValue) editor.putBoolean(c.getString(StringIds.booleanPref4Key), false);
		else editor.putBoolean(c.getString(StringIds.booleanPref4Key), true);
		// After this commit the key is present, so the fallback true in the read below can no
		// longer take effect; the method returns the value just stored, e.g. enabled before gives
		// false.
		editor.commit();
		return sharedPref.getBoolean(c.getString(StringIds.booleanPref4Key), true);
	}

	public static Boolean isRatingShownToday(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// booleanPref5Key defaults to false and is written by setRatingShownToday.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref5Key), false);
	}

	public static void setRatingShownToday(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes the key that isRatingShownToday reads.
		editor.putBoolean(c.getString(StringIds.booleanPref5Key), value);
		editor.commit();
	}

	public static Boolean isProOfferPending(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// booleanPref6Key defaults to false and is written by setProOfferPending.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref6Key), false);
	}

	public static void setProOfferPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes the key that isProOfferPending reads.
		editor.putBoolean(c.getString(StringIds.booleanPref6Key), value);
		editor.commit();
	}

	public static int getGeniusMoves(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref9Key defaults to 0; incrementGeniusGames raises this same key by one.
		return sharedPreferences.getInt(c.getString(StringIds.intPref9Key), 0);
	}

	public static void setProOfferShownToday(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes booleanPref8Key, which isProOfferShownToday reads and resetDailyState sets to
		// false.
		editor.putBoolean(c.getString(StringIds.booleanPref8Key), value);
		editor.commit();
	}

	public static int getRelaxMoves(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref10Key defaults to 0; incrementRelaxGames raises this same key by one.
		return sharedPreferences.getInt(c.getString(StringIds.intPref10Key), 0);
	}

	public static void writeStringPref2(Context c, String value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stores under stringPref5Key and replaces any previous value.
		editor.putString(c.getString(StringIds.stringPref5Key), value);
		editor.commit();
	}

	public static Boolean isNonPersonalizedAds(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// A missing key and a stored false both read as false; hasNonPersonalizedAdsPref separates
		// them.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref7Key), false);
	}

	public static void setEndPackBonusPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes booleanPref9Key, which isEndPackBonusPending reads.
		editor.putBoolean(c.getString(StringIds.booleanPref9Key), value);
		editor.commit();
	}

	public static String getNewAppNotifCodes(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Holds the comma-separated list built by addNewAppNotifCode; "" means nothing has been
		// added.
		return sharedPreferences.getString(c.getString(StringIds.stringPref2Key), "");
	}

	public static void setDailyBonusPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes booleanPref10Key, which isDailyBonusPending reads.
		editor.putBoolean(c.getString(StringIds.booleanPref10Key), value);
		editor.commit();
	}

	public static String getSeenNewsCodes(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Holds the comma-separated list built by addSeenNewsCode; "" means nothing has been
		// added.
		return sharedPreferences.getString(c.getString(StringIds.stringPref3Key), "");
	}

	public static void setGiftBonusPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes booleanPref11Key, which isGiftBonusPending reads.
		editor.putBoolean(c.getString(StringIds.booleanPref11Key), value);
		editor.commit();
	}

	public static String getDismissedCodes(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Holds the comma-separated list built by addDismissedCode; "" means nothing has been
		// added.
		return sharedPreferences.getString(c.getString(StringIds.stringPref4Key), "");
	}

	public static void setRetentionBonusPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes booleanPref12Key, which isRetentionBonusPending reads.
		editor.putBoolean(c.getString(StringIds.booleanPref12Key), value);
		editor.commit();
	}

	public static Boolean isProOfferShownToday(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads the flag that setProOfferShownToday writes and resetDailyState clears; false when
		// missing.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref8Key), false);
	}

	public static void setPromoPending(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes booleanPref13Key, which isPromoPending reads.
		editor.putBoolean(c.getString(StringIds.booleanPref13Key), value);
		editor.commit();
	}

	public static Boolean isEndPackBonusPending(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads booleanPref9Key; false until setEndPackBonusPending stores true.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref9Key), false);
	}

	/**
	 * Stores under intPref17Key, which getGiftBonusValue reads.
	 */
	public static void setGiftBonusValue(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref17Key), value);
		editor.commit();
	}

	public static Boolean isDailyBonusPending(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads booleanPref10Key; false until setDailyBonusPending stores true.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref10Key), false);
	}


	

	/**
	 * Same flip as toggleMusic, but for booleanPref15Key, which also defaults to true. The
	 * first call on a fresh file stores and returns false.
	 */
	public static Boolean toggleProCountEnabled(Context c){
		// Reading through isProCountEnabled brings in its default of true for a missing key.
		Boolean oldValue = isProCountEnabled(c);
		SharedPreferences sharedPref =  c.getSharedPreferences(
				c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		if(oldValue) editor.putBoolean(c.getString(StringIds.booleanPref15Key), false);
		else editor.putBoolean(c.getString(StringIds.booleanPref15Key), true);
		editor.commit();
				// The commit above made the key present, so this read returns the flipped value
				// rather than the fallback.
				return sharedPref.getBoolean(c.getString(StringIds.booleanPref15Key), true);
	}

	public static Boolean isGiftBonusPending(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads booleanPref11Key; false until setGiftBonusPending stores true.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref11Key), false);
	}

	/**
	 * Stores under booleanPref16Key, the key readBooleanPref16 reads with default false. The
	 * Boolean is unboxed for putBoolean, so a null argument throws NullPointerException before
	 * anything is written.
	 */
	public static void writeBooleanPrefObj1(Context c, Boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPref16Key), value);
		editor.commit();
	}

	public static void addSeenNewsCode(Context c, String value){
		// The current list is read first so the new code can be appended to it rather than
		// replacing it.
		String existing = getSeenNewsCodes(c);
		// The comma goes only between entries: with "" stored, adding "a" stores "a"; then adding
		// "b" stores "a,b". No duplicate check is made, so adding "a" again gives "a,b,a".
		if(!existing.isEmpty()) value = "," + value;
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The whole joined string is written back in one put, replacing the old list.
		editor.putString(c.getString(StringIds.stringPref3Key), existing + value);
		editor.commit();
	}

	public static Boolean isRetentionBonusPending(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads booleanPref12Key; false until setRetentionBonusPending stores true.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref12Key), false);
	}

	public static void writeBooleanPref16(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes booleanPref24Key, not booleanPref16Key, so readBooleanPref16 does not see this
		// value.
		editor.putBoolean(c.getString(StringIds.booleanPref24Key), value);
		editor.commit();
	}

	/**
	 * Appends to the comma-separated list under stringPref4Key in the same way as
	 * addSeenNewsCode. After the commit, resetPrintCount sets the value under intPref7Key to 0,
	 * so each append also clears that counter.
	 */
	public static void addDismissedCode(Context c, String value){
		String existing = getDismissedCodes(c);
		// Same joining rule as addSeenNewsCode: "" plus "x" gives "x", and "x" plus "y" gives
		// "x,y".
		if(!existing.isEmpty()) value = "," + value;
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(c.getString(StringIds.stringPref4Key), existing + value);
		editor.commit();
		// The counter reset is a second read and commit after the list is stored, so the two
		// changes are written separately rather than together.
		resetPrintCount(c);
	}

	public static Boolean isPromoPending(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads booleanPref13Key; false until setPromoPending stores true.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref13Key), false);
	}

	public static void incrementRatingGeniusGames(Context c){
		// Starts from the stored count, or 0 when the key is missing.
		int count = getRatingGeniusGames(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Prefix increment stores the old value plus one: 4 becomes 5, a missing key becomes 1. At
		// Integer.MAX_VALUE the int wraps to Integer.MIN_VALUE.
		editor.putInt(c.getString(StringIds.intPref11Key), ++count);
		editor.commit();
	}

	public static void addNewAppNotifCode(Context c, String value){
		// Same append as addSeenNewsCode, but the comma is chosen separately below instead of
		// being prefixed onto the value.
		String existing = getNewAppNotifCodes(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// With an empty list no comma is added: "" plus "n1" stores "n1", then "n1" plus "n2"
		// stores "n1,n2".
		String separator = existing.isEmpty() ? "" : ",";
		editor.putString(c.getString(StringIds.stringPref2Key), existing + separator + value);
		editor.commit();
	}

	public static int readIntPref15(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref15Key with default 0; no writer for it is in this class.
		return sharedPreferences.getInt(c.getString(StringIds.intPref15Key), 0);
	}

	public static void incrementRatingRelaxGames(Context c){
		int count = getRatingRelaxGames(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Prefix increment: the stored value is the old count plus one, starting from 1 on a
		// missing key.
		editor.putInt(c.getString(StringIds.intPref12Key), ++count);
		editor.commit();
	}

	/**
	 * Tests only whether booleanPref18Key is present, whatever its value. This differs from
	 * readReadyPref, which reports true when the key is missing.
	 */
	public static Boolean hasReadyPref(Context c) {
		// contains ignores the stored value and its type, so a stored false still makes this true.
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE).contains(c.getString(StringIds.booleanPref18Key));
	}

	public static int readIntPref16(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref16Key with default 0; no writer for it is in this class.
		return sharedPreferences.getInt(c.getString(StringIds.intPref16Key), 0);
	}

	public static void incrementProGeniusGames(Context c){
		int count = getProGeniusGames(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Raises intPref13Key by one; a missing key becomes 1.
		editor.putInt(c.getString(StringIds.intPref13Key), ++count);
		editor.commit();
	}

	/**
	 * Presence check for intPref4Key. A stored 0 still counts as present, and initDailyBonusCount writes
	 * 0 rather than removing the key, so after a reset this still returns true.
	 */
	public static Boolean hasDailyBonusCount(Context c) {
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE).contains(c.getString(StringIds.intPref4Key));
	}

	public static int getGiftBonusValue(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads the value setGiftBonusValue stores; 0 when missing.
		return sharedPreferences.getInt(c.getString(StringIds.intPref17Key), 0);
	}

	public static void incrementProRelaxGames(Context c){
		int count = getProRelaxGames(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Raises intPref14Key by one; a missing key becomes 1.
		editor.putInt(c.getString(StringIds.intPref14Key), ++count);
		editor.commit();
	}

	/**
	 * Presence check for intPref5Key. As with hasDailyBonusCount, initRetentionBonusCount stores 0, so after a reset
	 * the key stays present.
	 */
	public static Boolean hasRetentionBonusCount(Context c) {
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE).contains(c.getString(StringIds.intPref5Key));
	}

	public static Boolean isRatingCountEnabled(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Defaults to true, so counting reads as enabled until false is stored under
		// booleanPref14Key.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref14Key), true);
	}

	public static void incrementDailyBonusCount(Context c){
		int count = getDailyBonusCount(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// On a missing key the getter gives 0, so the first call stores 1 and makes
		// hasDailyBonusCount true.
		editor.putInt(c.getString(StringIds.intPref4Key), ++count);
		editor.commit();
	}

	/**
	 * Presence check for intPref6Key. initGiftBonusCount stores 0 rather than removing the key.
	 */
	public static Boolean hasGiftBonusCount(Context c) {
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE).contains(c.getString(StringIds.intPref6Key));
	}

	/**
	 * Defaults to true when absent. This key is the one toggleProCountEnabled flips.
	 */
	public static Boolean isProCountEnabled(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref15Key), true);
	}

	public static void incrementRetentionBonusCount(Context c){
		int count = getRetentionBonusCount(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Raises intPref5Key by one, starting from 0 when the key is missing.
		editor.putInt(c.getString(StringIds.intPref5Key), ++count);
		editor.commit();
	}

	public static Boolean readBooleanPref16(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads the key writeBooleanPrefObj1 writes; false when missing.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref16Key), false);
	}

	public static void incrementGiftBonusCount(Context c){
		int count = getGiftBonusCount(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Raises intPref6Key by one, starting from 0 when the key is missing.
		editor.putInt(c.getString(StringIds.intPref6Key), ++count);
		editor.commit();
	}

	public static Boolean hasNonPersonalizedAdsPref(Context c) {
		// Tells a never-stored choice apart from a stored false, which isNonPersonalizedAds alone
		// cannot do.
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE).contains(c.getString(StringIds.booleanPref7Key));
	}

	public static void addAdCounter(Context c, float increment){
		// Reads the running total first; a missing key counts as 0.
		float current = getAdCounter(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Adds the increment in float arithmetic, e.g. 1.5 plus 0.5 stores 2.0; a negative
		// increment lowers the total, and repeated fractional steps such as 0.1 may not add up
		// exactly.
		editor.putFloat(c.getString(StringIds.floatPref1Key), current + increment);
		editor.commit();
	}

	public static String selectStringByFlag1(Context c, Boolean flag) {
		// The Boolean is unboxed for the test, so a null flag throws NullPointerException;
		// otherwise one of two string resources is returned.
		return flag ? c.getString(StringIds.flag1TrueText) : c.getString(StringIds.flag1FalseText);
	}

	public static String selectStringByFlag2(Context c, Boolean flag) {
		// Same choice as selectStringByFlag1 over a second pair of string resources, with the same
		// null rule.
		return flag ? c.getString(StringIds.flag2TrueText) : c.getString(StringIds.flag2FalseText);
	}

	public static boolean isDrawableName(String name) {
		// Case-sensitive prefix test: "ph_cat" is true, "PH_cat" and "" are false; a null name
		// throws NullPointerException.
		return name.startsWith("ph_");
	}

	public static int readIntPrefOrDefault1(Context c, int defaultValue){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// The caller's default applies only when intPrefOrDefault1Key is missing; writeIntPref6
		// stores this key.
		return sharedPreferences.getInt(c.getString(StringIds.intPrefOrDefault1Key), defaultValue);
	}

	public static void incrementRatingProposals(Context c){
		int count = getRatingProposals(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Raises intPref2Key by one; a missing key becomes 1.
		editor.putInt(c.getString(StringIds.intPref2Key), ++count);
		editor.commit();
	}

	public static String readStringPrefOrDefault1(Context c, String defaultValue){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// The caller's default applies only when stringPrefOrDefault1Key is missing;
		// writeStringPref3 stores this key.
		return sharedPreferences.getString(c.getString(StringIds.stringPrefOrDefault1Key), defaultValue);
	}

	public static boolean isNetworkConnected(Activity a) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, which the null check
		// below turns into false.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Both parts must hold: a network must be active and report itself connected.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	public static void incrementProProposals(Context c){
		int count = getProProposals(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Raises intPref3Key by one; a missing key becomes 1.
		editor.putInt(c.getString(StringIds.intPref3Key), ++count);
		editor.commit();
	}

	public static int readIntPrefOrDefault2(Context c, int defaultValue){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// The caller's default applies only when intPrefOrDefault2Key is missing; writeIntPref7
		// stores this key.
		return sharedPreferences.getInt(c.getString(StringIds.intPrefOrDefault2Key), defaultValue);
	}

	public static boolean isNumeric(String string) {
		// matches needs the whole string to fit, so only one or more ASCII digits pass: "42" and
		// "007" are true; "", "-1", "4.2" and " 42" are false. A digit string too long for an int
		// still passes.
		return string.matches("([0-9]\\d*)");
	}

	public static void incrementPrintCount(Context c) {
		int count = getPrintCount(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Raises intPref7Key by one; resetPrintCount and addDismissedCode set it back to 0.
		editor.putInt(c.getString(StringIds.intPref7Key), ++count);
		editor.commit();
	}

	/**
	 * The caller supplies the fallback used when the key is absent. setSoundEnabled stores
	 * this key.
	 */
	public static Boolean isSoundEnabled(Context c, boolean defaultVal){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPrefOrDefault1Key), defaultVal);
	}

	/**
	 * Reports whether the bottom edge of v1, pushed down by a fixed 10 pixels plus the margin,
	 * reaches the top edge of v2, using screen coordinates.
	 */
	public static boolean viewsOverlap(View v1, View v2, int margin) {
		int[] v1Location = new int[2];
		int[] v2Location = new int[2];

		// Null views are treated as not overlapping instead of failing.
		if (v1 == null || v2 == null)
			return false;

		// getLocationOnScreen fills index 0 with x and index 1 with y; only the y values are used.
		v1.getLocationOnScreen(v1Location);
		v2.getLocationOnScreen(v2Location);
		// Uses the measured height, so it is 0 before the view has been measured. Example: v1 at y
		// 100, height 50, margin 5 gives 165.
		int v1Bottom = v1Location[1] + v1.getMeasuredHeight() + 10 + margin;
		int v2Top = v2Location[1];
		// сообщение собирается, но никуда не выводится
		new StringBuilder().append("overlapps ").append(v1.getMeasuredHeight()).append(" ").append(v1Location[1])
				.append(" ").append(v2Location[1]);
		// With v1Bottom 165 and v2 at y 160 the result is true; at y 170 it is false. A zero
		// bottom or a zero top always gives false, so a v2 at the very top of the screen never
		// counts as overlapped.
		return v1Bottom >= v2Top && v1Bottom != 0 && v2Top != 0;
	}

	public static void incrementGeniusGames(Context c){
		// Reads intPref9Key through getGeniusMoves, so this raises the same count that
		// getGeniusMoves returns.
		int count = getGeniusMoves(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref9Key), ++count);
		editor.commit();
	}

	public static int getScreenWidthBucket(Activity a){
		Display display = a.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// getSize fills the point with the display size in pixels; only the width is used.
		display.getSize(size);
		int width = size.x;
		// Rounds the width up to the next of five buckets: 480 gives 480, 600 gives 720, 1000
		// gives 1080, 1300 gives 1440, and anything above 1440, such as 1600, gives 2160.
		return width <= 480 ? 480 : (width <= 720 ? 720 : (width <= 1080 ? 1080 : (width <= 1440 ? 1440 : 2160)));
	}

	/**
	 * Writes 0 rather than removing the key, so hasDailyBonusCount still reports it as present.
	 */
	public static void initDailyBonusCount(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref4Key), 0);
		editor.commit();
	}

	public static void incrementRelaxGames(Context c) {
		// Reads intPref10Key through getRelaxMoves, so this raises the same count that
		// getRelaxMoves returns.
		int count = getRelaxMoves(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref10Key), ++count);
		editor.commit();
	}

	/** Called as {@code isNeuraStyle} (MainActivity). */
	public static Boolean readBooleanPref17(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		// Reads booleanPref17Key with default false; writeBooleanPref17 stores it.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref17Key), false);
	}

	public static void resetAdCounter(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stores 0f rather than removing the key, so the next addAdCounter starts from zero either
		// way.
		editor.putFloat(c.getString(StringIds.floatPref1Key), 0f);
		editor.commit();
	}

	/**
	 * intPref8Key defaults to 1 rather than 0 in getVisitCount, so on a fresh file the first call
	 * stores 2.
	 * The visit count's increment (getVisitCount is getVisitCount), called once per home screen.
	 */
	public static void incrementVisitCount(Context c) {
		int count = getVisitCount(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref8Key), ++count);
		editor.commit();
	}

	/**
	 * Defaults to true. This key is also the one hasReadyPref checks.
	 * CheckoutApplication's isReady reads it: "a sign-in is expected".
	 * setSignedIn stores it: true once signed in, false at sign-out. So the
	 * first launch and a launch after signing in start or resume the sign-in; backing out of the
	 * sign-in screen clears isReady for the rest of the process only.
	 */
	public static Boolean readReadyPref(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref18Key), true);
	}

	/**
	 * Writes 0 rather than removing the key, so hasRetentionBonusCount still reports it as present.
	 */
	public static void initRetentionBonusCount(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref5Key), 0);
		editor.commit();
	}

	public static void loadImage(Context context, ImageView imageView, String url) {
		// A digits-only string is passed to Glide as an Integer, which it loads as a resource id;
		// anything else is loaded as a string source. Both ask for 16-bit RGB decoding to cut
		// bitmap memory, and a digit string beyond int range makes Integer.valueOf throw
		// NumberFormatException.
		if(isNumeric(url)) Glide.with(context).load(Integer.valueOf(url)).format(DecodeFormat.PREFER_RGB_565).into(imageView);
		else Glide.with(context).load(url).format(DecodeFormat.PREFER_RGB_565).into(imageView);
	}

	public static int readIntPref18(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref18Key with default 0; writeIntPref9 stores this key.
		return sharedPreferences.getInt(c.getString(StringIds.intPref18Key), 0);
	}

	/**
	 * Always stores 0 under intPref7Key; the value read first does not affect what is written.
	 * This key is the one incremented by incrementPrintCount.
	 */
	public static void resetPrintCount(Context c) {
		int count = getPrintCount(c);
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref7Key), 0);
		editor.commit();
	}

	public static void loadImageWithPlaceholder(Context c, CustomTarget<Bitmap> target, String url, int placeholder){
		// Same numeric split as loadImage, but decodes to a Bitmap delivered to the caller's
		// CustomTarget, with the placeholder drawable shown while the load runs.
		if(isNumeric(url))Glide.with(c).asBitmap().load(Integer.valueOf(url)).placeholder(placeholder)
				.format(DecodeFormat.PREFER_RGB_565).into(target);
		else Glide.with(c).asBitmap().load(url).placeholder(placeholder)
				.format(DecodeFormat.PREFER_RGB_565).into(target);
	}

	/**
	 * The custom picture (MainActivity): the same split as loadImageWithPlaceholder, decoded at the
	 * board's width as the other pictures are. Its int is a width, not a placeholder drawable.
	 */
	public static void loadCustomImage(Context c, CustomTarget<Bitmap> target, String url, int width){
		(isNumeric(url) ? Glide.with(c).asBitmap().load(Integer.valueOf(url)) : Glide.with(c).asBitmap().load(url))
				.override(width).format(DecodeFormat.PREFER_RGB_565).into(target);
	}

	public static Boolean isNewDay(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// booleanPref19Key with default false; setNewDay stores it.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref19Key), false);
	}

	/**
	 * Writes 0 rather than removing the key, so hasGiftBonusCount still reports it as present.
	 */
	public static void initGiftBonusCount(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(c.getString(StringIds.intPref6Key), 0);
		editor.commit();
	}

	public static int getRatingGeniusGames(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref11Key with default 0; incrementRatingGeniusGames reads through here before adding
		// one.
		return sharedPreferences.getInt(c.getString(StringIds.intPref11Key), 0);
	}

	public static void writeIntPref6(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes intPrefOrDefault1Key, the key readIntPrefOrDefault1 reads with the caller's
		// default.
		editor.putInt(c.getString(StringIds.intPrefOrDefault1Key), value);
		editor.commit();
	}

	public static int getRatingRelaxGames(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref12Key with default 0; incrementRatingRelaxGames reads through here.
		return sharedPreferences.getInt(c.getString(StringIds.intPref12Key), 0);
	}

	public static void writeStringPref3(Context c, String value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes stringPrefOrDefault1Key, the key readStringPrefOrDefault1 reads with the caller's
		// default.
		editor.putString(c.getString(StringIds.stringPrefOrDefault1Key), value);
		editor.commit();
	}

	public static int getProGeniusGames(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref13Key with default 0; incrementProGeniusGames reads through here.
		return sharedPreferences.getInt(c.getString(StringIds.intPref13Key), 0);
	}

	public static void writeIntPref7(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes intPrefOrDefault2Key, the key readIntPrefOrDefault2 reads with the caller's
		// default.
		editor.putInt(c.getString(StringIds.intPrefOrDefault2Key), value);
		editor.commit();
	}

	public static int getProRelaxGames(Context c) {
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// intPref14Key with default 0; incrementProRelaxGames reads through here.
		return sharedPreferences.getInt(c.getString(StringIds.intPref14Key), 0);
	}

	/**
	 * Same unboxing rule as writeBooleanPrefObj1. Stores under booleanPrefOrDefault1Key, which
	 * isSoundEnabled reads.
	 */
	public static void setSoundEnabled(Context c, Boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(c.getString(StringIds.booleanPrefOrDefault1Key), value);
		editor.commit();
	}

	public static Boolean isPseudoUploadPending(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads the key setPseudoUploadPending writes; false when missing.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref20Key), false);
	}

	/**
	 * Called as {@code setNeuraStyle} (MainActivity) and {@code setNeurastyleActivated} (GameSignInFragment);
	 * BaseActivity's rewardManager.unlockNeuraStyle sets it (the neura style unlocked).
	 */
	public static void writeBooleanPref17(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes the key readBooleanPref17 reads with default false.
		editor.putBoolean(c.getString(StringIds.booleanPref17Key), value);
		editor.commit();
	}

	public static Boolean hasRated(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads the key setRated writes; false until true is stored.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref21Key), false);
	}

	public static void setSignedIn(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Storing either true or false makes the key present, so hasReadyPref returns true after
		// any call.
		editor.putBoolean(c.getString(StringIds.booleanPref18Key), value);
		editor.commit();
	}

	public static Boolean isPiecesCountEnabled(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads the key setPiecesCountEnabled writes; false when missing.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref22Key), false);
	}

	public static void writeIntPref9(Context c, int value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes intPref18Key, the key readIntPref18 reads with default 0.
		editor.putInt(c.getString(StringIds.intPref18Key), value);
		editor.commit();
	}

	public static Boolean isBasicAdsEnabled(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		// Reads the key setBasicAdsEnabled writes; false when missing.
		return sharedPreferences.getBoolean(c.getString(StringIds.booleanPref23Key), false);
	}

	public static void setNewDay(Context c, boolean value){
		SharedPreferences sharedPreferences = c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes booleanPref19Key, the key isNewDay reads with default false.
		editor.putBoolean(c.getString(StringIds.booleanPref19Key), value);
		editor.commit();
	}

	public static SharedPreferences getSettings(Context c){
		// Gives callers the same file the accessors use, so values written through it under these
		// keys are what the getters here return.
		return c.getSharedPreferences(c.getString(StringIds.prefsFileName), Context.MODE_PRIVATE);
	}

	/**
	 * Called by MainActivity on a new day: clears the pro offer's
	 * shown-today flag (booleanPref8Key), which nothing else resets.
	 */
	public static void resetDailyState(Context c){
		// Only the pro offer's shown-today flag is cleared; other flags such as the one under
		// booleanPref5Key keep their stored values.
		setProOfferShownToday(c, false);
	}
}
