/*
 * Gives each string resource the code needs a field holding its generated id. Callers write
 * StringIds.name and resolve it with getString, or pass it where a resource id is accepted. The
 * fields are public, static and not final, and are set once when the class is first used. Being
 * non-final, they are not compile-time constants and cannot be switch case labels. The class is
 * abstract and has no instance members, so it is only ever used through its statics.
 */
package app.ads;

import com.belroto.braingames.orion.R;

/**
 * String resource ids: the preferences file name and the keys PrefsHelper stores under, the
 * texts it chooses between, and other strings the code reads.
 */
public abstract class StringIds {

	/**
	 * Like every key here, this is an id, not the text. SharedPreferences takes string names and
	 * keys, so each of these has to go through getString first.
	 */
	public static int prefsFileName = R.string.prefsFileName;

	public static int background_game_over = R.string.background_game_over;

	/**
	 * The numbered keys are separate resources. A boolean key and an int key with the same number,
	 * such as booleanPref1Key and intPref1Key, name separate entries unless their resource texts
	 * are equal.
	 */
	public static int booleanPref1Key = R.string.booleanPref1Key;

	public static int booleanPref2Key = R.string.booleanPref2Key;

	public static int booleanPref3Key = R.string.booleanPref3Key;

	public static int booleanPref4Key = R.string.booleanPref4Key;

	public static int booleanPref5Key = R.string.booleanPref5Key;

	public static int booleanPref6Key = R.string.booleanPref6Key;

	public static int booleanPref7Key = R.string.booleanPref7Key;

	public static int booleanPref8Key = R.string.booleanPref8Key;

	public static int booleanPref9Key = R.string.booleanPref9Key;

	public static int booleanPref10Key = R.string.booleanPref10Key;

	public static int booleanPref11Key = R.string.booleanPref11Key;

	public static int booleanPref12Key = R.string.booleanPref12Key;

	public static int booleanPref13Key = R.string.booleanPref13Key;

	public static int booleanPref14Key = R.string.booleanPref14Key;

	public static int booleanPref15Key = R.string.booleanPref15Key;

	public static int booleanPref16Key = R.string.booleanPref16Key;

	public static int booleanPref17Key = R.string.booleanPref17Key;

	public static int booleanPref18Key = R.string.booleanPref18Key;

	public static int booleanPref19Key = R.string.booleanPref19Key;

	public static int booleanPref20Key = R.string.booleanPref20Key;

	public static int booleanPref21Key = R.string.booleanPref21Key;

	public static int booleanPref22Key = R.string.booleanPref22Key;

	public static int booleanPref23Key = R.string.booleanPref23Key;

	public static int booleanPref24Key = R.string.booleanPref24Key;

	public static int booleanPrefOrDefault1Key = R.string.booleanPrefOrDefault1Key;

	/**
	 * Each flag has a true text and a false text, and the reader takes the one matching the flag's
	 * value, for example flag1TrueText when flag 1 is true.
	 */
	public static int flag1FalseText = R.string.flag1FalseText;

	public static int flag1TrueText = R.string.flag1TrueText;

	public static int flag2FalseText = R.string.flag2FalseText;

	public static int flag2TrueText = R.string.flag2TrueText;

	/**
	 * floatPref1Key is the only float key. The int keys run from 1 to 18 and the boolean keys from
	 * 1 to 24, with no gaps, and the string keys from 1 to 5.
	 */
	public static int floatPref1Key = R.string.floatPref1Key;

	public static int intPref1Key = R.string.intPref1Key;

	public static int intPref2Key = R.string.intPref2Key;

	public static int intPref3Key = R.string.intPref3Key;

	public static int intPref4Key = R.string.intPref4Key;

	public static int intPref5Key = R.string.intPref5Key;

	public static int intPref6Key = R.string.intPref6Key;

	public static int intPref7Key = R.string.intPref7Key;

	public static int intPref8Key = R.string.intPref8Key;

	public static int intPref9Key = R.string.intPref9Key;

	public static int intPref10Key = R.string.intPref10Key;

	public static int intPref11Key = R.string.intPref11Key;

	public static int intPref12Key = R.string.intPref12Key;

	public static int intPref13Key = R.string.intPref13Key;

	public static int intPref14Key = R.string.intPref14Key;

	public static int intPref15Key = R.string.intPref15Key;

	public static int intPref16Key = R.string.intPref16Key;

	public static int intPref17Key = R.string.intPref17Key;

	public static int intPref18Key = R.string.intPref18Key;

	public static int intPrefOrDefault1Key = R.string.intPrefOrDefault1Key;

	public static int intPrefOrDefault2Key = R.string.intPrefOrDefault2Key;

	public static int stringPref1Key = R.string.stringPref1Key;

	public static int stringPref2Key = R.string.stringPref2Key;

	public static int stringPref3Key = R.string.stringPref3Key;

	public static int stringPref4Key = R.string.stringPref4Key;

	public static int stringPref5Key = R.string.stringPref5Key;

	public static int stringPrefOrDefault1Key = R.string.stringPrefOrDefault1Key;

