/*
 * Maps each sound and music name to its generated raw resource id in a static field, so callers
 * pass an int such as RawRes.coins instead of reaching into R. Each field is set once, when the
 * class is first used.
 */
package app.ads;

import com.belroto.braingames.orion.R;

/**
 * Raw resource ids: the sound effects SoundEffects loads and the music MusicController plays.
 */
public abstract class RawRes {

	/**
	 * These fields are not final, so they are not compile-time constants and cannot serve as
	 * switch case labels. Compare them with if instead.
	 */
	public static int apparition_level = R.raw.apparition_level;

	public static int bonus = R.raw.bonus;

	public static int coins = R.raw.coins;

	public static int count = R.raw.count;

	public static int earn_points = R.raw.earn_points;

	public static int endpack = R.raw.endpack;

	public static int fusion = R.raw.fusion;

	public static int game_over = R.raw.game_over;

	public static int grille = R.raw.grille;

	public static int level_complete = R.raw.level_complete;

	public static int moremoves_refill = R.raw.moremoves_refill;

	public static int music = R.raw.music;

	public static int newgrade = R.raw.newgrade;

	public static int no_more_moves = R.raw.no_more_moves;

	public static int nodrop = R.raw.nodrop;

	public static int pack_ok = R.raw.pack_ok;

	public static int premium = R.raw.premium;

	public static int replay = R.raw.replay;

	public static int select = R.raw.select;

	public static int shaking = R.raw.shaking;

	public static int to_neura_style = R.raw.to_neura_style;

	public static int tuile_down = R.raw.tuile_down;

	public static int tuile_up = R.raw.tuile_up;
}
