/*
 * Checks how stored preferences interact: dismissed promo codes join into a comma-separated string
 * in the order added, and dismissing a code sets the print count back to zero.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void dismissingAPromoCodeResetsThePrintCount() {
        Context c = RuntimeEnvironment.getApplication();
        PrefsHelper.incrementPrintCount(c);
        PrefsHelper.incrementPrintCount(c);
        // Two increments give 2 here, so the count started at zero and the later 0 comes from the
        // dismissals.
        assertEquals(2, PrefsHelper.getPrintCount(c));
        PrefsHelper.addDismissedCode(c, "A");
        PrefsHelper.addDismissedCode(c, "B");
        assertEquals("A,B", PrefsHelper.getDismissedCodes(c));
        assertEquals(0, PrefsHelper.getPrintCount(c));
    }
}
