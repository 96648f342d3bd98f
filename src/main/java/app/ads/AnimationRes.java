package app.ads;

import com.belroto.braingames.orion.R;

/**
 * The fields are non-final static ints, so they are not compile-time constants. They cannot be
 * used as switch case labels and can be reassigned at runtime.
 *
 * anim ids cannot be pinned to the numbers above, so the names callers use point at the
 * generated R (res.AnimationRes.j is j here).
 */
public abstract class AnimationRes {

	public static int attrA = 2130771980;

	public static int attrB = 2130771982;

	public static int attrC = 2130771995;

	public static int attrD = 2130772000;

	public static int attrE = 2130772001;

	public static int attrF = 2130772002;

	public static int attrG = 2130772003;

	public static int attrH = 2130772005;

	public static int attrI = 2130772006;

	public static int attrJ = 2130772007;

	public static int attrK = 2130772023;

	public static int attrL = 2130772024;

	public static int attrM = 2130772025;

	public static int attrN = 2130772026;

	public static int attrO = 2130772027;

	public static int appear = R.anim.fade_in;

	public static int coinsBounce = R.anim.bounce;

	public static int coinsPulse = R.anim.pulse;

	public static int fusion = R.anim.pulse;

	public static int g = R.anim.pulse;

	public static int h = R.anim.pulse;

	public static int j = R.anim.fade_in;

	public static int movesIn = R.anim.fade_in;

	public static int movesOut = R.anim.fade_out;

	public static int scoreBoxIn = R.anim.fade_in;

	public static int scoreBoxOut = R.anim.fade_out;

	public static int shake = R.anim.shake;

	public static int slide = R.anim.slide;
}
