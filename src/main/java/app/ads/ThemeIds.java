/*
 * Holds the alert dialog style id under that style's own name.
 */
package app.ads;

import com.belroto.braingames.orion.R;

/**
 * Theme ids.
 */
public abstract class ThemeIds {

	public static int AppCompatAlertDialogStyle = R.style.AppCompatAlertDialogStyle;
}
