package internet.speedmeter.speedtest.wifispeedtest.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's default typefaces (DEFAULT, SERIF, SANS_SERIF, MONOSPACE) with a font
 * from the assets, so every view using that default draws with the asset's font.
 */
public class TypefaceUtil {

    private static final String TAG = "TypefaceUtil";

    /**
     * defaultFontNameToOverride is the name of the static Typeface field; a missing asset or a
     * field that cannot be set is logged and the default stays as it was.
     */
    public static void setDefaultFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            // An unknown field name throws NoSuchFieldException, which the catch below logs.
            Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            // The Typeface defaults are static final fields; without this call set() cannot write
            // them.
            defaultFontTypefaceField.setAccessible(true);
            // null target because the field is static.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e(TAG, "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride, e);
        }
    }
}
