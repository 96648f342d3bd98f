package app.ads;

/**
 * Non-final static ints: not usable as switch case labels, and they can be reassigned at runtime.
 */
public abstract class ColorRes {

	public static int colorA = 2131099708;

	public static int colorB = 2131099740;

	public static int colorC = 2131099741;

	public static int colorD = 2131099782;

	public static int colorE = 2131099821;

	public static int colorF = 2131099822;

	public static int colorG = 2131099900;

	public static int colorH = 2131099901;

	public static int colorI = 2131100447;
}
