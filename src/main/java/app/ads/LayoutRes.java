/*
 * Gives layout resource ids static int names. The two lettered fields are fixed literal numbers,
 * and the rest copy R.layout ids when the class is initialized, so they follow whatever values R
 * is built with.
 */
package app.ads;

import com.belroto.braingames.orion.R;

/**
 * Non-final static ints: not usable as switch case labels, and they can be reassigned at runtime.
 *
 * The named fields are the layouts (also read as FragmentLayoutRes and as res.LayoutIds).
 */
public abstract class LayoutRes {

	/**
	 * layoutA and layoutB are consecutive literals (2130903044, 2130903045) and do not change when
	 * R is rebuilt.
	 */
	public static int layoutA = 2130903044;

	public static int layoutB = 2130903045;

	/**
	 * F, o, p and h copy R.layout ids just as the named fields do: dialog_news, home_content,
	 * level_selector_content and interstitial.
	 */
	public static int F = R.layout.dialog_news;

	public static int o = R.layout.home_content;

	public static int p = R.layout.level_selector_content;

	public static int h = R.layout.interstitial;

	public static int game_pack_top_bar = R.layout.game_pack_top_bar;

	public static int buy_coins_dialog = R.layout.buy_coins_dialog;

	public static int buy_pack_dialog = R.layout.buy_pack_dialog;

	public static int pack_locked_dialog = R.layout.pack_locked_dialog;

	public static int bonus = R.layout.bonus;

	public static int buyNoAds = R.layout.buy_no_ads;

	public static int buyNeurastyle = R.layout.buy_neurastyle;

	public static int screenBase = R.layout.screen_base;

	public static int screenDrawer = R.layout.screen_drawer;

	public static int rowPack = R.layout.row_pack;

	public static int rowLevel = R.layout.row_level;

	public static int rowScore = R.layout.row_score;

	public static int custom = R.layout.custom;

	public static int shop = R.layout.shop;

	public static int user = R.layout.user;

	public static int evaluer = R.layout.evaluer;

	public static int gradeBonus = R.layout.grade_bonus;

	public static int gameContent = R.layout.game_content;

	public static int bannerLayout = R.layout.banner;

	public static int dialogSectionSummary = R.layout.dialog_section_summary;

	public static int dialogQuitCustom = R.layout.dialog_quit_custom;

	public static int dialogAllPacksDone = R.layout.dialog_all_packs_done;

	public static int dialogHint = R.layout.dialog_hint;

	public static int dialogEndPackBonus = R.layout.dialog_end_pack_bonus;

	public static int dialogDownload = R.layout.dialog_download;

	public static int dialogNoMoves = R.layout.dialog_no_moves;

	public static int dialogSolution = R.layout.dialog_solution;

	/**
	 * dialogQuit here is a layout id; ViewIds.dialogQuit is a view id with the same name.
	 */
	public static int dialogQuit = R.layout.dialog_quit;

	public static int dialogPicture = R.layout.dialog_picture;
}
