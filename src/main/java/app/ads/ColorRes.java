/*
 * Holds color resource ids as non-final static ints: the lettered fields are fixed literal
 * numbers, and the named fields copy R.color ids when the class is initialized.
 */
package app.ads;

import com.belroto.braingames.orion.R;

public abstract class ColorRes {

	/**
	 * colorA to colorI rise with the letter, from 2131099708 to 2131100447, and no two share a
	 * value.
	 */
	public static int colorA = 2131099708;

	public static int colorB = 2131099740;

	public static int colorC = 2131099741;

	public static int colorD = 2131099782;

	public static int colorE = 2131099821;

	public static int colorF = 2131099822;

	public static int colorG = 2131099900;

	public static int colorH = 2131099901;

	public static int colorI = 2131100447;

	public static int fond_appli_start = R.color.fond_appli_start;

	public static int fond_appli_end = R.color.fond_appli_end;

	public static int arrowActive = R.color.arrowActive;

	public static int arrowInactive = R.color.arrowInactive;

	public static int hintDark = R.color.hintDark;

	public static int hintLight = R.color.hintLight;

	public static int edgeDark = R.color.edgeDark;

	public static int edgeLight = R.color.edgeLight;

	public static int scoreDone = R.color.scoreDone;
}
