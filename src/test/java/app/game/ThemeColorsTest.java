/*
 * Checks how ThemeColors chooses a colour: "normal" mode returns a colour resource written as "#"
 * plus its hex value, while other modes return an entry from a string-array palette.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belroto.braingames.orion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {

    @Test
    public void normalModeUsesColourResourcesOtherModesThePaletteOfIndexModulo4() {
        Context c = RuntimeEnvironment.getApplication();
        String start = "#" + Integer.toHexString(c.getColor(R.color.fond_appli_start));
        assertEquals(start, new ThemeColors(2, "normal", c).getColor(ThemeColors.ColorKey.FOND_APPLI_START));
        String[] palette = c.getResources().getStringArray(R.array.color_1);
        // Index 5 selects the color_1 array because 5 modulo 4 is 1; FOND_APPLI_END is expected at
        // position 1 of that array.
        assertEquals(palette[1], new ThemeColors(5, "genius", c).getColor(ThemeColors.ColorKey.FOND_APPLI_END));
    }
}