	/**
	 * adUnitId, unit_id and full_screen_interstitial1_id are separate fields for separate
	 * resources. Changing one of these strings leaves the others as they are.
	 */
	public static int adUnitId = R.string.adUnitId;

	/**
	 * Each short-named field from here down to w0 carries the id its own line assigns. Find which
	 * field a text is read through by searching for the resource name.
	 */
	public static int v2 = R.string.cannot_open;

	public static int J = R.string.facebook_url;

	public static int L0 = R.string.action_web;

	public static int K0 = R.string.action_game;

	public static int J0 = R.string.action_app;

	public static int I0 = R.string.play;

	public static int y0 = R.string.news_uri;

	public static int x0 = R.string.news_message;

	public static int w0 = R.string.news_code;

	/**
	 * N0 and image_pack_title hold the same id, so the text can be read through either field. A
	 * change to that resource shows up through both.
	 */
	public static int N0 = R.string.image_pack_title;

	public static int image_pack_title = R.string.image_pack_title;

	public static int adNotReady = R.string.adNotReady;

	public static int adRewardFormat = R.string.adRewardFormat;

	public static int coinsMissing = R.string.coinsMissing;

	/**
	 * A string read with getString(id, args) needs at least as many arguments as it has
	 * placeholders, or the formatting throws. That holds for any id here that is used this way.
	 */
	public static int costFormat = R.string.costFormat;

	public static int endPackBonusFormat = R.string.endPackBonusFormat;

	public static int hintUnavailable = R.string.hintUnavailable;

	public static int hintUnavailableTutorial = R.string.hintUnavailableTutorial;

	public static int hintUnavailableWelcome = R.string.hintUnavailableWelcome;

	public static int modeGenius = R.string.modeGenius;

	public static int modeRelax = R.string.modeRelax;

	public static int moreMovesFormat = R.string.moreMovesFormat;

	public static int moreMovesTitle = R.string.moreMovesTitle;

	public static int noConnection = R.string.noConnection;

	public static int notEnoughCoins = R.string.notEnoughCoins;

	public static int outOfMovesTitle = R.string.outOfMovesTitle;

	public static int packFinished = R.string.packFinished;

	public static int pointsFormat = R.string.pointsFormat;

	public static int resumedGameDate = R.string.resumedGameDate;

	public static int scoreFormat = R.string.scoreFormat;

	public static int sectionScoreFormat = R.string.sectionScoreFormat;

	public static int solutionUnavailable = R.string.solutionUnavailable;

	public static int solutionUnavailableTutorial = R.string.solutionUnavailableTutorial;

	public static int tooltipElement = R.string.tooltipElement;

	public static int tooltipHint = R.string.tooltipHint;

	public static int tooltipMoves = R.string.tooltipMoves;

	public static int tooltipReplay = R.string.tooltipReplay;

	public static int tooltipRotate = R.string.tooltipRotate;

	public static int tooltipSolution = R.string.tooltipSolution;

	public static int totalScoreFormat = R.string.totalScoreFormat;

	public static int tutorialFinished = R.string.tutorialFinished;

	public static int animal_link = R.string.animal_link;

	public static int animal_url = R.string.animal_url;

	public static int download_error = R.string.download_error;

	public static int easy_label = R.string.easy_label;

	public static int hard_label = R.string.hard_label;

	public static int medium_label = R.string.medium_label;

	public static int starter_label = R.string.starter_label;

	public static int other_games_link = R.string.other_games_link;

	public static int pack_coin_access = R.string.pack_coin_access;

	public static int pack_coin_locked_error = R.string.pack_coin_locked_error;

	public static int pack_locked_error = R.string.pack_locked_error;

	public static int pack_title = R.string.pack_title;

	public static int internet_error = R.string.internet_error;

	/**
	 * BaseActivity.openOtherGamesPage parses other_game_url as a Uri and opens it with
	 * ACTION_VIEW. When that start throws, it shows internet_error as a long toast.
	 */
	public static int other_game_url = R.string.other_game_url;

	public static int bonusDaily = R.string.bonusDaily;

	public static int bonusReceived = R.string.bonusReceived;

	public static int bonusValue = R.string.bonusValue;

	public static int endgameBonus = R.string.endgameBonus;

	public static int priceUnavailable = R.string.priceUnavailable;

	public static int noAdsDescription = R.string.noAdsDescription;

	public static int apiexception_error_activity_result = R.string.apiexception_error_activity_result;

	public static int default_web_client_id = R.string.default_web_client_id;

	public static int leaderboard_genius_challenge = R.string.leaderboard_genius_challenge;

	public static int leaderboard_millimeters = R.string.leaderboard_millimeters;

	public static int signin_other_error = R.string.signin_other_error;

	public static int unit_id = R.string.unit_id;

	public static int full_screen_interstitial1_id = R.string.full_screen_interstitial1_id;

	public static int gradeFormat = R.string.gradeFormat;

	public static int gradeBonusFormat = R.string.gradeBonusFormat;

	/**
	 * Nothing fills these fields automatically. Reading a new string this way means adding a field
	 * that names its R.string id.
	 */
	public static int levelScoreLevelFormat = R.string.levelScoreLevelFormat;
}
