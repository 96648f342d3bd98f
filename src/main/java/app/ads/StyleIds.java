package app.ads;

import com.belroto.braingames.orion.R;

/**
 * Style ids: the dialog theme, tooltip styles and dialog window animations.
 */
public abstract class StyleIds {

	/**
	 * dialogTheme and a hold the same style id, so both always give the same dialog look.
	 */
	public static int dialogTheme = R.style.AppCompatAlertDialogStyle;

	public static int a = R.style.AppCompatAlertDialogStyle;

	public static int tooltipTop = R.style.TooltipTop;

	public static int tooltipBottom = R.style.TooltipBottom;

	/**
	 * Both dialogs share one animation style, so changing DialogAnimation changes both.
	 */
	public static int noMovesAnimation = R.style.DialogAnimation;

	public static int pictureAnimation = R.style.DialogAnimation;
}
