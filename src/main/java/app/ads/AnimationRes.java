package app.ads;

/**
 * The fields are non-final static ints, so they are not compile-time constants. They cannot be
 * used as switch case labels and can be reassigned at runtime.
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
}
