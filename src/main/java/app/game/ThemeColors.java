/*
 * Supplies color strings for a theme index and a mode. The constructor loads the string array
 * resource named color_N, where N is index modulo paletteSize. In normal mode getColor returns the
 * app's fixed start and end colors; in other modes it returns entries of the loaded array.
 */
package app.game;

import android.content.Context;

import app.ads.ColorRes;
import app.ads.StringIds;

public class ThemeColors {
    int paletteSize = 4;
    int index = 0;
    String mode = "";
    Context context = null;

    static public enum ColorKey {
        BACKGROUND_GAME_OVER,
        FOND_APPLI_START,
        FOND_APPLI_END
    }
    /**
     * Static, so each new ThemeColors replaces the array that every instance reads.
     */
    public static String[] themeColors;

    public ThemeColors(int index, String mode, Context context) {
        this.index = index;
        this.mode = mode;
        this.context = context;

        // Example: index 6 with paletteSize 4 looks up color_2.
        int id = context.getResources().getIdentifier("color_" + index%paletteSize, "array", context.getPackageName());
        themeColors = context.getResources().getStringArray(id);
    }

    public String getColor(ColorKey slot) {
        switch(slot) {
            case FOND_APPLI_START:
                if (this.mode.equals("normal")) {
                    // toHexString prints the ARGB int without leading zeros, so a color whose
                    // alpha byte is below 0x10 gives fewer than eight hex digits.
                    return "#" + Integer.toHexString(this.context.getResources().getColor(ColorRes.fond_appli_start));
                }
                return this.themeColors[0];
            case FOND_APPLI_END:
                if (this.mode.equals("normal")) {
                    return "#" + Integer.toHexString(this.context.getResources().getColor(ColorRes.fond_appli_end));
                }
                return this.themeColors[1];
            case BACKGROUND_GAME_OVER:
                return this.context.getResources().getString(StringIds.background_game_over);
            default:
                return "#CCCCC";
        }
    }
}
