package util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default typefaces (such as "SERIF") with a font from the
 * assets, so every view that uses that default shows the app font.
 */
public abstract class FontHelper {

    public static void applyFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // A missing asset throws here, before any field is touched.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            // Only fields declared on Typeface itself are found. A wrong name is logged and
            // nothing changes.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The field is static, so it is set with no instance.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
