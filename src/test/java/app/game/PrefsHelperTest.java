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
        PrefsHelper.incrementIntPref10(c);
        PrefsHelper.incrementIntPref10(c);
        assertEquals(2, PrefsHelper.readIntPref7(c));
        PrefsHelper.appendToStringPref2(c, "A");
        PrefsHelper.appendToStringPref2(c, "B");
        assertEquals("A,B", PrefsHelper.readStringPref4(c));
        assertEquals(0, PrefsHelper.readIntPref7(c));
    }
}
