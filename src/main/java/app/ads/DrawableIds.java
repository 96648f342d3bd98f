/*
 * Maps drawable names to resource ids in two groups: 21 upper-case and 26 lower-case lettered
 * fields hold fixed literal numbers, and the named fields copy R.drawable ids when the class is
 * initialized.
 */
package app.ads;

import com.belroto.braingames.orion.R;

/**
 * Non-final static ints, so they are neither compile-time constants nor switch labels. Look values
 * up by name, because name order does not follow value order: drawablea (2131230847) is lower than
 * drawableA (2131231022).
 *
 * The named fields point at the generated R; res.DrawableIds.d is drawabled, pinned in
 * res/values/public.xml.
 */
public abstract class DrawableIds {

	/**
	 * Within each case the values rise with the letter: drawableA to drawableU run from 2131231022
	 * to 2131231203. Every upper-case value is above every lower-case one; drawablez (2131231016)
	 * sits just below drawableA. No two lettered fields share a value.
	 */
	public static int drawableA = 2131231022;

	public static int drawableB = 2131231031;

	public static int drawableC = 2131231033;

	public static int drawableD = 2131231037;

	public static int drawableE = 2131231038;

	public static int drawableF = 2131231039;

	public static int drawableG = 2131231043;

	public static int drawableH = 2131231046;

	public static int drawableI = 2131231047;

	public static int drawableJ = 2131231053;

	public static int drawableK = 2131231060;

	public static int drawableL = 2131231061;

	public static int drawableM = 2131231062;

	public static int drawableN = 2131231064;

	public static int drawableO = 2131231065;

	public static int drawableP = 2131231083;

	public static int drawableQ = 2131231087;

	public static int drawableR = 2131231093;

	public static int drawableS = 2131231162;

	public static int drawableT = 2131231202;

	public static int drawableU = 2131231203;

	/**
	 * The lower-case run goes from drawablea 2131230847 to drawablez 2131231016, with uneven gaps,
	 * such as drawablea to drawableb (2131230847 to 2131230914).
	 */
	public static int drawablea = 2131230847;

	public static int drawableb = 2131230914;

	public static int drawablec = 2131230916;

	public static int drawabled = 2131230917;

	public static int drawablee = 2131230918;

	public static int drawablef = 2131230924;

	public static int drawableg = 2131230929;

	public static int drawableh = 2131230930;

	public static int drawablei = 2131230931;

	public static int drawablej = 2131230932;

	public static int drawablek = 2131230934;

	public static int drawablel = 2131230943;

	public static int drawablem = 2131230944;

	public static int drawablen = 2131230957;

	public static int drawableo = 2131230960;

	public static int drawablep = 2131230961;

	public static int drawableq = 2131230962;

	public static int drawabler = 2131230966;

	public static int drawables = 2131230978;

	public static int drawablet = 2131230982;

	public static int drawableu = 2131230983;

	public static int drawablev = 2131230986;

	public static int drawablew = 2131230991;

	public static int drawablex = 2131231007;

	public static int drawabley = 2131231008;

	public static int drawablez = 2131231016;

	/**
	 * adButtonDisabled and no_ad both copy R.drawable.no_ad, so they are the same id under two
	 * names.
	 */
	public static int adButtonDisabled = R.drawable.no_ad;

	public static int backgroundGameOver = R.drawable.background_game_over;

	public static int backgroundGradient = R.drawable.background_gradient;

	public static int backgroundGradientReversed = R.drawable.background_gradient_reversed;

	public static int boardBackgroundPlace = R.drawable.board_background_place;

	public static int boardBackgroundRotate = R.drawable.board_background_rotate;

	public static int boardBackgroundSection = R.drawable.board_background_section;

	public static int elementsBackgroundPlace = R.drawable.elements_background_place;

	public static int elementsBackgroundSection = R.drawable.elements_background_section;

	/**
	 * hintDisabled and hintEnabled name two distinct drawables, as do the replay and solution
	 * pairs below.
	 */
	public static int hintDisabled = R.drawable.hint_disabled;

	public static int hintEnabled = R.drawable.hint_enabled;

	public static int levelCurrent = R.drawable.level_current;

	public static int levelLocked = R.drawable.level_locked;

	public static int levelUnlocked = R.drawable.level_unlocked;

	public static int linkBackground = R.drawable.link_background;

	/**
	 * movesBackground here is a drawable id. ViewIds.movesBackground, with the same name, is a
	 * view id, and the two cannot stand in for each other.
	 */
	public static int movesBackground = R.drawable.moves_background;

	public static int movesBackgroundGameOver = R.drawable.moves_background_game_over;

	public static int no_ad = R.drawable.no_ad;

	public static int panel_round_fond_violet = R.drawable.panel_round_fond_violet;

	public static int replayDisabled = R.drawable.replay_disabled;

	public static int replayEnabled = R.drawable.replay_enabled;

	public static int rowHighlighted = R.drawable.row_highlighted;

	public static int scoreBoxDone = R.drawable.score_box_done;

	public static int scoreBoxHighlight = R.drawable.score_box_highlight;

	public static int solutionDisabled = R.drawable.solution_disabled;

	public static int solutionEnabled = R.drawable.solution_enabled;

	public static int watch_ad = R.drawable.watch_ad;
}
